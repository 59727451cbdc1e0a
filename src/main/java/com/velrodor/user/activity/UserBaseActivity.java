/*
 * Base activity for the user screens. onCreate sets the layout from getLayoutId and wires the
 * optional title bar. It then calls initView, so subclasses can look up views there, and finally
 * registers a receiver that turns login-state broadcasts into onLogin and onLogout calls. The
 * title bar back button and the system back key share onActionBarLeftClick, which pops the
 * fragment back stack or finishes. One reusable alert dialog and one loading dialog are owned
 * here, and onDestroy dismisses them after unregistering the receiver and setting isDestroy.
 */
package com.velrodor.user.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.user.R;

public abstract class UserBaseActivity extends UPBaseFragmentActivity {

    /**
     * Reads key_login_state: 0 calls onLogin, 1 calls onLogout, and other values are ignored. A
     * broadcast without the extra defaults to 0 and so counts as a login.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra("key_login_state", 0);
            if (state == 0) {
                onLogin();
            } else if (state == 1) {
                onLogout();
            }
        }
    };

    /**
     * True from onResume until onStop, so it stays true while the activity is paused but still
     * visible.
     */
    protected boolean isResumed;
    /**
     * Set once in onDestroy; afterwards showAlert does nothing and hideProgress skips dismissing.
     */
    protected boolean isDestroy;

    private MessageDialog mAlertDialog;
    private LoadingDialog mProgressDialog;
    private TextView mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initActionBar();
        initView(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
        registerReceiver(mReceiver, filter);
    }

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public void onLogin() {
    }

    public void onLogout() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
    }

    public boolean isResume() {
        return isResumed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        isDestroy = true;

        // Dismisses any dialog still showing and clears both references.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mAlertDialog = null;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * Both views are optional: without the title view setActionBarTitle does nothing, and without
     * the back button only the system back key reaches onActionBarLeftClick.
     */
    private void initActionBar() {
        mTitleView = findViewById(R.id.up_user_title);
        View leftBtn = findViewById(R.id.up_user_back_btn);
        if (leftBtn != null) {
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionBarLeftClick();
                }
            });
        }
    }

    /**
     * With 0 or 1 back-stack entries the activity finishes instead of popping, because addFragment
     * puts even the first fragment on the back stack and popping it would leave an empty
     * container. For example, after two addFragment calls the count is 2, so one back press
     * returns to the first fragment and the next one finishes.
     */
    public void onActionBarLeftClick() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Replaces the default back handling, so the system back key follows the same pop-or-finish
     * rule.
     */
    @Override
    public void onBackPressed() {
        onActionBarLeftClick();
    }

    public void setActionBarTitle(int title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setActionBarTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * Always adds the replacement to the back stack. commitAllowingStateLoss lets the commit run
     * even after state was saved, in which case the change may not survive recreation.
     */
    public void replaceFragment(int containerViewId, Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerViewId, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public boolean hasFragment(int containerViewId) {
        return getSupportFragmentManager().findFragmentById(containerViewId) != null;
    }

    public void addFragment(int containerViewId, Fragment fragment) {
        addFragment(containerViewId, fragment, true);
    }

    public void addFragment(int containerViewId, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().add(containerViewId, fragment);
        if (addToBackStack) {
            transaction = transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    public void showToast(int message) {
        ToastUtil.makeText(UserBaseActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        ToastUtil.makeText(UserBaseActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reuses one dialog with an OK button. A dialog already showing is dismissed and shown again
     * with the new message, so only the latest message stays on screen.
     */
    public void showAlert(int message) {
        if (isDestroy == false) {
            if (mAlertDialog == null) {
                mAlertDialog = new MessageDialog(this);
                mAlertDialog.setPositiveButton(getString(android.R.string.ok), null);
            }

            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            mAlertDialog.setMessage(getString(message));
            mAlertDialog.show();
        }
    }

    public void showAlert(String message) {
        if (isDestroy == false) {
            if (mAlertDialog == null) {
                mAlertDialog = new MessageDialog(this);
                mAlertDialog.setPositiveButton(getString(android.R.string.ok), null);
            }

            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            mAlertDialog.setMessage(message);
            mAlertDialog.show();
        }
    }

    /**
     * Does not stack: while a loading dialog shows, further calls return; otherwise a new dialog
     * is created.
     */
    public void showProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog = new LoadingDialog(this);
        mProgressDialog.show();
    }

    /**
     * Calls are not counted, so one hideProgress closes the dialog however many showProgress calls
     * preceded it. The reference is cleared even after destruction.
     */
    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            if (isDestroy == false) {
                mProgressDialog.dismiss();
            }
        }
        mProgressDialog = null;
    }

    /**
     * The returned dialog is not tracked here, so the caller must dismiss it; onDestroy does not.
     */
    public Dialog showAlertDialog(int layoutId) {
        Dialog dlg = new Dialog(this, R.style.UPCommonDialogStyle);
        dlg.setContentView(layoutId);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
        return dlg;
    }

    /**
     * Sees only touches no child view consumed; a down event hides the soft keyboard and clears
     * focus, then normal handling continues.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View focusView = getCurrentFocus();
            if (focusView != null && focusView.getWindowToken() != null) {
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                focusView.clearFocus();
            }
        }
        return super.onTouchEvent(event);
    }
}
