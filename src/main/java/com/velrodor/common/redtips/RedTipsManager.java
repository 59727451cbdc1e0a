/*
 * Process-wide singleton keeping an in-memory tree of red-dot tips that mirrors the red_tips
 * table. On construction it loads every row once, hanging top-level rows under an id-less root and
 * other rows under their parent. Rows whose parent has not been read yet are retried until no more
 * can be attached. isActive answers from the tree alone. setActive updates both the tree and the
 * table, then sends a local "update_active_status" broadcast so listeners can refresh.
 */
package com.velrodor.common.redtips;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.velrodor.base.utils.AppProcessUtils;

public final class RedTipsManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile RedTipsManager instance = null;
    private LocalBroadcastManager broadcastManager;
    private RedTipsDbHelper dbHelper;
    /**
     * The root has a null id and is never checked; it only groups top-level nodes.
     */
    private RedTipNode rootNode = new RedTipNode();

    private RedTipsManager(Context context) {
        Application app = AppProcessUtils.getApplication(context);
        broadcastManager = LocalBroadcastManager.getInstance(app);
        dbHelper = new RedTipsDbHelper(app);
        loadNodes();
    }

    /**
     * Runs one pass and returns true if anything was attached, so the caller repeats until a pass
     * attaches nothing. Example: rows read as 0705, 0704, 07 leave both children pending; the
     * first pass attaches 0704, and the second attaches 0705. Nodes whose parent never appears
     * stay pending and are dropped.
     */
    private boolean attachPendingNodes(List<RedTipNode> pendingChildren) {
        boolean attached = false;
        Iterator<RedTipNode> it = pendingChildren.iterator();
        for (; it.hasNext(); ) {
            RedTipNode pendingChild = it.next();
            RedTipNode parent = rootNode.findNode(pendingChild.parentId);
            if (parent == null)
                continue;

            parent.addChild(pendingChild);
            it.remove();
            attached = true;
        }

        return attached;
    }

    /**
     * Only the context from the first call is used; the database is read synchronously on that
     * thread.
     */
    public static RedTipsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RedTipsManager.class) {
                if (instance == null) {
                    instance = new RedTipsManager(context);
                }
            }
        }
        return instance;
    }

    private void loadNodes() {
        String[] projection = new String[] {"node_id", "p_id", "status", "number"};
        Cursor cursor = null;
        try {
            // The query has no ORDER BY, so a child may arrive before its parent.
            cursor = dbHelper.getReadableDatabase().query("red_tips", projection, null, null, null, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                List<RedTipNode> pendingChildren = new ArrayList<RedTipNode>();
                do {
                    RedTipNode node = new RedTipNode();
                    node.nodeId = cursor.getString(0);
                    node.parentId = cursor.getString(1);
                    // Any status other than 1 counts as unchecked.
                    node.checked = cursor.getInt(2) == 1 ? true : false;
                    node.number = cursor.getInt(3);
                    // A null or empty parent id makes the node top-level.
                    if (TextUtils.isEmpty(node.parentId)) {
                        rootNode.addChild(node);
                    } else {
                        RedTipNode parent = rootNode.findNode(node.parentId);
                        if (parent != null) {
                            parent.addChild(node);
                        } else {
                            pendingChildren.add(node);
                        }
                    }
                } while (cursor.moveToNext());

                // Children read before their parent are attached once the parent is in the tree
                while (attachPendingNodes(pendingChildren))
                    ;
            }
        } catch (Exception e) {
            // After a failure the tree keeps whatever rows were loaded before it.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean isActive(String nodeId) {
        RedTipNode tipNode = rootNode.findNode(nodeId);
        // An unknown id reports false.
        return tipNode != null ? tipNode.isActive() : false;
    }

    public void setActive(String nodeId, boolean active) {
        RedTipNode tipNode = rootNode.findNode(nodeId);
        if (tipNode != null) {
            tipNode.checked = active;
        }
        // The table update runs even when the node is absent from the tree; an id with no row
        // updates nothing but still broadcasts. A database error skips the broadcast.
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            ContentValues values = new ContentValues();
            values.put("status", active ? 1 : 0);
            db.update("red_tips", values, "node_id = ?",
                    new String[] {nodeId});
            broadcastManager.sendBroadcast(new Intent("update_active_status"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
