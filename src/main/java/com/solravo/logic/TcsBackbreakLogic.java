/*
 * Works out where one measured point lies against a TCS cross-section template, on a worker
 * thread, and packs every derived figure, text and chart series into a Result. calculate wraps
 * actualCalculate between enterLogic and quitLogic. actualCalculate first runs checkCalEnable on
 * the road and the raw texts, then converts the point with XY2KEx and picks a template, either
 * from the spinners or by automatic matching at the K value. It then transforms the template by
 * the road's rotate/up-down type and lets TcsEditor compute the break and move results. The
 * instance keeps state between calls: kNum, the feature-point coordinates and the last
 * automatically matched template name.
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
import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.CDoubleArray;
import cn.fenralio.surveyor.model.base.Plate;
import cn.fenralio.surveyor.model.base.PointPointPair;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResultEx;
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
import com.solravo.chart.TcsEditorHelloChartUtils;
import com.solravo.logic.bean.EmptyAbleDoubleValue;
import com.solravo.logic.bean.ParameterResult;
import com.solravo.logic.bean.TcsMatchingGenerateResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.DebugUtils;
import com.solravo.utils.MembershipTips;
import com.solravo.utils.PointUtils;
import com.solravo.utils.SdkUtils;
import com.solravo.utils.TcsUtils;
import com.solravo.utils.Util;
import com.solravo.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import lecho.hellocharts.model.LineChartData;

/**
 * The instance is stateful, so reusing one instance across calls matters: the matching-name notice
 * compares against the previous call's name, and getK reports the K from the most recent
 * calculation.
 */
@Keep
@SuppressWarnings({"WeakerAccess", "NewApi","unused"})
public final class TcsBackbreakLogic extends BaseLogic {
    // Raw field texts and spinner positions taken from the screen. Texts stay unparsed here;
    // checkCalEnable checks them before actualCalculate parses them with Double.parseDouble.
    // mSpinnerOrientation 1 turns on mirroring. getSpinner2SelectPosition 0, 1 or 2 picks the
    // template list or matching call. mSpinnerFeaturePoint 0 charts the break move instead of the
    // feature-point move.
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
        public final boolean isGradientTcsLineElementClosed;
        public final int mSpinnerFeaturePoint;

        /**
         * The argument order differs from the field order. mSpinnerTcs and mSpinnerFeaturePoint
         * are adjacent ints, so swapping them at a call site still compiles but selects a
         * different template and a different chart.
         */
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

    // User settings read once per call. notNumber goes to most text formatters, and
    // isManualSelectTCS chooses the spinner selection over automatic matching. isCalByMainPlate
    // picks calMainPlateHeight over calHeight for the slope fallback. The correcting flag switches
    // h_diff to the HK2SlopeKDH result, the cm flag changes break and move texts, and isThemeDark
    // makes the outline colour white.
    @Keep
    public static class Configs {
        public final int notNumber;
        public final boolean isManualSelectTCS;
        public final boolean isCalByMainPlate;
        public final boolean isTunnelBigLongitudinalSlopeSectionCorrecting;
        public final boolean isTcsBackBreakShowAsCm;
        public final boolean isThemeDark;

        public Configs(int notNumber, boolean isManualSelectTCS, boolean isCalByMainPlate, boolean isTunnelBigLongitudinalSlopeSectionCorrecting, boolean isTcsBackBreakShowAsCm, boolean isThemeDark) {
            this.notNumber = notNumber;
            this.isManualSelectTCS = isManualSelectTCS;
            this.isCalByMainPlate = isCalByMainPlate;
            this.isTunnelBigLongitudinalSlopeSectionCorrecting = isTunnelBigLongitudinalSlopeSectionCorrecting;
            this.isTcsBackBreakShowAsCm = isTcsBackBreakShowAsCm;
            this.isThemeDark = isThemeDark;
        }
    }

    // Axis setup returned only on a fully successful calculation. actualCalculate always builds it
    // with hasAxis true and referLineOffset holding 0 and the negated middle-line offset.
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

    // Output filled step by step; fields not reached before an early return keep their defaults
    // (null, false or an empty list). success turns false only when checkCalEnable rejects the
    // inputs. reset is set on that path and on the XY2KEx and calResult error exits. The
    // no-template exit sets tcsListIsEmpty instead, and updateOtherUI is true only when the
    // calculation ran to its end.
    @Keep
    public static class Result {
        public boolean success = true;
        /**
         * Set only when checkCalEnable finds the matching text empty or illegal; a legal non-empty
         * entry leaves this null when it is passed to ParameterResult.metreString.
         */
        public ParameterResult met_measured_x;
        public ParameterResult met_measured_y;
        public ParameterResult met_measured_z;
        public ParameterResult met_feature_point_h;
        public ParameterResult met_feature_point_d;
        public ParameterResult met_deformation_allowance;

        public boolean reset = false;
        /**
         * Chart series in drawing order: the optional deformed outline, the base outline, the
         * optional vertical sign series, and then one move series.
         */
        public ArrayList<LineChartData> mDatas = new ArrayList<>();
        public IText lastManualDeformationAllowance;
        public IText met_k;
        public IText met_d;
        public IText checkEmbeddedPart;
        public IText met_design_h;
        public IText met_longitudinal_slope;
        public IText met_tcs_middle_offset;
        public IText met_subway_updown;
        public IText met_h_diff;
        public IText met_d_diff;
        public IText met_tcs_matching_k_spacing;
        public LineChartData mViewportData = null;
        public boolean tcsListIsEmpty = false;
        public IText met_tcs_middle_slope;
        public EmptyAbleDoubleValue met_tcs_rotate;
        public EmptyAbleDoubleValue met_tcs_updown;
        public IText met_ver_foot_longitudinal_slope_k;
        public IText met_ver_foot_level_k;
        public IText met_plumb_foot_slope_k;
        public String met_matching_tcs;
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

    // Name of the template matched automatically on the previous call; the next call compares
    // against it to decide whether showMatchingTcsChangedDialog gets filled.
    private String lastMatchingTcsName = "";
    // Feature point in template coordinates. mFeatureX starts from the feature height text, and
    // mFeatureY from the feature offset text or the chosen TcsFeaturePoint. The transform step
    // then moves both with the template before result2 is computed.
    private double mFeatureX;
    private double mFeatureY;
    // K from the last successful XY2KEx conversion. The validation failure and each error exit
    // reset it to -1, while the no-template exit keeps the new value.
    double kNum = -1;
    public double getK() {
        return kNum;
    }

