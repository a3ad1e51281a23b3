package example;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import cn.fenralio.surveyor.BCSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import blankj.utilcode.util.Utils;

/**
 * The library's start, as a host app does it: take the Application, call BCSdk.init, then use the library.
 * Run with: mvn -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        boolean started = BCSdk.init(app, "example-key");
        System.out.println("BCSdk.init: " + started + " (native library loaded, Utils.getApp() = "
                + Utils.getApp().getPackageName() + ")");
    }
}
