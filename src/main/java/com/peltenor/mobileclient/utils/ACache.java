/*
 * Keeps strings as files in a folder under the app's cache directory, one file per key, with the
 * name taken from the key's MD5 hex digest. A single instance is shared, and its methods are
 * synchronized, so calls within this process run one at a time. I/O errors are printed and
 * swallowed: writes fail silently and reads return null. The platform may clear cache files, so an
 * entry can vanish.
 */
package com.peltenor.mobileclient.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A small disk cache of strings (the last replies, shown while a screen loads afresh): one file
 * per key in the app's cache folder, so entries outlive a restart.
 */
public class ACache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Created on the first get and reused for the life of the process.
     */
    private static ACache instance;

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    /**
     * Only the first caller's context picks the folder; later contexts are ignored.
     */
    public static synchronized ACache get(Context context) {
        if (instance == null) {
            File dir = new File(context.getCacheDir(), "ACache");
            dir.mkdirs();
            instance = new ACache(dir);
        }
        return instance;
    }

    /**
     * Keys may hold any characters (tokens, ids), so the file is named by the key's MD5.
     */
    private File file(String key) {
        try {
            // MD5 always yields 16 bytes, so every file name is 32 hex characters whatever the key
            // holds.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0 to 255, printed as exactly two lowercase hex digits.
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm on Java platforms, so this path is not
            // expected.
            throw new IllegalStateException(e);
        }
    }

    public synchronized void put(String key, String value) {
        // Creates the folder again in case it was removed after get.
        dir.mkdirs();
        OutputStream out = null;
        try {
            // Truncates any earlier value for the key. A null value throws at getBytes, which the
            // catch does not cover.
            out = new FileOutputStream(file(key));
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            // The caller is not told the write failed.
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * The stored string, or null when the key has none.
     */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file's length at this moment.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                // Stops at end of stream, and only the bytes read are decoded, so a file that
                // shrank reads short rather than padded.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, UTF8);
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure looks the same to callers as a missing key.
            return null;
        } finally {
            close(in);
        }
    }

    public synchronized boolean remove(String key) {
        // False when no entry existed or the file could not be deleted.
        return file(key).delete();
    }

    /**
     * Close errors are printed, so they never replace the result or exception of the caller.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
