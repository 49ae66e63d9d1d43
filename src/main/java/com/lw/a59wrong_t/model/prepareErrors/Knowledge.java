package com.lw.a59wrong_t.model.prepareErrors;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of the knowledge-point tree shown by KnowledgeListActivity (three levels).
 */
public class Knowledge {
    private int ken_id;
    private String ken_name;
    private int parent_id;
    private List<Knowledge> children;

    public int getKen_id() {
        return ken_id;
    }

    public void setKen_id(int ken_id) {
        this.ken_id = ken_id;
    }

    public String getKen_name() {
        return ken_name;
    }

    public void setKen_name(String ken_name) {
        this.ken_name = ken_name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public List<Knowledge> getChildren() {
        return children;
    }

    public void setChildren(List<Knowledge> children) {
        this.children = children;
    }

    /**
     * Builds the tree from the flat response: each point goes under the point named by its parent_id,
     * points without a known parent are the top level. Order of the response is kept.
     */
    public List<Knowledge> uploadKnowledgeToShow(KnowLedgeInfo info) {
        List<Knowledge> roots = new ArrayList<>();
        if (info == null || info.getData() == null) {
            return roots;
        }
        Map<Integer, Knowledge> byId = new LinkedHashMap<>();
        for (KnowLedgeInfo.DataBean bean : info.getData()) {
            if (bean == null) continue;
            Knowledge node = new Knowledge();
            node.setKen_id(bean.getKen_id());
            node.setKen_name(bean.getKen_name());
            node.setParent_id(bean.getParent_id());
            node.setChildren(new ArrayList<Knowledge>());
            byId.put(node.getKen_id(), node);
        }
        for (Knowledge node : byId.values()) {
            Knowledge parent = node.getParent_id() == node.getKen_id() ? null : byId.get(node.getParent_id());
            if (parent == null) {
                roots.add(node);
            } else {
                parent.getChildren().add(node);
            }
        }
        return roots;
    }

    @Override
    public String toString() {
        return ken_name;
    }
}
