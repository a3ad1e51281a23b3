/*
 * Static helpers for copying, deleting, listing and sharing files. The private stream-based copy
 * at the bottom is the shared sink for both public copy methods and copy2Other. Those return the
 * written File, or null when a stream cannot be opened. shareFile passes a file to a share chooser
 * through FileProvider. When the file is not already in the share folder, it is first copied on a
 * pool thread into a fresh subfolder of that folder. Errors are logged or printed rather than
 * thrown, so callers see failure only through null or false results, or not at all from the void
 * methods.
 */
package com.solravo.file;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import base.Rstring;

import com.solravo.path.PathManager;
import com.solravo.utils.IdUtils;
import com.solravo.utils.ThreadPoolUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileOperator {

    public static final String CACHE_FOLDER = "_cache";

    /**
     * Copies inputPath/inputFile to outputPath under the same name, creating outputPath first;
     * failures are only logged under "tag".
     */
    public static void copyFile(final String inputPath, final String outputPath, final String inputFile) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File file = new File(outputPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Despite the names, newFile is the source and oldFile the destination.
            File newFile = new File(inputPath, inputFile);

            File oldFile = new File(outputPath, inputFile);

            in = new FileInputStream(newFile.getAbsolutePath());
            out = new FileOutputStream(oldFile.getAbsolutePath());
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        } catch (Exception fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        }
    }

    /**
     * Takes two full paths. Returns false when the source is missing or the output has no parent;
     * for example, a bare "a.txt" gives a null getParentFile. Missing parent folders are created,
     * and the method returns true only after the whole copy is written.
     */
    public static boolean copyFile(final String input, final String output) {

        try {
            File in = new File(input);
            File out = new File(output);
            if (!in.exists() || out.getParentFile() == null) {
                return false;
            }
            if (!out.getParentFile().exists()) {
                out.getParentFile().mkdirs();
            }
            InputStream inputStream = new FileInputStream(in.getAbsolutePath());
            OutputStream outputStream = new FileOutputStream(out.getAbsolutePath());
            byte[] buffer = new byte[1024];
            int read = 0;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
            return true;
        } catch (Exception fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        }
        return false;
    }

    /**
     * The boolean from delete is not checked, so a missing file or a failed delete passes
     * silently.
     */
    public static void deleteFile(final String inputPath, final String inputFile) {

        try {
            File newFile = new File(inputPath, inputFile);
            newFile.delete();
        } catch (Exception e) {

            Log.e("tag", e.getMessage());

        }
    }

    /**
     * Returns silently if the file is null, does not exist, or has no existing parent folder.
     */
    public static void shareFile(final Context context, final File file, final String fileProviderName) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        final File dir = file.getParentFile();
        if (dir == null) {
            return;
        }
        if (!dir.exists()) {
            return;
        }
        final String curPath = dir.getAbsolutePath();
        final String shareFolder = PathManager.shareFolder(context).getAbsolutePath();
        // Compares absolute path strings. A file sitting directly in the share folder is shared in
        // place on the calling thread; anything else is copied first, and doShare then runs on the
        // pool thread.
        if (curPath.equals(shareFolder)) {
            doShare(context, file, fileProviderName);
        } else {
            ThreadPoolUtil.execute(() -> {
                String name = file.getName();
                // Each share gets its own UUID-named subfolder, so files with the same name from
                // different shares do not overwrite each other.
                File targetFolder = new File(PathManager.shareFolder(context), IdUtils.getUUID());
                // If the subfolder cannot be created, the loop probes the share folder itself for
                // a free name by appending _1, _2 and so on (photo.jpg, then photo.jpg_1). The
                // chosen name is still placed under targetFolder.
                if (!targetFolder.exists() || targetFolder.isFile()) {
                    if (!targetFolder.mkdirs()) {
                        int i = 0;

                        for (File f = new File(PathManager.shareFolder(context), name); f.exists(); f = new File(PathManager.shareFolder(context), name)) {
                            ++i;
                            name = file.getName() + "_" + i;
                        }
                    }
                }
                final File target = new File(targetFolder, name);
                // The two-path copyFile creates targetFolder if it is still missing, before
                // writing the copy.
                copyFile(file.getAbsolutePath(), target.getAbsolutePath());
                doShare(context, target, fileProviderName);
            });
        }

    }

    /**
     * The authority is fileProviderName + ".fileprovider". It has to match a FileProvider declared
     * by the app, and the file has to lie under a path that provider exposes, or getUriForFile
     * throws IllegalArgumentException.
     */
    private static void doShare(final Context context, final File file, final String fileProviderName) {
        final Uri uri = FileProvider.getUriForFile(context, fileProviderName + ".fileprovider", file);
        Log.d("__test_path", file.getAbsolutePath());

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("*/*"); // 设置类型为任意类型
        // FLAG_ACTIVITY_NEW_TASK lets the chooser be started from a non-activity context or from
        // the pool thread used by shareFile.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 创建一个Chooser Intent
        Intent chooser = Intent.createChooser(shareIntent, context.getString(Rstring.share_file()));

        context.startActivity(chooser);
    }

    /**
     * Receives each regular file found by foreachFolder.
     */
    public interface IForeach {
        public void onGet(File file);
    }

    /**
     * Visits only the direct children that are regular files, with no recursion, in whatever order
     * listFiles gives. It returns quietly when the folder is missing, is not a directory, or
     * cannot be listed.
     */
    public static void foreachFolder(final File folder, @NonNull final IForeach foreach) {
        if (!folder.exists()) {
            return;
        }
        if (!folder.isDirectory()) {
            return;
        }
        final File[] files = folder.listFiles();
        if (null == files) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            final File file = files[i];
            if (!file.isFile()) {
                continue;
            }
            foreach.onGet(file);
        }
    }

    /**
     * Opens the content URI, reads its display name through a query and writes the bytes to
     * toFolder under that name. Returns null if the stream cannot be opened, the query gives no
     * cursor or no row, or the name does not resolve to a direct child of toFolder.
     */
    public static File copy(@NonNull final Context context, @NonNull final Uri pickFile, @NonNull final File toFolder) {
        InputStream selectedFileInputStream = null;
        try {
            selectedFileInputStream = context.getContentResolver().openInputStream(pickFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (null == selectedFileInputStream) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(pickFile, null, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        String fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)); // 根据DISPLAY_NAME查询
        cursor.close(); // 关闭数据库查询指针
        // Keeping only the last path segment drops any folders in the display name, so
        // "../x/report.pdf" becomes "report.pdf".
        final File duplicateFile = new File(toFolder, new File(fileName).getName());
        // Catches names that still escape after trimming. For example, a display name of ".."
        // survives getName, and toFolder/.. does not have toFolder as its canonical parent, so the
        // copy is refused.
        if (!isDirectChild(toFolder, duplicateFile)) {
            try {
                selectedFileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        return copy(selectedFileInputStream, duplicateFile);
    }

    /**
     * Canonical forms resolve "..", "." and symbolic links, so equal parents mean the file really
     * sits directly inside the folder. An IOException counts as not inside.
     */
    private static boolean isDirectChild(final File folder, final File file) {
        try {
            final File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(folder.getCanonicalFile());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies into toFolder under the source's own name and overwrites any file already there.
     * toFolder must already exist, or opening the output fails and null is returned.
     */
    public static File copy(@NonNull final File srcFile, @NonNull final File toFolder) {
        InputStream selectedFileInputStream = null;
        try {
            selectedFileInputStream = new FileInputStream(srcFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (null == selectedFileInputStream) {
            return null;
        }
        final File duplicateFile = new File(toFolder, srcFile.getName());
        return copy(selectedFileInputStream, duplicateFile);
    }

    /**
     * Unlike the folder variant, this writes to the exact destination path given.
     */
    public static File copy2Other(@NonNull final File srcFile, @NonNull final File otherFile) {
        InputStream selectedFileInputStream = null;
        try {
            selectedFileInputStream = new FileInputStream(srcFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (null == selectedFileInputStream) {
            return null;
        }
        return copy(selectedFileInputStream, otherFile);
    }

    /**
     * Opens the destination, which truncates any existing file, then copies in 1 KB chunks and
     * closes both streams. An IOException during the copy is only printed and the file is still
     * returned, so a non-null result does not prove the content is complete.
     */
    private static File copy(final InputStream selectedFileInputStream, final File duplicateFile) {
        OutputStream selectedFileOutPutStream = null;
        try {
            selectedFileOutPutStream = new FileOutputStream(duplicateFile.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (null == selectedFileOutPutStream) {
            // The destination could not be opened, for example because its parent folder is
            // missing.
            return null;
        }
        int length = -1;
        byte[] buffer = new byte[1024];
        try {
            while ((length = selectedFileInputStream.read(buffer)) > 0) {
                selectedFileOutPutStream.write(buffer, 0, length);
            }
            selectedFileOutPutStream.flush();
            selectedFileOutPutStream.close();
            selectedFileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return duplicateFile;
    }
}
