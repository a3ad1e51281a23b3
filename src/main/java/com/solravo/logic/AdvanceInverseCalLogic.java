/*
 * Works out the horizontal and slope distances, azimuth, vertical angle, 1:N grade and slope ratio
 * between a station point and a backsight point given as text coordinates. calculate runs
 * actualCalculate between enterLogic and quitLogic and returns null when enterLogic refuses.
 * checkCalEnable writes rejections into per-field Result entries before any parsing. On success
 * the coordinates are parsed through ParameterResult.metreString, the measures come from
 * PointUtils, and they are formatted using the two Configs precisions.
 */
package com.solravo.logic;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import base.Rstring;

import cn.fenralio.surveyor.model.base.BasePoint;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.logic.bean.ParameterResult;
import com.solravo.utils.IProvider;
import com.solravo.utils.PointUtils;
import com.solravo.utils.Util;

/**
 * 高级版 计算已知点坐标进行反算
 */
@Keep
public final class AdvanceInverseCalLogic extends BaseLogic {

    /**
     * notNumber formats the two distances and angleNotNumber the azimuth and vertical angle; the
     * 1:N string and the slope use neither.
     */
    @Keep
    public static class Configs {
        /**
         * 非角度定值保留
         */
        public final int notNumber;
        /**
         * 角度定值保留
         */
        public final int angleNotNumber;

        public Configs(int notNumber, int angleNotNumber) {
            this.notNumber = notNumber;
            this.angleNotNumber = angleNotNumber;
        }
    }

    /**
     * checkCalEnable trims each of these strings, so all six must be non-null.
     */
    @Keep
    public static class Parameter {
        /**
         * 测站点坐标X：
         */
        public final String met_station_x;
        /**
         * 测站点坐标Y：
         */
        public final String met_station_y;
        /**
         * 测站点坐标Z：
         */
        public final String met_station_z;

        /**
         * 后视点坐标X：
         */
        public final String met_back_sight_x;
        /**
         * 后视点坐标Y：
         */
        public final String met_back_sight_y;
        /**
         * 后视点坐标Z:
         */
        public final String met_back_sight_z;

        public Parameter(String met_station_x,
                         String met_station_y,
                         String met_station_z,
                         String met_back_sight_x,
                         String met_back_sight_y,
                         String met_back_sight_z) {
            this.met_station_x = met_station_x;
            this.met_station_y = met_station_y;
            this.met_station_z = met_station_z;
            this.met_back_sight_x = met_back_sight_x;
            this.met_back_sight_y = met_back_sight_y;
            this.met_back_sight_z = met_back_sight_z;
        }
    }

    /**
     * After a rejected input only the offending ParameterResult entries are set and every computed
     * field stays null; met_N is a plain String, empty when both heights are equal.
     */
    @Keep
    public static class Result {
        /**
         * 测站点坐标X：
         */
        public ParameterResult met_station_x;
        /**
         * 测站点坐标Y：
         */
        public ParameterResult met_station_y;
        /**
         * 测站点坐标Z：
         */
        public ParameterResult met_station_z;

        /**
         * 后视点坐标X：
         */
        public ParameterResult met_back_sight_x;
        /**
         * 后视点坐标Y：
         */
        public ParameterResult met_back_sight_y;
        /**
         * 后视点坐标Z:
         */
        public ParameterResult met_back_sight_z;

        /**
         * 水平距离
         */
        public IText met_hor_distance;
        /**
         * 斜距
         */
        public IText met_slope_distance;
        /**
         * 方位角
         */
        public IText met_azimuth_angle;
        /**
         * 垂直角
         */
        public IText met_ver_angle;
        /**
         * 坡比（1:N）
         */
        public String met_N;
        /**
         * 高差百分比
         */
        public IText met_slope;
    }

    public AdvanceInverseCalLogic(IProvider<Context> provider) {
        super(provider);
    }

    /**
     * Returns null when enterLogic declines; otherwise quitLogic follows actualCalculate.
     */
    @WorkerThread
    public Result calculate(Configs configs, Parameter parameters) {
        if (!enterLogic()) {
            return null;
        }
        Result result = actualCalculate(configs, parameters);
        quitLogic();
        return result;
    }

