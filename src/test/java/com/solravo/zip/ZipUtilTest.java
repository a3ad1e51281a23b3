/*
 * Checks ZipUtil on real files in the Robolectric app's files folder. collect packs a folder tree
 * into one zip in the cache folder, which is then read back entry by entry; zip2File is given a
 * source that cannot exist. The failure test starts Utils first, since the blankj stub toasts take
 * their context from Utils.getApp, and runs the main looper before reading ShadowToast.
 */
package com.solravo.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solravo.path.PathManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import blankj.utilcode.util.Utils;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilTest {

    @Test
    public void collectedZipUnzipsToTheSameFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = new File(app.getFilesDir(), "road");
        write(new File(root, "a.txt"), "alpha");
        write(new File(root, "sub/b.dat"), "beta");
        // The empty folder yields no entry at all: the expected map lists only the two files,
        // while the entry map holds every entry in the zip.
        new File(root, "empty").mkdirs();

        // The null in the list is skipped rather than failing the collect.
        File zip = ZipUtil.collect(Arrays.asList(root, null), PathManager.appCacheFolder(app));
        assertNotNull(zip);
        assertTrue(zip.getName().matches("\\d{20}\\.zip"));
        Map<String, String> entries = new HashMap<>();
        try (ZipFile zf = new ZipFile(zip)) {
            for (ZipEntry e : Collections.list(zf.entries())) {
                try (InputStream in = zf.getInputStream(e)) {
                    entries.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("road/a.txt", "alpha");
        expected.put("road/sub/b.dat", "beta");
        // Entry names start at the collected folder's own name and use / separators, so road/
        // leads each path.
        assertEquals(expected, entries);
    }

    @Test
    public void zipThatCannotBeWrittenFailsWithAToast() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        File src = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.txt");
        write(src, "x");
        // src is a plain file, so the item's path src/gone can never exist.
        File target = new File(src.getParentFile(), "t.zip");
        // The source vanishes: no zip is left behind and the failure is toasted.
        assertNull(ZipUtil.zip2File(Collections.singletonList(new ZipHelper.Item(new File(src, "gone"), "a")), target, true));
        // The failed zip leaves no partial target file behind.
        assertFalse(target.exists());
        // Runs whatever is waiting on the main looper, so a posted toast is shown before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    private static void write(File f, String s) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
    }
}
