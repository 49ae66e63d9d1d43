/*
 * Turns one dictation result JSON into text by joining the first candidate word of each entry in
 * "ws". Malformed input is logged, and the text gathered before the error is returned, which may
 * be "".
 */
package com.lw.a59wrong_t.utils.jsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 讯飞听写结果解析
 */
public class JsonParser {

    /**
     * 描述:把一段听写结果JSON拼成文字
     * 结果形如 {"sn":1,"ls":false,"ws":[{"cw":[{"w":"今天","sc":0}]},{"cw":[{"w":"好","sc":0}]}]}
     * 每个词(ws)取第一个候选(cw[0])的w
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(json);
            // A missing "ws" array gives an empty string.
            JSONArray words = joResult.optJSONArray("ws");
            if (words != null) {
                for (int i = 0; i < words.length(); i++) {
                    // getJSONObject throws when an entry is not an object; the catch then keeps
                    // the words appended so far.
                    JSONArray items = words.getJSONObject(i).optJSONArray("cw");
                    if (items != null && items.length() > 0) {
                        // optString gives "" when "w" is absent. The sample in the comment above
                        // yields "今天好".
                        ret.append(items.getJSONObject(0).optString("w"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
