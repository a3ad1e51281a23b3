/*
 * Computes side-slope staking guidance for one measured point against a road's cross-section (SCS)
 * design. calculate wraps actualCalculate between enterLogic and quitLogic. actualCalculate
 * validates the inputs with checkCalEnable and turns the point into a station K and offset D. It
 * then finds the roadbed edge on the chosen side and picks a fill or cut section, either by list
 * index or by matching. From that section it builds chart data, sorts the section's line elements
 * and derives a feature point, then fills Result with move distances and over- or under-break.
 * Fields persist between calls: they remember the last section and the selected feature, and
 * resetFeature applies a pending feature selection.
 */
package com.solravo.logic;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import base.Rstring;

import blankj.utilcode.util.StringUtils;
import blankj.utilcode.util.ToastUtils;

import cn.fenralio.surveyor.AppConfig;
import cn.fenralio.surveyor.controller.ScsEditor;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;
import cn.fenralio.surveyor.model.side.SCS;
import cn.fenralio.surveyor.model.side.ScsCalResult;
import cn.fenralio.surveyor.model.side.ScsMatching;
import cn.fenralio.surveyor.model.side.SideLineElement;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.chart.RoadEditorHelloChartUtils;
import com.solravo.chart.ScsEditorHelloChartUtils;
import com.solravo.logic.bean.ParameterResult;
import com.solravo.logic.bean.ScsMatchingGenerateResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.IProvider;
import com.solravo.utils.ScsUtils;
import com.solravo.utils.Util;
import com.solravo.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

import lecho.hellocharts.model.Line;
import lecho.hellocharts.model.LineChartData;
import lecho.hellocharts.model.PointValue;

/**
 * Instances keep state across calculations, so one instance should serve one staking screen; the
 * fields are plain, unsynchronised members read and written on the worker thread that runs
 * calculate.
 */
@SuppressWarnings("FieldCanBeLocal")
@Keep
public class SideCommonLogic extends BaseLogic {

    /**
     * Identity of the section chosen by the previous automatic calculation; a change in name,
     * fill/cut flag or side clears the feature selection and produces a change message.
     */
    String lastScsName = "";
    boolean lastScsIsLeft;
    boolean lastScsIsFill;
    /**
     * Offset of the selected feature point from the adjusted roadbed edge, with D positive
     * outward, built by summing ordered line-element deltas or copied from the main-plate offsets.
     */
    double mFeatureD;
    double mFeatureH;
    /**
     * Offset from the adjusted roadbed edge to the outermost main-plate or roadbed point; a
     * positive D means the plate reaches past the edge.
     */
    double mFeatureD2;
    double mFeatureH2;
    /**
     * Cross-section offset and height of the roadbed edge on the working side, first from the
     * plate widths and later shifted by the section's begin offsets.
     */
    double mRoadbedEdgeD;
    double mRoadbedEdgeH;
    /**
     * When true, the feature point is taken from mFeatureD2/mFeatureH2 instead of from
     * mFeatureIndex.
     */
    boolean isSideJd = false;
    boolean mIsLeft;
    /**
     * Index into the sorted line elements of mOrderTempScs; -1, or any index outside the list,
     * leaves mFeatureD/mFeatureH at their previous values, which are zero right after a section
     * change.
     */
    int mFeatureIndex = -1;
    /**
     * Pending feature selection that resetFeature copies into mFeatureIndex and mIsFeatureLineEnd.
     */
    int mTempFeatureIndex = -1;
    boolean mIsFeatureLineEnd;
    boolean mTempIsFeatureLineEnd;
    boolean mIsOverlap;
    /**
     * Section chosen by the latest calculation that passed input checks, or null when none could
     * be chosen.
     */
    SCS mScs;
    /**
     * Main-plate thickness parsed from the input; zero means the main plate is not drawn and the
     * roadbed chart supplies the outer point.
     */
    double thickness;
    /**
     * Copy of mScs whose line elements are sorted and direction-normalised, used only to locate
     * the feature point.
     */
    SCS mOrderTempScs;

    public SideCommonLogic(IProvider<Context> context) {
        super(context);
    }

    /**
     * Returns null without calculating when enterLogic refuses entry; otherwise it returns the
     * result and releases with quitLogic.
     */
    @WorkerThread
    public Result calculate(IRoadEditor roadEditor, Config config, Parameters parameters) {
        if (!enterLogic()) return null;
        Result result = actualCalculate(roadEditor, config, parameters);
        quitLogic();
        return result;
    }

