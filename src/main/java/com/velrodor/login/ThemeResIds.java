/*
 * Holds a single int literal, a compile-time constant inlined into any reader.
 */
package com.velrodor.login;

public final class ThemeResIds {
  public static final int themeResId = 2131689870;
}
