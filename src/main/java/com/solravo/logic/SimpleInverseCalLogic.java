/*
 * Computes the distance and azimuth from a station point to a back-sight point and returns them as
 * formatted text. calculate wraps the work in the base class's enterLogic and quitLogic, and
 * returns null when entry is refused. checkCalEnable validates the four coordinate strings in
 * order and records a message for the first rejected one in the Result. It also lets a single
 * empty coordinate stand as a fixed-zero entry. Only after every check passes are the strings
 * parsed into two BasePoint values, which PointUtils measures to fill the distance and azimuth
 * texts.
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

/**
 * 根据测站和后视点坐标反算距离和方位角
 */
@Keep
public final class SimpleInverseCalLogic extends BaseLogic {

    @Keep
    public static class Configs {
        /**
         * Passed to TextFactory.distanceFormatDouble2String for the distance text.
         */
        public final int notNumber;
        /**
         * Passed to TextFactory.angleFromRadian for the azimuth text.
         */
        public final int angleNotNumber;

        public Configs(int notNumber,
                       int angleNotNumber) {
            this.notNumber = notNumber;
            this.angleNotNumber = angleNotNumber;
        }
    }

    @Keep
    public static class Parameter {
        /**
         * Raw user text; every field validation reaches must be non-null, because validation trims
         * it.
         */
        public final String met_station_x;
        public final String met_station_y;
        public final String met_back_sight_x;
        public final String met_back_sight_y;

        public Parameter(String met_station_x,
                         String met_station_y,
                         String met_back_sight_x,
                         String met_back_sight_y) {
            this.met_station_x = met_station_x;
            this.met_station_y = met_station_y;
            this.met_back_sight_x = met_back_sight_x;
            this.met_back_sight_y = met_back_sight_y;
        }
    }

    @Keep
    public static class Result {
        /**
         * Set only by validation: either a message for the rejected input, or a fixed-zero value
         * for a single empty coordinate. Otherwise the field stays null.
         */
        public ParameterResult met_station_x;
        public ParameterResult met_station_y;
        public ParameterResult met_back_sight_x;
        public ParameterResult met_back_sight_y;
        /**
         * Outputs; they stay null whenever validation fails.
         */
        public IText met_azimuth;
        public IText met_distance;
    }

    public SimpleInverseCalLogic(IProvider<Context> context) {
        super(context);
    }

    /**
     * 反算测站到后视点的距离和方位角
     *
     * @param configs    配置
     * @param parameters 参数
     * @return 结果，若无法进入计算则为 null
     */
    @WorkerThread
    public Result calculate(Configs configs,
                            Parameter parameters) {
        // A refused entry yields null instead of a Result, so callers must check for null before
        // reading any field.
        if (!enterLogic()) {
            return null;
        }
        Result result = actualCalculate(configs, parameters);
        // quitLogic is reached only after enterLogic succeeded, so the two calls stay paired.
        quitLogic();
        return result;
    }

    private Result actualCalculate(Configs configs,
                                   Parameter parameters) {
        Result result = new Result();
        if (checkCalEnable(parameters, result)) {
            // Lone-sign and lone-dot strings never reach Double.parseDouble here, because
            // checkCalEnable rejects them first. An empty coordinate is passed along with its
            // fixed-zero ParameterResult.
            double met_station_x = Double.parseDouble(ParameterResult.metreString(parameters.met_station_x, result.met_station_x));
            double met_station_y = Double.parseDouble(ParameterResult.metreString(parameters.met_station_y, result.met_station_y));
            double met_back_sight_x = Double.parseDouble(ParameterResult.metreString(parameters.met_back_sight_x, result.met_back_sight_x));
            double met_back_sight_y = Double.parseDouble(ParameterResult.metreString(parameters.met_back_sight_y, result.met_back_sight_y));


            // In both measurements the station is passed as the first point and the back-sight as
            // the second, so the result runs from the station toward the back-sight.
            double distance = PointUtils.getDistance2D(new BasePoint(met_station_x, met_station_y), new BasePoint(met_back_sight_x, met_back_sight_y));
            double azimuth = PointUtils.getDirectionDegrees(new BasePoint(met_station_x, met_station_y), new BasePoint(met_back_sight_x, met_back_sight_y));
            result.met_distance = TextFactory.distanceFormatDouble2String(distance, configs.notNumber);
            // The value from getDirectionDegrees is formatted by angleFromRadian using the angle
            // setting, while the distance uses the distance setting.
            result.met_azimuth = TextFactory.angleFromRadian(azimuth, configs.angleNotNumber);
        }
        return result;
    }

