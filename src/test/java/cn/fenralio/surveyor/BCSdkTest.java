/*
 * Robolectric tests of SDK start-up. BCSdk.init must refuse a null context and accept the
 * application, after which native calls answer and the licence checks refuse the key "key". Init
 * results must also be read from JSON.
 */
package cn.fenralio.surveyor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.solravo.utils.BaseSoInitUtils;
import com.solravo.utils.MembershipTips;
import com.solravo.utils.SdkUtils;
import com.solravo.utils.WebSoInitUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import blankj.utilcode.util.Utils;

@RunWith(RobolectricTestRunner.class)
public class BCSdkTest {
    private Application app;

    @Before
    public void setUp() {
        // Each test takes the Robolectric application and calls init itself, so no test relies on
        // another having run.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void initLoadsTheNativeLibraryAndUtils() {
        assertFalse(BCSdk.init(null, "key"));
        assertTrue(BCSdk.init(app, "key"));
        assertSame(app, Utils.getApp());
        // A native call answers only once the library is loaded.
        assertEquals(0, SdkUtils.availableTime());
    }

    @Test
    public void licenceIsRefusedAndTheUpgradeTipShows() {
        BCSdk.init(app, "key");
        assertFalse(SdkUtils.isCodeOrVipValidate());
        assertFalse(SdkUtils.isPadCodeValidate());
        MembershipTips.showMembershipUpgradeTips();
        // The toast is posted to the main looper, so it shows only after the looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.please_upgrade_to_a_premium_membership), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initResultIsReadFromJson() {
        BCSdk.init(app, "key");
        BaseSoInitUtils.Result refusal = BaseSoInitUtils.convertFromInitResult(WebSoInitUtils.webInit());
        assertNotEquals(BaseSoInitUtils.INIT_RESULT_SUCCESS, refusal.code);
        assertFalse(refusal.content.isEmpty());
        // Result is compared with equals: a JSON object with errorCode 0 reads as code 0 with
        // empty content, and text that is not JSON gives null rather than throwing.
        assertEquals(new BaseSoInitUtils.Result(0, ""), BaseSoInitUtils.convertFromInitResult("{\"errorCode\":0}"));
        assertNull(BaseSoInitUtils.convertFromInitResult("not json"));
    }
}
