/*
 * Opens ErrorsListActivity with a courseware id, a list of error ids and an intent type as extras.
 */
package com.lw.a59wrong_t.utils;

import android.app.Activity;
import android.content.Intent;

import com.lw.a59wrong_t.ui.prepareErrors.ErrorsListActivity;

import java.util.ArrayList;

public class IntentParamsUtils {
    public static void startSelf(Activity mActivity, long courseware_id, ArrayList<Integer> errorIdList, int intentType, int requestCode) {
        Intent intent = new Intent(mActivity, ErrorsListActivity.class);
        intent.putExtra("courseware_id", courseware_id);
        intent.putIntegerArrayListExtra("errorIdList", errorIdList);
        intent.putExtra("intentType", intentType);
        // Only a positive request code asks for a result back; 0 or a negative value starts the
        // activity without one.
        if (requestCode > 0) {
            mActivity.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivity(intent);
        }
    }
}
