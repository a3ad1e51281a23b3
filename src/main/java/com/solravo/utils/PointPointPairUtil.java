/*
 * Converts PointPointPair objects to and from a fixed Gson JSON layout: an object with optional
 * "point1" and "point2" sub-objects plus "name1" and "name2". registerTypeAdapter installs a
 * serializer and a deserializer on a caller's GsonBuilder, so a Gson built from it writes and
 * reads PointPointPair through this code. Each point sub-object carries isPoint, x, y and z, and
 * also category, name and remarks when the point is a full Point. The deserializer reads back the
 * same keys and uses the isPoint flag to choose which setter rebuilds each point.
 */
package com.solravo.utils;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.Point;
import cn.fenralio.surveyor.model.base.PointPointPair;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class PointPointPairUtil {

    /**
     * JSON keys of the outer pair object; the serializer and deserializer share these constants,
     * so changing one key changes both the written and the expected layout.
     */
    private static final String KEY_POINT1 = "point1";
    private static final String KEY_NAME1 = "name1";
    private static final String KEY_POINT2 = "point2";
    private static final String KEY_NAME2 = "name2";

    /**
     * Keys inside each point sub-object, written for every non-null point; isPoint tells the
     * reader whether the extra Point keys below may follow.
     */
    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";
    private static final String KEY_Z = "z";
    private static final String KEY_IS_POINT = "isPoint";

    /**
     * Keys written only for points whose isPoint() is true and that Point.dynamic_cast turns into
     * a non-null Point.
     */
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_NAME = "name";
    private static final String KEY_REMARKS = "remarks";

    /**
     * 注册 序列化 器
     *
     * @param gsonBuilder 需要注册的gsonBuilder
     */
    public static void registerTypeAdapter(GsonBuilder gsonBuilder) {
        // Must run before GsonBuilder.create(); a Gson instance already created from the builder
        // does not pick up these adapters.
        gsonBuilder.registerTypeAdapter(PointPointPair.class, new PointPointPairSerializer());
        gsonBuilder.registerTypeAdapter(PointPointPair.class, new PointPointPairDeserializer());
    }

    /**
     * 点对 序列化 器
     */
    private static class PointPointPairSerializer implements JsonSerializer<PointPointPair> {

        @Override
        public JsonElement serialize(PointPointPair src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject result = new JsonObject();
            BasePoint point1 = src.getPoint1();
            // 处理点1
            serialize(point1, KEY_POINT1, result);
            // 处理点2
            BasePoint point2 = src.getPoint2();
            serialize(point2, KEY_POINT2, result);
            // 添加名称
            result.addProperty(KEY_NAME1, src.getName1());
            result.addProperty(KEY_NAME2, src.getName2());
            return result;
        }

        private static void serialize(BasePoint basePoint, String key, JsonObject jsonObject) {
            // A null point adds no key at all, so the deserializer skips it and leaves that point
            // of the rebuilt pair unset.
            if (basePoint == null) {
                return;
            }
            // Example: a plain BasePoint at (1, 2, 3) becomes
            // {"isPoint":false,"x":1.0,"y":2.0,"z":3.0} under the given key.
            JsonObject obj = new JsonObject();
            obj.addProperty(KEY_IS_POINT, basePoint.isPoint());
            obj.addProperty(KEY_X, basePoint.getX());
            obj.addProperty(KEY_Y, basePoint.getY());
            obj.addProperty(KEY_Z, basePoint.getZ());
            // Extra fields are added only when isPoint() is true and the cast succeeds; otherwise
            // only the four base keys are written.
            if (basePoint.isPoint()) {
                Point point = Point.dynamic_cast(basePoint);
                if (point != null) {
                    obj.addProperty(KEY_CATEGORY, point.getCategory());
                    obj.addProperty(KEY_NAME, point.getName());
                    obj.addProperty(KEY_REMARKS, point.getRemarks());
                }
            }
            jsonObject.add(key, obj);
        }
    }

    /**
     * 点对 反序列化 器
     */
    public static class PointPointPairDeserializer implements JsonDeserializer<PointPointPair> {

        @Override
        public PointPointPair deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Gson throws IllegalStateException here if the element is not a JSON object.
            JsonObject jsonObject = json.getAsJsonObject();

            // Starts from a pair built by the no-argument constructor; any absent key leaves the
            // matching field as that constructor set it.
            PointPointPair result = new PointPointPair();

            // 处理名称1
            if (jsonObject.has(KEY_NAME1)) {
                result.setName1(jsonObject.get(KEY_NAME1).getAsString());
            }
            // 处理点1
            deserialize(result, true, jsonObject);

            // 处理名称2
            if (jsonObject.has(KEY_NAME2)) {
                result.setName2(jsonObject.get(KEY_NAME2).getAsString());
            }
            // 处理点2
            deserialize(result, false, jsonObject);
            return result;
        }

        /**
         * Rebuilds point1 when isPoint1 is true, otherwise point2; a missing point key returns
         * without touching the pair. isPoint1 selects which point, while the local isPoint below
         * is the JSON flag choosing plain versus full point.
         */
        private static void deserialize(PointPointPair pointPointPair, boolean isPoint1, JsonObject jsonObject) {
            if (!jsonObject.has(isPoint1 ? KEY_POINT1 : KEY_POINT2)) {
                return;
            }
            JsonObject pointObj = jsonObject.getAsJsonObject(isPoint1 ? KEY_POINT1 : KEY_POINT2);
            // isPoint
            boolean isPoint = false;
            if (pointObj.has(KEY_IS_POINT)) {
                isPoint = pointObj.get(KEY_IS_POINT).getAsBoolean();
            }
            // X
            double x = 0.0;
            if (pointObj.has(KEY_X)) {
                x = pointObj.get(KEY_X).getAsDouble();
            }
            // Y
            double y = 0.0;
            if (pointObj.has(KEY_Y)) {
                y = pointObj.get(KEY_Y).getAsDouble();
            }
            // Z
            double z = 0.0;
            if (pointObj.has(KEY_Z)) {
                z = pointObj.get(KEY_Z).getAsDouble();
            }

            // Full points go through the six-argument setter with category defaulting to
            // Point.RECORD and name and remarks to an empty string; example:
            // {"isPoint":true,"x":5} becomes a Point.RECORD point at (5, 0, 0).
            if (isPoint) {
                // category
                int category = Point.RECORD;
                if (pointObj.has(KEY_CATEGORY)) {
                    category = pointObj.get(KEY_CATEGORY).getAsInt();
                }

                // name
                String name = "";
                if (pointObj.has(KEY_NAME)) {
                    name = pointObj.get(KEY_NAME).getAsString();
                }

                // remarks
                String remarks = "";
                if (pointObj.has(KEY_REMARKS)) {
                    remarks = pointObj.get(KEY_REMARKS).getAsString();
                }
                if (isPoint1) {
                    pointPointPair.setPoint1(category, name, x, y, z, remarks);
                } else {
                    pointPointPair.setPoint2(category, name, x, y, z, remarks);
                }
            } else {
                // Plain points keep only coordinates; any category, name or remarks keys present
                // in the JSON are ignored on this path.
                if (isPoint1) {
                    pointPointPair.setPoint1(x, y, z);
                } else {
                    pointPointPair.setPoint2(x, y, z);
                }
            }
        }
    }
}
