/*
 * Takes a point measured by a total station and finds where it sits along the road alignment: its
 * chainage K and offset D, its offset from the centre line, and the TCS height offset. It also
 * checks K against a scan window and, in calculateScanResult, measures the point against a chosen
 * TCS profile. calculate validates the text fields in checkCalEnable and parses them, projects the
 * point with XY2KEx, and may correct K for a steep longitudinal slope. calculateScanResult repeats
 * the projection on numbers that are already parsed and fills a TcsScanResult. calculateTcs picks
 * the TCS profile that the other two methods receive: either by spinner index or by matching at
 * the scan centre K. It then shifts and rotates that profile by the road's superelevation rule.
 */
package com.solravo.logic;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import base.Rstring;

import blankj.utilcode.util.ToastUtils;

import cn.fenralio.surveyor.controller.TcsEditor;
import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.Plate;
import cn.fenralio.surveyor.model.base.PointPointPair;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResultEx;
import cn.fenralio.surveyor.model.tcs.TCS;
import cn.fenralio.surveyor.model.tcs.TcsCalResult;
import cn.fenralio.surveyor.model.tcs.TcsMatchingArray;
import cn.fenralio.surveyor.model.tcs.TcsScanResult;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.logic.bean.ParameterResult;
import com.solravo.logic.bean.TcsMatchingGenerateResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.utils.IProvider;
import com.solravo.utils.PointUtils;
import com.solravo.utils.TcsUtils;
import com.solravo.utils.Util;
import com.solravo.utils.ValidateUtil;

/**
 * 全站仪限界扫描维护页面逻辑
 */
@Keep
public class TcsManualScan2DxfLogic extends BaseLogic {
    public TcsManualScan2DxfLogic(IProvider<Context> contextProvider) {
        super(contextProvider);
    }

    /**
     * Holds the raw measured coordinates. It is attached to Result only after the point has
     * projected to a valid K/D.
     */
    @Keep
    public static class TunnelScanData {
        public final double measuredX, measuredY, measuredZ;

        public TunnelScanData(double measuredX, double measuredY, double measuredZ) {
            this.measuredX = measuredX;
            this.measuredY = measuredY;
            this.measuredZ = measuredZ;
        }
    }

    /**
     * The scan window is tcsManualScanCenterK ± tcsManualScanRange. The two flags choose manual
     * TCS selection and steep-slope K correction.
     */
    @Keep
    public static class Configs {
        public final boolean isManualSelectTCS, isTunnelBigLongitudinalSlopeSectionCorrecting;
        public final double tcsManualScanCenterK, tcsManualScanRange;

        public Configs(boolean isManualSelectTCS, boolean isTunnelBigLongitudinalSlopeSectionCorrecting, double tcsManualScanCenterK, double tcsManualScanRange) {
            this.isManualSelectTCS = isManualSelectTCS;
            this.isTunnelBigLongitudinalSlopeSectionCorrecting = isTunnelBigLongitudinalSlopeSectionCorrecting;
            this.tcsManualScanCenterK = tcsManualScanCenterK;
            this.tcsManualScanRange = tcsManualScanRange;
        }
    }

    /**
     * Holds the raw text of the input fields. The two spinner positions are passed through to
     * calMiddleLineOffset. mTcs may be null, which skips the TCS name and the K range check.
     */
    @Keep
    public static class Parameters {
        public final String measuredXString, measuredYString, measuredZString, deformationAllowanceString;
        public final int getSpinner2SelectPosition, getSelectedItemPosition;
        public final TCS mTcs;

        public Parameters(String measuredXString, String measuredYString, String measuredZString, String deformationAllowanceString, int getSpinner2SelectPosition, int getSelectedItemPosition, TCS mTcs) {
            this.measuredXString = measuredXString;
            this.measuredYString = measuredYString;
            this.measuredZString = measuredZString;
            this.deformationAllowanceString = deformationAllowanceString;
            this.getSpinner2SelectPosition = getSpinner2SelectPosition;
            this.getSelectedItemPosition = getSelectedItemPosition;
            this.mTcs = mTcs;
        }
    }

