/*
 * Computes levelling values for a road survey screen from typed text fields and returns them as
 * display results. calculate runs actualCalculate between enterLogic and quitLogic, and returns
 * null when entry is refused. actualCalculate takes one of two paths, chosen by
 * Parameters.mSwitchMiddleSideKnownPoint. The known-point path is validated by checkCalEnable1.
 * The single cross-section path is validated by checkCalEnable2, takes the design height from the
 * road editor and builds chart data. Both validators write field messages into the same Results
 * object that the calculation then fills, so one Results carries field feedback and computed
 * values together.
 */
package com.solravo.logic;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Keep;

import base.Rcolor;
import base.Rstring;

import blankj.utilcode.util.ToastUtils;

import cn.fenralio.surveyor.model.base.BreakChain;
import cn.fenralio.surveyor.model.horizontalcurve.JDBeginPoint;
import cn.fenralio.surveyor.model.horizontalcurve.JDEndPoint;
import cn.fenralio.surveyor.model.util.CUtil;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.chart.ChartUtil;
import com.solravo.chart.RoadEditorHelloChartUtils;
import com.solravo.logic.bean.ParameterResult;
import com.solravo.logic.bean.ParameterResultWithErrorColor;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.IProvider;
import com.solravo.utils.StringUtil;
import com.solravo.utils.Util;

import java.util.ArrayList;

import lecho.hellocharts.model.LineChartData;
import lecho.hellocharts.model.ValueShape;

/**
 * 【抄平计算逻辑】
 */
@Keep
public class LevelLogic extends BaseLogic {
    /**
     * getString and getResources, called unqualified below, come from BaseLogic, which receives
     * this context provider.
     */
    public LevelLogic(IProvider<Context> context) {
        super(context);
    }

    /**
     * Returns null without reading any input when enterLogic refuses; otherwise returns the
     * actualCalculate result, with quitLogic called after the calculation.
     */
    public Results calculate(IRoadEditor re, Configs configs, Parameters parameters) {
        // 进入逻辑，如果进入失败，不要进行计算
        if (!enterLogic()) return null;
        // 进行计算逻辑
        Results result = actualCalculate(re, configs, parameters);
        // 退出逻辑
        quitLogic();
        return result;
    }

