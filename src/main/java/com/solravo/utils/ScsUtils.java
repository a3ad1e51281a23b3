/*
 * Checks that two standard sections (SCS) can be paired and builds an intermediate section between
 * them at a given mileage. checkMatchingLegal requires equal object counts and the same five type
 * flags at each index. generateGradualTcs repeats those checks, adds fill and side-line element
 * count checks, then linearly interpolates the side offsets and each side-line element's end
 * points by where k sits between the matching's begin and end mileages. Failures come back inside
 * ScsMatchingGenerateResult with a message rather than as exceptions.
 */
package com.solravo.utils;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.side.SCS;
import cn.fenralio.surveyor.model.side.ScsMatching;
import cn.fenralio.surveyor.model.side.SideLineElement;
import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.logic.bean.ScsMatchingGenerateResult;

public class ScsUtils {
    /**
     * 判断匹配关系 SCS是否合法
     *
     * @param beginScs 起始标准断面
     * @param endScs   终点标准断面
     * @return 是否合法
     */
    public static boolean checkMatchingLegal(SCS beginScs, SCS endScs) {
        // Null on either side counts as not legal rather than raising an error.
        if (beginScs == null || endScs == null) {
            return false;
        }

        // 修改加体 数量限制
        if (beginScs.getScsObjects().size() != endScs.getScsObjects().size()) {
            return false;
        }

        // Objects are compared by index, so the same kinds in a different order still fail.
        for (int i = 0; i < beginScs.getScsObjects().size(); i++) {
            // 需要进行分段的数据不一致
            if (beginScs.getScsObjects().get(i).isPlatform() != endScs.getScsObjects().get(i).isPlatform()) {
                return false;
            }
            if (beginScs.getScsObjects().get(i).isHillSlope() != endScs.getScsObjects().get(i).isHillSlope()) {
                return false;
            }
            if (beginScs.getScsObjects().get(i).isRectangleDitch() != endScs.getScsObjects().get(i).isRectangleDitch()) {
                return false;
            }
            if (beginScs.getScsObjects().get(i).isTrapeziumDitch() != endScs.getScsObjects().get(i).isTrapeziumDitch()) {
                return false;
            }
            if (beginScs.getScsObjects().get(i).isCadLine() != endScs.getScsObjects().get(i).isCadLine()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 生成变断面（渐变断面生成） 根据 关系对以及所给定的里程
     *
     * @param matching 匹配关系
     * @param k        渐变断面里程
     * @return 生成结果
     */
    public static ScsMatchingGenerateResult generateGradualTcs(ScsMatching matching, double k) {
        // Validation failures return a result with false and a message instead of throwing.
        if (matching == null) {
            return new ScsMatchingGenerateResult(false, "Matching is null");
        }
        try {
            if (!matching.isGradualChange()) {
                // A matching that is not a gradual change yields its begin section unchanged,
                // whatever k is.
                return new ScsMatchingGenerateResult(matching.getMatchingBeginScs());
            }

            SCS startTcs = matching.getMatchingBeginScs();
            SCS endTcs = matching.getMatchingEndScs();
            if (startTcs == null || endTcs == null) {
                return new ScsMatchingGenerateResult(false, "begin section or end section is null");
            }

            // Both sections must both be fill or both be cut, since the new section takes one fill
            // flag for the whole range.
            if (startTcs.isFill() != endTcs.isFill()) {
                return new ScsMatchingGenerateResult(false, "begin section or end section is fill or cut not equal");
            }

            if (startTcs.getScsObjects().size() != endTcs.getScsObjects().size()) {

                return new ScsMatchingGenerateResult(false, "匹配参数异常，开始断面和结束断面的对象个数必须相同");
            }

            // Side-line elements are paired by index in the loop below, so their counts must
            // match.
            if (startTcs.getSideLineElements().size() != endTcs.getSideLineElements().size()) {

                return new ScsMatchingGenerateResult(false, "匹配参数异常，开始断面和结束断面的元素个数必须相同");
            }

            for (int i = 0; i < startTcs.getScsObjects().size(); i++) {
                if (startTcs.getScsObjects().get(i).isPlatform() != endTcs.getScsObjects().get(i).isPlatform()) {
                    return new ScsMatchingGenerateResult(false, "匹配参数异常，开始断面和结束断面的第" + i + "个元素的类型不同");
                }

                if (startTcs.getScsObjects().get(i).isHillSlope() != endTcs.getScsObjects().get(i).isHillSlope()) {
                    return new ScsMatchingGenerateResult(false, "匹配参数异常，开始断面和结束断面的第" + i + "个元素的类型不同");
                }

                if (startTcs.getScsObjects().get(i).isTrapeziumDitch() != endTcs.getScsObjects().get(i).isTrapeziumDitch()) {
                    return new ScsMatchingGenerateResult(false, "匹配参数异常，开始断面和结束断面的第" + i + "个元素的类型不同");
                }

                if (startTcs.getScsObjects().get(i).isRectangleDitch() != endTcs.getScsObjects().get(i).isRectangleDitch()) {
                    return new ScsMatchingGenerateResult(false, "匹配参数异常，开始断面和结束断面的第" + i + "个元素的类型不同");
                }

                if (startTcs.getScsObjects().get(i).isCadLine() != endTcs.getScsObjects().get(i).isCadLine()) {
                    return new ScsMatchingGenerateResult(false, "匹配参数异常，开始断面和结束断面的第" + i + "个元素的类型不同");
                }
            }

            // End mileage must be greater than begin mileage; this keeps (endK - beginK), the
            // divisor of every interpolation below, from being zero.
            if (CUtil.isLessOrEqual(matching.getEndK(), matching.getBeginK())) {
                return new ScsMatchingGenerateResult(false, "The matching begin mileage should not be equal with end");
            }

            // Each value is start + (k - beginK)·(end - start)/(endK - beginK); example beginK =
            // 100, endK = 200, k = 150, start 2, end 4 gives 3. k is not clamped, so mileages
            // outside the range extrapolate.
            double offsetD = startTcs.getSideBeginDOffset() +
                    ((k - matching.getBeginK()) * (endTcs.getSideBeginDOffset() - startTcs.getSideBeginDOffset())) /
                            (matching.getEndK() - matching.getBeginK());

            double offsetH = startTcs.getSideBeginHOffset() +
                    ((k - matching.getBeginK()) * (endTcs.getSideBeginHOffset() - startTcs.getSideBeginHOffset())) /
                            (matching.getEndK() - matching.getBeginK());

            // The new section gets a fresh id, a name joining both section names with "~", and the
            // start section's fill flag, equal to the end's by the check above.
            SCS tempTcs = new SCS(IdUtils.getUUID(), startTcs.getName() + "~" + endTcs.getName(), startTcs.isFill(),
                    offsetD, offsetH);
            for (int i = 0; i < startTcs.getSideLineElements().size(); i++) {
                SideLineElement line1 = startTcs.getSideLineElements().get(i);
                SideLineElement line2 = endTcs.getSideLineElements().get(i);

                // Each element's direction is taken with H as x and D as y, so the two azimuths
                // compare the elements' orientations in the H-D plane.
                double azimuth1 = PointUtils.getDirectionDegrees(new BasePoint(line1.getBeginH(), line1.getBeginD()), new BasePoint(line1.getEndH(), line1.getEndD()));
                double azimuth2 = PointUtils.getDirectionDegrees(new BasePoint(line2.getBeginH(), line2.getBeginD()), new BasePoint(line2.getEndH(), line2.getEndD()));

                double beginH, beginD, endH, endD;
                // When Util.getIncludedAngle reports the two directions under π/2 apart, begin is
                // blended toward begin and end toward end; otherwise line2 is taken as reversed,
                // so line1's begin moves toward line2's end and line1's end toward line2's begin.
                if (Util.getIncludedAngle(azimuth1, azimuth2, false) < Math.PI / 2) {
                    beginH = line1.getBeginH() + ((k - matching.getBeginK()) * (line2.getBeginH() - line1.getBeginH())) /
                            (matching.getEndK() - matching.getBeginK());
                    beginD = line1.getBeginD() + ((k - matching.getBeginK()) * (line2.getBeginD() - line1.getBeginD())) /
                            (matching.getEndK() - matching.getBeginK());

                    endH = line1.getEndH() + ((k - matching.getBeginK()) * (line2.getEndH() - line1.getEndH())) /
                            (matching.getEndK() - matching.getBeginK());
                    endD = line1.getEndD() + ((k - matching.getBeginK()) * (line2.getEndD() - line1.getEndD())) /
                            (matching.getEndK() - matching.getBeginK());
                } else {
                    beginH = line1.getBeginH() + ((k - matching.getBeginK()) * (line2.getEndH() - line1.getBeginH())) /
                            (matching.getEndK() - matching.getBeginK());
                    beginD = line1.getBeginD() + ((k - matching.getBeginK()) * (line2.getEndD() - line1.getBeginD())) /
                            (matching.getEndK() - matching.getBeginK());

                    endH = line1.getEndH() + ((k - matching.getBeginK()) * (line2.getBeginH() - line1.getEndH())) /
                            (matching.getEndK() - matching.getBeginK());
                    endD = line1.getEndD() + ((k - matching.getBeginK()) * (line2.getBeginD() - line1.getEndD())) /
                            (matching.getEndK() - matching.getBeginK());
                }

                // Name and type come from the start element; add takes D before H for each end
                // point, unlike the H-then-D order of the locals above.
                tempTcs.getSideLineElements().add(line1.getName(), beginD, beginH, endD, endH, line1.getType());
            }

            return new ScsMatchingGenerateResult(tempTcs);
        } catch (Exception e) {
            return new ScsMatchingGenerateResult(false, e.getMessage());
        }
    }
}
