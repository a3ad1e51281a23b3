/*
 * Splits compound horizontal curve elements, a five-curve JD or a virtual intersection (XJD), into
 * two ordinary JD curve elements named with -1 and -2 suffixes. Each split method builds a
 * throwaway JD road holding a begin point, the compound element and an end point, runs
 * RoadEditor.check_Cal4JD on it, and reads one point on the computed curve with its tangent
 * direction. That tangent line is intersected with the two incoming and outgoing tangent lines,
 * and the intersections become the coordinates of the new JD points. Any failed lookup or missing
 * intersection returns an empty list. splitXJD2JD skips the geometry and only packs given values.
 */
package com.solravo.road;

import androidx.annotation.NonNull;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.JDCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDFiveCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;
import cn.fenralio.surveyor.model.horizontalcurve.XJDCurveElement;

import com.solravo.utils.IdUtils;
import com.solravo.utils.PointUtils;
import com.solravo.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only static methods with no fields; each call builds its own temporary Road with a fresh
 * UUID, so calls share no state.
 */
public class JdElementUtils {

    /**
     * 拆分五心曲线
     */
    @NonNull
    public static List<JDCurveElement> splitJDFive(String jdName, double lastX, double lastY, double jdFiveX, double jdFiveY, double nextX, double nextY,
                                                   double ls1, double ls2, double ls3, double lc1, double lc2, double R1, double R2, double A1, double A3, double lastR, double nextR) {
        // Every early exit returns this list while it is still empty, never null, so callers must
        // check its size.
        List<JDCurveElement> result = new ArrayList<>();
        Road road = new Road(Road.ROAD_TYPE_JD, "tempRoad", IdUtils.getUUID(), "K", 0, 0d);
        // Index 0 of the JD list is the begin point, so the five-curve element sits at index 1, or
        // at index 2 when a preceding curve is added first.
        int jdFiveIndex = 1;
        road.getJdHorList().addBeginPoint(0, lastX, lastY);
        // The preceding curve is placed at the same coordinates as the begin point, with zero
        // transition values and only lastR set.
        if(lastR > 0) {// 存在前一曲线
            road.getJdHorList().addCurveElement("tempJD", lastX, lastY, 0, 0, 0, 0, lastR);
            jdFiveIndex = 2;
        }
        road.getJdHorList().addFiveCurveElement("tempFiveJD",
                jdFiveX, jdFiveY, ls1, ls2, ls3, lc1, lc2, R1, R2, A1, A3);
        // This curve comes after the five-curve element, so it does not change jdFiveIndex.
        if(nextR > 0) {// 存在后一曲线
            road.getJdHorList().addCurveElement("tempJD", nextX, nextY, 0, 0, 0, 0, nextR);
        }
        road.getJdHorList().addEndPoint(nextX, nextY);
        RoadEditor re = new RoadEditor(road);
        // The YH/HY points read below are results of this calculation on the temporary road.
        re.check_Cal4JD();
        // dynamic_cast returns null when the element at that index is not a five-curve element;
        // the method then returns the empty list.
        JDFiveCurveElement tempJdFive = JDFiveCurveElement.dynamic_cast(road.getJdHorList().get(jdFiveIndex));
        if(tempJdFive == null) return result;
        PointElement gqPoint;
        // The split point is where the two arcs meet: for R1 800 and R2 500 it takes the end of
        // the first arc (YH_Point1), otherwise the start of the second arc (HY_Point2).
        if(R1 > R2) {
            gqPoint = tempJdFive.getYH_Point1();
        } else {
            gqPoint = tempJdFive.getHY_Point2();
        }
        // Stops with an empty list when the split point fails ValidateUtil's check.
        if(ValidateUtil.inValidate(gqPoint)) return result;
        // 公切点沿切线方向延伸1米
        BasePoint gqPlusOneMeterPoint =  new BasePoint(gqPoint.getX() + Math.cos(gqPoint.getDirAngle()), gqPoint.getY() + Math.sin(gqPoint.getDirAngle()));
        // 求两个交点
        BasePoint crossPoint1 = PointUtils.getCrossPoint(new BasePoint(jdFiveX, jdFiveY), new BasePoint(lastX, lastY), gqPoint, gqPlusOneMeterPoint, false);
        if(crossPoint1 == null) return result;
        // The crossing with the outgoing tangent through jdFive and next becomes jd2; a null
        // crossing means no intersection and gives an empty list.
        BasePoint crossPoint2 = PointUtils.getCrossPoint(new BasePoint(jdFiveX, jdFiveY), new BasePoint(nextX, nextY), gqPoint, gqPlusOneMeterPoint, false);
        if(crossPoint2 == null) return result;
        // 生成新的两条JD曲线
        JDCurveElement jd1 = new JDCurveElement();
        JDCurveElement jd2 = new JDCurveElement();
        jd1.setName(jdName + "-1");
        // jd1 keeps the first arc and its entry transition, and jd2 keeps the second arc with the
        // third transition (Ls3, A3) as its exit.
        jd1.setR(tempJdFive.getR1());
        jd1.setLs1(tempJdFive.getLs1());
        jd1.setA1(tempJdFive.getA1());
        jd1.setX(crossPoint1.getX());
        jd1.setY(crossPoint1.getY());
        jd2.setName(jdName + "-2");
        jd2.setR(tempJdFive.getR2());
        jd2.setLs2(tempJdFive.getLs3());
        jd2.setA2(tempJdFive.getA3());
        jd2.setX(crossPoint2.getX());
        jd2.setY(crossPoint2.getY());
        // Ls comes from tempJdFive.getLs2(), while A is computed from the ls2 argument as
        // sqrt(|R1·R2/(R1−R2)·ls2|); for R1 600, R2 300 and ls2 50 that is sqrt(600·50) ≈ 173.2.
        if(R1 > R2) {
            // 中间缓和曲线归入第二条曲线
            jd1.setLs2(0);
            jd1.setA2(0);
            jd2.setLs1(tempJdFive.getLs2());
            jd2.setA1(Math.sqrt(Math.abs(R2 * R1 / (R1 - R2) * ls2)));
        } else {
            // 中间缓和曲线归入第一条曲线
            jd1.setLs2(tempJdFive.getLs2());
            // Same formula with the radius difference reversed; the middle transition becomes
            // jd1's exit and jd2 gets no entry transition.
            jd1.setA2(Math.sqrt(Math.abs(R2 * R1 / (R2 - R1) * ls2)));
            jd2.setLs1(0);
            jd2.setA1(0);
        }
        result.add(jd1);
        result.add(jd2);
        return result;
    }

