/*
 * Builds chart data for a levelling check at one station on a road cross-section. It first
 * validates the typed-in fields and converts the displayed station to a continuous chainage. It
 * then works out the lateral offset of the chosen position and the design height there. The
 * section outline, an optional dotted main-plate surface, the design point and, when the readings
 * allow, a measured point are added to line, point and text lists handed to a ThreeJsViewModel
 * builder. The extent tracker is recreated in each generate call and passed to every created
 * point, so the axis limits read at the end cover everything added before. A validation message
 * comes back as an error result instead of chart data.
 */
package com.solravo.surveyor.optimize.webdata.datasource;

import base.Rstring;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.model.base.BreakChain;
import cn.fenralio.surveyor.model.base.Plate;
import cn.fenralio.surveyor.model.horizontalcurve.JDBeginPoint;
import cn.fenralio.surveyor.model.horizontalcurve.JDEndPoint;

import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.surveyor.optimize.webdata.back.CreateWebData;
import com.solravo.surveyor.optimize.webdata.back.IGetWebDataResult;
import com.solravo.surveyor.optimize.webdata.back.IWebDataResult;
import com.solravo.surveyor.optimize.webdata.bean.LineType;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.params.LevelParam;
import com.solravo.surveyor.optimize.webdata.util.MaxMinUtilThreeJsView;
import com.solravo.surveyor.optimize.webdata.util.WebDataChartUtil;
import com.solravo.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import lecho.hellocharts.model.LineChartData;

/**
 * One instance wraps one LevelParam; generate can be called again, since it resets the extent
 * tracker each time.
 */
public class LevelSource implements IGetWebDataResult {
    private final LevelParam param;

    /**
     * Extent tracker shared by all chart helpers; it stays null until generate creates it, so the
     * add methods depend on generate running first.
     */
    private MaxMinUtilThreeJsView maxMinUtilThreeJsView;

    public LevelSource(LevelParam param) {
        this.param = param;
    }

