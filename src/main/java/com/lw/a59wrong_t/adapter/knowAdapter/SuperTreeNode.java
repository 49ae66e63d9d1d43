/*
 * Holds one tree node as a public parent object and a public list of TreeViewAdapter.TreeNode
 * children that starts empty.
 */
package com.lw.a59wrong_t.adapter.knowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree的节点类，parent表示父节点，childs表示子节点
 *
 */
public class SuperTreeNode {
    public Object parent;
    public List<TreeViewAdapter.TreeNode> childs = new ArrayList<TreeViewAdapter.TreeNode>();
}
