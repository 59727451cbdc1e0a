/*
 * Base for level-ranked dialog popups that register with PopupManager on attach and unregister on
 * dismiss. setLevel must be called before the fragment attaches, because onAttach compares that
 * level at once.
 */
package com.velrodor.advisor.popup;

import android.content.Context;
import android.content.DialogInterface;
import androidx.fragment.app.DialogFragment;

abstract class UTGBasePopFragment extends DialogFragment implements PopupManager.PopupHost {

    private int mLevel;

    public void setLevel(int level) {
        mLevel = level;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A refused registration dismisses the fragment right away, so it never stays over a popup
        // of higher level.
        if (!PopupManager.show(this)) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PopupManager.dismiss(this);
        super.onDismiss(dialog);
    }

    @Override
    public int getLevel() {
        return mLevel;
    }

    @Override
    public void dismissExt() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
