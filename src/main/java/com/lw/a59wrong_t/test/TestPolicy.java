/*
 * Test hooks reached from the splash screen. goTest is fixed to false, so goTestActivity returns
 * false and never leaves the splash screen.
 */
package com.lw.a59wrong_t.test;

import android.content.Intent;

import com.lw.a59wrong_t.hx.HxHelper;
import com.lw.a59wrong_t.ui.SplashActivity;
import com.lw.a59wrong_t.utils.log.L;

/**
 * 描述：内部测试专用
 */
public class TestPolicy {
    private static int count = 0;
    /**
     * 描述:是否跳转到测试页面
     */
    public static boolean goTestActivity(SplashActivity splashActivity) {
        boolean goTest = false;
        if(goTest) {
            splashActivity.startActivity(new Intent(splashActivity, TestWzcActivity.class));
            splashActivity.finish();
        }
        return goTest;
    }

    /**
     * Calls HxHelper.createAccount with the same id string as its first two arguments, and logs
     * the result when the listener fires.
     */
    private static void testSomeThing(SplashActivity splashActivity) {
        String userId = "14559";
        HxHelper.createAccount(userId, userId, splashActivity.getHandler(), new HxHelper.OnRegisterListener() {
            @Override
            public void onComplete(boolean success, int errorId, String messgae) {
                L.i("success:"+success+",msg:"+messgae);
            }
        });
    }


}
