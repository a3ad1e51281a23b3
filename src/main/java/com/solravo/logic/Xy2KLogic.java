/*
 * Turns a measured plane point (x, y, z) into road results: stake, offset, design height, owning
 * plate, distance to the plate side, fill or cut, longitudinal slope, tangent angle and
 * cross-section chart data. calculate wraps actualCalculate between enterLogic and quitLogic.
 * actualCalculate first runs checkCalEnable, which writes per-field feedback into the Result it
 * fills. It then asks the road editor for XY2K and derives every other value from the returned K
 * and D. Configs carries mode and display options, Parameters carries the raw input strings, and
 * Result collects the outputs, with success cleared on any failure.
 */
package com.solravo.logic;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import base.Rstring;

import blankj.utilcode.util.ToastUtils;

import cn.fenralio.surveyor.model.base.Plate;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.chart.ChartUtil;
import com.solravo.chart.RoadEditorHelloChartUtils;
import com.solravo.event.UpDownViewEvent;
import com.solravo.logic.bean.MiddleStakingOffset;
import com.solravo.logic.bean.ParameterResult;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.road.move.FillCut;
import com.solravo.road.move.Move2PlateSide;
import com.solravo.utils.IProvider;
import com.solravo.utils.StringUtil;
import com.solravo.utils.Util;
import com.solravo.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

import lecho.hellocharts.model.LineChartData;
import lecho.hellocharts.model.ValueShape;

import org.greenrobot.eventbus.EventBus;

/**
 * 坐标转桩号逻辑
 */
@Keep
public final class Xy2KLogic extends BaseLogic {

    /**
     * The context provider goes to BaseLogic; getString, used for every message below, is
     * inherited, since this class does not declare it.
     */
    public Xy2KLogic(IProvider<Context> context) {
        super(context);
    }

    /**
     * Options read once at the start of actualCalculate. showToast gates the road-structure
     * checks. isRtk makes the fill/cut value be posted as an event. isCalByMainPlate switches to
     * main-plate height and plate lookup, but only when thickness is non-zero. isThemeDark picks
     * white over black for section lines. onePointColor colours the measured and design points.
     */
    @Keep
    public static class Configs {
        public final boolean showToast;
        public final boolean isRtk;
        public final int notNumber;
        public final int angleNotNumber;
        public final boolean isCalByMainPlate;
        public final boolean isThemeDark;
        public final int onePointColor;

        public Configs(boolean showToast, boolean isRtk, int notNumber, int angleNotNumber, boolean isCalByMainPlate, boolean isThemeDark, int onePointColor) {
            this.showToast = showToast;
            this.isRtk = isRtk;
            this.notNumber = notNumber;
            this.angleNotNumber = angleNotNumber;
            this.isCalByMainPlate = isCalByMainPlate;
            this.isThemeDark = isThemeDark;
            this.onePointColor = onePointColor;
        }
    }

    /**
     * Raw strings as typed. checkCalEnable validates them before any parsing, so they may be empty
     * or partial numbers such as "-".
     */
    @Keep
    public static class Parameters {
        @NonNull
        public final String x;
        @NonNull
        public final String y;
        @NonNull
        public final String z;
        @NonNull
        public final String thickness;
        @NonNull
        public final String includeAngle;
        @NonNull
        public final MiddleStakingOffset middleStakingOffset;

        public Parameters(@NonNull String x, @NonNull String y, @NonNull String z, @NonNull String thickness,
                          @NonNull String includeAngle, @NonNull MiddleStakingOffset middleStakingOffset) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.thickness = thickness;
            this.includeAngle = includeAngle;
            this.middleStakingOffset = middleStakingOffset;
        }

