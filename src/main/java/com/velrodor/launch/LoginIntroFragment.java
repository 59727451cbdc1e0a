/*
 * Shows the intro page with login choices and turns each tap into a call to the host's
 * onEnterAction. The image and the underlined no-login text pass null. The two login buttons each
 * pass an Intent for UserLoginActivity or UserOneKeyLoginActivity, and the host decides whether to
 * start it. A tap does nothing if the host activity does not implement IntroduceListener.
 */
package com.velrodor.launch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.user.activity.UserLoginActivity;
import com.velrodor.user.activity.UserOneKeyLoginActivity;

/**
 * 第一次使用界面登录框
 *
 */
public class LoginIntroFragment extends BaseRefreshFragment implements View.OnClickListener {

    /**
     * Host activity, set only in onAttach when it implements IntroduceListener; cleared in
     * onDetach.
     */
    private IntroduceListener listener;

    @Override
    public void onDetach() {
        // Dropping the reference on detach stops a detached fragment from calling into the old
        // activity.
        if (listener != null) {
            listener = null;
        }
        super.onDetach();
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void initView(View contentView) {
        TextView noLoginText = contentView.findViewById(R.id.launch_introduce_page_no_login);
        noLoginText.setOnClickListener(this);
        TextPaint paint = noLoginText.getPaint();
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // switched back on afterwards; swapping these two lines would lose it.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);
        contentView.findViewById(R.id.launch_introduce_page_image).setOnClickListener(this);
        contentView.findViewById(R.id.launch_introduce_page_other_login).setOnClickListener(this);
        contentView.findViewById(R.id.launch_introduce_page_wx_login).setOnClickListener(this);
    }

    @Override
    public void loadData(int page) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Entering by the image and entering by the no-login text behave the same.
        if (id == R.id.launch_introduce_page_image) {
            if (listener != null) {
                listener.onEnterAction(null);
            }
        } else if (id == R.id.launch_introduce_page_no_login) {
            if (listener != null) {
                listener.onEnterAction(null);
            }
        } else if (id == R.id.launch_introduce_page_other_login) {
            if (listener != null) {
                // getContext is read at tap time, and the Intent is only built here, not started.
                listener.onEnterAction(new Intent(getContext(), UserLoginActivity.class));
            }
        } else if(id == R.id.launch_introduce_page_wx_login) {
            if (listener != null) {
                listener.onEnterAction(new Intent(getContext(), UserOneKeyLoginActivity.class));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.launch_introduce_page_login;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof IntroduceListener) {
            listener = (IntroduceListener) context;
        }
    }
}