    // The context is passed as a method reference, so getContext is called each time the supplier
    // is invoked rather than once here.
    public TcsBackbreakLogic(Fragment fragment) {
        super(fragment::getContext);
    }
    // The lambda captures the activity itself, so this object keeps a reference to it for as long
    // as the object lives.
    public TcsBackbreakLogic(Activity activity) {
        super(()->activity);
    }

    // Returns null without calculating when enterLogic refuses entry. Otherwise it runs
    // actualCalculate and calls quitLogic after it returns.
    @WorkerThread
    public Result calculate(
        @NonNull IRoadEditor re,
        @NonNull Configs configs,
        @NonNull Parameter parameters,
        @Nullable TcsFeaturePoint mTcsFeaturePoint
    ) {
        if (!enterLogic()) return null;
        Result result = actualCalculate(re,configs,parameters,mTcsFeaturePoint);
        quitLogic();
        return result;
    }

    // Never returns null. Every exit returns the same Result, and reset, tcsListIsEmpty or
    // updateOtherUI tells the caller how far the calculation got.
    @WorkerThread
    private Result actualCalculate(
            @NonNull IRoadEditor re,
            @NonNull Configs configs,
            @NonNull Parameter parameters,
            @Nullable TcsFeaturePoint mTcsFeaturePoint) {
        DebugUtils.log(()->"actualCalculate");
        final Result tcsBackbreakResult = new Result();
        final IRoad road = re.getRoad();
        if (checkCalEnable(road,parameters,tcsBackbreakResult)) {//检测通过，进行下一步计算
            DebugUtils.log(()->"检测通过，继续计算");
            // Parsing relies on checkCalEnable having already rejected the all-empty and bare sign
            // or dot entries. Each text goes to metreString together with the ParameterResult that
            // checkCalEnable may have set for it.
            final double measured_x = Double.parseDouble(ParameterResult.metreString(parameters.met_measured_x,tcsBackbreakResult.met_measured_x));
            final double measured_y = Double.parseDouble(ParameterResult.metreString(parameters.met_measured_y,tcsBackbreakResult.met_measured_y));
            final double measured_z = Double.parseDouble(ParameterResult.metreString(parameters.met_measured_z,tcsBackbreakResult.met_measured_z));
            final double deformation_allowance = Double.parseDouble(ParameterResult.metreString(parameters.met_deformation_allowance,tcsBackbreakResult.met_deformation_allowance));
            tcsBackbreakResult.lastManualDeformationAllowance = TextFactory.distanceFormatDouble2String(deformation_allowance);
            // Only orientation position 1 mirrors. The flag swaps the left/right arrow glyphs and
            // is handed to SetLineChart, but it changes no computed value.
            final boolean isMirror = parameters.mSpinnerOrientation == 1;
            tcsBackbreakResult.mDatas.clear();
            //---------------↓↓↓↓↓计算里程↓↓↓↓↓----------------
            final KDPointResultEx kdPointResultEx = re.XY2KEx(measured_x, measured_y, "90");
            DebugUtils.log(()->"kdPointResultEx.getErrorCode():"+kdPointResultEx.getErrorCode());
            if (kdPointResultEx.getErrorCode()!=0) {
                kNum = -1;
                tcsBackbreakResult.reset = true;
                MembershipTips.showMembershipUpgradeTips();
                return tcsBackbreakResult;
            }
            DebugUtils.log(()->"kdPointResultEx.validate():"+kdPointResultEx.validate());
            if (!kdPointResultEx.validate()) {
                kNum = -1;
                tcsBackbreakResult.reset = true;
                ToastUtils.showShort(Rstring.xy2k_fail());
                return tcsBackbreakResult;
            }
            final KDPoint kdp = kdPointResultEx.kdPoint();
            // met_k goes through the user K formatter, while checkEmbeddedPart keeps the plain
            // formatted K number.
            tcsBackbreakResult.met_k = TextFactory.distanceContinueKInMetre2KStringInUser(kdp.getK(), true, re);
            kNum = kdp.getK();
            tcsBackbreakResult.met_d = TextFactory.distanceFormatDouble2String(kdp.getD(), configs.notNumber);
            tcsBackbreakResult.checkEmbeddedPart = TextFactory.distanceFormatDouble2String(kdp.getK());
            //---------------↑↑↑↑↑计算里程↑↑↑↑↑----------------
            //---------------↓↓↓↓↓更新已知点相关数据结果↓↓↓↓↓----------------
            final KDPoint kdp1 = kdPointResultEx.kdPoint();
            // The design value from calVerDesignH feeds met_design_h and, unless the correcting
            // step replaces it, h_diff.
            final double h = re.calVerDesignH(kdp1.getK());//设计标高
            final double longSlope = re.calLongitudinalSlope(kdp1.getK());
            // The middle-line offset depends on the manual flag and both spinner positions, so
            // changing a spinner shifts every offset-based value below.
            final double middleOffset = re.calMiddleLineOffset(kdp1.getK(),configs.isManualSelectTCS, parameters.getSpinner2SelectPosition, parameters.mSpinnerTcs);
            // middleUpDown is the template-centre design value at this K minus the road's centre
            // value. Every TCS built below receives it, and it is added to mFeatureX so the
            // feature point moves with the outline.
            final double middleUpDown = re.getTcsCenterDesignHd(kdp1.getK()) - road.getSubwayCenterVerHd();
            tcsBackbreakResult.met_design_h = TextFactory.distanceFormatDouble2String(h, configs.notNumber);
            tcsBackbreakResult.met_longitudinal_slope = TextFactory.fixedSlopeString(longSlope, configs.notNumber);
            tcsBackbreakResult.met_tcs_middle_offset = TextFactory.distanceFormatDouble2String(middleOffset, configs.notNumber);
            tcsBackbreakResult.met_subway_updown = TextFactory.distanceFormatDouble2String(middleUpDown, configs.notNumber);
            // This displayed difference can differ from the h_diff used for the results when the
            // correcting setting replaces h_diff.
            tcsBackbreakResult.met_h_diff = TextFactory.distanceFormatDouble2String(measured_z - h, configs.notNumber);
            // D minus middleOffset is the horizontal coordinate in template space, and the same
            // expression goes to calResult and calLength2Top below. Example: D 2.40 and offset
            // 0.50 give 1.90.
            tcsBackbreakResult.met_d_diff = TextFactory.distanceFormatDouble2String(kdp1.getD() - middleOffset, configs.notNumber);
            mFeatureX = Double.parseDouble(ParameterResult.metreString(parameters.met_feature_point_h,tcsBackbreakResult.met_feature_point_h));
            // With no TcsFeaturePoint, the offset comes from the text field. With one, its
            // getMiddleD is used and the offset text is ignored, although checkCalEnable still
            // validated it.
            if (mTcsFeaturePoint==null) {
                mFeatureY = Double.parseDouble(ParameterResult.metreString(parameters.met_feature_point_d,tcsBackbreakResult.met_feature_point_d));
            } else {
                // A mirrored feature point follows the measured point's side. With D minus offset
                // -1.2 and getMiddleD 3.0 it becomes -3.0; a difference of 0 or more keeps 3.0.
                if (mTcsFeaturePoint.isMirror()) {
                    mFeatureY = kdp1.getD() - middleOffset < 0 ? mTcsFeaturePoint.getMiddleD() * -1 : mTcsFeaturePoint.getMiddleD();
                } else {
                    mFeatureY = mTcsFeaturePoint.getMiddleD();
                }
            }
            //---------------↑↑↑↑↑更新已知点相关数据结果↑↑↑↑↑----------------
            //---------------↓↓↓↓↓获取匹配的标准图↓↓↓↓↓----------------
            TCS tempTcs = null;
            // Manual mode indexes the chosen list with mSpinnerTcs. An empty list, or a position
            // outside 0 to 2, leaves tempTcs null, which ends the calculation at the no-template
            // exit.
            if (configs.isManualSelectTCS) {
                switch (parameters.getSpinner2SelectPosition) {
                    case 0://开挖
                        if (!road.getKaiwaTcsList().isEmpty()) {
                            tempTcs = road.getKaiwaTcsList().get(parameters.mSpinnerTcs);
                        }
                        break;
                    case 1://初支
                        if (!road.getChuzhiTcsList().isEmpty()) {
                            tempTcs = road.getChuzhiTcsList().get(parameters.mSpinnerTcs);
                        }
                        break;
                    case 2://二衬
                        if (!road.getErchenTcsList().isEmpty()) {
                            tempTcs = road.getErchenTcsList().get(parameters.mSpinnerTcs);
                        }
                        break;
                }
                // In manual mode no spacing range is computed, so the field holds the fixed
                // can-not-calc text.
                tcsBackbreakResult.met_tcs_matching_k_spacing = TextFactory.fixedString(getString(Rstring.can_not_calc_when_manual()));
            } else {
                final TcsMatchingArray tcsMatchingArray;
                // Any position other than 1 or 2 falls back to the first list's matching call,
                // unlike manual mode, where such a position yields no template.
                switch (parameters.getSpinner2SelectPosition) {
                    case 1://初支
                        tcsMatchingArray = re.getChuzhiTcsMatching(kdp1.getK());
                        break;
                    case 2://二衬
                        tcsMatchingArray = re.getErchenTcsMatching(kdp1.getK());
                        break;
                    case 0://开挖
                    default:
                        tcsMatchingArray = re.getKaiwaTcsMatching(kdp1.getK());
                        break;
                }
                // A null range, or one without exactly two values, shows the cannot-find text. It
                // does not stop the calculation, which depends only on the matching array.
                final CDoubleArray tcsMatchingSpacing = re.getTcsMatchingKSpacing(kdp1.getK(), parameters.getSpinner2SelectPosition);
                if (tcsMatchingSpacing==null || tcsMatchingSpacing.size()!=2) {
                    tcsBackbreakResult.met_tcs_matching_k_spacing = TextFactory.fixedString(getString(Rstring.cannot_find_matching_tcs()));
                } else {
                    // A NaN end is shown as an open side. Example: NaN and 1200 give ∞~ followed
                    // by the formatted 1200; 800 and 1200 give the two formatted K texts joined by
                    // ~.
                    if (tcsMatchingSpacing.get(0).isNan()) {
                        tcsBackbreakResult.met_tcs_matching_k_spacing = TextFactory.with2Value(
                            TextFactory.fixedString("∞~"),
                            TextFactory.distanceContinueKInMetre2KStringInUser(tcsMatchingSpacing.get(1).getValue(), false, re)
                        );
                    } else if (tcsMatchingSpacing.get(1).isNan()) {
                        tcsBackbreakResult.met_tcs_matching_k_spacing = TextFactory.with2Value(
                            TextFactory.distanceContinueKInMetre2KStringInUser(tcsMatchingSpacing.get(0).getValue(), false, re),
                            TextFactory.fixedString("~∞")
                        );
                    } else {
                        tcsBackbreakResult.met_tcs_matching_k_spacing = TextFactory.with2Value(
                            TextFactory.distanceContinueKInMetre2KStringInUser(tcsMatchingSpacing.get(0).getValue(), false, re),
                            TextFactory.distanceContinueKInMetre2KStringInUser(tcsMatchingSpacing.get(1).getValue(), false, re),
                            (s1, s2) -> s1 + "~" + s2
                        );
                    }
                }
                //---------------↓↓↓↓↓获取匹配的标准图↓↓↓↓↓----------------
                if (tcsMatchingArray.size()==1) {
                    // 处理半缓和段标准图
                    final TcsMatchingGenerateResult generateResult = TcsUtils.generateGradualTcs(
                        tcsMatchingArray.get(0), kdp1.getK(), parameters.isGradientTcsLineElementClosed);
                    // This runs only when the matching array holds exactly one entry, built with
                    // the K and the closed-line flag. Any other size, or an invalid generate
                    // result after its long toast, leaves tempTcs null.
                    if (generateResult.isValid()) {
                        tempTcs = generateResult.getTcs();
                    } else ToastUtils.showLong(generateResult.getErrorMsg());
                }
                //---------------↑↑↑↑↑获取匹配的标准图↑↑↑↑↑----------------
            }
            // With no template, the call returns early with tcsListIsEmpty set and no viewport.
            // kNum and the K and height texts set above are kept, and reset stays false.
            if (tempTcs==null) {
                tcsBackbreakResult.mViewportData = null;
                tcsBackbreakResult.tcsListIsEmpty = true;
                return tcsBackbreakResult;
            }
            //---------------获取纵断面数据结果↓↓↓↓↓----------------
            final Plate plate = re.getPlate(kdp1.getK(), middleOffset);
            final double tcs_middle_slope;
            if (plate!=null) {
                tcs_middle_slope = plate.calSuper(kdp1.getK());
            } else {
                //用户设置是否按主点的坐标求高
                if (configs.isCalByMainPlate) {
                    // A difference over a 0.001 step taken away from zero D. For D 2.0 heights are
                    // sampled at 2.0 and 2.001; for D -2.0 at -2.0 and -2.001; D 0 steps to
                    // -0.001. Example: a height change of 0.00002 gives slope 0.02.
                    final double bottom_h = re.calMainPlateHeight(kdp1.getK(), kdp1.getD(), 0);
                    final double h1 = re.calMainPlateHeight(kdp1.getK(), kdp1.getD() > 0 ? kdp1.getD() + 0.001 : kdp1.getD() - 0.001, 0);
                    tcs_middle_slope = (h1 - bottom_h) / 0.001;
                } else {
                    final double bottom_h = re.calHeight(kdp1.getK(), kdp1.getD(), 0);
                    final double h1 = re.calHeight(kdp1.getK(), kdp1.getD() > 0 ? kdp1.getD() + 0.001 : kdp1.getD() - 0.001, 0);
                    tcs_middle_slope = (h1 - bottom_h) / 0.001;
                }
            }
            //---------------获取纵断面数据结果↑↑↑↑↑----------------
            //---------------↓↓↓↓↓标准图变换↓↓↓↓↓----------------
            final TcsEditor results1;
            final TcsEditor results2;
            // Type 1 rotates by the arctangent of the slope, and the side of the middle line picks
            // the sign. With middleOffset 0.5 and calVerOffset -3.0 the difference is 3.5 >= 0, so
            // slope 0.02 gives atan(-0.02), about -0.0200 rad.
            if (road.getTcsRotateUpDownType()==1) {
                final double rotateAngle;
                if (middleOffset - re.calVerOffset(kdp1.getK(), kdp1.getD())>=0) {
                    rotateAngle = Math.atan(-1*tcs_middle_slope);
                } else {
                    rotateAngle = Math.atan(tcs_middle_slope);
                }
                // The centre is (0, calVerOffset minus middleOffset), with the first coordinate on
                // the height axis as for the feature point. results1 gets the deformation
                // allowance and results2 gets 0.0, so results2 only serves the undeformed outline
                // drawn below.
                final TCS rotated_tcs = new TCS(tempTcs,new BasePoint(0.0,re.calVerOffset(kdp1.getK(), kdp1.getD())-middleOffset),rotateAngle);
                results1 =new TcsEditor(new TCS(rotated_tcs,deformation_allowance,middleUpDown,true));
                results2 =new TcsEditor(new TCS(rotated_tcs,0.0,middleUpDown,true));
                // The feature point is rotated about the same centre and then shifted by
                // middleUpDown, as the TCS constructors are. result2 then measures against a point
                // that moved with the outline.
                final BasePoint originalFeaturePoint = new BasePoint(mFeatureX,mFeatureY);
                final BasePoint resultFeaturePoint = PointUtils.rotatePoint(
                    originalFeaturePoint,
                    new BasePoint(0.0,re.calVerOffset(kdp1.getK(), kdp1.getD())-middleOffset),
                    rotateAngle
                );
                mFeatureX = resultFeaturePoint.getX()+middleUpDown;
                mFeatureY = resultFeaturePoint.getY();
                tcsBackbreakResult.met_tcs_middle_slope = TextFactory.fixedSlopeString(tcs_middle_slope, 1);
                // A positive angle is labelled right rotation, a negative one left rotation, and
                // exactly 0 gets the no-rotation text. The up/down field then shows only the
                // refer-to-rotation text.
                if (rotateAngle>0) {
                    tcsBackbreakResult.met_tcs_rotate = new EmptyAbleDoubleValue(TextFactory.angleFromRadian(
                        getString(Rstring.right_rotate()),
                        rotateAngle,
                        1,
                        true
                    ));
                } else if (rotateAngle<0) {
                    tcsBackbreakResult.met_tcs_rotate = new EmptyAbleDoubleValue(TextFactory.angleFromRadian(
                        getString(Rstring.left_rotate()),
                        rotateAngle,
                        1,
                        true
                    ));
                } else {
                    tcsBackbreakResult.met_tcs_rotate= new EmptyAbleDoubleValue(getString(Rstring.no_rotated()));
                }
                tcsBackbreakResult.met_tcs_updown = new EmptyAbleDoubleValue(getString(Rstring.refer_rotate()));
            } else if (road.getTcsRotateUpDownType()==2) {//按阈值匹配
                final double rotateAngle;
                // The slope is clamped into the road's min/max rotate range before the same side
                // rule applies. Example: with min 0.01 and max 0.05, slope 0.08 uses 0.05, slope
                // 0.005 uses 0.01 and slope 0.03 is kept.
                if (tcs_middle_slope<road.getMinTcsRotateSlope()) {
                    if (middleOffset - re.calVerOffset(kdp1.getK(), kdp1.getD())>=0) {
                        rotateAngle = Math.atan(-1*road.getMinTcsRotateSlope());
                    } else {
                        rotateAngle = Math.atan(road.getMinTcsRotateSlope());
                    }
                } else if (tcs_middle_slope>road.getMaxTcsRotateSlope()) {
                    if (middleOffset - re.calVerOffset(kdp1.getK(), kdp1.getD())>=0) {
                        rotateAngle = Math.atan(-1*road.getMaxTcsRotateSlope());
                    } else {
                        rotateAngle = Math.atan(road.getMaxTcsRotateSlope());
                    }
                } else {
                    if (middleOffset - re.calVerOffset(kdp1.getK(), kdp1.getD())>=0) {
                        rotateAngle = Math.atan(-1*tcs_middle_slope);
                    } else {
                        rotateAngle = Math.atan(tcs_middle_slope);
                    }
                }
                // Apart from the clamped angle, this builds the same rotated templates, feature
                // point and labels as type 1. The slope label still shows the unclamped slope.
                final TCS rotated_tcs = new TCS(tempTcs ,new BasePoint(0.0,re.calVerOffset(kdp1.getK(), kdp1.getD())-middleOffset),rotateAngle);
                results1 =new TcsEditor(new TCS(rotated_tcs,deformation_allowance,middleUpDown,true));
                results2 =new TcsEditor(new TCS(rotated_tcs,0.0,middleUpDown,true));
                final BasePoint originalFeaturePoint = new BasePoint(mFeatureX,mFeatureY);
                final BasePoint resultFeaturePoint = PointUtils.rotatePoint(
                    originalFeaturePoint,
                    new BasePoint(0.0,re.calVerOffset(kdp1.getK(), kdp1.getD())-middleOffset),
                    rotateAngle
                );
                mFeatureX = resultFeaturePoint.getX()+middleUpDown;
                mFeatureY = resultFeaturePoint.getY();
                tcsBackbreakResult.met_tcs_middle_slope = TextFactory.fixedSlopeString(tcs_middle_slope, 1);
                if (rotateAngle>0) {
                    tcsBackbreakResult.met_tcs_rotate = new EmptyAbleDoubleValue(TextFactory.angleFromRadian(
                        getString(Rstring.right_rotate()),
                        rotateAngle,
                        1,
                        true
                    ));
                } else if (rotateAngle<0) {
                    tcsBackbreakResult.met_tcs_rotate = new EmptyAbleDoubleValue(TextFactory.angleFromRadian(
                        getString(Rstring.left_rotate()),
                        rotateAngle,
                        1,
                        true
                    ));
                } else {
                    tcsBackbreakResult.met_tcs_rotate= new EmptyAbleDoubleValue(getString(Rstring.no_rotated()));
                }
                tcsBackbreakResult.met_tcs_updown = new EmptyAbleDoubleValue(getString(Rstring.refer_rotate()));
            } else if (road.getTcsRotateUpDownType()==3) {//只上下平移
                // The shift is the distance from the middle line times the slope, so its sign
                // follows the slope. Distance 3.5 and slope -0.02 give -0.07, which gets the
                // downward label.
                final double updown = Math.abs(re.calVerOffset(kdp1.getK(),kdp1.getD())-middleOffset)*tcs_middle_slope;
                final TCS updown_tcs = new TCS(tempTcs,updown);
                results1 =new TcsEditor(new TCS(updown_tcs,deformation_allowance,middleUpDown,true));
                results2 =new TcsEditor(new TCS(updown_tcs,0.0,middleUpDown,true));
                // The feature point gets both the template shift and middleUpDown, so it stays
                // aligned with the shifted outline.
                mFeatureX += updown+middleUpDown;
                tcsBackbreakResult.met_tcs_middle_slope = TextFactory.fixedSlopeString(tcs_middle_slope, 1);
                if (updown>0) {
                    tcsBackbreakResult.met_tcs_updown = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(
                        getString(Rstring.tcs_up()),
                        updown,
                        configs.notNumber,
                        true
                    ));
                } else if (updown<0) {
                    tcsBackbreakResult.met_tcs_updown = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(
                        getString(Rstring.tcs_down()),
                        updown,
                        configs.notNumber,
                        true
                    ));
                } else {
                    tcsBackbreakResult.met_tcs_updown = new EmptyAbleDoubleValue(getString(Rstring.not_up_down()));
                }
                tcsBackbreakResult.met_tcs_rotate = new EmptyAbleDoubleValue(getString(Rstring.no_rotated()));
            } else {
                // Any other rotate/up-down type leaves the template untransformed apart from the
                // deformation allowance and middleUpDown.
                results1 =new TcsEditor(new TCS(tempTcs,deformation_allowance,middleUpDown,true));
                results2 =new TcsEditor(new TCS(tempTcs,0.0,middleUpDown,true));
                mFeatureX += middleUpDown;
                tcsBackbreakResult.met_tcs_middle_slope = TextFactory.fixedSlopeString(tcs_middle_slope, 1);
                tcsBackbreakResult.met_tcs_rotate = new EmptyAbleDoubleValue(getString(Rstring.no_rotated()));
                tcsBackbreakResult.met_tcs_updown = new EmptyAbleDoubleValue(getString(Rstring.not_up_down()));
            }
            //---------------↑↑↑↑↑标准图变换↑↑↑↑↑----------------
            //---------------↓↓↓↓↓求铅垂落足↓↓↓↓↓----------------
            final PointPointPair longitudinalSlopeResult = re.HK2SlopeKDH(measured_z, kdp1.getK());
            if (ValidateUtil.validate(longitudinalSlopeResult)) {
                tcsBackbreakResult.met_ver_foot_longitudinal_slope_k = TextFactory.distanceContinueKInMetre2KStringInUser(
                    longitudinalSlopeResult.getPoint1().getX(),false,re);
                tcsBackbreakResult.met_ver_foot_level_k = TextFactory.distanceContinueKInMetre2KStringInUser(
                    longitudinalSlopeResult.getPoint2().getX(), false,re);
                tcsBackbreakResult.met_plumb_foot_slope_k = TextFactory.distanceContinueKInMetre2KStringInUser(
                    longitudinalSlopeResult.getPoint2().getZ(), false,re);
            } else {
                tcsBackbreakResult.met_ver_foot_longitudinal_slope_k = TextFactory.fixedString("");
                tcsBackbreakResult.met_ver_foot_level_k = TextFactory.fixedString("");
                tcsBackbreakResult.met_plumb_foot_slope_k = TextFactory.fixedString("");
            }
            final double h_diff;
            // With the correcting setting and a valid slope result, h_diff is the negated point1 Y
            // and the design height text is replaced by point2 Y. Otherwise h_diff is the measured
            // height minus the calVerDesignH value, the same figure as met_h_diff.
            if (configs.isTunnelBigLongitudinalSlopeSectionCorrecting && ValidateUtil.validate(longitudinalSlopeResult)) {
                h_diff = -1d * longitudinalSlopeResult.getPoint1().getY();
                tcsBackbreakResult.met_design_h = TextFactory.distanceFormatDouble2String(longitudinalSlopeResult.getPoint2().getY(), configs.notNumber);
            } else {
                h_diff = measured_z - h;
            }
            //---------------↑↑↑↑↑求铅垂落足↑↑↑↑↑----------------
            //---------------↓↓↓↓↓计算结果↓↓↓↓↓----------------
            final TcsCalResult result1 = results1.calResult(h_diff, kdp1.getD() - middleOffset);
            if (result1.getErrorCode()!=0) {
                kNum = -1;
                tcsBackbreakResult.reset = true;
                MembershipTips.showMembershipUpgradeTips();
                return tcsBackbreakResult;
            }
            //---------------↓↓↓↓↓更新图表↓↓↓↓↓----------------
            //----最先添加绘图数据----
            int lineColor =Color.BLACK;
            if (configs.isThemeDark) {
                lineColor=Color.WHITE;
            }
            final int foreColor;
            // Foreground colour encodes the break sign: positive is blue, negative is red, and
            // zero or an invalid break is black.
            if (result1.isBackBreakValid() && result1.getBackBreak()>0) {
                foreColor = Color.BLUE;
            } else if (result1.isBackBreakValid() && result1.getBackBreak()<0) {
                foreColor = Color.RED;
            } else {
                foreColor = Color.BLACK;
            }
            // The deformed outline is drawn only when an allowance is set. Both outlines pass
            // result1's current element index, so the same element is highlighted in each.
            if (deformation_allowance!=0) {
                final LineChartData tcsData1 = TcsEditorHelloChartUtils.getTCSChartData(
                    results1,
                    result1.getCurrentElementIndex(),
                    lineColor,
                    foreColor,
                    true
                );
                tcsBackbreakResult.mDatas.add(tcsData1);
            }
            final LineChartData tcsData2 = TcsEditorHelloChartUtils.getTCSChartData(
                results2,
                result1.getCurrentElementIndex(),
                lineColor,
                foreColor,
                false
            );
            tcsBackbreakResult.mDatas.add(tcsData2);
            // The vertical sign series at middleOffset is added only when the base outline
            // produced lines.
            if (!tcsData2.getLines().isEmpty()) {
                tcsBackbreakResult.mDatas.add(TcsEditorHelloChartUtils.getVerSignData(middleOffset, road));
            }
            // result2 uses the same h_diff and horizontal value plus the transformed feature
            // point, so its moves lead to the feature point rather than onto the outline.
            final TcsCalResult result2 = results1.calResult(h_diff, kdp1.getD() - middleOffset, mFeatureX, mFeatureY);
            // Position 0 charts the result1 move and centres the viewport on it; any other
            // position uses the feature-point move from result2.
            if (parameters.mSpinnerFeaturePoint==0) {
                final LineChartData backbreakMoveData1 = TcsEditorHelloChartUtils.getMoveData(result1,true,true,false,lineColor);
                tcsBackbreakResult.mDatas.add(backbreakMoveData1);
                tcsBackbreakResult.mViewportData = backbreakMoveData1;
            } else {
                LineChartData featureMoveData = TcsEditorHelloChartUtils.getMoveData(result2,false,true,false,lineColor);
                tcsBackbreakResult.mDatas.add(featureMoveData);
                tcsBackbreakResult.mViewportData = featureMoveData;
            }
            // 更新其他控件
            // 到顶部的弧长
            final double arc_length = results1.calLength2Top(h_diff, kdp1.getD() - middleOffset, result1.getCurrentElementIndex());

