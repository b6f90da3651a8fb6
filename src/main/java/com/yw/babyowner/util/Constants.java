/*
 * Paths on external storage: a pdfSearch folder, and its pdf subfolder for downloaded PDF files.
 */
package com.yw.babyowner.util;

import android.os.Environment;

import java.io.File;

public class Constants {
    public static final String FilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "pdfSearch";
    public static final String DOWNLOAD_PDF_PATH = FilePath + "/pdf";
}
