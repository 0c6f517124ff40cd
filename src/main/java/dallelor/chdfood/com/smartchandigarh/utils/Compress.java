/*
 * Writes every path in files into a new zip at zipFile, each entry named by the part of the path
 * after its last slash. Each file is streamed in 2048-byte chunks through one shared buffer. The
 * zip stream is closed in a finally block, so it is closed even when a read or write throws.
 */
package dallelor.chdfood.com.smartchandigarh.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips files, each under its own name, into one zip file.
 */
public class Compress {
    private static final int BUFFER = 2048;

    private String[] files;
    private String zipFile;

    public Compress(String[] files, String zipFile) {
        this.files = files;
        this.zipFile = zipFile;
    }

    public void zip() throws IOException {
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
        byte[] data = new byte[BUFFER];
        try {
            for (String file : files) {
                BufferedInputStream origin = new BufferedInputStream(new FileInputStream(file), BUFFER);
                // Example: "/x/y/a.csv" becomes entry "a.csv". A path with no slash has
                // lastIndexOf -1, so the whole path is the name.
                out.putNextEntry(new ZipEntry(file.substring(file.lastIndexOf("/") + 1)));
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
        } finally {
            out.close();
        }
    }
}
