/*
 * Helpers for reading server responses. Three methods pull the code, message and data fields from
 * a JSON envelope with org.json, and three map JSON text to typed objects or lists with Gson. The
 * envelope readers do not throw on malformed JSON; they print the stack trace and read from an
 * empty object instead.
 */
package com.briviza.cclivetreasure.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {


    /**
     * 获取返回码
     */
    public static int parseCode(String jsonData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unparsable input or a missing code field gives 0.
        return jsonObject.optInt("code");
    }

    /**
     * 获取返回消息
     */
    public static String parseMessage(String jsonData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.optString("message");
    }

    /**
     * 获取返回数据
     */
    public static String parseData(String jsonData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A nested object or array comes back as its JSON text, ready to pass to the Gson helpers
        // below; a missing field gives "".
        return jsonObject.optString("data");
    }

    public static <T> List<T> jsonToList(String jsonData, Class<T[]> clz) {
        Gson gson = new Gson();
        T[] array = gson.fromJson(jsonData, clz);
        // The list is fixed-size and backed by the parsed array, so add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(array);
    }

    public static <T> ArrayList<T> jsonToArrayList(String jsonData, Class<T> clz) {
        // Parses into generic JsonObject elements first and then converts each one to clz, because
        // a TypeToken cannot capture the erased type T. Every array element must therefore be a
        // JSON object.
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(jsonData, type);

        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(new Gson().fromJson(jsonObject, clz));
        }
        return arrayList;
    }

    public static <T> T getInstanceByJson(Class<T> clz, String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, clz);
    }

}