    /**
     * 拆分虚交：由相邻交点和虚交点生成
     *
     * @param xjdPosition 决定两个辅助虚交点的生成方式
     */
    @NonNull
    public static List<JDCurveElement> splitXjdByNearJdAndXjd(String jdName, double lastX, double lastY, double xjdX, double xjdY,
                                                   double nextX, double nextY,
                                                   double ls1, double ls2, double A1, double A2, double R, double correctLc, int xjdPosition) {
        // Empty on any failed step below, never null.
        List<JDCurveElement> result = new ArrayList<>();
        // 生成辅助虚交点
        double xjd1X = 0, xjd1Y = 0, xjd2X = 0, xjd2Y = 0;
        // Every case keeps xjd1 on the line through last and xjd and xjd2 on the line through xjd
        // and next; only the position along each line changes. With last (0, 0) and xjd (100, 0),
        // case 1 puts xjd1 at (400, 0), case 2 at (−300, 0), and case 4 at the midpoint (50, 0).
        switch (xjdPosition) {
            case 1:
                xjd1X = xjdX + 3 * (xjdX - lastX);
                xjd1Y = xjdY + 3 * (xjdY - lastY);
                xjd2X = nextX + 3 * (nextX - xjdX);
                xjd2Y = nextY + 3 * (nextY - xjdY);
                break;
            case 2:
                xjd1X = lastX + 3 * (lastX - xjdX);
                xjd1Y = lastY + 3 * (lastY - xjdY);
                xjd2X = xjdX + 3 * (xjdX - nextX);
                xjd2Y = xjdY + 3 * (xjdY - nextY);
                break;
            case 3:
                xjd1X = xjdX + 3 * (xjdX - lastX);
                xjd1Y = xjdY + 3 * (xjdY - lastY);
                xjd2X = xjdX + 3 * (xjdX - nextX);
                xjd2Y = xjdY + 3 * (xjdY - nextY);
                break;
            case 4:
                xjd1X = (xjdX + lastX) / 2;
                xjd1Y = (xjdY + lastY) / 2;
                xjd2X = (xjdX + nextX) / 2;
                xjd2Y = (xjdY + nextY) / 2;
                break;
            default:
                xjd1X = lastX + 3 * (lastX - xjdX);
                xjd1Y = lastY + 3 * (lastY - xjdY);
                xjd2X = nextX + 3 * (nextX - xjdX);
                xjd2Y = nextY + 3 * (nextY - xjdY);
                break;
        }
        // 临时生成曲线
        Road road = new Road(Road.ROAD_TYPE_JD, "tempRoad", IdUtils.getUUID(), "K", 0, 0d);
        road.getJdHorList().addBeginPoint(0, lastX, lastY);
        road.getJdHorList().addXJDCurveElement("tempXJD",
                xjd1X, xjd1Y, xjd2X, xjd2Y, ls1, ls2, A1, A2, R, correctLc);
        road.getJdHorList().addEndPoint(nextX, nextY);
        RoadEditor re = new RoadEditor(road);
        re.check_Cal4JD();
        // Index 1 because only the begin point precedes the XJD element.
        XJDCurveElement tempXJD = XJDCurveElement.dynamic_cast(road.getJdHorList().get(1));
        if(tempXJD == null) return result;
        // Reads the curve's middle point at QZK with offset distance 0; its getDirAngle gives the
        // tangent direction used for splitting.
        PointElement qzPoint = re.continueKInMetre2XY(tempXJD.getQZK(), 0, Math.PI / 2);
        if(ValidateUtil.inValidate(qzPoint)) return result;
        // 曲中点沿切线方向延伸1米
        BasePoint qzPlusOneMeterPoint =  new BasePoint(qzPoint.getX() + Math.cos(qzPoint.getDirAngle()), qzPoint.getY() + Math.sin(qzPoint.getDirAngle()));
        // 求两个交点
        BasePoint crossPoint1 = PointUtils.getCrossPoint(new BasePoint(xjdX, xjdY), new BasePoint(xjd1X, xjd1Y), qzPoint, qzPlusOneMeterPoint, false);
        if(crossPoint1 == null) return result;
        BasePoint crossPoint2 = PointUtils.getCrossPoint(new BasePoint(xjdX, xjdY), new BasePoint(xjd2X, xjd2Y), qzPoint, qzPlusOneMeterPoint, false);
        if(crossPoint2 == null) return result;
        // 生成新的两条JD曲线
        JDCurveElement xjd1 = new JDCurveElement();
        // Both new elements share radius R; the first keeps only the entry transition (Ls1, A1)
        // and the second only the exit transition (Ls2, A2).
        xjd1.setName(jdName + "-1");
        xjd1.setR(tempXJD.getR());
        xjd1.setLs1(tempXJD.getLs1());
        xjd1.setLs2(0);
        xjd1.setA1(tempXJD.getA1());
        xjd1.setA2(0);
        xjd1.setX(crossPoint1.getX());
        xjd1.setY(crossPoint1.getY());
        result.add(xjd1);
        JDCurveElement xjd2 = new JDCurveElement();
        xjd2.setName(jdName + "-2");
        xjd2.setR(tempXJD.getR());
        xjd2.setLs1(0);
        xjd2.setLs2(tempXJD.getLs2());
        xjd2.setA1(0);
        xjd2.setA2(tempXJD.getA2());
        xjd2.setX(crossPoint2.getX());
        xjd2.setY(crossPoint2.getY());
        result.add(xjd2);
        return result;
    }

