/*
 * Static helpers used without an instance: screen metrics and unit conversion, asset and raw
 * resource loading, lenient number parsing and formatting, keyboard control, intent extras, JSON
 * conversion, and list join and split. The screen, network, status-bar and process lookups use the
 * application singleton's context, so they need that instance to exist. The resource, keyboard and
 * layout helpers use the Context, View or Activity passed in. The only shared state is a Gson
 * instance that is built on first use under class-level synchronization.
 */
package com.lw.a59wrong_t.utils.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SimpleTools {

    public static String getPackageName() {
        return MyApplication.getInstance().getPackageName();
    }

    /**
     * Builds a new DisplayMetrics on each call and fills it from the default display, so every
     * conversion below reads the current values.
     */
    public static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: with density
     * 2.0, 10.3dp gives 20.6 + 0.5 = 21.1, so 21.
     */
    public static int dip2px(float dp) {
        final float scale = getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Divides by the font scale, which includes the user's text-size setting: 30px at
     * scaledDensity 3 gives 10 + 0.5, truncated to 10.
     */
    public static int px2sp(float pxValue) {
        final float fontScale = getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Accepts an optional "+86" or "86" prefix and then exactly eleven digits starting with 1,
     * after trimming; null gives false.
     */
    public static boolean isPhoneNum(String phoneTxt) {
        String reg = "^((\\+86)|(86))?1\\d{10}$";
        if (phoneTxt != null) {
            phoneTxt = phoneTxt.trim();
            return phoneTxt.matches(reg);
        }
        return false;
    }

    public static int sp2px(float spValue) {
        final float fontScale = getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static String loadAssets(Context context, String name)
    {
        try
        {
            // Reads the whole asset into memory in 1 KB chunks; toString decodes the bytes with
            // the platform default charset, and any IOException gives null.
            InputStream inputStream=context.getAssets().open(name);
            ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
            byte [] readByte=new byte[1024];
            int len=-1;
            while ((len=inputStream.read(readByte))>-1)
            {
                byteArrayOutputStream.write(readByte, 0, len);
            }
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            inputStream.close();
            return byteArrayOutputStream.toString();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] loadRaw(Context context, int rawID)
    {
        // Stays null, so any read failure below makes the method return null instead of a partial
        // array.
        final byte[] bytes=null;
        InputStream is = context.getResources().openRawResource(rawID);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] cache = new byte[1024];
        int len = -1;
        try
        {
            // The loop stops on a read of 0 or -1 bytes, so a short first read ends it early.
            while ((len = is.read(cache)) > 0)
            {
                byteArrayOutputStream.write(cache, 0, len);
            }
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            is.close();
            return byteArrayOutputStream.toByteArray();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bytes;

    }

    /**
     * 检测网络是否连接
     */
    public static boolean isNetworkConnected() {
        // Returns true as soon as any network reports CONNECTED; the loop stops at the first
        // match.
        boolean connected = false;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = mConnectivityManager.getAllNetworkInfo();
        for (NetworkInfo networkInfo : networkInfos) {
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                connected = true;
                break;
            }
        }
        return connected;
    }

    public static String formatNumGetString(double num, int pointNum) {
        // A negative count is treated as 1, and 0 gives the same "0.0" pattern as 1, so there is
        // always at least one decimal.
        if (pointNum < 0) {
            pointNum = 1;
        }
        StringBuilder format = new StringBuilder("0.0");
        // Each pass adds one more required decimal: pointNum 3 gives "0.000", so 3.14159 formats
        // as "3.142".
        for (int i = 1; i < pointNum; i++) {
            format.append("0");
        }
        DecimalFormat df = new DecimalFormat(format.toString());
        String result = df.format(num);
        return result;
    }

    public static int getInt(String value) {
        // Null, empty and unparseable text all return 0, so a result of 0 does not show whether
        // the input held a real zero.
        if (!android.text.TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return 0;
    }

    public static double getDouble(String value) {
        if (!android.text.TextUtils.isEmpty(value)) {
            try {
                return Double.parseDouble(value);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return 0.000d;
    }

    public static long getLong(String value) {
        if (!android.text.TextUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return 0L;
    }

    /**
     * 格式化数字，并且pointNum位小数，即(1.00)2
     *
     * @param num      格式化的数字
     * @param pointNum 点后小数的位数
     * @return 格式化后数字
     */
    public static double formatNum(double num, int pointNum) {
        // Formats to a string and parses it back with a default-locale DecimalFormat. Formatting
        // also uses the default locale, so the decimal separator matches in both steps.
        String result = formatNumGetString(num, pointNum);
        return new DecimalFormat().parse(result, new ParsePosition(0)).doubleValue();
    }

    /**
     * 关闭键盘
     */
    public static void closeKeyboard(Activity context) {
        // The window token comes from the focused view, so with no focus the call returns without
        // hiding anything. HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
        if (context == null || context.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 关闭键盘
     */
    public static void closeKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(EditText etKeywords)
    {
        // Focus is set first because the input method only shows for the view that has focus.
        etKeywords.setFocusable(true);
        etKeywords.setFocusableInTouchMode(true);
        etKeywords.requestFocus();
        InputMethodManager imm = (InputMethodManager) etKeywords.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etKeywords, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 获取intent中的参数
     */
    public static HashMap<String, Object> getParamsFromIntent(Intent intent) {
        // Copies every extra into a new map; a null intent or an intent without extras gives an
        // empty map, never null.
        HashMap<String, Object> result = new HashMap<>();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            Iterator<String> iterator = bundle.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                result.put(key, bundle.get(key));
            }
        }
        return result;
    }

    public static int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension by name; if it is not found the id is 0 and
        // the height stays 0.
        int resourceId = MyApplication.getInstance().getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = MyApplication.getInstance().getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Receives the content area's rectangle once it has a positive height.
     */
    public interface OnGetRect {
        public void onGetRect(Rect rect);
    }

    /**
     * Measures the activity's content view. A height of 0 means layout has not finished, so the
     * method reposts itself to the activity's handler and checks again on each later message until
     * the height is positive. Only then does it call the callback, and it skips the callback if
     * that is null.
     */
    public static void getContentRect(final BaseActivity baseActivity, final OnGetRect onGetRect) {
        Rect rect = new Rect();
        baseActivity.getWindow().getDecorView().findViewById(android.R.id.content)
                .getDrawingRect(rect);
        if (rect.height() <= 0) {
            baseActivity.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    SimpleTools.getContentRect(baseActivity, onGetRect);
                }
            });
        } else {
            if (onGetRect != null) {
                onGetRect.onGetRect(rect);
            }
        }
    }

    /**
     * 程序是否在后台运行
     */
    public static boolean isBackground() {
        // Finds the process whose name equals the package name and reports background when its
        // importance is anything other than foreground. If no process matches, the result stays
        // false.
        boolean background = false;
        ActivityManager activityManager = (ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(MyApplication.getInstance().getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    background = true;
                }
                break;
            }
        }
        return background;
    }

    /**
     * Math.random() is in [0, 1) and the cast truncates, so a range of 5 gives 0 to 4.
     */
    public static int getRandomInt(int range) {
        return (int) (Math.random() * range);
    }

    /**
     * 设置textView下面加下划线
     */
    public static void setTextViewUnderLine(TextView tv1) {
        if (tv1 != null) {
            // setFlags replaces the whole flag set, so only underline remains until anti-aliasing
            // is switched back on in the next step.
            tv1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv1.getPaint().setAntiAlias(true);
        }
    }

    /**
     * Puts the separator only between items: ["a", "b"] with "," gives "a,b". A null separator
     * joins the items directly, null items appear as "null", and a null list gives "".
     */
    public static String join(ArrayList list, String joinOp) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (Object item : list) {
                if (sb.length() > 0) {
                    sb.append(joinOp == null ? "" : joinOp);
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }


    /**
     * The separator is a regular expression, and trailing empty pieces are dropped: "a,b,," split
     * on "," gives [a, b]. Null or empty input gives an empty list.
     */
    public static ArrayList<String> split(String str, String splitStr) {
        ArrayList<String> strings = new ArrayList<>();
        if (str != null && str.length() > 0) {
            String[] arrays = str.split(splitStr);
            if (arrays != null && arrays.length > 0) {
                strings.addAll(Arrays.asList(arrays));
            }
        }
        return strings;
    }

    /**
     * Shared by both JSON methods. It is created on first use with HTML escaping off, so
     * characters such as < and = stay literal in the output.
     */
    private static Gson gs;

    public static synchronized String toJson(Object object) {
        if (gs == null) {
            gs = new GsonBuilder().disableHtmlEscaping().create();
        }
        // A null object gives "{}" rather than Gson's "null".
        return object == null ? "{}" : gs.toJson(object);
    }

    public static synchronized JsonObject toJsonObject(Object object) {
        if (gs == null) {
            gs = new GsonBuilder().disableHtmlEscaping().create();
        }
        JsonElement jsonElement = gs.toJsonTree(object);
        // Arrays, primitives and JSON null all give an empty JsonObject, so callers always get an
        // object.
        return jsonElement instanceof JsonObject ? (JsonObject) jsonElement : new JsonObject();
    }


}
