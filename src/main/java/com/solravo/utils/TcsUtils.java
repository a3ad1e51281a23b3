/*
 * Blends sections of circle, line and arc elements by mileage, sorts their elements around a
 * reference point, and places evenly spaced feature points along them. generateGradualTcs checks
 * that a matching's start and end sections pair up element by element, then linearly interpolates
 * each pair at mileage k. For closed outlines it passes the blended section through orderTcs and
 * snaps the endpoints of neighbouring elements together. calScanDesignPoint also uses orderTcs,
 * then walks the ordered outline by length. The static methods share no state: each reads its
 * arguments and builds new arrays and sections.
 */
package com.solravo.utils;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;
import cn.fenralio.surveyor.model.horizontalcurve.XYLineElement;
import cn.fenralio.surveyor.model.tcs.TCS;
import cn.fenralio.surveyor.model.tcs.TcsArcElement;
import cn.fenralio.surveyor.model.tcs.TcsCircleElement;
import cn.fenralio.surveyor.model.tcs.TcsElement;
import cn.fenralio.surveyor.model.tcs.TcsElementArray;
import cn.fenralio.surveyor.model.tcs.TcsFeaturePointArray;
import cn.fenralio.surveyor.model.tcs.TcsLineElement;
import cn.fenralio.surveyor.model.tcs.TcsMatching;
import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.coordlib.model.Coordinate;
import com.solravo.coordlib.util.CoordUtil;
import com.solravo.logic.bean.TcsMatchingGenerateResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of static helpers only; nothing is kept between calls.
 */
public class TcsUtils {
    /**
     * 判断开始断面和结束断面的元素个数及类型是否一致
     */
    public static boolean checkMatchingLegal(TCS beginTcs, TCS endTcs) {
        // A missing section on either side counts as illegal instead of throwing.
        if (beginTcs == null || endTcs == null) {
            return false;
        }
        // Elements are paired by index, so both sections need the same count; two empty sections
        // pass.
        if (beginTcs.getTCSElementList().size() != endTcs.getTCSElementList().size()) {
            return false;
        }
        // The circle, line and arc flags are compared one by one, so a pair passes only when all
        // three flags agree; generateGradualTcs makes the same test before its dynamic_cast calls.
        for (int i = 0; i < beginTcs.getTCSElementList().size(); i++) {
            if (beginTcs.getTCSElementList().get(i).isCircleElement() != endTcs.getTCSElementList().get(i).isCircleElement()) {
                return false;
            }
            if (beginTcs.getTCSElementList().get(i).isLineElement() != endTcs.getTCSElementList().get(i).isLineElement()) {
                return false;
            }
            if (beginTcs.getTCSElementList().get(i).isArcElement() != endTcs.getTCSElementList().get(i).isArcElement()) {
                return false;
            }
        }
        return true;
    }

    /*------------------------------------生成面，渐变-------------------------------------*/
    //==============================================<渐变>===========================================

