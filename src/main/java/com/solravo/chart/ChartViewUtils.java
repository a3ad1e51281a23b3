/*
 * Loads merged line data into a hellocharts view and recentres it. mChartViewSetLineChartDatas
 * follows the same steps as ChartUtil.setLineChartData: bounds from every point, dashed reference
 * lines at x offsets, appended data lines, optional x negation and four axes on or off. It styles
 * them differently, though. Reference lines carry magenta point markers and labels, axes show
 * separation lines instead of grid lines, and value labels are white on a background.
 * centerInScreen fits the current viewport to a freshly computed maximum viewport.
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
import lecho.hellocharts.renderer.LineChartRenderer;
import lecho.hellocharts.view.LineChartView;

public class ChartViewUtils {
    /**
     * A null list clears the chart. Otherwise the caller's Line objects are reused (copies of them
     * when mirroring), with reference lines listed ahead of them.
     */
    public static void mChartViewSetLineChartDatas(LineChartView chart, List<LineChartData> datas, boolean hasAxis, boolean isMirror, double... referLineOffset) {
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
            // hasLine turns true for any line, even one without points, and the bounds cover all
            // points across every set.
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
            if (hasLine && referLineOffset.length != 0) {
                for (int i = 0; i < referLineOffset.length; i++) {
                    if (referLineOffset[i] < minX) {
                        minX = referLineOffset[i];
                    }
                    if (referLineOffset[i] > maxX) {
                        maxX = referLineOffset[i];
                    }
                }

                double width = maxX - minX;
                double height = maxY - minY;

                //根据长宽比判断参考线长度
                if ((contentRectMinusAll.height() / height) >= (contentRectMinusAll.width() / width)) {
                    double distance = (width / contentRectMinusAll.width()) * contentRectMinusAll.height() - height;
                    maxY += distance / 2;
                    minY -= distance / 2;
                    for (int i = 0; i < referLineOffset.length; i++) {
                        List<PointValue> lineValues = new ArrayList<>();
                        lineValues.add(new PointValue(referLineOffset[i], maxY));
                        lineValues.add(new PointValue(referLineOffset[i], minY));
                        // Each reference line holds just a top and a bottom point, and these get
                        // magenta markers and labels.
                        Line line = new Line(lineValues)
                                .setPointColor(Color.MAGENTA)
                                .setHasLabels(true)
                                .setStrokeWidth(1)
                                .setPointRadius(2);
                        line.setPathEffect(new DashPathEffect(new float[] { 2, 4, 8, 16 }, 1));
                        lines.add(line);
                    }
                } else {
                    // Otherwise the lines span only the data's own y range, with no vertical
                    // stretch.
                    for (int i = 0; i < referLineOffset.length; i++) {
                        List<PointValue> lineValues = new ArrayList<>();
                        lineValues.add(new PointValue(referLineOffset[i], maxY));
                        lineValues.add(new PointValue(referLineOffset[i], minY));
                        Line line = new Line(lineValues)
                                .setPointColor(Color.MAGENTA)
                                .setHasLabels(true)
                                .setStrokeWidth(1)
                                .setPointRadius(2);
                        line.setPathEffect(new DashPathEffect(new float[] { 2, 4, 8, 16 }, 1));
                        lines.add(line);
                    }
                }

            }

            //添加坐标点
            for (int i = 0; i < datas.size(); i++) {
                // Data lines are listed after the reference lines.
                lines.addAll(datas.get(i).getLines());
            }

            //如果需要镜像，对x值取反
            if (isMirror) {
                // This flips x on copies of the lines, the reference lines included, so the
                // caller's own points are left as they were.
                for (int i = 0; i < lines.size(); i++) {
                    Line line = new Line(lines.get(i));
                    for (PointValue pointValue : line.getValues()) {
                        pointValue.set(-1 * pointValue.getX(), pointValue.getY());
                    }
                    lines.set(i, line);
                }
            }

            LineChartData resultData = new LineChartData(lines);
            // Axes get separation lines but no grid lines, and without axes all four sides are set
            // to null.
            if (hasAxis) {
                resultData.setAxisYLeft(new Axis().setHasLines(false).setHasSeparationLine(true));
                resultData.setAxisYRight(new Axis().setHasLines(false).setHasSeparationLine(true));
                resultData.setAxisXBottom(new Axis().setHasLines(false).setHasSeparationLine(true));
                resultData.setAxisXTop(new Axis().setHasLines(false).setHasSeparationLine(true));
            } else {
                resultData.setAxisYLeft(null);
                resultData.setAxisYRight(null);
                resultData.setAxisXBottom(null);
                resultData.setAxisXTop(null);
            }
            //显示标签背景
            resultData.setValueLabelBackgroundEnabled(true);
            resultData.setValueLabelsTextColor(Color.WHITE);

            //添加到视图
            chart.setLineChartData(resultData);
            chart.setValueSelectionEnabled(true);
        } else {
            chart.setLineChartData(null);
        }
    }


    /**
     * Does nothing unless the renderer is a LineChartRenderer. In that case the renderer
     * recomputes its maximum viewport with the factor 1.1f, and the current viewport is animated
     * to that maximum.
     */
    public static void centerInScreen(LineChartView chartView) {
        if (chartView.getChartRenderer() instanceof LineChartRenderer) {
            ((LineChartRenderer) chartView.getChartRenderer()).calculateMaxViewport(1.1f);
            chartView.setCurrentViewportWithAnimation(chartView.getMaximumViewport());
        }
    }

}
