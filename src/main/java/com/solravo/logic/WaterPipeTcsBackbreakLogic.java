/*
 * Takes one measured point and, on a worker thread, turns it into the display values and chart
 * series for a water pipeline cross-section check. calculate wraps actualCalculate between
 * enterLogic() and quitLogic(). actualCalculate first runs checkCalEnable on the raw text inputs,
 * then projects the point onto the pipeline with WaterEditor.XY2K. It then picks a TCS, either by
 * spinner index or by matching at the projected K, and measures the point against it with two
 * TcsEditor instances, one with the deformation allowance and one without. The instance keeps k
 * and lastMatchingTcsName between calls, so one object should serve the successive measurements of
 * a session. Configs and Parameter are the inputs; Result and SetLineChart carry everything back
 * to the UI.
 */
package com.solravo.logic;

import android.app.Activity;
import android.graphics.Color;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;

import base.Rstring;

import blankj.utilcode.util.ToastUtils;

import cn.fenralio.surveyor.AppConfig;
import cn.fenralio.surveyor.controller.TcsEditor;
import cn.fenralio.surveyor.model.tcs.TCS;
import cn.fenralio.surveyor.model.tcs.TcsArcElement;
import cn.fenralio.surveyor.model.tcs.TcsCalResult;
import cn.fenralio.surveyor.model.tcs.TcsElement;
import cn.fenralio.surveyor.model.tcs.TcsFeaturePoint;
import cn.fenralio.surveyor.model.tcs.TcsMatchingArray;

import com.solravo.autounit.DistanceStringBuilder;
import com.solravo.autounit.DistanceUnit;
import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.base.DoubleArray;
import com.solravo.base.Vector3D;
import com.solravo.chart.TcsEditorHelloChartUtils;
import com.solravo.logic.bean.EmptyAbleDoubleValue;
import com.solravo.logic.bean.ParameterResult;
import com.solravo.logic.bean.TcsMatchingGenerateResult;
import com.solravo.utils.DebugUtils;
import com.solravo.utils.MembershipTips;
import com.solravo.utils.SdkUtils;
import com.solravo.utils.TcsUtils;
import com.solravo.utils.Util;
import com.solravo.waterpipeline.WaterEditor;
import com.solravo.waterpipeline.WaterPipeline;
import com.solravo.waterpipeline.model.WaterKdhResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import lecho.hellocharts.model.LineChartData;

/**
 * 管路TCS测设 直接返回计算结果
 */
@Keep
public final class WaterPipeTcsBackbreakLogic extends BaseLogic {

    /**
     * Feature point value parsed from met_feature_point_h on each successful projection; it is
     * passed as the third argument of the feature-point calResult call.
     */
    private double mFeatureX;

    /**
     * Feature point value set on each successful projection: taken from met_feature_point_d when
     * no TcsFeaturePoint is given, otherwise derived from that point's middle D.
     */
    private double mFeatureY;

    /**
     * Name of the TCS chosen by automatic matching in an earlier run, compared with each new match
     * so the change-dialog text is built only when the match changes; manual selection never
     * updates it.
     */
    private String lastMatchingTcsName = "";
    /**
     * K of the last valid projection in metres, or -1 after any run that ends on a reset path; a
     * run where no TCS is found keeps the newly projected K.
     */
    double k = -1;

    /**
     * The context is supplied through a method reference, so the fragment is asked for it each
     * time BaseLogic needs one rather than once at construction.
     */
    public WaterPipeTcsBackbreakLogic(Fragment fragment) {
        super(fragment::getContext);
    }

    public WaterPipeTcsBackbreakLogic(Activity activity) {
        super(() -> activity);
    }

    /**
     * Returns the value left by the most recent calculate run, so it only means something after
     * that run has returned.
     */
    public double getK() {
        return k;
    }

    /**
     * Returns null without doing any work when enterLogic() refuses entry; otherwise quitLogic()
     * follows actualCalculate and the filled Result is returned.
     */
    @WorkerThread
    @Nullable
    public Result calculate(@NonNull WaterEditor mWaterEditor, Configs configs,
                            Parameter parameter, TcsFeaturePoint mTcsFeaturePoint) {
        if (!enterLogic()) {
            return null;
        }
        Result resultData = actualCalculate(mWaterEditor, configs, parameter, mTcsFeaturePoint);
        quitLogic();
        return resultData;
    }

