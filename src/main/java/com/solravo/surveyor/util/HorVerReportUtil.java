/*
 * Turns a Road's alignment into three report tables, each a list of string row beans: one for
 * horizontal geometric pieces, one for horizontal intersection points and one for vertical
 * slope-change points. Each public method builds a RoadEditor over the road to turn continuous
 * stations into display text and walks the matching element list in order. It reads the following
 * element, and for intersection and vertical rows also the preceding one, to work out segment
 * lengths, bearings and turn sides. Numbers go out through Util formatting helpers, and cells that
 * do not apply are empty strings. No state is shared between calls.
 */
package com.solravo.surveyor.util;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.JDBeginPoint;
import cn.fenralio.surveyor.model.horizontalcurve.JDCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDEndPoint;
import cn.fenralio.surveyor.model.horizontalcurve.JDFiveCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDFoldPoint;
import cn.fenralio.surveyor.model.horizontalcurve.XJDCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.XYCurveElement;
import cn.fenralio.surveyor.model.util.CUtil;
import cn.fenralio.surveyor.model.verticalcurve.VerticalBeginPoint;
import cn.fenralio.surveyor.model.verticalcurve.VerticalCircleElement;
import cn.fenralio.surveyor.model.verticalcurve.VerticalElement;
import cn.fenralio.surveyor.model.verticalcurve.VerticalEndPoint;
import cn.fenralio.surveyor.model.verticalcurve.VerticalFoldPoint;

import com.solravo.surveyor.bean.JdElementBean;
import com.solravo.surveyor.bean.VerElementBean;
import com.solravo.surveyor.bean.XyElementBean;
import com.solravo.utils.PointUtils;
import com.solravo.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields; each call reads the road it is given and returns a new
 * list.
 */
public class HorVerReportUtil {

