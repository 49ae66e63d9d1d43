/*
 * Shows follow-up visit records as an expandable list with one group per record. A group header
 * shows the creation time plus a label, an arrow that follows the expanded state, and a delete
 * icon. Each group has at most one child. The child splits the record's entries into pictures
 * (type 1), shown in a nested grid, and text (type 3), shown in a TextView. Picture lists are
 * cached per visit id in mMap and handed to a CallBackHistoryGvAdapter. Delete and photo clicks
 * both go to one OnClickCallBackHistoryListener, which must be set before the user can click.
 */
package com.lw.a59wrong_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.prepareErrors.CallBackInfoList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallBackHistoriesAdapter extends BaseExpandableListAdapter {

    private List<CallBackInfoList.DataBean.ListShowVOsBean> mDatas;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Appended to the creation time in each group header.
     */
    private String suffix = "回访记录";
    /**
     * Rebuilt on every child bind; only the latest group's list is held here.
     */
    private ArrayList<String> picPathList;
    /**
     * Visit id to that record's picture paths; a rebind replaces the entry, and nothing removes
     * entries.
     */
    private HashMap<Integer, ArrayList<String>> mMap = new HashMap<>();
    private OnClickCallBackHistoryListener onClickCallBackHistoryListener;
    /**
     * Holds the grid adapter from the most recent child bind, whether newly created or reused.
     */
    private CallBackHistoryGvAdapter callBackHistoryGvAdapter;


    public CallBackHistoriesAdapter(List<CallBackInfoList.DataBean.ListShowVOsBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the existing list, which is the same list passed to the constructor, so that list
     * must be non-null and is changed in place.
     */
    public void setCurrentDatas(List<CallBackInfoList.DataBean.ListShowVOsBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference instead of appending.
     */
    public void setmDatas(List<CallBackInfoList.DataBean.ListShowVOsBean> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    public void setOnClickCallBackHistoryListener(OnClickCallBackHistoryListener onClickCallBackHistoryListener) {
        this.onClickCallBackHistoryListener = onClickCallBackHistoryListener;
    }

    @Override
    public int getGroupCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A record with a visit list gets exactly one child row holding all its entries, even when
        // that list is empty.
        return (mDatas != null && mDatas.get(groupPosition) != null && mDatas.get(groupPosition).getReturnVistShowList() != null) ?
                1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas != null ? mDatas.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return (mDatas != null && mDatas.get(groupPosition) != null && mDatas.get(groupPosition).getReturnVistShowList() != null) ?
                mDatas.get(groupPosition).getReturnVistShowList() : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0 in practice, since a group never has more than one child.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.call_back_history_group_item, null);
            holder.groupTv = (TextView) convertView.findViewById(R.id.callback_history_group_text_tv);
            holder.groupIv = (ImageView) convertView.findViewById(R.id.callback_history_group_node_icon);
            holder.deleteImg = (ImageView) convertView.findViewById(R.id.callback_history_group_delete);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        if (mDatas != null && mDatas.get(groupPosition) != null) {
            holder.groupTv.setText(mDatas.get(groupPosition).getCreate_time() + suffix);
            if (isExpanded) {
                holder.groupIv.setBackgroundResource(R.mipmap.sanjiaou);
            } else {
                holder.groupIv.setBackgroundResource(R.mipmap.sanjiaod);
            }
        }

        // The tag carries the whole record, so the delete handler can tell from the clicked view
        // which record to remove.
        holder.deleteImg.setTag(mDatas.get(groupPosition));

        //自定义删除回访记录
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCallBackHistoryListener.onClickDeleteCallBackHistoryById(v);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.callback_history_item, null);
            holder.childTv = (TextView) convertView.findViewById(R.id.callback_history_tv);
            holder.childGv = (GridView) convertView.findViewById(R.id.callback_history_gv);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        if (mDatas != null && mDatas.get(groupPosition) != null && mDatas.get(groupPosition).getReturnVistShowList() != null) {
            List<CallBackInfoList.DataBean.ListShowVOsBean.ReturnVistShowListBean> listBeans = mDatas.get(groupPosition).getReturnVistShowList();
            // Clearing first stops a recycled row from keeping another record's text; when several
            // type 3 entries exist, the last one wins.
            holder.childTv.setText("");
            if (listBeans.size() != 0) {
                picPathList = new ArrayList<>();
                //先分离数据，图片加入到picPathList（用于GridView显示），文字显示在TextView中
                for (CallBackInfoList.DataBean.ListShowVOsBean.ReturnVistShowListBean listBean : listBeans) {
                    // Entry types other than 1 and 3 are ignored.
                    switch (listBean.getType()) {
                        case 1:
                            if (listBean.getContent() != null) {
                                picPathList.add(listBean.getContent());
                            }
                            break;
                        case 3:
                            if (listBean.getContent() != null) {
                                holder.childTv.setText(listBean.getContent());
                            }
                            break;
                    }
                }
                // Stored before the grid reads it back, so the visibility check and the adapter
                // both see this bind's list.
                mMap.put(mDatas.get(groupPosition).getReturnvisit_id(), picPathList);

                //根据图片数量决定GridView的visibility
                holder.childGv.setVisibility((mMap.get(mDatas.get(groupPosition).getReturnvisit_id()).size() > 0) ? View.VISIBLE : View.GONE);

                // A fresh GridView gets a new adapter and a bridge that forwards photo taps
                // outward. A recycled one keeps its adapter and only has its picture list swapped.
                if (holder.childGv.getAdapter() == null) {
                    callBackHistoryGvAdapter = new CallBackHistoryGvAdapter(context, mMap.get(mDatas.get(groupPosition).getReturnvisit_id()));
                    holder.childGv.setAdapter(callBackHistoryGvAdapter);
                    callBackHistoryGvAdapter.setOnClickShowPhotoViewListener(new CallBackHistoryGvAdapter.OnClickShowPhotoViewListener() {
                        @Override
                        public void onPhotoShowClick(View view) {
                            onClickCallBackHistoryListener.onClickShowPhoto(view);
                        }
                    });
                } else {
                    callBackHistoryGvAdapter = (CallBackHistoryGvAdapter) holder.childGv.getAdapter();
                    callBackHistoryGvAdapter.setPicPathList(mMap.get(mDatas.get(groupPosition).getReturnvisit_id()));
                }
            } else {
                // An empty record hides the grid; its text was already cleared above.
                holder.childGv.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface OnClickCallBackHistoryListener {
        void onClickDeleteCallBackHistoryById(View view);

        void onClickShowPhoto(View view);
    }

    class GroupHolder {

        TextView groupTv;
        ImageView groupIv;
        ImageView deleteImg;
    }

    class ChildHolder {
        TextView childTv;
        GridView childGv;
    }
}
