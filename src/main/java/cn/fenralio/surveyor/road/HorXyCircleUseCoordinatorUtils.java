/*
 * Builds a circular arc for the road's horizontal XY list from a start point, an end point, a
 * radius, a side and a start chainage ks. It derives the arc's centre, its start tangent direction
 * and its length, which gives the end chainage hz. It then inserts, replaces or places the element
 * by chainage through the editor. Outcomes are HorXyUtilsResult values, and one of them carries a
 * deferred insert to be run later.
 */
package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;
import cn.fenralio.surveyor.model.horizontalcurve.XYCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.XYLineElement;
import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.PointUtils;

@Keep
public class HorXyCircleUseCoordinatorUtils {

    /*
     * 两控制点一半径 生成圆曲线
     */
    public static HorXyUtilsResult.Result update(IRoadEditor re, int position, boolean asInsertOrReplaceIfExisted,
                                                  double ks,
                                                  double xs, double ys, double xt, double yt, boolean left, double r) {
        // check
        if(r <= 0) {
            return HorXyUtilsResult.error(SolraVoErrorCode.RADIUS_CAN_NOT_EQUAL_0);
        }

        IRoad rd = re.getRoad();
        double g = PointUtils.getDistance2D(new BasePoint(xs, ys), new BasePoint(xt, yt));

        // A chord longer than the diameter fits no circle; an equal chord is allowed and gives a
        // half circle with l = 0.
        if(g > 2 * r) {
            return HorXyUtilsResult.error(SolraVoErrorCode.LENGTH_CANNOT_GREATER_THAN_DIAMETER);
        }

        double rotateAt = PointUtils.getDirectionDegrees(new BasePoint(xs, ys), new BasePoint(xt, yt));

        XYLineElement lineElement = new XYLineElement(0, g, xs, ys, rotateAt);
        // This is the centre's distance from the chord midpoint; with r 100 and chord 120, l =
        // √(10000 − 3600) = 80.
        double l = Math.sqrt(Math.pow(r, 2) - Math.pow(g/2, 2));
        // The offset sign is flipped for a left-hand arc, so the centre lands on the other side of
        // the chord.
        PointElement oc = lineElement.calXY(g/2, left ? -1 * l : l, Math.PI / 2);

        // Rotating the start-to-centre direction by +π/2 for left or −π/2 for right gives the
        // direction square to the radius at the start, which the editor receives as the start
        // direction.
        double w1 = PointUtils.getDirectionDegrees(new BasePoint(xs, ys), oc);
        double w2;
        if(left) {
            w2 = w1 + Math.PI/2;
        } else {
            w2 = w1 - Math.PI/2;
        }

        // The central angle is 2·asin(g/2r), so this is always the shorter arc; for r 100 and g
        // 120 it is 2·0.6435 = 1.287 rad, giving an arc length of 128.7 and hz = ks + 128.7.
        double ybc = Math.abs(Math.asin(g/2 / r)) * 2;
        double zh = ybc * r;

        double hz = ks + zh;

        if (asInsertOrReplaceIfExisted) {
            // 插入时校验里程是否与前后曲线重叠
            if (position >= 0 && position < rd.getHorList().size()) {
                // 加完前一曲线的 hz
                if(position > 0) {
                    XYCurveElement lastCurve = rd.getHorList().get(position - 1);
                    // The new arc must start no earlier than the previous element ends and end no
                    // later than the element now at position starts.
                    if (CUtil.isLess(ks, lastCurve.getEndPoint().getK())) {
                        return HorXyUtilsResult.error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                    }
                }
                XYCurveElement nextCurve = rd.getHorList().get(position);
                if (CUtil.isGreater(hz, nextCurve.getStartPoint().getK())) {
                    return HorXyUtilsResult.error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                }
                re.insertCurveElement(position, ks, hz, xs, ys, w2, left ? -1 * r : r, left ? -1 * r : r, true);
                return HorXyUtilsResult.success(new HorXyUtilsResult.ShouldUpdateHorList(position), false, true);
            } else {
                return HorXyUtilsResult.error(SolraVoErrorCode.INSERT_POSITION_INVALID);
            }
        } else {
            if (position >= 0 && position < rd.getHorList().size()) {
                re.setCurveElement(position, ks, hz, xs, ys, w2, left ? -1 * r : r, left ? -1 * r : r, true);
                // A follow-up list update is signalled only when the replaced element is not the
                // last one.
                return HorXyUtilsResult.success(position < rd.getHorList().size() - 1 ? new HorXyUtilsResult.ShouldUpdateHorList(position) : null, false, false);
            } else {
                // An out-of-range replace places the arc by chainage: before the first element,
                // after the last, or in the first gap between neighbours that holds ks..hz. For
                // example, with [0,100] and [200,300], an arc from 120 to 180 gets index 1.
                if(!rd.getHorList().isEmpty()) {
                    int mInsertPosition = -1;
                    if(CUtil.isLessOrEqual(hz, rd.getHorList().get(0).getStartPoint().getK())) {
                        mInsertPosition = 0;
                    } else if(CUtil.isGreaterOrEqual(ks, rd.getHorList().get(rd.getHorList().size() - 1).getEndPoint().getK())) {
                        mInsertPosition = rd.getHorList().size();
                    } else {
                        for(int i = 0; i < rd.getHorList().size() - 1; i++) {
                            if (CUtil.isGreaterOrEqual(ks, rd.getHorList().get(i).getEndPoint().getK())
                                    && CUtil.isLessOrEqual(hz, rd.getHorList().get(i + 1).getStartPoint().getK())) {
                                mInsertPosition = i + 1;
                                break;
                            }
                        }
                    }
                    if(mInsertPosition >= 0) {
                        if(mInsertPosition != rd.getHorList().size()) {
                            int finalMInsertPosition = mInsertPosition;
                            // A placement inside the list is not applied now; the returned action
                            // performs the insert when run, using a final copy of the index for
                            // the lambda.
                            return HorXyUtilsResult.insert(() -> {
                                re.insertCurveElement(finalMInsertPosition, ks, hz, xs, ys, w2, left ? -1 * r : r, left ? -1 * r : r, true);
                                return new HorXyUtilsResult.FailureState.InsertResult(new HorXyUtilsResult.ShouldUpdateHorList(finalMInsertPosition), false);
                            });
                        } else {
                            re.insertCurveElement(mInsertPosition, ks, hz, xs, ys, w2, left ? -1 * r : r, left ? -1 * r : r, true);
                            return HorXyUtilsResult.success(null, false, false);
                        }
                    } else {
                        return HorXyUtilsResult.error(SolraVoErrorCode.K_CAN_NOT_OVERLAP);
                    }
                } else {
                    re.addCurveElement(ks, hz, xs, ys, w2, left ? -1 * r : r, left ? -1 * r : r, true);
                    return HorXyUtilsResult.success(null, false, false);
                }
            }
        }
    }
}
