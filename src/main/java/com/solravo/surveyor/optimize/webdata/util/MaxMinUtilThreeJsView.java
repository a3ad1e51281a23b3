/*
 * Accumulates an X/Y bounding box from points, whole circles and circular arcs, starting from an
 * inverted box so that the first input sets each bound. dealXy takes one point and dealXyForCircle
 * the square around a circle. dealXyForArc picks each bound from either the arc's end points or
 * ±radius, using tables indexed by the quadrants of its two angles. Z bounds change only through
 * their setters.
 */
package com.solravo.surveyor.optimize.webdata.util;

public class MaxMinUtilThreeJsView {
    private double maxX;
    private double maxY;
    private double maxZ;
    private double minX;
    private double minY;
    private double minZ;
    private static final Double PI = Math.PI;
    private static final Double HALF_PI = Math.PI / 2;
    private static final Double TWO_PI  = Math.PI * 2;

    /**
     * XY needs at least two entries, index 0 for X and index 1 for Y; any further entries are
     * ignored.
     */
    public void dealXy(double[] XY) {
        maxX = Math.max(maxX, XY[0]);
        minX = Math.min(minX, XY[0]);
        maxY = Math.max(maxY, XY[1]);
        minY = Math.min(minY, XY[1]);
    }

    /**
     * Widens the box by centre ± radius on both axes. For example, centre (5, 2) with radius 3
     * reaches X 2..8 and Y −1..5.
     */
    public void dealXyForCircle(double[] center , double radius) {
        maxX = Math.max(maxX, center[0]+radius);
        minX = Math.min(minX, center[0]-radius);
        maxY = Math.max(maxY, center[1]+radius);
        minY = Math.min(minY, center[1]-radius);
    }


    public void dealXyForArc(double[] center, double[] startCoord, double[] endCoord, double startAngle, double endAngle, double radius) {
        // Each table row is picked by the end quadrant and each column by the start quadrant.
        int iniQuad = getQuadrant(startAngle);
        int endQuad = getQuadrant(endAngle);

        // These locals shadow the fields and hold the end-point box relative to the centre. Only
        // the last four lines write the fields.
        double maxX = Math.max(startCoord[0], endCoord[0]) - center[0];
        double minX = Math.min(startCoord[0], endCoord[0]) - center[0];
        double maxY = Math.max(startCoord[1], endCoord[1]) - center[1];
        double minY = Math.min(startCoord[1], endCoord[1]) - center[1];

        double r = radius;

        double[][] xMax = {
                {maxX, r, r, r},
                {maxX, maxX, r, r},
                {maxX, maxX, maxX, r},
                {maxX, maxX, maxX, maxX}
        };

        double[][] xMin = {
                {minX, -r, minX, minX},
                {minX, minX, minX, minX},
                {-r, -r, minX, -r},
                {-r, -r, minX, minX}
        };

        double[][] yMax = {
                {maxY, maxY, maxY, maxY},
                {r, maxY, r, r},
                {r, maxY, maxY, r},
                {r, maxY, maxY, maxY}
        };

        double[][] yMin = {
                {minY, -r, -r, minY},
                {minY, minY, -r, minY},
                {minY, minY, minY, minY},
                {-r, -r, -r, minY}
        };

        // For example, centre (0, 0), r 1, start angle π/4 at (0.707, 0.707) and end angle 3π/4 at
        // (−0.707, 0.707) give quadrants 0 and 1. Row 1, column 0 yields X −0.707..0.707 and Y
        // 0.707..1.
        this.maxX = Math.max(this.maxX, xMax[endQuad][iniQuad] + center[0]);
        this.minX = Math.min(this.minX, xMin[endQuad][iniQuad] + center[0]);
        this.maxY = Math.max(this.maxY, yMax[endQuad][iniQuad] + center[1]);
        this.minY = Math.min(this.minY, yMin[endQuad][iniQuad] + center[1]);
    }

    public int getQuadrant(double angle) {
        // % keeps the dividend's sign, so negative angles stay negative and fall to 3, as does
        // exactly 0. For example, π/4 gives 0, π gives 2, and −π/4 gives 3.
        angle %= TWO_PI;
        if (angle > 0 && angle < HALF_PI) {
            return 0;
        } else if (angle >= HALF_PI && angle < PI) {
            return 1;
        } else if (angle >= PI && angle < PI + HALF_PI) {
            return 2;
        } else {
            return 3;
        }
    }

    public double getMaxX() {
        return maxX;
    }

    public void setMaxX(double maxX) {
        this.maxX = maxX;
    }

    public double getMinX() {
        return minX;
    }

    public void setMinX(double minX) {
        this.minX = minX;
    }

    public double getMaxY() {
        return maxY;
    }

    public void setMaxY(double maxY) {
        this.maxY = maxY;
    }

    public double getMinY() {
        return minY;
    }

    public void setMinY(double minY) {
        this.minY = minY;
    }

    public double getMaxZ() {
        return maxZ;
    }

    public void setMaxZ(double maxZ) {
        this.maxZ = maxZ;
    }

    public double getMinZ() {
        return minZ;
    }

    public void setMinZ(double minZ) {
        this.minZ = minZ;
    }

    /**
     * 初始化,最大的设为double中最小的,最小的设为最大的,这样才能比对各个数据点
     */
    {
        // Until a deal method runs, each max stays below its min, which marks the box as empty.
        maxX = -Double.MAX_VALUE;
        maxY = -Double.MAX_VALUE;
        maxZ = -Double.MAX_VALUE;

        minX = Double.MAX_VALUE;
        minY = Double.MAX_VALUE;
        minZ = Double.MAX_VALUE;

    }
}