    @WorkerThread
    private Result actualCalculate(Configs configs, Parameter parameters) {
        Result result = new Result();
        // On a validation failure the result returns early so the caller can show the rejected
        // field.
        if (!checkCalEnable(parameters, result)) {
            return result;
        }

        // Each coordinate is parsed from metreString of the raw text and that field's
        // ParameterResult, which is null for non-empty input and a placeholder for a blank axis.
        final double stationX = Double.parseDouble(ParameterResult.metreString(parameters.met_station_x, result.met_station_x));
        final double stationY = Double.parseDouble(ParameterResult.metreString(parameters.met_station_y, result.met_station_y));
        final double stationZ = Double.parseDouble(ParameterResult.metreString(parameters.met_station_z, result.met_station_z));
        final double backSightX = Double.parseDouble(ParameterResult.metreString(parameters.met_back_sight_x, result.met_back_sight_x));
        final double backSightY = Double.parseDouble(ParameterResult.metreString(parameters.met_back_sight_y, result.met_back_sight_y));
        final double backSightZ = Double.parseDouble(ParameterResult.metreString(parameters.met_back_sight_z, result.met_back_sight_z));

        double horizontalDistance;
        double slopeDistance;
        double azimuthAngle;
        double verAngle;

        horizontalDistance = PointUtils.getDistance2D(new BasePoint(stationX, stationY), new BasePoint(backSightX, backSightY));
        slopeDistance = PointUtils.getDistance3D(new BasePoint(stationX, stationY, stationZ), new BasePoint(backSightX, backSightY, backSightZ));
        azimuthAngle = PointUtils.getDirectionDegrees(new BasePoint(stationX, stationY), new BasePoint(backSightX, backSightY));
        // verAngle is a zenith angle, acos of height difference over slope distance: a backsight 2
        // m higher at slope 4 gives acos(0.5) = 60°, and equal heights give 90°. A zero slope
        // distance gives 0 instead of a division by zero.
        verAngle = slopeDistance == 0 ? 0 : Math.acos((backSightZ - stationZ) / slopeDistance);

        result.met_hor_distance = TextFactory.distanceFormatDouble2String(horizontalDistance, configs.notNumber);
        result.met_slope_distance = TextFactory.distanceFormatDouble2String(slopeDistance, configs.notNumber);
        result.met_azimuth_angle = TextFactory.angleFromRadian(azimuthAngle, configs.angleNotNumber);
        result.met_ver_angle = TextFactory.angleFromRadian(verAngle, configs.angleNotNumber);

        // N is horizontal distance over height difference, without sign: horizontal 5 with a 2 m
        // difference gives "1:2.5" before Util formatting. Equal heights would divide by zero, so
        // met_N is then empty.
        if (stationZ != backSightZ) {
            String kStr = Util.formatDouble2StringDotAuto(Math.abs(horizontalDistance / (stationZ - backSightZ)));
            result.met_N = "1:" + kStr;
        } else {
            result.met_N = "";
        }

        // The slope is the inverse ratio, height difference over horizontal distance, so 2 m over
        // 5 m gives 0.4 before TextFactory.fixedSlopeString formats it. A zero horizontal distance
        // leaves met_slope null.
        if (horizontalDistance != 0) {
            result.met_slope = TextFactory.fixedSlopeString(Math.abs((stationZ - backSightZ) / horizontalDistance));
        } else {
            result.met_slope = null;
        }

        return result;
    }

