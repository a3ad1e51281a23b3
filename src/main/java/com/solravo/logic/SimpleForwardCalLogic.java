/*
 * Computes the coordinates of a point from a station's X and Y, an azimuth and a distance, and
 * returns them as formatted text. calculate wraps the work in the base class's enterLogic and
 * quitLogic, and returns null when entry is refused. actualCalculate first runs checkCalEnable,
 * which writes a per-field message into the Result and stops at the first rejected input. Only
 * when every check passes are the strings parsed and the two output texts filled. Each raw string
 * is parsed together with the ParameterResult that validation may have stored for it.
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
 * 根据测站坐标、方位角和距离计算前视点坐标
 */
@Keep
public final class SimpleForwardCalLogic extends BaseLogic {

    @Keep
    public static class Configs {
        /**
         * Passed to TextFactory.distanceFormatDouble2String for both output coordinates.
         */
        public final int notNumber;

        public Configs(int notNumber) {
            this.notNumber = notNumber;
        }
    }

    @Keep
    public static class Parameter {
        /**
         * Raw user text; every field validation reaches must be non-null, because checkCalEnable
         * trims it.
         */
        public final String met_station_x;
        public final String met_station_y;
        public final String met_foresight_azimuth;
        public final String met_foresight_distance;

        public Parameter(String met_station_x,
                         String met_station_y,
                         String met_foresight_azimuth,
                         String met_foresight_distance) {
            this.met_station_x = met_station_x;
            this.met_station_y = met_station_y;
            this.met_foresight_azimuth = met_foresight_azimuth;
            this.met_foresight_distance = met_foresight_distance;
        }
    }

    @Keep
    public static class Result {
        /**
         * Set only during validation: either an error message for the first rejected input, or a
         * fixed-zero value for an empty station coordinate. Any field validation never touches
         * stays null.
         */
        public ParameterResult met_station_x;
        public ParameterResult met_station_y;
        public ParameterResult met_foresight_azimuth;
        public ParameterResult met_foresight_distance;
        /**
         * Computed coordinates; they stay null whenever validation fails.
         */
        public IText met_foresight_x;
        public IText met_foresight_y;
    }

    public SimpleForwardCalLogic(IProvider<Context> context) {
        super(context);
    }

    /**
     * 计算前视点坐标
     *
     * @param configs    配置
     * @param parameters 参数
     * @return 结果，若无法进入计算则为 null
     */
    @WorkerThread
    public Result calculate(Configs configs,
                            Parameter parameters) {
        // When entry is refused, nothing is computed and the caller gets null rather than an empty
        // Result.
        if (!enterLogic()) {
            return null;
        }
        // quitLogic is reached only after enterLogic succeeded above, so the two calls stay
        // paired.
        Result result = actualCalculate(configs, parameters);
        quitLogic();
        return result;
    }

    private Result actualCalculate(Configs configs,
                                   Parameter parameters) {
        Result result = new Result();
        if (checkCalEnable(parameters, result)) {
            // Each raw string is passed with the ParameterResult that validation may have stored
            // for it, so an empty station coordinate arrives together with its fixed-zero entry.
            double met_station_x = Double.parseDouble(ParameterResult.metreString(parameters.met_station_x, result.met_station_x));
            double met_station_y = Double.parseDouble(ParameterResult.metreString(parameters.met_station_y, result.met_station_y));
            // The azimuth goes through Util.dmsStringToRadian instead of Double.parseDouble,
            // because Math.cos and Math.sin below take radians.
            double met_foresight_azimuth = Util.dmsStringToRadian(ParameterResult.metreString(parameters.met_foresight_azimuth, result.met_foresight_azimuth));
            double met_foresight_distance = Double.parseDouble(ParameterResult.metreString(parameters.met_foresight_distance, result.met_foresight_distance));

            // X uses the cosine of the azimuth and Y uses its sine. Example: station (100, 200),
            // distance 50 and an azimuth that converts to π/2 give X = 100 + 50·0 = 100 and Y =
            // 200 + 50·1 = 250, up to floating-point rounding.
            double foresight_x = met_station_x + met_foresight_distance * Math.cos(met_foresight_azimuth);
            double foresight_y = met_station_y + met_foresight_distance * Math.sin(met_foresight_azimuth);
            result.met_foresight_x = TextFactory.distanceFormatDouble2String(foresight_x, configs.notNumber);
            result.met_foresight_y = TextFactory.distanceFormatDouble2String(foresight_y, configs.notNumber);
        }
        return result;
    }

    private boolean checkCalEnable(Parameter parameters, Result result) {
        // Checks run in field order and each failure returns at once, so only the first problem
        // gets a message. Both station coordinates empty is rejected, but one empty coordinate
        // alone is allowed.
        if ("".equals(parameters.met_station_x.trim())
                && "".equals(parameters.met_station_y.trim())) {
            result.met_station_x = new ParameterResult(getString(Rstring.known_point_cannot_be_empty()));
            result.met_station_y = new ParameterResult(getString(Rstring.known_point_cannot_be_empty()));
            return false;
        }
        // A lone sign, a lone dot, or a sign followed by a dot would make Double.parseDouble
        // throw, so these are reported as illegal before any parsing.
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
        // A single empty station coordinate is treated as zero: a fixed-zero entry is stored and
        // validation continues instead of returning.
        if ("".equals(parameters.met_station_x.trim())) {
            result.met_station_x = new ParameterResult(TextFactory.fixedZeroString());
        }
        if ("".equals(parameters.met_station_y.trim())) {
            result.met_station_y = new ParameterResult(TextFactory.fixedZeroString());
        }
        // An empty azimuth is always an error, unlike an empty station coordinate.
        if ("".equals(parameters.met_foresight_azimuth.trim())) {
            result.met_foresight_azimuth = new ParameterResult(getString(Rstring.known_point_cannot_be_empty()));
            return false;
        }
        // The azimuth list rejects only the dot and plus forms; the lone minus forms checked for
        // the other fields are not in it.
        if (".".equals(parameters.met_foresight_azimuth.trim())
                || "+.".equals(parameters.met_foresight_azimuth.trim())
                || "+".equals(parameters.met_foresight_azimuth.trim())
        ) {
            result.met_foresight_azimuth = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        // The distance follows the same partial-number rules as the station coordinates, but an
        // empty distance is always an error.
        if ("".equals(parameters.met_foresight_distance.trim())) {
            result.met_foresight_distance = new ParameterResult(getString(Rstring.known_point_cannot_be_empty()));
            return false;
        }
        if ("-".equals(parameters.met_foresight_distance.trim())
                || "-.".equals(parameters.met_foresight_distance.trim())
                || ".".equals(parameters.met_foresight_distance.trim())
                || "+.".equals(parameters.met_foresight_distance.trim())
                || "+".equals(parameters.met_foresight_distance.trim())
        ) {
            result.met_foresight_distance = new ParameterResult(getString(Rstring.input_illegal()));
            return false;
        }
        return true;
    }
}