    @Override
    public IWebDataResult generate() {
        // Validation runs before any value is converted, and a null or empty message means every
        // check passed.
        String paramCheckResult = checkParam();
        if (!StringUtil.isEmpty(paramCheckResult)) {
            return CreateWebData.createError(paramCheckResult);
        }
        // The displayed station becomes a continuous chainage in metres, and that value drives
        // plate widths and heights; checkParam compares the same converted value against the
        // alignment ends.
        double k = param.getRoadEditor().displayKInMetre2ContinueKInMetre(param.getParameters().fragmentLevelMetK);
        // An empty or unparsable thickness becomes 0, which turns off both the main-plate height
        // mode and the dotted main-plate line.
        double thickness = getLevelMetThickness(param.getParameters().fragmentLevelMetThickness);
        double d = 0.0;
        // Position 0 takes the typed offset and position 1 is the centreline. Positions 2 up to 1
        // plus the left plate count pick a left plate, and later positions pick a right plate by
        // index. The offset is the summed width up to that plate's outer edge, negative on the
        // left. Example: with left widths 3.5 and 1.0, position 3 gives d = -(3.5 + 1.0) = -4.5,
        // and position 4 gives the width of right plate 0.
        switch (param.getParameters().mSelectedPosition) {
            case 0:
                d = getLevelMetD(param.getParameters().fragmentLevelMetD);
                break;
            case 1:
                d = 0;
                break;
            default:
                if (param.getParameters().mSelectedPosition < 2 + param.getRoad().getLeftPlateList().size()) {
                    for (int i = 0; i <= (param.getParameters().mSelectedPosition - 2); i++) {
                        d -= param.getRoad().getLeftPlateList().get(i).calWiden(k);
                    }
                } else {
                    for (int i = 0; i <= (param.getParameters().mSelectedPosition - 2 - param.getRoad().getLeftPlateList().size()); i++) {
                        d += param.getRoad().getRightPlateList().get(i).calWiden(k);
                    }
                }
                break;
        }
        double bottom_h;
        // Main-plate mode with a non-zero thickness takes the height from the main plate surface;
        // any other case uses the ordinary section height, also lowered by the thickness.
        if (param.getConfigs().isCalByMainPlate && thickness != 0.0) {
            bottom_h = param.getRoadEditor().calMainPlateHeight(k, d, thickness);
        } else {
            bottom_h = param.getRoadEditor().calHeight(k, d, thickness);
        }
        // The three lists are registered with the builder first and filled afterwards by the
        // helper methods.
        ThreeJsViewModel.Builder builder = new ThreeJsViewModel.Builder();
        List<ThreeJsViewModel.Line> lines = new ArrayList<>();
        builder.lines(lines);
        List<ThreeJsViewModel.Point> points = new ArrayList<>();
        builder.points(points);
        List<ThreeJsViewModel.Text> texts = new ArrayList<>();
        builder.texts(texts);
        // A fresh tracker per call keeps extents from an earlier generate from widening this
        // chart.
        maxMinUtilThreeJsView = new MaxMinUtilThreeJsView();
        // The dotted main-plate line is drawn only in main-plate mode with a thickness; the solid
        // outline comes from the unconditional call below.
        if (param.getConfigs().isCalByMainPlate && thickness != 0.0) {
            addMainPlateSectionChartData(lines, k, thickness);
        } else if (thickness != 0.0) {
            addCrossSectionChartData(lines, points, k);
        }
        addCrossSectionChartData(lines, points, k);
        // The design point sits at the chosen offset and the design height, labelled with the
        // design-point string resource.
        addDesiginChartData(points, texts, d, bottom_h, Utils.getApp().getString(Rstring.design_point()));
        addMeasureChartData(points, texts, d);
        // Limits are read only after every helper has registered its points with the tracker.
        builder.xyLimit(maxMinUtilThreeJsView.getMaxX(), maxMinUtilThreeJsView.getMinX(), maxMinUtilThreeJsView.getMaxY(), maxMinUtilThreeJsView.getMinY());
        return CreateWebData.createWebData(builder.build());
    }
    /**
     * Computes a measured elevation by levelling: instrument height is the backsight point height
     * plus the backsight reading, and the target is the instrument height minus the foresight
     * reading. Readings are metres when isLevelReadingUnitM is set, otherwise millimetres divided
     * by 1000. Example: backsight height 100.000, backsight reading 1500 and foresight 1200 in
     * millimetres give 101.5 and then 100.3. The point is plotted at offset d.
     */
    private void addMeasureChartData(List<ThreeJsViewModel.Point> points, List<ThreeJsViewModel.Text> texts, double d) {
        String backsight_h = param.getParameters().fragmentLevelMetBackSightH;
        String note_h = param.getParameters().fragmentLevelMetBackSightReading;
        // Blank entries and entries made only of a minus sign and/or a dot skip the measured point
        // instead of reaching parseDouble.
        if (!"".equals(backsight_h.trim()) && !"-".equals(backsight_h.trim()) && !"-.".equals(backsight_h.trim())
                && !".".equals(backsight_h.trim()) && !"".equals(note_h.trim()) && !"-".equals(note_h.trim())
                && !"-.".equals(note_h.trim()) && !".".equals(note_h.trim())) {
            double back_h;
            double sight_h;
            back_h = Double.parseDouble(backsight_h);
            double note_back_h = Double.parseDouble(note_h);
            if (param.getConfigs().isLevelReadingUnitM) {
                sight_h = back_h + note_back_h;
            } else {
                sight_h = back_h + note_back_h / 1000.0;
            }


            // The foresight reading is used only once an instrument height exists; when it is
            // blank or partial, no measured point is drawn.
            String note_h2 = param.getParameters().fragmentLevelMetForesightReading;
            if (!"".equals(note_h2.trim()) && !"-".equals(note_h2.trim()) && !"-.".equals(note_h2.trim())
                    && !".".equals(note_h2.trim())) {
                double target_h;
                double note_forward_h = Double.parseDouble(note_h2);
                if (param.getConfigs().isLevelReadingUnitM) {
                    target_h = sight_h - note_forward_h;
                } else {
                    target_h = sight_h - note_forward_h / 1000.0;
                }
                addPointLabelChartData(points, texts, d, target_h, Utils.getApp().getString(Rstring.measured_point()));
            }
        }
    }