    /**
     * 拆分虚交：由虚交点和两个拆分后的交点生成
     */
    @NonNull
    public static List<JDCurveElement> splitXjdBySplitJdAndXjd(String jdName, double xjdX, double xjdY, double xjd1X, double xjd1Y,
                                                    double xjd2X, double xjd2Y,
                                                    double ls1, double ls2, double A1, double A2, double R, double correctLc) {
        // Empty on any failed step below, never null.
        List<JDCurveElement> result = new ArrayList<>();
        // 临时生成曲线
        Road road = new Road(Road.ROAD_TYPE_JD, "tempRoad", IdUtils.getUUID(), "K", 0, 0d);
        // Begin and end points are both at the virtual intersection, and the XJD element is built
        // directly from the two given split points.
        road.getJdHorList().addBeginPoint(0, xjdX, xjdY);
        road.getJdHorList().addXJDCurveElement("tempXJD",
                xjd1X, xjd1Y, xjd2X, xjd2Y, ls1, ls2, A1, A2, R, correctLc);
        road.getJdHorList().addEndPoint(xjdX, xjdY);
        RoadEditor re = new RoadEditor(road);
        re.check_Cal4JD();
        XJDCurveElement tempXJD = XJDCurveElement.dynamic_cast(road.getJdHorList().get(1));
        if(tempXJD == null) return result;
        PointElement qzPoint = re.continueKInMetre2XY(tempXJD.getQZK(), 0, Math.PI / 2);
        if(ValidateUtil.inValidate(qzPoint)) return result;
        // 曲中点沿切线方向延伸1米
        BasePoint qzPlusOneMeterPoint =  new BasePoint(qzPoint.getX() + Math.cos(qzPoint.getDirAngle()), qzPoint.getY() + Math.sin(qzPoint.getDirAngle()));
        // 求两个交点
        BasePoint crossPoint1 = PointUtils.getCrossPoint(new BasePoint(xjdX, xjdY), new BasePoint(xjd1X, xjd1Y), qzPoint, qzPlusOneMeterPoint, false);
        if(crossPoint1 == null) return result;
        BasePoint crossPoint2 = PointUtils.getCrossPoint(new BasePoint(xjdX, xjdY), new BasePoint(xjd2X, xjd2Y), qzPoint, qzPlusOneMeterPoint, false);
        if(crossPoint2 == null) return result;
        // 生成新的两条JD曲线
        JDCurveElement xjd1 = new JDCurveElement();
        // Transitions are divided as in splitXjdByNearJdAndXjd: entry on the first element, exit
        // on the second, with the same radius.
        xjd1.setName(jdName + "-1");
        xjd1.setR(tempXJD.getR());
        xjd1.setLs1(tempXJD.getLs1());
        xjd1.setLs2(0);
        xjd1.setA1(tempXJD.getA1());
        xjd1.setA2(0);
        xjd1.setX(crossPoint1.getX());
        xjd1.setY(crossPoint1.getY());
        result.add(xjd1);
        JDCurveElement xjd2 = new JDCurveElement();
        xjd2.setName(jdName + "-2");
        xjd2.setR(tempXJD.getR());
        xjd2.setLs1(0);
        xjd2.setLs2(tempXJD.getLs2());
        xjd2.setA1(0);
        xjd2.setA2(tempXJD.getA2());
        xjd2.setX(crossPoint2.getX());
        xjd2.setY(crossPoint2.getY());
        result.add(xjd2);
        return result;
    }

