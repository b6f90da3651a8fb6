/*
 * Turns a File into a PDFFileInfo for upload, typing the file by its extension, and formats byte
 * counts for display.
 */
package com.yw.babyowner.util;

import com.yw.babyowner.bean.PDFFileInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PDFUtil {

    /**
     * Name, path, size, modified time ("yyyy-MM-dd HH:mm") and upload type by extension: pdf 2,
     * doc/docx 3, xls/xlsx 4, ppt/pptx 5, anything else 1 (image).
     */
    public static PDFFileInfo getFileInfoFromFile(File file) {
        PDFFileInfo info = new PDFFileInfo();
        info.setFileName(file.getName());
        info.setFilePath(file.getAbsolutePath());
        info.setFileSize(file.length());
        // A new formatter is built on each call, in the device's default locale; lastModified is 0
        // for a missing file, which formats as the epoch in local time.
        info.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(file.lastModified())));
        // Lower-casing with Locale.ROOT makes "REPORT.PDF" match "pdf" whatever the device
        // language.
        String name = file.getName().toLowerCase(Locale.ROOT);
        // With no dot, lastIndexOf gives -1 and the whole name becomes the extension, so "README"
        // falls to type 1.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "pdf":
                info.setUploadFileType(2);
                break;
            case "doc":
            case "docx":
                info.setUploadFileType(3);
                break;
            case "xls":
            case "xlsx":
                info.setUploadFileType(4);
                break;
            case "ppt":
            case "pptx":
                info.setUploadFileType(5);
                break;
            default:
                info.setUploadFileType(1);
                break;
        }
        return info;
    }

    /**
     * Size with two decimals in the largest fitting unit, e.g. 1536 → "1.50KB", 100 → "100.00B".
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The thresholds are 1024, 1024² and 1024³ bytes; 1048576 is not below the second one, so
        // it prints "1.00MB", and anything from 1 GiB up stays in GB.
        if (fileS < 1024) {
            return df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        }
        return df.format((double) fileS / 1073741824) + "GB";
    }
}
