/*
 * Builds a straight element of the horizontal alignment from two point coordinates and writes it
 * into the road through the editor. The single update method takes the direction and length from
 * the points and sets the end station to the start station plus that length. It then takes one of
 * three write paths: a manual insert at a checked position, an automatic placement into the first
 * station gap that fits, or an overwrite of the element at position. A bad manual position or
 * overlapping stations return an error before any editor call, and an insertion ahead of existing
 * elements is handed back as a callback instead of being run at once.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.horizontalcurve.XYCurveElement;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;

import static cn.fenralio.surveyor.model.util.CUtil.isGreater;
import static cn.fenralio.surveyor.model.util.CUtil.isGreaterOrEqual;
import static cn.fenralio.surveyor.model.util.CUtil.isLess;
import static cn.fenralio.surveyor.model.util.CUtil.isLessOrEqual;
import static com.solravo.utils.PointUtils.getDirectionDegrees;
import static com.solravo.utils.PointUtils.getDistance2D;

/**
 * 水平路线通过两点坐标确定直线元素的校验与写入
 * Validates and writes a horizontal alignment straight line given by two point coordinates.
 */
@Keep
public class HorXyLineUseCoordinatorUtils {
    /**
     * 终点桩号由起点桩号加两点间距离得到；桩号与相邻元素冲突时返回错误 2216，不做修改。
     * The end station is the start station plus the distance between the points. When the stations
     * overlap a neighbouring element, error 2216 is returned and nothing is changed.
     *
     * @param re 正在编辑的路线 Editor of the road being edited.
     * @param isManualInsert 是否处于插入对应位置的行为
     *                       Whether in a manual insert mode.
     * @param position 插入或修改的元素在路线数据集中的位置
     *                 Position in the route data set where the element is inserted or updated
     * @param begin_k XYLine 的起点桩号
     *                startStationNumber
     * @param begin_x 起点坐标 x
     *                startPointCoordinatesX
     * @param begin_y 起点坐标 y
     *                startPointCoordinatesY
     * @param end_x 终点坐标 x
     *              endPointCoordinatesX
     * @param end_y 终点坐标 y
     *              endPointCoordinatesY
     * @return 计算结果 Calculation result
     */
    public static HorXyUtilsResult.Result update(IRoadEditor re,
                                                 boolean isManualInsert, int position,
                                                 double begin_k, double begin_x, double begin_y, double end_x, double end_y) {
        IRoad road = re.getRoad();

        // The direction from the start point to the end point is passed to the editor as the
        // element's starting azimuth.
        double radian_angle = getDirectionDegrees(
                new BasePoint(begin_x, begin_y),
                new BasePoint(end_x, end_y));
        double length = getDistance2D(new BasePoint(begin_x, begin_y), new BasePoint(end_x, end_y));
        // Example: start (0,0), end (3,4) and begin_k 100 give a length of 5 and end_k 105; a
        // distance is never negative, so end_k never falls below begin_k.
        double end_k = begin_k + length;

        if (isManualInsert) {
            // A manual insert needs position to name an existing element, so on an empty list this
            // branch always returns the error.
            if (position < 0 || position >= road.getHorList().size()) {
                return HorXyUtilsResult.error(SolraVoErrorCode.INSERT_POSITION_INVALID);
            } else {
                if (position > 0) {
                    XYCurveElement l = road.getHorList().get(position - 1);

                    // The new line must not start before the preceding element ends.
                    if (isLess(begin_k, l.getEndPoint().getK())) {
                        return HorXyUtilsResult.error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                    }
                }

                XYCurveElement l = road.getHorList().get(position);
                // It also must not run past the start of the element now at position, which moves
                // one place later once the line is inserted.
                if (isGreater(end_k, l.getStartPoint().getK())) {
                    return HorXyUtilsResult.error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                }

                // Both radii are 0 and the final flag is true in every editor call of this class,
                // whereas HorXyLineUtils passes false.
                re.insertCurveElement(position, begin_k, end_k,
                        begin_x, begin_y, radian_angle, 0, 0,
                        true);
                // A line has no rotation, so the second flag is always false; the third flag is
                // true only on this manual path.
                return HorXyUtilsResult.success(new HorXyUtilsResult.ShouldUpdateHorList(position), false, true);
            }
        } else {
            if (position < 0 || position >= road.getHorList().size()) {
                if (!road.getHorList().isEmpty()) {
                    int mInsertPosition = -1;
                    if (isLessOrEqual(end_k, road.getHorList().get(0).getStartPoint().getK())) {
                        mInsertPosition = 0;
                    } else if (isGreaterOrEqual(begin_k, road.getHorList().get(road.getHorList().size() - 1).getEndPoint().getK())) {
                        mInsertPosition = road.getHorList().size();
                    } else {
                        for (int i = 0; i < road.getHorList().size() - 1; i++) {
                            if (isGreaterOrEqual(begin_k, road.getHorList().get(i).getEndPoint().getK())
                                    && isLessOrEqual(end_k, road.getHorList().get(i + 1).getStartPoint().getK())) {
                                mInsertPosition = i + 1;
                                break;
                            }
                        }
                    }

                    // No gap between or around the existing elements holds the line.
                    if (mInsertPosition < 0) {
                        return HorXyUtilsResult.error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                    } else if (mInsertPosition != road.getHorList().size()) {
                        int finalMInsertPosition = mInsertPosition;
                        // The insert runs only when the caller invokes this callback, so the road
                        // is left unchanged until then.
                        return HorXyUtilsResult.insert(() -> {
                            re.insertCurveElement(finalMInsertPosition, begin_k, end_k,
                                    begin_x, begin_y, radian_angle,
                                    0, 0, true);
                            return new HorXyUtilsResult.FailureState.InsertResult(new HorXyUtilsResult.ShouldUpdateHorList(finalMInsertPosition), false);
                        });
                    } else {
                        // Appending after the last element runs at once, and with no element after
                        // it, no ShouldUpdateHorList is returned.
                        re.insertCurveElement(mInsertPosition, begin_k, end_k,
                                begin_x, begin_y, radian_angle,
                                0, 0, true);
                        return HorXyUtilsResult.success(null, false, false);
                    }
                } else {
                    re.addCurveElement(begin_k, end_k,
                            begin_x, begin_y, radian_angle,
                            0, 0, true);
                    return HorXyUtilsResult.success(null, false, false);
                }
            } else {
                // An in-range position without manual insert overwrites that element and runs no
                // station check against its neighbours.
                re.setCurveElement(position, begin_k, end_k,
                        begin_x, begin_y, radian_angle,
                        0, 0, true);
                return HorXyUtilsResult.success(new HorXyUtilsResult.ShouldUpdateHorList(position), false, false);
            }
        }
    }
}
