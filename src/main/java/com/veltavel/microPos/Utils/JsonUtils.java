/*
 * Reads one field from a JSON text with org.json. Every helper swallows parse failures and returns
 * a fallback: 0 for float, the given default for int, and null for long and string.
 */
package com.veltavel.microPos.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static float jsonFloat(String info,String key){
    	JSONObject json;
		Double floatValue=0.0d;
    	try {
			json = new JSONObject(info);
			// optDouble yields NaN for a missing or non-numeric key. So the caller gets NaN in
			// that case, and 0 only when the text itself fails to parse.
			floatValue =  json.optDouble(key);
		} catch (Exception e) {
		}
    	return floatValue.floatValue();
    }

    public static int jsonInt(String info, String key, int value) {
        try {
            JSONObject json = new JSONObject(info);
            try {
                value = json.getInt(key);
            } catch (Exception e) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static Long jsonLong(String info,String key){
    	JSONObject json;
		Long longValue=null;
    	try {
			json = new JSONObject(info);
			longValue =  json.getLong(key);
		} catch (Exception e) {
		}
    	return longValue;
    }

    public static String jsonString(String info, String key) {
        JSONObject json;
        String value = null;
        try {
            json = new JSONObject(info);
            value = json.optString(key);
            // optString gives "" for a missing key and "null" for a JSON null. Only the "null"
            // text is mapped to null here, so a missing key still returns "".
            if ("null".equals(value)) {
                value = null;
            }
        } catch (Exception e) {
        }

        return value;
    }
}
