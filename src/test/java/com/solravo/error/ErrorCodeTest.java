/*
 * Checks that SolraVoErrorCode maps known codes to English messages and falls back to
 * "ErrorCode:<n>" for an unknown code unless the flag asks for empty text. It also checks that the
 * same text is the message of the thrown exception. SolraVoResult is checked too: it holds either
 * success or an error code, describes itself and can show a toast. Utils is initialised with the
 * application first.
 */
package com.solravo.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import blankj.utilcode.util.Utils;

@RunWith(RobolectricTestRunner.class)
public class ErrorCodeTest {

    @Test
    public void codesMapToMessagesAndResults() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        assertEquals("Degrees must be between 0 and 360", SolraVoErrorCode.errorString(SolraVoErrorCode.ANGLE_D_MUST_BETWEEN_0_360, false));
        assertEquals("ErrorCode:9999", SolraVoErrorCode.errorString(9999, false));
        // With the flag true, an unknown code gives an empty string instead of the fallback.
        assertEquals("", SolraVoErrorCode.errorString(9999, true));
        assertFalse(SolraVoErrorCode.errorString(SolraVoErrorCode.NO_CURRENT_PROJECT, false).isEmpty());
        try {
            // The exception's message uses the same "ErrorCode:<n>" form as the fallback, here
            // ErrorCode:2230.
            SolraVoErrorCode.throwRuntimeException(2230);
            fail();
        } catch (RuntimeException e) {
            assertEquals("ErrorCode:2230", e.getMessage());
        }

        SolraVoResult failed = SolraVoResult.error(SolraVoErrorCode.K_CANNOT_EMPTY);
        assertFalse(failed.isSuccess());
        assertEquals("K cannot be empty", failed.describe());
        failed.toast();
        // The toast is posted to the main looper, so the looper is idled before the latest toast
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("K cannot be empty", ShadowToast.getTextOfLatestToast());
        // A result holding an unknown code describes itself as empty.
        assertEquals("", SolraVoResult.error(9999).describe());
        assertTrue(SolraVoResult.success("saved").isSuccess());
        assertEquals("saved", SolraVoResult.success("saved").describe());
    }
}
