/*
 * Base for the fragments on a login screen. It inflates the layout from getLayoutId once and keeps
 * that root view when the fragment's view is recreated. It wires an optional title and back
 * button, then lets the subclass set up views in initViews. It also offers shared toast,
 * message-dialog, progress and keyboard helpers, plus back navigation. It tracks whether the
 * fragment is resumed and calls the loadData and onHide hooks from onResume and onPause.
 */
package com.velrodor.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.login.ViewIds;

/**
 * 使用在登录Activity里面的Fragment的基类
 */
public abstract class BaseLoginFragment extends Fragment {
    /**
     * When true, loadData runs every time onResume runs, not only the first time.
     */
    public boolean loadOnStart = false;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed = false;

    /**
     * Optional view. The title setters do nothing when the layout has no title.
     */
    private TextView titleView;
    private View rootView;

    private MessageDialog messageDialog;
    private LoadingDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated and initViews runs only on the first call. Later calls detach the
        // kept view from its old parent, because a view with a parent cannot be added to the new
        // container.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            bindViews(rootView);
            initViews(rootView);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    public abstract int getLayoutId();

    /**
     * Called once per retained root view, so anything set up here persists across view recreation.
     */
    public abstract void initViews(View rootView);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is closed and dropped with the view, so the next one is built with a current
        // context.
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = null;
    }

    /**
     * 在 onResume 中且 loadOnStart 为 true 时调用，子类按需覆写
     */
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (loadOnStart) {
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        onHide();
    }

    /**
     * 在 onPause 中调用，子类按需覆写
     */
    public void onHide() {

    }

    /**
     * Defaults to false. Subclasses with an agreement checkbox override it.
     */
    public boolean isAgreed() {
        return false;
    }

    private void bindViews(View root) {
        titleView = root.findViewById(ViewIds.title);

        // The back view is optional. Its clicks go through clickListener to goBack, which
        // subclasses may override.
        View view = root.findViewById(ViewIds.back);
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    public void setTitleRes(int textRes) {
        if (titleView != null) {
            titleView.setText(textRes);
        }
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void showToast(int strResId) {
        // Nothing is shown while isAdded() is false. Both message methods below use the same guard.
        if (isAdded()) {
            ToastUtil.makeText(getContext(), strResId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showMessageRes(int messageResId) {
        if (isAdded()) {
            if (messageDialog == null) {
                // Built once and reused. A visible dialog is closed and reshown so only the newest
                // message stays.
                messageDialog = new MessageDialog(getContext());
                messageDialog.setPositiveButton(getString(android.R.string.ok), null);
            }
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            messageDialog.setMessage(getString(messageResId));
            messageDialog.show();
        }
    }

    public void showMessageText(String message) {
        if (isAdded()) {
            if (messageDialog == null) {
                messageDialog = new MessageDialog(getContext());
                messageDialog.setPositiveButton(getString(android.R.string.ok), null);
            }
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            messageDialog.setMessage(message);
            messageDialog.show();
        }
    }

    public void hideKeyboard(Context context, View view) {
        InputMethodManager imm = null;
        // Any failure to get the service is swallowed. Then, like a null view, it simply means no
        // keyboard is hidden.
        try {
            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Exception ignored) {
        }
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Each call builds a new dialog and first closes one that is still shown.
     */
    public void showProgress() {
        dismissProgress();
        progressDialog = new LoadingDialog(getContext());
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            // dismiss is called without an isShowing check, and the field is then cleared.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void goBack() {
        // Example: with two back-stack entries the top fragment is popped and the one below shows
        // again.
        int count = getParentFragmentManager().getBackStackEntryCount();
        Activity activity = getActivity();
        // When the count is exactly 1 and an activity is present, the activity finishes instead of
        // popBackStack() being called.
        if (count == 1 && activity != null) {
            activity.finish();
        } else {
            getParentFragmentManager().popBackStack();
        }
    }

    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * A field initializer, so it is non-null before onCreateView calls bindViews.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ViewIds.back) {
                goBack();
            }
        }
    };

}