    /**
     * Builds the element-by-element table of the horizontal alignment. Each row is passed, in this
     * order, a sequence number, display station, X, Y, the bearing at the row's start, a type
     * label, a length, and an "R=" or "A=" parameter cell. In intersection mode the rows come from
     * the pieces each intersection expands into. Otherwise each stored XY element becomes one row,
     * plus a closing row for the last end point.
     */
    public static	List<XyElementBean> exportXyElementsReport(Road road)
    {
        // The editor is used here only to convert stations for display; one instance serves every
        // row of the call.
        RoadEditor  re=new RoadEditor(road);
        List<XyElementBean>  elements =new ArrayList<>();
        // The road can be read in two ways. isUseJD chooses between the intersection list and the
        // ready-made XY element list, and only one of them is read per call.
        if(road.isUseJD()) {
            // Row numbers come from this counter rather than from i, because one intersection can
            // yield anywhere from zero to six rows. Pieces skipped by the length checks below
            // therefore leave no gap in the numbering.
            int index=0;
            JDElement jde;//交点
            JDElement next;//下一个交点要素
            // Rows come out in list order. Each straight's length is the next element's start
            // station minus the current element's end station, so the list must run in increasing
            // station for these lengths to be positive.
            for (int i = 0; i < road.getJdHorList().size(); i++) {
                jde =road.getJdHorList().get(i);
                // The last intersection has no successor. next is null there, and the branches
                // below then emit a closing row instead of a straight.
                next= i<road.getJdHorList().size()-1?road.getJdHorList().get(i + 1):null;
                // A begin point contributes at most one row, the straight that leaves it toward
                // the next element.
                if(jde.isBeginPoint()){
                    JDBeginPoint jdb=JDBeginPoint.dynamic_cast(jde);
                    if(next!=null) {
                        // nextZHK is the station where the next element's geometry starts: K for
                        // end and fold points, and ZHK for the three curve kinds. If next matches
                        // none of these types, it stays 0. Every branch below that has a successor
                        // repeats this same lookup.
                        double nextZHK = 0;
                        if (next.isEndPoint())
                            nextZHK=JDEndPoint.dynamic_cast(next).getK();
                        else if (next.isCurveElement())
                            nextZHK=JDCurveElement.dynamic_cast(next).getZHK();
                        else if (next.isFoldPoint())
                            nextZHK=JDFoldPoint.dynamic_cast(next).getK();
                        else if(next.isXJDCurveElement())
                            nextZHK=XJDCurveElement.dynamic_cast(next).getZHK();
                        else if(next.isFiveCurveElement())
                            nextZHK=JDFiveCurveElement.dynamic_cast(next).getZHK();
                        // Unless CUtil.isLess finds the begin K below nextZHK, no straight row is
                        // added, for example when a curve starts right at the begin point. With K
                        // = 0 and a next ZHK of 120.5, the row shows length 120.5 and the
                        // direction from the begin point's coordinates to next's coordinates.
                        if (CUtil.isLess(jdb.getK(), nextZHK))
                            elements.add(new XyElementBean(String.valueOf(++index),
                                    re.continueKInMetre2DisplayKInMetre(jdb.getK()),
                                    Util.formatDouble2StringDotAuto(jdb.getX()),
                                    Util.formatDouble2StringDotAuto(jdb.getY()),
                                    Util.radianToDmsString(PointUtils.getDirectionDegrees(jdb,next),1,true),
                                    "直线",
                                    Util.formatDouble2StringDotAuto(nextZHK - jdb.getK()),
                                    ""));
                    }else
                        elements.add(new XyElementBean(String.valueOf(++index),
                                re.continueKInMetre2DisplayKInMetre(jdb.getK()),
                                Util.formatDouble2StringDotAuto(jdb.getX()),
                                Util.formatDouble2StringDotAuto(jdb.getY()),
                                "",
                                "",
                                "",
                                ""));
                }
                else if(jde.isFoldPoint())
                {
                    // A fold point is handled like a begin point. It has no curve of its own, so
                    // it only starts a straight toward the next element, or gives a bare
                    // station-and-coordinates row when it is last.
                    JDFoldPoint jdf=JDFoldPoint.dynamic_cast(jde);
                    if(next!=null) {
                        double nextZHK = 0;
                        if (next.isEndPoint())
                            nextZHK=JDEndPoint.dynamic_cast(next).getK();
                        else if (next.isCurveElement())
                            nextZHK=JDCurveElement.dynamic_cast(next).getZHK();
                        else if (next.isFoldPoint())
                            nextZHK=JDFoldPoint.dynamic_cast(next).getK();
                        else if(next.isXJDCurveElement())
                            nextZHK=XJDCurveElement.dynamic_cast(next).getZHK();
                        else if(next.isFiveCurveElement())
                            nextZHK=JDFiveCurveElement.dynamic_cast(next).getZHK();
                        // Same length guard as for the begin point. The bearing is computed from
                        // this fold point's own coordinates to next's, so it belongs to the leg
                        // that leaves the fold.
                        if (CUtil.isLess(jdf.getK(), nextZHK))
                            elements.add(new XyElementBean(String.valueOf(++index),
                                    re.continueKInMetre2DisplayKInMetre(jdf.getK()),
                                    Util.formatDouble2StringDotAuto(jdf.getX()),
                                    Util.formatDouble2StringDotAuto(jdf.getY()),
                                    Util.radianToDmsString(PointUtils.getDirectionDegrees(jdf,next),1,true),
                                   "直线",
                                    Util.formatDouble2StringDotAuto(nextZHK - jdf.getK()),
                                   ""));
                    }else
                        elements.add(new XyElementBean(String.valueOf(++index),
                                re.continueKInMetre2DisplayKInMetre(jdf.getK()),
                                Util.formatDouble2StringDotAuto(jdf.getX()),
                                Util.formatDouble2StringDotAuto(jdf.getY()),
                                "",
                                "",
                                "",
                               ""));
                }
                else if (jde.isCurveElement()) {
                    // A curve intersection expands into up to four rows: the entering transition,
                    // the circle, the leaving transition and the following straight. Each row is
                    // emitted only when its station range is non-empty.
                    JDCurveElement jdc = JDCurveElement.dynamic_cast(jde);
                    // The entering transition row needs ZHK below HYK and a non-null ZH point.
                    // When ZHK equals HYK the row is skipped and numbering moves on to the circle.
                    // Its parameter cell is the stored A1 with an "A=" prefix.
                    if (CUtil.isLess(jdc.getZHK(), jdc.getHYK())
                            && jdc.getZH_Point() != null) {
                        elements.add(new XyElementBean(String.valueOf(++index),
                                re.continueKInMetre2DisplayKInMetre(jdc.getZHK()),
                                Util.formatDouble2StringDotAuto(jdc.getZH_Point().getX()),
                                Util.formatDouble2StringDotAuto(jdc.getZH_Point().getY()),
                                Util.radianToDmsString(jdc.getZH_Point().getDirAngle(), 1, true),
                                "入缓和曲线",
                                Util.formatDouble2StringDotAuto(jdc.getHYK() - jdc.getZHK()),
                                "A=" + Util.formatDouble2StringDotAuto(jdc.getA1())));
                    }
                    // The circle row runs from HYK to YHK. Its label comes from the sign of getJ
                    // through getCircleLineTypeFromJ, and its parameter cell is the getR value
                    // with an "R=" prefix.
                    if (CUtil.isLess(jdc.getHYK(), jdc.getYHK())
                            && jdc.getHY_Point() != null) {
                        elements.add(new XyElementBean(String.valueOf(++index),
                                re.continueKInMetre2DisplayKInMetre(jdc.getHYK()),
                                Util.formatDouble2StringDotAuto(jdc.getHY_Point().getX()),
                                Util.formatDouble2StringDotAuto(jdc.getHY_Point().getY()),
                                Util.radianToDmsString(jdc.getHY_Point().getDirAngle(), 1, true),
                              getCircleLineTypeFromJ(jdc.getJ()),
                                Util.formatDouble2StringDotAuto(jdc.getYHK() - jdc.getHYK()),
                                "R=" + Util.formatDouble2StringDotAuto(jdc.getR())));
                    }
                    // The leaving transition row spans YHK to HZK, starts at the YH point's
                    // bearing and prints A2.
                    if (CUtil.isLess(jdc.getYHK(), jdc.getHZK())
                            && jdc.getYH_Point() != null) {
                        elements.add(new XyElementBean(String.valueOf(++index),
                                re.continueKInMetre2DisplayKInMetre(jdc.getYHK()),
                                Util.formatDouble2StringDotAuto(jdc.getYH_Point().getX()),
                                Util.formatDouble2StringDotAuto(jdc.getYH_Point().getY()),
                                Util.radianToDmsString(jdc.getYH_Point().getDirAngle(), 1, true),
                               "出缓和曲线",
                                Util.formatDouble2StringDotAuto(jdc.getHZK() - jdc.getYHK()),
                                "A=" + Util.formatDouble2StringDotAuto(jdc.getA2())));
                    }
                    // After the curve, a straight runs from HZK to the next element's start.
                    // Without a successor, the HZ point becomes the closing row, showing the HZ
                    // point's own station and bearing but no type, length or parameter.
                    if (next != null) {
                        double nextZHK = 0;
                        if (next.isEndPoint())
                            nextZHK=JDEndPoint.dynamic_cast(next).getK();
                        else if (next.isCurveElement())
                            nextZHK=JDCurveElement.dynamic_cast(next).getZHK();
                        else if (next.isFoldPoint())
                            nextZHK=JDFoldPoint.dynamic_cast(next).getK();
                        else if(next.isXJDCurveElement())
                            nextZHK=XJDCurveElement.dynamic_cast(next).getZHK();
                        else if(next.isFiveCurveElement())
                            nextZHK=JDFiveCurveElement.dynamic_cast(next).getZHK();
                        // This row needs both a positive straight length and an HZ point. For
                        // example, HZK 845.2 and a next ZHK of 1010 give a straight row of length
                        // 164.8.
                        if (CUtil.isLess(jdc.getHZK(), nextZHK)&& jdc.getHZ_Point()!=null)
                            elements.add(new XyElementBean(String.valueOf(++index),
                                    re.continueKInMetre2DisplayKInMetre(jdc.getHZK()),
                                    Util.formatDouble2StringDotAuto(jdc.getHZ_Point().getX()),
                                    Util.formatDouble2StringDotAuto(jdc.getHZ_Point().getY()),
                                    Util.radianToDmsString(jdc.getHZ_Point().getDirAngle(),1,true),
                                    "直线",
                                    Util.formatDouble2StringDotAuto(nextZHK - jdc.getHZK()),
                                    ""));
                    } else if(jdc.getHZ_Point()!=null)
                        elements.add(new XyElementBean(String.valueOf(++index),
                                re.continueKInMetre2DisplayKInMetre(jdc.getHZ_Point().getK()),
                                Util.formatDouble2StringDotAuto(jdc.getHZ_Point().getX()),
                                Util.formatDouble2StringDotAuto(jdc.getHZ_Point().getY()),
                                Util.radianToDmsString(jdc.getHZ_Point().getDirAngle(),1,true),
                                "",
                                "",
                               ""));
                }
                else if(jde.isXJDCurveElement())
                {
                    // This curve kind yields the same four rows as the curve intersection above,
                    // through the same getter names. Its ZH, HY, YH and HZ points are read without
                    // null checks, so each must exist whenever its station range is non-empty, and
                    // the HZ point must exist in every case.
                    XJDCurveElement xjd=XJDCurveElement.dynamic_cast(jde);
                    // Entering transition from ZHK to HYK with parameter A1.
                    if (CUtil.isLess(xjd.getZHK(), xjd.getHYK()))
                        elements.add(new XyElementBean(String.valueOf(++index),
                                re.continueKInMetre2DisplayKInMetre(xjd.getZHK()),
                                Util.formatDouble2StringDotAuto(xjd.getZH_Point().getX()),
                                Util.formatDouble2StringDotAuto(xjd.getZH_Point().getY()),
                                Util.radianToDmsString(xjd.getZH_Point().getDirAngle(), 1, true),
                               "入缓和曲线",
                                Util.formatDouble2StringDotAuto(xjd.getHYK() - xjd.getZHK()),
                                "A=" + Util.formatDouble2StringDotAuto(xjd.getA1())));
                    // The circle label and "R=" cell come from getJ and getR, as for the curve
                    // intersection.
                    if (CUtil.isLess(xjd.getHYK(), xjd.getYHK()))
                        elements.add(new XyElementBean(String.valueOf(++index),
                                re.continueKInMetre2DisplayKInMetre(xjd.getHYK()),
                                Util.formatDouble2StringDotAuto(xjd.getHY_Point().getX()),
                                Util.formatDouble2StringDotAuto(xjd.getHY_Point().getY()),
                                Util.radianToDmsString(xjd.getHY_Point().getDirAngle(), 1, true),
                                getCircleLineTypeFromJ(xjd.getJ()),
                                Util.formatDouble2StringDotAuto(xjd.getYHK() - xjd.getHYK()),
                                "R=" + Util.formatDouble2StringDotAuto(xjd.getR())));
                    // Leaving transition from YHK to HZK with parameter A2.
                    if (CUtil.isLess(xjd.getYHK(), xjd.getHZK()))
                        elements.add(new XyElementBean(String.valueOf(++index),
                                re.continueKInMetre2DisplayKInMetre(xjd.getYHK()),
                                Util.formatDouble2StringDotAuto(xjd.getYH_Point().getX()),
                                Util.formatDouble2StringDotAuto(xjd.getYH_Point().getY()),
                                Util.radianToDmsString(xjd.getYH_Point().getDirAngle(), 1, true),
                             "出缓和曲线",
                                Util.formatDouble2StringDotAuto(xjd.getHZK() - xjd.getYHK()),
                                "A=" + Util.formatDouble2StringDotAuto(xjd.getA2())));
                    // Straight or closing row after this curve, chosen by next as in the branch
                    // above.
                    if (next != null) {
                        double nextZHK = 0;
                        if (next.isEndPoint())
                            nextZHK=JDEndPoint.dynamic_cast(next).getK();
                        else if (next.isCurveElement())
                            nextZHK=JDCurveElement.dynamic_cast(next).getZHK();
                        else if (next.isFoldPoint())
                            nextZHK=JDFoldPoint.dynamic_cast(next).getK();
                        else if(next.isXJDCurveElement())
                            nextZHK=XJDCurveElement.dynamic_cast(next).getZHK();
                        else if(next.isFiveCurveElement())
                            nextZHK=JDFiveCurveElement.dynamic_cast(next).getZHK();
                        // The row is dropped when HZK is not below the next start station, as when
                        // the next curve begins exactly where this one ends.
                        if (CUtil.isLess(xjd.getHZK(), nextZHK))
                            elements.add(new XyElementBean(String.valueOf(++index),
                                    re.continueKInMetre2DisplayKInMetre(xjd.getHZK()),
                                    Util.formatDouble2StringDotAuto(xjd.getHZ_Point().getX()),
                                    Util.formatDouble2StringDotAuto(xjd.getHZ_Point().getY()),
                                    Util.radianToDmsString(xjd.getHZ_Point().getDirAngle(),1,true),
                                    "直线",
                                    Util.formatDouble2StringDotAuto(nextZHK - xjd.getHZK()),
                                   ""));
                    } else
                        elements.add(new XyElementBean(String.valueOf(++index),
                                re.continueKInMetre2DisplayKInMetre(xjd.getHZ_Point().getK()),
                                Util.formatDouble2StringDotAuto(xjd.getHZ_Point().getX()),
                                Util.formatDouble2StringDotAuto(xjd.getHZ_Point().getY()),
                                Util.radianToDmsString(xjd.getHZ_Point().getDirAngle(),1,true),
                               "",
                                "",
                               ""));
                }
                else if(jde.isFiveCurveElement())
                {
                    // A five-part curve expands into up to six rows: the entering transition, the
                    // first circle, a transition between the two circles, the second circle, the
                    // leaving transition and the trailing straight. The stations ZHK, HYK1, YHK1,
                    // HYK2, YHK2 and HZK bound the five pieces in that order.
                    JDFiveCurveElement jdFive= JDFiveCurveElement.dynamic_cast(jde);
                    // The entering transition prints A1. The leaving one at the end prints A3, and
                    // the middle one gets a computed value.
                    if (CUtil.isLess(jdFive.getZHK(), jdFive.getHYK1()))
                        elements.add(new XyElementBean(String.valueOf(++index),
                                re.continueKInMetre2DisplayKInMetre(jdFive.getZHK()),
                                Util.formatDouble2StringDotAuto(jdFive.getZH_Point().getX()),
                                Util.formatDouble2StringDotAuto(jdFive.getZH_Point().getY()),
                                Util.radianToDmsString(jdFive.getZH_Point().getDirAngle(), 1, true),
                                "入缓和曲线",
                                Util.formatDouble2StringDotAuto(jdFive.getHYK1() - jdFive.getZHK()),
                                "A=" + Util.formatDouble2StringDotAuto(jdFive.getA1())));
                    // First circle, printed with R1. Both circles take their turn label from the
                    // same getJ sign.
                    if (CUtil.isLess(jdFive.getHYK1(), jdFive.getYHK1()))
                        elements.add(new XyElementBean(String.valueOf(++index),
                                re.continueKInMetre2DisplayKInMetre(jdFive.getHYK1()),
                                Util.formatDouble2StringDotAuto(jdFive.getHY_Point1().getX()),
                                Util.formatDouble2StringDotAuto(jdFive.getHY_Point1().getY()),
                                Util.radianToDmsString(jdFive.getHY_Point1().getDirAngle(), 1, true),
                                getCircleLineTypeFromJ(jdFive.getJ()),
                                Util.formatDouble2StringDotAuto(jdFive.getYHK1() - jdFive.getHYK1()),
                                "R=" + Util.formatDouble2StringDotAuto(jdFive.getR1())));
                    // The middle piece has no stored parameter, so A is derived from both radii
                    // and its length L = HYK2 − YHK1 as sqrt(|R1·R2/(R2−R1)·L|). With R1 = 400, R2
                    // = 200 and L = 50: 80000 / −200 = −400, times 50 gives −20000. The square
                    // root of its absolute value is about 141.42, and the abs keeps the root real
                    // when the quotient is negative.
                    if (CUtil.isLess(jdFive.getYHK1(), jdFive.getHYK2()))
                        elements.add(new XyElementBean(String.valueOf(++index),
                                re.continueKInMetre2DisplayKInMetre(jdFive.getYHK1()),
                                Util.formatDouble2StringDotAuto(jdFive.getYH_Point1().getX()),
                                Util.formatDouble2StringDotAuto(jdFive.getYH_Point1().getY()),
                                Util.radianToDmsString(jdFive.getYH_Point1().getDirAngle(), 1, true),
                                "不完整缓和曲线",
                                Util.formatDouble2StringDotAuto(jdFive.getHYK2() - jdFive.getYHK1()),
                                "A=" + Util.formatDouble2StringDotAuto(Math.sqrt(Math.abs(jdFive.getR2() * jdFive.getR1()
                                        / (jdFive.getR2() - jdFive.getR1())
                                        * (jdFive.getHYK2() - jdFive.getYHK1()))))));
                    // Second circle, from HYK2 to YHK2, printed with R2.
                    if (CUtil.isLess(jdFive.getHYK2(), jdFive.getYHK2()))
                        elements.add(new XyElementBean(String.valueOf(++index),
                                re.continueKInMetre2DisplayKInMetre(jdFive.getHYK2()),
                                Util.formatDouble2StringDotAuto(jdFive.getHY_Point2().getX()),
                                Util.formatDouble2StringDotAuto(jdFive.getHY_Point2().getY()),
                                Util.radianToDmsString(jdFive.getHY_Point2().getDirAngle(), 1, true),
                                getCircleLineTypeFromJ(jdFive.getJ()),
                                Util.formatDouble2StringDotAuto(jdFive.getYHK2() - jdFive.getHYK2()),
                                "R=" + Util.formatDouble2StringDotAuto(jdFive.getR2())));
                    // Leaving transition, from YHK2 to HZK, printed with A3.
                    if (CUtil.isLess(jdFive.getYHK2(), jdFive.getHZK()))
                        elements.add(new XyElementBean(String.valueOf(++index),
                                re.continueKInMetre2DisplayKInMetre(jdFive.getYHK2()),
                                Util.formatDouble2StringDotAuto(jdFive.getYH_Point2().getX()),
                                Util.formatDouble2StringDotAuto(jdFive.getYH_Point2().getY()),
                                Util.radianToDmsString(jdFive.getYH_Point2().getDirAngle(), 1, true),
                                "出缓和曲线",
                                Util.formatDouble2StringDotAuto(jdFive.getHZK() - jdFive.getYHK2()),
                                "A=" + Util.formatDouble2StringDotAuto(jdFive.getA3())));
                    // Trailing straight or closing row, under the same rules as the other curve
                    // kinds.
                    if (next != null) {
                        double nextZHK = 0;
                        if (next.isEndPoint())
                            nextZHK=JDEndPoint.dynamic_cast(next).getK();
                        else if (next.isCurveElement())
                            nextZHK=JDCurveElement.dynamic_cast(next).getZHK();
                        else if (next.isFoldPoint())
                            nextZHK=JDFoldPoint.dynamic_cast(next).getK();
                        else if(next.isXJDCurveElement())
                            nextZHK=XJDCurveElement.dynamic_cast(next).getZHK();
                        else if(next.isFiveCurveElement())
                            nextZHK=JDFiveCurveElement.dynamic_cast(next).getZHK();
                        if (CUtil.isLess(jdFive.getHZK(), nextZHK))
                            elements.add(new XyElementBean(String.valueOf(++index),
                                    re.continueKInMetre2DisplayKInMetre(jdFive.getHZK()),
                                    Util.formatDouble2StringDotAuto(jdFive.getHZ_Point().getX()),
                                    Util.formatDouble2StringDotAuto(jdFive.getHZ_Point().getY()),
                                    Util.radianToDmsString(jdFive.getHZ_Point().getDirAngle(),1,true),
                                    "直线",
                                    Util.formatDouble2StringDotAuto(nextZHK - jdFive.getHZK()),
                                    ""));
                    } else
                        elements.add(new XyElementBean(String.valueOf(++index),
                                re.continueKInMetre2DisplayKInMetre(jdFive.getHZ_Point().getK()),
                                Util.formatDouble2StringDotAuto(jdFive.getHZ_Point().getX()),
                                Util.formatDouble2StringDotAuto(jdFive.getHZ_Point().getY()),
                               Util.radianToDmsString(jdFive.getHZ_Point().getDirAngle(),1,true),
                                "",
                                "",
                               ""));
                }
                else if(jde.isEndPoint())
                {
                    // An end point gives exactly one row, with station and coordinates only. No
                    // successor lookup is needed for it.
                    JDEndPoint jdep=JDEndPoint.dynamic_cast(jde);
                    elements.add(new XyElementBean(String.valueOf(++index),
                            re.continueKInMetre2DisplayKInMetre(jdep.getK()),
                            Util.formatDouble2StringDotAuto(jdep.getX()),
                            Util.formatDouble2StringDotAuto(jdep.getY()),
                            "",
                            "",
                            "",
                            ""));
                }
            }
        }else {
            // Without intersections, each stored XY element yields one row describing it from its
            // start point: station, coordinates, bearing, type label, length from start station to
            // end station, and an R or A value.
            for (int i = 0; i < road.getHorList().size(); i++) {
                XYCurveElement ce = road.getHorList().get(i);
                // Both cells stay empty for an element matching none of the kinds tested below.
                String line_type = "";
                String r_or_a = "";

                if (ce.isLineElement()) {
                    line_type = "直线";
                } else if (ce.isCircleCurveElement()) {
                    // A circle's label comes from the sign of its start radius: positive gives the
                    // right-turn label, zero or negative the left-turn label. The printed R keeps
                    // that sign.
                    line_type = getCircleLineTypeFromR(ce.getStartR());
                    r_or_a = "R=" + Util.formatDouble2StringDotAuto(ce.getStartR());
                } else if (ce.isInTransCurveElement()) {
                    line_type = "入缓和曲线";
                    // An entering transition gets A = sqrt(|R·L|), where R is the element's end
                    // radius and L its station length. For example, R = 300 and L = 60 give
                    // sqrt(18000), about 134.16.
                    r_or_a = "A=" + Util.formatDouble2StringDotAuto(Math.sqrt(Math.abs(ce.getEndR()
                            * (ce.getEndPoint().getK() - ce.getStartPoint().getK()))));
                } else if (ce.isOutTransCurveElement()) {
                    line_type = "出缓和曲线";
                    // Same formula for a leaving transition, but with the start radius in place of
                    // the end radius.
                    r_or_a = "A=" + Util.formatDouble2StringDotAuto(Math.sqrt(Math.abs(ce.getStartR()
                            * (ce.getEndPoint().getK() - ce.getStartPoint().getK()))));
                } else if (ce.isOvateCurveElement()) {
                    line_type = "不完整缓和曲线";
                    // An ovate element uses the same two-radius formula as the middle piece of the
                    // five-part curve, with the start radius in R1's place and the end radius in
                    // R2's.
                    r_or_a = "A=" + Util.formatDouble2StringDotAuto(
                            Math.sqrt(Math.abs(ce.getEndR() * ce.getStartR() / (ce.getEndR() - ce.getStartR())
                                    * (ce.getEndPoint().getK() - ce.getStartPoint().getK()))));
                }
                // Here numbering follows the list index directly, because every element gives
                // exactly one row.
                elements.add(new XyElementBean(String.valueOf(i + 1),
                        re.continueKInMetre2DisplayKInMetre(ce.getStartPoint().getK()),
                        Util.formatDouble2StringDotAuto(ce.getStartPoint().getX()),
                        Util.formatDouble2StringDotAuto(ce.getStartPoint().getY()),
                        Util.radianToDmsString(ce.getStartPoint().getDirAngle(),1,true),
                        line_type,
                        Util.formatDouble2StringDotAuto(ce.getEndPoint().getK() - ce.getStartPoint().getK()),
                        r_or_a));
            }
            // The table closes with the last element's end point, so the final station and bearing
            // appear, numbered one after the last element. An empty list produces no rows at all.
            if(!road.getHorList().isEmpty())
            {
                XYCurveElement lastOne =road.getHorList().get(road.getHorList().size()-1);
                elements.add(new XyElementBean(String.valueOf(road.getHorList().size() + 1),
                        re.continueKInMetre2DisplayKInMetre(lastOne.getEndPoint().getK()),
                        Util.formatDouble2StringDotAuto(lastOne.getEndPoint().getX()),
                        Util.formatDouble2StringDotAuto(lastOne.getEndPoint().getY()),
                        Util.radianToDmsString(lastOne.getEndPoint().getDirAngle(),1,true),
                        "",
                        "",
                        ""));
            }
        }
        return elements;
    }

