/*
 * Computes the X, Y and Z coordinates of a foresight point from text input: station coordinates,
 * instrument and prism heights, backsight azimuth, rotation angle, vertical angle and slope
 * distance. calculate runs the work between enterLogic and quitLogic and returns null when
 * enterLogic refuses. actualCalculate first calls checkCalEnable, which writes per-field errors
 * into the Result and stops, or gives placeholders to optional empty fields. It then parses every
 * value through ParameterResult.metreString and formats the three coordinates using the configured
 * precision.
 */
package com.solravo.logic;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import base.Rstring;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.logic.bean.ParameterResult;
import com.solravo.utils.IProvider;
import com.solravo.utils.Util;

/**
 * 高级版 前方交会计算
 */
@Keep
public final class AdvanceForwardCalLogic extends BaseLogic {

    /**
     * Raw user input, one string per field; checkCalEnable trims every field it reaches, so none
     * of them may be null.
     */
    @Keep
    public static class Parameter {
        public final String met_station_x;
        public final String met_station_y;
        public final String met_station_z;
        public final String met_hi;
        public final String met_back_sight_azimuth_angle;
        public final String met_rotate_angle;
        public final String met_foresight_ver_angle;
        public final String met_foresight_slope_distance;
        public final String met_hr;

        public Parameter(String met_station_x,
                         String met_station_y,
                         String met_station_z,
                         String met_hi,
                         String met_back_sight_azimuth_angle,
                         String met_rotate_angle,
                         String met_foresight_ver_angle,
                         String met_foresight_slope_distance,
                         String met_hr) {
            this.met_station_x = met_station_x;
            this.met_station_y = met_station_y;
            this.met_station_z = met_station_z;
            this.met_hi = met_hi;
            this.met_back_sight_azimuth_angle = met_back_sight_azimuth_angle;
            this.met_rotate_angle = met_rotate_angle;
            this.met_foresight_ver_angle = met_foresight_ver_angle;
            this.met_foresight_slope_distance = met_foresight_slope_distance;
            this.met_hr = met_hr;
        }
    }

    /**
     * After a rejected input only the offending ParameterResult entries are set and the three
     * coordinates stay null; after success the input entries are null except placeholders for
     * empty fields.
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
         * 仪器高度：
         */
        public ParameterResult met_hi;
        /**
         * 后视方位角：
         */
        public ParameterResult met_back_sight_azimuth_angle;
        /**
         * 旋转角：
         */
        public ParameterResult met_rotate_angle;
        /**
         * 前视竖直角：
         */
        public ParameterResult met_foresight_ver_angle;
        /**
         * 前视斜距：
         */
        public ParameterResult met_foresight_slope_distance;
        /**
         * 棱镜高：
         */
        public ParameterResult met_hr;

