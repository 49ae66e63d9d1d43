/*
 * Reads every row of a content URI into a JSON array of column-name-to-value objects, and can map
 * that JSON onto a typed list with Gson. getUriData calls getCursorString and then parses its
 * output, so a field of T is only filled when its name matches a column name.
 */
package com.lw.a59wrong_t.utils.bucket;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentResolverUtils {
    /**
     * 便携化解析
     */
    public static <T> ArrayList<T> getUriData(Uri uri, String sortOrder, ContentResolver mContentResolver, TypeToken<ArrayList<T>> mTypeToken) {
        // A null cursor or an empty result yields "[]", which parses to an empty list.
        String jArray = getCursorString(uri, mContentResolver, sortOrder);
        return new Gson().fromJson(jArray, mTypeToken.getType());
    }

    /**
     * 获得数据源的jsonarray
     */
    public static String getCursorString(Uri uri, ContentResolver mContentResolver, String sortOrder) {
        JSONArray array = new JSONArray();
        Cursor cursor = mContentResolver.query(uri, null, null, null, sortOrder);
        // A fresh cursor sits before its first row; an empty cursor is skipped, leaving the array
        // empty.
        if (cursor != null && cursor.isBeforeFirst()) {
            try {
                cursor.moveToFirst();  // 游标移动到第一行
                while (!cursor.isAfterLast()) {
                    JSONObject jo = new JSONObject();
                    String[] columnNames = cursor.getColumnNames();
                    for (String col : columnNames) {
                        int colIndex = cursor.getColumnIndex(col);
                        int type = cursor.getType(colIndex);
                        // Null columns match no case, so they are left out of the row object
                        // rather than stored as JSON null.
                        switch (type) {
                            case Cursor.FIELD_TYPE_FLOAT:
                                jo.put(col, cursor.getFloat(colIndex));
                                break;
                            case Cursor.FIELD_TYPE_STRING:
                                jo.put(col, cursor.getString(colIndex));
                                break;
                            case Cursor.FIELD_TYPE_INTEGER:
                                jo.put(col, cursor.getLong(colIndex));
                                break;
                            case Cursor.FIELD_TYPE_BLOB:
                                // Blob bytes are decoded as text using the platform default
                                // charset.
                                jo.put(col, new String(cursor.getBlob(colIndex)));
                                break;
                        }
                    }
                    array.put(jo);
                    cursor.getType(cursor.getColumnIndex(columnNames[0]));
                    cursor.moveToNext(); // 游标移动到下一行
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed after the catch so the cursor is closed whether or not the walk failed.
            cursor.close();
        }
        return array.toString();
    }


    private static void printArray(String[] arr) {
        if (arr == null || arr.length == 0) {
            i("current arr is null or empty");
        } else {
            StringBuilder sb = new StringBuilder();
            for (String s : arr) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(s);
            }
            i(sb.toString());
        }
    }

    private static void i(Object msg) {
        Log.i("info", msg == null ? "null" : msg.toString());
    }
}
