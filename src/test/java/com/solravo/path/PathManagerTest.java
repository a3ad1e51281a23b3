/*
 * Checks PathManager's static state across one process: a single setup, the app folder named
 * Project, project folders built from the current project name, listener calls on project change,
 * and the failure once no project is set. setupOnce lets any test class run setup first and
 * accepts the duplicate code afterwards. Because the state is static, project changes made here
 * stay visible to whatever runs later in the same process.
 */
package com.solravo.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.preference.PreferenceManager;

import com.solravo.path.exception.PathException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PathManagerTest {

    /** Setup may run once per process; a later test class finds it done (code 0). */
    public static void setupOnce(Application app) {
        try {
            // If setup has already run, it throws CODE_SETUP_DUPLICATE instead of running again.
            PathManager.setup(app);
        } catch (PathException e) {
            assertEquals(PathException.CODE_SETUP_DUPLICATE, e.getCode());
        }
    }

    @Test
    public void projectFoldersFollowTheCurrentProject() {
        Application app = RuntimeEnvironment.getApplication();
        setupOnce(app);
        try {
            // setupOnce has just run, so a second setup must throw.
            PathManager.setup(app);
            fail();
        } catch (PathException e) {
            assertEquals(PathException.CODE_SETUP_DUPLICATE, e.getCode());
        }
        File root = PathManager.appFolder();
        // The app folder is named Project and exists as a directory after setup.
        assertEquals("Project", root.getName());
        assertTrue(root.isDirectory());

        List<String> seen = new ArrayList<>();
        IProjectChangeListener listener = seen::add;
        PathManager.register(listener);
        PathManager.changeProject("P1", app);
        // Changing to the same project twice notifies the listener only once, as the single entry
        // in seen shows.
        PathManager.changeProject("P1", app);
        PathManager.unregister(listener);
        assertEquals(Collections.singletonList("P1"), seen);
        // The new project name is stored under lastPrjName in the default shared preferences.
        assertEquals("P1", PreferenceManager.getDefaultSharedPreferences(app).getString("lastPrjName", null));
        assertEquals(new File(root, "P1"), PathManager.currentProjectFolder());
        assertEquals(new File(new File(root, "P1"), "R1").getAbsolutePath(), PathManager.roadPathOf("R1"));
        // changeProject only sets the path; it does not create the project folder.
        assertFalse(PathManager.currentProjectFolder().exists());
        assertTrue(PathManager.crashFolder().isDirectory());
        assertEquals(new File(app.getExternalCacheDir(), "sharedFiles"), PathManager.shareFolder(app));
        // The database path comes back as the name passed in, unchanged.
        assertEquals("cn.fenralio.surveyor.db", PathManager.defaultDbPath(app, "cn.fenralio.surveyor.db"));

        // Clearing the project makes currentProjectFolder throw CODE_PROJECT_FOLDER.
        PathManager.changeProject(null, null);
        try {
            PathManager.currentProjectFolder();
            fail();
        } catch (PathException e) {
            assertEquals(PathException.CODE_PROJECT_FOLDER, e.getCode());
        }
    }
}