    @WorkerThread
    private Result actualCalculate(IRoadEditor roadEditor, Config config, Parameters parameters) {
        IRoad road = roadEditor.getRoad();
        Result result = new Result();
        // On failure the field errors are already stored in result, and mScs keeps its value from
        // the previous run.
        if (!checkCalEnable(config.isSideStakingByKd, road, parameters, result)) return result;
        // Each raw input is combined with its validation result before parsing, so an empty field,
        // which validates to the fixed zero text, is handled here instead of being parsed as an
        // empty string.
        String measuredKString = ParameterResult.metreString(parameters.measuredKString, (result.kParameter));
        String measuredDString = ParameterResult.metreString(parameters.measuredDString, (result.dParameter));
        String measuredXString = ParameterResult.metreString(parameters.measuredXString, (result.xParameter));
        String measuredYString = ParameterResult.metreString(parameters.measuredYString, (result.yParameter));
        String measuredZString = ParameterResult.metreString(parameters.measuredZString, (result.zParameter));
        String thicknessString = ParameterResult.metreString(parameters.thicknessString, (result.thicknessParameter));
        int scsTypePosition = parameters.scsTypePosition;

        double measuredZ = Double.parseDouble(measuredZString);
        thickness = Double.parseDouble(thicknessString);
        // The small orientation mirrors the view, so the left and right arrows are swapped in the
        // move texts below.
        final boolean isMirror = parameters.orientationType == Parameters.ORIENTATION_SMALL;

        mScs = null;
        KDPoint kdp;
        // Coordinate mode: XY2K projects the measured X,Y onto the alignment to get station K and
        // signed offset D; on failure only a toast is shown and the result carries no K/D.
        if (!config.isSideStakingByKd) { // 坐标放样
            double measuredX = Double.parseDouble(measuredXString);
            double measuredY = Double.parseDouble(measuredYString);
            KDPointResult kdpResult = roadEditor.XY2K(measuredX, measuredY, "90");
            if (!kdpResult.validate()) {
                ToastUtils.showShort(Rstring.xy2k_fail());
                return result;
            }
            kdp = kdpResult.kdPoint();
            result.kResult = TextFactory.distanceContinueKInMetre2KStringInUser(kdp.getK(), true, roadEditor);
            result.dResult =TextFactory.distanceFormatDouble2String(kdp.getD(), config.notNumber);
        } else { // 里程桩放样
            // Station mode: the displayed station text is converted to a continuous station in
            // metres, and D is used as typed.
            double measuredK = roadEditor.displayKInMetre2ContinueKInMetre(measuredKString);
            double measuredD = Double.parseDouble(measuredDString);
            kdp = new KDPoint(measuredK, measuredD);
            result.kResult = TextFactory.distanceContinueKInMetre2KStringInUser(kdp.getK(), true, roadEditor);
            result.dResult = TextFactory.distanceFormatDouble2String(kdp.getD(), config.notNumber);
        }
        // Design height and longitudinal slope are taken at the station on the centreline,
        // independent of the side.
        double h = roadEditor.calVerDesignH(kdp.getK());
        double longSlope = roadEditor.calLongitudinalSlope(kdp.getK());
        //计算出所选板的边坡点
        //左右外延
        mRoadbedEdgeD = 0;
        mRoadbedEdgeH = 0;
        // Auto mode picks the side by the sign of D rounded to four decimals, so D = -0.00004
        // rounds to 0 and counts as right; unknown positions fall through to the left case.
        switch (scsTypePosition) {
            case Parameters.SCS_TYPE_AUTO:
                if (Util.formatDouble2Double(kdp.getD(), 4) < 0) {
                    for (int i = 0; i < road.getLeftPlateList().size(); i++) {
                        mRoadbedEdgeD -= road.getLeftPlateList().get(i).calWiden(kdp.getK());
                    }
                    mIsLeft = true;
                } else {
                    for (int i = 0; i < road.getRightPlateList().size(); i++) {
                        mRoadbedEdgeD += road.getRightPlateList().get(i).calWiden(kdp.getK());
                    }
                    mIsLeft = false;
                }
                break;
            case Parameters.SCS_TYPE_LEFT:
            default:
                for (int i = 0; i < road.getLeftPlateList().size(); i++) {
                    mRoadbedEdgeD -= road.getLeftPlateList().get(i).calWiden(kdp.getK());
                }
                mIsLeft = true;
                break;
            case Parameters.SCS_TYPE_RIGHT:
                for (int i = 0; i < road.getRightPlateList().size(); i++) {
                    mRoadbedEdgeD += road.getRightPlateList().get(i).calWiden(kdp.getK());
                }
                mIsLeft = false;
                break;
        }
        // Edge height is evaluated at the unshifted edge offset; the fill/cut choice below
        // compares the measured Z against this value.
        mRoadbedEdgeH = roadEditor.calHeight(kdp.getK(), mRoadbedEdgeD);
        result.designHResult = TextFactory.distanceFormatDouble2String(h, config.notNumber);
        result.longitudinalSlopeResult = TextFactory.fixedSlopeString(longSlope, config.notNumber);
        result.roadbedEdgeHResult = TextFactory.distanceFormatDouble2String(mRoadbedEdgeH, config.notNumber);
        result.roadbedEdgeDResult = TextFactory.distanceFormatDouble2String(mRoadbedEdgeD, config.notNumber);

        // 判断挖填应该选择哪组断面
        if (parameters.isManualSelectSCS) { // 手动
            int fillScsIndex = parameters.fillScsIndex;
            int cutScsIndex = parameters.cutScsIndex;
            if (fillScsIndex == Parameters.SCS_INDEX_INVALIDATE
                    && cutScsIndex == Parameters.SCS_INDEX_INVALIDATE) {
                mScs = null;
                ToastUtils.showLong(Rstring.please_choose_at_least_one_scs());
                return result;
            } else if (fillScsIndex == Parameters.SCS_INDEX_INVALIDATE) {
                mScs = road.getCutScsList().get(cutScsIndex);
            } else if (cutScsIndex == Parameters.SCS_INDEX_INVALIDATE) {
                mScs = road.getFillScsList().get(fillScsIndex);
            } else {
                if (measuredZ > mRoadbedEdgeH) {
                    mScs = road.getCutScsList().get(cutScsIndex);
                } else {
                    mScs = road.getFillScsList().get(fillScsIndex);
                }
            }
        } else { // 自动
            // Automatic mode asks the editor for the fill and cut matchings at K on the working
            // side, then has generateGradualTcs build the section to use at K from the chosen
            // matching.
            ScsMatching fillScsMatching;
            ScsMatching cutScsMatching;
            if (mIsLeft) {
                fillScsMatching = roadEditor.getLeftFillScsMatching(kdp.getK());
                cutScsMatching = roadEditor.getLeftCutScsMatching(kdp.getK());
            } else {
                fillScsMatching = roadEditor.getRightFillScsMatching(kdp.getK());
                cutScsMatching = roadEditor.getRightCutScsMatching(kdp.getK());
            }
            // Neither matching is valid: both labels read "not found" and no section is set.
            if (ValidateUtil.inValidate(fillScsMatching) && ValidateUtil.inValidate(cutScsMatching)) {
                ToastUtils.showShort(Rstring.not_found_section());
                result.matchingFillScsResult = getString(Rstring.not_found_section());
                result.matchingCutScsResult = getString(Rstring.not_found_section());
                return result;
            }

            // Only one matching is valid, so it is used whatever the measured height, and the
            // missing kind is labelled as not found.
            if (ValidateUtil.inValidate(fillScsMatching)) {
                ScsMatchingGenerateResult generateResult = ScsUtils.generateGradualTcs(cutScsMatching, kdp.getK());
                if (generateResult.isValid()) {
                    mScs = generateResult.getScs();
                } else {
                    ToastUtils.showShort(generateResult.getErrorMsg());
                    mScs = null;
                }

                if (mScs != null) {
                    result.matchingFillScsResult = getString(Rstring.not_found_section());
                    result.matchingCutScsResult = mScs.getName();
                }
            } else if (ValidateUtil.inValidate(cutScsMatching)) {
                ScsMatchingGenerateResult generateResult = ScsUtils.generateGradualTcs(fillScsMatching, kdp.getK());
                if (generateResult.isValid()) {
                    mScs = generateResult.getScs();
                } else {
                    ToastUtils.showShort(generateResult.getErrorMsg());
                    mScs = null;
                }

                if (mScs != null) {
                    result.matchingFillScsResult = mScs.getName();
                    result.matchingCutScsResult = getString(Rstring.not_found_section());
                }
            } else {
                // Both are valid: Z above the edge height selects cut, otherwise fill; the unused
                // kind is shown by its begin section name, or "begin~end" when it has an end
                // section.
                ScsMatching tempScsMatching;
                if (measuredZ > mRoadbedEdgeH) {
                    tempScsMatching = cutScsMatching;
                } else {
                    tempScsMatching = fillScsMatching;
                }

                ScsMatchingGenerateResult generateResult = ScsUtils.generateGradualTcs(tempScsMatching, kdp.getK());
                if (generateResult.isValid()) {
                    mScs = generateResult.getScs();
                } else {
                    ToastUtils.showShort(generateResult.getErrorMsg());
                    mScs = null;
                }

                if (mScs != null) {
                    if (measuredZ > mRoadbedEdgeH) {
                        result.matchingFillScsResult = fillScsMatching.getMatchingEndScs() == null ? fillScsMatching.getMatchingBeginScs().getName() : (fillScsMatching.getMatchingBeginScs().getName() + "~" + fillScsMatching.getMatchingEndScs().getName());
                        result.matchingCutScsResult = mScs.getName();
                    } else {
                        result.matchingFillScsResult = mScs.getName();
                        result.matchingCutScsResult = cutScsMatching.getMatchingEndScs() == null ? cutScsMatching.getMatchingBeginScs().getName() : (cutScsMatching.getMatchingBeginScs().getName() + "~" + cutScsMatching.getMatchingEndScs().getName());
                    }
                }
            }

            //名称、挖填或者左右发生变化
            if (mScs != null && (!mScs.getName().equals(lastScsName)
                    || mScs.isFill() != lastScsIsFill || mIsLeft != lastScsIsLeft)) {
                // Runs only in automatic mode, so manual selections never update the last-section
                // fields; clearing mFeatureIndex here drops any feature chosen for another section
                // before it is used below.
                mFeatureIndex = -1;
                mFeatureD = 0;
                mFeatureH = 0;
                mFeatureD2 = 0;
                mFeatureH2 = 0;

                lastScsName = mScs.getName();
                lastScsIsFill = mScs.isFill();
                lastScsIsLeft = mIsLeft;

                String currentSCS = getString(Rstring.current_scs()) + ":\n"
                        + getString(Rstring.name()) + "：" + lastScsName + "\n"
                        + getString(Rstring.fill_cut()) + "：" + (lastScsIsFill ? getString(Rstring.fill()) : getString(Rstring.cut())) + "\n"
                        + getString(Rstring.left_right()) + "：" + (mIsLeft ? getString(Rstring.left()) : getString(Rstring.right()));

                result.scsChangedStringResult = currentSCS;
            }
        }
        // Without a section there is nothing to draw or measure; the labels and heights already
        // set are returned.
        if (mScs == null) return result;
        // 求加宽里程高程
        mRoadbedEdgeD += mIsLeft ? (-mScs.getSideBeginDOffset()) : (mScs.getSideBeginDOffset());
        mRoadbedEdgeH += mScs.getSideBeginHOffset();

        // 画横断面与断面图
        @ColorInt int themeColor = Color.BLACK;
        if (config.isThemeDark) {
            themeColor = Color.WHITE;
        }

        LineChartData roadbedData = RoadEditorHelloChartUtils.
                getCrossSectionChartData(roadEditor, kdp.getK(), themeColor);

        //主板
        if (thickness != 0) { //主板厚度不为零时才画
            double outD = 0;
            double outH = 0;
            LineChartData mainPlateData = RoadEditorHelloChartUtils.getMainPlateSectionWithSideChartData(roadEditor,
                    kdp.getK(), thickness, mIsLeft, mScs, themeColor);
            result.lineChartDataListResult.add(mainPlateData);

            if (mIsLeft) {
                for (int i = 0; i < mainPlateData.getLines().size(); i++) //主板的断面暂且定位左右都是一条线段，边坡点为靠近加宽点的一点
                    for (int j = 0; j < mainPlateData.getLines().get(i).getValues().size(); j++) {
                        if (mainPlateData.getLines().get(i).getValues().get(j).getX() < outD) {
                            outD = mainPlateData.getLines().get(i).getValues().get(j).getX();
                            outH = mainPlateData.getLines().get(i).getValues().get(j).getY();
                        }
                    }
            } else {
                for (int i = 0; i < mainPlateData.getLines().size(); i++) //主板的断面暂且定位左右都是一条线段，边坡点为靠近加宽点的一点
                    for (int j = 0; j < mainPlateData.getLines().get(i).getValues().size(); j++) {
                        if (mainPlateData.getLines().get(i).getValues().get(j).getX() > outD) {
                            outD = mainPlateData.getLines().get(i).getValues().get(j).getX();
                            outH = mainPlateData.getLines().get(i).getValues().get(j).getY();
                        }
                    }
            }
            // A right edge at 5.0 and an outermost point at 5.3 give 0.3; the H difference is the
            // outer point's height minus the edge height.
            mFeatureD2 = (mIsLeft ? (mRoadbedEdgeD - outD) : (outD - mRoadbedEdgeD));//正值代表主板外伸量
            mFeatureH2 = outH - mRoadbedEdgeH;
        } else {
            // With zero thickness the same outermost-point scan runs over the roadbed
            // cross-section lines instead.
            double outD = 0;
            double outH = 0;

            if (mIsLeft) {
                for (int i = 0; i < roadbedData.getLines().size(); i++) //主板的断面暂且定位左右都是一条线段，边坡点为靠近加宽点的一点
                    for (int j = 0; j < roadbedData.getLines().get(i).getValues().size(); j++) {
                        if (roadbedData.getLines().get(i).getValues().get(j).getX() < outD) {
                            outD = roadbedData.getLines().get(i).getValues().get(j).getX();
                            outH = roadbedData.getLines().get(i).getValues().get(j).getY();
                        }
                    }
            } else {
                for (int i = 0; i < roadbedData.getLines().size(); i++) //主板的断面暂且定位左右都是一条线段，边坡点为靠近加宽点的一点
                    for (int j = 0; j < roadbedData.getLines().get(i).getValues().size(); j++) {
                        if (roadbedData.getLines().get(i).getValues().get(j).getX() > outD) {
                            outD = roadbedData.getLines().get(i).getValues().get(j).getX();
                            outH = roadbedData.getLines().get(i).getValues().get(j).getY();
                        }
                    }
            }
            mFeatureD2 = (mIsLeft ? (mRoadbedEdgeD - outD) : (outD - mRoadbedEdgeD));//正值代表主板外伸量
            mFeatureH2 = outH - mRoadbedEdgeH;//负值代表主板需下挖
        }

        //按边界D从小到大排序
        mOrderTempScs = new SCS(  mScs.getId(), mScs.getName(), mScs.isFill(), mScs.getSideBeginDOffset(), mScs.getSideBeginHOffset());
        // Insertion sort: each element goes after every existing element whose |beginD + endD| is
        // not larger than its own, giving a stable ascending order; keys 6, 2, 4 end up as 2, 4,
        // 6.
        for (int i = 0; i < mScs.getSideLineElements().size(); i++) {
            int kk = 0;
            for (int j = 0; j < mOrderTempScs.getSideLineElements().size(); j++) {
                if (!(Math.abs(mScs.getSideLineElements().get(i).getBeginD() + mScs.getSideLineElements().get(i).getEndD())
                        < Math.abs(mOrderTempScs.getSideLineElements().get(j).getBeginD() + mOrderTempScs.getSideLineElements().get(j).getEndD()))) {
                    kk = j + 1;
                } else {
                    break;
                }
            }

            SideLineElement tempLineElement = mScs.getSideLineElements().get(i);

            // Before insertion each element's ends are normalised: type 4 is stored with the lower
            // H first, type 2 with the higher H first, and others with the smaller D first. A type
            // 4 element running from H 3 to H 1 is stored from H 1 to H 3.
            if (tempLineElement.getType() == 4) {
                if (tempLineElement.getBeginH() < tempLineElement.getEndH()) {
                    mOrderTempScs.getSideLineElements().add(kk,
                            tempLineElement.getName(),
                            tempLineElement.getBeginD(),
                            tempLineElement.getBeginH(),
                            tempLineElement.getEndD(),
                            tempLineElement.getEndH(),
                            tempLineElement.getType());
                } else {
                    mOrderTempScs.getSideLineElements().add(kk,
                            tempLineElement.getName(),
                            tempLineElement.getEndD(),
                            tempLineElement.getEndH(),
                            tempLineElement.getBeginD(),
                            tempLineElement.getBeginH(),
                            tempLineElement.getType());
                }
            } else if (tempLineElement.getType() == 2) {
                if (tempLineElement.getBeginH() > tempLineElement.getEndH()) {
                    mOrderTempScs.getSideLineElements().add(kk,
                            tempLineElement.getName(),
                            tempLineElement.getBeginD(),
                            tempLineElement.getBeginH(),
                            tempLineElement.getEndD(),
                            tempLineElement.getEndH(),
                            tempLineElement.getType());
                } else {
                    mOrderTempScs.getSideLineElements().add(kk,
                            tempLineElement.getName(),
                            tempLineElement.getEndD(),
                            tempLineElement.getEndH(),
                            tempLineElement.getBeginD(),
                            tempLineElement.getBeginH(),
                            tempLineElement.getType());
                }
            } else {
                if (tempLineElement.getBeginD() < tempLineElement.getEndD()) {
                    mOrderTempScs.getSideLineElements().add(kk,
                            tempLineElement.getName(),
                            tempLineElement.getBeginD(),
                            tempLineElement.getBeginH(),
                            tempLineElement.getEndD(),
                            tempLineElement.getEndH(),
                            tempLineElement.getType());
                } else {
                    mOrderTempScs.getSideLineElements().add(kk,
                            tempLineElement.getName(),
                            tempLineElement.getEndD(),
                            tempLineElement.getEndH(),
                            tempLineElement.getBeginD(),
                            tempLineElement.getBeginH(),
                            tempLineElement.getType());
                }
            }
        }
        // 取出选中特征要素的内外侧线条的内外侧端点
        if (isSideJd) {
            mFeatureD = mFeatureD2;
            mFeatureH = mFeatureH2;
        } else {
            if (mFeatureIndex >= 0 && mFeatureIndex < mOrderTempScs.getSideLineElements().size()) {
                mFeatureD = 0;
                mFeatureH = 0;
                for (int i = 0; i < mFeatureIndex; i++) {
                    mFeatureD += mOrderTempScs.getSideLineElements().get(i).getEndD() -
                            mOrderTempScs.getSideLineElements().get(i).getBeginD();
                    mFeatureH += mOrderTempScs.getSideLineElements().get(i).getEndH() -
                            mOrderTempScs.getSideLineElements().get(i).getBeginH();
                }
                if (mIsFeatureLineEnd) {
                    mFeatureD += mOrderTempScs.getSideLineElements().get(mFeatureIndex).getEndD() -
                            mOrderTempScs.getSideLineElements().get(mFeatureIndex).getBeginD();
                    mFeatureH += mOrderTempScs.getSideLineElements().get(mFeatureIndex).getEndH() -
                            mOrderTempScs.getSideLineElements().get(mFeatureIndex).getBeginH();
                }
            }
        }

        // 画断面图
        ScsEditor scsEditor = new ScsEditor(mScs);
        LineChartData scsData = ScsEditorHelloChartUtils.getSCSChartData(
                scsEditor, themeColor, false,
                mRoadbedEdgeD, mRoadbedEdgeH, mIsLeft, AppConfig.instance.isHasSideHillsopleLabel());

        // Chart order in the result list: main plate (only with thickness), roadbed, section,
        // vertical sign (only if roadbed or section has lines), then move data.
        result.lineChartDataListResult.add(roadbedData);
        result.lineChartDataListResult.add(scsData);

        if (!roadbedData.getLines().isEmpty() || !scsData.getLines().isEmpty()) {
            result.lineChartDataListResult.add(RoadEditorHelloChartUtils.getVerSignChartData(roadEditor, kdp.getK()));
        }

        // 计算与加宽点的偏差
        ScsCalResult backbreakResult = scsEditor.calResult(
                measuredZ - mRoadbedEdgeH, kdp.getD() - mRoadbedEdgeD, mIsLeft);

        // 计算与特征要素的偏差
        ScsCalResult featureResult = scsEditor.calResult(
                measuredZ - mRoadbedEdgeH, kdp.getD() - mRoadbedEdgeD, mFeatureH, mIsLeft ? (-1) * mFeatureD : mFeatureD);

        // Move guide lines drawn between the measured point and the edge and feature targets; the
        // flag tells the chart whether the big orientation is active.
        LineChartData moveData = ScsEditorHelloChartUtils.getMoveData(
                mRoadbedEdgeH, mRoadbedEdgeD, backbreakResult, featureResult, true,
                (parameters.orientationType == Parameters.ORIENTATION_BIG), themeColor);

        result.lineChartDataListResult.add(moveData);
        result.moveMarkChartData = moveData;


        // The right- and left-pointing arrows are passed in swapped order when mirrored, so the
        // arrow shown matches the screen direction.
        result.moveLeftRightToFeatureResult = TextFactory.distanceFormatDouble2StringWithUnit(
                (isMirror ? "\u21e6" : "\u21e8"), (isMirror ? "\u21e8" : "\u21e6"),
                featureResult.getRightLeftMove());
        result.moveUpDownToFeatureResult = TextFactory.distanceFormatDouble2StringWithUnit("\u21e7", "\u21e9",
                featureResult.getUpDownMove());

        // 左右倒移量
        if (backbreakResult.isRightLeftMoveValid()) {
            result.moveLeftRightDResult = TextFactory.distanceFormatDouble2StringWithUnit((isMirror ? "\u21e6" : "\u21e8"),
                    (isMirror ? "\u21e8" : "\u21e6"), backbreakResult.getRightLeftMove());
        } else {
            result.moveLeftRightDResult = TextFactory.fixedString(this.getString(Rstring.break_bounds()));
        }

        // 上下移动量
        if (backbreakResult.isUpDownMoveValid()) {
            result.moveUpDownResult = TextFactory.distanceFormatDouble2StringWithUnit("\u21e7", "\u21e9",
                    backbreakResult.getUpDownMove());
        } else {
            result.moveUpDownResult = TextFactory.fixedString(this.getString(Rstring.break_bounds()));
        }

        // 超欠挖：填方上移为欠，挖方上移为超
        if (backbreakResult.isBackBreakValid()) {
            if (mScs != null && backbreakResult.isUpDownMoveValid()) {
                if (mScs.isFill()) {
                    if (backbreakResult.getUpDownMove() > 0) {
                        result.backBreakResult = TextFactory.distanceFormatDouble2StringWithUnit(
                                    getString(Rstring.under_break()), backbreakResult.getBackBreak());
                    } else {
                        result.backBreakResult = TextFactory.distanceFormatDouble2StringWithUnit(
                                    getString(Rstring.over_break()), backbreakResult.getBackBreak());
                    }
                } else {
                    if (backbreakResult.getUpDownMove() > 0) {
                        result.backBreakResult = TextFactory.distanceFormatDouble2StringWithUnit(
                                    getString(Rstring.over_break()), backbreakResult.getBackBreak());
                    } else {
                        result.backBreakResult = TextFactory.distanceFormatDouble2StringWithUnit(
                                    getString(Rstring.under_break()), backbreakResult.getBackBreak());
                    }
                }
            } else {
                // Without a valid up/down move the break value is shown with no over/under label.
                result.backBreakResult = TextFactory.distanceFormatDouble2StringWithUnit(backbreakResult.getBackBreak());
            }
        } else {
            // An invalid break value is shown as the out-of-bounds text.
            result.backBreakResult = TextFactory.fixedString(this.getString(Rstring.break_bounds()));
        }

        return result;
    }

