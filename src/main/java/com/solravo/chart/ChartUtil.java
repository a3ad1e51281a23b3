/*
 * Builds hellocharts line-chart content from one or more LineChartData sets and sizes the view
 * around it. setLineChartData merges the lines of all sets into one LineChartData. It can add
 * dashed vertical reference lines at given x offsets and negate x for a mirrored view. It also
 * switches four gridded axes on or off before handing the result to the chart. getOnePointData
 * makes a single-point set that can be one entry of that input, and calCurrentViewport computes a
 * padded viewport whose aspect ratio matches the chart's content rect. Both size-dependent methods
 * read the view's current content rect, so their results follow its size at call time.
 */
package com.solravo.chart;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import lecho.hellocharts.model.Axis;
import lecho.hellocharts.model.Line;
import lecho.hellocharts.model.LineChartData;
import lecho.hellocharts.model.PointValue;
import lecho.hellocharts.model.ValueShape;
import lecho.hellocharts.model.Viewport;
import lecho.hellocharts.view.LineChartView;

public class ChartUtil {
    private static final String TAG = ChartUtil.class.getSimpleName();

    /**
     * Boxes the offsets into a list and delegates; with no offsets the list is empty and no
     * reference lines are drawn. Passing a null array explicitly throws NullPointerException in
     * this loop.
     */
    public static void setLineChartData(LineChartView chart, List<LineChartData> datas, boolean hasAxis, boolean isMirror, double... referLineOffset) {
        List<Double> doubles = new ArrayList<>();
        for (double offset : referLineOffset) {
            doubles.add(offset);
        }
        setLineChartData(chart, datas, hasAxis, isMirror, doubles);
    }

    /**
     * A null list clears the chart. Otherwise the caller's own Line objects are reused (copies of
     * them when mirroring), and reference lines are listed ahead of them.
     */
    public static void setLineChartData(LineChartView chart, List<LineChartData> datas, boolean hasAxis, boolean isMirror, List<Double> referLineOffset) {
        if (datas != null) {
            double minX = Double.POSITIVE_INFINITY;
            double maxX = Double.NEGATIVE_INFINITY;
            double minY = Double.POSITIVE_INFINITY;
            double maxY = Double.NEGATIVE_INFINITY;
            //获取chart大小
            Rect contentRectMinusAll = chart.getChartComputator().getContentRectMinusAllMargins();
            ArrayList<Line> lines = new ArrayList<>();
            //获得最大和最小xy值
            boolean hasLine = false;
            // The bounds cover every point of every line in every set, and hasLine turns true as
            // soon as any line exists, even one that holds no points.
            for (int i = 0; i < datas.size(); i++) {
                for (Line line : datas.get(i).getLines()) {
                    for (PointValue pointValue : line.getValues()) {
                        if (pointValue.getX() < minX) {
                            minX = pointValue.getX();
                        }
                        if (pointValue.getX() > maxX) {
                            maxX = pointValue.getX();
                        }
                        if (pointValue.getY() < minY) {
                            minY = pointValue.getY();
                        }
                        if (pointValue.getY() > maxY) {
                            maxY = pointValue.getY();
                        }
                    }
                    hasLine = true;
                }
            }

            //如果有连线，则画参考线
            if (hasLine && referLineOffset.size() != 0) {
                for (int i = 0; i < referLineOffset.size(); i++) {
                    if (referLineOffset.get(i) < minX) {
                        minX = referLineOffset.get(i);
                    }
                    if (referLineOffset.get(i) > maxX) {
                        maxX = referLineOffset.get(i);
                    }
                }

                double width = maxX - minX;
                double height = maxY - minY;

                //根据长宽比判断参考线长度
                if ((contentRectMinusAll.height() / height) >= (contentRectMinusAll.width() / width)) {
                    double distance = (width / contentRectMinusAll.width()) * contentRectMinusAll.height() - height;
                    maxY += distance / 2;
                    minY -= distance / 2;
                    for (int i = 0; i < referLineOffset.size(); i++) {
                        List<PointValue> lineValues = new ArrayList<>();
                        lineValues.add(new PointValue(referLineOffset.get(i), maxY));
                        lineValues.add(new PointValue(referLineOffset.get(i), minY));
                        Line line = new Line(lineValues).setHasLines(true).setHasPoints(false).setStrokeWidth(2);
                        // Dash intervals alternate on and off lengths in pixels with phase 1, and
                        // both branches use the same style.
                        line.setPathEffect(new DashPathEffect(new float[] { 2, 4, 8, 16 }, 1));
                        lines.add(line);
                    }
                } else {
                    for (int i = 0; i < referLineOffset.size(); i++) {
                        List<PointValue> lineValues = new ArrayList<>();
                        lineValues.add(new PointValue(referLineOffset.get(i), maxY));
                        lineValues.add(new PointValue(referLineOffset.get(i), minY));
                        Line line = new Line(lineValues).setHasLines(true).setHasPoints(false).setStrokeWidth(2);
                        line.setPathEffect(new DashPathEffect(new float[] { 2, 4, 8, 16 }, 1));
                        lines.add(line);
                    }
                }

            }

            //添加坐标点
            for (int i = 0; i < datas.size(); i++) {
                // Data lines are listed after the reference lines, so the reference lines come
                // first in the result.
                lines.addAll(datas.get(i).getLines());
            }

            //如果需要镜像，对x值取反
            if (isMirror) {
                // This negates x on copies of the lines, including the reference lines, so the
                // caller's own points are left as they were. The bounds above were taken before
                // the flip.
                for (int i = 0; i < lines.size(); i++) {
                    Line line = new Line(lines.get(i));
                    for (PointValue pointValue : line.getValues()) {
                        pointValue.set(-1 * pointValue.getX(), pointValue.getY());
                    }
                    lines.set(i, line);
                }
            }

            LineChartData resultData = new LineChartData(lines);
            // With axes, each of the four sides gets an Axis with grid lines, and without them
            // each side is set to null so no axis is drawn.
            if (hasAxis) {
                resultData.setAxisYLeft(new Axis().setHasLines(true));
                resultData.setAxisYRight(new Axis().setHasLines(true));
                resultData.setAxisXBottom(new Axis().setHasLines(true));
                resultData.setAxisXTop(new Axis().setHasLines(true));
            } else {
                resultData.setAxisYLeft(null);
                resultData.setAxisYRight(null);
                resultData.setAxisXBottom(null);
                resultData.setAxisXTop(null);
            }
            //设置背景透明
            resultData.setValueLabelBackgroundEnabled(false);
            resultData.setValueLabelsTextColor(Color.BLACK);

            //添加到视图
            chart.setLineChartData(resultData);
            // Selection is enabled so that labels limited to selected values, as set in
            // getOnePointData, can appear.
            chart.setValueSelectionEnabled(true);
        } else {
            chart.setLineChartData(null);
        }
    }

