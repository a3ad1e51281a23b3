/*
 * Turns surveyed side-slope cross sections into hellocharts LineChartData. Every builder except
 * getMoveData walks the SideLineElements of an SCS in list order and turns each one into a Line.
 * The points come from the element's CalPathPoints and are converted by PointValueUtil.transform;
 * the Line is then styled by colour, stroke width, dashing and selection. One overload also reads
 * label switches from the global AppConfig and appends a point-only line of "1:N" slope labels.
 * getMoveData instead draws a measured point plus magenta backbreak and blue feature guide
 * segments with arrow markers, all shifted by the roadbed edge D and H. No method keeps state
 * between calls, and each returns a newly built LineChartData.
 */
package com.solravo.chart;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import androidx.annotation.Nullable;

import cn.fenralio.surveyor.AppConfig;
import cn.fenralio.surveyor.controller.ScsEditor;
import cn.fenralio.surveyor.model.side.SCS;
import cn.fenralio.surveyor.model.side.ScsCalResult;
import cn.fenralio.surveyor.model.side.SideLineElement;

import com.solravo.base.PointValueArray;
import com.solravo.utils.Util;

import java.util.ArrayList;
import java.util.List;

import lecho.hellocharts.model.Line;
import lecho.hellocharts.model.LineChartData;
import lecho.hellocharts.model.PointValue;

/**
 * Holds only static builders, and every call creates its own Line objects, so separate charts
 * built by these methods never share lines.
 */
public class ScsEditorHelloChartUtils {
    /**
     * Draws every element as a one-pixel line with no point markers, all in one colour. Because
     * lines are appended in element order, getLines().get(i) belongs to element i; an SCS with no
     * elements yields chart data with no lines.
     */
    public static LineChartData getSCSChartData(ScsEditor scsEditor
            , int color, boolean isDash, final double sideBeginDOffset, final double sideBeginHOffset) {
        LineChartData lineChartData = new LineChartData();

        for (int i = 0; i < scsEditor.getScs().getSideLineElements().size(); i++) {
            SideLineElement sideLineElement = scsEditor.getScs().getSideLineElements().get(i);

            // The same D and H offsets go to every element, so CalPathPoints positions all
            // segments against one common side origin.
            PointValueArray pointValueArray = sideLineElement.CalPathPoints(sideBeginDOffset, sideBeginHOffset);
            Line line = new Line(PointValueUtil.transform(pointValueArray));

            line.setHasPoints(false);
            line.setStrokeWidth(1);
            line.setColor(color);

            // Android DashPathEffect reads the array as alternating on/off lengths (1 on, 2 off, 4
            // on, 8 off) and starts the pattern 1 unit in.
            if (isDash)
                line.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));

