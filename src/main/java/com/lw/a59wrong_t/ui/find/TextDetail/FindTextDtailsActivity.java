/*
 * Turns a question index into the bundle its parent screen reads, before that screen's own
 * onCreate runs.
 */
package com.lw.a59wrong_t.ui.find.TextDetail;

import android.content.Intent;
import android.os.Bundle;

import com.lw.a59wrong_t.ui.find.FindTextDetails;
import com.lw.a59wrong_t.utils.TextAnswer;

/**
 * 试卷中一道题的详情（FindTextActivity / FindText2Activity 点击题目时打开）。
 * <p>
 * 界面与逻辑就是 {@link FindTextDetails}；调用方只传 "num"（题目在 TextAnswer.EachTestList 中的序号），
 * 这里按序号补上 FindTextDetails 需要的 "bundle"/"eachTest"。
 */
public class FindTextDtailsActivity extends FindTextDetails {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // An intent that already carries a bundle is left as it is, and nothing is added while
        // EachTestList is null.
        if (intent.getBundleExtra("bundle") == null && TextAnswer.EachTestList != null) {
            int num = intent.getIntExtra("num", 0);
            // An out-of-range num, including the default 0 on an empty list, leaves the intent
            // without a bundle.
            if (num >= 0 && num < TextAnswer.EachTestList.size()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("eachTest", TextAnswer.EachTestList.get(num));
                intent.putExtra("bundle", bundle);
            }
        }
        // super runs last, so FindTextDetails reads the bundle placed on the intent above.
        super.onCreate(savedInstanceState);
    }
}
