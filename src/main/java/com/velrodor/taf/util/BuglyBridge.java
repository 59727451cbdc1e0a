/*
 * Forwards log lines and exceptions to the BuglyLog and CrashReport classes through reflection, so
 * this code runs whether or not those classes are present. Every public method first calls
 * ensureInitialized, which looks up both target methods and makes them accessible. A failed lookup
 * or a failed invocation clears the shared available flag. From then on, every call returns
 * without doing anything.
 */
package com.velrodor.taf.util;

import java.lang.reflect.Method;

/**
 * Bugly上报接口
 */
public final class BuglyBridge {
    /**
     * Set before the lookup runs, so later calls skip the reflection work whether or not the
     * lookup succeeded.
     */
    private static volatile boolean initialized;
    /**
     * Starts true and is only ever set to false, never back to true. Once false, log and both
     * error overloads become no-ops for the rest of the process.
     */
    private static volatile boolean available = true;
    private static Method logMethod;
    private static Method crashReportMethod;

    private static void ensureInitialized() {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            Class<?> logClass = Class.forName("com.tencent.bugly.crashreport.BuglyLog");
            logMethod = logClass.getDeclaredMethod("e", String.class, String.class);
            logMethod.setAccessible(true);

            Class<?> crashClass = Class.forName("com.tencent.bugly.crashreport.CrashReport");
            crashReportMethod = crashClass.getDeclaredMethod("postCatchedException", Throwable.class);
            crashReportMethod.setAccessible(true);
        } catch (Throwable ignored) {
            // Any missing class or method lands here, including the case where only CrashReport is
            // absent.
            available = false;
        }
    }

    public static void log(String tag, String message) {
        ensureInitialized();
        if (!available) {
            return;
        }
        try {
            if (logMethod != null) {
                logMethod.invoke(null, tag, message);
            }
        } catch (Throwable ignored) {
            available = false;
        }
    }

    public static void error(String message) {
        ensureInitialized();
        if (!available) {
            return;
        }
        try {
            if (crashReportMethod != null) {
                // The reporting method accepts only a Throwable, so the text is wrapped in a new
                // exception whose stack trace points at this line.
                crashReportMethod.invoke(null, new IllegalStateException(message));
            }
        } catch (Throwable ignored) {
            available = false;
        }
    }

    public static void error(Throwable throwable) {
        ensureInitialized();
        if (!available) {
            return;
        }
        try {
            if (crashReportMethod != null) {
                crashReportMethod.invoke(null, throwable);
            }
        } catch (Throwable ignored) {
            available = false;
        }
    }
}
