/*
 * Edits the left and right plate lists of a road. update either replaces a plate at a valid
 * position or appends a new one, going through the road editor. mirror rebuilds one side as a copy
 * of the other by writing to the road's lists directly. checkMainPlate counts the main plates on
 * one side and rejects a plate edit when another plate there already holds the main flag. In
 * update and checkMainPlate, tabPosition 0 selects the left side and any other value selects the
 * right side, while mirror acts only on 0 and 1.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.fenralio.surveyor.model.base.Plate;
import cn.fenralio.surveyor.model.base.Road;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;

@Keep
public class PlateUtils {
    public static void update(
            @NonNull final IRoadEditor re,
            final int tabPosition,
            final int position,
            @NonNull final String name,
            final double widen,
            final double slope,
            final double heightDifference,
            final boolean isMainPlate
    ) {
        final IRoad road = re.getRoad();

        // Any non-zero tabPosition, not just 1, falls through to the right-side branch.
        if (tabPosition == 0) {
            // The position doubles as an add-or-edit switch: -1 or any index past the end appends
            // instead of failing.
            if (position >= 0 && position < road.getLeftPlateList().size()) {
                re.setLeftPlate(
                        position,
                        name,
                        widen,
                        slope,
                        heightDifference,
                        isMainPlate
                );
            } else {
                re.addLeftPlate(
                        name,
                        widen,
                        slope,
                        heightDifference,
                        isMainPlate
                );
            }
        } else {
            if (position >= 0 && position < road.getRightPlateList().size()) {
                re.setRightPlate(
                        position,
                        name,
                        widen,
                        slope,
                        heightDifference,
                        isMainPlate
                );
            } else {
                re.addRightPlate(
                        name,
                        widen,
                        slope,
                        heightDifference,
                        isMainPlate
                );
            }
        }
    }

    public static void mirror(
            @NonNull final IRoad road,
            final int tabPosition
    ) {
        // tabPosition 0 copies left onto right, 1 copies right onto left, and any other value
        // changes nothing.
        if (tabPosition == 0) {
            // The target is cleared first, so afterwards it holds exactly the source's plates in
            // the same order, with none of its old entries.
            road.getRightPlateList().clear();

            int size = road.getLeftPlateList().size();
            for (int i = 0; i < size; i++) {
                Plate plate = road.getLeftPlateList().get(i);
                // Only name, default widen, default slope, height difference and the main flag are
                // passed to add; any other plate state is not carried over.
                road.getRightPlateList().add(
                        plate.getName(),
                        plate.getDefaultWiden(),
                        plate.getDefaultSlope(),
                        plate.getHeightDifference(),
                        plate.isMainPlate()
                );
            }
        } else if (tabPosition == 1) {
            road.getLeftPlateList().clear();
            int size = road.getRightPlateList().size();
            for (int i = 0; i < size; i++) {
                Plate plate = road.getRightPlateList().get(i);
                road.getLeftPlateList().add(
                        plate.getName(),
                        plate.getDefaultWiden(),
                        plate.getDefaultSlope(),
                        plate.getHeightDifference(),
                        plate.isMainPlate()
                );
            }
        }
    }

    //检查主板唯一性
    @NonNull
    public static SolraVoResult checkMainPlate(
            //检查失败，是否强制弹出windowTips
            final boolean showErrorTips,
            @NonNull final Road road,
            final int tabPosition,
            final int position
    ) {
        // The count covers every plate on the side, including the one being edited. The new
        // plate's own main flag is not an input; the result only says whether another plate
        // already holds the flag.
        int mainCount = 0;
        if (tabPosition == 0) {
            for (int i = 0; i < road.getLeftPlateList().size(); i++) {
                if (road.getLeftPlateList().get(i).isMainPlate()) {
                    mainCount++;
                }
            }
            // Editing an existing plate passes if that plate is itself main or none is main. With
            // left plates [A main, B], editing B (position 1) fails and editing A passes.
            if (position >= 0 && position < road.getLeftPlateList().size()) {
                if (mainCount >= 1 && !road.getLeftPlateList().get(position).isMainPlate()) {
                    if (showErrorTips) {
                        return SolraVoResult.error(SolraVoErrorCode.ONE_SIDE_JUST_ONLY_HAVE_ONE_MAIN_PLATE);
                    } else {
                        // Without tips the failure carries the plain code 1 instead of the named
                        // error code, so callers can tell the two cases apart.
                        return SolraVoResult.error(1);
                    }
                }
            } else {
                // An invalid position means a new plate, which fails as soon as any main plate
                // exists on that side.
                if (mainCount >= 1) {
                    if (showErrorTips) {
                        return SolraVoResult.error(SolraVoErrorCode.ONE_SIDE_JUST_ONLY_HAVE_ONE_MAIN_PLATE);
                    } else {
                        return SolraVoResult.error(1);
                    }
                }
            }
        } else {
            // Same rules as the left-side branch, applied to the right list.
            for (int i = 0; i < road.getRightPlateList().size(); i++) {
                if (road.getRightPlateList().get(i).isMainPlate()) {
                    mainCount++;
                }
            }
            if (position >= 0 && position < road.getRightPlateList().size()) {
                if (mainCount >= 1 && !road.getRightPlateList().get(position).isMainPlate()) {
                    if (showErrorTips) {
                        return SolraVoResult.error(SolraVoErrorCode.ONE_SIDE_JUST_ONLY_HAVE_ONE_MAIN_PLATE);
                    } else {
                        return SolraVoResult.error(1);
                    }
                }
            } else {
                if (mainCount >= 1) {
                    if (showErrorTips) {
                        return SolraVoResult.error(SolraVoErrorCode.ONE_SIDE_JUST_ONLY_HAVE_ONE_MAIN_PLATE);
                    } else {
                        return SolraVoResult.error(1);
                    }
                }
            }
        }

        return SolraVoResult.success();
    }
}
