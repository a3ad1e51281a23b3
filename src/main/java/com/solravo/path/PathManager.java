/*
 * Static holder of the app's folders: root, current project under the root, document, cache,
 * share, crash, backup and database. setupWithProject must run once before the folder getters,
 * which reach PathException while their paths are still null. The current project name is restored
 * from default shared preferences at setup. changeProject later replaces it, notifies registered
 * listeners and saves it, and the name is also the project's folder name under the root. For one
 * package name, a later external-storage call repoints the root, document, cache and database
 * folders under a folder from FileUtil.getSDPath.
 */
package com.solravo.path;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.solravo.path.exception.PathException;
import com.solravo.utils.FileUtil;
import com.solravo.utils.ThreadPoolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 项目路径管理类
 * <p>项目分为三级路径</p>
 * <ul>
 *     <li>应用根目录(固定)</li>
 *     <li>工程目录</li>
 *     <li>断面目录</li>
 * </ul>
 * <p>除了<b>断面目录</b>都由应用固定管理</p>
 * <p>断面目录自定义</p>
 */
public class PathManager {

    /**
     * Name of the subfolder that shareFolder places under the context's cache directory.
     */
    private static final String SHARED_FOLDER = "sharedFiles";

    private static final String KEY_LAST_PROJECT_NAME = "lastPrjName";
    /**
     * Older key holding a full project folder path. It is read only when the name key is empty,
     * and the folder's last path segment then becomes the project name.
     */
    private static final String KEY_LAST_PROJECT_FOLDER = "lastPrjFolder";

    /**
     * Set by setupWithProject, and a second setup call reaches PathException.duplicateSetup. The
     * external-storage method overwrites it without that check.
     */
    private static String appFolderPath = null;
    /**
     * Current project name, used as the folder name under appFolderPath. It stays null until a
     * project is restored or chosen.
     */
    private static String currentProjectName = null;

    /**
     * Chosen during setup, each preferring external app storage over internal storage.
     */
    private static File appDocumentFolder = null;
    private static File appCacheFolder = null;

    /**
     * Listeners are called in registration order. The list is not synchronized, and a listener
     * registered twice is called twice.
     */
    private static final List<IProjectChangeListener> pathChangeListeners = new ArrayList<>();

    /**
     * Uses a Project folder under the app's internal files directory as the root, and restores the
     * project name from preferences.
     */
    public static void setup(Context context) {
        File fixedFolder = new File(context.getFilesDir(), "Project");
        setupWithProject(context, fixedFolder.getAbsolutePath(), null);
    }

    public static void setup(Context context, String appFolderString) {
        setupWithProject(context, appFolderString, null);
    }

    public static void setupWithProject(Context context, String appFolderString, String projectName) {
        // Only a null path counts as not yet set up, so setup is expected once per process.
        if (appFolderPath != null) {
            PathException.duplicateSetup();
        }
        //首次运行, 判空为true
        currentProjectName = projectName;
        // A null or empty projectName falls back to the saved name key, then to the folder name of
        // the older saved path. The name can stay null when neither is usable.
        if (currentProjectName == null || currentProjectName.isEmpty()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String prjName = prefs.getString(KEY_LAST_PROJECT_NAME, null);

            if (prjName != null && !prjName.isEmpty()) {
                //直接取工程名
                currentProjectName = prjName;
            } else {
                //老版本打开方式的后续处理
                String prjFolderPath = prefs.getString(KEY_LAST_PROJECT_FOLDER, null);
                if (prjFolderPath != null && !prjFolderPath.isEmpty()) {
                    File file = new File(prjFolderPath);
                    // The old path counts only if it is still an existing directory; otherwise the
                    // project name stays null.
                    if (file.isDirectory() && file.exists()) {
                        //取工程目录名(工程名)
                        currentProjectName = file.getName();
                    }
                }
                //导入工程建议跳转到工程列表
            }
        }

        appFolderPath = appFolderString;
        File appFolder = new File(appFolderPath);
        // The mkdirs result is not checked here; appFolder() later retries creation through
        // createDirIfNotExist.
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }

