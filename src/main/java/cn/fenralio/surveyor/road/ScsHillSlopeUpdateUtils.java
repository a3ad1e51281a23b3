/*
 * Edits the hill slope at a valid position of an SCS object list, or appends a new one when the
 * position is out of range. It then regenerates the SCS line elements from the objects. It returns
 * an error without changing anything when the append would follow a CAD line.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.fenralio.surveyor.model.side.SCS;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;

@Keep
public class ScsHillSlopeUpdateUtils {
    @NonNull
    public static SolraVoResult update(
            final int position,
            @NonNull final SCS mScs,
            @NonNull final String name,
            final double height,
            final double slopeRatio
    ) {
        if (position >= 0 && position < mScs.getScsObjects().size()) {
            mScs.getScsObjects().setHillSlope(
                    position,
                    name,
                    height,
                    slopeRatio
            );
        } else {
            // Only appends are guarded: an empty list skips the check and an in-place edit is
            // never refused. On this error, objects2LineElements is not called either.
            if (!mScs.getScsObjects().isEmpty()) {
                if (mScs.getScsObjects().get(mScs.getScsObjects().size() - 1).isCadLine()) {
                    return SolraVoResult.error(SolraVoErrorCode.PLEASE_CLEAR_DXF_ELEMENTS_FIRST);
                }
            }
            mScs.getScsObjects().addHillSlope(
                    name,
                    height,
                    slopeRatio
            );
        }
        //触发 重新生成 LineElements 但 不用保存
        mScs.objects2LineElements();

        return SolraVoResult.success();
    }
}
