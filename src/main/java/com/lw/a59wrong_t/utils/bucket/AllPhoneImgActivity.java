/*
 * Shows the device's images in a picker screen and returns the chosen paths to the caller. A
 * caller starts it through startSelf with a request code and a maximum count. onCreate reads that
 * count. onCreateAfterVisible wires the complete button and loads image records off the main
 * thread through MediaImgDao, then hands them to AllPhoneImgActivityView. When the complete button
 * is pressed, the selection is checked against the count and sent back under the extra "data" with
 * RESULTCODE_GET_IMG.
 */
package com.lw.a59wrong_t.utils.bucket;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.common.T;

import java.util.ArrayList;

/**
 * 获取本地手机图库照片
 */
public class AllPhoneImgActivity extends BaseActivity {

    /**
     * Result code set on success, so callers compare against this value in onActivityResult rather
     * than against RESULT_OK.
     */
    public static final int RESULTCODE_GET_IMG = 100;


    private AllPhoneImgActivityView allPhoneImgActivityView;

    /**
     * Upper bound on selected images, read from the "chooseCount" extra; it is 1 when the extra is
     * absent.
     */
    private int chooseCount = 1;
    private ArrayList<MediaImg> allImgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is only built when the count is positive; a count of 0 or less leaves the
        // screen without content.
        if (getIntentParams()) {
            allPhoneImgActivityView = new AllPhoneImgActivityView(this);
            setContentView(allPhoneImgActivityView.getRootView());
        }
    }

    private boolean getIntentParams() {
        chooseCount = getIntent().getIntExtra("chooseCount", 1);
        return chooseCount > 0;
    }

    @Override
    protected void onCreateAfterVisible(@Nullable Bundle savedInstanceState) {
        super.onCreateAfterVisible(savedInstanceState);
        allPhoneImgActivityView.onCreate();

        addEvent();
        getLocalImgData();
    }

    private void addEvent() {
        allPhoneImgActivityView.setOnClickCompleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> seletedList = allPhoneImgActivityView.getSelectedImageList();
                // An empty selection shows a toast and keeps the screen open; with chooseCount 3,
                // picking 4 images gets the limit toast and picking 2 returns them.
                if (seletedList == null || seletedList.isEmpty()) {
                    T.tOnTop("至少选择一张图片~");
                } else {
                    if (seletedList.size() > chooseCount) {
                        T.tOnTop("最多只能选择" + chooseCount + "张");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("data", seletedList);
                        setResult(RESULTCODE_GET_IMG, intent);
                        finish();
                    }
                }

            }
        });
    }

    //获取本地数据源
    private void getLocalImgData() {
        new AsyncTask<Integer, Integer, ArrayList<MediaImg>>() {
            @Override
            protected ArrayList<MediaImg> doInBackground(Integer... params) {
                // Runs on a background thread so the content resolver query stays off the main
                // thread; the false argument is passed through to findAll as it is.
                return MediaImgDao.findAll(getContentResolver(), false);
            }

            @Override
            protected void onPostExecute(ArrayList<MediaImg> mediaImgs) {
                super.onPostExecute(mediaImgs);

                // onPostExecute runs on the main thread, so the view can be updated here.
                allPhoneImgActivityView.setImgData(mediaImgs);
            }
        }.execute();
    }

    @Override
    protected void onDestroyAfterVisible() {
        super.onDestroyAfterVisible();
    }


    /**
     * 跳到选择图片页面
     */
    public static void startSelf(Fragment fragment, int requestCode, int chooseCount) {
        // Both overloads put the same "chooseCount" extra; this one starts from the fragment, so
        // the result is delivered to the fragment's onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), AllPhoneImgActivity.class);
        intent.putExtra("chooseCount", chooseCount);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startSelf(Activity activity, int requestCode, int chooseCount) {
        Intent intent = new Intent(activity, AllPhoneImgActivity.class);
        intent.putExtra("chooseCount", chooseCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
