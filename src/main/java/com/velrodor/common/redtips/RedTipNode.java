/*
 * Tree node for red-dot tips, owning its list of children. findNode searches depth-first from the
 * node itself. isActive is true when this node or any descendant is checked, so a parent shows a
 * tip whenever one of its children does.
 */
package com.velrodor.common.redtips;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RedTipNode {
    public String nodeId;
    public String parentId;
    public boolean checked;
    public int number;
    public List<RedTipNode> children;

    public RedTipNode() {
        children = new ArrayList<RedTipNode>();
    }

    public void addChild(RedTipNode node) {
        children.add(node);
    }

    public RedTipNode findNode(String nodeId) {
        // TextUtils.equals treats two nulls as equal, so searching for null finds a node with a
        // null id, such as RedTipsManager's root.
        if (TextUtils.equals(this.nodeId, nodeId)) {
            return this;
        }
        for (RedTipNode child : children) {
            if (child == null)
                continue;
            RedTipNode node = child.findNode(nodeId);
            if (node != null) {
                return node;
            }
        }
        return null;
    }

    public boolean isActive() {
        if (checked)
            return true;
        for (RedTipNode child : children) {
            if (child == null)
                continue;
            if (child.isActive()) {
                return true;
            }
        }
        return false;
    }
}