            final String matchingTcsName = tempTcs.getName();
            tcsBackbreakResult.met_matching_tcs = matchingTcsName;
            // Filled only in automatic mode and only when the name differs from the previous
            // call's name. It joins the name and the spacing text on two lines, and the stored
            // name is updated at the same time.
            if (!configs.isManualSelectTCS && !lastMatchingTcsName.equals(matchingTcsName)) {//匹配的标准图改变了
                tcsBackbreakResult.showMatchingTcsChangedDialog = TextFactory.with2Value(
                    TextFactory.fixedString(matchingTcsName),
                    tcsBackbreakResult.met_tcs_matching_k_spacing,
                    (s1, s2) -> s1+'\n'+s2
                );
                lastMatchingTcsName = matchingTcsName;
            }
            // The element comes from the untransformed tempTcs list at result1's index. A line
            // gets the line text, an arc gets its radius, and any other element type leaves
            // met_location_radius null.
            if (result1.isBackBreakValid()) {
                TcsElement element = tempTcs.getTCSElementList().get(result1.getCurrentElementIndex());
                if (element.isLineElement()) {
                    tcsBackbreakResult.met_location_radius = TextFactory.fixedString(getString(Rstring.line()));
                } else if (element.isArcElement()) {//圆曲线段
                    // Allowance 0 shows R alone. A positive allowance is joined with '+', so R 5.5
                    // and allowance 0.1 show both formatted values around '+'. A negative
                    // allowance is joined with no separator.
                    if (deformation_allowance==0) {//未设置变形
                        tcsBackbreakResult.met_location_radius = TextFactory.distanceFormatDouble2String(TcsArcElement.dynamic_cast(element).getR());
                    } else if (deformation_allowance>0) {//设置了放大
                        tcsBackbreakResult.met_location_radius = TextFactory.with2Value(
                            TextFactory.distanceFormatDouble2String(TcsArcElement.dynamic_cast(element).getR()),
                            TextFactory.distanceFormatDouble2String(deformation_allowance),
                            (s1, s2) -> s1+"+"+s2
                        );
                    } else {//设置了缩小
                        tcsBackbreakResult.met_location_radius = TextFactory.with2Value(
                            TextFactory.distanceFormatDouble2String(TcsArcElement.dynamic_cast(element).getR()),
                            TextFactory.distanceFormatDouble2String(deformation_allowance),
                            (s1, s2) -> s1+s2
                        );
                    }
                }
            }
            if (result1.isBackBreakValid()) {
                // The builder gets the value and unit from distanceNewInstanceWithBuilder. In cm
                // mode a metre unit becomes centimetres with notNumber 1; otherwise AppConfig's
                // notNumber is used, not configs.notNumber. Positive reads as over-break and zero
                // or negative as under-break. '*' marks a non-vertical break, and the correcting
                // setting appends the short correct text.
                tcsBackbreakResult.met_backbreak = TextFactory.distanceNewInstanceWithBuilder(
                    result1.getBackBreak(),
                    (value,withDistanceUnit,distanceUnit) -> {
                        int notNumber = AppConfig.instance.notNumber();
                        if (configs.isTcsBackBreakShowAsCm && distanceUnit==DistanceUnit.inMetres) {
                            distanceUnit = DistanceUnit.inCentimeter;
                            notNumber = 1;
                        }
                        return String.format(Locale.US, "%s%s",
                            (value > 0 ? getString(Rstring.over_break()) : getString(Rstring.under_break())) +
                                Util.distanceFormatDouble2StringWithUnit(distanceUnit, Math.abs(value),notNumber) +
                                (result1.isBackBreakVertical() ? "" : "*"),
                            configs.isTunnelBigLongitudinalSlopeSectionCorrecting ? "(" + getString(Rstring.short_string_correct()) + ")" : "");
                    }
                );
            } else {
                // An invalid break shows the out-of-bounds text in place of a number.
                tcsBackbreakResult.met_backbreak = TextFactory.fixedString(String.format(Locale.US, "%s%s", getString(Rstring.back_break()), getString(Rstring.break_bounds())));
            }
            //---------------↑↑↑↑↑更新图表↑↑↑↑↑----------------
            //---------------↓↓↓↓↓绘制图表↓↓↓↓↓---------------
            //>>>>判断会员权益，是否显示图表信息
            if (SdkUtils.isCodeOrVipValidate()) {
                // Feature-point moves come from result2 and are formatted without checking any
                // validity flag, unlike the result1 moves below.
                tcsBackbreakResult.met_move_left_right_to_feature = TextFactory.distanceNewInstanceWithBuilder(
                    result2.getRightLeftMove(),
                    new DistanceStringBuilder.IBuilderWithDistanceUnit() {
                        @Override
                        public String buildString(double value, boolean withDistanceUnit, DistanceUnit distanceUnit) {
                            int notNumber = AppConfig.instance.notNumber();
                            if (configs.isTcsBackBreakShowAsCm && distanceUnit==DistanceUnit.inMetres) {
                                distanceUnit = DistanceUnit.inCentimeter;
                                notNumber = 1;
                            }
                            String dirStr;
                            // A positive move points right unless mirrored, and zero gets the left
                            // arrow in normal orientation. The magnitude is printed with abs, so
                            // the arrow alone carries the sign.
                            if (result2.getRightLeftMove()>0) {
                                dirStr = isMirror ? "⇦":"⇨";
                            } else {
                                dirStr = isMirror ? "⇨":"⇦";
                            }
                            return String.format(Locale.US, "%s%s", dirStr, Util.distanceFormatDouble2StringWithUnit(distanceUnit, Math.abs(value),notNumber));
                        }
                    }
                );
                tcsBackbreakResult.met_move_up_down_to_feature = TextFactory.distanceNewInstanceWithBuilder(
                    result2.getUpDownMove(),
                    new DistanceStringBuilder.IBuilderWithDistanceUnit() {
                        @Override
                        public String buildString(double value, boolean withDistanceUnit, DistanceUnit distanceUnit) {
                            int notNumber = AppConfig.instance.notNumber();
                            if (configs.isTcsBackBreakShowAsCm && distanceUnit==DistanceUnit.inMetres) {
                                distanceUnit = DistanceUnit.inCentimeter;
                                notNumber = 1;
                            }
                            // A positive up/down value shows ⇧, and zero or negative shows ⇩.
                            return String.format(Locale.US, "%s%s", result2.getUpDownMove()>0 ? "⇧" : "⇩", Util.distanceFormatDouble2StringWithUnit(distanceUnit, Math.abs(value),notNumber));
                        }
                    }
                    );

                // The result1 moves are checked with their own validity flags, and each direction
                // falls back to its own out-of-bounds text.
                if (result1.isRightLeftMoveValid()) {
                    tcsBackbreakResult.met_move_left_right = TextFactory.distanceNewInstanceWithBuilder(
                        result1.getRightLeftMove(),
                        new DistanceStringBuilder.IBuilderWithDistanceUnit() {
                            @Override
                            public String buildString(double value, boolean withDistanceUnit, DistanceUnit distanceUnit) {
                                int notNumber = AppConfig.instance.notNumber();
                                if (configs.isTcsBackBreakShowAsCm && distanceUnit==DistanceUnit.inMetres) {
                                    distanceUnit = DistanceUnit.inCentimeter;
                                    notNumber = 1;
                                }
                                    String dirStr;
                                    if (result1.getRightLeftMove()>0) {
                                        dirStr = isMirror ? "⇦":"⇨";
                                    } else {
                                        dirStr = isMirror ? "⇨":"⇦";
                                    }
                                return String.format(Locale.US, "%s%s",dirStr, Util.distanceFormatDouble2StringWithUnit(distanceUnit, Math.abs(value),notNumber));
                            }
                        }
                    );
                } else {
                    tcsBackbreakResult.met_move_left_right = TextFactory.fixedString(getString(Rstring.left_right()) + getString(Rstring.break_bounds()));
                }
                if (result1.isUpDownMoveValid()) {
                    tcsBackbreakResult.met_move_up_down = TextFactory.distanceNewInstanceWithBuilder(
                        result1.getUpDownMove(),
                        new DistanceStringBuilder.IBuilderWithDistanceUnit() {
                            @Override
                            public String buildString(double value, boolean withDistanceUnit, DistanceUnit distanceUnit) {
                                int notNumber = AppConfig.instance.notNumber();
                                if (configs.isTcsBackBreakShowAsCm && distanceUnit==DistanceUnit.inMetres) {
                                    distanceUnit = DistanceUnit.inCentimeter;
                                    notNumber = 1;
                                }
                                return String.format(Locale.US, "%s%s", result1.getUpDownMove()>0 ? "⇧" : "⇩", Util.distanceFormatDouble2StringWithUnit(distanceUnit, Math.abs(value),notNumber));
                            }
                        }
                    );
                } else {
                    tcsBackbreakResult.met_move_up_down = TextFactory.fixedString(getString(Rstring.up_down()) + getString(Rstring.break_bounds()));
                }
            } else {
                ToastUtils.showLong(Rstring.please_register_or_content_cannot_display_completely());
                tcsBackbreakResult.met_move_left_right = TextFactory.fixedString(getString(Rstring.unregistered()));
                tcsBackbreakResult.met_move_up_down = TextFactory.fixedString(getString(Rstring.unregistered()));
                tcsBackbreakResult.met_move_left_right_to_feature = TextFactory.fixedString(getString(Rstring.unregistered()));
                tcsBackbreakResult.met_move_up_down_to_feature = TextFactory.fixedString(getString(Rstring.unregistered()));
            }
            // The arc length is formatted with configs.notNumber and does not follow the cm
            // setting.
            tcsBackbreakResult.met_arc_distance_to_top = new EmptyAbleDoubleValue(TextFactory.distanceFormatDouble2String(arc_length, configs.notNumber));
            // Two reference lines, one at 0 and one at the negated middle-line offset. Example:
            // offset 0.5 gives 0 and -0.5.
            tcsBackbreakResult.setLineChart = new SetLineChart(true,isMirror, Arrays.asList(
                0d,-1d*middleOffset));
            //-----------------------输出结果-----------------------//
            tcsBackbreakResult.updateOtherUI = true;
        } else {
            // Validation failure. Only this path sets success false, which tells the caller the
            // Result carries error texts for the input fields.
            kNum = -1;
            tcsBackbreakResult.reset = true;
            tcsBackbreakResult.success = false;
        }
        return tcsBackbreakResult;
    }

    // Checks run in order and stop at the first failure: road alignment data, then measured X/Y/Z,
    // feature height, feature offset and allowance. Each text is trimmed. An empty one gets a zero
    // ParameterResult and passes, a bare sign, dot or sign-dot is marked illegal and fails, and
    // anything else passes with its field left null.
    private boolean checkCalEnable(
        @NonNull IRoad currentRoad,
        @NonNull Parameter parameters,
        @NonNull Result result
    ) {
        // JD mode needs at least two entries, and the first must be a begin point; otherwise the
        // plain list must not be empty. These failures only show a toast and leave every Result
        // field untouched.
        if (currentRoad.isUseJD()) {
            if (currentRoad.getJdHorList().size()<2) {
                ToastUtils.showShort(getString(Rstring.jd_list_can_not_less_two_element()));
                return false;
            }
            if (!currentRoad.getJdHorList().get(0).isBeginPoint()) {
                ToastUtils.showShort(getString(Rstring.jd_list_must_begin_with_begin_point()));
                return false;
            }
        } else {
            if (currentRoad.getHorList().isEmpty()) {
                ToastUtils.showShort(getString(Rstring.hor_list_can_not_be_empty()));
                return false;
            }
        }
        //判断测量数据是否为空
        if ("".equals(parameters.met_measured_x.trim())&&"".equals(parameters.met_measured_y.trim())&&"".equals(parameters.met_measured_z.trim())) {
            result.met_measured_x = new ParameterResult(getString(Rstring.input_can_not_empty()));
            result.met_measured_y = new ParameterResult(getString(Rstring.input_can_not_empty()));
            result.met_measured_z = new ParameterResult(getString(Rstring.input_can_not_empty()));
            return false;
        } else {
            if ("".equals(parameters.met_measured_x.trim())) {//为空
                result.met_measured_x = new ParameterResult(TextFactory.fixedZeroString());
            } else if ("-".equals(parameters.met_measured_x.trim()) || "-.".equals(parameters.met_measured_x.trim()) || ".".equals(parameters.met_measured_x.trim()) || "+.".equals(parameters.met_measured_x.trim()) || "+".equals(parameters.met_measured_x.trim())) {
                result.met_measured_x = new ParameterResult(getString(Rstring.input_illegal()));
                return false;
            }
            if ("".equals(parameters.met_measured_y.trim())) {//为空
                result.met_measured_y = new ParameterResult(TextFactory.fixedZeroString());
            } else if ("-".equals(parameters.met_measured_y.trim()) || "-.".equals(parameters.met_measured_y.trim()) || ".".equals(parameters.met_measured_y.trim()) || "+.".equals(parameters.met_measured_y.trim()) || "+".equals(parameters.met_measured_y.trim())) {
                result.met_measured_y = new ParameterResult(getString(Rstring.input_illegal()));
                return false;
            }
            if ("".equals(parameters.met_measured_z.trim())) {//为空
                result.met_measured_z = new ParameterResult(TextFactory.fixedZeroString());
            } else if ("-".equals(parameters.met_measured_z.trim()) || "-.".equals(parameters.met_measured_z.trim()) || ".".equals(parameters.met_measured_z.trim()) || "+.".equals(parameters.met_measured_z.trim()) || "+".equals(parameters.met_measured_z.trim())) {
                result.met_measured_z = new ParameterResult(getString(Rstring.input_illegal()));
                return false;
            }
        }
        //判断特征点高程是否为空
        if ("".equals(parameters.met_feature_point_h.trim())) {//为空
            result.met_feature_point_h = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(parameters.met_feature_point_h.trim()) || "-.".equals(parameters.met_feature_point_h.trim()) || ".".equals(parameters.met_feature_point_h.trim()) || "+.".equals(parameters.met_feature_point_h.trim()) || "+".equals(parameters.met_feature_point_h.trim())) {
            result.met_feature_point_h = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        //判断特征点横坐标是否为空
        if ("".equals(parameters.met_feature_point_d.trim())) {//为空
            result.met_feature_point_d = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(parameters.met_feature_point_d.trim()) || "-.".equals(parameters.met_feature_point_d.trim()) || ".".equals(parameters.met_feature_point_d.trim()) || "+.".equals(parameters.met_feature_point_d.trim()) || "+".equals(parameters.met_feature_point_d.trim())) {
            result.met_feature_point_d = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        //判断变形量是否为空
        if ("".equals(parameters.met_deformation_allowance.trim())) {//为空
            result.met_deformation_allowance = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(parameters.met_deformation_allowance.trim()) || "-.".equals(parameters.met_deformation_allowance.trim()) || ".".equals(parameters.met_deformation_allowance.trim()) || "+.".equals(parameters.met_deformation_allowance.trim()) || "+".equals(parameters.met_deformation_allowance.trim())) {
            result.met_deformation_allowance = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        return true;
    }
}