    private void addDesiginChartData(List<ThreeJsViewModel.Point> points, List<ThreeJsViewModel.Text> texts, double x, double y, String label) {
        addPointLabelChartData(points, texts, x, y, label);
    }

    /**
     * Each labelled point adds a marker, which is registered with the tracker, and a text at the
     * same coordinates, which is not.
     */
    private void addPointLabelChartData(List<ThreeJsViewModel.Point> points, List<ThreeJsViewModel.Text> texts, double x, double y, String label) {
        points.add(WebDataChartUtil.createPoint(maxMinUtilThreeJsView, false, false, x, y));
        texts.add(WebDataChartUtil.createText(false, false, x, y, label));
    }

    /**
     * Returns the first failing check's message, or null when all pass. The checks run in this
     * order: known-point mode, alignment size, whether K is filled in and well formed, K against
     * the alignment ends, break chains, then the offset, spacing, thickness, loose-laying and
     * backsight fields.
     */
    private String checkParam() {
        if (param.getParameters().mSwitchMiddleSideKnownPoint) {
            return "已知点放样,暂无图形数据";
        } else {
            // An intersection-point alignment needs at least two entries, and K is bounded only
            // when the first entry is a begin point or the last is an end point. An element
            // alignment needs one element and is bounded by the start of its first element and the
            // end of its last.
            if (param.getRoad().isUseJD()) {
                if (param.getRoad().getJdHorList().size() < 2) {
                    return Utils.getApp().getString(Rstring.jd_list_can_not_less_two_element());
                }
                if ("".equals(param.getParameters().fragmentLevelMetK.trim())) {
                    return Utils.getApp().getString(Rstring.k_can_not_be_empty());
                } else if ("-".equals(param.getParameters().fragmentLevelMetK.trim()) || "-.".equals(param.getParameters().fragmentLevelMetK.trim()) || ".".equals(param.getParameters().fragmentLevelMetK.trim())) {
                    return Utils.getApp().getString(Rstring.input_illegal());
                } else if (param.getRoad().getJdHorList().get(0).isBeginPoint() && param.getRoadEditor().displayKInMetre2ContinueKInMetre(param.getParameters().fragmentLevelMetK) < JDBeginPoint.dynamic_cast(param.getRoad().getJdHorList().get(0)).getK()) {
                    return Utils.getApp().getString(Rstring.k_is_smaller_than_begin());
                } else if (param.getRoad().getJdHorList().get(param.getRoad().getJdHorList().size() - 1).isEndPoint() && param.getRoadEditor().displayKInMetre2ContinueKInMetre(param.getParameters().fragmentLevelMetK) > JDEndPoint.dynamic_cast(param.getRoad().getJdHorList().get(param.getRoad().getJdHorList().size() - 1)).getK()) {
                    return Utils.getApp().getString(Rstring.k_is_bigger_than_end());
                }
            } else {
                if (param.getRoad().getHorList().isEmpty()) {
                    return Utils.getApp().getString(Rstring.hor_list_can_not_be_empty());
                }
                if ("".equals(param.getParameters().fragmentLevelMetK.trim())) {
                    return Utils.getApp().getString(Rstring.k_can_not_be_empty());
                } else if ("-".equals(param.getParameters().fragmentLevelMetK.trim()) || "-.".equals(param.getParameters().fragmentLevelMetK.trim()) || ".".equals(param.getParameters().fragmentLevelMetK.trim())) {
                    return Utils.getApp().getString(Rstring.input_illegal());
                } else if (param.getRoadEditor().displayKInMetre2ContinueKInMetre(param.getParameters().fragmentLevelMetK) < param.getRoad().getHorList().get(0).getStartPoint().getK()) {
                    return Utils.getApp().getString(Rstring.k_is_smaller_than_begin());
                } else if (param.getRoadEditor().displayKInMetre2ContinueKInMetre(param.getParameters().fragmentLevelMetK) > param.getRoad().getHorList().get(param.getRoad().getHorList().size() - 1).getEndPoint().getK()) {
                    return Utils.getApp().getString(Rstring.k_is_bigger_than_end());
                }
            }
            // The break-chain test parses the typed K as it stands, not the converted chainage. It
            // rejects only values strictly between a chain's before and after stations, so a K
            // equal to either bound passes.
            double k = Double.parseDouble(param.getParameters().fragmentLevelMetK);
            for (int i = 0; i < param.getRoad().getBreakChainList().size(); i++) {
                BreakChain breakChain = param.getRoad().getBreakChainList().get(i);
                if (k > breakChain.getBeforeK() && k < breakChain.getAfterK()) {
                    return Utils.getApp().getString(Rstring.k_is_in_short_break_chain_illegal());
                }
            }
            // The offset text is checked only for position 0, the only position that reads it.
            // Spacing and loose laying are rejected only for a lone dot.
            if (param.getParameters().mSelectedPosition == 0 && ("-".equals(param.getParameters().fragmentLevelMetD.trim()) || "-.".equals(param.getParameters().fragmentLevelMetD.trim()) || ".".equals(param.getParameters().fragmentLevelMetD.trim()) || "+.".equals(param.getParameters().fragmentLevelMetD.trim()) || "+".equals(param.getParameters().fragmentLevelMetD.trim()))) {
                return Utils.getApp().getString(Rstring.input_illegal());
            } else if (".".equals(param.getParameters().fragmentLevelMetSpacing.trim())) {
                return Utils.getApp().getString(Rstring.input_illegal());
            } else if ("-".equals(param.getParameters().fragmentLevelMetThickness.trim()) || "-.".equals(param.getParameters().fragmentLevelMetThickness.trim()) || ".".equals(param.getParameters().fragmentLevelMetThickness.trim()) || "+.".equals(param.getParameters().fragmentLevelMetThickness.trim()) || "+".equals(param.getParameters().fragmentLevelMetThickness.trim())) {
                return Utils.getApp().getString(Rstring.input_illegal());
            } else if (".".equals(param.getParameters().fragmentLevelMetLooseLaying.trim())){
                return Utils.getApp().getString(Rstring.input_illegal());
            } else if (getLevelMetLooseLaying(param.getParameters().fragmentLevelMetLooseLaying.trim()) == 0) {
                return Utils.getApp().getString(Rstring.coefficient_of_loose_laying_cannot_equal_0());
            } else if ("-".equals(param.getParameters().fragmentLevelMetBackSightH.trim()) || "-.".equals(param.getParameters().fragmentLevelMetBackSightH.trim()) || ".".equals(param.getParameters().fragmentLevelMetBackSightH.trim()) || "+.".equals(param.getParameters().fragmentLevelMetBackSightH.trim()) || "+".equals(param.getParameters().fragmentLevelMetBackSightH.trim())) {
                return Utils.getApp().getString(Rstring.input_illegal());
            } else return null;
        }
    }

