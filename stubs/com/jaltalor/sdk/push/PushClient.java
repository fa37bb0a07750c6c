// Stand-in for the Jaltalor news SDK's push client (an outside service that cannot be had here):
// a socket to the push server the SDK stored (ip, port), announcing the user id in its first line;
// each line the server sends afterwards is one pushed message for the listener. The connection
// ends when the server closes it or the calling thread is interrupted.
package com.jaltalor.sdk.push;

import android.content.Context;

import com.jaltalor.sdk.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class PushClient {

	private final String host;
	private final int port;
	private final int uid;
	private PushListener listener;

	public PushClient(String host, int port, int uid, Context context) {
		this.host = host;
		this.port = port;
		this.uid = uid;
	}

	public void setPushListener(PushListener listener) {
		this.listener = listener;
	}

	/** Connects and reads pushed lines until the connection ends; runs on the caller's thread. */
	public void connect() {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), 15000);
			Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			out.write(uid + "\n");
			out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			String line;
			while (!Thread.currentThread().isInterrupted() && (line = in.readLine()) != null) {
				if (listener != null) {
					listener.onPushMessage(line);
				}
			}
		} catch (IOException e) {
			LogUtil.log("push connection ended: " + e.getMessage());
		} finally {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}
}
