/*
 * Turns one measured survey position into stakeout guidance, either against a single design target
 * or against a temporary road line, in plan or in cross-section. calculate wraps the work in
 * BaseLogic's enterLogic/quitLogic and formats the measured coordinates. It then dispatches on
 * Configs.mode to onTopView or onSectionalView. Each branch clears and redraws marks through
 * ICadHandler, then fills a Result with distance, an optional zoom window, signed move hints in
 * the configured style and a cut/fill height. When both ucsTarget and tempRoad are supplied,
 * ucsTarget wins. The tempRoad path instead works from the foot point of the measured position on
 * that line.
 */
package com.solravo.logic;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import base.Rstring;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.JDEndPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.KDPointResult;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.coordlib.model.Coordinate;
import com.solravo.logic.bean.MoveValue;
import com.solravo.road.IRoadEditor;
import com.solravo.road.move.MoveForeBack;
import com.solravo.road.move.MoveK;
import com.solravo.road.move.MoveLeftRight;
import com.solravo.road.move.MoveSouthNorth;
import com.solravo.road.move.MoveWestEast;
import com.solravo.road.move.UpDown;
import com.solravo.utils.IProvider;
import com.solravo.utils.PointUtils;
import com.solravo.utils.Util;

/**
 * The target-dependent part of each calculation runs inside synchronized (this), so two calculate
 * calls on the same instance cannot interleave their clear-then-draw sequences on the CAD handler.
 */
public class CadStakingLogic extends BaseLogic {
    /**
     * These three values are what Configs.cadStakingMoveMethod is compared against in the top-view
     * switch. There is no default case, so any other value leaves every horizontal move pair in
     * Result null. Only upDownMove and the distance are still filled.
     */
    public static final int MOVE_TYPE_WENS = 0;
    public static final int MOVE_TYPE_FBLR = 1;
    public static final int MOVE_TYPE_KD = 2;

    /**
     * actualCalculate sends TopView to onTopView; every other value, including SectionalView, goes
     * to onSectionalView.
     */
    @Keep
    public enum Mode {
        TopView,
        SectionalView,
    }

    /**
     * Immutable settings read on every calculate call: notNumber controls decimals of the target
     * distance and of the west/east and south/north text in the target branch, and angleNotNumber
     * controls decimals of azimuthAngle.
     */
    @Keep
    public static class Configs {
        public final Mode mode;
        public final int notNumber;
        public final int angleNotNumber;
        public final boolean isMoveToMyLocation;
        public final int cadStakingMoveMethod;

        /**
         * @param mode                   提供为兼容平面图和断面图两种模型
         * @param notNumber              数字显示小数点后位数
         * @param angleNotNumber         角度显示小数点后位数
         * @param isMoveToMyLocation     是否为移动到我的位置
         * @param cadStakingMoveMethod   前后左右偏移模式\东西南北偏移模式\K、D偏移模式，CadStakingLogic.MOVE_TYPE_...
         */
        public Configs(Mode mode, int notNumber, int angleNotNumber,
                       boolean isMoveToMyLocation, int cadStakingMoveMethod) {
            this.mode = mode;
            this.notNumber = notNumber;
            this.angleNotNumber = angleNotNumber;
            this.isMoveToMyLocation = isMoveToMyLocation;
            this.cadStakingMoveMethod = cadStakingMoveMethod;
        }

        /**
         * Convenience constructor that fixes the mode to TopView, so callers of this overload
         * always take the plan branch.
         */
        public Configs(int notNumber, int angleNotNumber,
                       boolean isMoveToMyLocation, int cadStakingMoveMethod) {
            mode = Mode.TopView;
            this.notNumber = notNumber;
            this.angleNotNumber = angleNotNumber;
            this.isMoveToMyLocation = isMoveToMyLocation;
            this.cadStakingMoveMethod = cadStakingMoveMethod;
        }
    }

    /**
     * Per-call inputs. coordinate is dereferenced unconditionally in actualCalculate and must not
     * be null. station and angleDifference are read only when isTS is true. designKInSectionalView
     * and adjustOffset matter only in sectional mode.
     */
    @Keep
    public static class Parameter {
        public final ICadHandler cadHandler;
        public final boolean isAsyncRunning;
        public final Coordinate coordinate;
        /**
         * In top view the code builds new BasePoint(ucsTarget.getY(), ucsTarget.getX()), so this
         * coordinate's axes are the swap of BasePoint's. In sectional view its X is the lateral
         * offset and its Y the height relative to the design level.
         */
        public final Coordinate ucsTarget;
        public final boolean isTS;
        public final Coordinate station;
        /**
         * Added to the station-to-target direction before angleFromRadian formats it, so it must
         * be in the same angular unit as PointUtils.getDirectionDegrees' return value. The code
         * treats that value as radians, converting it with Math.toDegrees elsewhere.
         */
        public final double angleDifference;
        public final Road tempRoad;
        // for sectional view parameter
        public final double designKInSectionalView;// 仅断面图使用，到当前断面的设计里程，不是真的里程
        public final AdjustOffset adjustOffset;// 仅断面图使用，调整放样

        /**
         * Shorthand for plan use: sectional-only fields become 0.0 and null, which onSectionalView
         * reads as design K 0 and no adjustment offset.
         */
        public Parameter(ICadHandler cadHandler, boolean isAsyncRunning,
                         Coordinate coordinate, Coordinate ucsTarget,
                         boolean isTS, Coordinate station, double angleDifference, Road tempRoad) {
            this(cadHandler, isAsyncRunning,
                    coordinate, ucsTarget,
                    isTS, station, angleDifference, tempRoad,
                    0.0d, null);
        }

