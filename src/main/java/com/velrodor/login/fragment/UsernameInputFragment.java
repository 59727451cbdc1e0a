/*
 * Lets the user set a username. afterTextChanged enables the next button only for lengths 2 to 10.
 * On click, InputValidator.isInvalidUsername rejects bad input locally; otherwise the name goes to
 * UserManager.modifyUsername. Success finishes the activity, and failure shows a mapped error,
 * provided the fragment is still attached.
 */
package com.velrodor.login.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.velrodor.sdk.user.ApiResult;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.login.LayoutIds;
import com.velrodor.login.MainResIds;
import com.velrodor.login.ViewIds;
import com.velrodor.login.util.ErrorMessageHelper;
import com.velrodor.login.util.InputValidator;
import com.velrodor.user.view.UserEditText;

/**
 * 设置用户名界面
 */
public class UsernameInputFragment extends BaseLoginFragment implements View.OnClickListener, TextWatcher {

    private UserEditText accountInput;
    private Button nextButton;

    @Override
    public int getLayoutId() {
        return LayoutIds.usernameInputLayout;
    }

    @Override
    public void initViews(View v) {
        accountInput = (UserEditText) v.findViewById(ViewIds.usernameInput);
        accountInput.addTextWatcher(this);
        accountInput.setHint(MainResIds.usernameHint);
        accountInput.requestInputFocus();

        nextButton = (Button) v.findViewById(ViewIds.nextButton);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Example: "ab" (2) enables the button, while 1 or 11 characters disables it; empty text
        // counts as 0.
        int l = TextUtils.isEmpty(editable) ? 0 : editable.length();
        boolean enable = l >= 2 && l <= 10;
        nextButton.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.nextButton) {
            String userName = accountInput.getText().toString();
            // A true result means invalid, so the message is shown and no request is sent; passing
            // the length gate alone does not guarantee a valid name.
            boolean checkResult = InputValidator.isInvalidUsername(userName);
            if (checkResult) {
                showMessageRes(MainResIds.usernameInvalid);
            } else {
                // No progress indicator is shown while this request runs, unlike on the password
                // screen.
                UserManager.modifyUsername(getContext(), userName, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        if (!isAdded()) {
                            return;
                        }
                        if (result.isSuccess()) {
                            // Success closes the hosting activity directly.
                            finishActivity();
                        } else {
                            showMessageText(ErrorMessageHelper.getModifyUsernameError(getContext(), result.getErrorCode()));
                        }
                    }
                });
            }
        }
    }
}
