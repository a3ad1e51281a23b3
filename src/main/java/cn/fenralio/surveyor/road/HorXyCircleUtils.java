/*
 * Puts a circular arc into the road's horizontal XY list, given by begin and end chainage, a start
 * point, a direction angle, a radius and a side. The degree-minute-second overload checks the
 * angle, converts it to radians and calls the radian overload. That overload validates the radius
 * and chainage order, then follows the same insert, replace and place-by-chainage rules as the
 * two-point circle utility. Each success also reports whether the arc turns through more than a
 * full circle.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.horizontalcurve.XYCurveElement;
import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;

@Keep
public class HorXyCircleUtils {

    public static HorXyUtilsResult.Result update(IRoadEditor re, int position, boolean asInsertOrReplaceIfExisted, double begin_k, double end_k, double intersectionAngle, double begin_x, double begin_y, boolean left, double r) {
        if(r <= 0) {
            return HorXyUtilsResult.error(SolraVoErrorCode.RADIUS_CAN_NOT_EQUAL_0);
        }

        // Equal chainages are rejected as well, so the arc length end_k − begin_k is positive from
        // here on.
        if(begin_k >= end_k) {
            return HorXyUtilsResult.error(SolraVoErrorCode.END_K_HAVE_TO_BIGGER_THAN_BEGIN_K);
        }

        IRoad rd = re.getRoad();

        // Passed unchanged as the direction argument of each editor call below.
        double radian_angle = intersectionAngle;
        // The turned angle in radians is arc length over radius; r 50 over chainage 0 to 400 gives
        // 8 rad, which is above 2π ≈ 6.283, so the full-circle flag is set.
        double angleRotate = Math.abs((end_k - begin_k) / r);

        if (asInsertOrReplaceIfExisted) {
            // 插入时校验里程是否与前后曲线重叠
            if (position >= 0 && position < rd.getHorList().size()) {
                // 加完前一曲线的 hz
                if(position > 0) {
                    XYCurveElement lastCurve = rd.getHorList().get(position - 1);
                    // Overlap checks work as in the two-point utility: the arc starts no earlier
                    // than the previous end and ends no later than the next start.
                    if (CUtil.isLess(begin_k, lastCurve.getEndPoint().getK())) {
                        return HorXyUtilsResult.error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                    }
                }
                XYCurveElement nextCurve = rd.getHorList().get(position);
                if (CUtil.isGreater(end_k, nextCurve.getStartPoint().getK())) {
                    return HorXyUtilsResult.error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                }
                // The sign of r carries the side: it is negative for a left-hand arc.
                re.insertCurveElement(position, begin_k, end_k, begin_x, begin_y, radian_angle, left ? -1 * r : r, left ? -1 * r : r, false);
                return HorXyUtilsResult.success(new HorXyUtilsResult.ShouldUpdateHorList(position), angleRotate > 2 * Math.PI, true);
            } else {
                return HorXyUtilsResult.error(SolraVoErrorCode.INSERT_POSITION_INVALID);
            }
        } else {
            if (position >= 0 && position < rd.getHorList().size()) {
                re.setCurveElement(position, begin_k, end_k, begin_x, begin_y, radian_angle, left ? -1 * r : r, left ? -1 * r : r, false);
                return HorXyUtilsResult.success(position < rd.getHorList().size() - 1 ? new HorXyUtilsResult.ShouldUpdateHorList(position) : null, angleRotate > 2 * Math.PI, false);
            } else {
                if(!rd.getHorList().isEmpty()) {
                    int mInsertPosition = -1;
                    // An out-of-range replace picks an index by chainage: before the first
                    // element, after the last, or in the first gap that fits; no fit gives an
                    // overlap error.
                    if(CUtil.isLessOrEqual(end_k, rd.getHorList().get(0).getStartPoint().getK())) {
                        mInsertPosition = 0;
                    } else if(CUtil.isGreaterOrEqual(begin_k, rd.getHorList().get(rd.getHorList().size() - 1).getEndPoint().getK())) {
                        mInsertPosition = rd.getHorList().size();
                    } else {
                        for(int i = 0; i < rd.getHorList().size() - 1; i++) {
                            if (CUtil.isGreaterOrEqual(begin_k, rd.getHorList().get(i).getEndPoint().getK())
                                    && CUtil.isLessOrEqual(end_k, rd.getHorList().get(i + 1).getStartPoint().getK())) {
                                mInsertPosition = i + 1;
                                break;
                            }
                        }
                    }
                    if(mInsertPosition >= 0) {
                        if(mInsertPosition != rd.getHorList().size()) {
                            int finalMInsertPosition = mInsertPosition;
                            // Inside the list the insert is deferred into the returned action,
                            // which also carries the full-circle flag.
                            return HorXyUtilsResult.insert(() -> {
                                re.insertCurveElement(finalMInsertPosition, begin_k, end_k, begin_x, begin_y, radian_angle, left ? -1 * r : r, left ? -1 * r : r, false);
                                return new HorXyUtilsResult.FailureState.InsertResult(new HorXyUtilsResult.ShouldUpdateHorList(finalMInsertPosition), angleRotate > 2 * Math.PI);
                            });
                        } else {
                            re.insertCurveElement(mInsertPosition, begin_k, end_k, begin_x, begin_y, radian_angle, left ? -1 * r : r, left ? -1 * r : r, false);
                            return HorXyUtilsResult.success(null, angleRotate > 2 * Math.PI, false);
                        }
                    } else {
                        return HorXyUtilsResult.error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                    }
                } else {
                    // An empty list takes the arc directly.
                    re.addCurveElement(begin_k, end_k, begin_x, begin_y, radian_angle, left ? -1 * r : r, left ? -1 * r : r, false);
                    return HorXyUtilsResult.success(null, angleRotate > 2 * Math.PI, false);
                }
            }
        }
    }

    public static HorXyUtilsResult.Result update(IRoadEditor re, int position, boolean asInsertOrReplaceIfExisted, double begin_k, double end_k, double d, double m, double s, double begin_x, double begin_y, boolean left, double r) {
        // Only ranges are checked: degrees must be in [0, 360), and minutes and seconds in [0,
        // 60).
        if(d < 0 || d >= 360) {
            return HorXyUtilsResult.error(SolraVoErrorCode.ANGLE_D_MUST_BETWEEN_0_360);
        }
        if(m < 0 || m >= 60) {
            return HorXyUtilsResult.error(SolraVoErrorCode.ANGLE_M_MUST_BETWEEN_0_60);
        }
        if(s < 0 || s >= 60) {
            return HorXyUtilsResult.error(SolraVoErrorCode.ANGLE_S_MUST_BETWEEN_0_60);
        }

        // degrees, minutes, seconds to radians
        double intersectionAngle = (d + m / 60 + s / 3600) * Math.PI / 180;

        // Example: 45° 30′ 0″ is 45.5°, which becomes 45.5·π/180 ≈ 0.7941 rad.
        return HorXyCircleUtils.update(re, position, asInsertOrReplaceIfExisted, begin_k, end_k, intersectionAngle, begin_x, begin_y, left, r);
    }
}
