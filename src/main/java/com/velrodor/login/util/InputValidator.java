package com.velrodor.login.util;

import android.text.TextUtils;

import com.velrodor.user.util.UserUtils;

/**
 * Checks of what the user typed on the login screens.
 */
public final class InputValidator {

    private InputValidator() {
    }

    /**
     * Eleven digits.
     */
    public static boolean isValidPhone(CharSequence phone) {
        return phone != null && UserUtils.isValidPhone(phone);
    }

    public static boolean isPhoneValid(CharSequence phone) {
        return isValidPhone(phone);
    }

    /**
     * Eleven digits once the spaces of the "138 0013 8000" display are taken out.
     */
    public static boolean isValidFormattedPhone(CharSequence phone) {
        return phone != null && isValidPhone(phone.toString().replace(" ", ""));
    }

    /**
     * True when the name cannot be a username: not 2 to 10 characters, or holding anything but
     * letters, digits and Chinese characters.
     */
    public static boolean isInvalidUsername(String name) {
        return TextUtils.isEmpty(name) || name.length() < 2 || name.length() > 10 || UserUtils.containSpecialCharacter(name);
    }
}