    /**
     * Validates the station and then the backsight, stopping at the first rejection. A point is
     * rejected as empty only when all three of its axes are blank; a partly blank point gets
     * fixedZeroString placeholders.
     */
    private boolean checkCalEnable(Parameter parameters, Result result) {
        if ("".equals(parameters.met_station_x.trim()) && "".equals(parameters.met_station_y.trim()) && "".equals(parameters.met_station_z.trim())) {
            result.met_station_x = new ParameterResult(getString(Rstring.known_point_cannot_be_empty()));
            result.met_station_y = new ParameterResult(getString(Rstring.known_point_cannot_be_empty()));
            result.met_station_z = new ParameterResult(getString(Rstring.known_point_cannot_be_empty()));
            return false;
        }
        // Lone sign or point entries ("-", "-.", ".", "+.", "+") are not numbers and are rejected
        // on the first offending axis, X then Y then Z.
        if ("-".equals(parameters.met_station_x.trim()) || "-.".equals(parameters.met_station_x.trim()) || ".".equals(parameters.met_station_x.trim()) || "+.".equals(parameters.met_station_x.trim()) || "+".equals(parameters.met_station_x.trim())) {
            result.met_station_x = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("-".equals(parameters.met_station_y.trim()) || "-.".equals(parameters.met_station_y.trim()) || ".".equals(parameters.met_station_y.trim()) || "+.".equals(parameters.met_station_y.trim()) || "+".equals(parameters.met_station_y.trim())) {
            result.met_station_y = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("-".equals(parameters.met_station_z.trim()) || "-.".equals(parameters.met_station_z.trim()) || ".".equals(parameters.met_station_z.trim()) || "+.".equals(parameters.met_station_z.trim()) || "+".equals(parameters.met_station_z.trim())) {
            result.met_station_z = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }

        // A partly blank station goes on with placeholders: X "12" with Y and Z blank marks Y and
        // Z, and checking continues.
        if ("".equals(parameters.met_station_x.trim())) {
            result.met_station_x = new ParameterResult(TextFactory.fixedZeroString());
        }
        if ("".equals(parameters.met_station_y.trim())) {
            result.met_station_y = new ParameterResult(TextFactory.fixedZeroString());
        }
        if ("".equals(parameters.met_station_z.trim())) {
            result.met_station_z = new ParameterResult(TextFactory.fixedZeroString());
        }

        // The backsight follows the station rules and is checked only after the station has
        // passed, so errors mark at most one point.
        if ("".equals(parameters.met_back_sight_x.trim()) && "".equals(parameters.met_back_sight_y.trim()) && "".equals(parameters.met_back_sight_z.trim())) {
            result.met_back_sight_x = new ParameterResult(getString(Rstring.known_point_cannot_be_empty()));
            result.met_back_sight_y = new ParameterResult(getString(Rstring.known_point_cannot_be_empty()));
            result.met_back_sight_z = new ParameterResult(getString(Rstring.known_point_cannot_be_empty()));
            return false;
        }
        if ("-".equals(parameters.met_back_sight_x.trim()) || "-.".equals(parameters.met_back_sight_x.trim()) || ".".equals(parameters.met_back_sight_x.trim()) || "+.".equals(parameters.met_back_sight_x.trim()) || "+".equals(parameters.met_back_sight_x.trim())) {
            result.met_back_sight_x = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("-".equals(parameters.met_back_sight_y.trim()) || "-.".equals(parameters.met_back_sight_y.trim()) || ".".equals(parameters.met_back_sight_y.trim()) || "+.".equals(parameters.met_back_sight_y.trim()) || "+".equals(parameters.met_back_sight_y.trim())) {
            result.met_back_sight_y = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("-".equals(parameters.met_back_sight_z.trim()) || "-.".equals(parameters.met_back_sight_z.trim()) || ".".equals(parameters.met_back_sight_z.trim()) || "+.".equals(parameters.met_back_sight_z.trim()) || "+".equals(parameters.met_back_sight_z.trim())) {
            result.met_back_sight_z = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }

        // Blank backsight axes get the same placeholder as blank station axes.
        if ("".equals(parameters.met_back_sight_x.trim())) {
            result.met_back_sight_x = new ParameterResult(TextFactory.fixedZeroString());
        }
        if ("".equals(parameters.met_back_sight_y.trim())) {
            result.met_back_sight_y = new ParameterResult(TextFactory.fixedZeroString());
        }
        if ("".equals(parameters.met_back_sight_z.trim())) {
            result.met_back_sight_z = new ParameterResult(TextFactory.fixedZeroString());
        }
        // True means neither point is fully empty and no axis is a lone sign or point.
        return true;
    }
}
