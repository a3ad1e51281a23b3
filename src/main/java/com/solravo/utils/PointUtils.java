/*
 * Plane and space geometry helpers on BasePoint coordinates: distances, a vertical angle, a
 * direction angle, rotation about a base point and the crossing of two lines. Angles are in
 * radians, and directions run from the positive X axis toward the positive Y axis within 0 to 2π.
 * rotatePoint builds on getDirectionDegrees and getDistance2D, and getCrossPoint relies on between
 * and CUtil comparisons to test whether a crossing lies on both segments.
 */
package com.solravo.utils;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.coordlib.model.Coordinate;

@Keep
public class PointUtils {

    /**
     * 计算两点距离（x，y）
     *
     * @param point1 点1
     * @param point2 点2
     * @return 距离
     */
    public static double getDistance2D(BasePoint point1, BasePoint point2) {
        // Either point being null yields 0 instead of a distance.
        if (point1 == null || point2 == null) {
            return 0;
        }
        return Math.sqrt(Math.pow((point2.getX() - point1.getX()), 2) + Math.pow((point2.getY() - point1.getY()), 2));
    }

    /**
     * 计算两点距离（x，y）
     *
     * @param x1 点1的X值
     * @param y1 点1的Y值
     * @param x2 点2的X值
     * @param y2 点2的Y值
     * @return 距离
     */
    public static double getDistance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow((x2 - x1), 2) + Math.pow((y2 - y1), 2));
    }

    /**
     * 计算两个三维点之间的3d距离
     *
     * @param point1 点1
     * @param point2 点2
     * @return 距离
     */
    public static double getDistance3D(BasePoint point1, BasePoint point2) {
        // Example: (0, 0, 0) to (1, 2, 2) gives sqrt(1 + 4 + 4) = 3.
        return Math.sqrt(Math.pow((point2.getX() - point1.getX()), 2) + Math.pow((point2.getY() - point1.getY()), 2) + Math.pow((point2.getZ() - point1.getZ()), 2));
    }

    /**
     * 计算两点的高差垂直角
     *
     * @param point1 第一个点的位置
     * @param point2 第二个点的位置
     * @return 两点的高差垂直角
     */
    public static double getVerAngle(BasePoint point1, BasePoint point2) {
        double v_angle;
        double distance = getDistance3D(point1, point2);
        double z12 = point2.getZ() - point1.getZ();
        // Coincident points would divide by zero, so the angle is set to 0 for them.
        if (distance == 0) {
            v_angle = 0;
        } else {
            // Angle between the vector point1→point2 and the +Z axis: 0 straight up, π/2 level, π
            // straight down; example dz = 3, distance = 6 gives acos(0.5) = π/3.
            v_angle = Math.acos(z12 / distance);
        }
        return v_angle;
    }

    /**
     * 计算两点与坐标轴平行的线的方位角（返回为弧度，0-2π，逆时针为正）
     *
     * @param point1 第一个点的位置
     * @param point2 第二个点的位置
     * @return 返回弧度，0-2pi，逆时针为正
     */
    public static double getDirectionDegrees(BasePoint point1, BasePoint point2) {
        double degree = 0d;
        double x12 = point2.getX() - point1.getX();
        double y12 = point2.getY() - point1.getY();
        // atan only returns -π/2..π/2, and the quotient is ±Infinity or NaN when x12 is 0, so the
        // branches below pick the quadrant explicitly; example x12 = -1, y12 = 1 gives atan(-1) =
        // -π/4 and π - π/4 = 3π/4.
        double angle = Math.atan(y12 / x12);
        if (x12 > 0 && y12 > 0) {
            degree = angle;
        } else if (x12 > 0 && y12 < 0) {
            degree = 2 * Math.PI + angle;
        } else if (x12 < 0 && y12 < 0) {
            degree = Math.PI + angle;
        } else if (x12 < 0 && y12 > 0) {
            degree = Math.PI + angle;
        } else if (x12 == 0 && y12 > 0) {
            degree = Math.PI / 2;
        } else if (x12 == 0 && y12 < 0) {
            degree = 3 * Math.PI / 2;
        } else if (x12 > 0 && y12 == 0) {
            degree = 0;
        } else if (x12 < 0 && y12 == 0) {
            degree = Math.PI;
        } else if (x12 == 0 && y12 == 0) {
            // Coincident points only print this message and the method returns 0.
            System.out.println("两个点坐标相同");
        }
        return degree;
    }

    /**
     * 把一个点以另外一个点为原点进行旋转
     *
     * @param originalPoint 需要进行旋转的点
     * @param basePoint     基点
     * @param rotateAngle   旋转角度（弧度）
     * @return 返回旋转后的坐标
     */
    public static BasePoint rotatePoint(BasePoint originalPoint, BasePoint basePoint, double rotateAngle) {
        // Converts originalPoint to polar form around basePoint, adds rotateAngle to its direction
        // and converts back, so positive angles turn from +X toward +Y; example (2, 0) about (0,
        // 0) by π/2 gives (0, 2) up to rounding. A point equal to basePoint has distance 0 and
        // comes back at basePoint's x and y.
        double dir = getDirectionDegrees(basePoint, originalPoint);
        double distance = getDistance2D(basePoint, originalPoint);
        double x = basePoint.getX() + distance * Math.cos(dir + rotateAngle);
        double y = basePoint.getY() + distance * Math.sin(dir + rotateAngle);
        // The result is built from x and y only; no z from either input is carried over.
        return new BasePoint(x, y);
    }

    public static BasePoint toBasePoint(Coordinate coordinate) {
        return new BasePoint(coordinate.getX(), coordinate.getY(), coordinate.getZ());
    }

    /**
     * 求直线交点
     *
     * @param L1Start  ：direct 1st point
     * @param L1End    ：direct 2ed  point
     * @param L2Start  ：line 1st point
     * @param L2End    ：line 2nd point
     * @param onLine:  forceOnline
     * @return 交点
     */
    public static BasePoint getCrossPoint(BasePoint L1Start, BasePoint L1End, BasePoint L2Start, BasePoint L2End, boolean onLine) {
        double x1 = L1Start.getX();
        double y1 = L1Start.getY();
        double x2 = L1End.getX();
        double y2 = L1End.getY();
        double x3 = L2Start.getX();
        double y3 = L2Start.getY();
        double x4 = L2End.getX();
        double y4 = L2End.getY();
        double x, y;
        // Slopes default to Double.MAX_VALUE for a vertical line (x values equal by
        // CUtil.isEqual), so two vertical lines compare equal at the k1 == k2 test and return null
        // there.
        double k1 = Double.MAX_VALUE, k2 = Double.MAX_VALUE;
        boolean kUndefined1 = false, kUndefined2 = false;

        if (CUtil.isEqual(x1, x2)) kUndefined1 = true;
        if (CUtil.isEqual(x3, x4)) kUndefined2 = true;

        if (!kUndefined1) {
            k1 = (y1 - y2) / (x1 - x2);
        }
        if (!kUndefined2) {
            k2 = (y3 - y4) / (x3 - x4);
        }

        // Equal slopes mean parallel or identical lines with no single crossing; this comparison
        // is exact, not through CUtil.
        if (k1 == k2) {
            return null;
        } else {
            if (kUndefined1) {
                if (kUndefined2) {
                    return null;
                }
                x = x1;
                if (k2 == 0) {
                    y = y3;
                } else {
                    y = k2 * (x - x4) + y4;
                }
            } else if (kUndefined2) {
                x = x3;
                if (k1 == 0) {
                    y = y1;
                } else {
                    y = k1 * (x - x2) + y2;
                }
            } else {
                // A horizontal line fixes y and x is solved from the other line, so no division by
                // a zero slope happens.
                if (k1 == 0) {
                    y = y1;
                    x = (y - y4) / k2 + x4;
                } else {
                    if (k2 == 0) {
                        y = y3;
                        x = (y - y2) / k1 + x2;
                    } else {
                        // From equating k1(x - x2) + y2 and k2(x - x4) + y4; example L1
                        // (0,0)-(2,2), L2 (0,2)-(2,0): k1 = 1, k2 = -1, x = (2 + 2 + 0 - 2) / 2 =
                        // 1, y = 1.
                        x = (k1 * x2 - k2 * x4 + y4 - y2) / (k1 - k2);
                        y = k1 * (x - x2) + y2;
                    }
                }
            }

            BasePoint pt = new BasePoint(x, y);

            // With onLine the crossing must fall inside the bounding boxes of both segments,
            // endpoints included; otherwise the crossing of the infinite lines is returned.
            if (onLine) {
                if (between(x1, x2, x) && between(y1, y2, y) && between(x3, x4, x) && between(y3, y4, y)) {
                    return pt;
                }
                return null;
            } else {
                return pt;
            }
        }
    }

    /**
     * 比较大小
     */
    public static boolean between(double a, double b, double target) {
        // True when target lies between a and b in either order, bounds included, by CUtil's
        // comparisons; example between(5, 1, 3) is true.
        if ((CUtil.isGreaterOrEqual(target, a) && CUtil.isLessOrEqual(target, b)) || (CUtil.isGreaterOrEqual(target, b) && CUtil.isLessOrEqual(target, a))) {
            return true;
        }
        return false;
    }
}