    private double getLevelMetD(String s) {
        return stringToDouble(s, 0);
    }

    private double getLevelMetSpacing(String s) {
        return stringToDouble(s, 0);
    }

    private double getLevelMetThickness(String s) {
        return stringToDouble(s, 0);
    }

    private double getLevelMetLooseLaying(String s) {
        return stringToDouble(s, 1);
    }

    /**
     * Returns v whenever parsing throws, for example for an empty string or null, after printing
     * the stack trace. Example: "" gives v, and "2.5" gives 2.5.
     */
    private double stringToDouble(String s, double v) {
        double d = v;
        try {
            d = Double.parseDouble(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Draws each side's main plate surface, lowered by the thickness, as a dotted two-point line
     * from offset 0 to that side's outer edge. A flagged plate wins, and if several are flagged
     * the last one counts. The fallback keeps the first of equally wide plates, because the
     * comparison is strictly greater. The offset where the chosen plate starts is recorded before
     * its width is subtracted, and left_d always ends at the full left width.
     */
    private void addMainPlateSectionChartData(List<ThreeJsViewModel.Line> lines, double K, double thinkness) {

        IRoad road = param.getRoad();
        // The left side starts just left of 0 rather than at the same x as the right side.
        double left_d = -1e-6;
        double right_d = 0.0;
        double left_plate_start_d = -1e-6;
        double left_longest = 0.0;
        double right_plate_start_d = 0.0;
        double right_longest = 0.0;
        Plate left_main_plate = null;
        Plate right_main_plate = null;

        new LineChartData();

        List<ThreeJsViewModel.BaseModel> leftPointValues = new ArrayList<>();
        for (int i = 0; i < road.getLeftPlateList().size(); i++) {
            final Plate plate = road.getLeftPlateList().get(i);
            if (plate.isMainPlate()) {
                left_main_plate = plate;
                left_plate_start_d = left_d;
            }
            left_d -= plate.calWiden(K);
        }
        // no plate marked as main: fall back to the widest plate
        if (left_main_plate == null) {
            left_d = -1e-6;
            for (int i = 0; i < road.getLeftPlateList().size(); i++) {
                final Plate plate = road.getLeftPlateList().get(i);
                double calwiden = plate.calWiden(K);
                if (calwiden > left_longest) {
                    left_longest = calwiden;
                    left_main_plate = plate;
                    left_plate_start_d = left_d;
                }
                left_d -= plate.calWiden(K);
            }
        }
        if (left_main_plate != null) {
            // The height at the plate's inner edge, plus its height difference and minus the
            // thickness, is carried along the plate slope to offset 0 and to the outer edge.
            // Height grows outward by calSuper per metre. Example: start at -3, outer edge at -7
            // and slope 0.02 give start - 0.06 at 0 and start + 0.08 at the edge.
            double left_plate_start_height = param.getRoadEditor().calHeight(K, left_plate_start_d) + left_main_plate.getHeightDifference() - thinkness;
            double left_plate_0_height = left_plate_start_height + left_plate_start_d * left_main_plate.calSuper(K);
            double left_plate_side_height = left_plate_0_height - left_d * left_main_plate.calSuper(K);
            leftPointValues.add(WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, false, false, 0.0, left_plate_0_height));
            leftPointValues.add(WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, false, false, left_d, left_plate_side_height));
        }

        List<ThreeJsViewModel.BaseModel> rightPointValues = new ArrayList<>();
        for (int i = 0; i < road.getRightPlateList().size(); i++) {
            final Plate plate = road.getRightPlateList().get(i);
            if (plate.isMainPlate()) {
                right_main_plate = plate;
                right_plate_start_d = right_d;
            }
            right_d += plate.calWiden(K);
        }

        // Mirrors the left-side search, with offsets growing positive from 0.
        if (right_main_plate == null) {
            right_d = 0.0;
            for (int i = 0; i < road.getRightPlateList().size(); i++) {
                final Plate plate = road.getRightPlateList().get(i);
                double calwiden = plate.calWiden(K);
                if (calwiden > right_longest) {
                    right_longest = calwiden;
                    right_main_plate = plate;
                    right_plate_start_d = right_d;
                }
                right_d += plate.calWiden(K);
            }
        }
        if (right_main_plate != null) {
            double right_plate_start_height = param.getRoadEditor().calHeight(K, right_plate_start_d) + right_main_plate.getHeightDifference() - thinkness;
            // Same slope rule as the left side, with signs flipped because right offsets are
            // positive.
            double right_plate_0_height = right_plate_start_height - right_plate_start_d * right_main_plate.calSuper(K);
            double right_plate_side_height = right_plate_0_height + right_d * right_main_plate.calSuper(K);
            rightPointValues.add(WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, false, false, 0.0, right_plate_0_height));
            rightPointValues.add(WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, false, false, right_d, right_plate_side_height));
        }
        // A line exists only when a main plate was found, that is, when a plate is flagged or at
        // least one has a positive width.
        if (!leftPointValues.isEmpty()) {
            final ThreeJsViewModel.Line leftPlateLine = new ThreeJsViewModel.Line(leftPointValues);
            leftPlateLine.setLineType(LineType.DOTTED_LINE);
            lines.add(leftPlateLine);
        }
        if (!rightPointValues.isEmpty()) {
            final ThreeJsViewModel.Line rightPlateLine = new ThreeJsViewModel.Line(rightPointValues);
            rightPlateLine.setLineType(LineType.DOTTED_LINE);
            lines.add(rightPlateLine);
        }

    }

    /**
     * Each plate contributes two vertices to its side's line, and each vertex also becomes a
     * marker. The inner vertex uses the section height plus the plate's height difference, while
     * the outer vertex uses the plain section height. Left offsets accumulate negatively and right
     * offsets positively.
     */
    public void addCrossSectionChartData(List<ThreeJsViewModel.Line> lines, List<ThreeJsViewModel.Point> points, double K) {
        IRoad road = param.getRoad();
        IRoadEditor editor = param.getRoadEditor();
        // 0坐标标记
        double left_d = -1e-5;
        double right_d = 0.0;
        List<ThreeJsViewModel.BaseModel> leftPointValues = new ArrayList<>();
        for (int i = 0; i < road.getLeftPlateList().size(); i++) {
            final Plate plate = road.getLeftPlateList().get(i);
            leftPointValues.add(WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, false, false, left_d, editor.calHeight(K, left_d) + plate.getHeightDifference()));
            points.add(WebDataChartUtil.createPoint(maxMinUtilThreeJsView, false, false, left_d, editor.calHeight(K, left_d) + plate.getHeightDifference()));
            left_d -= plate.calWiden(K);
            leftPointValues.add(WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, false, false, left_d, editor.calHeight(K, left_d)));
            points.add(WebDataChartUtil.createPoint(maxMinUtilThreeJsView, false, false, left_d, editor.calHeight(K, left_d)));
        }
        List<ThreeJsViewModel.BaseModel> rightPointValues = new ArrayList<>();
        for (int i = 0; i < road.getRightPlateList().size(); i++) {
            final Plate plate = road.getRightPlateList().get(i);
            rightPointValues.add(WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, false, false, right_d, editor.calHeight(K, right_d) + plate.getHeightDifference()));
            points.add(WebDataChartUtil.createPoint(maxMinUtilThreeJsView, false, false, right_d, editor.calHeight(K, right_d) + plate.getHeightDifference()));
            right_d += plate.calWiden(K);
            rightPointValues.add(WebDataChartUtil.createLinePoint(maxMinUtilThreeJsView, false, false, right_d, editor.calHeight(K, right_d)));
            points.add(WebDataChartUtil.createPoint(maxMinUtilThreeJsView, false, false, right_d, editor.calHeight(K, right_d)));

        }
        if (!leftPointValues.isEmpty()) {
            final ThreeJsViewModel.Line leftPlateLine = new ThreeJsViewModel.Line(leftPointValues);
            lines.add(leftPlateLine);
        }
        if (!rightPointValues.isEmpty()) {
            final ThreeJsViewModel.Line rightPlateLine = new ThreeJsViewModel.Line(rightPointValues);
            lines.add(rightPlateLine);
        }
        // 增加竖穿
        if (!lines.isEmpty()) {
            // Receives the whole lines list, which may already hold the dotted main-plate lines as
            // well as this outline.
            WebDataChartUtil.addVerSignDataForLevel(maxMinUtilThreeJsView, lines, param.getRoadEditor(), K);
        }
    }


}
