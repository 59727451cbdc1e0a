/*
 * Holds a single int literal, a compile-time constant inlined into any reader.
 */
package com.velrodor.login;

public final class SplashResIds {
  public static final int splashResId = 2131232042;
}
