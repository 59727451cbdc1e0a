/*
 * Base for bottom-anchored dialog fragments that inflate a subclass layout once and keep it.
 * onCreateView inflates getLayoutId() on the first call and passes the view to
 * onContentViewCreated. onCreate applies the bottom dialog style and onStart pins the window to
 * the bottom. onResume marks the dialog resumed and calls onLoadData, and onPause clears the flag
 * and calls onInvisible, so subclasses can check isResumedState() in async callbacks. A
 * DismissListener, if set, is told before the base dismiss handling runs.
 */
package com.velrodor.sdk.marketui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

import com.velrodor.sdk.marketui.ResStyle;

public abstract class BaseDialog extends androidx.appcompat.app.AppCompatDialogFragment {
    protected View contentView;
    private boolean attached = false;
    private boolean resumed = false;
    private DismissListener dismissListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept when the fragment's view is recreated. On reuse it must first be
        // detached from its old parent, because a View that already has a parent cannot be added
        // to a new one and the framework would throw.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
            onContentViewCreated(contentView);
        } else {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
        }
        return contentView;
    }

    @Override
    public void onDetach() {
        attached = false;
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Cleared before onInvisible, so callbacks arriving from this point on see the dialog as
        // not resumed.
        resumed = false;
        onInvisible();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before onLoadData, so loads started there see isResumedState() as true.
        resumed = true;
        onLoadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Pins the window to the bottom at full width, with height sized to content. This
                // is skipped when getDialog() returns null or the dialog has no window.
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing is skipped when a fragment with the same tag is already registered, so repeated
        // calls do not stack dialogs. Any exception from super.show is caught, and the call
        // returns without showing.
        if (manager.findFragmentByTag(tag) == null) {
            try {
                super.show(manager, tag);
            } catch (Exception e) {
            }
        }
    }

    public boolean isResumedState() {
        return resumed;
    }

    public void setDismissListener(BaseDialog.DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismissed(this);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, for it to take effect.
        setStyle(STYLE_NORMAL, ResStyle.bottom_dialog);
    }

    public abstract void onLoadData();

    public abstract void onInvisible();

    public abstract int getLayoutId();

    public abstract void onContentViewCreated(View contentView);

    public interface DismissListener {
        void onDismissed(BaseDialog dialog);
    }
}
