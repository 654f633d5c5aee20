/*
 * Converts between Java objects and JSON text with Gson, including entities, generic lists and
 * plain maps. Every public method builds a new Gson through buildGson, so all of them share the
 * same Date handling. Each one catches any exception, logs its message and returns null instead of
 * throwing, so callers must treat null as failure.
 */
package com.seldatix.framework.parse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.util.log.SCPrint;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;

/**
 * Json解析工具类
 */
public class SCJSONUtil {

    private final static String TAG = SCJSONUtil.class.getSimpleName();

    /**
     * Gson解析，该方法支持@SerializedName
     */
    private static Gson buildGson() {
        // Dates are written by JsonDateSerializer as millisecond numbers; that serializer covers
        // output only, so reading Date fields falls back to Gson's own date adapter using the
        // pattern set below.
        GsonBuilder gb = new GsonBuilder();
        gb.registerTypeAdapter(java.util.Date.class, new JsonDateSerializer());
        gb.setDateFormat("yyyy-MM-dd HH:mm:ss");
        return gb.create();
    }

    public static String objectToJsonStr(Object object) {
        String str = null;
        try {
            Gson gson = buildGson();
            str = gson.toJson(object);
        } catch (Exception e1) {
            SCPrint.e(TAG, e1.getMessage());
        }
        return str;
    }

    public static <T> T jsonStrToEntity(String jsonstr, Class<T> clazz) {
        Gson gson = null;
        T t = null;
        try {
            gson = buildGson();
            t = gson.fromJson(jsonstr, clazz);
        } catch (Exception e) {
            SCPrint.e(TAG, e.getMessage());

        }
        return t;
    }

    /**
     * Takes a TypeToken so generic targets such as a List of entities keep their element type,
     * which a plain Class cannot carry.
     */
    public static <T> T jsonStrToEntityList(String jsonstr, TypeToken<T> typeToken) {
        Gson gson = null;
        T t = null;
        try {
            gson = buildGson();
            t = gson.fromJson(jsonstr, typeToken.getType());
        } catch (Exception e) {
            SCPrint.e(TAG, e.getMessage());
        }
        return t;
    }

    /**
     * Parses a JSON object into a HashMap; with Gson's default Object handling, nested objects
     * become maps and JSON numbers arrive as Double, so 1 is read back as 1.0.
     */
    public static HashMap<String, Object> jsonStrToMap(String jsonstr) {
        Gson gson = null;
        HashMap<String, Object> map = null;
        try {
            gson = buildGson();
            TypeToken<HashMap<String, Object>> typeToken = new TypeToken<HashMap<String, Object>>() {
            };
            map = (HashMap<String, Object>) gson.fromJson(jsonstr, typeToken.getType());
        } catch (Exception e) {
            // Failures here are logged at debug level, unlike the other methods, which log at
            // error level.
            SCPrint.d(TAG, e.getMessage());
        }
        return map;
    }

    /**
     * 将Date序列化为毫秒时间戳
     */
    private static class JsonDateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date date, Type typeOfSrc,
                                     JsonSerializationContext context) {
            // Example: a Date 1500 ms after the epoch becomes the JSON number 1500.
            return new JsonPrimitive(date.getTime());
        }
    }
}
