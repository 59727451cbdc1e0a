/*
 * Holds the layout resource ids of the password login, phone login, phone binding, third-party
 * phone binding and unbinding screens as constants. Nothing here inflates them.
 */
package com.velrodor.login;

import com.velrodor.user.R;

/**
 * Layouts of the login and phone-binding screens.
 */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int fragmentPasswordLogin = R.layout.login_password_fragment;
    public static final int phoneLoginLayout = R.layout.login_phone_fragment;
    public static final int activityBindPhone = R.layout.user_bind_phone_activity;
    public static final int user_main_third_bind_phone = R.layout.user_main_third_bind_phone;
    public static final int user_main_unbind_phone = R.layout.user_main_unbind_phone;
}
