/*
 * Base activity for the message screens that keeps one content observer and one broadcast receiver
 * per activity and forwards their events to the overridable hooks onContentChanged and
 * onBroadcastReceive. Subclasses call the register method, which creates and registers the object
 * only when none is held. The matching unregister call releases it and clears the field so it can
 * be registered again. It also offers short toasts that are skipped for empty text or a finishing
 * activity.
 */
package com.velrodor.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.UPBaseFragmentActivity;

public class MessageBaseActivity extends UPBaseFragmentActivity {
    protected Context mContext;
    private BroadcastReceiver mReceiver;
    private ContentObserver mContentObserver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so subclasses and their anonymous callbacks can pass the activity as a Context
        // without qualifying this.
        mContext = this;
    }

    protected void showToast(String text) {
        // Empty text and a finishing activity both end in no toast; the toast is built on the
        // application context, not the activity.
        if (!TextUtils.isEmpty(text) && !isFinishing()) {
            ToastUtil.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(int resId) {
        showToast(getString(resId));
    }

    protected void registerContentObserver(Uri... uris) {
        if (uris == null || uris.length == 0) {
            return;
        }
        // Only the first call while no observer is held registers anything, so uris passed to a
        // later call are ignored until unregisterContentObserver runs; a no-argument Handler binds
        // to the calling thread's looper, which is where onChange is delivered.
        if (mContentObserver == null) {
            mContentObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    onContentChanged(selfChange, uri);
                }
            };
            for (Uri uri : uris) {
                // Passing true also reports changes to descendant uris under each given uri.
                getContentResolver().registerContentObserver(uri, true, mContentObserver);
            }
        }
    }

    protected void unregisterContentObserver() {
        if (mContentObserver != null) {
            getContentResolver().unregisterContentObserver(mContentObserver);
            mContentObserver = null;
        }
    }

    protected void onContentChanged(boolean selfChange, Uri uri) {
    }

    protected void registerReceiver(String... actions) {
        if (actions == null || actions.length == 0) {
            return;
        }
        // As with the observer, the filter is built from the first call's actions only; later
        // calls add nothing while a receiver is held.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onBroadcastReceive(context, intent);
                }
            };

            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            registerReceiver(mReceiver, filter);
        }
    }

    protected void unregisterReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    protected void onBroadcastReceive(Context context, Intent intent) {
    }
}
