/*
 * Builds zip archives through ZipHelper. collect and zip expand each given file or folder into its
 * leaf files, name each entry by its path starting at the root's own name, and pass the resulting
 * Item list to ZipHelper.zip, while zip2Folder and zip2File take ready-made items. Archives placed
 * in a cache folder get names from genRandomTimeId.
 */
package com.solravo.zip;

import androidx.annotation.WorkerThread;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ZipUtil {

    /**
     * 压缩指定的{@code files}下的所有子孙文件至{@code cache}目录下的zip文件。相对路径重复的文件会添加后缀
     *
     * @param files 指定文件/文件夹
     * @param cache 要压缩到的目标文件夹
     * @return 生成的zip文件，失败时返回null
     */
    @WorkerThread
    public static File collect(List<File> files, File cache) {
        if (cache == null) {
            return null;
        }
        // mkdirs is only tried when the folder is missing; if it fails, no archive is attempted.
        if (!cache.exists() && !cache.mkdirs()) {
            return null;
        }
        File target = new File(cache, genRandomTimeId() + ".zip");
        return zip(target, files) ? target : null;
    }

    /**
     * Same cache handling as collect, but the caller supplies the entry names, so no walking or
     * renaming happens.
     */
    @WorkerThread
    public static File zip2Folder(List<ZipHelper.Item> files, File cache) {
        if (cache == null) {
            return null;
        }
        if (!cache.exists() && !cache.mkdirs()) {
            return null;
        }
        final File target = new File(cache, genRandomTimeId() + ".zip");
        return zip2File(files, target);
    }

    @WorkerThread
    public static File zip2File(List<ZipHelper.Item> files, File target) {
        return zip2File(files, target, false);
    }

    @WorkerThread
    public static File zip2File(List<ZipHelper.Item> files, File target, boolean showExceptionToast) {
        if (!ZipHelper.zip(files, target.getAbsolutePath(), showExceptionToast)) {
            return null;
        }
        return target;
    }

    @WorkerThread
    public static boolean zip(File target, List<File> files) {
        // Maps each entry name already used, across all roots, to the highest suffix handed out
        // for it.
        Map<String, Integer> map = new HashMap<>();
        List<ZipHelper.Item> items = new ArrayList<>();
        for (File rootFile : files) {
            if (rootFile == null) {
                continue;
            }
            List<File> tmp = new ArrayList<>();
            tmp.add(rootFile);
            String rootAbsolute = rootFile.getAbsolutePath();
            // Removing index 0 makes tmp a FIFO queue, giving breadth-first order; folders only
            // add their children, so empty folders produce no entry.
            while (!tmp.isEmpty()) {
                File file = tmp.remove(0);
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    // listFiles returns null for an unreadable folder, which is skipped rather
                    // than failing the archive.
                    if (children == null) {
                        continue;
                    }
                    for (File child : children) {
                        if (child != null) {
                            tmp.add(child);
                        }
                    }
                } else {
                    String relative = relativePath(rootAbsolute, file);
                    // 重复文件，需要添加后缀
                    if (map.containsKey(relative)) {
                        Integer count = map.get(relative);
                        if (count != null) {
                            map.put(relative, ++count);
                            relative += count;
                        } else {
                            map.put(relative, 0);
                            relative += "_";
                        }
                    } else {
                        map.put(relative, 0);
                    }
                    items.add(new ZipHelper.Item(file, relative));
                }
            }
        }
        return ZipHelper.zip(items, target.getAbsolutePath()) ? true : false;
    }

    /**
     * Climbs parents from the file, prepending each name, until reaching the root; root /a/b and
     * file /a/b/c/d.txt give b/c/d.txt, and a root that is itself a file gives just its name.
     */
    private static String relativePath(String rootAbsolute, File target) {
        if (target == null || rootAbsolute == null) {
            return null;
        }
        StringBuilder relative = new StringBuilder(target.getName());
        while (!rootAbsolute.equals(target.getAbsolutePath())) {
            target = target.getParentFile();
            if (target == null) {
                break;
            }
            relative.insert(0, File.separator);
            relative.insert(0, target.getName());
        }
        return relative.toString();
    }

    public static String genRandomTimeId() {
        Random random = new Random();
        // Gives 17 timestamp digits followed by three digits from 000 to 998, since nextInt(999)
        // never returns 999.
        return toFullMillsWithoutSpace() + String.format("%03d", random.nextInt(999));
    }

    public static String toFullMillsWithoutSpace(Date... date) {
        // A new formatter per call means no instance is shared between threads; only the first
        // date given is used, and none means now.
        SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        if (date.length > 0) {
            return simple.format(date[0]);
        }
        return simple.format(new Date());
    }
}
