/*
 * Adds or edits entries of a road's middle-line offset list, which is kept ordered by strictly
 * increasing begin K. Both methods turn the display K into a continuous metre value through the
 * road editor and parse the offset text with Double.parseDouble. Bad offset text therefore throws
 * NumberFormatException before any check runs. The boolean line-change type is stored as 1 for
 * true and 3 for false. Ordering rules are reported as SolraVoResult errors, and the list is left
 * unchanged when one fails.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.Util;

@Keep
public class MiddleLineOffsetUtils {
    @NonNull
    public static SolraVoResult newInstance(
            @NonNull final IRoadEditor re,
            @NonNull final String displayBeginK,
            @NonNull final String middleLineOffset,
            final boolean suddenChange,
            final boolean lineChangeType
    ) {
        final IRoad road = re.getRoad();
        final double begin_k = re.displayKInMetre2ContinueKInMetre(displayBeginK);
        final double tcs_offset = Double.parseDouble(middleLineOffset);
        // Each stored begin K is passed through Util.formatDouble2Double(..., 4) before comparing,
        // and begin_k itself is not.
        if (!road.getMiddleLineOffsetList().isEmpty()) {
            // Stays -1 when no strict gap is found. With begin Ks 100, 200, 300: 50 gives 0, 350
            // gives 3, 250 gives 2 (i=1), and 200 matches no strict comparison, so it stays -1.
            int mInsertPosition = -1;
            if (begin_k < Util.formatDouble2Double(road.getMiddleLineOffsetList().get(0).getBeginK(), 4)) {
                mInsertPosition = 0;
            } else if (begin_k > Util.formatDouble2Double(road.getMiddleLineOffsetList().get(road.getMiddleLineOffsetList().size() - 1).getBeginK(), 4)) {
                mInsertPosition = road.getMiddleLineOffsetList().size();
            } else {
                for (int i = 0; i < road.getMiddleLineOffsetList().size() - 1; i++) {
                    if (begin_k > Util.formatDouble2Double(road.getMiddleLineOffsetList().get(i).getBeginK(), 4) && begin_k < Util.formatDouble2Double(road.getMiddleLineOffsetList().get(i + 1).getBeginK(), 4)) {
                        mInsertPosition = i + 1;
                        break;
                    }
                }
            }

            // An equal begin K, including a lone entry equal to the new one where the loop runs
            // zero times, ends here as an overlap.
            if (mInsertPosition < 0) return SolraVoResult.error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);

            road.getMiddleLineOffsetList().add(
                    mInsertPosition,
                    begin_k,
                    tcs_offset,
                    suddenChange,
                    lineChangeType ? 1 : 3
            );
        } else {
            // On an empty list there is nothing to order against, so the entry is appended without
            // a position.
            road.getMiddleLineOffsetList().add(
                    begin_k,
                    tcs_offset,
                    suddenChange,
                    lineChangeType ? 1 : 3
            );
        }

        return SolraVoResult.success();
    }

    @NonNull
    public static SolraVoResult update(
            @NonNull final IRoadEditor re,
            final int position,
            @NonNull final String displayBeginK,
            @NonNull final String middleLineOffset,
            final boolean suddenChange,
            final boolean lineChangeType
    ) {
        final IRoad road = re.getRoad();
        final double begin_k = re.displayKInMetre2ContinueKInMetre(displayBeginK);
        final double tcs_offset = Double.parseDouble(middleLineOffset);
        // A position outside 0..size-1 skips the whole edit but still returns success below, so
        // callers cannot tell from the result that nothing changed.
        int middleLineOffsetSize = road.getMiddleLineOffsetList().size();
        if (position >= 0 && position < middleLineOffsetSize) {
            // Only neighbours that exist are checked. For position 1 between 100 and 300, a new
            // begin K of 100 or 300 is rejected, while 150 passes.
            if (position > 0) {
                if (begin_k <= Util.formatDouble2Double(road.getMiddleLineOffsetList().get(position - 1).getBeginK(), 4)) {
                    return SolraVoResult.error(SolraVoErrorCode.THIS_K_MUST_BIGGER_THAN_LAST_ONE);
                }
            }
            if (position < middleLineOffsetSize - 1) {
                if (begin_k >= Util.formatDouble2Double(road.getMiddleLineOffsetList().get(position + 1).getBeginK(), 4)) {
                    return SolraVoResult.error(SolraVoErrorCode.THIS_K_MUST_SMALLER_THAN_NEXT_ONE);
                }
            }
            road.getMiddleLineOffsetList().set(
                    position,
                    begin_k,
                    tcs_offset,
                    suddenChange,
                    lineChangeType ? 1 : 3
            );
        }
        return SolraVoResult.success();
    }
}