    @WorkerThread
    private Result actualCalculate(@NonNull WaterEditor mWaterEditor, Configs configs,
                                   Parameter parameter, TcsFeaturePoint mTcsFeaturePoint) {
        DebugUtils.log(() -> "actualCalculate");
        // A fresh Result per run; checkCalEnable writes its per-field placeholders or error
        // messages straight into it.
        Result resultData = new Result();
        WaterPipeline mWaterPipeline = mWaterEditor.getWaterPipeline();

        // The metreString calls below get both the raw text and the ParameterResult that
        // checkCalEnable may have stored for that field, such as the zero placeholder for a blank
        // entry.
        if (checkCalEnable(mWaterPipeline, parameter, resultData)) {
            DebugUtils.log(() -> "检测通过，继续计算");
            // 可以开始计算
            double x = Double.parseDouble(ParameterResult.Companion.metreString(parameter.met_measured_x, resultData.met_measured_x));
            double y = Double.parseDouble(ParameterResult.Companion.metreString(parameter.met_measured_y, resultData.met_measured_y));
            double h = Double.parseDouble(ParameterResult.Companion.metreString(parameter.met_measured_z, resultData.met_measured_z));
            double met_deformation_allowance = Double.parseDouble(ParameterResult.Companion.metreString(parameter.met_deformation_allowance, resultData.met_deformation_allowance));

            // 赋默认值
            resultData.lastManualDeformationAllowance = TextFactory.INSTANCE.distanceFormatDouble2String(met_deformation_allowance);
            // Only orientation index 1 counts as mirrored; the flag later swaps the left/right
            // arrows and is handed to SetLineChart.
            boolean isMirror = parameter.mSpinnerOrientation == 1;
            resultData.mDatas.clear();
            Vector3D inputVector = new Vector3D(x, y, h);
            // When the projection is not valid, the reset branch near the end of the method runs
            // and a short xy2k_fail toast is shown.
            WaterKdhResult waterKdhResult = mWaterEditor.XY2K(inputVector);
            DebugUtils.log(() -> "waterKdhResult.isValidate():" + waterKdhResult.isValidate());
            if (waterKdhResult.isValidate()) {
                // The display text uses the user's K-string format, while the field k keeps the
                // raw metre value for getK.
                resultData.met_k = TextFactory.INSTANCE.distanceContinueKInMetre2KStringInUser(waterKdhResult.getK(), true, mWaterEditor);

                k = waterKdhResult.getK();
                resultData.met_d = TextFactory.INSTANCE.distanceFormatDouble2String(waterKdhResult.getOffset(), configs.notNumber);

                // The same K goes out formatted as a plain distance, without the K-string format
                // and without configs.notNumber.
                resultData.checkEmbeddedPart = TextFactory.INSTANCE.distanceFormatDouble2String(waterKdhResult.getK());

                // 计算设计高并显示
                double design_h = waterKdhResult.getFoot().getZ();
                // The design height is the Z of the projected foot point; the slope is read at the
                // same projection.
                double slope = mWaterEditor.calLongitudinalSlope(waterKdhResult);
                resultData.met_design_h = TextFactory.INSTANCE.distanceFormatDouble2String(design_h, configs.notNumber);

                resultData.met_longitudinal_slope = TextFactory.INSTANCE.fixedSlopeString(slope, configs.notNumber);

                resultData.met_h_diff = TextFactory.INSTANCE.distanceFormatDouble2String(waterKdhResult.getHd(), configs.notNumber);
                // Holds the same offset value as met_d.
                resultData.met_d_diff = TextFactory.INSTANCE.distanceFormatDouble2String(waterKdhResult.getOffset(), configs.notNumber);

                mFeatureX = Double.parseDouble(ParameterResult.Companion.metreString(parameter.met_feature_point_h, resultData.met_feature_point_h));
                // Example: for a mirrored feature point with middle D 2.5, an offset of -1.2 gives
                // mFeatureY = -2.5, and an offset of 0 or 0.8 gives 2.5. A non-mirrored point
                // gives 2.5 on either side.
                if (mTcsFeaturePoint == null) {
                    mFeatureY = Double.parseDouble(ParameterResult.Companion.metreString(parameter.met_feature_point_d, resultData.met_feature_point_d));
                } else {
                    // 适配两侧
                    if (mTcsFeaturePoint.isMirror()) {
                        if (waterKdhResult.getOffset() < 0) {
                            mFeatureY = mTcsFeaturePoint.getMiddleD() * -1;
                        } else {
                            mFeatureY = mTcsFeaturePoint.getMiddleD();
                        }
                    } else {
                        mFeatureY = mTcsFeaturePoint.getMiddleD();
                    }
                }

                // 开始绘制图像

                TCS tcs = null;
                // In manual mode the TCS comes from one of three lists, chosen by
                // getSpinner2SelectPosition and indexed by mSpinnerTcs. An empty list, or a
                // position outside 0 to 2 (the switch has no default), leaves tcs null, which
                // leads to the tcsListIsEmpty branch.
                if (configs.isManualSelectTCS) {
                    // 手动选择的TCS
                    // 开挖
                    switch (parameter.getSpinner2SelectPosition) {
                        case 0:
                            if (!mWaterPipeline.getKaiwaTcsList().isEmpty()) {
                                tcs = (mWaterPipeline.getKaiwaTcsList().get(parameter.mSpinnerTcs));
                            }
                            break;
                        case 1:
                            if (!mWaterPipeline.getChuzhiTcsList().isEmpty()) {
                                tcs = (mWaterPipeline.getChuzhiTcsList().get(parameter.mSpinnerTcs));
                            }
                            break;
                        case 2:
                            if (!mWaterPipeline.getErchenTcsList().isEmpty()) {
                                tcs = (mWaterPipeline.getErchenTcsList().get(parameter.mSpinnerTcs));
                            }
                            break;
                    }
                    // Manual mode has no K range, so the spacing field gets a fixed message
                    // instead.
                    resultData.met_tcs_matching_k_spacing = TextFactory.INSTANCE.fixedString(getString(Rstring.can_not_calc_when_manual()));
                } else {
                    // 自动选择的TCS
                    TcsMatchingArray tcsMatchingArray;
                    // In automatic mode any position outside 1 and 2 falls back to the same
                    // matching as position 0.
                    switch (parameter.getSpinner2SelectPosition) {
                        case 0:
                            tcsMatchingArray = WaterEditor.getKaiwaTcsMatching(waterKdhResult.getK(), mWaterPipeline);
                            break;
                        case 1:
                            tcsMatchingArray = WaterEditor.getChuzhiTcsMatching(waterKdhResult.getK(), mWaterPipeline);
                            break;
                        case 2:
                            tcsMatchingArray = WaterEditor.getErchenTcsMatching(waterKdhResult.getK(), mWaterPipeline);
                            break;
                        default:
                            // 开挖
                            tcsMatchingArray = WaterEditor.getKaiwaTcsMatching(waterKdhResult.getK(), mWaterPipeline);
                    }
                    // An array of two entries bounds the K range of the match, and a NaN on either
                    // side is shown as infinity. Example: [NaN, 1200] gives "∞~" plus 1200 in K
                    // format; [800, NaN] gives 800 plus "~∞"; [800, 1200] gives both joined by
                    // "~". Any other size gives the cannot-find message.
                    DoubleArray array = WaterEditor.getTcsMatchingKSpacing(waterKdhResult.getK(), parameter.getSpinner2SelectPosition, mWaterPipeline);
                    if (array.size() == 2) {
                        if (array.get(0).isNan()) {
                            resultData.met_tcs_matching_k_spacing = TextFactory.INSTANCE.with2Value(TextFactory.INSTANCE.fixedString("∞~"), TextFactory.INSTANCE.distanceContinueKInMetre2KStringInUser(array.get(1).getValue(), false, mWaterEditor));
                        } else {
                            if (array.get(1).isNan()) {
                                resultData.met_tcs_matching_k_spacing = TextFactory.INSTANCE.with2Value(TextFactory.INSTANCE.distanceContinueKInMetre2KStringInUser(array.get(0).getValue(), false, mWaterEditor), TextFactory.INSTANCE.fixedString("~∞"));
                            } else {
                                resultData.met_tcs_matching_k_spacing = TextFactory.INSTANCE.with2Value(TextFactory.INSTANCE.distanceContinueKInMetre2KStringInUser(array.get(0).getValue(), false, mWaterEditor), TextFactory.INSTANCE.distanceContinueKInMetre2KStringInUser(array.get(1).getValue(), false, mWaterEditor), (str1, str2) -> str1 + "~" + str2);
                            }
                        }
                    } else {
                        resultData.met_tcs_matching_k_spacing = TextFactory.INSTANCE.fixedString(getString(Rstring.cannot_find_matching_tcs()));
                    }

                    // Only a match array of exactly one entry is used. Zero or several entries
                    // leave tcs null, and so does a failed generateGradualTcs, which also shows
                    // its error message in a long toast.
                    if (tcsMatchingArray.size() != 1) {
                        tcs = null;
                    } else {

                        // A gradual TCS is built for the projected K from the single match;
                        // isGradientTcsLineElementClosed is passed through unchanged.
                        TcsMatchingGenerateResult tcsMatchingGenerateResult = TcsUtils.generateGradualTcs(tcsMatchingArray.get(0), waterKdhResult.getK(), parameter.isGradientTcsLineElementClosed);
                        if (tcsMatchingGenerateResult.isValid()) {
                            tcs = tcsMatchingGenerateResult.getTcs();
                        } else {
                            ToastUtils.showLong(tcsMatchingGenerateResult.getErrorMsg());
                        }
                    }
                }

                // A null tcs skips all drawing; the else branch clears mViewportData and sets
                // tcsListIsEmpty, without resetting k.
                if (tcs != null) {
                    // 计算得到TCS 绘图
                    TcsEditor tcsEditor = new TcsEditor(new TCS(tcs, met_deformation_allowance, 0, true));
                    TcsEditor tcsEditorNoOffset = new TcsEditor(new TCS(tcs, 0, 0, true));


                    // 计算TCS突出量
                    TcsCalResult backbreakResult = tcsEditor.calResult(waterKdhResult.getHd(), waterKdhResult.getOffset());
                    if (backbreakResult.getErrorCode() == 0) {
                        // The profile is drawn white on a dark theme and black otherwise.
                        int tcs_color_md = Color.BLACK;
                        if (configs.isThemeDark) {
                            tcs_color_md = Color.WHITE;
                        }
                        int backbreak_color_md = Color.BLACK;
                        // The break colour is blue for a positive valid break and red for a
                        // negative one. It stays black for zero or when the break is not valid.
                        if (backbreakResult.isBackBreakValid() && backbreakResult.getBackBreak() > 0) {
                            backbreak_color_md = Color.BLUE;
                        } else if (backbreakResult.isBackBreakValid() && backbreakResult.getBackBreak() < 0) {
                            backbreak_color_md = Color.RED;
                        }
                        // The offset profile is added only for a nonzero allowance, since at zero
                        // it would match the plain profile. mDatas then holds, in order: the
                        // optional offset profile, the plain profile, the centre sign (only when
                        // the plain profile has lines), and the move data.
                        if (met_deformation_allowance != 0) {
                            LineChartData tcsLineChartData = TcsEditorHelloChartUtils.getTCSChartData(tcsEditor, backbreakResult.getCurrentElementIndex(), tcs_color_md, backbreak_color_md, true);
                            resultData.mDatas.add(tcsLineChartData);
                        }
                        LineChartData tcsLineChartData = TcsEditorHelloChartUtils.getTCSChartData(tcsEditorNoOffset, backbreakResult.getCurrentElementIndex(), tcs_color_md, backbreak_color_md, false);
                        resultData.mDatas.add(tcsLineChartData);
                        if (!tcsLineChartData.getLines().isEmpty()) {
                            resultData.mDatas.add(TcsEditorHelloChartUtils.getWaterPipeCenterSignData());
                        }
                        // Computed for every successful run, even when not registered, because it
                        // may drive the viewport below as well as the feature move texts.
                        TcsCalResult featurePointResult = tcsEditor.calResult(waterKdhResult.getHd(), waterKdhResult.getOffset(), mFeatureX, mFeatureY);
                        LineChartData lineChartData_correct;
                        // Spinner index 0 frames the view on the break result, and any other index
                        // on the feature-point result. The same LineChartData object is both added
                        // to mDatas and used as mViewportData.
                        if (parameter.mSpinnerFeaturePoint == 0) {
                            // Tcs突出量放大
                            lineChartData_correct = TcsEditorHelloChartUtils.getMoveData(backbreakResult, true, true, false, tcs_color_md);
                            resultData.mDatas.add(lineChartData_correct);
                            resultData.mViewportData = lineChartData_correct;
                        } else {
                            //特征点居中放大
                            lineChartData_correct = TcsEditorHelloChartUtils.getMoveData(featurePointResult, false, true, false, tcs_color_md);
                            resultData.mDatas.add(lineChartData_correct);
                            resultData.mViewportData = lineChartData_correct;
                        }
                        // Measured along the offset profile from the element index where the break
                        // was found.
                        double arc_length_to_top = tcsEditor.calLength2Top(waterKdhResult.getHd(), waterKdhResult.getOffset(), backbreakResult.getCurrentElementIndex());
                        String tcsName = tcs.getName();
                        resultData.met_matching_tcs = tcsName;
                        // Built only in automatic mode and only when the matched name differs from
                        // the last one: the name, a newline, then the spacing text. Updating
                        // lastMatchingTcsName right away makes it appear once per change.
                        if (!configs.isManualSelectTCS && !lastMatchingTcsName.equals(tcsName)) {
                            resultData.showMatchingTcsChangedDialog = TextFactory.INSTANCE.with2Value(TextFactory.INSTANCE.fixedString(tcsName), resultData.met_tcs_matching_k_spacing, (str1, str2) -> str1 + "\n" + str2);
                            lastMatchingTcsName = tcsName;
                        }
                        //底部数据
                        if (backbreakResult.isBackBreakValid()) {
                            // The element index from the offset editor's result is used on the
                            // plain TCS element list. A line element shows the line text; an
                            // element that is neither line nor arc leaves met_location_radius
                            // null.
                            TcsElement element = tcs.getTCSElementList().get(backbreakResult.getCurrentElementIndex());
                            if (element.isLineElement()) {
                                resultData.met_location_radius = TextFactory.INSTANCE.fixedString(getString(Rstring.line()));
                            } else if (element.isArcElement()) {
                                // The radius text adds the allowance after R. Example with R 3 and
                                // allowance 0.05, the text is R then "+" then 0.05. With -0.05 the
                                // two strings are joined with nothing between them, since the
                                // formatted negative number brings its own minus sign. With an
                                // allowance of 0 only R is shown.
                                if (met_deformation_allowance == 0) {
                                    resultData.met_location_radius = (TextFactory.INSTANCE.distanceFormatDouble2String(TcsArcElement.dynamic_cast(element).getR()));
                                } else if (met_deformation_allowance > 0) {
                                    resultData.met_location_radius = (TextFactory.INSTANCE.with2Value(TextFactory.INSTANCE.distanceFormatDouble2String(TcsArcElement.dynamic_cast(element).getR()), TextFactory.INSTANCE.distanceFormatDouble2String(met_deformation_allowance), (str1, str2) -> str1 + "+" + str2));
                                } else {
                                    resultData.met_location_radius = (TextFactory.INSTANCE.with2Value(TextFactory.INSTANCE.distanceFormatDouble2String(TcsArcElement.dynamic_cast(element).getR()), TextFactory.INSTANCE.distanceFormatDouble2String(met_deformation_allowance), (str1, str2) -> str1 + str2));
                                }
                            }
                        }
                        if (backbreakResult.isBackBreakValid()) {
                            // A positive break is labelled over_break, and zero or negative is
                            // labelled under_break, followed by the magnitude. A "*" is added when
                            // the break is not vertical. With cm display on and a metre unit, the
                            // unit becomes centimetres and number becomes 1 in place of
                            // AppConfig.instance.notNumber() (not configs.notNumber).
                            resultData.met_backbreak = TextFactory.INSTANCE.distanceNewInstanceWithBuilder(backbreakResult.getBackBreak(), (meterValue, withUnit, distanceUnit) -> {
                                int number = AppConfig.instance.notNumber();
                                if (configs.isTcsBackBreakShowAsCm) {
                                    if (distanceUnit == DistanceUnit.inMetres) {
                                        // m -> cm
                                        distanceUnit = DistanceUnit.inCentimeter;
                                        number = 1;
                                    }
                                }
                                return String.format(Locale.US, "%s", (meterValue > 0 ? getString(Rstring.over_break()) : getString(Rstring.under_break())) + Util.distanceFormatDouble2StringWithUnit(distanceUnit, Math.abs(meterValue), number) + (backbreakResult.isBackBreakVertical() ? "" : "*"));
                            });
                        } else {
                            // When the break is not valid, the text is the back_break label
                            // followed by the break_bounds label.
                            resultData.met_backbreak = TextFactory.INSTANCE.fixedString(String.format(Locale.US, "%s%s", getString(Rstring.back_break()), getString(Rstring.break_bounds())));
                        }
                        // The four move texts are filled only when SdkUtils.isCodeOrVipValidate()
                        // passes. Otherwise a long toast is shown and all four get the
                        // unregistered label.
                        if (SdkUtils.isCodeOrVipValidate()) {
                            resultData.met_move_left_right_to_feature = TextFactory.INSTANCE.distanceNewInstanceWithBuilder(featurePointResult.getRightLeftMove(), new DistanceStringBuilder.IBuilderWithDistanceUnit() {
                                @Override
                                public String buildString(double meterValue, boolean withUnit, DistanceUnit distanceUnit) {
                                    int number = AppConfig.instance.notNumber();
                                    if (configs.isTcsBackBreakShowAsCm) {
                                        if (distanceUnit == DistanceUnit.inMetres) {
                                            // m -> cm
                                            distanceUnit = DistanceUnit.inCentimeter;
                                            number = 1;
                                        }
                                    }
                                    // A positive move shows ⇨, or ⇦ when mirrored; zero or
                                    // negative shows the opposite arrow. Example: 0.12 with
                                    // isMirror false gives "⇨" plus 0.12 in the chosen unit.
                                    return String.format(Locale.US, "%s%s", featurePointResult.getRightLeftMove() > 0 ? (isMirror ? "⇦" : "⇨") : (isMirror ? "⇨" : "⇦"),
                                            Util.distanceFormatDouble2StringWithUnit(distanceUnit, Math.abs(meterValue), number));
                                }
                            });
                            resultData.met_move_up_down_to_feature = TextFactory.INSTANCE.distanceNewInstanceWithBuilder(featurePointResult.getUpDownMove(), new DistanceStringBuilder.IBuilderWithDistanceUnit() {
                                @Override
                                public String buildString(double meterValue, boolean withUnit, DistanceUnit distanceUnit) {
                                    int number = AppConfig.instance.notNumber();
                                    if (configs.isTcsBackBreakShowAsCm) {
                                        if (distanceUnit == DistanceUnit.inMetres) {
                                            // m -> cm
                                            distanceUnit = DistanceUnit.inCentimeter;
                                            number = 1;
                                        }
                                    }
                                    // Vertical arrows ignore isMirror: ⇧ for a positive move, ⇩
                                    // for zero or negative.
                                    return String.format(Locale.US, "%s%s", featurePointResult.getUpDownMove() > 0 ? "⇧" : "⇩", Util.distanceFormatDouble2StringWithUnit(distanceUnit, Math.abs(meterValue), number));
                                }
                            });
                            // The moves for the measured point itself depend on their own validity
                            // flags; an invalid direction shows its label followed by
                            // break_bounds.
                            if (backbreakResult.isRightLeftMoveValid()) {
                                resultData.met_move_left_right = TextFactory.INSTANCE.distanceNewInstanceWithBuilder(backbreakResult.getRightLeftMove(), new DistanceStringBuilder.IBuilderWithDistanceUnit() {
                                    @Override
                                    public String buildString(double meterValue, boolean withUnit, DistanceUnit distanceUnit) {
                                        int number = AppConfig.instance.notNumber();
                                        if (configs.isTcsBackBreakShowAsCm) {
                                            if (distanceUnit == DistanceUnit.inMetres) {
                                                // m -> cm
                                                distanceUnit = DistanceUnit.inCentimeter;
                                                number = 1;
                                            }
                                        }
                                        return String.format(Locale.US, "%s%s", backbreakResult.getRightLeftMove() > 0 ? (isMirror ? "⇦" : "⇨") : (isMirror ? "⇨" : "⇦"),
                                                Util.distanceFormatDouble2StringWithUnit(distanceUnit, Math.abs(meterValue), number));
                                    }
                                });
                            } else {
                                resultData.met_move_left_right = TextFactory.INSTANCE.fixedString(getString(Rstring.left_right()) + getString(Rstring.break_bounds()));
                            }
                            if (backbreakResult.isUpDownMoveValid()) {
                                resultData.met_move_up_down = TextFactory.INSTANCE.distanceNewInstanceWithBuilder(backbreakResult.getUpDownMove(), new DistanceStringBuilder.IBuilderWithDistanceUnit() {
                                    @Override
                                    public String buildString(double meterValue, boolean withUnit, DistanceUnit distanceUnit) {
                                        int number = AppConfig.instance.notNumber();
                                        if (configs.isTcsBackBreakShowAsCm) {
                                            if (distanceUnit == DistanceUnit.inMetres) {
                                                // m -> cm
                                                distanceUnit = DistanceUnit.inCentimeter;
                                                number = 1;
                                            }
                                        }
                                        return String.format(Locale.US, "%s%s", backbreakResult.getUpDownMove() > 0 ? "⇧" : "⇩",
                                                Util.distanceFormatDouble2StringWithUnit(distanceUnit, Math.abs(meterValue), number));
                                    }
                                });
                            } else {
                                resultData.met_move_up_down = TextFactory.INSTANCE.fixedString(getString(Rstring.up_down()) + getString(Rstring.break_bounds()));
                            }
                        } else {
                            ToastUtils.showLong(Rstring.please_register_or_content_cannot_display_completely());
                            resultData.met_move_left_right = TextFactory.INSTANCE.fixedString(getString(Rstring.unregistered()));
                            resultData.met_move_up_down = TextFactory.INSTANCE.fixedString(getString(Rstring.unregistered()));
                            resultData.met_move_left_right_to_feature = TextFactory.INSTANCE.fixedString(getString(Rstring.unregistered()));
                            resultData.met_move_up_down_to_feature = TextFactory.INSTANCE.fixedString(getString(Rstring.unregistered()));

                        }

                        // Uses configs.notNumber, unlike the builder-based break and move texts.
                        resultData.met_arc_distance_to_top = new EmptyAbleDoubleValue(TextFactory.INSTANCE.distanceFormatDouble2String(arc_length_to_top, configs.notNumber));

                        // Every full run asks for axes, the mirror flag and two reference offsets
                        // of 0.0.
                        resultData.setLineChart = new SetLineChart(true, isMirror,
                                Arrays.asList(0.0, 0.0));
                        // Set only on this path, where a TCS was found and calResult returned
                        // error code 0.
                        resultData.updateOtherUI = true;
                    } else {
                        // 重置
                        k = -1;
                        // The fields set earlier in this run, such as met_k and the chart series,
                        // are left in the Result.
                        resultData.reset = true;
                        MembershipTips.showMembershipUpgradeTips();
                    }

                } else {
                    // Reached whenever no TCS was picked, whether from an empty list, an
                    // out-of-range position, no single match, or a failed gradual build.
                    resultData.mViewportData = null;
                    resultData.tcsListIsEmpty = true;
                }
            } else {
                // 重置
                k = -1;
                // The projection failed, so nothing after it was computed.
                resultData.reset = true;
                ToastUtils.showShort(Rstring.xy2k_fail());
            }
        } else {
            // 重置
            k = -1;
            // The only path that sets success to false. The messages for the failing field are
            // already in the Result, except for an empty pipeline, which reports only by toast.
            resultData.reset = true;
            resultData.success = false;
        }
        return resultData;

    }

