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

/**
 * 水平路线直线元素的校验与写入
 * Validates and writes a horizontal alignment straight line element.
 */
@Keep
public class HorXyLineUtils {

    /**
     *
     * @param re 正在编辑的路线 Editor of the road being edited.
     * @param isManualInsert 是否处于插入对应位置的行为
     *                       Whether in a manual insert mode.
     * @param position 插入或修改的元素在路线数据集中的位置
     *                 Position in the route data set where the element is inserted or updated
     * @param beginK XYLine 的起点桩号
     *               startStationNumber
     * @param endK XYLine 的终点桩号
     *              endStationNumber
     * @param beginX 起点坐标 x
     *              startPointCoordinatesX
     * @param beginY 起点坐标 y
     *              startPointCoordinatesY
     * @param d 方位角 d°
     *          Azimuth angle d°
     * @param m 方位角 m'
     *          Azimuth angle m'
     * @param s 方位角 s"
     *          Azimuth angle s"
     * @return 直线计算结果 Calculation result
     */
    public static HorXyUtilsResult.Result update(IRoadEditor re,
                                         boolean isManualInsert, int position,
                                         double beginK, double endK,
                                         double beginX, double beginY, double d,
                                         double m, double s) {
        // Each part of the azimuth is range-checked separately, with its own error code: degrees
        // in [0, 360), minutes and seconds in [0, 60).
        if (d < 0 || d >= 360) return HorXyUtilsResult.error(SolraVoErrorCode.ANGLE_D_MUST_BETWEEN_0_360);
        if (m < 0 || m >= 60) return HorXyUtilsResult.error(SolraVoErrorCode.ANGLE_M_MUST_BETWEEN_0_60);
        if (s < 0 || s >= 60) return HorXyUtilsResult.error(SolraVoErrorCode.ANGLE_S_MUST_BETWEEN_0_60);
        // Degrees, minutes and seconds to radians. For example, 90° 15' 36" is 90.26°, about
        // 1.5754 rad.
        double radian_angle = (d + m / 60 + s / 3600) * Math.PI / 180;
        return update(re, isManualInsert, position,
                beginK, endK,
                beginX, beginY, radian_angle);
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
     * @param beginK XYLine 的起点桩号
     *               startStationNumber
     * @param endK XYLine 的终点桩号
     *              endStationNumber
     * @param beginX 起点坐标 x
     *              startPointCoordinatesX
     * @param beginY 起点坐标 y
     *              startPointCoordinatesY
     * @param radianAngle 方位角 弧度
     *                    Azimuth angle in radian
     * @return 直线计算结果 Calculation result
     */
    public static HorXyUtilsResult.Result update(IRoadEditor re,
                                                 boolean isManualInsert, int position,
                                                 double beginK, double endK,
                                                 double beginX, double beginY, double radianAngle) {
        // Equal stations are rejected too, so the line always has positive length. Nothing is read
        // from the road before this.
        if (beginK >= endK) {
            return HorXyUtilsResult.error(SolraVoErrorCode.END_K_HAVE_TO_BIGGER_THAN_BEGIN_K);
        }

        IRoad road = re.getRoad();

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

                // The element now at `position` becomes the successor after insertion. The end may
                // touch its start but not pass it.
                XYCurveElement l = road.getHorList().get(position);
                if (isGreater(endK, l.getStartPoint().getK())) {
                    return HorXyUtilsResult.error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                }


                // Both radii are 0, which marks a straight line. The last argument is false.
                re.insertCurveElement(position, beginK, endK,
                        beginX, beginY, radianAngle,
                        0, 0,
                        false);
                // A straight line never turns, so the rotation flag is always false. Only this
                // manual path passes true as the third argument.
                return HorXyUtilsResult.success(new HorXyUtilsResult.ShouldUpdateHorList(position), false, true);
            }
        } else {
            // An out-of-range position means "add a new element". The slot is found from the
            // stations.
            if (position < 0 || position >= road.getHorList().size()) {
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
                        // Only adjacent pairs i and i + 1 are compared, so the search relies on
                        // the list being ordered by station. The first gap holding the whole span
                        // wins.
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
                        int insertPosition = mInsertPosition;
                        // Inserting before existing elements is deferred. Nothing is written until
                        // the returned action runs.
                        return HorXyUtilsResult.insert(() -> {
                            re.insertCurveElement(insertPosition, beginK, endK,
                                    beginX, beginY, radianAngle,
                                    0, 0,
                                    false);
                            return new HorXyUtilsResult.FailureState.InsertResult(new HorXyUtilsResult.ShouldUpdateHorList(insertPosition), false);
                        });
                    } else {
                        // Appending after the last element writes at once. Nothing follows, so no
                        // list position is returned.
                        re.insertCurveElement(mInsertPosition, beginK, endK,
                                beginX, beginY, radianAngle,
                                0, 0,
                                false);
                        return HorXyUtilsResult.success(null, false, false);
                    }
                } else {
                    // With an empty list the line is simply added.
                    re.addCurveElement(beginK, endK,
                            beginX, beginY, radianAngle,
                            0, 0,
                            false);
                    return HorXyUtilsResult.success(null, false, false);
                }
            } else {
                // An in-range position overwrites that element in place. Its stations are not
                // checked against the neighbours.
                re.setCurveElement(position, beginK, endK,
                        beginX, beginY, radianAngle,
                        0, 0,
                        false);
                // The position is returned only when elements follow it. Editing the last element
                // gives null.
                return HorXyUtilsResult.success(position < road.getHorList().size() - 1 ? new HorXyUtilsResult.ShouldUpdateHorList(position) : null, false, false);
            }
        }
    }
}
