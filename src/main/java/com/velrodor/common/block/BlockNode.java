/*
 * Generic tree node that BlockManager uses for its theme tree. Each node carries its own key in
 * name, its parent's key in code, a data payload, and links to its parent and its children.
 * addChild and findByName build and search the tree, collectAll and collectVisible flatten it in
 * pre-order, and copy makes deep copies for callers.
 */
package com.velrodor.common.block;

import android.text.TextUtils;

import com.velrodor.common.SecretConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 题材节点
 */
public class BlockNode<T> {

    /** 父节点代码 */
    public String code;
    /** 节点名称 */
    public String name;
    /** 其他数据 */
    public T data;
    /** 父节点 */
    public BlockNode<T> parent;
    /** 子节点列表 */
    public List<BlockNode<T>> children = new ArrayList<>();
    /** 层级 */
    public int depth = 0;
    /** 是否显示当前节点 */
    public boolean visible = true;

    /**
     * depth is derived from this node only at attach time. Re-attaching a subtree does not update
     * its descendants' depths.
     */
    public void addChild(BlockNode<T> child) {
        if (child == null) {
            return;
        }
        child.parent = this;
        child.depth = depth + 1;
        children.add(child);
    }

    /**
     * 获取当前层级可以显示的所有节点，包括当前节点和所属的子节点
     */
    public void collectVisible(List<BlockNode<T>> list) {
        // 当前节点有值才可以显示
        if (!TextUtils.isEmpty(name)) {
            list.add(this);
        }
        // 当前节点可以显示才可以继续显示其子节点
        if (!visible) {
            // A hidden node is still listed itself if it has a name, but none of its descendants
            // are.
            return;
        }
        for (BlockNode<T> node : children) {
            node.collectVisible(list);
        }
    }

    /**
     * 获取所有节点，包括当前节点和所属的子节点
     */
    public void collectAll(List<BlockNode<T>> list) {
        if (!TextUtils.isEmpty(name)) {
            list.add(this);
        }
        for (BlockNode<T> node : children) {
            node.collectAll(list);
        }
    }

    /**
     * 拷贝当前节点并可以指定是否显示
     *
     * @param parent  拷贝后节点的父节点
     * @param visible 是否可以显示
     */
    public BlockNode<T> copy(BlockNode<T> parent, boolean visible) {
        BlockNode<T> node = new BlockNode<>();
        node.code = code;
        node.name = name;
        node.data = data;
        node.parent = parent;
        for (BlockNode<T> child : children) {
            if (null != child) {
                // Children are copied with the new node as their parent, while data is the same
                // object, not a copy.
                node.children.add(child.copy(node, visible));
            }
        }
        node.depth = depth;
        // At depth 2 the copy is shown only while SecretConfig.hideStockName is off, whatever
        // visible says. depth is copied from the original, not recomputed under the new parent.
        if (node.depth == 2) {
            node.visible = !SecretConfig.hideStockName && visible;
        } else {
            node.visible = visible;
        }
        return node;
    }

    /**
     * 在后代节点中查找指定的节点
     *
     * @param nodeName 节点名称
     */
    public BlockNode<T> findByName(String nodeName) {
        // Search is pre-order and returns the first hit. TextUtils.equals also matches two nulls,
        // so a null query returns the first unnamed node, such as a tree root.
        if (TextUtils.equals(name, nodeName)) {
            return this;
        }
        for (BlockNode<T> child : children) {
            if (child == null) {
                continue;
            }
            BlockNode<T> node = child.findByName(nodeName);
            if (node != null) {
                return node;
            }
        }
        return null;
    }

    /**
     * 判断节点是叶子节点
     */
    public boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * Entries are added to the existing list, and their parent and depth fields are left
     * unchanged.
     */
    public void setChildren(List<BlockNode<T>> children) {
        this.children.clear();
        if (children != null) {
            this.children.addAll(children);
        }
    }

    /**
     * 将同名子节点替换为指定节点并移到首位
     */
    public void promoteChild(BlockNode<T> node) {
        if (TextUtils.isEmpty(node.name) || children.isEmpty()) {
            return;
        }
        boolean found = false;
        Iterator<BlockNode<T>> iterator = children.iterator();
        while (iterator.hasNext()) {
            BlockNode<T> child = iterator.next();
            if (node.name.equals(child.name)) {
                // The list is modified inside the iterator loop, but break follows at once, so the
                // iterator is not used again. Only the first child with that name is replaced. If
                // none matches, node is not added, and node's parent and depth are never set.
                children.remove(child);
                found = true;
                break;
            }
        }
        if (found) {
            children.add(0, node);
        }
    }
}