        public Parameter(ICadHandler cadHandler,
                         boolean isAsyncRunning,
                         Coordinate coordinate,
                         Coordinate ucsTarget,
                         boolean isTS,
                         Coordinate station,
                         double angleDifference,
                         Road tempRoad,
                         double designKInSectionalView,
                         AdjustOffset adjustOffset) {

            this.cadHandler = cadHandler;
            this.isAsyncRunning = isAsyncRunning;
            this.coordinate = coordinate;
            this.ucsTarget = ucsTarget;
            this.isTS = isTS;
            this.station = station;
            this.angleDifference = angleDifference;
            this.tempRoad = tempRoad;
            this.designKInSectionalView = designKInSectionalView;
            this.adjustOffset = adjustOffset;
        }
    }

    /**
     * Mutable output. A branch that returns early leaves later fields at null/false. For example,
     * an asyncRunning call returns with only measuredData set.
     */
    @Keep
    public static class Result {
        public MeasuredData measuredData;
        /**
         * Degrees from the measured point toward the target, or toward the foot point for a temp
         * road; never set in sectional mode.
         */
        public Double targetAzimuth;
        /**
         * Filled only when isMoveToMyLocation is on and the distance exceeds 5. The window spans
         * 1.5 times the distance on each side of the target in UCS, so a 10 m distance gives a 30
         * by 30 square around it before conversion to WCS.
         */
        public Rect zoomW;
        public IText distance;
        // 东西南北
        public MoveValue<MoveWestEast> westEastMove;
        public MoveValue<MoveSouthNorth> southNorthMove;
        // 前后左右
        public MoveValue<MoveForeBack> foreBackMove;
        public MoveValue<MoveLeftRight> leftRightMove;
        // KD
        public MoveValue<MoveK> kMove;
        public MoveValue<MoveLeftRight> dMove;
        // 上下填挖不变
        public MoveValue<UpDown> upDownMove;
        // angle, formatted
        public IText azimuthAngle;
        // 记录按钮可用，外部进行设置，false表示不处理记录按钮的可用状态，true表示记录可点击
        public boolean recordButtonEnableChanged;
        /**
         * Set only in the two tempRoad branches; describes the foot point's distance from the line
         * start, to the line end, and its perpendicular offset.
         */
        public FootTargetOnCadLine footTargetOnCadLine;
        // for sectional view result
        @Nullable
        public AdjustedTargetCoordinator adjustedTargetCoordinator;
    }

    /**
     * Built for every call before the mode dispatch, using the default-precision distance
     * formatter rather than Configs.notNumber.
     */
    @Keep
    public static class MeasuredData {
        public final BasePoint measured;
        public final IText measuredX;
        public final IText measuredY;
        public final IText measuredZ;

        public MeasuredData(BasePoint measured,
                            IText measuredX, IText measuredY, IText measuredZ) {
            this.measured = measured;
            this.measuredX = measuredX;
            this.measuredY = measuredY;
            this.measuredZ = measuredZ;
        }
    }

    /**
     * Corners come from ucsToWcs of the UCS points shifted by minus and plus 1.5 times the
     * distance, taking index 0 and 1 of each converted array.
     */
    @Keep
    public static class Rect {
        public final double lbX, lbY, rtX, rtY;

        public Rect(double lbX, double lbY, double rtX, double rtY) {
            this.lbX = lbX;
            this.lbY = lbY;
            this.rtX = rtX;
            this.rtY = rtY;
        }
    }

    /**
     * Callback into the drawing layer. Calculation branches clear marks before drawing, so each
     * call shows at most one fresh measured mark and one fresh target mark.
     */
    @Keep
    public interface ICadHandler {
        void clearTargetMarks();

        void clearMeasuredMarks();

        // 绘制wcs坐标系下标记
        void drawTargetImageMark(double x, double y);

        void drawMeasuredImageMark(double x, double y);

        /**
         * Callers read only elements 0 and 1 of the returned array, so it must hold at least two
         * values.
         */
        double[] ucsToWcs(double x, double y, double z);

        Coordinate ucsToWcs(Coordinate c);

    }

    /**
     * Created only with isLine set to true and the foot_point resource string as name. The three
     * ITexts carry literal Chinese labels for start distance, end distance and perpendicular
     * distance.
     */
    @Keep
    public static class FootTargetOnCadLine {
        public final boolean isLine;
        // always "foot point"
        public final String name;
        public final IText targetX;
        public final IText targetY;
        public final IText targetZ;

        public FootTargetOnCadLine(boolean isLine, String name,
                                   IText targetX, IText targetY, IText targetZ) {
            this.isLine = isLine;
            this.name = name;
            this.targetX = targetX;
            this.targetY = targetY;
            this.targetZ = targetZ;
        }
    }

    // for sectional result
    @Keep
    public static class AdjustedTargetCoordinator {
        // string is of DOT_AUTO format
        public final String xString, yString, zString;

        /**
         * Populated only in the sectional target branch when adjustOffset is non-null, from the
         * adjusted plan X/Y and design height plus vertical offset.
         */
        public AdjustedTargetCoordinator(@NonNull String xString,
                                         @NonNull String yString,
                                         @NonNull String zString) {
            this.xString = xString;
            this.yString = yString;
            this.zString = zString;
        }
    }