    /**
     * 拆分虚交：由相邻交点和两个拆分后的交点生成
     */
    @NonNull
    public static List<JDCurveElement> splitXjdBySplitJdAndNearJd(String jdName, double lastX, double lastY, double nextX, double nextY,
                                                   double xjd1X, double xjd1Y, double xjd2X, double xjd2Y,
                                                   double ls1, double ls2, double A1, double A2, double R, double correctLc) {
        // Empty on any failed step below, never null.
        List<JDCurveElement> result = new ArrayList<>();
        // 临时生成曲线
        Road road = new Road(Road.ROAD_TYPE_JD, "tempRoad", IdUtils.getUUID(), "K", 0, 0d);
        // Begin and end are the neighbouring JD points, and the XJD element uses the two given
        // split points.
        road.getJdHorList().addBeginPoint(0, lastX, lastY);
        road.getJdHorList().addXJDCurveElement("tempXJD",
                xjd1X, xjd1Y, xjd2X, xjd2Y, ls1, ls2, A1, A2, R, correctLc);
        road.getJdHorList().addEndPoint(nextX, nextY);
        RoadEditor re = new RoadEditor(road);
        re.check_Cal4JD();
        XJDCurveElement tempXJD = XJDCurveElement.dynamic_cast(road.getJdHorList().get(1));
        if(tempXJD == null) return result;
        PointElement qzPoint = re.continueKInMetre2XY(tempXJD.getQZK(), 0, Math.PI / 2);
        if(ValidateUtil.inValidate(qzPoint)) return result;
        // 曲中点沿切线方向延伸1米
        BasePoint qzPlusOneMeterPoint = new BasePoint(qzPoint.getX() + Math.cos(qzPoint.getDirAngle()), qzPoint.getY() + Math.sin(qzPoint.getDirAngle()));
        // 求两个交点
        BasePoint crossPoint1 = PointUtils.getCrossPoint(new BasePoint(lastX, lastY), new BasePoint(xjd1X, xjd1Y), qzPoint, qzPlusOneMeterPoint, false);
        if(crossPoint1 == null) return result;
        BasePoint crossPoint2 = PointUtils.getCrossPoint(new BasePoint(nextX, nextY), new BasePoint(xjd2X, xjd2Y), qzPoint, qzPlusOneMeterPoint, false);
        if(crossPoint2 == null) return result;
        // 生成新的两条JD曲线
        JDCurveElement xjd1 = new JDCurveElement();
        // Transitions are divided as in the other XJD splits: entry on -1, exit on -2, with the
        // same radius.
        xjd1.setName(jdName + "-1");
        xjd1.setR(tempXJD.getR());
        xjd1.setLs1(tempXJD.getLs1());
        xjd1.setLs2(0);
        xjd1.setA1(tempXJD.getA1());
        xjd1.setA2(0);
        xjd1.setX(crossPoint1.getX());
        xjd1.setY(crossPoint1.getY());
        result.add(xjd1);
        JDCurveElement xjd2 = new JDCurveElement();
        xjd2.setName(jdName + "-2");
        xjd2.setR(tempXJD.getR());
        xjd2.setLs1(0);
        xjd2.setLs2(tempXJD.getLs2());
        xjd2.setA1(0);
        xjd2.setA2(tempXJD.getA2());
        xjd2.setX(crossPoint2.getX());
        xjd2.setY(crossPoint2.getY());
        result.add(xjd2);
        return result;
    }

    /**
     * Builds the two elements directly from the given points and values without computing any
     * geometry. Arrays.asList returns a fixed-size list, so unlike the ArrayList from the other
     * methods, add or remove on it throws UnsupportedOperationException.
     */
    @NonNull
    public static List<JDCurveElement> splitXJD2JD(String jdName, double jd1X, double jd1Y, double jd2X, double jd2Y,
                                               double ls1, double ls2, double A1, double A2, double R) {
        JDCurveElement xjd1 = new JDCurveElement();
        xjd1.setName(jdName + "-1");
        xjd1.setR(R);
        xjd1.setLs1(ls1);
        xjd1.setLs2(0);
        xjd1.setA1(A1);
        xjd1.setA2(0);
        xjd1.setX(jd1X);
        xjd1.setY(jd1Y);
        JDCurveElement xjd2 = new JDCurveElement();
        xjd2.setName(jdName + "-2");
        xjd2.setR(R);
        xjd2.setLs1(0);
        xjd2.setLs2(ls2);
        xjd2.setA1(0);
        xjd2.setA2(A2);
        xjd2.setX(jd2X);
        xjd2.setY(jd2Y);
        return Arrays.asList(xjd1, xjd2);
    }
}
