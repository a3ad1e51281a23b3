/*
 * Packs files into a new zip. The target is opened once; then, for each item, an entry is begun,
 * the file's bytes are copied through one shared buffer, and the entry is closed. Any IOException
 * ends the whole job.
 */
package com.solravo.zip;

import blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip file from a list of files, each stored under its given entry path.
 */
public class ZipHelper {

    /**
     * One file and the path of its entry inside the zip.
     */
    public static class Item {
        public final File file;
        public final String relativePath;

        public Item(File file, String relativePath) {
            this.file = file;
            this.relativePath = relativePath;
        }
    }

    public static boolean zip(List<Item> items, String zipPath) {
        // Failures are only logged, with no toast.
        return zip(items, zipPath, false);
    }

    /**
     * Writes every item into a new zip at {@code zipPath}, replacing any file there. On failure the
     * partial zip is deleted and false returned; the message is toasted if asked.
     */
    public static boolean zip(List<Item> items, String zipPath, boolean showExceptionToast) {
        File target = new File(zipPath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            byte[] buffer = new byte[8192];
            for (Item item : items) {
                // Entry names always use '/'. A name repeated among the items makes putNextEntry
                // throw a ZipException, which fails the whole zip.
                out.putNextEntry(new ZipEntry(item.relativePath.replace(File.separatorChar, '/')));
                try (InputStream in = new FileInputStream(item.file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            // try-with-resources has already closed the output stream here, so the partial file
            // can be deleted.
            e.printStackTrace();
            //noinspection ResultOfMethodCallIgnored
            target.delete();
            if (showExceptionToast) {
                // String.valueOf shows "null" when the exception carries no message.
                ToastUtils.showShort(String.valueOf(e.getMessage()));
            }
            return false;
        }
        return true;
    }
}
