/*
 * Declares what a host calls on a courseware page: set data, build views from it, read or save it,
 * respond to visibility or horizontal scroll, and tear down its view.
 */
package com.lw.a59wrong_t.ui.teachPlan;

import android.app.Activity;
import android.view.View;

import com.lw.a59wrong_t.model.ErrorsTeachPlanFragmentDataInfo;

public interface ICoursewareFragment {
    void setData(ErrorsTeachPlanFragmentDataInfo data);


    void initViewWithData();
    ErrorsTeachPlanFragmentDataInfo getData();


    void onPageEyeVisible();

    void saveData();


    View getRootView();

    Activity getActivity();

    void onDestroyView();

    void pageStartHorizontalScroll();
}