    /**
     * 从匹配模生成渐变模面
     *
     * @param matching
     * @param k           当前里程
     * @param lineClosed  是否闭合
     */
    public static TcsMatchingGenerateResult generateGradualTcs(TcsMatching matching, double k, boolean lineClosed) {
        // Failures come back inside the result object; the catch at the end turns any runtime
        // exception below into a failed result as well.
        if (matching == null) {
            return new TcsMatchingGenerateResult(false, "Matching is null");
        }
        try {
            // A sudden change means no blending: the start section itself is returned for every k,
            // and none of the checks below run.
            if (matching.isSuddenChanged()) {
                return new TcsMatchingGenerateResult(matching.getMatchingStartTcs());
            }
            TCS startTcs = matching.getMatchingStartTcs();
            TCS endTcs = matching.getMatchingEndTcs();
            if (startTcs == null || endTcs == null) {
                return new TcsMatchingGenerateResult(false, "begin section or end section is null");
            }
            // This repeats the rules of checkMatchingLegal so each message can name the failing
            // index; the casts in the blending loop depend on these pairs matching.
            if (startTcs.getTCSElementList().size() != endTcs.getTCSElementList().size()) {
                return new TcsMatchingGenerateResult(false, "匹配参数异常，开始断面和结束断面的元素个数必须相同");
            }


            for (int i = 0; i < startTcs.getTCSElementList().size(); i++) {
                if (startTcs.getTCSElementList().get(i).isCircleElement() != endTcs.getTCSElementList().get(i).isCircleElement()) {
                    return new TcsMatchingGenerateResult(false, "匹配参数异常，开始断面和结束断面的第" + i + "个元素的类型不同");
                }
                if (startTcs.getTCSElementList().get(i).isLineElement() != endTcs.getTCSElementList().get(i).isLineElement()) {
                    return new TcsMatchingGenerateResult(false, "匹配参数异常，开始断面和结束断面的第" + i + "个元素的类型不同");
                }
                if (startTcs.getTCSElementList().get(i).isArcElement() != endTcs.getTCSElementList().get(i).isArcElement()) {
                    return new TcsMatchingGenerateResult(false, "匹配参数异常，开始断面和结束断面的第" + i + "个元素的类型不同");
                }
            }
            // A zero or reversed span is rejected because endK - beginK divides every
            // interpolation below.
            if (CUtil.isLessOrEqual(matching.getEndK(), matching.getBeginK())) {
                return new TcsMatchingGenerateResult(false, "The matching begin mileage should not be equal with end");
            }
            // Every blended value has the form v1 + (k - beginK) * (v2 - v1) / (endK - beginK).
            // Example: beginK 100, endK 200 and k 150 give a factor of 0.5, so offsets 2 and 4
            // blend to 3. k is not clamped, so a k outside the span extrapolates past either
            // section.
            double middleOffset = startTcs.getDefaultMiddleOffset() + (k - matching.getBeginK()) * (endTcs.getDefaultMiddleOffset() - startTcs.getDefaultMiddleOffset()) / (matching.getEndK() - matching.getBeginK());
            TCS tempTcs = new TCS();
            tempTcs.setDefaultMiddleOffset(middleOffset);
            // The blended name joins both names with "~". The element loop keeps the input order,
            // so the open result's element i comes from pair i.
            tempTcs.setName(startTcs.getName() + "~" + endTcs.getName());
            for (int i = 0; i < startTcs.getTCSElementList().size(); i++) {
                TcsElement beginElement = startTcs.getTCSElementList().get(i);
                TcsElement endElement = endTcs.getTCSElementList().get(i);
                // Circles blend centre X, centre Y and radius independently with the same factor.
                if (beginElement.isCircleElement()) {
                    TcsCircleElement circle1 = TcsCircleElement.dynamic_cast(beginElement);
                    TcsCircleElement circle2 = TcsCircleElement.dynamic_cast(endElement);
                    double centerX = circle1.getCenterX() + (k - matching.getBeginK()) * (circle2.getCenterX() - circle1.getCenterX()) / (matching.getEndK() - matching.getBeginK());
                    double centerY = circle1.getCenterY() + (k - matching.getBeginK()) * (circle2.getCenterY() - circle1.getCenterY()) / (matching.getEndK() - matching.getBeginK());
                    double radius = circle1.getR() + (k - matching.getBeginK()) * (circle2.getR() - circle1.getR()) / (matching.getEndK() - matching.getBeginK());
                    tempTcs.getTCSElementList().addCircleElement(centerX, centerY, radius);
                }
                else if (beginElement.isLineElement()) {
                    TcsLineElement line1 = TcsLineElement.dynamic_cast(beginElement);
                    TcsLineElement line2 = TcsLineElement.dynamic_cast(endElement);

                    // These angles are used as radians, because the included angle between them is
                    // compared with PI / 2.
                    double line1_angle = PointUtils.getDirectionDegrees(new BasePoint(line1.getBeginX(), line1.getBeginY()), new BasePoint(line1.getEndX(), line1.getEndY()));
                    double line2_angle = PointUtils.getDirectionDegrees(new BasePoint(line2.getBeginX(), line2.getBeginY()), new BasePoint(line2.getEndX(), line2.getEndY()));
                    double beginX, beginY, endX, endY;
                    // Lines less than a quarter turn apart are paired begin with begin and end
                    // with end. Otherwise the second line is treated as reversed, so each end
                    // blends toward the opposite end and the segment does not fold over itself
                    // halfway through.
                    if (Util.getIncludedAngle(line1_angle, line2_angle, false) < Math.PI / 2.0) {//正向对齐
                        beginX = line1.getBeginX() + (k - matching.getBeginK()) * (line2.getBeginX() - line1.getBeginX()) / (matching.getEndK() - matching.getBeginK());
                        beginY = line1.getBeginY() + (k - matching.getBeginK()) * (line2.getBeginY() - line1.getBeginY()) / (matching.getEndK() - matching.getBeginK());
                        endX = line1.getEndX() + (k - matching.getBeginK()) * (line2.getEndX() - line1.getEndX()) / (matching.getEndK() - matching.getBeginK());
                        endY = line1.getEndY() + (k - matching.getBeginK()) * (line2.getEndY() - line1.getEndY()) / (matching.getEndK() - matching.getBeginK());

                    } else {//反向对齐
                        beginX = line1.getBeginX() + (k - matching.getBeginK()) * (line2.getEndX() - line1.getBeginX()) / (matching.getEndK() - matching.getBeginK());
                        beginY = line1.getBeginY() + (k - matching.getBeginK()) * (line2.getEndY() - line1.getBeginY()) / (matching.getEndK() - matching.getBeginK());
                        endX = line1.getEndX() + (k - matching.getBeginK()) * (line2.getBeginX() - line1.getEndX()) / (matching.getEndK() - matching.getBeginK());
                        endY = line1.getEndY() + (k - matching.getBeginK()) * (line2.getBeginY() - line1.getEndY()) / (matching.getEndK() - matching.getBeginK());
                    }
                    tempTcs.getTCSElementList().addLineElement(beginX, beginY, endX, endY);
                }
                else if (beginElement.isArcElement()) {
                    TcsArcElement arc1 = TcsArcElement.dynamic_cast(beginElement);
                    TcsArcElement arc2 = TcsArcElement.dynamic_cast(endElement);
                    // Centre and radius blend as for a circle. The endpoints are then placed on
                    // this blended circle, not blended as plain coordinates.
                    double centerX = arc1.getCenterX() + (k - matching.getBeginK()) * (arc2.getCenterX() - arc1.getCenterX()) / (matching.getEndK() - matching.getBeginK());
                    double centerY = arc1.getCenterY() + (k - matching.getBeginK()) * (arc2.getCenterY() - arc1.getCenterY()) / (matching.getEndK() - matching.getBeginK());
                    double radius = arc1.getR() + (k - matching.getBeginK()) * (arc2.getR() - arc1.getR()) / (matching.getEndK() - matching.getBeginK());

                    // These are the directions from each arc's own centre to its endpoints; the
                    // blending turns them around the centre.
                    double arc1_beginAngle = PointUtils.getDirectionDegrees(new BasePoint(arc1.getCenterX(), arc1.getCenterY()), new BasePoint(arc1.getBeginX(), arc1.getBeginY()));
                    double arc1_endAngle = PointUtils.getDirectionDegrees(new BasePoint(arc1.getCenterX(), arc1.getCenterY()), new BasePoint(arc1.getEndX(), arc1.getEndY()));

                    double arc2_beginAngle = PointUtils.getDirectionDegrees(new BasePoint(arc2.getCenterX(), arc2.getCenterY()), new BasePoint(arc2.getBeginX(), arc2.getBeginY()));
                    double arc2_endAngle = PointUtils.getDirectionDegrees(new BasePoint(arc2.getCenterX(), arc2.getCenterY()), new BasePoint(arc2.getEndX(), arc2.getEndY()));
                    double beginX, beginY, endX, endY, rotate;
                    // Arcs on the same side pair begin with begin. Otherwise begin pairs with the
                    // other arc's end, and the target rotate is negated further down to match that
                    // reversal.
                    if (arc1.isRight() == arc2.isRight()) {//正向对齐
                        double arc1_beginAngle_c = arc1_beginAngle;
                        double arc1_endAngle_c = arc1_endAngle;
                        double arc2_beginAngle_c = arc2_beginAngle;
                        double arc2_endAngle_c = arc2_endAngle;
                        // A difference above PI is lowered by a full turn, so the endpoint turns
                        // the shorter way. Example: a difference of 3 * PI / 2 becomes -PI / 2, a
                        // quarter turn back rather than three quarters forward.
                        double angle_a = Util.getIncludedAngle(arc1_beginAngle_c, arc2_beginAngle_c, true);
                        if (angle_a > Math.PI) {
                            angle_a = angle_a - Math.PI * 2.0;
                        }
                        double angle_b = Util.getIncludedAngle(arc1_endAngle_c, arc2_endAngle_c, true);
                        if (angle_b > Math.PI) {
                            angle_b = angle_b - Math.PI * 2.0;
                        }
                        // Each endpoint angle moves by the same factor of its own difference, so
                        // the two ends of the arc can turn by different amounts.
                        double angle1 = arc1_beginAngle_c + (k - matching.getBeginK()) * angle_a / (matching.getEndK() - matching.getBeginK());
                        double angle2 = arc1_endAngle_c + (k - matching.getBeginK()) * angle_b / (matching.getEndK() - matching.getBeginK());
                        // The endpoints are set at the blended angles, at the blended radius from
                        // the blended centre.
                        beginX = centerX + radius * Math.cos(angle1);
                        beginY = centerY + radius * Math.sin(angle1);
                        endX = centerX + radius * Math.cos(angle2);
                        endY = centerY + radius * Math.sin(angle2);
                        // For arcs on the same side, rotate blends directly from one arc's value
                        // to the other's.
                        rotate = arc1.getRotate() + (k - matching.getBeginK()) * (arc2.getRotate() - arc1.getRotate()) / (matching.getEndK() - matching.getBeginK());
                    } else {//反向对齐
                        double arc1_beginAngle_c = arc1_beginAngle;
                        double arc1_endAngle_c = arc1_endAngle;
                        double arc2_beginAngle_c = arc2_beginAngle;
                        double arc2_endAngle_c = arc2_endAngle;
                        // In the reversed pairing the differences are taken crosswise: begin
                        // toward the other arc's end, and end toward its begin.
                        double angle_a = Util.getIncludedAngle(arc1_beginAngle_c, arc2_endAngle_c, true);
                        if (angle_a > Math.PI) {
                            angle_a = angle_a - Math.PI * 2.0;
                        }
                        double angle_b = Util.getIncludedAngle(arc1_endAngle_c, arc2_beginAngle_c, true);
                        if (angle_b > Math.PI) {
                            angle_b = angle_b - Math.PI * 2.0;
                        }
                        double angle1 = arc1_beginAngle_c + (k - matching.getBeginK()) * angle_a / (matching.getEndK() - matching.getBeginK());
                        double angle2 = arc1_endAngle_c + (k - matching.getBeginK()) * angle_b / (matching.getEndK() - matching.getBeginK());
                        beginX = centerX + radius * Math.cos(angle1);
                        beginY = centerY + radius * Math.sin(angle1);
                        endX = centerX + radius * Math.cos(angle2);
                        endY = centerY + radius * Math.sin(angle2);
                        // arc2's rotate is negated because its ends were swapped in the pairing.
                        // Example: rotates 1.0 and -1.0 on opposite sides both head for 1.0, so
                        // rotate stays 1.0 for every k.
                        rotate = arc1.getRotate() + (k - matching.getBeginK()) * (-1.0 * arc2.getRotate() - arc1.getRotate()) / (matching.getEndK() - matching.getBeginK());
                    }
                    tempTcs.getTCSElementList().addArcElement(beginX, beginY, endX, endY, rotate);
                }
            }
            // An open outline is returned exactly as blended, in the original element order and
            // with circles kept.
            if (!lineClosed) {
                return new TcsMatchingGenerateResult(tempTcs);
            } else {//排序点元素
                // A closed outline is reordered, with every arc and line turned to one direction.
                // orderTcs does not carry circle elements, so circles are missing from this
                // branch's result.
                TcsElementArray elementArray = orderTcs(tempTcs, true);
                TCS resultTcs = new TCS();
                resultTcs.setDefaultMiddleOffset(tempTcs.getDefaultMiddleOffset());
                resultTcs.setName(tempTcs.getName());
                // Neighbours wrap around: the first element's previous is the last, and the last
                // element's next is the first. With exactly two elements, each one is both
                // previous and next of the other.
                if (elementArray.size() >= 2) {
                    for (int i = 0; i < elementArray.size(); i++) {
                        TcsElement element, last, next;
                        element = elementArray.get(i);
                        if (i == 0) {
                            last = elementArray.get(elementArray.size() - 1);
                            next = elementArray.get(i + 1);
                        } else if (i == elementArray.size() - 1) {
                            last = elementArray.get(i - 1);
                            next = elementArray.get(0);
                        } else {
                            last = elementArray.get(i - 1);
                            next = elementArray.get(i + 1);
                        }

                        // Zero is only a starting value: the ordered array holds only arcs and
                        // lines, so each branch below assigns every coordinate.
                        double beginX = 0, beginY = 0, endX = 0, endY = 0;
                        // These gaps to the previous element's end and the next element's begin
                        // help decide whether endpoints are joined.
                        double length_current_last = CoordUtil.getDistance2D(new Coordinate(element.getBeginX(), element.getBeginY()), new Coordinate(last.getEndX(), last.getEndY()));
                        double length_current_next = CoordUtil.getDistance2D(new Coordinate(element.getEndX(), element.getEndY()), new Coordinate(next.getBeginX(), next.getBeginY()));

                        // In line mode a line keeps its own endpoint where it meets an arc, and
                        // the arc is stretched onto that point. Two arcs, or two lines, meet at
                        // the midpoint of their gap.
                        if (matching.getGradualType() == TcsMatching.GRADUAL_BY_LINE) {//线渐变
                            if (element.isArcElement()) {
                                // An endpoint stays put only when its Y and the neighbour's Y have
                                // opposite signs and the gap is over 0.2, so such a gap across Y =
                                // 0 stays open. Example: Y values 1 and -1 with a gap of 2 stay
                                // apart, while 1 and 1.1 are joined.
                                if (element.getBeginY() * last.getEndY() < 0.0 && length_current_last > 0.2) {
                                    beginX = element.getBeginX();
                                    beginY = element.getBeginY();
                                } else {
                                    if (last.isArcElement()) {
                                        beginX = (element.getBeginX() + last.getEndX()) / 2.0;
                                        beginY = (element.getBeginY() + last.getEndY()) / 2.0;
                                    } else if (last.isLineElement()) {
                                        beginX = last.getEndX();
                                        beginY = last.getEndY();
                                    }
                                }
                                if (element.getEndY() * next.getBeginY() < 0.0 && length_current_next > 0.2) {
                                    endX = element.getEndX();
                                    endY = element.getEndY();
                                } else {
                                    if (next.isArcElement()) {
                                        endX = (element.getEndX() + next.getBeginX()) / 2.0;
                                        endY = (element.getEndY() + next.getBeginY()) / 2.0;
                                    } else if (next.isLineElement()) {
                                        endX = next.getBeginX();
                                        endY = next.getBeginY();
                                    }
                                }

                                TcsArcElement arc = TcsArcElement.dynamic_cast(element);
                                // The arc is rebuilt from its new endpoints with its old radius,
                                // major-arc flag and side, so moving an end keeps the radius and
                                // not the centre.
                                resultTcs.getTCSElementList().addArcElement(beginX, beginY, endX, endY, arc.getR(), arc.isMajorArc(), arc.isRight());
                            } else if (element.isLineElement()) {
                                // The same sign and gap test decides for lines. Otherwise the line
                                // keeps its end beside an arc, or meets another line at the
                                // midpoint.
                                if (element.getBeginY() * last.getEndY() < 0.0 && length_current_last > 0.2) {
                                    beginX = element.getBeginX();
                                    beginY = element.getBeginY();
                                } else {
                                    if (last.isArcElement()) {
                                        beginX = element.getBeginX();
                                        beginY = element.getBeginY();
                                    } else if (last.isLineElement()) {
                                        beginX = (element.getBeginX() + last.getEndX()) / 2.0;
                                        beginY = (element.getBeginY() + last.getEndY()) / 2.0;
                                    }
                                }
                                if (element.getEndY() * next.getBeginY() < 0.0 && length_current_next > 0.2) {
                                    endX = element.getEndX();
                                    endY = element.getEndY();
                                } else {
                                    if (next.isArcElement()) {
                                        endX = element.getEndX();
                                        endY = element.getEndY();
                                    } else if (next.isLineElement()) {
                                        endX = (element.getEndX() + next.getBeginX()) / 2.0;
                                        endY = (element.getEndY() + next.getBeginY()) / 2.0;
                                    }
                                }
                                resultTcs.getTCSElementList().addLineElement(beginX, beginY, endX, endY);
                            }
                        } else {//点渐变
                            if (element.isArcElement()) {
                                if (element.getBeginY() * last.getEndY() < 0.0 && length_current_last > 0.2) {
                                    beginX = element.getBeginX();
                                    beginY = element.getBeginY();
                                } else {
                                    if (last.isArcElement()) {
                                        beginX = (element.getBeginX() + last.getEndX()) / 2.0;
                                        beginY = (element.getBeginY() + last.getEndY()) / 2.0;
                                    } else if (last.isLineElement()) {
                                        beginX = element.getBeginX();
                                        beginY = element.getBeginY();
                                    }
                                }
                                if (element.getEndY() * next.getBeginY() < 0.0 && length_current_next > 0.2) {
                                    endX = element.getEndX();
                                    endY = element.getEndY();
                                } else {
                                    if (next.isArcElement()) {
                                        endX = (element.getEndX() + next.getBeginX()) / 2.0;
                                        endY = (element.getEndY() + next.getBeginY()) / 2.0;
                                    } else if (next.isLineElement()) {
                                        endX = element.getEndX();
                                        endY = element.getEndY();
                                    }
                                }
                                TcsArcElement arc = TcsArcElement.dynamic_cast(element);
                                resultTcs.getTCSElementList().addArcElement(beginX, beginY, endX, endY, arc.getR(), arc.isMajorArc(), arc.isRight());
                            } else if (element.isLineElement()) {
                                if (element.getBeginY() * last.getEndY() < 0.0 && length_current_last > 0.2) {
                                    beginX = element.getBeginX();
                                    beginY = element.getBeginY();
                                } else {
                                    if (last.isArcElement()) {
                                        // After an arc, the line's begin is moved onto the arc's
                                        // end, which stays fixed in this mode.
                                        beginX = last.getEndX();
                                        beginY = last.getEndY();
                                    } else if (last.isLineElement()) {
                                        beginX = (element.getBeginX() + last.getEndX()) / 2.0;
                                        beginY = (element.getBeginY() + last.getEndY()) / 2.0;
                                    }
                                }
                                if (element.getEndY() * next.getBeginY() < 0.0 && length_current_next > 0.2) {
                                    endX = element.getEndX();
                                    endY = element.getEndY();
                                } else {
                                    if (next.isArcElement()) {
                                        endX = next.getBeginX();
                                        endY = next.getBeginY();
                                    } else if (next.isLineElement()) {
                                        endX = (element.getEndX() + next.getBeginX()) / 2.0;
                                        endY = (element.getEndY() + next.getBeginY()) / 2.0;
                                    }
                                }
                                resultTcs.getTCSElementList().addLineElement(beginX, beginY, endX, endY);
                            }
                        }
                    }
                } else if (elementArray.size() == 1) {
                    if (elementArray.get(0).isArcElement()) {
                        TcsArcElement arc = TcsArcElement.dynamic_cast(elementArray.get(0));
                        resultTcs.getTCSElementList().addArcElement(arc.getBeginX(), arc.getBeginY(), arc.getEndX(), arc.getEndY(), arc.getRotate());
                    } else if (elementArray.get(0).isLineElement()) {
                        TcsElement element = elementArray.get(0);
                        resultTcs.getTCSElementList().addLineElement(element.getBeginX(), element.getBeginY(), element.getEndX(), element.getEndY());
                    }
                }
                return new TcsMatchingGenerateResult(resultTcs);
            }
        } catch (Exception e) {
            // getMessage can be null for some exceptions, so the failure text may be empty.
            return new TcsMatchingGenerateResult(false, e.getMessage());
        }

    }

