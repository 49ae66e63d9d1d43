/*
 * Drives the outer level of a three-level knowledge tree shown in an ExpandableListView. Each
 * top-level node becomes a group row, drawn at level 0 by a shared TreeViewAdapter. A node with
 * children gets exactly one child row: a fresh inner ExpandableListView backed by its own
 * TreeViewAdapter over that node's child nodes. Child clicks in the inner lists go to the listener
 * given at construction, and the click listener is wired to every row's check icon. The inner
 * list's height is recomputed when it is created and after every expand or collapse.
 */
package com.lw.a59wrong_t.adapter.knowAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.lw.a59wrong_t.model.prepareErrors.Knowledge;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点树的第一层。每个一级知识点只有一个子项：一个嵌套的 ExpandableListView，
 * 由 TreeViewAdapter 显示它的二、三级知识点。
 */
public class SuperTreeViewAdapter extends BaseExpandableListAdapter {

    /**
     * The nested name the callers use; the fields live in the top-level SuperTreeNode.
     */
    public static class SuperTreeNode extends com.lw.a59wrong_t.adapter.knowAdapter.SuperTreeNode {
    }

    /**
     * Row height in dp, shared by the outer rows and every inner list, so resizeTreeView's
     * arithmetic matches what getRowView lays out.
     */
    private static final int ROW_HEIGHT = 38;

    private List<SuperTreeNode> superTreeNodes = new ArrayList<>();
    private Context parentContext;
    private ExpandableListView.OnChildClickListener stvClickEvent;
    private View.OnClickListener clickListener;
    /**
     * Draws the level-0 rows; it holds no nodes of its own.
     */
    private TreeViewAdapter rowAdapter;

    public SuperTreeViewAdapter(Context view, ExpandableListView.OnChildClickListener stvClickEvent, View.OnClickListener clickListener) {
        this.parentContext = view;
        this.stvClickEvent = stvClickEvent;
        this.clickListener = clickListener;
        rowAdapter = new TreeViewAdapter(view, ROW_HEIGHT, clickListener);
    }

    /**
     * Returns the live list, so a caller can edit nodes directly; the list view sees the change
     * only after notifyDataSetChanged.
     */
    public List<SuperTreeNode> GetTreeNode() {
        return superTreeNodes;
    }

    /**
     * Replaces the list without a redraw. Because the list is kept by reference, a later RemoveAll
     * clears the caller's list object.
     */
    public void UpdateTreeNode(List<SuperTreeNode> nodes) {
        superTreeNodes = nodes;
    }

    public void RemoveAll() {
        superTreeNodes.clear();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return superTreeNodes.get(groupPosition).childs.get(childPosition);
    }

    /**
     * One child holding the whole second level, or none when the node has no children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return superTreeNodes.get(groupPosition).childs.isEmpty() ? 0 : 1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new inner list is built on every call and convertView is ignored, so the groups inside
        // it start collapsed again whenever the row is rebuilt.
        final ExpandableListView treeView = new ExpandableListView(parentContext);
        treeView.setGroupIndicator(null);
        final TreeViewAdapter treeViewAdapter = new TreeViewAdapter(parentContext, ROW_HEIGHT, clickListener);
        treeViewAdapter.UpdateTreeNode(superTreeNodes.get(groupPosition).childs);
        treeView.setAdapter(treeViewAdapter);
        treeView.setOnChildClickListener(stvClickEvent);
        // A list inside a list does not measure its own rows, so its height follows the number of
        // rows shown: the groups plus the children of every expanded group.
        ExpandableListView.OnGroupExpandListener expandListener = new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                resizeTreeView(treeView, treeViewAdapter);
            }
        };
        treeView.setOnGroupExpandListener(expandListener);
        treeView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                resizeTreeView(treeView, treeViewAdapter);
            }
        });
        // Sizes the list before it is returned, while all its groups are still collapsed, so the
        // height starts at one row per second-level node.
        resizeTreeView(treeView, treeViewAdapter);
        return treeView;
    }

    private void resizeTreeView(ExpandableListView treeView, TreeViewAdapter treeViewAdapter) {
        int rows = treeViewAdapter.getGroupCount();
        for (int i = 0; i < treeViewAdapter.getGroupCount(); i++) {
            if (treeView.isGroupExpanded(i)) {
                rows += treeViewAdapter.getChildrenCount(i);
            }
        }
        // Converts dp to px with rounding. At density 2.0, 38 dp gives (int) 76.5 = 76 px. With 3
        // groups, one of them expanded with 4 children, there are 7 rows, which gives 532 px.
        int rowPx = (int) (treeViewAdapter.getRowHeight() * parentContext.getResources().getDisplayMetrics().density + 0.5f);
        treeView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rows * rowPx));
    }

    @Override
    public Object getGroup(int groupPosition) {
        return superTreeNodes.get(groupPosition).parent;
    }

    @Override
    public int getGroupCount() {
        return superTreeNodes.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        boolean hasChild = getChildrenCount(groupPosition) > 0;
        // Group rows reuse the shared row adapter at level 0, with no spacer; the triangle icon
        // shows only when the node has children.
        return rowAdapter.getRowView((Knowledge) getGroup(groupPosition), 0, hasChild, isExpanded, convertView);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