        public static final int PLATE_INDEX_MANUAL = 0;
        public static final int PLATE_INDEX_MIDDLE = 1;
    }

    /**
     * Filled step by step by actualCalculate. success starts true and is cleared when validation
     * fails or the XY2K result does not validate. In either case the output fields stay null. The
     * ParameterResult fields hold per-input feedback or echoed values. k2XY stays null when the
     * projected point fails validation.
     */
    @Keep
    public static class Result {

        @Keep
        public static class BelongPlate {
            /**
             * outOfPlate is true only when no plate covers the point and the bottom offset is
             * non-zero. In that case plateSlope is a finite-difference slope measured just outside
             * the point.
             */
            public final boolean outOfPlate;
            public final String plateName;
            public final IText plateSlope;
            public final IText plateWiden;

            public BelongPlate(boolean outOfPlate, String plateName, IText plateSlope, IText plateWiden) {
                this.outOfPlate = outOfPlate;
                this.plateName = plateName;
                this.plateSlope = plateSlope;
                this.plateWiden = plateWiden;
            }
        }

        @Keep
        public static class Dist2PlateSide {
            public final Move2PlateSide move2PlateSide;
            public final IText value;

            public Dist2PlateSide(Move2PlateSide move2PlateSide, IText value) {
                this.move2PlateSide = move2PlateSide;
                this.value = value;
            }
        }

        @Keep
        public static class FillCutValue {
            public final FillCut fillCut;
            public final IText value;

            public FillCutValue(FillCut fillCut, IText value) {
                this.fillCut = fillCut;
                this.value = value;
            }
        }

        public boolean success = true;

        public ParameterResult x;
        public ParameterResult y;
        public ParameterResult z;
        public ParameterResult thickness;
        public ParameterResult includeAngle;
        public ParameterResult plateSideD;

        public IText k;
        public IText d;
        public IText designH;
        public IText bottomH;
        public Dist2PlateSide dist2PlateSide;
        public BelongPlate belongPlate;
        public FillCutValue fillCut;
        public IText longitudinalSlope;
        public PointElement k2XY;
        public IText tangentAngle;

        public List<LineChartData> lineChartData;
    }

    /**
     * Returns null without calculating when enterLogic returns false. quitLogic runs in finally,
     * so it is paired with enterLogic even if actualCalculate throws.
     */
    @WorkerThread
    public Result calculate(IRoadEditor re, Xy2KLogic.Configs configs, Xy2KLogic.Parameters parameters) {
        if (!enterLogic()) {
            return null;
        }
        try {
            return actualCalculate(re, configs, parameters);
        } finally {
            quitLogic();
        }
    }

    /**
     * Public, so calling it directly skips the enterLogic/quitLogic guard that calculate applies.
     */
    @WorkerThread
    public Result actualCalculate(IRoadEditor re, Configs configs, Xy2KLogic.Parameters parameters) {
        IRoad road = re.getRoad();
        final boolean showToast = configs.showToast;
        final boolean isRtk = configs.isRtk;
        final int notNumber = configs.notNumber;
        final int angleNotNumber = configs.angleNotNumber;
        final boolean isCalByMainPlate = configs.isCalByMainPlate;
        final boolean isThemeDark = configs.isThemeDark;
        final int onePointColor = configs.onePointColor;

        // Created before validation so that checkCalEnable can store its error messages in it,
        // even when the method returns early.
        final Xy2KLogic.Result result = new Xy2KLogic.Result();
        // 校验
        if (!checkCalEnable(road, showToast, parameters, result)) {
            result.success = false;
            return result;
        }

        // 输入的数值，单位统一为米（m）
        final String x = ParameterResult.metreString(parameters.x, result.x);
        final String y = ParameterResult.metreString(parameters.y, result.y);
        final String z = ParameterResult.metreString(parameters.z, result.z);
        final String thickness = ParameterResult.metreString(parameters.thickness, result.thickness);
        final String includeAngle = ParameterResult.metreString(parameters.includeAngle, result.includeAngle);

        // Safe to parse only after checkCalEnable has rejected sign-only or dot-only strings.
        // Empty fields are passed through with a zero marker.
        final double measuredX = StringUtil.parse2Double(x);
        final double measuredY = StringUtil.parse2Double(y);
        final double measuredZ = StringUtil.parse2Double(z);
        final double fixedThickness = StringUtil.parse2Double(thickness);

        // includeAngle goes to XY2K as a string. The whole output section runs only if
        // kdPointResult.validate() succeeds; otherwise the else branch at the end reports failure.
        final KDPointResult kdPointResult = re.XY2K(measuredX, measuredY, includeAngle);
        if (kdPointResult.validate()) {
            final KDPoint kdPoint = kdPointResult.kdPoint();
            final double k = kdPoint.getK();
            final double d = kdPoint.getD();

            // 桩号
            result.k = TextFactory.distanceContinueKInMetre2KStringInUser(k, true, re);
            // 偏距
            result.d = TextFactory.distanceFormatDouble2String(d, notNumber);
            // 设计高
            final double designH = re.calVerDesignH(k);
            result.designH = TextFactory.distanceFormatDouble2String(designH, notNumber);

            // 底面桩号
            final double bottomStaking = k + d * Math.cos(Util.dmsStringToRadian(includeAngle));
            final double bottomD = d * Math.sin(Util.dmsStringToRadian(includeAngle));

            final double plateSideH;
            // This condition, main-plate mode with non-zero thickness, is repeated for the plate
            // lookup and the chart. The three places must stay in sync, or the height, the plate
            // and the section drawn will come from different models.
            if (isCalByMainPlate && fixedThickness != 0) {
                // 结构物厚度不为 0，就按照主线高程计算高程
                plateSideH = re.calMainPlateHeight(bottomStaking, bottomD, fixedThickness);
            } else {
                plateSideH = re.calHeight(bottomStaking, bottomD, fixedThickness);
            }

            final Plate plate;
            if (isCalByMainPlate && fixedThickness != 0) {
                // 结构物厚度不为 0，就按照主线高程计算高程
                plate = re.getMainPlate(bottomStaking, bottomD);
                // Sums calWiden over every plate on the side given by the sign of bottomD. It
                // stays 0 when bottomD is exactly 0. It is shown as the main plate's widening, or
                // subtracted from |bottomD| when the point is outside.
                double widen = 0.0;
                if (bottomD < 0) {
                    // 左侧
                    for (int i = 0; i < road.getLeftPlateList().size(); i++) {
                        widen += road.getLeftPlateList().get(i).calWiden(bottomStaking);
                    }
                } else if (bottomD > 0) {
                    // 右侧
                    for (int i = 0; i < road.getRightPlateList().size(); i++) {
                        widen += road.getRightPlateList().get(i).calWiden(bottomStaking);
                    }
                }
                // Inside the main plate the name is the fixed main-plate string rather than
                // plate.getName(), and the widening is the side total, not one plate's value.
                if (plate != null) {
                    // 如果在主线范围之内
                    result.belongPlate = new Result.BelongPlate(false,
                            getString(Rstring.main_plate()),
                            TextFactory.fixedSlopeString(plate.calSuper(bottomStaking), notNumber),
                            TextFactory.distanceFormatDouble2String(widen, notNumber)
                    );
                } else {
                    // 如果在主线范围之外
                    if (bottomD == 0) {
                        result.belongPlate = new Result.BelongPlate(false,
                                getString(Rstring.middle_d()),
                                TextFactory.fixedZeroString(),
                                TextFactory.fixedZeroString()
                        );
                    } else {
                        final double sectionArea;
                        // 测试桩号位于主线范围之外
                        final double newBottomStaking = bottomD > 0 ? bottomD + 0.001 : bottomD - 0.001;
                        final double newPlateSideH = re.calMainPlateHeight(bottomStaking, newBottomStaking, fixedThickness);

                        sectionArea = newPlateSideH - plateSideH;
                        // The width shown is |bottomD| minus the side widening. For example,
                        // bottomD = −12.5 with widening 0.5 gives 12.0.
                        result.belongPlate = new Result.BelongPlate(true,
                                getString(Rstring.out_of_plate()),
                                TextFactory.fixedSlopeString(sectionArea / 0.001d, notNumber),
                                TextFactory.distanceFormatDouble2String(getString(Rstring.out_of_plate()), Math.abs(bottomD) - widen, notNumber)
                        );
                    }
                }
            } else {
                // 结构物厚度为 0 或者不按照主线高程计算
                plate = re.getPlate(bottomStaking, bottomD);
                // Outside main-plate mode, a covering plate reports its own name, superelevation
                // and widening at bottomStaking.
                if (plate != null) {
                    // 在超高范围内
                    result.belongPlate = new Result.BelongPlate(false,
                            plate.getName(),
                            TextFactory.fixedSlopeString(plate.calSuper(bottomStaking), notNumber),
                            TextFactory.distanceFormatDouble2String(plate.calWiden(bottomStaking), notNumber)
                    );
                } else {
                    if (bottomD == 0) {
                        // 在超高范围之外，中平距，超高为 0，加宽为 0
                        result.belongPlate = new Result.BelongPlate(false,
                                getString(Rstring.middle_d()),
                                TextFactory.fixedZeroString(),
                                TextFactory.fixedZeroString()
                        );
                    } else {
                        // 在超高范围之外，测试桩号位于稍微出一点宽度
                        final double sectionArea;
                        // Same 1 mm outward finite difference as the main-plate branch, but using
                        // calHeight so it matches the plateSideH computed above.
                        final double newBottomStaking = bottomD > 0 ? bottomD + 0.001 : bottomD - 0.001;
                        final double newPlateSideH = re.calHeight(bottomStaking, newBottomStaking, fixedThickness);

                        // Widening is summed per side here only for the out-of-plate width,
                        // because no covering plate was found.
                        double widen = 0;
                        if (bottomD < 0) {
                            // 左侧
                            for (int i = 0; i < road.getLeftPlateList().size(); i++) {
                                widen += road.getLeftPlateList().get(i).calWiden(bottomStaking);
                            }
                        } else if (bottomD > 0) {
                            // 右侧
                            for (int i = 0; i < road.getRightPlateList().size(); i++) {
                                widen += road.getRightPlateList().get(i).calWiden(bottomStaking);
                            }
                        }

                        sectionArea = newPlateSideH - plateSideH;
                        result.belongPlate = new Result.BelongPlate(true,
                                getString(Rstring.out_of_plate()),
                                TextFactory.fixedSlopeString(sectionArea / 0.001d, notNumber),
                                TextFactory.distanceFormatDouble2String(getString(Rstring.out_of_plate()), Math.abs(bottomD) - widen, notNumber)
                        );
                    }
                }
            }

            // 中线偏距
            final double plateSideD = parameters.middleStakingOffset.getD(road, bottomStaking);
            result.plateSideD = new ParameterResult(TextFactory.distanceFormatDouble2String(plateSideD));

            // The product is ≥ 0 when both offsets lie on the same side or either is zero. Then
            // the magnitude difference decides the label. For bottomD = 7.2 and plateSideD = 7.5,
            // the result is −0.3, so outside.
            if (plateSideD * bottomD >= 0) {
                // 中线偏距和 d 保持同一个方向
                final double dist2PlateSide = Math.abs(bottomD) - Math.abs(plateSideD);
                result.dist2PlateSide = new Result.Dist2PlateSide(
                        (dist2PlateSide >= 0) ? Move2PlateSide.inside : Move2PlateSide.outside,
                        TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.move_d_inside()), getString(Rstring.move_d_outside()), dist2PlateSide)
                );
            } else {
                // Opposite sides: the signed difference is always labelled inside. For bottomD =
                // −2 and plateSideD = 3, the value is −5.
                final double dist2PlateSide = bottomD - plateSideD;
                result.dist2PlateSide = new Result.Dist2PlateSide(
                        Move2PlateSide.inside,
                        TextFactory.distanceFormatDouble2String(getString(Rstring.move_d_inside()), dist2PlateSide, notNumber, true)
                );
            }

            // 纵坡
            final double longitudinalSlope = re.calLongitudinalSlope(bottomStaking);
            result.bottomH = TextFactory.distanceFormatDouble2String(plateSideH, notNumber);
            // Measured height minus design bottom height. Non-negative means cut, labelled down.
            // For 101.2 − 100.9 = 0.3, the result is cut by 0.3.
            final double fillCutValue = measuredZ - plateSideH;
            final boolean fillCutFlag = fillCutValue >= 0;
            final FillCut fillCut = fillCutFlag ? FillCut.cut : FillCut.fill;
            result.fillCut = new Result.FillCutValue(fillCut,
                    TextFactory.distanceFormatDouble2StringWithUnit(getString(Rstring.down()), getString(Rstring.up()), fillCutValue)
            );
            // In RTK mode the raw signed value is posted on the default EventBus from this worker
            // thread.
            if (isRtk) {
                EventBus.getDefault().post(new UpDownViewEvent(fillCutValue));
            }
            result.longitudinalSlope = TextFactory.fixedSlopeString(longitudinalSlope, notNumber);
            // Locates the point at plateSideD perpendicular (π/2) to the line at bottomStaking.
            // Its Z is then set to plateSideH, the height computed at bottomD.
            final PointElement k2XY = re.continueKInMetre2XY(bottomStaking, plateSideD, Math.PI / 2);
            if (ValidateUtil.validate(k2XY)) {
                k2XY.setZ(plateSideH);
                result.k2XY = k2XY;
                // The tangent angle comes from the projected point's direction angle. A zero is
                // shown when that point fails validation.
                result.tangentAngle = TextFactory.angleFromRadian(k2XY.getDirAngle(), angleNotNumber);
            } else {
                result.tangentAngle = TextFactory.fixedZeroString();
            }

            // region 设置图表信息

            final LineChartData measured = ChartUtil.getOnePointData(
                    bottomD,
                    measuredZ,
                    getString(Rstring.measured_point()),
                    onePointColor, ValueShape.DIAMOND
            );
            // Both single-point series sit at x = bottomD. The design point uses the computed
            // height plateSideH and the measured point uses measuredZ, so their vertical gap
            // equals the fill/cut value.
            final LineChartData design = ChartUtil.getOnePointData(
                    bottomD,
                    plateSideH,
                    getString(Rstring.design_point()),
                    onePointColor, ValueShape.DIAMOND
            );
            ArrayList<LineChartData> lineChartData = new ArrayList<>();

            // Section lines use black by default and white on a dark theme so that they stay
            // visible.
            int color = Color.BLACK;
            if (isThemeDark) {
                color = Color.WHITE;
            }
            // List order is: the optional thickness section (main-plate or normal), then the plain
            // cross section, then the design point, then the measured point. With zero thickness,
            // only three entries are added.
            if (isCalByMainPlate && fixedThickness != 0) {
                lineChartData.add(RoadEditorHelloChartUtils.getMainPlateSectionChartData(
                        re,
                        bottomStaking,
                        fixedThickness,
                        color
                ));
            } else if (fixedThickness != 0) {
                lineChartData.add(RoadEditorHelloChartUtils.getCrossSectionChartData(
                        re,
                        bottomStaking,
                        fixedThickness,
                        color
                ));
            }
            lineChartData.add(RoadEditorHelloChartUtils.getCrossSectionChartData(
                    re,
                    bottomStaking,
                    color
            ));
            lineChartData.add(design);
            lineChartData.add(measured);
            result.lineChartData = lineChartData;
            // endregion
        } else {
            // A failed XY2K result shows a toast regardless of showToast, and leaves every output
            // field null.
            result.success = false;
            ToastUtils.showShort(Rstring.xy2k_fail());
        }
        return result;
    }

    // false when the calculation cannot run
    private boolean checkCalEnable(IRoad road, boolean showToast, Xy2KLogic.Parameters parameters, Xy2KLogic.Result result) {
        // Road-structure checks run only when showToast is set. JD mode needs at least two JD
        // entries, the first of which is a begin point. Otherwise the horizontal list must be
        // non-empty.
        if (showToast) {
            // 检查 road 信息是否正确
            if (road.isUseJD()) {
                if (road.getJdHorList().size() < 2) {
                    ToastUtils.showShort(Rstring.jd_list_can_not_less_two_element());
                    return false;
                }
                if (!road.getJdHorList().get(0).isBeginPoint()) {
                    ToastUtils.showShort(Rstring.jd_list_must_begin_with_begin_point());
                    return false;
                }
            } else if (road.getHorList().isEmpty()) {
                ToastUtils.showShort(Rstring.hor_list_can_not_be_empty());
                return false;
            }
            // Vertical-list problems only show a toast; they do not return false, so calculation
            // continues.
            if (road.getVerList().isEmpty()) {
                ToastUtils.showShort(Rstring.ver_list_can_not_empty());
            } else if (road.getVerList().size() < 2) {
                ToastUtils.showShort(Rstring.ver_list_can_not_less_two_element());
            }
        }

        final String x = parameters.x;
        final String y = parameters.y;
        final String z = parameters.z;
        // Only when all three coordinates are empty is each marked with the empty-input message.
        // When some are empty, each empty one gets a zero marker and validation goes on.
        if ("".equals(x) && "".equals(y) && "".equals(z)) {
            String error = getString(Rstring.input_can_not_empty());
            result.x = new ParameterResult(error);
            result.y = new ParameterResult(error);
            result.z = new ParameterResult(error);
            return false;
        } else {
            // isInValidate rejects only sign-only or dot-only strings. Any other text passes this
            // step unchanged.
            if (isInValidate(x,
                    () -> result.x = new ParameterResult(TextFactory.fixedZeroString()),
                    () -> result.x = new ParameterResult(getString(Rstring.input_illegal()))
            )) return false;
            if (isInValidate(y,
                    () -> result.y = new ParameterResult(TextFactory.fixedZeroString()),
                    () -> result.y = new ParameterResult(getString(Rstring.input_illegal()))
            )) return false;
            if (isInValidate(z,
                    () -> result.z = new ParameterResult(TextFactory.fixedZeroString()),
                    () -> result.z = new ParameterResult(getString(Rstring.input_illegal()))
            )) return false;
        }

        // 校验夹角
        String includeAngle = parameters.includeAngle;
        // An empty angle is shown as 90. Otherwise the angle is parsed as a plain double.
        if ("".equals(includeAngle)) {
            result.includeAngle = new ParameterResult(TextFactory.fixedIntString(90));
        } else {
            final double angle;
            try {
                angle = Double.parseDouble(includeAngle);
            } catch (NumberFormatException e) {
                result.includeAngle = new ParameterResult(getString(Rstring.input_illegal()));
                return false;
            }
            // Only values above 180 are rejected here; exactly 180 is accepted.
            if (angle > 180) {
                result.includeAngle = new ParameterResult(getString(Rstring.included_angle_must_smaller_than_180()));
                return false;
            }
        }

        // 校验厚度
        String thickness = parameters.thickness;
        // Thickness follows the same rule as the coordinates: empty becomes a zero marker, and
        // sign-only or dot-only strings fail.
        if (isInValidate(thickness,
                () -> result.thickness = new ParameterResult(TextFactory.fixedZeroString()),
                () -> result.thickness = new ParameterResult(getString(Rstring.input_illegal()))
        )) return false;

        // 检验中线偏距
        if (parameters.middleStakingOffset.isManual) {
            // The custom offset is validated only in manual mode. Otherwise getD supplies the
            // value later.
            String plateSide = parameters.middleStakingOffset.customOffset;
            // 手动
            if (isInValidate(plateSide,
                    () -> result.plateSideD = new ParameterResult(TextFactory.fixedZeroString()),
                    () -> result.plateSideD = new ParameterResult(getString(Rstring.input_illegal()))
            )) return false;
        }
        // Reaching here means every check passed. Fields left empty carry zero markers in result.
        return true;
    }

    /**
     * Returns true only for "-", "-.", ".", "+." or "+", after recording the illegal-input
     * message. Empty input records a zero marker and returns false. Any other string, such as
     * "12.5", returns false without touching result.
     */
    private static boolean isInValidate(String valueString, Runnable set0, Runnable setInputIllegal) {
        if ("".equals(valueString)) {
            set0.run();
        } else if ("-".equals(valueString)
                || "-.".equals(valueString)
                || ".".equals(valueString)
                || "+.".equals(valueString)
                || "+".equals(valueString)) {
            setInputIllegal.run();
            return true;
        }
        return false;
    }

}