    /**
     * Wraps one point in a set that holds a single line with its marker shown and no connecting
     * segment. A null label leaves the point's label unset, and the result can be passed as one
     * entry of the list given to setLineChartData or calCurrentViewport.
     */
    public static LineChartData getOnePointData(double x, double y, String label, int color, ValueShape shape) {
        PointValue value = new PointValue(x, y);
        if (label != null) {
            value.setLabel(label);
        }
        ArrayList<PointValue> points = new ArrayList<>();
        points.add(value);

        Line line = new Line(points).setHasPoints(true).setHasLines(false)
                .setColor(color).setShape(shape)
                .setHasLabelsOnlyForSelected(true) //选中显示
                .setPointRadius(2);
        ArrayList<Line> lines = new ArrayList<>();
        lines.add(line);
        return new LineChartData(lines);
    }

    /**
     * Returns null for a null list or when no set holds any line. Otherwise the viewport spans all
     * points, with the shorter side stretched to the content rect's aspect ratio and a margin of
     * one thirtieth of the padded span on each axis.
     */
    public static Viewport calCurrentViewport(LineChartView chart, List<LineChartData> datas) {
        double minX = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        //获取chart大小
        Rect contentRectMinusAll = chart.getChartComputator().getContentRectMinusAllMargins();

        boolean isEmpty = true;
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (!datas.get(i).getLines().isEmpty()) {
                    isEmpty = false;
                }

            }
        }
        if (isEmpty) {
            return null;
        }

        //获得最大和最小xy值
        for (int i = 0; i < datas.size(); i++) {
            for (Line line : datas.get(i).getLines()) {
                for (PointValue pointValue : line.getValues()) {
                    if (pointValue.getX() < minX) {
                        minX = pointValue.getX();
                    }
                    if (pointValue.getX() > maxX) {
                        maxX = pointValue.getX();
                    }
                    if (pointValue.getY() < minY) {
                        minY = pointValue.getY();
                    }
                    if (pointValue.getY() > maxY) {
                        maxY = pointValue.getY();
                    }

                }
            }
        }

        //根据长宽比计算视口范围
        // A single point, or points that are all equal, is given a width of 1 so that the viewport
        // keeps a size; the padding below then gives it the content rect's aspect ratio.
        if (maxX == minX && maxY == minY) {
            minX -= 0.5;
            maxX += 0.5;
        }
        // A zero span on one axis makes that axis's pixels-per-unit ratio below infinite, which
        // steers the comparison into the branch that pads that axis.
        double width = maxX - minX;
        double height = maxY - minY;

        // Example for a 400x300 rect with x 0..10 and y 0..2: 150 >= 40 and distance = 5.5. x gets
        // 10/30 on each side (-0.33..10.33), and y gets 2.75 + 7.5/30 = 3 on each side (-3..5).
        // That gives 10.67 by 8, the same 4:3 shape as the rect.
        if ((contentRectMinusAll.height() / height) >= (contentRectMinusAll.width() / width)) {
            double distance = (width / contentRectMinusAll.width()) * contentRectMinusAll.height() - height;
            //向左和向右扩展width/30
            minX -= width / 30;
            maxX += width / 30;

            //向上和向下扩展distance/2+(height+distance)/30
            maxY += distance / 2 + (height + distance) / 30;
            minY -= distance / 2 + (height + distance) / 30;

        } else {
            // Opposite case in the same rect with x 0..2 and y 0..10: distance = 10/300*400 - 2 =
            // 11.33. x is then padded by 5.67 + 13.33/30 = 6.11 on each side and y by 10/30.
            double distance = (height / contentRectMinusAll.height()) * contentRectMinusAll.width() - width;
            //向左和向右扩展distance/2+(width+distance)/30
            minX -= distance / 2 + (width + distance) / 30;
            maxX += distance / 2 + (width + distance) / 30;

            minY -= height / 30;
            maxY += height / 30;
        }

        // Viewport takes left, top, right and bottom in that order, so maxY is passed before minY.
        return new Viewport(minX, maxY, maxX, minY);
    }
}
