/*
 * Shows four fixed knowledge-point type labels in a grid and keeps a multi-select set of tapped
 * positions in numList. onCreateView inflates the layout, wires the click listener, then fills the
 * adapter. Each tap toggles the position the same way ErrorTypeActivity does and pushes numList to
 * the adapter. The selection is kept only in this fragment; it is neither read from nor passed to
 * the hosting activity.
 */
package com.lw.a59wrong_t.ui.prepareErrors;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.ErrorTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点类型，页面
 */

public class ErrorTypeFragment extends Fragment implements AdapterView.OnItemClickListener {
    private GridView gv_errortype;
    private List<String> errortypeList = new ArrayList<>();
    /**
     * Positions into errortypeList. This list is not cleared when the view is recreated, and a new
     * adapter only receives it after the next tap.
     */
    private List<Integer> numList = new ArrayList<>();
    private View view;
    private ErrorTypeAdapter errortypeAdapter;
    private boolean isChecked;
    private int curPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_error_type, container, false);
        initView();
        getDatas();
        return view;
    }

    private void initView() {
        gv_errortype = (GridView) view.findViewById(R.id.sel_know_gv_type);
        gv_errortype.setOnItemClickListener(this);
    }

    private void getDatas() {
        // Clearing first keeps the labels from doubling when onCreateView runs again.
        errortypeList.clear();
        errortypeList.add("已讲过");
        errortypeList.add("未讲过");
        errortypeList.add("重点题目");
        errortypeList.add("非重点题目");
        errortypeAdapter = new ErrorTypeAdapter(errortypeList, getActivity());
        gv_errortype.setAdapter(errortypeAdapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (errortypeAdapter != null) {
            if (numList.size() != 0) {  //不是第一次进来，集合中已经有值了
                for (int i = 0; i < numList.size(); i++) {
                    if (position == numList.get(i)) {
                        isChecked = true;
                        curPosition = i;
                        break;
                    }
                }
                if (isChecked) {  //已经被选中了,则从集合中删掉,重新设置
                    // curPosition is an int, so this removes by index, which is the slot where the
                    // tapped position was found.
                    numList.remove(curPosition);
                    // Reset because the flag is a field and must start false on the next tap.
                    isChecked = false;
                } else {  //如果没被选中，则继续添加
                    numList.add(position);
                }
            } else {  //原本集合是没有数据的，则直接添加
                numList.add(position);
            }
            errortypeAdapter.setCurrentNumList(numList);
        }
    }
}