    /**
     * Builds the intersection table, with 23 cells per row in constructor order. A row holds the
     * name, X, Y and station, then for curve kinds the turn angle, radius, two transition lengths,
     * two parameters, two tangent lengths, curve length, distance to a mid-curve point, T1 + T2
     * minus curve length and five key stations. It ends with the straight length to the next
     * element and the distance and bearing to the next intersection. A road not in intersection
     * mode gives an empty list.
     */
    public static	List<JdElementBean> exportJdElementsReport(Road road)
    {
        List<JdElementBean> elements=new ArrayList<>();
        RoadEditor re=new RoadEditor(road);
        if(road.isUseJD())
        {
            for(int i=0;i<road.getJdHorList().size();i++)
            {
                JDElement jde = road.getJdHorList().get(i);
                // Both neighbours are read for every row. last feeds the incoming bearing of the
                // turn angle, and next feeds the outgoing bearing, the straight length and the
                // distance and bearing cells.
                JDElement last=i>0?road.getJdHorList().get(i-1):null;
                JDElement next = i<road.getJdHorList().size()-1?road.getJdHorList().get(i + 1):null;
                if (jde.isBeginPoint()) {
                    // Same successor start-station lookup as in the XY report. It stays 0 when
                    // next is null or of another type.
                    double nextZHK = 0;
                    if (next != null) {
                        if (next.isEndPoint())
                            nextZHK = JDEndPoint.dynamic_cast(next).getK();
                        else if (next.isCurveElement())
                            nextZHK = JDCurveElement.dynamic_cast(next).getZHK();
                        else if (next.isFoldPoint())
                            nextZHK = JDFoldPoint.dynamic_cast(next).getK();
                        else if (next.isXJDCurveElement())
                            nextZHK = XJDCurveElement.dynamic_cast(next).getZHK();
                        else if (next.isFiveCurveElement())
                            nextZHK = JDFiveCurveElement.dynamic_cast(next).getZHK();
                    }
                    // A begin point fills only its identity, its station and the three trailing
                    // cells. The straight length runs from its K to the next start, and the
                    // distance and bearing are blank when there is no next element.
                    elements.add(new JdElementBean(jde.getName(),
                            Util.formatDouble2StringDotAuto(jde.getX()),
                            Util.formatDouble2StringDotAuto(jde.getY()),
                            re.continueKInMetre2DisplayKInMetre(JDBeginPoint.dynamic_cast(jde).getK()),
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            Util.formatDouble2StringDotAuto(nextZHK - JDBeginPoint.dynamic_cast(jde).getK()),
                           next==null?"":Util.formatDouble2StringDotAuto(PointUtils.getDistance2D(jde,next)),
                           next==null?"":Util.radianToDmsString(PointUtils.getDirectionDegrees(jde,next),1,true)));
                }
                else if (jde.isCurveElement())
                {
                    JDCurveElement jdc=JDCurveElement.dynamic_cast(jde);
                    // Asks the editor for the point at station QZK, with arguments 0 and π/2. The
                    // straight-line distance from the intersection's own coordinates to that point
                    // fills the fourteenth cell.
                    BasePoint qzPoint = re.continueKInMetre2XY(jdc.getQZK(),0,Math.PI/2);
                    double nextZHK = 0;
                    if (next != null) {
                        if (next.isEndPoint())
                            nextZHK = JDEndPoint.dynamic_cast(next).getK();
                        else if (next.isCurveElement())
                            nextZHK = JDCurveElement.dynamic_cast(next).getZHK();
                        else if (next.isFoldPoint())
                            nextZHK = JDFoldPoint.dynamic_cast(next).getK();
                        else if (next.isXJDCurveElement())
                            nextZHK = XJDCurveElement.dynamic_cast(next).getZHK();
                        else if (next.isFiveCurveElement())
                            nextZHK = JDFiveCurveElement.dynamic_cast(next).getZHK();
                    }
                    // The turn angle needs both neighbours; for the first and last entries of the
                    // list it stays empty.
                    String turnAngle="";
                    if(last!=null&&next!=null)
                    {
                        // The incoming bearing runs from the previous intersection to this one,
                        // the outgoing bearing from this one to the next.
                        double beginAngle=PointUtils.getDirectionDegrees(last,jdc);
                        double endAngle=PointUtils.getDirectionDegrees(jdc,next);
                        // The sign of getJ picks the side. A positive value gives "(右)" with the
                        // included angle measured from the incoming to the outgoing bearing.
                        // Otherwise the row shows "(左)" with the two bearings passed the other way
                        // round, so the angle is measured in the opposite sense.
                        if(jdc.getJ()>0)
                        {
                            double includeAngle=Util.getIncludedAngle(beginAngle,endAngle,true);
                            turnAngle="(右)"+Util.radianToDmsString(includeAngle,1,true);
                        }
                        else
                        {
                            double includeAngle=Util.getIncludedAngle(endAngle,beginAngle,true);
                            turnAngle="(左)"+Util.radianToDmsString(includeAngle,1,true);
                        }
                    }
                    // Curve length is Ls1 + Lc + Ls2, and the next cell is T1 + T2 minus that
                    // length. With T1 = T2 = 150, Ls1 = Ls2 = 60 and Lc = 170, the curve length is
                    // 290 and the cell shows 10. The ZHK and HZK cells go blank when the matching
                    // transition length equals 0. The five key stations use the editor's user
                    // display form, while the intersection station uses the metre form.
                    elements.add(new JdElementBean(jde.getName(),
                            Util.formatDouble2StringDotAuto(jde.getX()),
                            Util.formatDouble2StringDotAuto(jde.getY()),
                            re.continueKInMetre2DisplayKInMetre(jdc.getJDK()),
                            turnAngle,
                            Util.formatDouble2StringDotAuto(jdc.getR()),
                            Util.formatDouble2StringDotAuto(jdc.getLs1()),
                            Util.formatDouble2StringDotAuto(jdc.getLs2()),
                            Util.formatDouble2StringDotAuto(jdc.getA1()),
                            Util.formatDouble2StringDotAuto(jdc.getA2()),
                            Util.formatDouble2StringDotAuto(jdc.getT1()),
                            Util.formatDouble2StringDotAuto(jdc.getT2()),
                            Util.formatDouble2StringDotAuto(jdc.getLs1()+jdc.getLc()+jdc.getLs2()),
                            Util.formatDouble2StringDotAuto(PointUtils.getDistance2D(jdc,qzPoint)),
                            Util.formatDouble2StringDotAuto(jdc.getT1()+jdc.getT2()-jdc.getLs1()-jdc.getLc()-jdc.getLs2()),
                            CUtil.isEqual(jdc.getLs1(),0)?"":re.continueKInMetre2DisplayKInUser(jdc.getZHK()),
                            re.continueKInMetre2DisplayKInUser(jdc.getHYK()),
                            re.continueKInMetre2DisplayKInUser(jdc.getQZK()),
                            re.continueKInMetre2DisplayKInUser(jdc.getYHK()),
                            CUtil.isEqual(jdc.getLs2(),0)?"":re.continueKInMetre2DisplayKInUser(jdc.getHZK()),
                            Util.formatDouble2StringDotAuto(nextZHK - jdc.getHZK()),
                            next==null?"":Util.formatDouble2StringDotAuto(PointUtils.getDistance2D(jde,next)),
                            next==null?"":Util.radianToDmsString(PointUtils.getDirectionDegrees(jde,next),1,true)));

                }
                else if (jde.isFoldPoint()) {
                    // A fold point has no curve, so only its station, turn angle and outgoing
                    // cells are filled.
                    JDFoldPoint jdf=JDFoldPoint.dynamic_cast(jde);
                    double nextZHK = 0;
                    if (next != null) {
                        if (next.isEndPoint())
                            nextZHK = JDEndPoint.dynamic_cast(next).getK();
                        else if (next.isCurveElement())
                            nextZHK = JDCurveElement.dynamic_cast(next).getZHK();
                        else if (next.isFoldPoint())
                            nextZHK = JDFoldPoint.dynamic_cast(next).getK();
                        else if (next.isXJDCurveElement())
                            nextZHK = XJDCurveElement.dynamic_cast(next).getZHK();
                        else if (next.isFiveCurveElement())
                            nextZHK = JDFiveCurveElement.dynamic_cast(next).getZHK();
                    }
                    String turnAngle="";
                    if(last!=null&&next!=null)
                    {
                        double beginAngle=PointUtils.getDirectionDegrees(last,jdf);
                        double endAngle=PointUtils.getDirectionDegrees(jdf,next);
                            // Instead of a getJ sign, the side comes from the size of the included
                            // angle. Below π counts as right; otherwise the row shows left with 2π
                            // minus the angle. An included angle of 5.5 rad, for example, prints
                            // as "(左)" with about 0.783 rad.
                            double includeAngle=Util.getIncludedAngle(beginAngle,endAngle,true);
                            if(includeAngle<Math.PI)
                                turnAngle="(右)"+Util.radianToDmsString(includeAngle,1,true);
                            else
                                turnAngle="(左)"+Util.radianToDmsString((Math.PI*2-includeAngle),1,true);
                    }
                    elements.add(new JdElementBean(jde.getName(),
                            Util.formatDouble2StringDotAuto(jde.getX()),
                            Util.formatDouble2StringDotAuto(jde.getY()),
                            re.continueKInMetre2DisplayKInMetre(jdf.getK()),
                            turnAngle,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            Util.formatDouble2StringDotAuto(nextZHK - jdf.getK()),
                            next==null?"":Util.formatDouble2StringDotAuto(PointUtils.getDistance2D(jde,next)),
                            next==null?"":Util.radianToDmsString(PointUtils.getDirectionDegrees(jde,next),1,true)));
                }
                else if(jde.isXJDCurveElement())
                {
                    // Same cells and formulas as the curve intersection, read through this type's
                    // getters.
                    XJDCurveElement xjd=XJDCurveElement.dynamic_cast(jde);
                    // The mid-curve point is again the editor's point at QZK with arguments 0 and
                    // π/2.
                    BasePoint qzPoint = re.continueKInMetre2XY(xjd.getQZK(),0,Math.PI/2);
                    double nextZHK = 0;
                    if (next != null) {
                        if (next.isEndPoint())
                            nextZHK = JDEndPoint.dynamic_cast(next).getK();
                        else if (next.isCurveElement())
                            nextZHK = JDCurveElement.dynamic_cast(next).getZHK();
                        else if (next.isFoldPoint())
                            nextZHK = JDFoldPoint.dynamic_cast(next).getK();
                        else if (next.isXJDCurveElement())
                            nextZHK = XJDCurveElement.dynamic_cast(next).getZHK();
                        else if (next.isFiveCurveElement())
                            nextZHK = JDFiveCurveElement.dynamic_cast(next).getZHK();
                    }
                    String turnAngle="";
                    if(last!=null&&next!=null)
                    {
                        double beginAngle=PointUtils.getDirectionDegrees(last,xjd);
                        double endAngle=PointUtils.getDirectionDegrees(xjd,next);
                        if(xjd.getJ()>0)
                        {
                            double includeAngle=Util.getIncludedAngle(beginAngle,endAngle,true);
                            turnAngle="(右)"+Util.radianToDmsString(includeAngle,1,true);
                        }
                        else
                        {
                            double includeAngle=Util.getIncludedAngle(endAngle,beginAngle,true);
                            turnAngle="(左)"+Util.radianToDmsString(includeAngle,1,true);
                        }
                    }
                    elements.add(new JdElementBean(jde.getName(),
                            Util.formatDouble2StringDotAuto(jde.getX()),
                            Util.formatDouble2StringDotAuto(jde.getY()),
                            re.continueKInMetre2DisplayKInMetre(xjd.getJDK()),
                            turnAngle,
                            Util.formatDouble2StringDotAuto(xjd.getR()),
                            Util.formatDouble2StringDotAuto(xjd.getLs1()),
                            Util.formatDouble2StringDotAuto(xjd.getLs2()),
                            Util.formatDouble2StringDotAuto(xjd.getA1()),
                            Util.formatDouble2StringDotAuto(xjd.getA2()),
                            Util.formatDouble2StringDotAuto(xjd.getT1()),
                            Util.formatDouble2StringDotAuto(xjd.getT2()),
                            Util.formatDouble2StringDotAuto(xjd.getLs1()+xjd.getLc()+xjd.getLs2()),
                            Util.formatDouble2StringDotAuto(PointUtils.getDistance2D(xjd,qzPoint)),
                            Util.formatDouble2StringDotAuto(xjd.getT1()+xjd.getT2()-xjd.getLs1()-xjd.getLc()-xjd.getLs2()),
                            CUtil.isEqual(xjd.getLs1(),0)?"":re.continueKInMetre2DisplayKInUser(xjd.getZHK()),
                            re.continueKInMetre2DisplayKInUser(xjd.getHYK()),
                            re.continueKInMetre2DisplayKInUser(xjd.getQZK()),
                            re.continueKInMetre2DisplayKInUser(xjd.getYHK()),
                            CUtil.isEqual(xjd.getLs2(),0)?"":re.continueKInMetre2DisplayKInUser(xjd.getHZK()),
                            Util.formatDouble2StringDotAuto(nextZHK - xjd.getHZK()),
                            next==null?"":Util.formatDouble2StringDotAuto(PointUtils.getDistance2D(jde,next)),
                            next==null?"":Util.radianToDmsString(PointUtils.getDirectionDegrees(jde,next),1,true)));
                }
                else if(jde.isFiveCurveElement())
                {
                    // A five-part curve reports both radii but only the outer transitions.
                    JDFiveCurveElement jdFive= JDFiveCurveElement.dynamic_cast(jde);
                    // The mid-curve point is taken at the station halfway between YHK1 and HYK2,
                    // the piece joining the two circles. For example, YHK1 = 1200 and HYK2 = 1260
                    // give 1230.
                    BasePoint qzPoint = re.continueKInMetre2XY((jdFive.getYHK1()+jdFive.getHYK2())/2,0,Math.PI/2);
                    double nextZHK = 0;
                    if (next != null) {
                        if (next.isEndPoint())
                            nextZHK = JDEndPoint.dynamic_cast(next).getK();
                        else if (next.isCurveElement())
                            nextZHK = JDCurveElement.dynamic_cast(next).getZHK();
                        else if (next.isFoldPoint())
                            nextZHK = JDFoldPoint.dynamic_cast(next).getK();
                        else if (next.isXJDCurveElement())
                            nextZHK = XJDCurveElement.dynamic_cast(next).getZHK();
                        else if (next.isFiveCurveElement())
                            nextZHK = JDFiveCurveElement.dynamic_cast(next).getZHK();
                    }
                    String turnAngle="";
                    if(last!=null&&next!=null)
                    {
                        double beginAngle=PointUtils.getDirectionDegrees(last,jdFive);
                        double endAngle=PointUtils.getDirectionDegrees(jdFive,next);
                        if(jdFive.getJ()>0)
                        {
                            double includeAngle=Util.getIncludedAngle(beginAngle,endAngle,true);
                            turnAngle="(右)"+Util.radianToDmsString(includeAngle,1,true);
                        }
                        else
                        {
                            double includeAngle=Util.getIncludedAngle(endAngle,beginAngle,true);
                            turnAngle="(左)"+Util.radianToDmsString(includeAngle,1,true);
                        }
                    }
                    // The radius cell joins R1 and R2 with a slash, and the transition cells show
                    // Ls1 and Ls3 with A1 and A3. Curve length sums all five pieces, Ls1 + Lc1 +
                    // Ls2 + Lc2 + Ls3. The key stations listed are ZHK, HYK1, QZK1, YHK1 and HZK,
                    // so the second circle's stations do not appear.
                    elements.add(new JdElementBean(jde.getName(),
                            Util.formatDouble2StringDotAuto(jde.getX()),
                            Util.formatDouble2StringDotAuto(jde.getY()),
                            re.continueKInMetre2DisplayKInMetre(jdFive.getJDK()),
                            turnAngle,
                            Util.formatDouble2StringDotAuto(jdFive.getR1())+"/"+Util.formatDouble2StringDotAuto(jdFive.getR2()),
                            Util.formatDouble2StringDotAuto(jdFive.getLs1()),
                            Util.formatDouble2StringDotAuto(jdFive.getLs3()),
                            Util.formatDouble2StringDotAuto(jdFive.getA1()),
                            Util.formatDouble2StringDotAuto(jdFive.getA3()),
                            Util.formatDouble2StringDotAuto(jdFive.getT1()),
                            Util.formatDouble2StringDotAuto(jdFive.getT2()),
                            Util.formatDouble2StringDotAuto(jdFive.getLs1()+jdFive.getLc1()+jdFive.getLs2()+jdFive.getLc2()+jdFive.getLs3()),
                            Util.formatDouble2StringDotAuto(PointUtils.getDistance2D(jdFive,qzPoint)),
                            Util.formatDouble2StringDotAuto(jdFive.getT1()+jdFive.getT2()-jdFive.getLs1()-jdFive.getLc1()-jdFive.getLs2()-jdFive.getLc2()-jdFive.getLs3()),
                            CUtil.isEqual(jdFive.getLs1(),0)?"":re.continueKInMetre2DisplayKInUser(jdFive.getZHK()),
                            re.continueKInMetre2DisplayKInUser(jdFive.getHYK1()),
                            re.continueKInMetre2DisplayKInUser(jdFive.getQZK1()),
                            re.continueKInMetre2DisplayKInUser(jdFive.getYHK1()),
                            CUtil.isEqual(jdFive.getLs3(),0)?"":re.continueKInMetre2DisplayKInUser(jdFive.getHZK()),
                            Util.formatDouble2StringDotAuto(nextZHK - jdFive.getHZK()),
                            next==null?"":Util.formatDouble2StringDotAuto(PointUtils.getDistance2D(jde,next)),
                            next==null?"":Util.radianToDmsString(PointUtils.getDirectionDegrees(jde,next),1,true)));
                }
                else if(jde.isEndPoint()){
                    // An end point row fills only name, coordinates and station; the remaining 19
                    // cells are empty.
                    JDEndPoint jdep=JDEndPoint.dynamic_cast(jde);
                    elements.add(new JdElementBean(jde.getName(),
                            Util.formatDouble2StringDotAuto(jde.getX()),
                            Util.formatDouble2StringDotAuto(jde.getY()),
                            re.continueKInMetre2DisplayKInMetre(jdep.getK()),
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                           ""));
                }
            }
        }
        return elements;
    }