        // getExternalFilesDir returns null when shared storage is unavailable, and internal files
        // storage is then used instead.
        appDocumentFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (appDocumentFolder == null) {
            appDocumentFolder = context.getFilesDir();
        }
        if (!appDocumentFolder.exists()) {
            if (!appDocumentFolder.mkdirs()) {
                PathException.appDocument();
            }
        }
        // The cache folder uses the same external-then-internal fallback, and a creation failure
        // reaches PathException.appCache.
        appCacheFolder = context.getExternalCacheDir();
        if (appCacheFolder == null) {
            appCacheFolder = context.getCacheDir();
        }
        if (!appCacheFolder.exists()) {
            if (!appCacheFolder.mkdirs()) {
                PathException.appCache();
            }
        }
        // Runs on the thread pool, so setup returns before old zips are removed. The task reads
        // appCacheFolder when it runs, which may be after the external-storage method has changed
        // it.
        ThreadPoolUtil.execute(() -> {
            //移除缓存目录中超过半小时的zip包
            File appCache = appCacheFolder();
            //缓存数据数组
            if (!appCache.exists()) return;
            // listFiles returns null on an I/O error or when the path is not a directory, and the
            // sweep then stops.
            File[] files = appCache.listFiles();
            if (files == null) return;
            //取得当前时间
            long CURRENT_TIME = new Date().getTime();
            //半小时的毫秒数作为参照
            final long TIME_2_DELETE = (long) (1000 * 60 * 30);
            // Files to delete are gathered first and deleted in a second loop.
            List<File> deletes = new ArrayList<>();
            for (File file : files) {
                String fileString = file.getName();
                if (fileString.endsWith(".zip")) {
                    long modifyTime = file.lastModified();//获取最后更改时间
                    long REALITY_TIME = CURRENT_TIME - modifyTime;//现实时间 = 当前时间 - 修改时间
                    // Only names ending in .zip are considered. A zip last modified exactly 30
                    // minutes ago is deleted, and one modified 29 minutes ago is kept.
                    if (REALITY_TIME >= TIME_2_DELETE) deletes.add(file);
                }
            }
            for (File file : deletes) {
                // A failed or throwing delete is only logged, and the loop goes on to the next
                // file.
                try {
                    if (!file.delete()) {
                        Log.d("__error__", file.getName() + "删除失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("__error__", file.getName() + "删除失败" + " -- " + e.toString());
                }
            }
        });
    }

    public static void register(IProjectChangeListener listener) {
        pathChangeListeners.add(listener);
    }

    public static void unregister(IProjectChangeListener listener) {
        pathChangeListeners.remove(listener);
    }
    /**
     * Returns early only when the name equals the current one. When both are null the check fails,
     * so listeners are still called with null.
     */
    public static void changeProject(String projectName, Context context) {
        if (currentProjectName != null && currentProjectName.equals(projectName)) {
            //未发生变化
            return;
        }
        //设置新的工程
        currentProjectName = projectName;
        //回调通知
        for (IProjectChangeListener changeListener : pathChangeListeners) {
            // The new name is already set while listeners run, so their path lookups resolve
            // against it. It is saved to preferences only after all of them return.
            changeListener.onProjectChanged(currentProjectName);
        }
        // With a null context the change lives only in memory and is replaced at the next setup.
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_LAST_PROJECT_NAME, projectName);
            // apply writes the preference asynchronously.
            editor.apply();
        }
    }

    public static String currentProjectName() {
        return currentProjectName;
    }

    /**
     * Folder for any project name under the root. It is not created here.
     */
    public static File projectFolderFileOf(String projectName) {
        return subFileOfAppFolder(projectName);
    }

    public static File roadFolderFileOf(String roadName) {
        // Road folders sit directly under the current project folder. Neither folder is created
        // here.
        return new File(currentProjectFolder(), roadName);
    }

    public static String roadPathOf(String roadName) {
        return roadFolderFileOf(roadName).getAbsolutePath();
    }

    public static File appFolder() {
        // Fails through PathException before setup. Otherwise the root is created on demand.
        if (appFolderPath == null || appFolderPath.isEmpty()) {
            PathException.appFolder();
        }
        File target = new File(appFolderPath);
        return createDirIfNotExist(target, "应用根目录创建失败!");
    }

    public static File currentProjectFolder() {
        // Needs a non-empty project name. The project folder is returned without being created.
        if (currentProjectName == null || currentProjectName.isEmpty()) {
            PathException.projectFolder();
        }
        return subFileOfAppFolder(currentProjectName);
    }

    /**
     * Document目录存放不经常使用或需备份的文件
     */
    @NonNull
    public static File appDocumentFolder() {
        // Null only before setup.
        if (appDocumentFolder == null) {
            PathException.appDocument();
        }
        return appDocumentFolder;
    }

    /**
     * Cache目录用于存放会被app经常使用又不重要的文件
     */
    @Deprecated
    @NonNull
    private static File appCacheFolder() {
        if (appCacheFolder == null) {
            PathException.appCache();
        }
        return appCacheFolder;
    }

    /**
     * Cache目录用于存放会被app经常使用又不重要的文件
     */
    @NonNull
    public static File appCacheFolder(@NonNull Context context){
        // Looks up the context's cache directory on every call rather than the folder stored at
        // setup, so it ignores the external-storage relocation. It does not create the directory.
        File folder = context.getExternalCacheDir();
        if (folder == null) {
            folder = context.getCacheDir();
        }
        return folder;
    }

    @NonNull
    public static File shareFolder(@NonNull Context context) {
        File folder = context.getExternalCacheDir();
        if (folder == null) {
            folder = context.getCacheDir();
        }
        // The cache directory is made first so the shared subfolder can sit under it. If the path
        // is a regular file, mkdirs fails, and createDirIfNotExist then reports the error text.
        if(!folder.exists()||folder.isFile()){
            folder.mkdirs();
        }
        File target = new File(folder, SHARED_FOLDER);
        Log.d("__file-" + SHARED_FOLDER, target.getAbsolutePath());
        return createDirIfNotExist(target, "应用分享目录初始化失败");
    }


    @Deprecated
    public static File subFileOfAppFolder(String fileOrFolderName) {
        // Only appFolderPath is checked, and the returned path is not created. A null name makes
        // the File constructor throw NullPointerException.
        if (appFolderPath == null) {
            PathException.appFolder();
        }
        return new File(appFolderPath, fileOrFolderName);
    }

    public static File subFileOfProjectFolder(String fileOrFolderName) {
        // Requires both the root and a project name, and joins the name under the current project
        // folder without creating anything.
        if (appFolderPath == null || currentProjectName == null) {
            PathException.projectFolder();
        }
        return new File(subFileOfAppFolder(currentProjectName), fileOrFolderName);
    }

    public static File crashFolder() {
        // Uses the cache folder chosen at setup. In the com.solravo.pad package that is the Cache
        // folder under the SD path.
        return folderUnderCache("crash", "应用Crash目录初始化失败");
    }

    /**
     * Backup folder under the cache folder stored at setup, created if missing.
     */
    public static File backupFolder() {
        return folderUnderCache("backup", "应用Backup目录初始化失败");
    }

    @Deprecated
    private static File folderUnderCache(String folderName, String error) {
        // Uses the cache folder stored at setup, so crash and backup folders follow the
        // external-storage relocation, unlike the Context overload.
        File file = appCacheFolder();
        File target = new File(file, folderName);
        Log.d("__file-" + folderName, target.getAbsolutePath());
        //文件目录创建失败应用将不可预见
        return createDirIfNotExist(target, error);
    }

    private static File folderUnderCache(@NonNull Context context, String folderName, String error) {
        // Resolves the cache directory through the Context on each call instead of using the
        // stored field.
        File file = appCacheFolder(context);
        File target = new File(file, folderName);
        Log.d("__file-" + folderName, target.getAbsolutePath());
        //文件目录创建失败应用将不可预见
        return createDirIfNotExist(target, error);
    }

    private static File createDirIfNotExist(File target, String error) {
        if (target == null) {
            PathException.createFolder(error);
        }
        // A path that exists as a regular file counts as missing. mkdirs then fails because the
        // file is in the way, and PathException.createFolder receives the error text.
        if (!target.exists() || target.isFile()) {
            if (!target.mkdirs()) {
                PathException.createFolder(error);
            }
        }
        return target;
    }

    /**
     * 数据库取到的存储
     */
    private static File mDbFolder = null;

    /**
     * 允许使用扩展存储空间来保存使用
     */
    public static boolean useExternalStorageSaveData(Context context) {
        //当且仅当包名为com.solravo.pad时使用扩展文件夹保存
        return context.getApplicationInfo().packageName.equals("com.solravo.pad");
    }

    /**
     * Outside com.solravo.pad this returns the bare name. Inside it, it returns a path under
     * Database. Before the external storage setup runs, mDbFolder is null and the name is resolved
     * against the working directory.
     */
    public static String defaultDbPath(Context context, String dbName) {
        if (!useExternalStorageSaveData(context)) {
            return dbName;
        } else {
            return new File(mDbFolder, dbName).getAbsolutePath();
        }
    }

    /**
     * Same split as defaultDbPath but returns a File. The ordinary case comes from
     * Context.getDatabasePath.
     */
    public static File getDatabasePath(Context context, String folderName) {
        if (!useExternalStorageSaveData(context)) {
            return context.getDatabasePath(folderName);
        } else {
            return new File(mDbFolder, folderName);
        }
    }

    /**
     * 请在申请外部存储权限以后在进行当前功能
     */
    public static void useExternalStorageFolderSaveDataAfterGetExternalStoragePermission(Context context,
                                                                                        String padFolderName) {
        // Does nothing outside the one package name that useExternalStorageSaveData accepts.
        if (!useExternalStorageSaveData(context)) {
            return;
        }

        File rootFolder = new File(FileUtil.getSDPath(), padFolderName);

        //首次运行, 判空为true
        currentProjectName = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String prjName = prefs.getString(KEY_LAST_PROJECT_NAME, null);

        if (prjName != null && !prjName.isEmpty()) {
            //直接取工程名
            currentProjectName = prjName;
        } else {
            //老版本打开方式的后续处理
            String prjFolderPath = prefs.getString(KEY_LAST_PROJECT_FOLDER, null);
            if (prjFolderPath != null && !prjFolderPath.isEmpty()) {
                File file = new File(prjFolderPath);
                if (file.isDirectory() && file.exists()) {
                    //取工程目录名(工程名)
                    currentProjectName = file.getName();
                }
            }
            //导入工程建议跳转到工程列表
        }

        // Replaces the paths from setup without the duplicate-setup check. The root is not made
        // directly, but mkdirs on its three subfolders creates it as a parent.
        appFolderPath = rootFolder.getAbsolutePath();
        appDocumentFolder = new File(rootFolder, "Document");
        appCacheFolder = new File(rootFolder, "Cache");
        mDbFolder = new File(rootFolder, "Database");
        Log.d("PathManager", "mDbFolder=" + mDbFolder);
        // A path present as a regular file counts as missing, so mkdirs fails and PathException is
        // reached.
        if (!appCacheFolder.exists() || !appCacheFolder.isDirectory()) {
            if (!appCacheFolder.mkdirs()) {
                PathException.appCache();
            }
        }
        if (!appDocumentFolder.exists() || !appDocumentFolder.isDirectory()) {
            if (!appDocumentFolder.mkdirs()) {
                PathException.appDocument();
            }
        }
        // Until this runs, defaultDbPath and getDatabasePath in the external case build on a null
        // mDbFolder.
        if (!mDbFolder.exists() || !mDbFolder.isDirectory()) {
            if (!mDbFolder.mkdirs()) {
                PathException.createFolder("数据库目录创建失败");
            }
        }
    }
}
