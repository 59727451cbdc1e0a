/*
 * Nickname step of registration. The confirm button is enabled only for names of 2 to 10
 * characters. Confirming first rejects names containing special characters locally, then sends the
 * name to the server. On success the activity finishes; on failure a name-specific error is shown.
 */
package com.velrodor.user.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.velrodor.sdk.user.ResponseCallback;
import com.velrodor.sdk.user.Result;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.user.R;
import com.velrodor.user.util.UserErrorMessages;
import com.velrodor.user.util.UserUtils;
import com.velrodor.user.view.UserEditText;

public class UserRegisterSetNameFragment extends UserBaseFragment implements TextWatcher, View.OnClickListener {

    private UserEditText mUserNameEdit;

    private Button mConfirmBtn;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_user_register_set_name_fragment;
    }

    @Override
    public void initView(View rootView) {
        mUserNameEdit = rootView.findViewById(R.id.up_user_register_set_name_edit);
        mUserNameEdit.addTextChangedListener(this);
        mUserNameEdit.setHint(R.string.up_user_register_set_name_edit_hint);
        mUserNameEdit.focus();

        mConfirmBtn = rootView.findViewById(R.id.up_user_register_set_name_confirm_btn);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_user_register_set_name_confirm_btn) {
            final String name = mUserNameEdit.getText().toString();
            // The special-character rule is checked only on click, while the length rule is
            // enforced only through the button's enabled state.
            if(UserUtils.containSpecialCharacter(name)){
                showAlert(R.string.up_user_change_nickname_toast_invalid);
                return;
            }
            UserApi.modifyNickName(getContext(), name, new ResponseCallback() {
                @Override
                public void onResponse(Result result) {
                    // Responses that arrive after the fragment is detached are ignored.
                    if (!isAdded()) return;
                    if (result.isSuccess()) {
                        finishActivity();
                    } else {
                        showAlert(UserErrorMessages.getErrMsgForModifyName(getContext(), result.getErrorCode()));
                    }
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int nameLength = 0;
        if (!TextUtils.isEmpty(s)) {
            nameLength = s.length();
        }
        // Example: a name of 2 or 10 characters enables the button; 1 or 11 characters disable it.
        // An empty field counts as 0.
        mConfirmBtn.setEnabled(nameLength >= 2 && nameLength <= 10);
    }

}