    /**
     * The road must have at least two JD entries starting with a begin point when using JD, or a
     * non-empty horizontal list otherwise. After that, the inputs for the current mode are checked
     * in order and it stops at the first field whose ParameterResult has a non-empty error.
     */
    private boolean checkCalEnable(boolean isSideStakingByKd, IRoad road, Parameters parameters, Result result) {
        if (road.isUseJD()) {
            if (road.getJdHorList().size() < 2) {
                ToastUtils.showShort(this.getString(Rstring.jd_list_can_not_less_two_element()));
                return false;
            }

            if (!(road.getJdHorList().get(0).isBeginPoint())) {
                ToastUtils.showShort(this.getString(Rstring.jd_list_must_begin_with_begin_point()));
                return false;
            }
        } else {
            if (road.getHorList().isEmpty()) {
                ToastUtils.showShort(this.getString(Rstring.hor_list_can_not_be_empty()));
                return false;
            }
        }
        final String measuredKString = parameters.measuredKString;
        final String measuredDString = parameters.measuredDString;
        final String measuredXString = parameters.measuredXString;
        final String measuredYString = parameters.measuredYString;
        final String measuredZString = parameters.measuredZString;
        final String thicknessString = parameters.thicknessString;
        // In station mode the "empty" error is raised only when K, D, X and Y are all empty;
        // otherwise K and D are checked one by one.
        if (isSideStakingByKd) { //里程桩
            if ("".equals(measuredKString) && "".equals(measuredDString)  && "".equals(measuredXString)
                    && "".equals(measuredYString)) {
                result.kParameter = new ParameterResult(getString(Rstring.input_can_not_empty()));
                result.dParameter = new ParameterResult(getString(Rstring.input_can_not_empty()));
                return false;
            } else {
                result.kParameter = isEditTextError(measuredKString);
                if (result.kParameter != null && !StringUtils.isEmpty(result.kParameter.error) )  return false;
                result.dParameter = isEditTextError(measuredDString);
                if (result.dParameter != null && !StringUtils.isEmpty(result.dParameter.error) )  return false;
            }
        } else { // 坐标桩
            if ("".equals(measuredXString) && "".equals(measuredYString)) {
                result.xParameter = new ParameterResult(getString(Rstring.input_can_not_empty()));
                result.yParameter = new ParameterResult(getString(Rstring.input_can_not_empty()));
                return false;
            } else {
                result.xParameter = isEditTextError(measuredXString);
                if (result.xParameter != null && !StringUtils.isEmpty(result.xParameter.error) )  return false;
                result.yParameter = isEditTextError(measuredYString);
                if (result.yParameter != null && !StringUtils.isEmpty(result.yParameter.error) )  return false;
            }
        }

        // Height and thickness are checked in both modes.
        result.zParameter = isEditTextError(measuredZString);
        if (result.zParameter != null && !StringUtils.isEmpty(result.zParameter.error) )  return false;
        result.thicknessParameter = isEditTextError(thicknessString);
        if (result.thicknessParameter != null && !StringUtils.isEmpty(result.thicknessParameter.error) )  return false;

        return true;
    }