            lineChartData.getLines().add(line);


        }
        return lineChartData;
    }

    /**
     * Does the same as the ScsEditor overload above but reads the elements straight from an SCS,
     * for callers that have no editor.
     */
    public static LineChartData getSCSChartData(SCS scs
            , int color, boolean isDash, final double sideBeginDOffset, final double sideBeginHOffset) {
        LineChartData lineChartData = new LineChartData();

        for (int i = 0; i < scs.getSideLineElements().size(); i++) {
            SideLineElement sideLineElement = scs.getSideLineElements().get(i);

            PointValueArray pointValueArray = sideLineElement.CalPathPoints(sideBeginDOffset, sideBeginHOffset);
            Line line = new Line(PointValueUtil.transform(pointValueArray));

            line.setHasPoints(false);
            line.setStrokeWidth(1);
            line.setColor(color);

            if (isDash)
                line.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));

            lineChartData.getLines().add(line);


        }
        return lineChartData;
    }

    /**
     * Editor view variant: lines are two pixels wide with radius-2 points. The path is computed
     * from the roadbed edge and side, together with the height and D label switches that
     * CalPathPoints receives from AppConfig. AppConfig is read again on every element, so a switch
     * changed during the loop affects later lines.
     */
    public static LineChartData getSCSChartData(ScsEditor scsEditor
            , int color, boolean isDash, double roadbedEdgeD, double roadbedEdgeH, boolean isLeft, boolean isHasSideHillsopleLabel) {
        LineChartData lineChartData = new LineChartData();

        for (int i = 0; i < scsEditor.getScs().getSideLineElements().size(); i++) {
            SideLineElement sideLineElement = scsEditor.getScs().getSideLineElements().get(i);

            PointValueArray pointValueArray = sideLineElement.CalPathPoints(roadbedEdgeD, roadbedEdgeH, isLeft
                    , AppConfig.instance.isHasSideHeightLabel(), AppConfig.instance.isHasSideDLabel());
            Line line = new Line(PointValueUtil.transform(pointValueArray));

            line.setHasPoints(true);
            line.setPointRadius(2);
            line.setStrokeWidth(2);
            line.setColor(color);

            // With both label switches off no labels are shown. Otherwise the
            // labels-only-for-selected switch chooses between labelling only the selected point
            // and labelling every point.
            if(!AppConfig.instance.isHasSideHeightLabel() &&!AppConfig.instance.isHasSideDLabel()) {
                line.setHasLabels(false);
            }else {
                if(AppConfig.instance.isHasSideLabelsOnlyForSelected()){
                    line.setHasLabelsOnlyForSelected(true);
                }else{
                    line.setHasLabels(true);
                }
            }


            if (isDash)
                line.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));

            lineChartData.getLines().add(line);
        }

        // Adds one extra line of slope-ratio labels, one label per qualifying element, after all
        // element lines.
        if (isHasSideHillsopleLabel == true) {
            List<PointValue> pointValues = new ArrayList<>();
            for (int i = 0; i < scsEditor.getScs().getSideLineElements().size(); i++) {

                SideLineElement sideLineElement = scsEditor.getScs().getSideLineElements().get(i);


                // Level segments (no height change) are skipped here, since the ratio below would
                // divide by zero.
                if(sideLineElement.getEndH() - sideLineElement.getBeginH()!=0.0) {
                    // N is run over rise. For example, D going 2 to 5 and H going 0 to -2 gives N
                    // = |3 / -2| = 1.5, and the label is "1:" followed by 1.5 formatted by
                    // Util.formatDouble2String.
                    double N = Math.abs((sideLineElement.getEndD() - sideLineElement.getBeginD())
                            / (sideLineElement.getEndH() - sideLineElement.getBeginH()));
                    // Only ratios strictly between 0.001 and 10 are labelled. Vertical segments
                    // (no D change, N = 0) and very flat ones get no label.
                    if (N < 10 && N > 0.001) {
                        // The label sits at the segment midpoint. On the left side the midpoint D
                        // is mirrored, so with midD 3.5 and roadbedEdgeD 10 the x is 6.5 on the
                        // left and 13.5 on the right; y is midH + roadbedEdgeH either way.
                        if (isLeft) {
                            PointValue pointValue = new PointValue(
                                    (float) (-1.0 * ((sideLineElement.getBeginD() + sideLineElement.getEndD()) / 2.0) + roadbedEdgeD)
                                    , (float) (((sideLineElement.getBeginH() + sideLineElement.getEndH()) / 2.0) + roadbedEdgeH))
                                    .setLabel("1:" + Util.formatDouble2String(N, 2));
                            pointValues.add(pointValue);

                        } else {
                            PointValue pointValue = new PointValue(
                                    (float) (((sideLineElement.getBeginD() + sideLineElement.getEndD()) / 2.0) + roadbedEdgeD)
                                    , (float) (((sideLineElement.getBeginH() + sideLineElement.getEndH()) / 2.0) + roadbedEdgeH))
                                    .setLabel("1:" + Util.formatDouble2String(N, 2));
                            pointValues.add(pointValue);
                        }
                    }
                }
            }


            // All ratio labels share one line that draws only radius-1 points with labels. It is
            // appended even when no segment qualified, leaving an empty line.
            Line hillLopeLine = new Line(pointValues).setHasPoints(true).setHasLines(false).setPointRadius(1).setHasLabels(true).setColor(color);

            lineChartData.getLines().add(hillLopeLine);
        }


        return lineChartData;
    }

    /**
     * Highlights by list position: the element at index position takes SelectedColor and the rest
     * take BackColor. A position outside the list leaves every line in BackColor.
     */
    public static LineChartData getSCSChartData(ScsEditor scsEditor, int position
            , int BackColor, int SelectedColor, boolean isDash, final double sideBeginDOffset, final double sideBeginHOffset) {
        LineChartData lineChartData = new LineChartData();

        for (int i = 0; i < scsEditor.getScs().getSideLineElements().size(); i++) {
            SideLineElement sideLineElement = scsEditor.getScs().getSideLineElements().get(i);

            PointValueArray pointValueArray = sideLineElement.CalPathPoints(sideBeginDOffset, sideBeginHOffset);
            Line line = new Line(PointValueUtil.transform(pointValueArray));

            line.setHasPoints(true);
            line.setPointRadius(2);
            line.setStrokeWidth(2);
            line.setColor(i == position ? SelectedColor : BackColor);


            if (isDash)
                line.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));

            lineChartData.getLines().add(line);


        }
        return lineChartData;
    }

    /**
     * Highlights by each element's scsObjectIndex rather than its list index. Every element whose
     * index equals swiperPosition takes SelectedColor, and lines stay thin with no point markers.
     */
    public static LineChartData getSCSChartData(
            int swiperPosition, SCS scs
            , int BackColor, int SelectedColor, boolean isDash, final double sideBeginDOffset, final double sideBeginHOffset) {
        LineChartData lineChartData = new LineChartData();

        for (int i = 0; i < scs.getSideLineElements().size(); i++) {
            SideLineElement sideLineElement = scs.getSideLineElements().get(i);

            PointValueArray pointValueArray = sideLineElement.CalPathPoints(sideBeginDOffset, sideBeginHOffset);
            Line line = new Line(PointValueUtil.transform(pointValueArray));

            if (swiperPosition == sideLineElement.scsObjectIndex())
                line.setColor(SelectedColor);
            else
                line.setColor(BackColor);

            line.setHasPoints(false);
            line.setStrokeWidth(1);

            if (isDash)
                line.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));

            lineChartData.getLines().add(line);


        }
        return lineChartData;
    }


    /**
     * Draws move guides for one measurement. Note the order roadbedEdgeH, then roadbedEdgeD. Every
     * point is x = roadbedEdgeD + D and y = roadbedEdgeH + H. backbreakResult is dereferenced
     * unconditionally, while featureResult may be null and then adds nothing.
     */
    public static LineChartData getMoveData(
            double roadbedEdgeH, double roadbedEdgeD
            , ScsCalResult backbreakResult, @Nullable ScsCalResult featureResult, boolean hasLabels
            , boolean naturalSlopeOnLeft, int lineColor
    ) {
        // Lines draw in list order, so the measured point comes first and later guide segments
        // paint over it.
        List<Line> lines = new ArrayList<>();

        {

            // Always present: a single radius-3 point at the measured position in the caller's
            // colour, whatever the validity flags say.
            List<PointValue> pointValues = new ArrayList<>();
            pointValues.add(new PointValue((float) (roadbedEdgeD + backbreakResult.getMeasuredD())
                    , (float) (roadbedEdgeH + backbreakResult.getMeasuredH())));

            Line line = new Line(pointValues).setHasPoints(true).setPointRadius(3).setColor(lineColor);

            lines.add(line);

        }


        // Joins the measured point to the design point with a two-pixel magenta segment.
        if (backbreakResult.isBackBreakValid()) {
            ArrayList<PointValue> pointValues = new ArrayList<>();
            pointValues.add(new PointValue((float) (roadbedEdgeD + backbreakResult.getMeasuredD())
                    , (float) (roadbedEdgeH + backbreakResult.getMeasuredH())));
            pointValues.add(new PointValue((float) (roadbedEdgeD + backbreakResult.getDesignD())
                    , (float) (roadbedEdgeH + backbreakResult.getDesignH())));

            Line line = new Line(pointValues).setStrokeWidth(2).setHasPoints(false).setColor(Color.MAGENTA);

            lines.add(line);
        }

        // Draws a vertical magenta segment of length upDownMove from the measured point, plus a
        // label marker at its half height. With measured H 1.2, upDownMove -0.4 and roadbedEdgeH
        // 100, the segment runs from y 101.2 to 100.8 and the marker sits at 101.0.
        if (backbreakResult.isUpDownMoveValid()) {
            {
                ArrayList<PointValue> pointValues = new ArrayList<>();
                pointValues.add(new PointValue((float) (roadbedEdgeD + backbreakResult.getMeasuredD())
                        , (float) (roadbedEdgeH + backbreakResult.getMeasuredH())));
                pointValues.add(new PointValue((float) (roadbedEdgeD + backbreakResult.getMeasuredD())
                        , (float) (roadbedEdgeH + backbreakResult.getMeasuredH() + backbreakResult.getUpDownMove())));

                Line line = new Line(pointValues).setStrokeWidth(2).setHasPoints(false).setColor(Color.MAGENTA);
                lines.add(line);

            }

            {
                ArrayList<PointValue> pointValues = new ArrayList<>();
                // A positive move shows "∧"; zero or negative shows "∨".
                String upDownMoveStr = backbreakResult.getUpDownMove() > 0 ? "∧" : "∨";

                if (hasLabels) {
                    pointValues.add(new PointValue((float) (roadbedEdgeD + backbreakResult.getMeasuredD())
                            , (float) (roadbedEdgeH + backbreakResult.getMeasuredH() + backbreakResult.getUpDownMove() / 2.0))
                            .setLabel(upDownMoveStr));
                } else {
                    pointValues.add(new PointValue((float) (roadbedEdgeD + backbreakResult.getMeasuredD())
                            , (float) (roadbedEdgeH + backbreakResult.getMeasuredH() + backbreakResult.getUpDownMove() / 2.0)));
                }

                // With radius 0 and no points or lines, the marker shows only its label, so when
                // hasLabels is false nothing visible is drawn.
                Line line = new Line(pointValues).setHasLines(false).setHasLabels(hasLabels).setPointRadius(0).setColor(Color.MAGENTA).setHasPoints(false);
                lines.add(line);
            }
        }

        // The feature's vertical guide is blue and one pixel wide, and its x comes from the design
        // D rather than the measured D.
        if (featureResult != null && featureResult.isUpDownMoveValid()) {
            {
                ArrayList<PointValue> pointValues = new ArrayList<>();
                pointValues.add(new PointValue((float) (roadbedEdgeD + featureResult.getDesignD())
                        , (float) (roadbedEdgeH + featureResult.getMeasuredH())));
                pointValues.add(new PointValue((float) (roadbedEdgeD + featureResult.getDesignD())
                        , (float) (roadbedEdgeH + featureResult.getMeasuredH() + featureResult.getUpDownMove())));

                Line line = new Line(pointValues).setStrokeWidth(1).setHasPoints(false).setColor(Color.BLUE);

                lines.add(line);
            }

            {
                ArrayList<PointValue> pointValues = new ArrayList<>();
                // The arrow rule is the same as for the backbreak: positive shows "∧", otherwise
                // "∨".
                String upDownMoveStr = featureResult.getUpDownMove() > 0 ? "∧" : "∨";

                if (hasLabels) {
                    pointValues.add(new PointValue((float) (roadbedEdgeD + featureResult.getDesignD())
                            , (float) (roadbedEdgeH + featureResult.getMeasuredH() + featureResult.getUpDownMove() / 2.0))
                            .setLabel(upDownMoveStr));
                } else {
                    pointValues.add(new PointValue((float) (roadbedEdgeD + featureResult.getDesignD())
                            , (float) (roadbedEdgeH + featureResult.getMeasuredH() + featureResult.getUpDownMove() / 2.0)));
                }

                Line line = new Line(pointValues).setHasLines(false).setHasLabels(hasLabels).setPointRadius(0).setColor(Color.BLUE).setHasPoints(false);
                lines.add(line);
            }

        }

        // Draws a horizontal magenta segment of length rightLeftMove from the measured point, with
        // a label marker at its midpoint.
        if (backbreakResult.isRightLeftMoveValid()) {

            {
                ArrayList<PointValue> pointValues = new ArrayList<>();
                pointValues.add(new PointValue((float) (roadbedEdgeD + backbreakResult.getMeasuredD())
                        , (float) (roadbedEdgeH + backbreakResult.getMeasuredH())));
                pointValues.add(new PointValue((float) (roadbedEdgeD + backbreakResult.getMeasuredD() + backbreakResult.getRightLeftMove())
                        , (float) (roadbedEdgeH + backbreakResult.getMeasuredH())));

                Line line = new Line(pointValues).setStrokeWidth(2).setHasPoints(false).setColor(Color.MAGENTA);
                lines.add(line);
            }

            {
                List<PointValue> pointValues = new ArrayList<>();
                String upDownMoveStr;


                // Which arrow a positive move shows depends on naturalSlopeOnLeft: ">" when the
                // slope is on the left, "<" otherwise. Zero or negative moves flip the arrow.
                if (naturalSlopeOnLeft) {
                    upDownMoveStr = backbreakResult.getRightLeftMove() > 0 ? ">" : "<";
                } else {
                    upDownMoveStr = backbreakResult.getRightLeftMove() > 0 ? "<" : ">";
                }

                if (hasLabels) {
                    pointValues.add(new PointValue((float) (roadbedEdgeD + backbreakResult.getMeasuredD() + backbreakResult.getRightLeftMove() / 2.0)
                            , (float) (roadbedEdgeH + backbreakResult.getMeasuredH()))
                            .setLabel(upDownMoveStr));
                } else {
                    pointValues.add(new PointValue((float) (roadbedEdgeD + backbreakResult.getMeasuredD() + backbreakResult.getRightLeftMove() / 2.0)
                            , (float) (roadbedEdgeH + backbreakResult.getMeasuredH())));
                }

                Line line = new Line(pointValues).setHasLines(false).setHasLabels(hasLabels).setPointRadius(0).setColor(Color.MAGENTA).setHasPoints(false);
                lines.add(line);
            }
        }

        // The feature's horizontal guide starts at the feature's measured D and H, in blue at one
        // pixel, unlike its vertical guide, which uses the design D.
        if (featureResult != null && featureResult.isRightLeftMoveValid()) {

            {
                List<PointValue> pointValues = new ArrayList<>();
                pointValues.add(new PointValue((float) (roadbedEdgeD + featureResult.getMeasuredD())
                        , (float) (roadbedEdgeH + featureResult.getMeasuredH())));
                pointValues.add(new PointValue((float) (roadbedEdgeD + featureResult.getMeasuredD() + featureResult.getRightLeftMove())
                        , (float) (roadbedEdgeH + featureResult.getMeasuredH())));

                Line line = new Line(pointValues).setStrokeWidth(1).setHasPoints(false).setColor(Color.BLUE);
                lines.add(line);
            }

            {
                List<PointValue> pointValues = new ArrayList<>();
                String upDownMoveStr;


                // Uses the same arrow rule as the backbreak, keyed on the sign of the feature's
                // rightLeftMove.
                if (naturalSlopeOnLeft) {
                    upDownMoveStr = featureResult.getRightLeftMove() > 0 ? ">" : "<";
                } else {
                    upDownMoveStr = featureResult.getRightLeftMove() > 0 ? "<" : ">";
                }

                if (hasLabels) {
                    pointValues.add(new PointValue((float) (roadbedEdgeD + featureResult.getMeasuredD() + featureResult.getRightLeftMove() / 2.0)
                            , (float) (roadbedEdgeH + featureResult.getMeasuredH()))
                            .setLabel(upDownMoveStr));
                } else {
                    pointValues.add(new PointValue((float) (roadbedEdgeD + featureResult.getMeasuredD() + featureResult.getRightLeftMove() / 2.0)
                            , (float) (roadbedEdgeH + featureResult.getMeasuredH())));
                }

                Line line = new Line(pointValues).setHasLines(false).setHasLabels(hasLabels).setPointRadius(0).setColor(Color.BLUE).setHasPoints(false);
                lines.add(line);
            }
        }


        // Wraps the collected lines in their drawing order. When no flag is valid, this holds just
        // the measured point.
        LineChartData lineChartData = new LineChartData(lines);


        return lineChartData;
    }
}