    /**
     * Sectional-view adjustment: k is added to designKInSectionalView, d to the target's lateral X
     * and h to its vertical Y. A null AdjustOffset is treated as all three being zero.
     */
    @Keep
    public static class AdjustOffset {
        public final double k;
        //左>0
        public final double d;
        public final double h;

        public AdjustOffset(double k, double d, double h) {
            this.k = k;
            this.d = d;
            this.h = h;
        }
    }

    /**
     * Passes the context provider unchanged to BaseLogic.
     */
    public CadStakingLogic(@NonNull IProvider<Context> context) {
        super(context);
    }

    /**
     * Returns null when enterLogic() refuses entry, so a null Result means no computation ran, not
     * an empty one. Otherwise the result of actualCalculate is returned after quitLogic.
     */
    @WorkerThread
    @Nullable
    public Result calculate(IRoadEditor re, @NonNull Configs configs, Parameter parameter) {
        if (!enterLogic()) return null;
        Result result = actualCalculate(re, configs, parameter);
        quitLogic();
        return result;
    }

    /**
     * Measured data is formatted before dispatch so even the earliest returns in either view still
     * report the measured X, Y and Z.
     */
    @WorkerThread
    private Result actualCalculate(@NonNull IRoadEditor re, Configs configs, Parameter parameter) {
        Result result = new Result();
        BasePoint measured = PointUtils.toBasePoint(parameter.coordinate);
        result.measuredData = new MeasuredData(measured,
                TextFactory.distanceFormatDouble2String(parameter.coordinate.getX()),
                TextFactory.distanceFormatDouble2String(parameter.coordinate.getY()),
                TextFactory.distanceFormatDouble2String(parameter.coordinate.getZ()));
        if (configs.mode == Mode.TopView) {
            return onTopView(re, configs, parameter, measured, result);
        } else {
            return onSectionalView(re, configs, parameter, measured, result);
        }
    }

