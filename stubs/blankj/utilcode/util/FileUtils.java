/*
 * Stand-in for the blankj utilcode helpers the code imports under this package (not served under this name):
 * called members only, done with Android's own APIs.
 */
package blankj.utilcode.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileUtils {
    private FileUtils() {
    }

    /** Moves a file, replacing the destination; false when the source is missing or the move fails. */
    public static boolean move(File src, File dest) {
        if (src == null || dest == null || !src.exists()) {
            return false;
        }
        try {
            File parent = dest.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.move(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
