/*
 * Exercises small Android helpers under Robolectric. These cover activity results routed through a
 * temporary helper fragment, intent extras with a guard against intents not built by the static
 * factory, a compass that rotates registered views from sensor events, theme colours with
 * soft-keyboard hiding, and bundled policy texts read in the device language. Each test builds its
 * own activity. Main-looper idling is needed wherever the helper posts work instead of doing it at
 * once.
 */
package com.solravo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import blankj.utilcode.util.Utils;

@RunWith(RobolectricTestRunner.class)
public class AndroidHelpersTest {

    /**
     * Idles first so the helper fragment's pending launch actually runs. It then answers that
     * launch with RESULT_OK and an extra r = 1, and idles again so the callback fires.
     */
    private static void deliverNextResult(Activity act) {
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult sent = shadowOf(act).getNextStartedActivityForResult();
        shadowOf(act).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("r", 1));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void resultsComeBackThroughHelperFragments() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity act = c.get();
        // isLiving holds once setup has resumed the activity.
        assertTrue(ActivityUtils.isLiving(act));
        List<ActivityResult> results = new ArrayList<>();
        ActivityUtils.startActivityForResults(act, new Intent(Intent.ACTION_GET_CONTENT), results::add);
        deliverNextResult(act);
        assertEquals(Activity.RESULT_OK, results.get(0).getResultCode());
        // The helper fragment removes itself after delivering, so repeated launches do not pile up
        // fragments.
        assertNull(act.getSupportFragmentManager().findFragmentByTag(ActivityUtils.class.getName()));

        Fragment host = new Fragment();
        // commitNow attaches the host at once, since its child manager is needed in the next line.
        act.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        FragmentUtils.startActivityForResults(host, new Intent(Intent.ACTION_GET_CONTENT), results::add);
        deliverNextResult(act);
        assertEquals(1, results.get(1).getData().getIntExtra("r", 0));
        // The fragment variant cleans up among the host's children in the same way.
        assertTrue(host.getChildFragmentManager().getFragments().isEmpty());

        c.pause();
        // isLiving is already false after pause, not only after destroy.
        assertFalse(ActivityUtils.isLiving(act));
    }

    @Test
    public void intentExtrasAndTheStaticFactoryGuard() {
        Context ctx = Robolectric.buildActivity(AppCompatActivity.class).get();
        Intent ok = IntentUtil.forceStaticMethodIntent(ctx, AppCompatActivity.class).putExtra("s", "").putExtra("d", 2.5);
        // An intent built by forceStaticMethodIntent passes the guard without throwing.
        IntentUtil.checkStaticMethodStartActivity(ok);
        // An empty string extra reads back as null.
        assertNull(IntentUtil.stringExtra(ok, "s"));
        assertEquals(2.5, IntentUtil.doubleExtra(ok, "d"), 0);
        // A null intent gives the default of -1 instead of throwing.
        assertEquals(-1, IntentUtil.intExtra((Intent) null, "i"));
        try {
            // A plain intent lacks the factory's mark and must be refused.
            IntentUtil.checkStaticMethodStartActivity(new Intent());
            fail();
        } catch (RuntimeException e) {
            assertEquals("ErrorCode:2211", e.getMessage());
        }
    }

    @Test
    public void compassViewsTurnToTheHeading() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).create();
        ShadowSensorManager ssm = shadowOf((SensorManager) c.get().getSystemService(Context.SENSOR_SERVICE));
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        ssm.addSensor(acc);
        ssm.addSensor(mag);
        SensorHelper helper = new SensorHelper(c.get());
        View needle = new View(c.get());
        // The view is registered before the activity starts, so the helper already has it when its
        // listeners begin.
        helper.registerView(needle);
        c.start().resume();
        // Level device whose +X axis points north: heading 270°, so the needle turns to 90°.
        SensorEvent gravity = SensorEventBuilder.newBuilder(acc, new float[]{0, 0, 9.81f}).build();
        SensorEvent field = SensorEventBuilder.newBuilder(mag, new float[]{20, 0, -40}).build();
        ssm.sendSensorEventToListeners(gravity);
        ssm.sendSensorEventToListeners(field);
        // Two seconds of main-looper time let the rotation reach its value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(90f, needle.getRotation(), 0.5f);
        c.pause();
        // Pausing unregisters every sensor listener.
        assertTrue(ssm.getListeners().isEmpty());
    }

    @Test
    public void themeColoursAndSoftKeyboard() {
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The three getters read different theme attributes, so each must give a different colour.
        assertEquals(0xFF4CAF50, ColorUtil.getColorPrimary(act));
        assertEquals(0xFFF44336, ColorUtil.getDarkColorPrimary(act));
        assertEquals(0xFFFF9800, ColorUtil.getColorAccent(act));
        EditText edit = new EditText(act);
        act.setContentView(edit);
        assertTrue(edit.requestFocus());
        // Robolectric does not track focus by itself, so hideSoftKey needs the focused view set
        // here.
        shadowOf(act).setCurrentFocus(edit);
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        SoftKeyUtils.hideSoftKey(act);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void bundledPoliciesAreReadInEnglish() {
        Utils.init(RuntimeEnvironment.getApplication());
        // With no locale qualifier the default language is not Chinese, so the English files are
        // read.
        assertFalse(AppUtil.isZh());
        assertEquals("Privacy Policy", XmlReader.readPrivacyPolicyXml());
        assertEquals("Data Sync Policy", XmlReader.readDataSyncPolicyXml());
        assertEquals("Agreement and Policy Summary", XmlReader.readAgreementPolicySummaryXml());
        assertEquals("User Agreement", XmlReader.readUserAgreementXml());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void bundledPoliciesAreReadInChinese() {
        // The zh-rCN qualifier switches isZh and the policy readers to the Chinese files.
        Utils.init(RuntimeEnvironment.getApplication());
        assertTrue(AppUtil.isZh());
        assertEquals("隐私政策", XmlReader.readPrivacyPolicyXml());
        assertEquals("用户协议", XmlReader.readUserAgreementXml());
    }
}