    /**
     * Plan-view stakeout. It always redraws the measured mark and then computes guidance against
     * ucsTarget or, failing that, against the perpendicular foot on tempRoad. With neither present
     * only the measured mark is drawn.
     */
    @WorkerThread
    private Result onTopView(@NonNull IRoadEditor re,Configs configs,Parameter parameter,BasePoint measured,Result result) {
        ICadHandler cadHandler = parameter.cadHandler;
        // Clearing happens before the async check, so an asyncRunning call removes the old
        // measured mark without drawing a new one.
        cadHandler.clearMeasuredMarks();
        if (parameter.isAsyncRunning) return result;
        // Arguments go in as (Y, X, Z) of the BasePoint, undoing the same axis swap used when
        // building target points below.
        double[] arr = cadHandler.ucsToWcs(measured.getY(), measured.getX(), measured.getZ());
        cadHandler.drawMeasuredImageMark(arr[0], arr[1]);

        // A non-null design target takes priority; tempRoad is consulted only when ucsTarget is
        // null.
        Coordinate ucsTarget = parameter.ucsTarget;
        // 根据存在设计点还是临时线路，算统计入口
        if (ucsTarget != null) {
            synchronized (this) {
                // Horizontal distance only; Z is ignored here and handled separately as cut/fill
                // height.
                double distance = PointUtils.getDistance2D(new BasePoint(ucsTarget.getY(),ucsTarget.getX()), measured);
                result.targetAzimuth = Math.toDegrees(PointUtils.getDirectionDegrees(measured, new BasePoint(ucsTarget.getY(),ucsTarget.getX())));

                // 缩放坐标系（模型空间）至覆盖距离空间
                if (configs.isMoveToMyLocation && distance > 5.0d) {
                    // The zoom box is centred on the target in UCS order (X, Y), not on the
                    // measured point.
                    double[] LB = cadHandler.ucsToWcs(ucsTarget.getX() - distance * 1.5d, ucsTarget.getY() - distance * 1.5d, 0.0d);
                    double[] RT = cadHandler.ucsToWcs(ucsTarget.getX() + distance * 1.5d, ucsTarget.getY() + distance * 1.5d, 0.0d);
                    result.zoomW = new Rect(LB[0], LB[1], RT[0], RT[1]);
                }

                // move start
                result.distance = TextFactory.distanceFormatDouble2String(distance, configs.notNumber);
                double deltaValue;
                switch (configs.cadStakingMoveMethod) {
                    case MOVE_TYPE_WENS:
                        MoveWestEast moveWestEast;
                        // Sign decides the hint: measured Y 105.0 against target X 100.0 gives
                        // +5.0 and MoveWestEast.west, while zero or a negative value gives east.
                        // The formatter gets both labels and the signed value.
                        deltaValue = measured.getY() - ucsTarget.getX();
                        if (deltaValue > 0.0d)
                            moveWestEast = MoveWestEast.west;
                        else
                            moveWestEast = MoveWestEast.east;
                        result.westEastMove = new MoveValue<>(
                                moveWestEast,
                                TextFactory.distanceFormatDouble2String(
                                        getString(Rstring.west()), getString(Rstring.east()),
                                        measured.getY() - ucsTarget.getX(), configs.notNumber));

                        MoveSouthNorth moveSouthNorth;
                        // Same rule on the other axis: a positive difference chooses south, zero
                        // or negative chooses north.
                        deltaValue = measured.getX() - ucsTarget.getY();
                        if (deltaValue > 0.0d)
                            moveSouthNorth = MoveSouthNorth.south;
                        else
                            moveSouthNorth = MoveSouthNorth.north;
                        result.southNorthMove = new MoveValue<>(
                                moveSouthNorth,
                                TextFactory.distanceFormatDouble2String(
                                        getString(Rstring.south()), getString(Rstring.north()),
                                        measured.getX() - ucsTarget.getY(), configs.notNumber));
                        break;
                    case MOVE_TYPE_FBLR:
                        // get by ts
                        if (parameter.isTS) {
                            // Util.moveDistance takes the station, the target and the measured
                            // point. Its X component is read as fore/back and its Y component as
                            // right/left. Without isTS nothing is written, so the FBLR fields stay
                            // null.
                            BasePoint moveDistance = Util.moveDistance(PointUtils.toBasePoint(parameter.station),
                                    new BasePoint(ucsTarget.getY(),ucsTarget.getX()), measured);
                            MoveForeBack moveForeBack;
                            deltaValue = moveDistance.getX();
                            // Zero counts as fore here, and zero on the Y component below counts
                            // as right.
                            if (deltaValue >= 0.0d)
                                moveForeBack = MoveForeBack.fore;
                            else
                                moveForeBack = MoveForeBack.back;
                            result.foreBackMove = new MoveValue<>(
                                    moveForeBack,
                                    TextFactory.distanceFormatDouble2StringWithUnit(
                                            getString(Rstring.move_fore()), getString(Rstring.move_back()),
                                            moveDistance.getX()));

                            MoveLeftRight moveLeftRight;
                            deltaValue = moveDistance.getY();
                            if (deltaValue >= 0.0d)
                                moveLeftRight = MoveLeftRight.right;
                            else
                                moveLeftRight = MoveLeftRight.left;
                            result.leftRightMove = new MoveValue<>(
                                    moveLeftRight,
                                    TextFactory.distanceFormatDouble2StringWithUnit(
                                            getString(Rstring.move_right()), getString(Rstring.move_left()),
                                            moveDistance.getY()));
                        }

                        break;
                    case MOVE_TYPE_KD:
                        // The target goes back to BasePoint order (Y then X) before XY2K, while
                        // measured is already in that order.
                        KDPointResult targetKdpResult = re.XY2K(ucsTarget.getY(), ucsTarget.getX(), "90");
                        KDPointResult measuredKdpResult = re.XY2K(measured.getX(), measured.getY(), "90");

                        // Both projections must validate. Otherwise both K and D hints become
                        // invalidate with the k_out_of_range text, and the code goes on to compute
                        // height.
                        if (!targetKdpResult.validate() || !measuredKdpResult.validate()) {
                            result.kMove = new MoveValue<>(MoveK.invalidate, TextFactory.distanceNewInstanceWithConstant(0.0d, getString(Rstring.k_out_of_range())));
                            result.dMove = new MoveValue<>(MoveLeftRight.invalidate, TextFactory.distanceNewInstanceWithConstant(0.0d,  getString(Rstring.k_out_of_range())));
                            break;
                        }
                        KDPoint measuredKdp = measuredKdpResult.kdPoint();
                        KDPoint targetKdp = targetKdpResult.kdPoint();

                        // Measured K 120.0 against target K 125.5 gives -5.5 and MoveK.big, while
                        // zero or positive gives MoveK.small.
                        deltaValue = measuredKdp.getK() - targetKdp.getK();
                        MoveK kMove;
                        if (deltaValue >= 0.0d)
                            kMove = MoveK.small;
                        else kMove = MoveK.big;
                        result.kMove = new MoveValue<>(
                                kMove,
                                TextFactory.distanceFormatDouble2StringWithUnit(
                                        getString(Rstring.move_k_smaller()), getString(Rstring.move_k_bigger()),
                                        deltaValue));

                        // Measured D 2.0 against target D -1.0 gives +3.0 and MoveLeftRight.left;
                        // zero also maps to left in this branch.
                        deltaValue = measuredKdp.getD() - targetKdp.getD();
                        MoveLeftRight dMove;
                        if (deltaValue >= 0.0d) {
                            dMove = MoveLeftRight.left;
                        } else {
                            dMove = MoveLeftRight.right;
                        }
                        result.dMove = new MoveValue<>(
                                dMove,
                                TextFactory.distanceFormatDouble2StringWithUnit(
                                        getString(Rstring.move_d_left()), getString(Rstring.move_d_right()),
                                        deltaValue));
                        break;
                }

                // up & down
                // "上填下挖正负之分"
                double height = measured.getZ() - ucsTarget.getZ();
                UpDown upDown;
                if (height > 0.0d) upDown = UpDown.down;
                else upDown = UpDown.up;
                result.upDownMove = new MoveValue<>(
                        upDown,
                        TextFactory.distanceFormatDouble2StringWithUnit(
                                getString(Rstring.down_dig()), getString(Rstring.up_fill()), height));

                // angle
                if (parameter.isTS) {
                    BasePoint bp = new BasePoint(ucsTarget.getY(),ucsTarget.getX());
                    double station_angle = PointUtils.getDirectionDegrees(PointUtils.toBasePoint(parameter.station), bp);
                    double angleDifference = parameter.angleDifference;
                    result.azimuthAngle = TextFactory.angleFromRadian(station_angle+angleDifference, configs.angleNotNumber);
                } else {
                    result.azimuthAngle = null;
                }
                // Tells the caller to enable recording. Every early return leaves this false,
                // meaning the caller should not change the button state.
                result.recordButtonEnableChanged = true;
            }
        } else if (parameter.tempRoad != null) {
            // 如果是临时线路
            Road tempRoad = parameter.tempRoad;
            // Target marks are cleared first so a foot mark from an earlier call does not remain
            // if the projection fails and the method returns before redrawing.
            synchronized (this) {
                // clear original targetImageMark
                cadHandler.clearTargetMarks();

                // A fresh RoadEditor is built from tempRoad on every call. K and D here are
                // measured along the temporary line, not the main road.
                RoadEditor tempRoadEditor = new RoadEditor(tempRoad);
                KDPointResult kdpResult = tempRoadEditor.XY2K(measured.getX(), measured.getY(), "90");
                // A measured point outside the line's range ends the call with only measuredData
                // and the measured mark.
                if (!kdpResult.validate()) return result;
                KDPoint kdp = kdpResult.kdPoint();
                // The absolute perpendicular offset serves as the distance; it drives the zoom
                // test and the distance text.
                double distance = Math.abs(kdp.getD());

                // Continuing at the projected K with zero offset gives the foot point on the line
                // itself, and calHeight supplies its design height.
                PointElement footPointElement = tempRoadEditor.continueKInMetre2XY(kdp.getK(), 0.0d, Math.PI / 2.0d);
                double verHeight = tempRoadEditor.calHeight(kdp.getK(), 0.0d);
                // The foot is swapped back into UCS order (Y, X) before ucsToWcs and the zoom
                // window use it.
                Coordinate ucsFoot = new Coordinate(footPointElement.getY(), footPointElement.getX(), verHeight);
                Coordinate wcsFoot = cadHandler.ucsToWcs(ucsFoot);

                double m2t_direction = PointUtils.getDirectionDegrees(measured, footPointElement);
                result.targetAzimuth = Math.toDegrees(m2t_direction);
                // 绘制垂足点标识
                cadHandler.drawTargetImageMark(wcsFoot.getX(), wcsFoot.getY());

                // 缩放坐标系（模型空间）至覆盖距离空间
                if (configs.isMoveToMyLocation && distance > 5.0d) {
                    double[] LB = cadHandler.ucsToWcs(ucsFoot.getX() - distance * 1.5d, ucsFoot.getY() - distance * 1.5d, 0.0d);
                    double[] RT = cadHandler.ucsToWcs(ucsFoot.getX() + distance * 1.5d, ucsFoot.getY() + distance * 1.5d, 0.0d);
                    result.zoomW = new Rect(LB[0], LB[1], RT[0], RT[1]);
                }

                // move start
                double distance_start = kdp.getK();
                // End K is the last JD entry's K when that entry is an end point, or the last
                // horizontal element's end K. An empty list leaves 0.0, which makes distance_end
                // negative. With endK 500.0 and foot K 120.0, distance_end is 380.0.
                double endK = 0.0;
                if (tempRoad.isUseJD()) {
                    if (!tempRoad.getJdHorList().isEmpty()
                            && tempRoad.getJdHorList().get(tempRoad.getJdHorList().size()-1).isEndPoint()) {
                        JDEndPoint jdEndPoint = JDEndPoint.dynamic_cast(tempRoad.getJdHorList().get(tempRoad.getJdHorList().size() - 1));
                        endK = jdEndPoint.getK();
                    }
                } else {
                    if (tempRoad.getHorList().size() != 0)
                        endK = tempRoad.getHorList().get(tempRoad.getHorList().size() - 1).getEndPoint().getK();
                }
                double distance_end = endK - kdp.getK();// 正数
                result.footTargetOnCadLine = new FootTargetOnCadLine(true,
                        getString(Rstring.foot_point()),
                        TextFactory.distanceFormatDouble2String("距起点", distance_start),
                        TextFactory.distanceFormatDouble2String("距终点", distance_end),
                        TextFactory.distanceFormatDouble2String("垂距", kdp.getD()));
                result.distance = TextFactory.distanceFormatDouble2String(distance, configs.notNumber);
                double deltaValue;
                switch (configs.cadStakingMoveMethod) {
                    case MOVE_TYPE_WENS:
                        MoveWestEast moveWestEast;
                        // ucsFoot.getX() equals footPointElement.getY(), so the sign tested here
                        // and the value formatted below come from the same difference. The same
                        // holds for the south/north pair.
                        deltaValue = measured.getY() - ucsFoot.getX();
                        if (deltaValue > 0.0d)
                            moveWestEast = MoveWestEast.west;
                        else
                            moveWestEast = MoveWestEast.east;
                        result.westEastMove = new MoveValue<>(
                                moveWestEast,
                                TextFactory.distanceFormatDouble2String(
                                        getString(Rstring.west()), getString(Rstring.east()),
                                        measured.getY() - footPointElement.getY()));

                        MoveSouthNorth moveSouthNorth;
                        deltaValue = measured.getX() - ucsFoot.getY();
                        if (deltaValue > 0.0d)
                            moveSouthNorth = MoveSouthNorth.south;
                        else moveSouthNorth = MoveSouthNorth.north;
                        result.southNorthMove = new MoveValue<>(
                                moveSouthNorth,
                                TextFactory.distanceFormatDouble2String(
                                        getString(Rstring.south()), getString(Rstring.north()),
                                        measured.getX() - footPointElement.getX()));
                        break;
                    case MOVE_TYPE_FBLR:
                        if (parameter.isTS) {
                            // Same fore/back and left/right decomposition as the target branch,
                            // with the foot point standing in for the target.
                            BasePoint moveDistance = Util.moveDistance(PointUtils.toBasePoint(parameter.station),
                                    footPointElement,
                                    measured);
                            MoveForeBack moveForeBack;
                            deltaValue = moveDistance.getX();
                            if (deltaValue >= 0.0d)
                                moveForeBack = MoveForeBack.fore;
                            else
                                moveForeBack = MoveForeBack.back;
                            result.foreBackMove = new MoveValue<>(
                                    moveForeBack,
                                    TextFactory.distanceFormatDouble2StringWithUnit(
                                            getString(Rstring.move_fore()), getString(Rstring.move_back()), deltaValue));

                            MoveLeftRight moveLeftRight;
                            deltaValue = moveDistance.getY();
                            if (deltaValue >= 0.0d)
                                moveLeftRight = MoveLeftRight.right;
                            else
                                moveLeftRight = MoveLeftRight.left;
                            result.leftRightMove = new MoveValue<>(
                                    moveLeftRight,
                                    TextFactory.distanceFormatDouble2StringWithUnit(
                                            getString(Rstring.move_right()), getString(Rstring.move_left()), deltaValue));
                        }

                        break;
                    case MOVE_TYPE_KD:
                        // PointElement is already in BasePoint order, so the foot goes to XY2K
                        // without swapping axes.
                        KDPointResult footKdpResult = re.XY2K(footPointElement.getX(), footPointElement.getY(), "90");
                        KDPointResult measuredKdpResult = re.XY2K(measured.getX(), measured.getY(), "90");

                        if (!footKdpResult.validate() || !measuredKdpResult.validate()) {
                            result.kMove = new MoveValue<>(MoveK.invalidate, TextFactory.distanceNewInstanceWithConstant(0.0d, getString(Rstring.k_out_of_range())));
                            result.dMove = new MoveValue<>(MoveLeftRight.invalidate, TextFactory.distanceNewInstanceWithConstant(0.0d, getString(Rstring.k_out_of_range())));
                            break;
                        }

                        KDPoint footKdp = footKdpResult.kdPoint();
                        KDPoint measuredKdp = measuredKdpResult.kdPoint();

                        // Example: measured K 80.0 against foot K 82.0 gives -2.0, so MoveK.big.
                        deltaValue = measuredKdp.getK() - footKdp.getK();
                        MoveK kMove;
                        if (deltaValue >= 0.0d)
                            kMove = MoveK.small;
                        else kMove = MoveK.big;
                        result.kMove = new MoveValue<>(
                                kMove,
                                TextFactory.distanceFormatDouble2StringWithUnit(
                                        getString(Rstring.move_k_smaller()), getString(Rstring.move_k_bigger()),
                                        deltaValue));

                        deltaValue = measuredKdp.getD() - footKdp.getD();
                        MoveLeftRight dMove;
                        // Strictly positive chooses left here, so an exact zero difference reports
                        // right.
                        if (deltaValue > 0.0d)
                            dMove = MoveLeftRight.left;
                        else
                            dMove = MoveLeftRight.right;
                        result.dMove = new MoveValue<>(
                                dMove,
                                TextFactory.distanceFormatDouble2StringWithUnit(
                                        getString(Rstring.move_d_left()), getString(Rstring.move_d_right()), deltaValue));
                        break;
                }

                // up & down
                // "上填下挖正负之分"
                double height = measured.getZ() - ucsFoot.getZ();
                UpDown upDown;
                if (height > 0.0d) upDown = UpDown.down;
                else upDown = UpDown.up;
                result.upDownMove = new MoveValue<>(
                        upDown,
                        TextFactory.distanceFormatDouble2StringWithUnit(
                                getString(Rstring.down_dig()), getString(Rstring.up_fill()), height));
                result.recordButtonEnableChanged = true;
            }
        }
        return result;
    }

