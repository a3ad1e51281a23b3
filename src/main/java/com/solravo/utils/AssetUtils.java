/*
 * Copies one bundled asset file out of an AssetManager into a directory, streaming it in 8 KB
 * chunks.
 */
package com.solravo.utils;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies bundled assets out to the file system.
 */
public class AssetUtils {

    /**
     * Copies the asset {@code assetName} to {@code destDir/<file name>}, creating destDir if
     * needed. An existing target is kept unless {@code overwrite}. Failures are printed.
     */
    public static void copyAssets(AssetManager assets, String assetName, String destDir, boolean overwrite) {
        File dir = new File(destDir);
        // If the directory is missing and cannot be made, nothing is copied and nothing reports
        // it.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // Only the last path part of assetName is kept, so fonts/a.ttf lands at destDir/a.ttf.
        File target = new File(dir, new File(assetName).getName());
        if (target.exists() && !overwrite) {
            return;
        }
        try (InputStream in = assets.open(assetName); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            //noinspection ResultOfMethodCallIgnored
            target.delete();
        }
    }
}
