/*
 * Completion dialog policy for the crop screen that sets the joined-pictures message and shows the
 * dialog only for more than one picture.
 */
package com.lw.a59wrong_t.ui.teachPlan;

import com.lw.a59wrong_t.utils.bucket.CropActivity;

public class TwoPicJoinedDialogPolicy extends CropActivity.CompleteDialogPolicy {
    public TwoPicJoinedDialogPolicy() {
        setDefaultMsg("您选择了2张图片,会自动拼接成一张~");
    }
    @Override
    public boolean shouldShowDialog(int currentPicSize) {
        return currentPicSize>1;
    }
}