    /**
     * A fresh Results is built on each call, so a field not set on the chosen path stays null or
     * false. Parsing the fields relies on the validators having already rejected the bare sign or
     * dot entries.
     */
    Results actualCalculate(IRoadEditor re, Configs configs, Parameters parameters) {
        IRoad getCurrentRoad = re.getRoad();
        Results results = new Results();
        // True selects the known-point path; false selects the single cross-section path.
        boolean mSwitchMiddleSideKnownPoint = parameters.mSwitchMiddleSideKnownPoint;
        // Selects the point on the cross-section: 0 uses the typed offset D, 1 the centre line,
        // and higher values a plate edge, left plates first and then right plates.
        int mSelectedPosition = parameters.mSelectedPosition;
        if (mSwitchMiddleSideKnownPoint) { // 中线已知点
            // 检查是否可以计算
            if (checkCalEnable1(parameters, results)) {
                // Each value goes through ParameterResult.metreString together with the Results
                // field that checkCalEnable1 may have set, and is then parsed.
                double fragmentLevelMetBottomH = StringUtil.parse2Double(ParameterResult.metreString(parameters.fragmentLevelMetBottomH, results.fragmentLevelMetBottomH));
                double fragmentLevelMetBackSightH = StringUtil.parse2Double(ParameterResult.metreString(parameters.fragmentLevelMetBackSightH, results.fragmentLevelMetBackSightH));
                double fragmentLevelMetBackSightReading = StringUtil.parse2Double(ParameterResult.metreString(parameters.fragmentLevelMetBackSightReading, results.fragmentLevelMetBackSightReading));
                // Sight-line height is back-sight height plus back-sight reading; millimetre
                // readings are divided by 1000 first. For example, 100.000 plus 1.500 m, or plus
                // 1500 mm, gives 101.500 either way.
                double fragmentLevelMetSightH = configs.isLevelReadingUnitM ? fragmentLevelMetBackSightH + fragmentLevelMetBackSightReading : fragmentLevelMetBackSightH + fragmentLevelMetBackSightReading / 1000;
                // The design foresight reading is the staff reading expected at the known height:
                // sight height minus known height. With 101.500 and 100.200 this is 1.300 in
                // metres, or 1000 × 1.300 = 1300 in millimetres.
                results.fragmentLevelMetDesignForesightReading = configs.isLevelReadingUnitM ? Util.formatDouble2String(fragmentLevelMetSightH - fragmentLevelMetBottomH, configs.notNumber) : Util.formatDouble2String(1000 * (fragmentLevelMetSightH - fragmentLevelMetBottomH), 0, 4);
                results.fragmentLevelMetSightH = new ParameterResultWithErrorColor(TextFactory.distanceFormatDouble2String(fragmentLevelMetSightH, configs.notNumber));
                // Empty text and the partial entries "", "-", "-.", ".", "+" and "+." are not
                // parsed. They blank the target height and the move text, and the record button
                // stays disabled.
                if (!"".equals(parameters.fragmentLevelMetForesightReading.trim())
                        && !"-".equals(parameters.fragmentLevelMetForesightReading.trim())
                        && !"-.".equals(parameters.fragmentLevelMetForesightReading.trim())
                        && !".".equals(parameters.fragmentLevelMetForesightReading.trim())
                        && !"+".equals(parameters.fragmentLevelMetForesightReading.trim())
                        && !"+.".equals(parameters.fragmentLevelMetForesightReading.trim())) {
                    // The foresight reading is parsed straight from the parameter text, not
                    // through metreString.
                    double fragmentLevelMetForesightReading = Double.parseDouble(parameters.fragmentLevelMetForesightReading);
                    // Target height is sight height minus foresight reading, e.g. 101.500 − 1.500
                    // = 100.000, or 101.500 − 1500 / 1000 with millimetre readings.
                    double fragmentLevelMetTargetH = configs.isLevelReadingUnitM ? fragmentLevelMetSightH - fragmentLevelMetForesightReading : fragmentLevelMetSightH - fragmentLevelMetForesightReading / 1000;
                    results.fragmentLevelMetTargetH = TextFactory.distanceFormatDouble2String(fragmentLevelMetTargetH, configs.notNumber);
                    // Formats target minus known height, e.g. 100.000 − 100.200 = −0.200; the down
                    // and up labels are both passed so the formatter can choose one by sign.
                    results.fragmentLevelMetMoveUpDown = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.down()), getString(Rstring.up()), fragmentLevelMetTargetH - fragmentLevelMetBottomH);
                    // This is the only place on the known-point path that enables recording, so a
                    // missing foresight reading leaves the button disabled.
                    results.recordButtonEnable = true;
                } else {
                    // Fixed empty texts are returned so that any earlier target and move values
                    // are cleared rather than left null.
                    results.fragmentLevelMetTargetH = TextFactory.fixedString("");
                    results.fragmentLevelMetMoveUpDown = TextFactory.fixedString("");
                }
            }
        } else { // 单断面
            // 检查是否可以计算
            if (checkCalEnable2(parameters, results, re, getCurrentRoad, mSelectedPosition)) {
                // 以下是计算逻辑
                String realK = ParameterResult.metreString(parameters.fragmentLevelMetK, results.fragmentLevelMetK);
                // Converts the displayed chainage to the continuous chainage that calHeight,
                // calMainPlateHeight and the chart helpers receive.
                double K = re.displayKInMetre2ContinueKInMetre(realK);
                // 以上设置了K
                double D = 0;
                // D is the horizontal offset from the centre line; left is negative and right is
                // positive, as the plate loops below show.
                switch (mSelectedPosition) {
                    case 0:
                        // 输入的D
                        String realD = ParameterResult.metreString(parameters.fragmentLevelMetD, results.fragmentLevelMetD);
                        D = Double.parseDouble(realD);
                        break;
                    case 1:
                        //中线
                        D = 0;
                        break;
                    // Positions 2 to 1 + left plate count are left plate edges, reached by summing
                    // the widths of every plate from the centre outward. With two left plates,
                    // position 3 adds plates 0 and 1: D = −(w0 + w1).
                    default:
                        //加宽中间点
                        if (mSelectedPosition < (2 + getCurrentRoad.getLeftPlateList().size())) {//左侧的桩
                            for (int i = 0; i <= (mSelectedPosition - 2); i++) {
                                //累加各板的加宽
                                D -= getCurrentRoad.getLeftPlateList().get(i).calWiden(K);
                            }
                        } else {//右侧的桩
                            // The right plate index counts from 0 after the left plates. With two
                            // left plates, position 4 takes right plate 0 only (D = +r0), and
                            // position 5 adds plates 0 and 1.
                            for (int i = 0; i <= (mSelectedPosition - 2 - getCurrentRoad.getLeftPlateList().size()); i++) {
                                //累加各板的加宽
                                D += getCurrentRoad.getRightPlateList().get(i).calWiden(K);
                            }
                        }
                        // The computed edge offset is written back so the D field shows it;
                        // positions 0 and 1 leave that field as the validator set it.
                        results.fragmentLevelMetD = new ParameterResultWithErrorColor(TextFactory.distanceFormatDouble2String(D));
                        break;
                }
                String realThickness = ParameterResult.metreString(parameters.fragmentLevelMetThickness, results.fragmentLevelMetThickness);
                // checkCalEnable2 has already rejected bare sign or dot entries here. For empty
                // input it stores a fixed zero result, which metreString receives together with
                // the raw text.
                double Thickness = Double.parseDouble(realThickness);
                String realLooseLaying = ParameterResult.metreString(parameters.fragmentLevelMetLooseLaying, results.fragmentLevelMetLooseLaying);
                // A factor of 1 means the laid fill matches the design; 0 was rejected by the
                // validator.
                double LooseLaying = Double.parseDouble(realLooseLaying);
                // LooseLaying = 1 时，现场和设计一样
                double DesignH;
                // The main-plate height is used only when that option is on and the thickness is
                // non-zero; a zero thickness always falls back to calHeight.
                if (configs.isCalByMainPlate && Thickness != 0) {
                    // 按主桩
                    DesignH = re.calMainPlateHeight(K, D, Thickness);
                } else {
                    DesignH = re.calHeight(K, D, Thickness);
                }
                // The design height is shown in the bottom-height field, the same field that holds
                // the known height on the other path.
                results.fragmentLevelMetBottomH = new ParameterResultWithErrorColor(TextFactory.distanceFormatDouble2String(DesignH, configs.notNumber));
                LineChartData crossIntersectDesignData;
                // The design point is plotted at (D, design height), so it sits on the
                // cross-section drawn below.
                crossIntersectDesignData = ChartUtil.getOnePointData(D, DesignH, getString(Rstring.design_point()), getResources().getColor(Rcolor.nliveo_green_colorPrimary()), ValueShape.DIAMOND);
                // 以下设置了视线高程
                LineChartData crossIntersectMeasuredData = null;
                String fragmentLevelMetBackSightH = ParameterResult.metreString(parameters.fragmentLevelMetBackSightH, results.fragmentLevelMetBackSightH);
                String fragmentLevelMetBackSightReading = ParameterResult.metreString(parameters.fragmentLevelMetBackSightReading, results.fragmentLevelMetBackSightReading);
                // Both back-sight height and back-sight reading are required. If either is empty
                // or a bare sign or dot, the else branch blanks every sight-based output.
                if (!"".equals(fragmentLevelMetBackSightH.trim())
                        && !"-".equals(fragmentLevelMetBackSightH.trim())
                        && !"-.".equals(fragmentLevelMetBackSightH.trim())
                        && !".".equals(fragmentLevelMetBackSightH.trim())
                        && !"+".equals(fragmentLevelMetBackSightH.trim())
                        && !"+.".equals(fragmentLevelMetBackSightH.trim())
                        && !"".equals(fragmentLevelMetBackSightReading.trim())
                        && !"-".equals(fragmentLevelMetBackSightReading.trim())
                        && !"-.".equals(fragmentLevelMetBackSightReading.trim())
                        && !".".equals(fragmentLevelMetBackSightReading.trim())
                        && !"+".equals(fragmentLevelMetBackSightReading.trim())
                        && !"+.".equals(fragmentLevelMetBackSightReading.trim())) {
                    double bsH = Double.parseDouble(fragmentLevelMetBackSightH);
                    double bsReading = Double.parseDouble(fragmentLevelMetBackSightReading);
                    // Same sight-height rule as on the known-point path: height plus reading, with
                    // millimetre readings divided by 1000.
                    double SightH = configs.isLevelReadingUnitM ? bsH + bsReading : bsH + bsReading / 1000;
                    results.fragmentLevelMetSightH = new ParameterResultWithErrorColor(TextFactory.distanceFormatDouble2String(SightH, configs.notNumber));
                    // 以上设置了视线高程
                    // 以下设置了目测照准高和移动的高度，前视读数和"实际抄平尺中读数"
                    String realForesightReading = parameters.fragmentLevelMetForesightReading;
                    // Without a usable foresight reading there is no measured height, so recording
                    // stays disabled and no measured point is charted.
                    if (!"".equals(realForesightReading.trim())
                            && !"-".equals(realForesightReading.trim())
                            && !"-.".equals(realForesightReading.trim())
                            && !".".equals(realForesightReading.trim())
                            && !"+".equals(realForesightReading.trim())
                            && !"+.".equals(realForesightReading.trim())) {
                        double fReading = Double.parseDouble(realForesightReading);
                        // Measured height is sight height minus foresight reading; 101.500 − 1.500
                        // gives 100.000.
                        double MeasuredH = configs.isLevelReadingUnitM ? SightH - fReading : SightH - fReading / 1000;
                        results.fragmentLevelMetTargetH = TextFactory.distanceFormatDouble2String(MeasuredH, configs.notNumber);
                        // 以上设置了"目测照准中高程"
                        if (CUtil.isEqual(LooseLaying, 1, 0.00001)) {
                            // 当虚方系数为1时，移动的高度以当前"目测照准中高程"为参照
                            results.fragmentLevelMetDesignForesightReading = configs.isLevelReadingUnitM ? Util.formatDouble2String(SightH - DesignH, configs.notNumber) : Util.formatDouble2String(1000 * (SightH - DesignH), 0, 4);
                            // A factor within 0.00001 of 1 is treated as 1. The move is then
                            // simply measured minus design height, e.g. 100.000 − 100.200 =
                            // −0.200.
                            results.fragmentLevelMetMoveUpDown = TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.down()), getString(Rstring.up()), MeasuredH - DesignH);
                        } else {
                            // 虚方系数不为1时，按虚方/实方给出移动的高度
                            results.fragmentLevelMetMoveUpDown = (DesignH - MeasuredH > 0)/*判断条件不是虚铺提高，而是设计高程是否高于目测照准高程*/
                                    ? TextFactory.distanceNewInstanceWithBuilder((DesignH - MeasuredH) * LooseLaying,
                                    (value) -> getString(Rstring.up()) + Util.distanceFormatDouble2StringWithUnit(value) + getString(Rstring.virtual_soil()))
                                    : TextFactory.distanceNewInstanceWithBuilder(MeasuredH - DesignH,
                                    (value) -> getString(Rstring.down()) + Util.distanceFormatDouble2StringWithUnit(value) + getString(Rstring.solid_soil()));
                            // 虚铺系数不为1时的前视读数
                            if (configs.isLevelReadingUnitM) {
                                // Above, when the design height is above the measured height, the
                                // upward move is scaled by the factor and given the virtual_soil
                                // label; otherwise the plain downward difference gets the
                                // solid_soil label. This reading is the staff reading at the top
                                // of the loose fill, which lies at measured + (design − measured)
                                // × factor. Example: sight 101.500, design 100.200, reading 1.500,
                                // factor 1.2 gives 1.300 × 1.2 − 0.2 × 1.5 = 1.260, which equals
                                // 101.500 − 100.240.
                                results.fragmentLevelMetDesignForesightReading = Util.formatDouble2String((SightH - DesignH) * LooseLaying - (LooseLaying - 1) * fReading, configs.notNumber);
                            } else {
                                // Millimetre form of the same value: the reading is converted to
                                // metres inside the bracket and the whole result is scaled by
                                // 1000.
                                results.fragmentLevelMetDesignForesightReading = Util.formatDouble2String(1000 * ((SightH - DesignH) * LooseLaying - (LooseLaying - 1) * fReading / 1000), 0, 4);
                            }
                        }
                        // The measured point shares offset D with the design point, so the two
                        // points appear one above the other on the chart.
                        crossIntersectMeasuredData = ChartUtil.getOnePointData(D, MeasuredH, getString(Rstring.measured_point()), getResources().getColor(Rcolor.nliveo_green_colorPrimary()), ValueShape.DIAMOND);
                        results.recordButtonEnable = true;
                    } else {
                        // Without a foresight reading, the design reading can still be shown when
                        // the factor is 1. This check compares exactly, unlike the tolerance used
                        // above. For any other factor the value depends on the foresight reading,
                        // so it is left blank.
                        if (LooseLaying == 1) {
                            results.fragmentLevelMetDesignForesightReading = configs.isLevelReadingUnitM ? Util.formatDouble2String(SightH - DesignH, configs.notNumber) : Util.formatDouble2String(1000 * (SightH - DesignH), 0, 4);
                        } else {
                            results.fragmentLevelMetDesignForesightReading = "";
                        }
                        results.fragmentLevelMetTargetH = TextFactory.fixedString("");
                        results.fragmentLevelMetMoveUpDown = TextFactory.fixedString("");
                    }
                    // 以上计算出了允许计算时的"目测照准高","前视读数","实际抄平尺中读数"
                } else {
                    // With no sight height, every value derived from it is replaced by an empty
                    // value.
                    results.fragmentLevelMetSightH = new ParameterResultWithErrorColor(TextFactory.fixedString(""));
                    results.fragmentLevelMetDesignForesightReading = "";
                    results.fragmentLevelMetTargetH = TextFactory.fixedString("");
                    results.fragmentLevelMetMoveUpDown = TextFactory.fixedString("");
                }
                // 以下设置了断面
                ArrayList<LineChartData> crossIntersectDatas = new ArrayList<>();
                // Line and text colour follows the theme so that the section stays visible on a
                // dark or light background.
                int textAndLineColor;
                if (configs.isThemeDark) {
                    textAndLineColor = Color.WHITE;
                } else {
                    textAndLineColor = Color.BLACK;
                }
                // A thickness layer is charted only when thickness is non-zero: as the main-plate
                // section if that option is on, otherwise as the cross-section for that thickness.
                if (configs.isCalByMainPlate && Thickness != 0) {
                    crossIntersectDatas.add(RoadEditorHelloChartUtils.getMainPlateSectionChartData(re, K, Thickness, textAndLineColor));
                } else if (Thickness != 0) {
                    crossIntersectDatas.add(RoadEditorHelloChartUtils.getCrossSectionChartData(re, K, Thickness, textAndLineColor));
                }
                // The plain cross-section is always added, after any thickness layer and before
                // the points.
                crossIntersectDatas.add(RoadEditorHelloChartUtils.getCrossSectionChartData(re, K, textAndLineColor));
                crossIntersectDatas.add(crossIntersectDesignData);
                // Null when no foresight reading was parsed, so the list then holds only the
                // section lines and the design point.
                if (crossIntersectMeasuredData != null) {
                    crossIntersectDatas.add(crossIntersectMeasuredData);
                }
                results.crossDatas = crossIntersectDatas;
                // 以上设置了断面
            } else {
                // Set only when checkCalEnable2 fails; a failed checkCalEnable1 on the known-point
                // path leaves it false.
                results.resetUI = true;
            }
        }
        return results;
    }

    /**
     * Checks known height, back-sight height and back-sight reading in that order, and stops at
     * the first one that is empty or a bare sign or dot ("-", "-.", ".", "+.", "+"). That field's
     * result gets the message and false is returned. The foresight reading is not checked here.
     */
    boolean checkCalEnable1(Parameters parameters, Results results) {
        // 已知点高程
        if ("".equals(parameters.fragmentLevelMetBottomH.trim())) {//为空
            results.fragmentLevelMetBottomH = new ParameterResultWithErrorColor(getString(Rstring.known_point_cannot_be_empty()));
            return false;
        }
        if ("-".equals(parameters.fragmentLevelMetBottomH.trim())
                || "-.".equals(parameters.fragmentLevelMetBottomH.trim())
                || ".".equals(parameters.fragmentLevelMetBottomH.trim())
                || "+.".equals(parameters.fragmentLevelMetBottomH.trim())
                || "+".equals(parameters.fragmentLevelMetBottomH.trim())) {
            results.fragmentLevelMetBottomH = new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
            return false;
        }
        // 后视点高程
        if ("".equals(parameters.fragmentLevelMetBackSightH.trim())) {//为空
            results.fragmentLevelMetBackSightH = new ParameterResultWithErrorColor(getString(Rstring.back_sight_h_cannot_be_empty()));
            return false;
        }
        if ("-".equals(parameters.fragmentLevelMetBackSightH.trim())
                || "-.".equals(parameters.fragmentLevelMetBackSightH.trim())
                || ".".equals(parameters.fragmentLevelMetBackSightH.trim())
                || "+.".equals(parameters.fragmentLevelMetBackSightH.trim())
                || "+".equals(parameters.fragmentLevelMetBackSightH.trim())) {
            results.fragmentLevelMetBackSightH = new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
            return false;
        }
        // 后视点读数
        if ("".equals(parameters.fragmentLevelMetBackSightReading.trim())) {//为空
            results.fragmentLevelMetBackSightReading = new ParameterResultWithErrorColor(getString(Rstring.back_sight_reading_cannot_be_empty()));
            return false;
        }
        if ("-".equals(parameters.fragmentLevelMetBackSightReading.trim())
                || "-.".equals(parameters.fragmentLevelMetBackSightReading.trim())
                || ".".equals(parameters.fragmentLevelMetBackSightReading.trim())
                || "+.".equals(parameters.fragmentLevelMetBackSightReading.trim())
                || "+".equals(parameters.fragmentLevelMetBackSightReading.trim())) {
            results.fragmentLevelMetBackSightReading = new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
            return false;
        }
        return true;
    }

    /**
     * Validates the cross-section input in this order: K, break chains, D, spacing, thickness,
     * loose-laying factor, back-sight height. Hard errors return false at once. A K outside the
     * route range and back-sight problems only mark their field. Empty D, spacing, thickness and
     * factor get default results of 0, 0, 0 and 1.
     */
    boolean checkCalEnable2(Parameters parameters, Results results, IRoadEditor re, IRoad getCurrentRoad, int mSelectedPosition) {
        // K
        if (getCurrentRoad.isUseJD()) {
            // JD mode needs at least two JD entries. With fewer, a toast is shown and false is
            // returned without writing any field result.
            if (getCurrentRoad.getJdHorList().size() < 2) {//JD模式JD的数量最少2个，否则认为不可计算
                ToastUtils.showShort(getString(Rstring.jd_list_can_not_less_two_element()));
                return false;
            }
            if ("".equals(parameters.fragmentLevelMetK.trim())) {//为空
                results.fragmentLevelMetK = new ParameterResultWithErrorColor(getString(Rstring.k_can_not_be_empty()));
                return false;
            }
            if ("-".equals(parameters.fragmentLevelMetK.trim()) || "-.".equals(parameters.fragmentLevelMetK.trim()) || ".".equals(parameters.fragmentLevelMetK.trim())
                    || "+.".equals(parameters.fragmentLevelMetK.trim()) || "+".equals(parameters.fragmentLevelMetK.trim())) {
                results.fragmentLevelMetK = new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
                return false;
            }
            // A K before the begin point or after the end point gets an orange warning but does
            // not return false. Each end is checked only when the first or last JD entry really is
            // a begin or end point.
            if (getCurrentRoad.getJdHorList().get(0).isBeginPoint()
                    && re.displayKInMetre2ContinueKInMetre(parameters.fragmentLevelMetK) < JDBeginPoint.dynamic_cast(getCurrentRoad.getJdHorList().get(0)).getK()) {//显示的比开始点K的小
                results.fragmentLevelMetK = new ParameterResultWithErrorColor(getString(Rstring.k_is_smaller_than_begin()), android.R.color.holo_orange_light);
            } else if (getCurrentRoad.getJdHorList().get(getCurrentRoad.getJdHorList().size() - 1).isEndPoint()
                    && re.displayKInMetre2ContinueKInMetre(parameters.fragmentLevelMetK) > JDEndPoint.dynamic_cast(getCurrentRoad.getJdHorList().get(getCurrentRoad.getJdHorList().size() - 1)).getK()) {
                results.fragmentLevelMetK = new ParameterResultWithErrorColor(getString(Rstring.k_is_bigger_than_end()), android.R.color.holo_orange_light);
            } else {
                // When K is in range, a null message with the red colour is stored in the K
                // result.
                results.fragmentLevelMetK = new ParameterResultWithErrorColor(null, android.R.color.holo_red_light);
            }
        } else {
            // Horizontal-curve mode needs at least one element. The range runs from the first
            // element's start K to the last element's end K.
            if (getCurrentRoad.getHorList().isEmpty()) {//平曲线模式平曲线的数量最少1个，否则认为不可计算
                ToastUtils.showShort(getString(Rstring.hor_list_can_not_be_empty()));
                return false;
            }
            if ("".equals(parameters.fragmentLevelMetK.trim())) {//为空
                results.fragmentLevelMetK = new ParameterResultWithErrorColor(getString(Rstring.k_can_not_be_empty()));
                return false;
            }
            if ("-".equals(parameters.fragmentLevelMetK.trim()) || "-.".equals(parameters.fragmentLevelMetK.trim()) || ".".equals(parameters.fragmentLevelMetK.trim())
                    || "+.".equals(parameters.fragmentLevelMetK.trim()) || "+".equals(parameters.fragmentLevelMetK.trim())) {
                results.fragmentLevelMetK = new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
                return false;
            }
            if (re.displayKInMetre2ContinueKInMetre(parameters.fragmentLevelMetK) < getCurrentRoad.getHorList().get(0).getStartPoint().getK()) {//显示的比开始点K的小
                // As in JD mode, an out-of-range K is only marked in orange and the calculation
                // continues.
                results.fragmentLevelMetK = new ParameterResultWithErrorColor(getString(Rstring.k_is_smaller_than_begin()), android.R.color.holo_orange_light);
            } else if (re.displayKInMetre2ContinueKInMetre(parameters.fragmentLevelMetK) > getCurrentRoad.getHorList().get(getCurrentRoad.getHorList().size() - 1).getEndPoint().getK()) {
                results.fragmentLevelMetK = new ParameterResultWithErrorColor(getString(Rstring.k_is_bigger_than_end()), android.R.color.holo_orange_light);
            } else {
                results.fragmentLevelMetK = new ParameterResultWithErrorColor(null, android.R.color.holo_red_light);
            }
        }
        // The break-chain test parses the raw K text, not the continuous value used above. A K
        // strictly between a chain's before and after values is rejected; a K equal to either end
        // passes.
        double fK = Double.parseDouble(parameters.fragmentLevelMetK);
        for (int i = 0; i < getCurrentRoad.getBreakChainList().size(); i++) {
            BreakChain bc = getCurrentRoad.getBreakChainList().get(i);
            if (fK > bc.getBeforeK() && fK < bc.getAfterK()) {
                results.fragmentLevelMetK = new ParameterResultWithErrorColor(getString(Rstring.k_is_in_short_break_chain_illegal()));
                return false;
            }
        }
        // D
        if (mSelectedPosition == 0) {
            // 只有选中第一项时，D才可以改变
            if ("".equals(parameters.fragmentLevelMetD.trim())) {
                // D is typed only at position 0. An empty D gets a fixed zero result instead of an
                // error; other positions skip this check because D is computed.
                results.fragmentLevelMetD = new ParameterResultWithErrorColor(TextFactory.fixedZeroString());
            } else if ("-".equals(parameters.fragmentLevelMetD.trim())
                    || "-.".equals(parameters.fragmentLevelMetD.trim())
                    || ".".equals(parameters.fragmentLevelMetD.trim())
                    || "+.".equals(parameters.fragmentLevelMetD.trim())
                    || "+".equals(parameters.fragmentLevelMetD.trim())) {
                results.fragmentLevelMetD = new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
                return false;
            }
        }
        // 横向间距
        if ("".equals(parameters.fragmentLevelMetSpacing.trim())) {
            // An empty spacing becomes zero; "." is the only entry rejected.
            results.fragmentLevelMetSpacing = new ParameterResultWithErrorColor(TextFactory.fixedZeroString());
        } else if (".".equals(parameters.fragmentLevelMetSpacing.trim())) {
            results.fragmentLevelMetSpacing = new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
            return false;
        }
        // 路面厚
        if ("".equals(parameters.fragmentLevelMetThickness.trim())) {
            results.fragmentLevelMetThickness = new ParameterResultWithErrorColor(TextFactory.fixedZeroString());
        } else if ("-".equals(parameters.fragmentLevelMetThickness.trim())
                || "-.".equals(parameters.fragmentLevelMetThickness.trim())
                || ".".equals(parameters.fragmentLevelMetThickness.trim())
                || "+.".equals(parameters.fragmentLevelMetThickness.trim())
                || "+".equals(parameters.fragmentLevelMetThickness.trim())) {
            results.fragmentLevelMetThickness = new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
            return false;
        }
        // 虚铺系数
        if ("".equals(parameters.fragmentLevelMetLooseLaying.trim())) {
            // An empty factor gets the integer 1 as its result, which means no loose-laying
            // adjustment.
            results.fragmentLevelMetLooseLaying = new ParameterResultWithErrorColor(TextFactory.fixedIntString(1));
        } else if (".".equals(parameters.fragmentLevelMetLooseLaying.trim()) || "-".equals(parameters.fragmentLevelMetLooseLaying.trim())
                || "-.".equals(parameters.fragmentLevelMetLooseLaying.trim())) {
            results.fragmentLevelMetLooseLaying = new ParameterResultWithErrorColor(getString(Rstring.input_illegal()));
            return false;
        } else if (Double.parseDouble(parameters.fragmentLevelMetLooseLaying.trim()) == 0) {
            // A factor that parses to zero, such as "0" or "0.00", is rejected here.
            results.fragmentLevelMetLooseLaying = new ParameterResultWithErrorColor(getString(Rstring.coefficient_of_loose_laying_cannot_equal_0()));
            return false;
        }
        // 后视点高程
        if ("".equals(parameters.fragmentLevelMetBackSightH.trim())) {//为空
            // Back-sight height problems are marked orange (empty) or red (bare sign or dot) but
            // do not return false. The back-sight check in actualCalculate then decides whether
            // sight values are computed.
            results.fragmentLevelMetBackSightH = new ParameterResultWithErrorColor(getString(Rstring.back_sight_h_cannot_be_empty()), Rcolor.nliveo_orange_colorPrimary());
        } else if ("-".equals(parameters.fragmentLevelMetBackSightH.trim())
                || "-.".equals(parameters.fragmentLevelMetBackSightH.trim())
                || ".".equals(parameters.fragmentLevelMetBackSightH.trim())
                || "+.".equals(parameters.fragmentLevelMetBackSightH.trim())
                || "+".equals(parameters.fragmentLevelMetBackSightH.trim())) {
            results.fragmentLevelMetBackSightH = new ParameterResultWithErrorColor(getString(Rstring.input_illegal()), Rcolor.nliveo_red_colorPrimary());
        }
        return true;
    }

    /**
     * Output of one calculation pass. Each ParameterResultWithErrorColor field holds either a
     * value or a field message, with an optional colour, and a field left null or false was not
     * produced on that path.
     */
    @Keep
    public static class Results {
        /**
         * Holds feedback only: an error, an orange range warning, or a null message with red
         * colour when K is valid.
         */
        public ParameterResultWithErrorColor fragmentLevelMetK;
        /**
         * Holds the fixed zero default, an error, or the computed plate-edge offset.
         */
        public ParameterResultWithErrorColor fragmentLevelMetD;
        public ParameterResultWithErrorColor fragmentLevelMetSpacing;
        public ParameterResultWithErrorColor fragmentLevelMetThickness;
        public ParameterResultWithErrorColor fragmentLevelMetLooseLaying;

        public ParameterResultWithErrorColor fragmentLevelMetBackSightH;
        public ParameterResultWithErrorColor fragmentLevelMetSightH;
        /**
         * Holds the validator message on the known-point path and the computed design height on
         * the cross-section path.
         */
        public ParameterResultWithErrorColor fragmentLevelMetBottomH;
        public ParameterResultWithErrorColor fragmentLevelMetBackSightReading;

        /**
         * Plain text in metres or millimetres according to the configuration; an empty string when
         * it cannot be derived.
         */
        public String fragmentLevelMetDesignForesightReading;
        /**
         * The measured height from the foresight reading, or a fixed empty text when there is
         * none.
         */
        public IText fragmentLevelMetTargetH;
        /**
         * Up or down move text, with soil labels when the factor is not 1; fixed empty text when
         * there is no measured height.
         */
        public IText fragmentLevelMetMoveUpDown;

        /**
         * True only after a measured or target height has been computed.
         */
        public boolean recordButtonEnable;
        /**
         * Set only on a successful cross-section pass, in order: optional thickness layer, plain
         * section, design point, optional measured point.
         */
        public ArrayList<LineChartData> crossDatas;

        /**
         * True only when cross-section validation fails.
         */
        public boolean resetUI;
    }

    /**
     * Raw field text as typed, plus the mode switch and the selected position; the text is trimmed
     * only for checks, not for parsing.
     */
    @Keep
    public static class Parameters {
        public final String fragmentLevelMetK;
        /**
         * 0 means a typed D, 1 the centre line; 2 and above count left plates first, then right
         * plates.
         */
        public final int mSelectedPosition;
        public final String fragmentLevelMetD;
        public final String fragmentLevelMetSpacing;
        public final String fragmentLevelMetThickness;
        public final String fragmentLevelMetLooseLaying;
        public final String fragmentLevelMetBackSightH;
        /**
         * True selects the known-point calculation; false selects the single cross-section
         * calculation.
         */
        public final boolean mSwitchMiddleSideKnownPoint;
        public final String fragmentLevelMetBottomH;
        public final String fragmentLevelMetBackSightReading;
        /**
         * Parsed directly in both modes, after the empty and bare sign or dot entries are
         * excluded.
         */
        public final String fragmentLevelMetForesightReading;

        public Parameters(
                String fragmentLevelMetK,
                int mSelectedPosition,
                String fragmentLevelMetD,
                String fragmentLevelMetSpacing,
                String fragmentLevelMetThickness,
                String fragmentLevelMetLooseLaying,
                String fragmentLevelMetBackSightH,
                boolean mSwitchMiddleSideKnownPoint,
                String fragmentLevelMetBottomH,
                String fragmentLevelMetBackSightReading,
                String fragmentLevelMetForesightReading
        ) {
            this.fragmentLevelMetK = fragmentLevelMetK;
            this.mSelectedPosition = mSelectedPosition;
            this.fragmentLevelMetD = fragmentLevelMetD;
            this.fragmentLevelMetSpacing = fragmentLevelMetSpacing;
            this.fragmentLevelMetThickness = fragmentLevelMetThickness;
            this.fragmentLevelMetLooseLaying = fragmentLevelMetLooseLaying;
            this.fragmentLevelMetBackSightH = fragmentLevelMetBackSightH;
            this.mSwitchMiddleSideKnownPoint = mSwitchMiddleSideKnownPoint;
            this.fragmentLevelMetBottomH = fragmentLevelMetBottomH;
            this.fragmentLevelMetBackSightReading = fragmentLevelMetBackSightReading;
            this.fragmentLevelMetForesightReading = fragmentLevelMetForesightReading;
        }
    }

    /**
     * Display and unit settings read by actualCalculate; none of them is validated.
     */
    public static class Configs {
        /**
         * True means staff readings are in metres; false means millimetres, which are divided by
         * 1000 before being combined with heights.
         */
        public final boolean isLevelReadingUnitM;
        /**
         * Passed as a formatting argument to the metre-valued outputs.
         */
        public final int notNumber;
        /**
         * Selects the main-plate height and section, but only when thickness is non-zero.
         */
        public final boolean isCalByMainPlate;
        /**
         * Chooses white rather than black for chart lines and text.
         */
        public final boolean isThemeDark;

        public Configs(
                boolean isLevelReadingUnitM,
                int notNumber,
                boolean isCalByMainPlate,
                boolean isThemeDark
        ) {
            this.isLevelReadingUnitM = isLevelReadingUnitM;
            this.notNumber = notNumber;
            this.isCalByMainPlate = isCalByMainPlate;
            this.isThemeDark = isThemeDark;
        }
    }
}
