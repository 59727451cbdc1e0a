/*
 * Lets the user change their nickname. The field is prefilled from the intent extra. The save
 * button is enabled only while the text is 2 to 10 characters and differs from that starting
 * value. A click runs a special-character check before calling UserApi.modifyNickName, whose
 * callback either toasts success and closes the screen or shows the error message mapped from the
 * result's error code. Logging out also closes the screen.
 */
package com.velrodor.user.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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

/**
 * 修改昵称
 */
public class UserChangeNicknameActivity extends UserBaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Intent extra key the caller uses to pass the current nickname; if the extra is missing,
     * mOldNickname is null, so any text of valid length counts as changed.
     */
    public static final String KEY_NICK_NAME = "key_nickname";

    private UserEditText mNickNameEditText;
    private Button mSaveBtn;

    private String mOldNickname;

    @Override
    public int getLayoutId() {
        return R.layout.up_user_change_nickname_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActionBarTitle(R.string.up_user_change_nickname_title);

        mOldNickname = getIntent().getStringExtra(KEY_NICK_NAME);
        mNickNameEditText = findViewById(R.id.up_user_change_nickname_edit);
        mNickNameEditText.setHint(R.string.up_user_change_nickname_input_hint_text);
        // The prefill happens before the listener is added, so it does not run afterTextChanged,
        // and the button's enabled state stays unchanged until the first edit.
        mNickNameEditText.setText(mOldNickname);
        mNickNameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        mNickNameEditText.addTextChangedListener(this);
        mNickNameEditText.focus();

        mSaveBtn = findViewById(R.id.up_user_change_nickname_save);
        mSaveBtn.setOnClickListener(this);
    }

    @Override
    public void onLogout() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_user_change_nickname_save) {
            // Length is not rechecked here; the click relies on afterTextChanged having enabled
            // the button only for 2 to 10 characters.
            String nickName = mNickNameEditText.getText().toString();
            if (UserUtils.containSpecialCharacter(nickName)) {
                showAlert(R.string.up_user_change_nickname_toast_invalid);
                return;
            }

            showProgress();
            UserApi.modifyNickName(this, nickName, new ResponseCallback() {
                @Override
                public void onResponse(Result result) {
                    // Progress is hidden before branching so both success and failure dismiss the
                    // indicator.
                    hideProgress();
                    if (result.isSuccess()) {
                        showToast(R.string.up_user_change_nickname_toast_success);
                        finish();
                    } else {
                        showAlert(UserErrorMessages.getErrMsgForModifyName(UserChangeNicknameActivity.this, result.getErrorCode()));
                    }
                }
            });
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = TextUtils.isEmpty(s) ? 0 : s.length();
        // Bounds are inclusive, for example "ab" (2) passes, "a" (1) fails and an 11-character
        // name fails; the empty check also covers a null Editable.
        boolean isValid = !TextUtils.isEmpty(s) && length >= 2 && length <= 10;
        // 修改昵称的时候，要修改的昵称必须合法且不同于原来的昵称
        mSaveBtn.setEnabled(isValid && !s.toString().equals(mOldNickname));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
    }
}
