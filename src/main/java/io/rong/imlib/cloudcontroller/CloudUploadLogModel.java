/*
 * Holds log-upload tasks parsed from the cloud config, on top of the common fields handled by
 * CloudBaseConfigModel. update reads the "tasks" array, sorts each entry by its objectName into
 * one of three lists, and raises mIsNeedNotify when any list is non-empty. Consumers drain the
 * lists through the pop methods. Each pop returns what has built up and clears it, so a task is
 * handed out once.
 */
package io.rong.imlib.cloudcontroller;

import android.text.TextUtils;

import io.rong.common.rlog.RLog;
import io.rong.message.LogCmdMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CloudUploadLogModel extends CloudBaseConfigModel {

    private static final String TAG = CloudUploadLogModel.class.getSimpleName();

    /**
     * These lists keep growing across update calls until drained by the matching pop method.
     */
    private final List<UploadLogFullTask> mFullList = new ArrayList<>();
    private final List<UploadLogUidTask> mUidList = new ArrayList<>();
    private final List<UploadLogContentTask> mContentList = new ArrayList<>();

    private void addLogCmdMessageTask(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        UploadLogFullTask task = new UploadLogFullTask(jsonObject);
        mFullList.add(task);
    }

    private void addQueryContentMessageTask(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        UploadLogContentTask task = new UploadLogContentTask(jsonObject);
        mContentList.add(task);
    }

    private void addQueryUidMessageTask(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        UploadLogUidTask task = new UploadLogUidTask(jsonObject);
        mUidList.add(task);
    }

    /**
     * Entries that are not objects, lack objectName, or name some other type are skipped. For
     * example, an entry with objectName "RC:QueryUidMsg" becomes an UploadLogUidTask.
     */
    private void decodeJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONArray jsonArray = jsonObject.optJSONArray("tasks");
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            if (json == null) {
                continue;
            }
            String type = null;
            if (json.has("objectName")) {
                type = json.optString("objectName");
            }
            if (TextUtils.equals(type, "RC:LogCmdMsg")) {
                addLogCmdMessageTask(json);
            } else if (TextUtils.equals(type, "RC:QueryUidMsg")) {
                addQueryUidMessageTask(json);
            } else if (TextUtils.equals(type, "RC:QueryContMsg")) {
                addQueryContentMessageTask(json);
            }
        }
    }

    /**
     * Tasks whose getFullMessage returns null are dropped, and the list is cleared either way.
     */
    public List<LogCmdMessage> popLogCmdMessageList() {
        List<LogCmdMessage> data = new ArrayList<>();
        for (UploadLogFullTask task : mFullList) {
            LogCmdMessage msg = task.getFullMessage();
            if (msg != null) {
                data.add(msg);
            }
        }
        mFullList.clear();
        return data;
    }

    /**
     * Returns a copy, so clearing the field doesn't empty the list the caller holds.
     */
    List<UploadLogContentTask> popUploadLogContentTaskList() {
        List<UploadLogContentTask> ret = new ArrayList<>(mContentList);
        mContentList.clear();
        return ret;
    }

    List<UploadLogUidTask> popUploadLogUidTaskList() {
        List<UploadLogUidTask> ret = new ArrayList<>(mUidList);
        mUidList.clear();
        return ret;
    }

    /**
     * Shows only the inherited fields, not the pending task lists.
     */
    @Override
    public String toString() {
        return TAG
                + ":{mTemporary="
                + mTemporary
                + "; mEnable="
                + mEnable
                + "; mExpire="
                + mExpire
                + "; mInterval="
                + mInterval
                + "}";
    }

    @Override
    protected void update(JSONObject jsonObject) {
        RLog.d(TAG, "update");
        if (jsonObject == null) {
            RLog.d(TAG, "update error: jsonObject is null");
            return;
        }

        // Base fields are read before the tasks.
        super.update(jsonObject);

        decodeJsonObject(jsonObject);

        // The flag is only set here, not cleared, so a later update with no tasks leaves an
        // earlier true in place.
        if (!mFullList.isEmpty() || !mUidList.isEmpty() || !mContentList.isEmpty()) {
            mIsNeedNotify = true;
        }
    }

    /**
     * Adds only a log line; all other handling is the base class's.
     */
    @Override
    protected void updateFromString(String content) {
        RLog.d(TAG, "updateFromString");
        super.updateFromString(content);
    }
}