    /**
     * Fields are filled in step with the calculation, so an early return leaves the later fields
     * null. Callers should check parameterCheckFailure and kdpInValidate first.
     */
    @Keep
    public static class Result {
        public ParameterResult measuredXParameter, measuredYParameter, measuredZParameter, deformationAllowanceParameter;
        public TunnelScanData tunnelScanData;
        public boolean kdpInValidate, parameterCheckFailure;
        public String kOutOfRangeTips, tcsName;
        public IText mMiddleOffset, mExpand, mMiddleUpDown;
    }

    /**
     * Returns null when enterLogic refuses entry. Otherwise it runs the calculation between
     * enterLogic and quitLogic, so a successful enter is always paired with a quit before
     * returning.
     */
    @WorkerThread
    public Result calculate(IRoadEditor roadEditor, Configs configs, Parameters parameters) {
        if (!enterLogic())
            return null;
        Result result = actualCalculate(roadEditor, configs, parameters);
        quitLogic();
        return result;
    }

    /**
     * Order matters here. The fields are validated, then parsed, then projected to K/D. Only a
     * valid projection leads on to the offsets and, when a TCS is given, to the slope correction
     * and the window check.
     */
    @WorkerThread
    private Result actualCalculate(IRoadEditor roadEditor, Configs configs, Parameters parameters) {
        Result result = new Result();
        if (checkCalEnable(roadEditor.getRoad(), result, parameters)) {
            // Parsing runs only after checkCalEnable has rejected lone signs and dots. metreString
            // receives the ParameterResult that the check filled in for each field.
            double measured_x = Double.parseDouble(ParameterResult.metreString(parameters.measuredXString, result.measuredXParameter)),
                    measured_y = Double.parseDouble(ParameterResult.metreString(parameters.measuredYString, result.measuredYParameter)),
                    measured_z = Double.parseDouble(ParameterResult.metreString(parameters.measuredZString, result.measuredZParameter));
            // The deformation allowance is only formatted for display here. calculateScanResult
            // reads its numeric value from ScanResultConfigs instead.
            result.mExpand = TextFactory.distanceFormatDouble2String(Double.parseDouble(ParameterResult.metreString(parameters.deformationAllowanceString, result.deformationAllowanceParameter)));
            TunnelScanData tunnelScanData = new TunnelScanData(measured_x, measured_y, measured_z);
            // XY2KEx can fail in two ways, a non-zero error code or a failed validate(). Each
            // returns early with kdpInValidate set and tunnelScanData left null.
            KDPointResultEx kdPointResultEx = roadEditor.XY2KEx(measured_x, measured_y, "90");
            if (kdPointResultEx.getErrorCode() != 0) {
                result.kdpInValidate = true;
                return result;
            }
            if (!kdPointResultEx.validate()) {
                result.kdpInValidate = true;
                return result;
            }
            // tunnelScanData is set only here, so a non-null value means the point projected onto
            // the alignment.
            result.tunnelScanData = tunnelScanData;
            KDPoint kdp = kdPointResultEx.kdPoint();
            // The centre-line offset and the up/down value use the K from the projection, before
            // any slope correction below.
            result.mMiddleOffset = TextFactory.distanceFormatDouble2String(roadEditor.calMiddleLineOffset(kdp.getK(), configs.isManualSelectTCS, parameters.getSpinner2SelectPosition, parameters.getSelectedItemPosition));
            // Up/down is the designed TCS centre height at this K minus the road's subway centre
            // vertical height.
            result.mMiddleUpDown = TextFactory.distanceFormatDouble2String(roadEditor.getTcsCenterDesignHd(kdp.getK()) - roadEditor.getRoad().getSubwayCenterVerHd());
            if (parameters.mTcs != null) {
                result.tcsName = parameters.mTcs.getName();
                // When the option is on and the slope result validates, K is replaced by point1's
                // X and D is kept. The window check below then uses the corrected K.
                PointPointPair longitudinalSlopeResult = roadEditor.HK2SlopeKDH(measured_z, kdp.getK());
                if (configs.isTunnelBigLongitudinalSlopeSectionCorrecting && ValidateUtil.validate(longitudinalSlopeResult)) {
                    kdp = new KDPoint(longitudinalSlopeResult.getPoint1().getX(), kdp.getD());
                }
                // Example: centre 1000, range 50 and K 1060.2 give |60.2| > 50, so the point is
                // out of range. K exactly at 950 or 1050 still passes, because the test is
                // inclusive.
                boolean kInRange = Math.abs(kdp.getK() - configs.tcsManualScanCenterK) <= configs.tcsManualScanRange;
                if (!kInRange) {
                    double k = kdp.getK();
                    // The tip shows the two window ends and the current K. Each value is converted
                    // from continuous K to display K, then formatted as a K string.
                    result.kOutOfRangeTips = getString(Rstring.current_k_range()) + "\n" +
                            roadEditor.displayKInMetre2KStringInMetre(roadEditor.continueKInMetre2DisplayKInMetre(configs.tcsManualScanCenterK - configs.tcsManualScanRange), false) +
                            "~" +
                            roadEditor.displayKInMetre2KStringInMetre(roadEditor.continueKInMetre2DisplayKInMetre(configs.tcsManualScanCenterK + configs.tcsManualScanRange), false) +
                            "\n" +
                            getString(Rstring.current_k()) + "\n" +
                            roadEditor.displayKInMetre2KStringInMetre(roadEditor.continueKInMetre2DisplayKInMetre(k), false);
                }
            }
        } else {
            // Road-alignment failures have already shown a toast. Field failures leave their
            // message in the matching ParameterResult.
            result.parameterCheckFailure = true;
        }
        return result;
    }

