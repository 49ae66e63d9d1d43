/*
 * Pairs an untyped parent with an initially empty, untyped child list for one tree node.
 */
package com.lw.a59wrong_t.adapter.knowAdapter;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
    public Object parent;
    public List<Object> childs = new ArrayList<>();
}
