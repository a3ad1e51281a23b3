/*
 * Collects crash log files into one list: first through FileOperator.foreachFolder on a "crash"
 * folder at the external storage root when storage is mounted, then from PathManager.crashFolder()
 * when it exists.
 */
package com.solravo.crash;

import android.os.Environment;

import com.solravo.file.FileOperator;
import com.solravo.path.PathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogCollectUtil {

    public  interface ILogCollectCallback {
        void onGet(List<File>files);
    }

    public static void collectLogs(ILogCollectCallback callback) {
        List<File> logs = new ArrayList<>();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/crash/";
            File dir = new File(path);
            FileOperator.foreachFolder(dir,logs::add);

        }

        File crashFolder = PathManager.crashFolder();
        if (crashFolder.exists()) {
            FileOperator.foreachFolder(crashFolder,logs::add);
        }
        // The callback runs synchronously every time, even with an empty list.
        callback.onGet(logs);
    }
}
