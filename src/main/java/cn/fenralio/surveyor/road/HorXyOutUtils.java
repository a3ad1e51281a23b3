package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.horizontalcurve.XYCurveElement;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;

import static cn.fenralio.surveyor.model.util.CUtil.isGreater;
import static cn.fenralio.surveyor.model.util.CUtil.isGreaterOrEqual;
import static cn.fenralio.surveyor.model.util.CUtil.isLess;
import static cn.fenralio.surveyor.model.util.CUtil.isLessOrEqual;
import static java.lang.Math.PI;
import static java.lang.Math.abs;

/**
 * 水平路线元素（起点半径 R，终点半径 0）的校验与写入
 * Validates and writes a horizontal alignment element whose radius goes from R at the start to 0 at the end.
 */
@Keep
public class HorXyOutUtils {
    /**
     * @param re 正在编辑的路线 Editor of the road being edited.
     * @param isManualInsert 是否处于插入对应位置的行为
     *                       Whether in a manual insert mode.
     * @param position 插入或修改的元素在路线数据集中的位置
     *                 Position in the route data set where the element is inserted or updated
     * @param begin_k XYCE 的起点桩号 startStationNumber
     * @param end_k XYCE 的终点桩号 endStationNumber
     * @param begin_x 起点 x
     * @param begin_y 起点 y
     * @param d 方位角 d°
     *          Azimuth angle d°
     * @param m 方位角 m'
     *          Azimuth angle m'
     * @param s 方位角 s"
     *          Azimuth angle s"
     * @param r R 半径
     * @param left 为真时左偏，半径取负值
     *             When true, the curve turns left and the radius is negated
     * @return 计算结果 Calculation result
     */
    public static HorXyUtilsResult.Result update(IRoadEditor re,
                                                 boolean isManualInsert, int position,
                                                 double begin_k, double end_k,
                                                 double begin_x, double begin_y,
                                                 double d, double m, double s, double r, boolean left) {
        // Each part of the azimuth is range-checked separately, with its own error code: degrees
        // in [0, 360), minutes and seconds in [0, 60).
        if (d < 0 || d >= 360) return HorXyUtilsResult.error(SolraVoErrorCode.ANGLE_D_MUST_BETWEEN_0_360);
        if (m < 0 || m >= 60) return HorXyUtilsResult.error(SolraVoErrorCode.ANGLE_M_MUST_BETWEEN_0_60);
        if (s < 0 || s >= 60) return HorXyUtilsResult.error(SolraVoErrorCode.ANGLE_S_MUST_BETWEEN_0_60);
        // Degrees, minutes and seconds to radians. For example, 45° 0' 0" gives 45 × π / 180 ≈
        // 0.7854 rad.
        double radian_angle = (d + m / 60 + s / 3600) * Math.PI / 180;
        // The argument order differs from the inner-spiral helper: the angle comes before r and
        // left.
        return HorXyOutUtils.update(re, isManualInsert, position, begin_k, end_k, begin_x, begin_y, radian_angle, r, left);
    }

