/*
 * Writes crash logs into the crash log folder and checks that each one is collected once. A log
 * marked as uploaded moves into BACKED_UP. A later log with the same content goes into REPEATED
 * and is not collected again. A second test checks that LogCollectUtil lists files from
 * PathManager's crash folder. setUp gives each test the Robolectric application and initialises
 * Utils with it.
 */
package com.solravo.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solravo.path.PathManager;
import com.solravo.path.PathManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import blankj.utilcode.util.Utils;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
    }

    @Test
    public void uploadedLogsAreNotCollectedAgain() throws Exception {
        File dir = CrashCollectUtils.crashLogFolder(app);
        Files.write(new File(dir, "a.log").toPath(), "boom".getBytes());
        List<CrashCollectUtils.CrashItem> got = new ArrayList<>();
        // Collection reports its results through a callback whose last argument is the list of
        // items.
        CrashCollectUtils.collectCrashLogInWorkerThread((t, a, n, c, u, items) -> got.addAll(items));
        assertEquals(1, got.size());
        assertEquals("boom", got.get(0).content);

        // Marking the item uploaded moves its file into the BACKED_UP subfolder.
        CrashCollectUtils.onCrashLogUploadSuccess(got.get(0));
        assertTrue(new File(dir, "BACKED_UP/a.log").isFile());
        // The same content "boom" is written under another name.
        Files.write(new File(dir, "b.log").toPath(), "boom".getBytes());
        got.clear();
        CrashCollectUtils.collectCrashLogInWorkerThread((t, a, n, c, u, items) -> got.addAll(items));
        assertTrue(got.isEmpty());
        assertTrue(new File(dir, "REPEATED/b.log").isFile());
    }

    @Test
    public void logsAreListedFromTheCrashFolder() throws Exception {
        // PathManager is prepared before its crash folder is used.
        PathManagerTest.setupOnce(app);
        File log = new File(PathManager.crashFolder(), "c.log");
        Files.write(log.toPath(), "x".getBytes());
        List<File> got = new ArrayList<>();
        LogCollectUtil.collectLogs(got::addAll);
        assertTrue(got.contains(log));
    }
}