    /**
     * Returns a ParameterResult built from the fixed zero text for an empty string, one holding
     * the illegal-input message for a lone sign, dot, or sign with dot, and null for any other
     * text.
     */
    private ParameterResult isEditTextError(String parameterString) {
        if ("".equals(parameterString)) return new ParameterResult(TextFactory.fixedZeroString());
        if ("-".equals(parameterString) || "-.".equals(parameterString) || ".".equals(parameterString)
                || "+.".equals(parameterString) || "+".equals(parameterString)) {
            return new ParameterResult(getString(Rstring.input_illegal()));
        }
        return null;
    }

    /**
     * Immutable snapshot of the screen inputs for one calculation, holding raw strings so that
     * validation can report on each field.
     */
    @Keep
    public static class Parameters {
        /**
         * Index value meaning no section of that kind was chosen in manual mode.
         */
        public static final int SCS_INDEX_INVALIDATE = -1;
        /**
         * Side choice: auto picks the side by the sign of the measured offset, while left or right
         * forces it.
         */
        public static final int SCS_TYPE_AUTO = 0;
        public static final int SCS_TYPE_LEFT = 1;
        public static final int SCS_TYPE_RIGHT = 2;
        /**
         * Orientation of the view; the small orientation mirrors the left/right arrows.
         */
        public static final int ORIENTATION_BIG = 0;
        public static final int ORIENTATION_SMALL = 1;

