/*
 * Gathers crash log files from a "crash" folder under the app's external cache directory and
 * passes only logs not yet uploaded to a listener. collectCrashLogInWorkerThread first reads every
 * file in BACKED_UP as known content, then runs filterCrashLog on each top-level file, which moves
 * exact duplicates into REPEATED and wraps the rest as CrashItem objects. Once the caller has
 * uploaded an item, onCrashLogUploadSuccess moves its file into BACKED_UP, so the next collection
 * treats that content as already sent. All file work runs synchronously on the calling thread.
 */
package com.solravo.crash;

import android.content.Context;

import blankj.utilcode.util.FileUtils;
import blankj.utilcode.util.Utils;

import com.solravo.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CrashCollectUtils {
    /**
     * Creates the cache folder and its "crash" subfolder when missing; mkdirs results are ignored,
     * so the returned folder may still not exist.
     */
    public static File crashLogFolder(Context context) {
        File cacheFolder = context.getExternalCacheDir();
        if (!cacheFolder.exists() || cacheFolder.isFile()) {
            //noinspection ResultOfMethodCallIgnored
            cacheFolder.mkdirs();
        }

        File dir = new File(cacheFolder, "crash");
        if (!dir.exists() || dir.isFile()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir;
    }

    public static void collectCrashLogInWorkerThread(ICrashLogCollectListener listener) {
        File dir = crashLogFolder(Utils.getApp().getApplicationContext());
        // Stops quietly when the crash folder could not be created.
        if (!dir.exists() || dir.isFile()) {
            return;
        }
        // Starts as the contents of uploaded logs and grows during the scan, so two pending files
        // with identical text yield only one item.
        List<String> backedUpLog = new ArrayList<>();
        File backedUpFolder = new File(dir, "BACKED_UP");
        if (backedUpFolder.exists() && backedUpFolder.isDirectory()) {
            File[] backups = backedUpFolder.listFiles();
            if (backups != null) {
                for (File backup : backups) {
                    // A backup that cannot be read is skipped, so its text does not count as
                    // uploaded.
                    FileUtil.ReadFileResult readFileResult = FileUtil.readStringFrom(backup);
                    if (readFileResult.success) {
                        backedUpLog.add(readFileResult.string);
                    }
                }
            }
        }
        // The listing also returns the BACKED_UP and REPEATED subfolders; the isFile check below
        // drops them, so only top-level files become candidates.
        File[] files = dir.listFiles();
        List<CrashItem> crashItems = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file == null || !file.isFile()) {
                    continue;
                }
                CrashItem crashItem = filterCrashLog(dir, file, backedUpLog);
                if (crashItem != null) {
                    crashItems.add(crashItem);
                }
            }
        }
        // The listener is only called with a non-empty list.
        if (crashItems.isEmpty()) {
            return;
        }
        // Fixed table and key names handed to the listener; this class does not use them itself.
        String CRASH_LOG_TABLE = "CloudCrashLog";
        String appLabelKey = "app";
        String fileNameKey = "file_name";
        String contentKey = "crash_content";
        String uuidKey = "UUID";
        listener.onCollected(CRASH_LOG_TABLE, appLabelKey, fileNameKey, contentKey, uuidKey, crashItems);
    }


    /**
     * Returns null for an unreadable file, which stays in place, or for a duplicate, which is
     * moved; otherwise it records the text and returns an item. Example: pending files a and b
     * with the same text and no backups give an item for whichever comes first in the listing, and
     * the other moves to REPEATED.
     */
    private static CrashItem filterCrashLog(File dir,File targetLogFile, List<String> backedUpLogs) {
        FileUtil.ReadFileResult readFileResult = FileUtil.readStringFrom(targetLogFile);
        if (!readFileResult.success) {
            return null;
        }
        boolean backed = false;
        for (String backedUpLog : backedUpLogs) {
            // The match compares the whole file text exactly.
            if (backedUpLog.equals(readFileResult.string)) {
                backed = true;
                break;
            }
        }
        if (backed) {
            File repeatedFolder = new File(dir, "REPEATED");
            // && binds tighter than ||, so the move happens when REPEATED is already a folder or
            // mkdirs succeeds; otherwise the duplicate stays and is checked again next time.
            if (repeatedFolder.exists() && !repeatedFolder.isFile() || repeatedFolder.mkdirs()) {
                FileUtils.move(targetLogFile, new File(repeatedFolder, targetLogFile.getName()));
            }
            return null;
        }
        // Adds to the caller's list so later files in the same scan see this content.
        backedUpLogs.add(readFileResult.string);
        return new CrashItem(targetLogFile, readFileResult.string);
    }
    
    /**
     * Moves the uploaded file into BACKED_UP under its own name; if that folder cannot be made,
     * the file stays and is offered again on the next collection.
     */
    public static void onCrashLogUploadSuccess(CrashItem crashItem) {
        File dir = crashLogFolder(Utils.getApp().getApplicationContext());
        if (!dir.exists() || dir.isFile()) {
            return;
        }
        File backedUpFolder = new File(dir, "BACKED_UP");
        if (!backedUpFolder.exists() || backedUpFolder.isFile()) {
            if (!backedUpFolder.mkdirs()) {
                return;
            }
        }
        FileUtils.move(crashItem.file, new File(backedUpFolder, crashItem.file.getName()));
    }
    
    /**
     * Pairs a log file with the text read from it during collection.
     */
    public static class CrashItem {

        CrashItem(File file, String content) {
            this.file = file;
            this.content = content;
        }
        
        public final File file;
        public final String content;
    }
    
    public interface ICrashLogCollectListener {
        void onCollected(String tableName, 
                         String appLabelKey,
                         String fileNameKey,
                         String contentKey,
                         String uuidKey,
                         List<CrashItem> crashItems);
    }
}
