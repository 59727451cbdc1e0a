/*
 * Hosts one login fragment at a time in login_fragment_container and switches between the phone
 * and the password fragment. The title and switch texts follow the passwordLogin flag. The WeChat
 * and QQ buttons start a third-party login through LoginManager, which is attached in onCreate,
 * detached in onDestroy and receives forwarded activity results. A success callback opens the
 * intent it carries, if any, and closes the screen.
 */
package com.velrodor.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrodor.common.BaseActivity;
import com.velrodor.login.LoginManager;
import com.velrodor.login.fragment.BaseLoginFragment;
import com.velrodor.login.fragment.PasswordLoginFragment;
import com.velrodor.login.fragment.PhoneLoginFragment;
import com.velrodor.user.R;

/**
 * The login screen of the new login flow (launch/LoginIntroFragment): phone and SMS code login
 * (login/fragment/PhoneLoginFragment) or password login (PasswordLoginFragment), and WeChat / QQ
 * login through {@link LoginManager}. A login closes it.
 */
public class UserOneKeyLoginActivity extends BaseActivity implements View.OnClickListener, LoginManager.LoginCallback {
    private final LoginManager loginManager = new LoginManager(this);
    private TextView titleView;
    private TextView switchView;
    private boolean passwordLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login_one_key_activity);
        loginManager.attach(this);
        titleView = findViewById(R.id.login_title);
        switchView = findViewById(R.id.login_switch);
        findViewById(R.id.login_back).setOnClickListener(this);
        switchView.setOnClickListener(this);
        findViewById(R.id.login_weixin).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        // On a fresh start the phone login is shown with the agreement unchecked. After recreation
        // the fragment manager restores the fragment by itself, so only the flag is rebuilt from
        // the fragment's type and no new fragment is added.
        if (savedInstanceState == null) {
            showLogin(false, false);
        } else {
            passwordLogin = getSupportFragmentManager().findFragmentById(R.id.login_fragment_container) instanceof PasswordLoginFragment;
            updateTitle();
        }
    }

    /**
     * Shows the password or the phone login, keeping the agreement box as it was.
     */
    private void showLogin(boolean password, boolean agreed) {
        passwordLogin = password;
        Fragment fragment = password ? PasswordLoginFragment.newInstance(agreed) : PhoneLoginFragment.newInstance(agreed);
        getSupportFragmentManager().beginTransaction().replace(R.id.login_fragment_container, fragment).commit();
        updateTitle();
    }

    private void updateTitle() {
        titleView.setText(passwordLogin ? R.string.login_password_title : R.string.login_title);
        switchView.setText(passwordLogin ? R.string.login_switch_phone : R.string.login_switch_password);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_back) {
            finish();
        } else if (id == R.id.login_switch) {
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
            // The agreement state carries over to the other fragment; it is false when the current
            // fragment is missing or is not a BaseLoginFragment.
            boolean agreed = current instanceof BaseLoginFragment && ((BaseLoginFragment) current).isAgreed();
            showLogin(!passwordLogin, agreed);
        } else if (id == R.id.login_weixin) {
            // The WeChat button passes 1 and the QQ button passes 0 to the same LoginManager call.
            loginManager.startThirdPartyLogin(1);
        } else if (id == R.id.login_qq) {
            loginManager.startThirdPartyLogin(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets LoginManager complete a third-party login that returned to
        // this activity.
        loginManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        loginManager.detach();
        super.onDestroy();
    }

    @Override
    public void onLoginSucceeded(Intent intent) {
        // A null intent means there is no next screen to open; the activity closes either way.
        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onLoginFailed() {
    }

    @Override
    public void onOpenInfoMissing() {
    }
}