        public final int orientationType;
        public final String measuredKString;
        public final String measuredDString;
        public final String measuredXString;
        public final String measuredYString;
        public final String measuredZString;
        public final String thicknessString;
        public final boolean isManualSelectSCS;
        public final int fillScsIndex;
        public final int cutScsIndex;
        public final int scsTypePosition;

        public Parameters(int orientationType, String measuredKString, String measuredDString, String measuredXString, String measuredYString, String measuredZString, String thicknessString, boolean isManualSelectSCS, int fillScsIndex, int cutScsIndex, int scsTypePosition) {
            this.orientationType = orientationType;
            this.measuredKString = measuredKString;
            this.measuredDString = measuredDString;
            this.measuredXString = measuredXString;
            this.measuredYString = measuredYString;
            this.measuredZString = measuredZString;
            this.thicknessString = thicknessString;
            this.isManualSelectSCS = isManualSelectSCS;
            this.fillScsIndex = fillScsIndex;
            this.cutScsIndex = cutScsIndex;
            this.scsTypePosition = scsTypePosition;
        }
    }

    /**
     * Settings for one calculation: the staking mode (station/offset or coordinates), the theme
     * used for chart colours, and the notNumber value passed to every distance formatter.
     */
    @Keep
    public static class Config {
        public final boolean isSideStakingByKd;
        public final boolean isThemeDark;
        public final int notNumber;

