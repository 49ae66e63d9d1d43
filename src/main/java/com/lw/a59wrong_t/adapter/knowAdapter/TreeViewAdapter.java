/*
 * Supplies the inner levels of the knowledge tree. Each group is a node's parent Knowledge, drawn
 * at level 1, and its children are that node's child Knowledge items, drawn at level 2. getRowView
 * builds every row, including the level-0 rows SuperTreeViewAdapter asks for, by inflating one row
 * layout and reusing it through a ViewHolder tag. It fixes each row's height from rowHeight in dp,
 * sets the indent spacers by level, and picks a triangle or dot icon. It also attaches the
 * Knowledge to the check icon, so the shared click listener can tell which item was tapped.
 */
package com.lw.a59wrong_t.adapter.knowAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.prepareErrors.Knowledge;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点树的第二、三层：每个组是一个二级知识点，子项是它的三级知识点
 */
public class TreeViewAdapter extends BaseExpandableListAdapter {

    /**
     * The nested name the callers use; the fields live in the top-level TreeNode.
     */
    public static class TreeNode extends com.lw.a59wrong_t.adapter.knowAdapter.TreeNode {
    }

    /**
     * Starts empty, so counts are zero before UpdateTreeNode. After that it is the caller's list,
     * and removeAll clears that list itself.
     */
    private List<TreeNode> treeNodes = new ArrayList<>();
    private Context parentContext;
    private LayoutInflater inflater;
    /**
     * Row height in dp. SuperTreeViewAdapter sizes the nested list from it.
     */
    private int rowHeight;
    private View.OnClickListener clickListener;

    public TreeViewAdapter(Context view, int rowHeight, View.OnClickListener clickListener) {
        this.parentContext = view;
        this.rowHeight = rowHeight;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(view);
    }

    /**
     * Triggers no redraw; SuperTreeViewAdapter calls it before setAdapter, so the first layout
     * already sees the nodes.
     */
    public void UpdateTreeNode(List<TreeNode> nodes) {
        treeNodes = nodes;
    }

    public void removeAll() {
        treeNodes.clear();
    }

    public int getRowHeight() {
        return rowHeight;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return treeNodes.get(groupPosition).childs.get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return treeNodes.get(groupPosition).childs.size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Children are drawn as leaves: level 2, never a triangle and never expanded.
        return getRowView((Knowledge) getChild(groupPosition, childPosition), 2, false, false, convertView);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return treeNodes.get(groupPosition).parent;
    }

    @Override
    public int getGroupCount() {
        return treeNodes.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        boolean hasChild = getChildrenCount(groupPosition) > 0;
        return getRowView((Knowledge) getGroup(groupPosition), 1, hasChild, isExpanded, convertView);
    }

    /**
     * One row of knowledge_list_item. level 0 has no spacer, 1 one spacer, 2 two spacers. The
     * check icon carries its Knowledge as tag and reports clicks to the listener.
     */
    View getRowView(Knowledge knowledge, int level, boolean hasChild, boolean isExpanded, View convertView) {
        ViewHolder viewHolder;
        // The instanceof check means a view whose tag is not this holder is replaced by a fresh
        // inflate instead of failing the cast.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = inflater.inflate(R.layout.knowledge_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.know_list_item_iv);
            viewHolder.title = (TextView) convertView.findViewById(R.id.know_list_item_tv);
            viewHolder.iv_checked = (ImageView) convertView.findViewById(R.id.know_list_item_check_iv);
            viewHolder.iv_white1 = (ImageView) convertView.findViewById(R.id.know_list_item_white1);
            viewHolder.iv_white2 = (ImageView) convertView.findViewById(R.id.know_list_item_white2);
            // Set once per inflated view; the listener tells rows apart by the tag set on each
            // bind, not by the view.
            viewHolder.iv_checked.setOnClickListener(clickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Uses the same dp-to-px rounding as SuperTreeViewAdapter: 38 dp at density 1.5 is (int)
        // 57.5 = 57 px.
        int height = (int) (rowHeight * parentContext.getResources().getDisplayMetrics().density + 0.5f);
        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        viewHolder.iv_checked.setTag(knowledge);
        // The check icon is reset to the unchosen image on every bind, so a checked look never
        // carries over to a reused row.
        viewHolder.iv_checked.setBackgroundResource(R.mipmap.unchoose);
        // A null Knowledge gives an empty title, while the icon is still set and the check tag
        // becomes null.
        viewHolder.title.setText(knowledge == null ? "" : knowledge.getKen_name());
        if (hasChild) {
            viewHolder.icon.setBackgroundResource(isExpanded ? R.mipmap.sanjiaou : R.mipmap.sanjiaod);
        } else {
            viewHolder.icon.setBackgroundResource(R.mipmap.round);
        }
        // iv_white2 is the spacer shared by levels 1 and 2, and iv_white1 is added only at level
        // 2; any level above 2 still gets just the two spacers.
        viewHolder.iv_white1.setVisibility(level >= 2 ? View.VISIBLE : View.GONE);
        viewHolder.iv_white2.setVisibility(level >= 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
        ImageView iv_checked;
        ImageView iv_white1;
        ImageView iv_white2;
    }
}