    /**
     * Builds the vertical table from the road's vertical element list, in either horizontal mode,
     * with one row per element numbered by list position. Each row holds the slope-change point's
     * station and height. Circle elements add a convex or concave label, the getR, getT and getE
     * values and their start and end stations. Then come the distance to the next slope-change
     * point, the gap from this element's end to the next one's start, and a grade cell.
     */
    public static	List<VerElementBean> exportVerElementsReport(Road road)
    {
        RoadEditor  re=new RoadEditor(road);
        List<VerElementBean> elements =new ArrayList<>();
        VerticalElement ve;
        for(int i=0;i<road.getVerList().size();i++)
        {
            ve=road.getVerList().get(i);
            // last is read only by fold points, to find the grade coming in; next is used by both
            // circle and fold elements.
            VerticalElement last=i>0?road.getVerList().get(i-1):null;
            VerticalElement next=i<road.getVerList().size()-1?road.getVerList().get(i+1):null;
            // Begin and end points contribute only station and height; their other nine cells stay
            // empty.
            if(ve.isBeginPoint())
            {
                VerticalBeginPoint  vbp=VerticalBeginPoint.dynamic_cast(ve);
                elements.add(new VerElementBean(String.valueOf(i+1),
                        re.continueKInMetre2DisplayKInMetre(vbp.getSlopeChangePoint().getK()),
                        Util.formatDouble2StringDotAuto(vbp.getSlopeChangePoint().getHeight()),
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""));
            }else if(ve.isCircleElement())
            {
                VerticalCircleElement vce=VerticalCircleElement.dynamic_cast(ve);
                String aoTu;
                // The label is convex ("凸") when i1 exceeds i2, otherwise concave ("凹"), so equal
                // values are reported as concave.
                if(vce.i1()>vce.i2())
                    aoTu="凸";
                else
                    aoTu="凹";
                // nextStartK is getStartK of the next end, circle or fold element. It stays 0 when
                // there is no next element or it is none of these.
                double nextStartK=0;
                if(next!=null)
                {
                    if (next.isEndPoint())
                        nextStartK=VerticalEndPoint.dynamic_cast(next).getStartK();
                    else if(next.isCircleElement())
                        nextStartK=VerticalCircleElement.dynamic_cast(next).getStartK();
                    else if(next.isFoldPoint())
                        nextStartK=VerticalFoldPoint.dynamic_cast(next).getStartK();
                }
                // The start and end station cells use plain Util number formatting rather than the
                // editor's station display. The last cell is the i2 value multiplied by 100.
                elements.add(new VerElementBean(String.valueOf(i+1),
                        re.continueKInMetre2DisplayKInMetre(vce.getSlopeChangePoint().getK()),
                        Util.formatDouble2StringDotAuto(vce.getSlopeChangePoint().getHeight()),
                        aoTu,
                        Util.formatDouble2StringDotAuto(vce.getR()),
                        Util.formatDouble2StringDotAuto(vce.getT()),
                        Util.formatDouble2StringDotAuto(vce.getE()),
                        Util.formatDouble2StringDotAuto(vce.getStartK()),
                        Util.formatDouble2StringDotAuto(vce.getEndK()),
                        next==null?"":Util.formatDouble2StringDotAuto(next.getSlopeChangePoint().getK()-vce.getSlopeChangePoint().getK()),
                        Util.formatDouble2StringDotAuto(nextStartK-vce.getEndK()),
                        Util.formatDouble2StringDotAuto(vce.i2()*100)));
            } else if(ve.isFoldPoint())
            {
                // A fold point has no vertical curve; its label and grade come from the
                // neighbouring slope-change points.
                VerticalFoldPoint vfd=VerticalFoldPoint.dynamic_cast(ve);
                String aoTu="";
                String slope="";
                // Without a point on each side the grades cannot be formed, so the label and grade
                // cells stay empty.
                if(last!=null&&next!=null)
                {
                    // Each grade is rise over station run. With last at K 100 and height 50 and
                    // this point at K 300 and height 54, the grade before is 0.02. With next at K
                    // 500 and height 52, the grade after is −0.01. A drop from 0.02 to −0.01 makes
                    // the point convex.
                    double before_slope= (vfd.getSlopeChangePoint().getHeight()-last.getSlopeChangePoint().getHeight())/(vfd.getSlopeChangePoint().getK()-last.getSlopeChangePoint().getK());
                    double after_slope= (next.getSlopeChangePoint().getHeight()-vfd.getSlopeChangePoint().getHeight())/(next.getSlopeChangePoint().getK()-vfd.getSlopeChangePoint().getK());
                    if(before_slope>after_slope)
                        aoTu="凸";
                    else
                        aoTu="凹";
                    // The grade cell is the outgoing grade in percent, −1 in the example above,
                    // before formatting.
                    slope=Util.formatDouble2StringDotAuto(after_slope*100);
                }
                // Same next-start lookup as for circle elements; the gap is measured from this
                // fold point's own getEndK.
                double nextStartK=0;
                if(next!=null)
                {
                    if (next.isEndPoint())
                        nextStartK=VerticalEndPoint.dynamic_cast(next).getStartK();
                    else if(next.isCircleElement())
                        nextStartK=VerticalCircleElement.dynamic_cast(next).getStartK();
                    else if(next.isFoldPoint())
                        nextStartK=VerticalFoldPoint.dynamic_cast(next).getStartK();
                }
                elements.add(new VerElementBean(String.valueOf(i+1),
                        re.continueKInMetre2DisplayKInMetre(vfd.getSlopeChangePoint().getK()),
                        Util.formatDouble2StringDotAuto(vfd.getSlopeChangePoint().getHeight()),
                        aoTu,
                        "",
                        "",
                        "",
                        "",
                        "",
                        next==null?"":Util.formatDouble2StringDotAuto(next.getSlopeChangePoint().getK()-vfd.getSlopeChangePoint().getK()),
                        Util.formatDouble2StringDotAuto(nextStartK-vfd.getEndK()),
                        slope));
            }else if(ve.isEndPoint()){
                // Closing row: station and height of the last slope-change point only.
                VerticalEndPoint vep=VerticalEndPoint.dynamic_cast(ve);
                elements.add(new VerElementBean(String.valueOf(i+1),
                        re.continueKInMetre2DisplayKInMetre(vep.getSlopeChangePoint().getK()),
                        Util.formatDouble2StringDotAuto(vep.getSlopeChangePoint().getHeight()),
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""));
            }
        }
        return elements;
    }

    /**
     * Maps the sign of j to a turn label: positive gives "右转圆" (right-turn circle), and zero or
     * negative gives "左转圆" (left-turn circle).
     */
    private static String getCircleLineTypeFromJ(int j)
    {
        if(j>0)
            return "右转圆";
        return "左转圆";
    }

    /**
     * Same mapping applied to a radius sign, used for stored XY circle elements, where a zero
     * radius also falls to the left-turn label.
     */
    private static String getCircleLineTypeFromR(double r)
    {
        if(r>0)
            return "右转圆";
        return "左转圆";
    }
}