    /**
     * 按平面角排序元素数组，顺时针
     *
     * @param tcs
     * @param elementStrictClockwise 是否将元素方向统一为顺时针
     */
    public static TcsElementArray orderTcs(TCS tcs, boolean elementStrictClockwise) {
        // tempMiddleAngle and tempArray are kept parallel: each sort key is inserted at the same
        // index as its element, so key j always belongs to element j. Only arcs and lines are
        // handled; circle elements are skipped and never reach the result.
        List<Double> tempMiddleAngle = new ArrayList<>();
        TcsElementArray tempArray = new TcsElementArray();
        for (int i = 0; i < tcs.getTCSElementList().size(); i++) {
            // By default an element goes to the end, so elements with equal keys keep their input
            // order.
            int insertPosition = tempArray.size();

            TcsElement element = tcs.getTCSElementList().get(i);
            if (element.isArcElement()) {
                TcsArcElement arcElement = TcsArcElement.dynamic_cast(element);
                // Directions are measured from (0.1, 0), not from the origin, for every element's
                // begin and end.
                double beginAngle = PointUtils.getDirectionDegrees(new BasePoint(0.1, 0), new BasePoint(arcElement.getBeginX(), arcElement.getBeginY()));
                double endAngle = PointUtils.getDirectionDegrees(new BasePoint(0.1, 0), new BasePoint(arcElement.getEndX(), arcElement.getEndY()));
                // The middle direction turns half the included angle from the start side. For a
                // negative rotate the turn starts at the end instead, so the halfway direction
                // falls over the arc's own span.
                double middleAngle = arcElement.getRotate() > 0.0 ? (beginAngle + Util.getIncludedAngle(beginAngle, endAngle, true) / 2.0) : (endAngle + Util.getIncludedAngle(endAngle, beginAngle, true) / 2.0);
                // Every key is moved forward by PI minus one degree and wrapped at a full turn,
                // which shifts where the sorted order begins. Example: a middle direction of PI +
                // PI / 180 maps to 2 * PI, wraps to 0 and sorts first, while a direction of 0 maps
                // to just under PI.
                middleAngle = (middleAngle + Math.PI - Math.PI / 180.0) % (Math.PI * 2.0);
                // This is an insertion sort. The element goes before the first key strictly
                // greater than its own, so keys stay ascending; the work grows with the square of
                // the element count.
                for (int j = 0; j < tempMiddleAngle.size(); j++) {
                    if (middleAngle < tempMiddleAngle.get(j)) {
                        insertPosition = j;
                        break;
                    }
                }
                tempMiddleAngle.add(insertPosition, middleAngle);
                // In strict mode an arc with negative rotate is reversed: its endpoints swap and
                // rotate is negated, so no arc in the result has a negative rotate.
                if (elementStrictClockwise && arcElement.getRotate() < 0.0) {
                    tempArray.addArcElement(insertPosition, arcElement.getEndX(), arcElement.getEndY(), arcElement.getBeginX(), arcElement.getBeginY(), arcElement.getRotate() * -1.0);
                } else {
                    tempArray.addArcElement(insertPosition, arcElement.getBeginX(), arcElement.getBeginY(), arcElement.getEndX(), arcElement.getEndY(), arcElement.getRotate());
                }
            }

            else if (element.isLineElement()) {
                TcsLineElement lineElement = TcsLineElement.dynamic_cast(element);
                double beginAngle = PointUtils.getDirectionDegrees(new BasePoint(0.1, 0), new BasePoint(lineElement.getBeginX(), lineElement.getBeginY()));
                double endAngle = PointUtils.getDirectionDegrees(new BasePoint(0.1, 0), new BasePoint(lineElement.getEndX(), lineElement.getEndY()));
                // A line's middle is taken inside the narrower wedge between its two end
                // directions. It starts from whichever end reaches the other in less than half a
                // turn.
                double middleAngle = (Util.getIncludedAngle(beginAngle, endAngle, true) < Math.PI) ? (beginAngle + Util.getIncludedAngle(beginAngle, endAngle, true) / 2.0)
                        : (endAngle + Util.getIncludedAngle(endAngle, beginAngle, true) / 2.0);

                // Line keys get the same shift and wrap as arc keys, so both kinds sort on one
                // scale.
                middleAngle = (middleAngle + Math.PI - Math.PI / 180.0) % (Math.PI * 2.0);
                for (int j = 0; j < tempMiddleAngle.size(); j++) {
                    if (middleAngle < tempMiddleAngle.get(j)) {
                        insertPosition = j;
                        break;
                    }
                }
                tempMiddleAngle.add(insertPosition, middleAngle);
                // A line is reversed when turning from its begin direction to its end direction
                // takes more than half a turn, which is the same test that chose its middle.
                if (elementStrictClockwise && Util.getIncludedAngle(beginAngle, endAngle, true) > Math.PI) {
                    tempArray.addLineElement(insertPosition, lineElement.getEndX(), lineElement.getEndY(), lineElement.getBeginX(), lineElement.getBeginY());
                } else {
                    tempArray.addLineElement(insertPosition, lineElement.getBeginX(), lineElement.getBeginY(), lineElement.getEndX(), lineElement.getEndY());
                }
            }
        }
        // The returned array is built from new elements; the input section's list is only read.
        return tempArray;
    }