        /**
         * 前视点坐标X
         */
        public IText met_foresight_x;
        /**
         * 前视点坐标Y
         */
        public IText met_foresight_y;
        /**
         * 前视点坐标Z
         */
        public IText met_foresight_z;
    }

    /**
     * notNumber is passed to TextFactory.distanceFormatDouble2String for each of the three output
     * coordinates.
     */
    @Keep
    public static class Configs {
        /**
         * 己知点坐标（m；以下保留，舍入）：
         */
        public final int notNumber;

        public Configs(int notNumber) {
            this.notNumber = notNumber;
        }
    }

    public AdvanceForwardCalLogic(IProvider<Context> provider) {
        super(provider);
    }

    /**
     * Returns null when enterLogic declines; otherwise quitLogic runs after actualCalculate
     * returns, pairing with the successful enterLogic.
     */
    @WorkerThread
    public Result calculate(Configs configs, Parameter parameter) {
        if (!enterLogic()) {
            return null;
        }
        Result result = actualCalculate(configs, parameter);
        quitLogic();
        return result;
    }

    @WorkerThread
    private Result actualCalculate(Configs configs, Parameter parameter) {
        Result result = new Result();
        // The partly filled result goes back so the caller can show which field was rejected; no
        // coordinates are set on this path.
        if (!checkCalEnable(parameter, result)) {
            return result;
        }

        // Each value is parsed from what metreString returns for the raw text and that field's
        // ParameterResult, which checkCalEnable left null for non-empty input and set to a
        // placeholder for an empty one.
        double X = Double.parseDouble(ParameterResult.metreString(parameter.met_station_x, result.met_station_x));
        double Y = Double.parseDouble(ParameterResult.metreString(parameter.met_station_y, result.met_station_y));
        double Z = Double.parseDouble(ParameterResult.metreString(parameter.met_station_z, result.met_station_z));
        double hi = Double.parseDouble(ParameterResult.metreString(parameter.met_hi, result.met_hi));
        // The three angles go through Util.dmsStringToRadian instead of parseDouble and are used
        // in radians below.
        double backSightAz = Util.dmsStringToRadian(ParameterResult.metreString(parameter.met_back_sight_azimuth_angle, result.met_back_sight_azimuth_angle));
        double rotateAngle = Util.dmsStringToRadian(ParameterResult.metreString(parameter.met_rotate_angle, result.met_rotate_angle));
        double verAngle = Util.dmsStringToRadian(ParameterResult.metreString(parameter.met_foresight_ver_angle, result.met_foresight_ver_angle));
        double foreSightSlope = Double.parseDouble(ParameterResult.metreString(parameter.met_foresight_slope_distance, result.met_foresight_slope_distance));
        double hr = Double.parseDouble(ParameterResult.metreString(parameter.met_hr, result.met_hr));

        // verAngle counts from the zenith, so sine gives the horizontal part and cosine the height
        // part: slope 100 at 80° gives horizontal 98.48 and height 17.36. abs keeps the distance
        // positive where the sine is negative.
        double horizontalDistance = Math.abs(foreSightSlope * Math.sin(verAngle));
        // The direction is backsight azimuth plus rotation, with X taking the cosine and Y the
        // sine: azimuth 30°, rotation 0 and horizontal 100 add 86.60 to X and 50.00 to Y.
        double foreSightX = X + horizontalDistance * Math.cos(backSightAz + rotateAngle);
        double foreSightY = Y + horizontalDistance * Math.sin(backSightAz + rotateAngle);
        // Instrument height is added and prism height subtracted: Z 10, hi 1.5, hr 1.2 and slope
        // 100 at 80° give 10 + 1.5 - 1.2 + 17.36 = 27.66.
        double foreSightZ = Z + hi - hr + foreSightSlope * Math.cos(verAngle);

        result.met_foresight_x = TextFactory.distanceFormatDouble2String(foreSightX, configs.notNumber);
        result.met_foresight_y = TextFactory.distanceFormatDouble2String(foreSightY, configs.notNumber);
        result.met_foresight_z = TextFactory.distanceFormatDouble2String(foreSightZ, configs.notNumber);
        return result;
    }

    /**
     * Checks the fields in a fixed order and stops at the first rejection, writing the message
     * into that field's ParameterResult so later fields stay null; empty optional fields get a
     * placeholder and checking continues.
     */
    private boolean checkCalEnable(Parameter parameter, Result result) {
        // Only a fully empty station is an error, marked on all three axes; one or two blank axes
        // pass and get TextFactory.fixedZeroString placeholders below.
        if ("".equals(parameter.met_station_x.trim()) && "".equals(parameter.met_station_y.trim()) && "".equals(parameter.met_station_z.trim())) {
            result.met_station_x = new ParameterResult(getString(Rstring.known_point_cannot_be_empty()));
            result.met_station_y = new ParameterResult(getString(Rstring.known_point_cannot_be_empty()));
            result.met_station_z = new ParameterResult(getString(Rstring.known_point_cannot_be_empty()));
            return false;
        }
        // Lone sign or point entries ("-", "-.", ".", "+.", "+") are not numbers and are rejected
        // on the first offending axis, X then Y then Z.
        if ("-".equals(parameter.met_station_x.trim()) || "-.".equals(parameter.met_station_x.trim()) || ".".equals(parameter.met_station_x.trim()) || "+.".equals(parameter.met_station_x.trim()) || "+".equals(parameter.met_station_x.trim())) {
            result.met_station_x = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("-".equals(parameter.met_station_y.trim()) || "-.".equals(parameter.met_station_y.trim()) || ".".equals(parameter.met_station_y.trim()) || "+.".equals(parameter.met_station_y.trim()) || "+".equals(parameter.met_station_y.trim())) {
            result.met_station_y = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("-".equals(parameter.met_station_z.trim()) || "-.".equals(parameter.met_station_z.trim()) || ".".equals(parameter.met_station_z.trim()) || "+.".equals(parameter.met_station_z.trim()) || "+".equals(parameter.met_station_z.trim())) {
            result.met_station_z = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }

        if ("".equals(parameter.met_station_x.trim())) {
            result.met_station_x = new ParameterResult(TextFactory.fixedZeroString());
        }
        if ("".equals(parameter.met_station_y.trim())) {
            result.met_station_y = new ParameterResult(TextFactory.fixedZeroString());
        }
        if ("".equals(parameter.met_station_z.trim())) {
            result.met_station_z = new ParameterResult(TextFactory.fixedZeroString());
        }

        // Instrument height may be blank (placeholder) or signed, but not a lone sign or point.
        if ("-".equals(parameter.met_hi.trim()) || "-.".equals(parameter.met_hi.trim()) || ".".equals(parameter.met_hi.trim()) || "+.".equals(parameter.met_hi.trim()) || "+".equals(parameter.met_hi.trim())) {
            result.met_hi = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("".equals(parameter.met_hi.trim())) {
            result.met_hi = new ParameterResult(TextFactory.fixedZeroString());
        }

//        后视方位角
        if ("".equals(parameter.met_back_sight_azimuth_angle.trim())) {
            // The backsight azimuth is required, so an empty entry stops the calculation with a
            // cannot-be-empty message.
            result.met_back_sight_azimuth_angle = new ParameterResult(getString(Rstring.cannot_be_empty()));
            return false;
        }
        // This list rejects ".", "+." and "+" only; it has no "-" or "-." entries, unlike the
        // coordinate checks.
        if (".".equals(parameter.met_back_sight_azimuth_angle.trim()) || "+.".equals(parameter.met_back_sight_azimuth_angle.trim()) || "+".equals(parameter.met_back_sight_azimuth_angle.trim())) {
            result.met_back_sight_azimuth_angle = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }

//        旋转角
        if ("".equals(parameter.met_rotate_angle.trim())) {
            // The rotation angle follows the azimuth rules: it is required and may not be ".",
            // "+." or "+".
            result.met_rotate_angle = new ParameterResult(getString(Rstring.cannot_be_empty()));
            return false;
        }
        if (".".equals(parameter.met_rotate_angle.trim()) || "+.".equals(parameter.met_rotate_angle.trim()) || "+".equals(parameter.met_rotate_angle.trim())) {
            result.met_rotate_angle = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }

        // Illegal text is checked before the empty case, and an empty vertical angle is no error:
        // it gets a TextFactory.fixedIntString(90) placeholder, which, read as 90°, makes the
        // sight level with all of the slope horizontal.
        if (".".equals(parameter.met_foresight_ver_angle.trim()) || "+.".equals(parameter.met_foresight_ver_angle.trim()) || "+".equals(parameter.met_foresight_ver_angle.trim())) {
            result.met_foresight_ver_angle = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("".equals(parameter.met_foresight_ver_angle.trim())) {
            result.met_foresight_ver_angle = new ParameterResult(TextFactory.fixedIntString(90));
        }

        // Slope distance is required, may not be a lone sign or point, and must be non-zero.
        if ("".equals(parameter.met_foresight_slope_distance.trim())) {
            result.met_foresight_slope_distance = new ParameterResult(getString(Rstring.cannot_be_empty()));
            return false;
        }
        if ("-".equals(parameter.met_foresight_slope_distance.trim()) || "-.".equals(parameter.met_foresight_slope_distance.trim()) || ".".equals(parameter.met_foresight_slope_distance.trim()) || "+.".equals(parameter.met_foresight_slope_distance.trim()) || "+".equals(parameter.met_foresight_slope_distance.trim())) {
            result.met_foresight_slope_distance = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        // Zero is rejected even when typed as "0.00" or "-0", because parseDouble yields 0 or -0.0
        // and both equal 0.
        if (Double.parseDouble(parameter.met_foresight_slope_distance.trim()) == 0) {
            result.met_foresight_slope_distance = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }

        // Prism height uses the instrument-height rule: a lone sign or point is rejected and a
        // blank gets a placeholder.
        if ("-".equals(parameter.met_hr.trim()) || "-.".equals(parameter.met_hr.trim()) || ".".equals(parameter.met_hr.trim()) || "+.".equals(parameter.met_hr.trim()) || "+".equals(parameter.met_hr.trim())) {
            result.met_hr = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("".equals(parameter.met_hr.trim())) {
            result.met_hr = new ParameterResult(TextFactory.fixedZeroString());
        }
        // Every required field is present here, so actualCalculate goes on to parse all nine
        // values.
        return true;
    }
}