    /**
     * Checks the fields in a fixed order and stops at the first rejected one, so later fields keep
     * no message. A blank field gets a zero placeholder and is accepted, unless all three measured
     * coordinates are blank. Example: x "", y "12.5", z "" stores zero placeholders for x and z
     * and goes on; x "-" stores input_illegal for x and returns before y is checked.
     */
    private boolean checkCalEnable(@NonNull WaterPipeline mWaterPipeline, @NonNull Parameter parameter, @NonNull Result failure) {
        // Nothing can be projected without a pipeline path, so this check comes before any field.
        if (mWaterPipeline.getLineList().isEmpty()) {
            // 管路未建立则无法计算
            ToastUtils.showShort(getString(Rstring.water_pipe_path_list_can_not_be_empty()));
            return false;
        }

        // Only when all three are blank does each get the cannot-be-empty message; one or two
        // blanks fall through to the zero placeholders below.
        if ("".equals(parameter.met_measured_x.trim()) && "".equals(parameter.met_measured_y.trim()) && "".equals(parameter.met_measured_z.trim())) {
            // 都没输入
            failure.met_measured_x = new ParameterResult(getString(Rstring.input_can_not_empty()));
            failure.met_measured_y = new ParameterResult(getString(Rstring.input_can_not_empty()));
            failure.met_measured_z = new ParameterResult(getString(Rstring.input_can_not_empty()));
            return false;
        }


        // The five rejected strings are sign or decimal-point fragments with no digit; any other
        // non-blank text passes this check.
        if ("".equals(parameter.met_measured_x.trim())) {
            failure.met_measured_x = new ParameterResult(TextFactory.INSTANCE.fixedZeroString());
        } else if ("-".equals(parameter.met_measured_x.trim()) || "-.".equals(parameter.met_measured_x.trim()) || ".".equals(parameter.met_measured_x.trim()) || "+.".equals(parameter.met_measured_x.trim()) || "+".equals(parameter.met_measured_x.trim())) {
            failure.met_measured_x = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }

        if ("".equals(parameter.met_measured_y.trim())) {
            failure.met_measured_y = new ParameterResult(TextFactory.INSTANCE.fixedZeroString());
        } else if ("-".equals(parameter.met_measured_y.trim()) || "-.".equals(parameter.met_measured_y.trim()) || ".".equals(parameter.met_measured_y.trim()) || "+.".equals(parameter.met_measured_y.trim()) || "+".equals(parameter.met_measured_y.trim())) {
            failure.met_measured_y = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }

        if ("".equals(parameter.met_measured_z.trim())) {
            failure.met_measured_z = new ParameterResult(TextFactory.INSTANCE.fixedZeroString());
        } else if ("-".equals(parameter.met_measured_z.trim()) || "-.".equals(parameter.met_measured_z.trim()) || ".".equals(parameter.met_measured_z.trim()) || "+.".equals(parameter.met_measured_z.trim()) || "+".equals(parameter.met_measured_z.trim())) {
            failure.met_measured_z = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }

        // 输入参数H
        if ("".equals(parameter.met_feature_point_h.trim())) {
            failure.met_feature_point_h = new ParameterResult(TextFactory.INSTANCE.fixedZeroString());
        } else if ("-".equals(parameter.met_feature_point_h.trim()) || "-.".equals(parameter.met_feature_point_h.trim()) || ".".equals(parameter.met_feature_point_h.trim()) || "+.".equals(parameter.met_feature_point_h.trim()) || "+".equals(parameter.met_feature_point_h.trim())) {
            failure.met_feature_point_h = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }

        // 默认参数D
        if ("".equals(parameter.met_feature_point_d.trim())) {
            failure.met_feature_point_d = new ParameterResult(TextFactory.INSTANCE.fixedZeroString());
        } else if ("-".equals(parameter.met_feature_point_d.trim()) || "-.".equals(parameter.met_feature_point_d.trim()) || ".".equals(parameter.met_feature_point_d.trim()) || "+.".equals(parameter.met_feature_point_d.trim()) || "+".equals(parameter.met_feature_point_d.trim())) {
            failure.met_feature_point_d = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }

        // 形变余量
        if ("".equals(parameter.met_deformation_allowance.trim())) {
            failure.met_deformation_allowance = new ParameterResult(TextFactory.INSTANCE.fixedZeroString());
        } else if ("-".equals(parameter.met_deformation_allowance.trim()) || "-.".equals(parameter.met_deformation_allowance.trim()) || ".".equals(parameter.met_deformation_allowance.trim()) || "+.".equals(parameter.met_deformation_allowance.trim()) || "+".equals(parameter.met_deformation_allowance.trim())) {
            failure.met_deformation_allowance = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        // Reached only when every field is blank or outside the five rejected fragments.
        return true;
    }

    @Keep
    public static class Configs {
        public final int notNumber;
        public final boolean isManualSelectTCS;
        public final boolean isTcsBackBreakShowAsCm;
        public final boolean isThemeDark;

        public Configs(int notNumber, boolean isManualSelectTCS, boolean isTcsBackBreakShowAsCm, boolean isThemeDark) {
            this.notNumber = notNumber;
            this.isManualSelectTCS = isManualSelectTCS;
            this.isTcsBackBreakShowAsCm = isTcsBackBreakShowAsCm;
            this.isThemeDark = isThemeDark;
        }
    }

    @Keep
    public static class Parameter {
        public final String met_measured_x;
        public final String met_measured_y;
        public final String met_measured_z;
        public final String met_feature_point_h;
        public final String met_feature_point_d;
        public final String met_deformation_allowance;
        public final int mSpinnerOrientation;
        public final int getSpinner2SelectPosition;
        public final int mSpinnerTcs;
        public final int mSpinnerFeaturePoint;
        public final boolean isGradientTcsLineElementClosed;

        public Parameter(String met_measured_x, String met_measured_y, String met_measured_z, String met_feature_point_h, String met_feature_point_d, String met_deformation_allowance, int mSpinnerOrientation, int getSpinner2SelectPosition, int mSpinnerTcs, int mSpinnerFeaturePoint, boolean isGradientTcsLineElementClosed) {
            this.met_measured_x = met_measured_x;
            this.met_measured_y = met_measured_y;
            this.met_measured_z = met_measured_z;
            this.met_feature_point_h = met_feature_point_h;
            this.met_feature_point_d = met_feature_point_d;
            this.met_deformation_allowance = met_deformation_allowance;
            this.mSpinnerOrientation = mSpinnerOrientation;
            this.getSpinner2SelectPosition = getSpinner2SelectPosition;
            this.mSpinnerTcs = mSpinnerTcs;
            this.mSpinnerFeaturePoint = mSpinnerFeaturePoint;
            this.isGradientTcsLineElementClosed = isGradientTcsLineElementClosed;
        }
    }

    @Keep
    public static class SetLineChart {
        public final boolean hasAxis;
        public final boolean isMirror;
        public final List<Double> referLineOffset;

        public SetLineChart(boolean hasAxis, boolean isMirror, List<Double> referLineOffset) {
            this.hasAxis = hasAxis;
            this.isMirror = isMirror;
            this.referLineOffset = referLineOffset;
        }
    }

    @Keep
    public static class Result {
        public boolean success = true;
        public boolean reset = false;
        public ArrayList<LineChartData> mDatas = new ArrayList<>();

        public ParameterResult met_measured_x;
        public ParameterResult met_measured_y;
        public ParameterResult met_measured_z;
        public ParameterResult met_feature_point_h;
        public ParameterResult met_feature_point_d;
        public ParameterResult met_deformation_allowance;

        /**
         * The allowance actually used, formatted after parsing, so a blank entry comes back as its
         * parsed zero placeholder.
         */
        public IText lastManualDeformationAllowance;

        public IText met_k;
        public IText met_d;
        public IText checkEmbeddedPart;
        public IText met_design_h;
        public IText met_longitudinal_slope;
        public IText met_h_diff;
        public IText met_d_diff;
        public IText met_tcs_matching_k_spacing;
        /**
         * Null unless a series was chosen for framing; also cleared explicitly when no TCS was
         * found.
         */
        public LineChartData mViewportData = null;
        public boolean tcsListIsEmpty = false;
        public String met_matching_tcs;
        /**
         * Null unless automatic matching picked a TCS whose name differs from the previous match.
         */
        public IText showMatchingTcsChangedDialog;
        public IText met_location_radius;
        public IText met_backbreak;
        public IText met_move_left_right_to_feature;
        public IText met_move_up_down_to_feature;
        public IText met_move_left_right;
        public IText met_move_up_down;
        public EmptyAbleDoubleValue met_arc_distance_to_top;
        public SetLineChart setLineChart;
        public boolean updateOtherUI;
    }

}
