/*
 * Reads a whole file into a UTF-8 string and returns the text with a success flag in an immutable
 * result, so callers never handle an exception. It also gives the path of the device's external
 * storage root.
 */
package com.solravo.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers: reading a whole text file and the external storage root.
 */
public class FileUtil {

    /**
     * Outcome of {@link #readStringFrom(File)}: {@code string} is set only when {@code success}.
     */
    public static class ReadFileResult {
        public final boolean success;
        public final String string;

        ReadFileResult(boolean success, String string) {
            this.success = success;
            this.string = string;
        }
    }

    /**
     * Reads the whole file as UTF-8. A null, missing or unreadable file gives success == false.
     */
    public static ReadFileResult readStringFrom(File file) {
        // isFile() is false for directories as well as for missing paths, so both fail here before
        // any stream is opened.
        if (file == null || !file.isFile()) {
            return new ReadFileResult(false, null);
        }
        // try-with-resources closes the stream on every path, including when read throws partway
        // through.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes that are not valid UTF-8 become U+FFFD instead of failing the read, so success
            // only means the bytes were read.
            return new ReadFileResult(true, new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            return new ReadFileResult(false, null);
        }
    }

    /**
     * Absolute path of the shared external storage root (e.g. /storage/emulated/0).
     */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
