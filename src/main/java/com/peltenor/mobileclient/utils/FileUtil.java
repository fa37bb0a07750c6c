package com.peltenor.mobileclient.utils;

import android.os.Environment;

/**
 * Folders of the invoice files the newer screens download and show.
 */
public class FileUtil {

    /** Where downloaded invoice files are kept; ends with a separator. */
    public static final String download = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fpt/download/";

    /** The document reader's scratch folder. */
    public static final String tbsReaderTemp = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fpt/TbsReaderTemp";
}
