/*
 * Centered dialog fragment base whose window width a subclass chooses by overriding getWidth. It
 * inflates getLayoutId() once and passes the view to onContentViewCreated. It calls onLoadData on
 * each resume and onInvisible on each pause. An optional DismissListener is told before the base
 * dismiss handling.
 */
package com.velrodor.sdk.marketui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

import com.velrodor.sdk.marketui.ResStyle;

public abstract class WidthDialog extends androidx.fragment.app.DialogFragment {
    protected View contentView;
    private boolean attached = false;
    private boolean resumed = false;
    private DismissListener dismissListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the kept view requires detaching it from its previous parent first, since a View
        // with a parent cannot be added elsewhere.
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
        resumed = false;
        onInvisible();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        onLoadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        int width = getWidth(getContext());
        // ViewGroup.LayoutParams.MATCH_PARENT is -1, so the default getWidth fails this check and
        // the window keeps the size from its style. Only a positive pixel width from an override
        // resizes it, with the height wrapping the content.
        if (width > 0) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A fragment already registered under the same tag blocks a second show. An exception from
        // super.show is caught, and the call returns without showing.
        if (manager.findFragmentByTag(tag) == null) {
            try {
                super.show(manager, tag);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the window width in pixels. The default value leaves the width to the dialog style.
     */
    public int getWidth(Context context) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void setDismissListener(WidthDialog.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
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
        // Applied in onCreate so the center style is in place before the dialog is created.
        setStyle(STYLE_NORMAL, ResStyle.center_dialog);
    }

    public abstract void onLoadData();

    public abstract void onInvisible();

    public abstract int getLayoutId();

    public abstract void onContentViewCreated(View contentView);

    public interface DismissListener {
        void onDismissed(WidthDialog dialog);
    }
}