        public Config(boolean isSideStakingByKd, boolean isThemeDark, int notNumber) {
            this.isSideStakingByKd = isSideStakingByKd;
            this.isThemeDark = isThemeDark;
            this.notNumber = notNumber;
        }
    }

    /**
     * Output of one calculation; fields left null show how far it got before an early return, and
     * lineChartDataListResult keeps the chart order described above.
     */
    @Keep
    public static class Result {
        public ParameterResult kParameter;
        public ParameterResult dParameter;
        public ParameterResult xParameter;
        public ParameterResult yParameter;
        public ParameterResult zParameter;
        public ParameterResult thicknessParameter;
        public IText kResult;
        public IText dResult;
        public IText designHResult;
        public IText roadbedEdgeHResult;
        public IText roadbedEdgeDResult;
        public IText longitudinalSlopeResult;
        public String matchingFillScsResult;
        public String matchingCutScsResult;
        public IText moveLeftRightDResult;
        public IText moveUpDownResult;
        public IText backBreakResult;
        public IText moveLeftRightToFeatureResult;
        public IText moveUpDownToFeatureResult;
        public String scsChangedStringResult;
        public List<LineChartData> lineChartDataListResult = new ArrayList<>();
        public boolean resetUI;
        public LineChartData moveMarkChartData;
    }

    /**
     * Applies the pending feature selection; it takes effect on the next calculate, where an
     * automatic section change still clears it before use.
     */
    public void resetFeature() {
        mFeatureIndex = mTempFeatureIndex;
        mIsFeatureLineEnd = mTempIsFeatureLineEnd;
    }

    /**
     * Section from the most recent calculation, or null when none was chosen; a call that fails
     * input checks leaves the earlier section in place.
     */
    public SCS getScs() {
        return mScs;
    }
}