    /**
     * Checks the alignment first, then the fields in the order X, Y, Z, deformation allowance. It
     * stops at the first rejected field, so fields after it are not checked.
     */
    private boolean checkCalEnable(IRoad currentRoad, Result result, Parameters parameters) {
        // In JD mode the list needs at least two elements, and the first must be a begin point.
        // Otherwise the horizontal element list must not be empty.
        if (currentRoad.isUseJD()) {
            if (currentRoad.getJdHorList().size() < 2) {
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

        //检查1，检查输入合法性
        if ("".equals(parameters.measuredXString.trim()) && "".equals(parameters.measuredYString.trim()) && "".equals(parameters.measuredZString.trim())) {
            // All three coordinates are blank, so all three fields get the same error and the
            // deformation allowance is not checked.
            result.measuredXParameter = new ParameterResult(getString(Rstring.input_can_not_empty()));
            result.measuredYParameter = new ParameterResult(getString(Rstring.input_can_not_empty()));
            result.measuredZParameter = new ParameterResult(getString(Rstring.input_can_not_empty()));
            return false;
        }
        // Each coordinate starts as an error-free ParameterResult. It is replaced only when its
        // own field is blank or rejected.
        result.measuredXParameter = new ParameterResult();
        result.measuredYParameter = new ParameterResult();
        result.measuredZParameter = new ParameterResult();
        // After trimming, a blank field gets a ParameterResult built from the fixed zero string.
        // One of the five strings "-", "-.", ".", "+." or "+" is rejected as illegal. For example,
        // "  - " trims to "-" and fails. Other text passes this check unchanged.
        if ("".equals(parameters.measuredXString.trim())) {
            result.measuredXParameter = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(parameters.measuredXString.trim()) || "-.".equals(parameters.measuredXString.trim()) || ".".equals(parameters.measuredXString.trim()) || "+.".equals(parameters.measuredXString.trim()) || "+".equals(parameters.measuredXString.trim())) {
            result.measuredXParameter = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("".equals(parameters.measuredYString.trim())) {
            result.measuredYParameter = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(parameters.measuredYString.trim()) || "-.".equals(parameters.measuredYString.trim()) || ".".equals(parameters.measuredYString.trim()) || "+.".equals(parameters.measuredYString.trim()) || "+".equals(parameters.measuredYString.trim())) {
            result.measuredYParameter = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("".equals(parameters.measuredZString.trim())) {
            result.measuredZParameter = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(parameters.measuredZString.trim()) || "-.".equals(parameters.measuredZString.trim()) || ".".equals(parameters.measuredZString.trim()) || "+.".equals(parameters.measuredZString.trim()) || "+".equals(parameters.measuredZString.trim())) {
            result.measuredZParameter = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        // Unlike the coordinates, deformationAllowanceParameter has no default. It is assigned
        // only when the field is blank or rejected.
        if ("".equals(parameters.deformationAllowanceString.trim())) {
            result.deformationAllowanceParameter = new ParameterResult(TextFactory.fixedZeroString());
        } else if ("-".equals(parameters.deformationAllowanceString.trim()) || "-.".equals(parameters.deformationAllowanceString.trim()) || ".".equals(parameters.deformationAllowanceString.trim()) || "+.".equals(parameters.deformationAllowanceString.trim()) || "+".equals(parameters.deformationAllowanceString.trim())) {
            result.deformationAllowanceParameter = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        return true;
    }

    /**
     * The deformation allowance arrives already as a number, so no text parsing happens on this
     * path.
     */
    @Keep
    public static class ScanResultConfigs {
        public final double lastManualDeformationAllowanceScan;
        public final boolean isManualSelectTCS;
        public final boolean isTunnelBigLongitudinalSlopeSectionCorrecting;

        public ScanResultConfigs(double lastManualDeformationAllowanceScan, boolean isManualSelectTCS, boolean isTunnelBigLongitudinalSlopeSectionCorrecting) {
            this.lastManualDeformationAllowanceScan = lastManualDeformationAllowanceScan;
            this.isManualSelectTCS = isManualSelectTCS;
            this.isTunnelBigLongitudinalSlopeSectionCorrecting = isTunnelBigLongitudinalSlopeSectionCorrecting;
        }
    }

    /**
     * Coordinates are already doubles. roadEditor does the projection and the design lookups, and
     * mTCS may be null.
     */
    @Keep
    public static class ScanResultParameters {
        public final double measured_x, measured_y, measured_z;
        public final IRoadEditor roadEditor;
        public final TCS mTCS;
        public final int getSpinner2SelectPosition, getSelectedItemPosition;

        public ScanResultParameters(double measured_x, double measured_y, double measured_z, IRoadEditor roadEditor, TCS mTCS, int getSpinner2SelectPosition, int getSelectedItemPosition) {
            this.measured_x = measured_x;
            this.measured_y = measured_y;
            this.measured_z = measured_z;
            this.roadEditor = roadEditor;
            this.mTCS = mTCS;
            this.getSpinner2SelectPosition = getSpinner2SelectPosition;
            this.getSelectedItemPosition = getSelectedItemPosition;
        }
    }

    /**
     * result stays null unless a TCS was given and the point projected validly. The display texts
     * can be set without it.
     */
    @Keep
    public static class ScanResult {
        public IText mExpand, mMiddleOffset, mMiddleUpDown;
        public TcsScanResult result;
    }

    /**
     * Unlike calculate, this skips validation and enterLogic. It uses XY2K and checks only
     * validate(), and it never applies the K window.
     */
    public ScanResult calculateScanResult(ScanResultConfigs configs, ScanResultParameters parameter) {
        ScanResult result = new ScanResult();
        double measured_x = parameter.measured_x, measured_y = parameter.measured_y, measured_z = parameter.measured_z;
        IRoadEditor re = parameter.roadEditor;
        // mExpand is formatted first, so it is present even when the projection fails and the
        // method returns with nothing else set.
        double mExpand = configs.lastManualDeformationAllowanceScan;
        result.mExpand = TextFactory.distanceFormatDouble2String(mExpand);
        TcsScanResult scanResult = new TcsScanResult();
        scanResult.setX(measured_x);
        scanResult.setY(measured_y);
        scanResult.setZ(measured_z);
        KDPointResult kdpResult = re.XY2K(measured_x, measured_y, "90");
        if (kdpResult.validate()) {
            KDPoint kdp = kdpResult.kdPoint();
            // K and D are stored at once. The slope correction below may later overwrite K in the
            // scan result, while D is kept.
            scanResult.setKdPoint(kdp.getK(), kdp.getD());
            KDPoint kdp1 = kdpResult.kdPoint();
            // h is the designed vertical height at the projected K, and it is the reference for
            // the height difference.
            double h = re.calVerDesignH(kdp1.getK());
            double mMiddleOffset = re.calMiddleLineOffset(kdp1.getK(), configs.isManualSelectTCS, parameter.getSpinner2SelectPosition, parameter.getSelectedItemPosition);
            result.mMiddleOffset = TextFactory.distanceFormatDouble2String(mMiddleOffset);
            double mMiddleUpDown = re.getTcsCenterDesignHd(kdp1.getK()) - re.getRoad().getSubwayCenterVerHd();
            result.mMiddleUpDown = TextFactory.distanceFormatDouble2String(mMiddleUpDown);
            scanResult.setDesignH(h);
            scanResult.setMiddleOffset(mMiddleOffset);
            scanResult.setTcsUpDown(mMiddleUpDown);
            // The height difference and offset difference are stored as plain differences. With
            // correction on, the h_diff passed to the TCS can differ from heightDiff.
            scanResult.setHeightDiff(measured_z - h);
            scanResult.setdDiff(kdp1.getD() - mMiddleOffset);
            // Without a TCS the method returns with the filled scanResult left unattached, so
            // result.result is null.
            TCS mTcs = parameter.mTCS;
            if (mTcs == null)
                return result;
            // The editor works on a new TCS built from the chosen one, the deformation allowance,
            // the up/down value and true. The caller's TCS object is not passed to the editor.
            TcsEditor editor = new TcsEditor(new TCS(mTcs, mExpand, mMiddleUpDown, true));
            PointPointPair longitudinalSlopeResult = re.HK2SlopeKDH(measured_z, kdp1.getK());
            double h_diff;
            // With correction on and a valid slope result, the height difference is the negated Y
            // of point1 and K becomes point1's X. Otherwise it is the measured Z minus the design
            // height.
            if (configs.isTunnelBigLongitudinalSlopeSectionCorrecting && ValidateUtil.validate(longitudinalSlopeResult)) {
                h_diff = -1 * longitudinalSlopeResult.getPoint1().getY();
                scanResult.setKdPoint(longitudinalSlopeResult.getPoint1().getX(), kdp1.getD());
            } else {
                h_diff = measured_z - h;
            }
            // The point is placed in the TCS frame by its height difference and by its offset from
            // the centre line, D minus the middle offset.
            TcsCalResult result1 = editor.calResult(
                    h_diff
                    , kdp1.getD() - mMiddleOffset);
            // The angle comes from Util.getIncludedAngle between π and the direction from the
            // origin to the point that calResult placed in the TCS frame.
            double angle = Util.getIncludedAngle(Math.PI, PointUtils.getDirectionDegrees(new BasePoint(0, 0), new BasePoint(result1.getMeasuredX(), result1.getMeasuredY())), true);
            scanResult.setAngle(angle);
            scanResult.setCalResult(result1);
            result.result = scanResult;
            return result;
        }
        return result;
    }

    /**
     * tcsManualScanCenterK is used both for automatic matching and as the K at which the chosen
     * profile is positioned.
     */
    public static class TcsCalculateParameters {
        public final boolean isManualSelectTCS;
        public final int getSpinner2SelectPosition;
        public final int getSelectedItemPosition;
        public final double tcsManualScanCenterK;
        public final boolean isGradientTcsLineElementClosed;

        public TcsCalculateParameters(boolean isManualSelectTCS, int getSpinner2SelectPosition, int getSelectedItemPosition, double tcsManualScanCenterK, boolean isGradientTcsLineElementClosed) {
            this.isManualSelectTCS = isManualSelectTCS;
            this.getSpinner2SelectPosition = getSpinner2SelectPosition;
            this.getSelectedItemPosition = getSelectedItemPosition;
            this.tcsManualScanCenterK = tcsManualScanCenterK;
            this.isGradientTcsLineElementClosed = isGradientTcsLineElementClosed;
        }
    }

    /**
     * In manual mode fragmentTcsManualScan2dxfMetMatchingTcs and errorTips stay null.
     * mMiddleOffset stays 0 whenever no TCS is found.
     */
    public static class TcsCalculateResults {
        public TCS mTcs;
        public String fragmentTcsManualScan2dxfMetMatchingTcs;
        public String errorTips;/*当fragmentTcsManualScan2dxfMetMatchingTcs是异常时这个字段存放错误提示，当fragmentTcsManualScan2dxfMetMatchingTcs是正常时这个字段没意义*/
        public double mMiddleOffset;
    }

    /**
     * Selects a TCS first and then positions it at the scan centre K. The positioning runs only
     * when a TCS was found, whichever way it was chosen.
     */
    public TcsCalculateResults calculateTcs(TcsCalculateParameters parameters, IRoadEditor re) {
        TcsCalculateResults results = new TcsCalculateResults();
        // Spinner positions 0, 1 and 2 pick the kaiwa, chuzhi and erchen lists. The selected item
        // is the index into that list, and any other position leaves mTcs null.
        if (parameters.isManualSelectTCS) {
            IRoad instance = re.getRoad();
            switch (parameters.getSpinner2SelectPosition) {
                case 0: {
                    if (!instance.getKaiwaTcsList().isEmpty()) {
                        // Only the upper bound is tested, so an index equal to or past the list
                        // size leaves mTcs null.
                        if (parameters.getSelectedItemPosition < instance.getKaiwaTcsList().size()) {
                            results.mTcs = instance.getKaiwaTcsList().get(parameters.getSelectedItemPosition);
                        }
                    }
                    break;
                }
                case 1: {
                    if (!instance.getChuzhiTcsList().isEmpty()) {
                        if (parameters.getSelectedItemPosition < instance.getChuzhiTcsList().size()) {
                            results.mTcs = instance.getChuzhiTcsList().get(parameters.getSelectedItemPosition);
                        }
                    }
                    break;
                }
                case 2: {
                    if (!instance.getErchenTcsList().isEmpty()) {
                        if (parameters.getSelectedItemPosition < instance.getErchenTcsList().size()) {
                            results.mTcs = instance.getErchenTcsList().get(parameters.getSelectedItemPosition);
                        }
                    }
                    break;
                }
            }
        } else {
            // Automatic mode matches at the centre K. Positions 1 and 2 use chuzhi and erchen, and
            // every other position falls back to kaiwa.
            double tcsManualScanCenterK = parameters.tcsManualScanCenterK;
            TcsMatchingArray tcsMatchingArray;
            switch (parameters.getSpinner2SelectPosition) {
                case 1: {
                    tcsMatchingArray = re.getChuzhiTcsMatching(tcsManualScanCenterK);
                    break;
                }
                case 2: {
                    tcsMatchingArray = re.getErchenTcsMatching(tcsManualScanCenterK);
                    break;
                }
                default: {
                    tcsMatchingArray = re.getKaiwaTcsMatching(tcsManualScanCenterK);
                    break;
                }
            }
            // Exactly one match is needed to build a gradual TCS at the centre K. Zero or several
            // matches both give the "cannot find" text in the name and in errorTips.
            if (tcsMatchingArray.size() == 1) {
                TcsMatchingGenerateResult generateResult = TcsUtils.generateGradualTcs(tcsMatchingArray.get(0), tcsManualScanCenterK, parameters.isGradientTcsLineElementClosed);
                // A match can still fail to build. Then the name shows "cannot find" and errorTips
                // takes the builder's own message.
                if (generateResult.isValid()) {
                    results.mTcs = generateResult.getTcs();
                    results.fragmentTcsManualScan2dxfMetMatchingTcs = generateResult.getTcs().getName();
                } else {
                    results.mTcs = null;
                    results.fragmentTcsManualScan2dxfMetMatchingTcs = getString(Rstring.cannot_find_matching_tcs());
                    results.errorTips = generateResult.getErrorMsg();
                }
            } else {
                results.mTcs = null;
                results.fragmentTcsManualScan2dxfMetMatchingTcs = getString(Rstring.cannot_find_matching_tcs());
                results.errorTips = getString(Rstring.cannot_find_matching_tcs());
            }
        }
        IRoad instance = re.getRoad();
        if (results.mTcs != null) {
            // The middle offset is computed at the centre K. It is also the offset used to look up
            // the plate whose superelevation sets the slope.
            results.mMiddleOffset = re.calMiddleLineOffset(parameters.tcsManualScanCenterK, parameters.isManualSelectTCS, parameters.getSpinner2SelectPosition, parameters.getSelectedItemPosition);
            Plate plate = re.getPlate(parameters.tcsManualScanCenterK, results.mMiddleOffset);
            double tcs_middle_slope;
            // With no plate the slope is 0. Types 1 and 2 then rotate by atan(0) = 0, and type 3
            // shifts by 0, unless type 2 clamps up to a non-zero minimum.
            if (plate != null) {
                tcs_middle_slope = plate.calSuper(parameters.tcsManualScanCenterK);
            } else
                tcs_middle_slope = 0;
            // Type 1 rotates by atan of the slope. The sign is negated when the middle offset is
            // at or beyond calVerOffset(K, 0), so the rotation direction depends on which side of
            // that offset the TCS lies.
            if (instance.getTcsRotateUpDownType() == 1) {
                double rotateAngle;
                if (results.mMiddleOffset - re.calVerOffset(parameters.tcsManualScanCenterK, 0) >= 0)
                    rotateAngle = Math.atan(-1 * tcs_middle_slope);
                else
                    rotateAngle = Math.atan(tcs_middle_slope);
                // The rotated copy also takes the point (0, calVerOffset(K, 0) − middle offset),
                // built from the same offset difference as the sign test.
                results.mTcs = new TCS(results.mTcs, new BasePoint(0,
                        re.calVerOffset(parameters.tcsManualScanCenterK, 0) - results.mMiddleOffset), rotateAngle);
            } else if (instance.getTcsRotateUpDownType() == 2) {
                // Type 2 follows the type 1 rule, but first clamps the slope into [min, max]. For
                // example, min 0.02, max 0.06, slope 0.08 and an offset difference ≥ 0 give
                // atan(-0.06) ≈ -0.0599 rad.
                double rotateAngle;
                if (tcs_middle_slope < instance.getMinTcsRotateSlope()) {
                    if (results.mMiddleOffset - re.calVerOffset(parameters.tcsManualScanCenterK, 0) >= 0)
                        rotateAngle = Math.atan(-1 * instance.getMinTcsRotateSlope());
                    else
                        rotateAngle = Math.atan(instance.getMinTcsRotateSlope());
                } else if (tcs_middle_slope > instance.getMaxTcsRotateSlope()) {
                    if (results.mMiddleOffset - re.calVerOffset(parameters.tcsManualScanCenterK, 0) >= 0)
                        rotateAngle = Math.atan(-1 * instance.getMaxTcsRotateSlope());
                    else
                        rotateAngle = Math.atan(instance.getMaxTcsRotateSlope());
                } else {
                    if (results.mMiddleOffset - re.calVerOffset(parameters.tcsManualScanCenterK, 0) >= 0)
                        rotateAngle = Math.atan(-1 * tcs_middle_slope);
                    else
                        rotateAngle = Math.atan(tcs_middle_slope);
                }
                results.mTcs = new TCS(results.mTcs, new BasePoint(0,
                        re.calVerOffset(parameters.tcsManualScanCenterK, 0) - results.mMiddleOffset), rotateAngle);
            } else if (instance.getTcsRotateUpDownType() == 3) {
                // Type 3 shifts instead of rotating, by |offset difference| × slope. For example,
                // a difference of 2.0 with slope 0.03 gives 0.06, and the shift's sign follows the
                // slope only.
                double updown = Math.abs(re.calVerOffset(parameters.tcsManualScanCenterK, 0) - results.mMiddleOffset) * tcs_middle_slope;
                results.mTcs = new TCS(results.mTcs, updown);
            }
        }
        // Any other rotate type returns the selected TCS without shifting or rotating it.
        return results;
    }
}
