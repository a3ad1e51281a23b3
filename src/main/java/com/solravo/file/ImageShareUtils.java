/*
 * Shares a file as an image through a chooser, following the same route as FileOperator.shareFile.
 * A file already in the share folder is shared directly; otherwise it is first copied on a pool
 * thread into a new UUID-named subfolder and shared from there. Here the FileProvider authority
 * comes from appId, and the intent uses the image MIME type and grants read permission on the URI.
 */
package com.solravo.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import base.Rstring;

import com.solravo.path.PathManager;
import com.solravo.utils.IdUtils;
import com.solravo.utils.ThreadPoolUtil;

import java.io.File;

public class ImageShareUtils {

    /**
     * Returns silently for a null or missing file, or for a file whose parent folder is missing.
     */
    public static void shareFile(final Context context, final File file, final String appId) {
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
        if (curPath.equals(shareFolder)) {
            doShare(context, file, appId);
        } else {
            ThreadPoolUtil.execute(() -> {
                String name = file.getName();
                File targetFolder = new File(PathManager.shareFolder(context), IdUtils.getUUID());
                if (!targetFolder.exists() || targetFolder.isFile()) {
                    // When the subfolder cannot be made, a free name is probed in the share folder
                    // root by suffixing _1, _2 and so on, and then used under targetFolder.
                    if (!targetFolder.mkdirs()) {
                        int i = 0;

                        for (File f = new File(PathManager.shareFolder(context), name); f.exists(); f = new File(PathManager.shareFolder(context), name)) {
                            ++i;
                            name = file.getName() + "_" + i;
                        }
                    }
                }
                final File target = new File(targetFolder, name);
                FileOperator.copyFile(file.getAbsolutePath(), target.getAbsolutePath());
                doShare(context, target, appId);
            });
        }

    }

    private static void doShare(final Context context, final File file, final String appId) {
        final Uri uri = FileProvider.getUriForFile(context, appId + ".fileprovider", file);
        Log.d("__test_path", file.getAbsolutePath());

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        shareIntent.setType("image/*"); // 设置类型为图片
        // setFlags replaces all flags, so FLAG_ACTIVITY_NEW_TASK is not set. The context passed in
        // must be able to start an activity without it, such as an Activity, or startActivity
        // throws.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // 创建一个Chooser Intent
        Intent chooser = Intent.createChooser(shareIntent, context.getString(Rstring.share_file()));

        context.startActivity(chooser);
    }
}