    //扫描实验找点
    public static TcsFeaturePointArray calScanDesignPoint(TCS tcs, int count, double heightLimit) {
        // The elements are ordered without being reversed, so each arc's direction is taken below
        // from the sign of its rotate.
        TcsElementArray tempArray = orderTcs(tcs, false);
        // An arc's length is |R * rotate| and a line's is the distance between its ends; circles
        // add nothing.
        double length_sum = 0.0;//计算所有元素的长度之和
        for (int i = 0; i < tempArray.size(); i++) {
            if (tempArray.get(i).isArcElement()) {
                length_sum += Math.abs(TcsArcElement.dynamic_cast(tempArray.get(i)).getR() * TcsArcElement.dynamic_cast(tempArray.get(i)).getRotate());
            } else if (tempArray.get(i).isLineElement()) {
                length_sum += PointUtils.getDistance2D(new BasePoint(tempArray.get(i).getBeginX(), tempArray.get(i).getBeginY()), new BasePoint(tempArray.get(i).getEndX(), tempArray.get(i).getEndY()));
            }
        }
        // A count of zero or less returns null without placing any points.
        if (count > 0) {
            TcsFeaturePointArray tempResult = new TcsFeaturePointArray();
            int time = 0;
            // The first pass divides the length into count pieces. Each retry adds one more piece,
            // making points denser to replace those removed by heightLimit. Example: a total
            // length of 10 and a count of 4 give a unit of 2.5; if only three points pass, the
            // next pass uses a unit of 2.
            int tempCount = count - 1;
            do {
                time++;
                tempCount++;
                // Points from a failed attempt are discarded, so each attempt starts from an empty
                // result.
                tempResult.clear();
                double unit = length_sum / tempCount;//根据所有元素的长度 均分点
                // surplus is the length left over after the last placed point. It is carried into
                // the next element so spacing stays even across joins.
                double surplus = 0.0;
                for (int i = 0; i < tempArray.size(); i++) {
                    TcsElement element = tempArray.get(i);
                    if (element.isArcElement()) {
                        double arc_length = Math.abs(TcsArcElement.dynamic_cast(element).getR() * TcsArcElement.dynamic_cast(element).getRotate());//取元素的长度
                        // Example: with a unit of 2.5, an element of length 6 and no surplus gets
                        // 2 points, at 2.5 and 5.0, and leaves a surplus of 1.0. A following
                        // element of length 4 gets (4 + 1) / 2.5 = 2 points, at 1.5 and 4.0 from
                        // its start.
                        int part = (int) ((arc_length + surplus) / unit);//根据元素的长度，算出元素上能设计的特征点个数
                        double beginAngle = PointUtils.getDirectionDegrees(new BasePoint(TcsArcElement.dynamic_cast(element).getCenterX(), TcsArcElement.dynamic_cast(element).getCenterY()), new BasePoint(element.getBeginX(), element.getBeginY()));
                        double endAngle = PointUtils.getDirectionDegrees(new BasePoint(TcsArcElement.dynamic_cast(element).getCenterX(), TcsArcElement.dynamic_cast(element).getCenterY()), new BasePoint(element.getEndX(), element.getEndY()));
                        for (int j = 0; j < part; j++) {
                            // The walk starts at the begin angle when rotate is not negative and
                            // at the end angle otherwise. It always turns forward by distance / R
                            // radians.
                            double partAngle = TcsArcElement.dynamic_cast(element).getRotate() >= 0.0 ? beginAngle + ((j + 1) * unit - surplus) / (TcsArcElement.dynamic_cast(element).getR())
                                    : endAngle + ((j + 1) * unit - surplus) / (TcsArcElement.dynamic_cast(element).getR());
                            // The point's X is stored as h_diff and its Y as middle_d. Only X is
                            // compared with heightLimit, and the element index becomes the point's
                            // label.
                            double h_diff = TcsArcElement.dynamic_cast(element).getCenterX() + TcsArcElement.dynamic_cast(element).getR() * Math.cos(partAngle);
                            double middle_d = TcsArcElement.dynamic_cast(element).getCenterY() + TcsArcElement.dynamic_cast(element).getR() * Math.sin(partAngle);
                            if (h_diff >= heightLimit) {
                                tempResult.add(String.valueOf(i), h_diff, middle_d, false);
                            }
                        }
                        // The surplus is updated even when some points were removed by the height
                        // test, so removed points still use up their spacing.
                        surplus = (surplus + arc_length) % unit;
                    } else if (element.isLineElement()) {
                        double line_length = PointUtils.getDistance2D(new BasePoint(element.getBeginX(), element.getBeginY()), new BasePoint(element.getEndX(), element.getEndY()));
                        int part = (int) ((line_length + surplus) / unit);
                        double beginAngle = PointUtils.getDirectionDegrees(new BasePoint(), new BasePoint(element.getBeginX(), element.getBeginY()));
                        double endAngle = PointUtils.getDirectionDegrees(new BasePoint(), new BasePoint(element.getEndX(), element.getEndY()));
                        XYLineElement xyLine;
                        // A line is walked from whichever end reaches the other in less than half
                        // a turn around the origin, heading from that end toward the other.
                        if (Util.getIncludedAngle(beginAngle, endAngle, true) < Math.PI) {
                            xyLine = new XYLineElement(0.0, line_length, element.getBeginX(), element.getBeginY(), PointUtils.getDirectionDegrees(new BasePoint(element.getBeginX(), element.getBeginY()), new BasePoint(element.getEndX(), element.getEndY())));
                        } else {
                            xyLine = new XYLineElement(0.0, line_length, element.getEndX(), element.getEndY(), PointUtils.getDirectionDegrees(new BasePoint(element.getEndX(), element.getEndY()), new BasePoint(element.getBeginX(), element.getBeginY())));
                        }
                        for (int j = 0; j < part; j++) {
                            // The along-line distance (j + 1) * unit - surplus goes to calXY. The
                            // returned point's X is then compared with heightLimit, as for arcs.
                            PointElement h_d_point = xyLine.calXY((j + 1) * unit - surplus, 0.0, 90.0);
                            if (h_d_point.getX() >= heightLimit) {
                                tempResult.add(String.valueOf(i), h_d_point.getX(), h_d_point.getY(), false);
                            }
                        }
                        surplus = (surplus + line_length) % unit;
                    }
                }
            } while (tempResult.size() < count && time < 100);
            // Points are returned only while the attempt counter is below 100; reaching 100
            // returns null.
            if (time < 100) {
                return tempResult;
            } else {
                return null;
            }
        }
        // Only a count of zero or less reaches this return.
        return null;
    }
}
