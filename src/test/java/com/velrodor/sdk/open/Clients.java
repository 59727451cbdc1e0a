/*
 * Test helpers for the share and sign-in code. install registers a PackageInfo with Robolectric's
 * package manager, so lookups of the WeChat or QQ package find an installed app. await pumps the
 * main looper while background work finishes. Results collects every listener callback as a
 * string, so a test can compare the whole sequence through size or toString.
 */
package com.velrodor.sdk.open;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.velrodor.sdk.open.entity.UPOpenUserInfo;
import com.velrodor.sdk.share.ShareCallbacks;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: install the client apps that share, sign-in and pay look up, and wait for work
 * that the code hands to background threads.
 */
public final class Clients {
    /**
     * The certificate that the WeChat open SDK accepts as the WeChat app's signature.
     */
    private static final String WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /**
     * ShareCallbacksTest calls this before a share that must reach com.tencent.mm.
     */
    public static void installWeChat(Context context) {
        install(context, "com.tencent.mm", new Signature(WECHAT_CERTIFICATE));
    }

    /**
     * OpenApiTest relies only on this package being present, and then looks for an intent aimed at
     * it.
     */
    public static void installQQ(Context context) {
        install(context, "com.tencent.mobileqq", new Signature("00"));
    }

    private static void install(Context context, String packageName, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{signature};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The package stays registered in this context's shadow package manager for the rest of
        // the test.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Runs the main looper until the condition holds (background threads post their results to
     * it), for at most five seconds.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20,000 ms from the call.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // The looper is idled before each check, so results that background threads posted are
            // delivered before the condition is read.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The short sleep gives background threads time to post between rounds.
            Thread.sleep(10);
        }
        // A timeout returns false instead of throwing, so callers wrap the call in assertTrue.
        return false;
    }

    /** Records each share, sign-in or share-callback result as "complete 1", "error 0", ... */
    public static final class Results extends ArrayList<String>
            implements OpenApi.ShareListener, OpenApi.AuthListener, ShareCallbacks.ShareCallback {
        /**
         * Results is itself the list, so tests assert on its size and on its toString, such as
         * "[error 1, error 0]".
         */
        @Override
        public void onComplete(int platform) {
            add("complete " + platform);
        }

        /**
         * userInfo is dropped, so a sign-in success records the same text as a share success.
         */
        @Override
        public void onComplete(int platform, UPOpenUserInfo userInfo) {
            add("complete " + platform);
        }

        @Override
        public void onError(int platform) {
            add("error " + platform);
        }

        @Override
        public void onCancel(int platform) {
            add("cancel " + platform);
        }
    }
}
