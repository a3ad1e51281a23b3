/*
 * Replaces the rectangular ditch at an in-range position of a section's object list, or appends a
 * new one, then rebuilds the section's line elements from its objects.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.side.SCS;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;

@Keep
public class ScsRectDitchUpdateUtils {

    public static SolraVoResult update(int position, SCS mScs, String name, double innerHeight, double bottomWidth, double outerHeight) {
        if (position >= 0 && position < mScs.getScsObjects().size()) {
            mScs.getScsObjects().setRectangleDitch(position, name, innerHeight, bottomWidth, outerHeight);
        } else {
            // An append is refused while the last object is a CAD line. An empty list skips this
            // test, and replacing never checks it.
            if (!mScs.getScsObjects().isEmpty()) {

                // 最后一项是CAD边线时不能再添加
                if (mScs.getScsObjects().get(mScs.getScsObjects().size() - 1).isCadLine()) {
                    return SolraVoResult.error(SolraVoErrorCode.PLEASE_CLEAR_DXF_ELEMENTS_FIRST);
                }
            }
            mScs.getScsObjects().addRectangleDitch(name, innerHeight, bottomWidth, outerHeight);
        }
        // Runs after both a replace and an append, but not on the error return.
        mScs.objects2LineElements();
        return SolraVoResult.success();
    }
}