    /**
     * Cross-section stakeout. The measured point is projected onto the main road to get a section
     * point: lateral D as X, and height above the design level at its K as Y. The target or
     * temp-road foot is then compared with it in that frame. Plan coordinates are still used for
     * the 3D distance.
     */
    @WorkerThread
    private Result onSectionalView(@NonNull IRoadEditor re,Configs configs,Parameter parameter,BasePoint measured,Result result) {
        ICadHandler cadHandler = parameter.cadHandler;
        cadHandler.clearMeasuredMarks();

        // As in plan view, the measured mark is cleared but not redrawn while asyncRunning.
        if (parameter.isAsyncRunning) return result;

        // draw measured position whether targetCoordinate is valid
        KDPointResult measuredKdpResult = re.XY2K(measured.getX(), measured.getY(),"90");
        if (!measuredKdpResult.validate()) {
            return result;
        }
        KDPoint measuredKd = measuredKdpResult.kdPoint();
        double measuredDesignH = re.calHeight(measuredKd.getK(), 0.0);
        // Measured Z 102.5 with design height 100.0 at its K, and D -3.2, gives the section point
        // (-3.2, 2.5).
        BasePoint measuredUcsInSectionalView = new BasePoint(measuredKd.getD(), measured.getZ() - measuredDesignH, 0.0);
        double[] arr = cadHandler.ucsToWcs(measuredUcsInSectionalView.getX(),
                measuredUcsInSectionalView.getY(),
                measuredUcsInSectionalView.getZ());
        cadHandler.drawMeasuredImageMark(arr[0], arr[1]);

        //调整放样
        double kOffset = parameter.adjustOffset == null ? 0.0 : parameter.adjustOffset.k;
        double dOffset = parameter.adjustOffset == null ? 0.0 : parameter.adjustOffset.d;
        double hOffset = parameter.adjustOffset == null ? 0.0 : parameter.adjustOffset.h;
        // The section's design K shifted by the K adjustment; all K hints and design points below
        // use this value.
        double designK = parameter.designKInSectionalView + kOffset;
        Coordinate ucsTarget = parameter.ucsTarget;
        // Without a target or temp road, only the measured mark is drawn.
        if (ucsTarget == null && parameter.tempRoad == null) {
            return result;
        } else if (ucsTarget != null) {
            // x->d, 横距; y->h, 垂距
            double ucsTargetX = ucsTarget.getX() + dOffset;
            double ucsTargetY = ucsTarget.getY() + hOffset;
            synchronized (this) {
                // The target mark is redrawn only when an adjustment is present. Without one,
                // whatever target mark the caller drew stays in place.
                if (parameter.adjustOffset != null) {
                    cadHandler.clearTargetMarks();
                    Coordinate wcs = cadHandler.ucsToWcs(new Coordinate(ucsTargetX, ucsTargetY, 0));
                    cadHandler.drawTargetImageMark(wcs.getX(), wcs.getY());
                    // Plan position at designK with lateral offset ucsTargetX; its Z is the design
                    // height plus the vertical target offset.
                    PointElement pointElement = re.continueKInMetre2XY(designK, ucsTargetX, Math.PI / 2.0d);
                    double designH = re.calHeight(designK, 0.0);
                    // adjusted target coordinate for sectional view
                    Coordinate target = new Coordinate(pointElement.getX(),
                            pointElement.getY(),
                            designH + ucsTargetY);
                    result.adjustedTargetCoordinator = new AdjustedTargetCoordinator(
                            Util.formatDouble2StringDotAuto(target.getX()),
                            Util.formatDouble2StringDotAuto(target.getY()),
                            Util.formatDouble2StringDotAuto(target.getZ()));
                }
                // The design point is rebuilt here so the distance works with or without
                // adjustOffset; the distance is 3D against the measured plan point.
                PointElement pointElement = re.continueKInMetre2XY(designK, ucsTargetX, Math.PI / 2.0d);
                double designH = re.calHeight(designK, 0.0);
                BasePoint designPoint = new BasePoint(pointElement.getX(), pointElement.getY(),designH+ucsTargetY);
                double distance = PointUtils.getDistance3D(designPoint, measured);

                // 缩放坐标系（模型空间）至覆盖距离空间
                if (configs.isMoveToMyLocation && distance > 5.0d) {
                    // Zoom box is centred on the adjusted target in section coordinates.
                    double[] LB = cadHandler.ucsToWcs(ucsTargetX - distance * 1.5d, ucsTargetY - distance * 1.5d, 0.0d);
                    double[] RT = cadHandler.ucsToWcs(ucsTargetX + distance * 1.5d, ucsTargetY + distance * 1.5d, 0.0d);
                    result.zoomW = new Rect(LB[0], LB[1], RT[0], RT[1]);
                }

                result.distance = TextFactory.distanceFormatDouble2String(
                        distance, configs.notNumber);

                if (measuredKdpResult.validate()) {
                    KDPoint measuredKdp = measuredKdpResult.kdPoint();

                    // Measured K 50.3 against designK 50.0 gives +0.3 and MoveK.small. The D hint
                    // then compares measured D with the adjusted lateral target, where zero or
                    // positive means left.
                    double deltaValue = measuredKdp.getK() - designK;
                    MoveK kMove;
                    if (deltaValue >= 0.0d)
                        kMove = MoveK.small;
                    else
                        kMove = MoveK.big;
                    result.kMove = new MoveValue<>(
                            kMove,
                            TextFactory.distanceFormatDouble2StringWithUnit(
                                    getString(Rstring.move_k_smaller()), getString(Rstring.move_k_bigger()),
                                    deltaValue));
                    deltaValue = measuredKdp.getD() - ucsTargetX;
                    MoveLeftRight dMove;
                    if (deltaValue >= 0.0d) {
                        dMove = MoveLeftRight.left;
                    } else {
                        dMove = MoveLeftRight.right;
                    }
                    result.dMove = new MoveValue<>(
                            dMove,
                            TextFactory.distanceFormatDouble2StringWithUnit(
                                    getString(Rstring.move_d_left()), getString(Rstring.move_d_right()), deltaValue));
                } else {
                    result.kMove = new MoveValue<>(MoveK.invalidate, TextFactory.distanceNewInstanceWithConstant(0.0 , getString(Rstring.k_out_of_range())));
                    result.dMove = new MoveValue<>(MoveLeftRight.invalidate, TextFactory.distanceNewInstanceWithConstant(0.0 , getString(Rstring.k_out_of_range())));
                }

                // up & down
                double height = measuredUcsInSectionalView.getY() - ucsTargetY;
                // 上填下挖，正负之分
                UpDown upDown;
                if (height > 0.0d) upDown = UpDown.down;
                else upDown = UpDown.up;
                result.upDownMove = new MoveValue<>(
                        upDown,
                        TextFactory.distanceFormatDouble2StringWithUnit(
                                getString(Rstring.down_dig()), getString(Rstring.up_fill()), height));
                // 断面图未计算方位角
                result.azimuthAngle = null;
                result.recordButtonEnableChanged = true;
            }
        } else {
            // Here tempRoad is a line drawn in section coordinates. The measured section point is
            // fed to XY2K as (Y, X), matching the d-to-x, h-to-y mapping.
            Road tempRoad = parameter.tempRoad;
            synchronized (this) {
                // clear original targetImageMark
                cadHandler.clearTargetMarks();
                // d->x, h->y
                RoadEditor tempRoadEditor = new RoadEditor(tempRoad);
                KDPointResult kdpOnTempRoadResult = tempRoadEditor.XY2K(measuredUcsInSectionalView.getY(), measuredUcsInSectionalView.getX(), "90");
                // A section point outside the temp line's range returns after the target marks
                // were cleared.
                if (!kdpOnTempRoadResult.validate()) return result;
                KDPoint kdpOnTempRoad = kdpOnTempRoadResult.kdPoint();

                PointElement footPointElement = tempRoadEditor.continueKInMetre2XY(kdpOnTempRoad.getK(), 0.0d, Math.PI / 2.0d);
                // Foot point on the temp line moved back to section order (lateral, height) and
                // shifted by the d and h adjustments.
                Coordinate ucsFoot = new Coordinate(footPointElement.getY()+dOffset,footPointElement.getX()+hOffset,0.0);
                // Plan position at designK with the foot's lateral offset, raised by the foot's
                // height, gives the design point for the 3D distance.
                PointElement pointElement = re.continueKInMetre2XY(designK, ucsFoot.getX(), Math.PI / 2.0d);
                double designH = re.calHeight(designK, 0.0);
                BasePoint designPoint = new BasePoint(pointElement.getX(), pointElement.getY(), designH + ucsFoot.getY());
                double distance = PointUtils.getDistance3D(designPoint, measured);
                Coordinate wcsFoot = cadHandler.ucsToWcs(ucsFoot);
                // 绘制垂足点标识
                cadHandler.drawTargetImageMark(wcsFoot.getX(), wcsFoot.getY());

                // 缩放坐标系（模型空间）至覆盖距离空间
                if (configs.isMoveToMyLocation && distance > 5.0d) {
                    double[] LB = cadHandler.ucsToWcs(ucsFoot.getX() - distance * 1.5d, ucsFoot.getY() - distance * 1.5d, 0.0d);
                    double[] RT = cadHandler.ucsToWcs(ucsFoot.getX() + distance * 1.5d, ucsFoot.getY() + distance * 1.5d, 0.0d);
                    result.zoomW = new Rect(LB[0], LB[1], RT[0], RT[1]);
                }

                // Start and end distances are measured along the temp line, and end K follows the
                // same JD-or-horizontal-list rule as in plan view.
                double distance_start = kdpOnTempRoad.getK();//距离起点
                double endK = 0.0;
                if(tempRoad.isUseJD()) {
                    if(!tempRoad.getJdHorList().isEmpty()
                            && tempRoad.getJdHorList().get(tempRoad.getJdHorList().size()-1).isEndPoint()) {
                        JDEndPoint jdEndPoint = JDEndPoint.dynamic_cast(tempRoad.getJdHorList().get(tempRoad.getJdHorList().size() - 1));
                        endK = jdEndPoint.getK();
                    }
                } else {
                    if(tempRoad.getHorList().size() != 0)
                        endK = tempRoad.getHorList().get(tempRoad.getHorList().size()-1).getEndPoint().getK();
                }
                double distance_end = endK - kdpOnTempRoad.getK();//距离终点
                result.footTargetOnCadLine = new FootTargetOnCadLine(true,
                        getString(Rstring.foot_point()),
                        TextFactory.distanceFormatDouble2String("距起点", distance_start),
                        TextFactory.distanceFormatDouble2String("距终点", distance_end),
                        TextFactory.distanceFormatDouble2String("垂距", kdpOnTempRoad.getD()));
                result.distance = TextFactory.distanceFormatDouble2String(distance, configs.notNumber);

                if (measuredKdpResult.validate()) {
                    KDPoint measuredKdp = measuredKdpResult.kdPoint();

                    double deltaValue = measuredKdp.getK() - designK;
                    MoveK kMove;
                    if (deltaValue >= 0.0d)
                        kMove = MoveK.small;
                    else
                        kMove = MoveK.big;
                    result.kMove = new MoveValue<>(
                            kMove,
                            TextFactory.distanceFormatDouble2StringWithUnit(
                                    getString(Rstring.move_k_smaller()), getString(Rstring.move_k_bigger()),
                                    deltaValue));
                    // Equivalent to measured D minus ucsFoot's X. A strictly positive value
                    // chooses left, so zero reports right.
                    deltaValue = measuredKdp.getD() - footPointElement.getY()-dOffset;
                    MoveLeftRight dMove;
                    if (deltaValue > 0.0d)
                        dMove = MoveLeftRight.left;
                    else
                        dMove = MoveLeftRight.right;
                    result.dMove = new MoveValue<>(
                            dMove,
                            TextFactory.distanceFormatDouble2StringWithUnit(
                                    getString(Rstring.move_d_left()), getString(Rstring.move_d_right()), deltaValue));
                } else {
                    result.kMove = new MoveValue<>(MoveK.invalidate, TextFactory.distanceNewInstanceWithConstant(0.0 , getString(Rstring.k_out_of_range())));
                    result.dMove = new MoveValue<>(MoveLeftRight.invalidate, TextFactory.distanceNewInstanceWithConstant(0.0 , getString(Rstring.k_out_of_range())));
                }

                // up & down
                double height = measuredUcsInSectionalView.getY() - ucsFoot.getY();
                // 上填下挖，正负之分
                UpDown upDown;
                if (height > 0.0d) upDown = UpDown.down;
                else upDown = UpDown.up;
                result.upDownMove = new MoveValue<>(
                        upDown,
                        TextFactory.distanceFormatDouble2StringWithUnit(
                                getString(Rstring.down_dig()), getString(Rstring.up_fill()), height));
                result.recordButtonEnableChanged = true;
            }
        }
        return result;
    }
}