    private boolean checkCalEnable(Parameter parameters, Result result) {
        // Station checks come first. Both coordinates empty is an error and returns at once; one
        // empty coordinate is later taken as zero.
        if ("".equals(parameters.met_station_x.trim())
                && "".equals(parameters.met_station_y.trim())) {
            result.met_station_x = new ParameterResult(getString(Rstring.known_point_cannot_be_empty()));
            result.met_station_y = new ParameterResult(getString(Rstring.known_point_cannot_be_empty()));
            return false;
        }
        // A string that is only a sign, only a dot, or a sign and a dot would make
        // Double.parseDouble throw, so it is reported as illegal.
        if ("-".equals(parameters.met_station_x.trim())
                || "-.".equals(parameters.met_station_x.trim())
                || ".".equals(parameters.met_station_x.trim())
                || "+.".equals(parameters.met_station_x.trim())
                || "+".equals(parameters.met_station_x.trim())
        ) {
            result.met_station_x = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("-".equals(parameters.met_station_y.trim())
                || "-.".equals(parameters.met_station_y.trim())
                || ".".equals(parameters.met_station_y.trim())
                || "+.".equals(parameters.met_station_y.trim())
                || "+".equals(parameters.met_station_y.trim())
        ) {
            result.met_station_y = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        // This is reached only when the station coordinates are not both empty, so at most one of
        // these two branches fires.
        if ("".equals(parameters.met_station_x.trim())) {
            result.met_station_x = new ParameterResult(TextFactory.fixedZeroString());
        }
        if ("".equals(parameters.met_station_y.trim())) {
            result.met_station_y = new ParameterResult(TextFactory.fixedZeroString());
        }
        // The back-sight point follows the same three rules as the station: both coordinates empty
        // is rejected, partial numbers are rejected, and a single empty coordinate is taken as
        // zero.
        if ("".equals(parameters.met_back_sight_x.trim())
                && "".equals(parameters.met_back_sight_y.trim())) {
            result.met_back_sight_x = new ParameterResult(getString(Rstring.known_point_cannot_be_empty()));
            result.met_back_sight_y = new ParameterResult(getString(Rstring.known_point_cannot_be_empty()));
            return false;
        }
        if ("-".equals(parameters.met_back_sight_x.trim())
                || "-.".equals(parameters.met_back_sight_x.trim())
                || ".".equals(parameters.met_back_sight_x.trim())
                || "+.".equals(parameters.met_back_sight_x.trim())
                || "+".equals(parameters.met_back_sight_x.trim())
        ) {
            result.met_back_sight_x = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        if ("-".equals(parameters.met_back_sight_y.trim())
                || "-.".equals(parameters.met_back_sight_y.trim())
                || ".".equals(parameters.met_back_sight_y.trim())
                || "+.".equals(parameters.met_back_sight_y.trim())
                || "+".equals(parameters.met_back_sight_y.trim())
        ) {
            result.met_back_sight_y = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        // Storing the fixed-zero entry does not end validation; true is returned only after both
        // back-sight coordinates have been handled.
        if ("".equals(parameters.met_back_sight_x.trim())) {
            result.met_back_sight_x = new ParameterResult(TextFactory.fixedZeroString());
        }
        if ("".equals(parameters.met_back_sight_y.trim())) {
            result.met_back_sight_y = new ParameterResult(TextFactory.fixedZeroString());
        }
        return true;
    }
}