    /**
     * 桩号与相邻元素冲突时返回错误 2216，不做修改。
     * When the stations overlap a neighbouring element, error 2216 is returned and nothing is changed.
     *
     * @param re 正在编辑的路线 Editor of the road being edited.
     * @param isManualInsert 是否处于插入对应位置的行为
     *                       Whether in a manual insert mode.
     * @param position 插入或修改的元素在路线数据集中的位置
     *                 Position in the route data set where the element is inserted or updated
     * @param beginK XYCE 的起点桩号 startStationNumber
     * @param endK XYCE 的终点桩号 endStationNumber
     * @param beginX 起点 x
     * @param beginY 起点 y
     * @param radianAngle 起点处的方位角（弧度）
     *                    Azimuth angle at the starting point, in radians
     * @param r R 半径
     * @param left 为真时左偏，半径取负值
     *             When true, the curve turns left and the radius is negated
     * @return 计算结果 Calculation result
     */
    public static HorXyUtilsResult.Result update(IRoadEditor re,
                                                 boolean isManualInsert, int position,
                                                 double beginK, double endK,
                                                 double beginX, double beginY,
                                                 double radianAngle, double r, boolean left) {
        // The radius is checked before the stations, so input bad in both ways reports 2234.
        // Direction comes only from `left`, so a negative r is an error.
        if (r <= 0) return HorXyUtilsResult.error(SolraVoErrorCode.RADIUS_CAN_NOT_EQUAL_0);
        // Equal stations are rejected too, so the element always has positive length.
        if (beginK >= endK) return HorXyUtilsResult.error(SolraVoErrorCode.END_K_HAVE_TO_BIGGER_THAN_BEGIN_K);

        IRoad road = re.getRoad();

        // Length / (2r). It sets the rotation flag when it exceeds 2π. For example, length 300 and
        // r 20 give 7.5 > 6.283, so the flag is true. Length 100 and r 20 give 2.5, so it is
        // false.
        double angleRotate3 = abs((endK - beginK) / 2 / r);
        if (isManualInsert) {
            // Manual insert needs an existing index. Appending at size() is refused with 2218 in
            // this mode.
            if (position < 0 || position >= road.getHorList().size()) {
                return HorXyUtilsResult.error(SolraVoErrorCode.INSERT_POSITION_INVALID);
            } else {
                // Position 0 has no predecessor, so only the following element is checked.
                if (position > 0) {
                    XYCurveElement l = road.getHorList().get(position - 1);

                    // The start may equal the predecessor's end station exactly. Only an overlap
                    // fails.
                    if (isLess(beginK, l.getEndPoint().getK())) {
                        return HorXyUtilsResult.error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                    }
                }

                // The element now at `position` becomes the successor. The new end may touch its
                // start but not pass it.
                XYCurveElement l = road.getHorList().get(position);
                if (isGreater(endK, l.getStartPoint().getK())) {
                    return HorXyUtilsResult.error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                }

                // The start radius is r, negated for a left turn, and the end radius is 0. This is
                // the mirror of the inner-spiral helper.
                re.insertCurveElement(position, beginK, endK,
                        beginX, beginY, radianAngle,
                        left ? -1 * r : r, 0,
                        false);
                // Only the manual-insert path passes true as the third argument.
                return HorXyUtilsResult.success(new HorXyUtilsResult.ShouldUpdateHorList(position), angleRotate3 > 2 * PI, true);
            }
        } else {
            // An out-of-range position means "add a new element". The slot is found from the
            // stations.
            if (position < 0 || position >= road.getHorList().size()) {
                // There can be three situations:
                // (1) Before the first curve element.
                // (2) After the last curve element
                // (3) between n, and n+1 elements.
                if (!road.getHorList().isEmpty()) {
                    // -1 means no gap has been found yet.
                    int mInsertPosition = -1;
                    // The whole span lies at or before the first element's start station.
                    if (isLessOrEqual(endK, road.getHorList().get(0).getStartPoint().getK())) {
                        mInsertPosition = 0;
                    } else if (isGreaterOrEqual(beginK, road.getHorList().get(road.getHorList().size() - 1).getEndPoint().getK())) {
                        // The span starts at or after the last element's end station. A slot equal
                        // to size() means append.
                        mInsertPosition = road.getHorList().size();
                    } else {
                        // Only adjacent pairs are compared, so the search relies on the list being
                        // ordered by station. The first gap holding the whole span wins.
                        for (int i = 0; i < road.getHorList().size() - 1; i++) {
                            if (isGreaterOrEqual(beginK, road.getHorList().get(i).getEndPoint().getK())
                                    && isLessOrEqual(endK, road.getHorList().get(i + 1).getStartPoint().getK())) {
                                mInsertPosition = i + 1;
                                break;
                            }
                        }
                    }

                    // The span overlaps an element or fits no gap, so the list is left unchanged.
                    if (mInsertPosition < 0) {
                        return HorXyUtilsResult.error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                    } else if (mInsertPosition != road.getHorList().size()) {

                        // Convert the old position to a finalized variable
                        // in order to let it passed into the lambda based function.
                        int finalMInsertPosition = mInsertPosition;
                        // Inserting before existing elements is deferred. Nothing is written until
                        // the returned action runs, and that action reports the slot and the flag.
                        return HorXyUtilsResult.insert(() -> {
                            re.insertCurveElement(finalMInsertPosition, beginK, endK,
                                    beginX, beginY, radianAngle,
                                    left ? -1 * r : r, 0,
                                    false);
                            return new HorXyUtilsResult.FailureState.InsertResult(new HorXyUtilsResult.ShouldUpdateHorList(finalMInsertPosition), angleRotate3 > 2 * PI);
                        });
                    } else {
                        // Appending after the last element writes at once and returns no list
                        // position.
                        re.insertCurveElement(mInsertPosition, beginK, endK,
                                beginX, beginY, radianAngle,
                                left ? -1 * r : r, 0,
                                false);
                        return HorXyUtilsResult.success(null, angleRotate3 > 2 * PI, false);
                    }
                } else {
                    // With an empty list the element is simply added.
                    re.addCurveElement(beginK, endK,
                            beginX, beginY, radianAngle,
                            left ? -1 * r : r, 0,
                            false);
                    return HorXyUtilsResult.success(null, angleRotate3 > 2 * PI, false);
                }
            } else {
                // An in-range position overwrites that element in place. Its stations are not
                // checked against the neighbours.
                re.setCurveElement(position, beginK, endK,
                        beginX, beginY, radianAngle,
                        left ? -1 * r : r, 0,
                        false);
                // The position is returned only when elements follow it. Editing the last element
                // gives null.
                return HorXyUtilsResult.success(position < road.getHorList().size() - 1 ? new HorXyUtilsResult.ShouldUpdateHorList(position) : null, angleRotate3 > 2 * PI, false);
            }
        }
    }
}
