/*
 * Manages the "add similar problem" block of a courseware page without extending any platform
 * class. It inflates its own layout, binds two views with ButterKnife and listens for clicks on
 * the add area. setData stores the problem info, and initViewWithData uses it to title the block
 * with a 1-based problem number. A click opens an action sheet with four sources; the chosen index
 * is mapped to an add-type code and sent, with this instance, to the operator callback. saveData
 * and both page hooks are empty.
 */
package com.lw.a59wrong_t.ui.teachPlan;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.ErrorsTeachPlanFragmentDataInfo;
import com.lw.a59wrong_t.utils.bucket.PicImgHelper;
import com.lw.a59wrong_t.utils.dialog.CommonActionSheetDialog;

import java.util.ArrayList;

public class AddProblemFragment implements ICoursewareFragment, View.OnClickListener {
    /**
     * Assigned directly by the generated binding class during ButterKnife.bind, so these fields
     * cannot be private.
     */
    @BindView(R.id.layoutAddSimilar)
    LinearLayout layoutAddSimilar;

    @BindView(R.id.tvBlockTitle)
    TextView tvBlockTitle;


    private View rootView;
    private Activity activity;
    private ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo;
    private PicImgHelper picImgHelper;
    /**
     * May be null, in which case choosing a source in the sheet does nothing.
     */
    private CoursewareDetailedActivityView.OperatorCallback onOperator;
    public AddProblemFragment(Activity activity, PicImgHelper picImgHelper){
        this.activity = activity;
        // Inflated with no parent, so the caller must attach rootView to a container itself.
        this.rootView = activity.getLayoutInflater().inflate(R.layout.fragment_add_problem, null);
        // Must run before addEvent, which uses layoutAddSimilar. The returned Unbinder is not
        // kept.
        ButterKnife.bind(this, rootView);
        this.picImgHelper = picImgHelper;
        addEvent();
    }

    @Override
    public  View getRootView(){
        return rootView;
    }
    @Override
    public void onDestroyView(){
        saveData();
    }

    @Override
    public Activity getActivity(){
        return activity;
    }
    private void addEvent(){
        layoutAddSimilar.setOnClickListener(this);
    }

    public void setOnOperator(CoursewareDetailedActivityView.OperatorCallback operatorCallback){
        this.onOperator = operatorCallback;
    }

    @Override
    public void saveData(){

    }

    @Override
    public void setData(ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo){
        this.errorsTeachPlanFragmentDataInfo = errorsTeachPlanFragmentDataInfo;
    }

    @Override
    public ErrorsTeachPlanFragmentDataInfo getData(){
        return errorsTeachPlanFragmentDataInfo;
    }

    @Override
    public void initViewWithData(){
        if(rootView != null && errorsTeachPlanFragmentDataInfo != null){
            // getProblemIndex is 0-based here: index 0 shows "错题1".
            tvBlockTitle.setText("添加相似题-(错题" + (errorsTeachPlanFragmentDataInfo.getProblemIndex() + 1) + ")");
        }
    }

    @Override
    public void pageStartHorizontalScroll(){

    }

    @Override
    public void onPageEyeVisible(){

    }


    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.layoutAddSimilar:
                ArrayList<String> list = new ArrayList<>();
                list.add("学生错题库");
                list.add("星海题库");
                list.add("我的题库");
                list.add("拍照片/从图库选择");
                CommonActionSheetDialog dialog = new CommonActionSheetDialog(getActivity());
                dialog.setMenuItemValues(list);
                dialog.setOnClickActionSheetDialog(new CommonActionSheetDialog.OnClickActionSheetDialog() {
                    @Override
                    public void onClickView(View itemView, int index) {
                        // Sheet position maps to code: 0→1, 1→2, 2→3, 3→0. Any other index keeps
                        // -1. The order of the menu list above must match these cases.
                        int addType = -1;
                        switch (index) {
                            case 0:
                                //学生错题库
                                addType = 1;
                                break;
                            case 1:
                                //机构题库
                                addType = 2;
                                break;
                            case 2:
                                //我的题库
                                addType = 3;
                                break;
                            case 3:
                                //拍照片/从图库选择
                                addType = 0;
                                break;
                        }
                        // Passes this instance so the receiver knows which block asked to add a
                        // problem.
                        if (onOperator != null)
                            onOperator.onAddSimilarProblem(AddProblemFragment.this, addType);
                    }
                });
                dialog.show();
        }
    }
}
