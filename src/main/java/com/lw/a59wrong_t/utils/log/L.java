/*
 * Wraps Android logging so each message is prefixed with the calling class and line number, read
 * from the current thread's stack trace. The i, w and e methods share the enabledLog switch and
 * the fixed tag. They build their text with getDesc, which calls getLineDesc for the caller and
 * then renders the object, unrolling arrays into list form. Because enabledLog is static,
 * setEnabledLog affects every caller in the process.
 */
package com.lw.a59wrong_t.utils.log;

import android.util.Log;

import com.lw.a59wrong_t.utils.common.SimpleTools;

import java.util.ArrayList;
import java.util.Arrays;

public class L {
    private static boolean enabledLog = true;
    private static String tag = "info";
    public static void setEnabledLog(boolean enabledLog){
        L.enabledLog=enabledLog;
    }
    /**
     * The check guards the whole Log call, and arguments are evaluated only when it passes, so
     * with logging off getDesc and its stack walk never run.
     */
    public static void i(final Object object) {
        if(enabledLog)
        Log.i(tag, getDesc(object));
    }

    public static void w(final Object object) {
        if(enabledLog)
        Log.w(tag, getDesc(object));
    }
    public static void e(final Object object) {
        if(enabledLog)
        Log.e(tag, getDesc(object));
    }

    public static String getDesc(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getLineDesc());
        stringBuilder.append("--:");
        if (object == null) {
            stringBuilder.append("@null");
        } else {
            // Primitive arrays cannot be cast to Object[]. Each primitive component type is
            // therefore matched by its Class name ("int", "float" and so on), and its values are
            // boxed one by one into the list.
            if (object.getClass().isArray()) {
                ArrayList arrayList = new ArrayList();
                try {
                    if ("int".equals(object.getClass().getComponentType().toString())) {
                        for (int value : (int[]) object) {
                            arrayList.add(value);
                        }
                    } else if ("float".equals(object.getClass().getComponentType().toString())) {
                        for (float value : (float[]) object) {
                            arrayList.add(value);
                        }
                    } else if ("byte".equals(object.getClass().getComponentType().toString())) {
                        for (byte value : (byte[]) object) {
                            arrayList.add(value);
                        }
                    } else if ("double".equals(object.getClass().getComponentType().toString())) {
                        for (double value : (double[]) object) {
                            arrayList.add(value);
                        }
                    } else if ("long".equals(object.getClass().getComponentType().toString())) {
                        for (long value : (long[]) object) {
                            arrayList.add(value);
                        }
                    } else if ("boolean".equals(object.getClass().getComponentType().toString())) {
                        for (boolean value : (boolean[]) object) {
                            arrayList.add(value);
                        }
                    } else if ("char".equals(object.getClass().getComponentType().toString())) {
                        for (char value : (char[]) object) {
                            arrayList.add(value);
                        }
                    } else if ("short".equals(object.getClass().getComponentType().toString())) {
                        for (short value : (short[]) object) {
                            arrayList.add(value);
                        }
                    } else if (String.class.getSimpleName().equals(object.getClass().getComponentType())) {
                        for (String value : (String[]) object) {
                            arrayList.add(value);
                        }
                    } else {
                        // Arrays of reference types are copied through Arrays.asList. Nested
                        // arrays inside them print with their default toString.
                        arrayList.addAll(Arrays.asList((Object[]) object));
                    }
                    stringBuilder.append(arrayList.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                stringBuilder.append(object.toString());
            }
        }
        return stringBuilder.toString();
    }

    /**
     * @return 如 MainActivity(22)
     */
    private static String getLineDesc() {
        // Returned when no caller frame is found within the scanned window.
        String desc = "未知";
        StackTraceElement[] stackTraceElement = Thread.currentThread()
                .getStackTrace();
        String currentClazzName;
        SimpleTools.getPackageName();

        // Only stack indices 3 through 9 are scanned, and the loop returns the fallback early if
        // the trace is shorter.
        int start = 3; //从3开始
        int end = start + 7;
        for (int i = start; i < end; i++) {
            if (stackTraceElement.length <= i) {
                return desc;
            }

            currentClazzName = stackTraceElement[i].getClassName();
            //忽略Log
            if (L.class.getName().equals(currentClazzName)) {
                //L.i中已经将Log封装了一次,继续下一次,直接拿后面的
                if (i + 1 < stackTraceElement.length) {
                    currentClazzName = stackTraceElement[i + 1].getClassName();
                    if (!L.class.getName().equals(currentClazzName)) {
                        i++;
                        desc = getSimpleClassName(stackTraceElement[i].getClassName()) + "(" + stackTraceElement[i]
                                .getLineNumber() + ")";
                        break;
                    }
                }
            }
        }
        return desc;
    }

    /**
     * Keeps only the text after the last dot, so a nested class keeps its $ form, such as
     * Outer$Inner.
     */
    private static String getSimpleClassName(String className) {
        if (className == null) {
            return className;
        } else if (className.contains(".")) {
            className = className.substring(className.lastIndexOf(".") + 1);
        }
        return className;
    }

}
