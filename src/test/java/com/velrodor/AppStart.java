/*
 * Runs the app the way a phone start would and reports the screen it reaches. start first brings
 * up every server the app talks to, registering servants on the TAF endpoint and installing a URL
 * rewriter for HTTP. It then calls run and, in finally, removes the rewriter and stops every
 * server. run follows at most MAX_STEPS screens, each built by launch from the intent the previous
 * screen started, and lets the servers' threads answer. It then drops finished screens and prints
 * and draws the top one together with any dialog that is showing.
 */
package com.velrodor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.stub.ad.AdServer;
import com.velrodor.stub.config.ConfigServants;
import com.velrodor.stub.im.GroupService;
import com.velrodor.stub.market.MarketServants;
import com.velrodor.stub.market.OperatePoolServant;
import com.velrodor.stub.market.RankServants;
import com.velrodor.stub.market.ZDFenBuServant;
import com.velrodor.stub.market.AlarmServant;
import com.velrodor.stub.market.AlarmHistoryServant;
import com.velrodor.stub.market.ClueServants;
import com.velrodor.stub.market.FuPanServants;
import com.velrodor.stub.market.IndexServant;
import com.velrodor.stub.market.L2PoolServant;
import com.velrodor.stub.market.ThemeDataServants;
import com.velrodor.stub.market.ThemeHistoryServants;
import com.velrodor.stub.market.ThemeServants;
import com.velrodor.stub.market.OcrServant;
import com.velrodor.stub.market.SuperviseServant;
import com.velrodor.stub.market.SurgePoolServant;
import com.velrodor.stub.news.NewsServants;
import com.velrodor.stub.news.WatchNewsServant;
import com.velrodor.stub.search.SearchServants;
import com.velrodor.stub.upload.FileUploadService;
import com.velrodor.stub.user.UserServer;
import com.velrodor.taf.http.HttpClient;
import com.velrodor.taf.login.StandIns;

import io.rong.server.ImServer;

import lthj.exchangestock.trade.activity.TradeHarness;
import lthj.stub.TradeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start command (README): starts the app under Robolectric as a phone would. It launches the
 * launcher activity that the manifest names for MAIN/LAUNCHER, or, given -Dstart.url=..., opens that
 * link as the phone does (an ACTION_VIEW intent resolved through the manifest's filters); it follows
 * the activities that the app starts, then prints the texts on the screen and saves a PNG of it.
 * With -Dstart.agree=true it taps through what a first start shows (privacy dialog, intro, upgrade).
 * Run by scripts/start.sh; it is not part of the test suite (its name ends in no "Test").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Caps how many started activities are followed, so a chain of screens that keep starting
     * others still ends.
     */
    private static final int MAX_STEPS = 8;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the TAF and push stand-ins, reached through the app's own address cache, with the servants
        // of every part; the HTTP stand-ins through the app's URL rewriter
        StandIns standIns = new StandIns(app);
        // The user server serves TAF calls through standIns.taf and also rewrites HTTP URLs in the
        // rewriter below.
        UserServer user = new UserServer().start().addTo(standIns.taf);
        ConfigServants.addTo(standIns.taf, "stubs/data");
        MarketServants.install(standIns.taf, "stubs/data/market.json");
        RankServants.install(standIns.taf, "stubs/data/market.json");
        ZDFenBuServant.install(standIns.taf, "stubs/data/market.json");
        OcrServant.install(standIns.taf, "stubs/data/market.json");
        SuperviseServant.install(standIns.taf, "stubs/data/supervise.json");
        SurgePoolServant.install(standIns.taf, "stubs/data/surge.json");
        OperatePoolServant.install(standIns.taf, "stubs/data/market.json", "stubs/data/operate.json");
        AlarmServant.install(standIns.taf, "stubs/data/market.json");
        AlarmHistoryServant.install(standIns.taf, "stubs/data/market.json", "stubs/data/alarms.json");
        IndexServant.install(standIns.taf, "stubs/data/market.json", "stubs/data/l2.json");
        L2PoolServant.install(standIns.taf, "stubs/data/market.json");
        FuPanServants.install(standIns.taf, "stubs/data/market.json");
        ThemeServants.install(standIns.taf, "stubs/data/market.json");
        ClueServants.install(standIns.taf, "stubs/data/clues.json");
        ThemeDataServants.install(standIns.taf, "stubs/data/market.json");
        ThemeHistoryServants.install(standIns.taf, "stubs/data/market.json");
        NewsServants.install(standIns.taf, "stubs/data/news.json");
        WatchNewsServant.install(standIns.taf, "stubs/data/news.json");
        SearchServants.install(standIns.taf, "stubs/data/market.json", "stubs/data/news.json");
        ImServer im = new ImServer().start();
        // The group service reads its data from file and answers through the same TAF endpoint as
        // the servants above.
        new GroupService(im).load("stubs/data/groups.json").install(standIns.taf);
        new FileUploadService().install(standIns.taf);
        AdServer ads = new AdServer(0).load("stubs/data/ads.json").start();
        TradeServer trade = TradeHarness.startServer();
        // The user server is asked first; the ad server only sees URLs for which the user server
        // returns null.
        HttpClient.setUrlRewriter(url -> {
            String rewritten = user.rewrite(url);
            return rewritten != null ? rewritten : ads.rewrite(url);
        });
        try {
            run(app);
        } finally {
            // Removed before the servers stop, so a failed run does not leave the process
            // rewriting URLs to stopped servers.
            HttpClient.setUrlRewriter(null);
            ads.stop();
            trade.stop();
            im.stop();
            user.stop();
            standIns.stop();
        }
    }

    private void run(Application app) throws Exception {
        // An empty property selects the launcher intent. If getLaunchIntentForPackage returns
        // null, the loop never runs and the "nothing to launch" line is printed.
        String url = System.getProperty("start.url", "");
        Intent intent = url.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.getPackageName());
        Deque<Activity> shown = new ArrayDeque<>();
        // The loop ends on a null intent, when launch cannot build the activity, or after
        // MAX_STEPS screens.
        for (int step = 0; step < MAX_STEPS && intent != null; step++) {
            Activity next = launch(intent);
            if (next == null) {
                break;
            }
            shown.push(next);
            // Three seconds of looper time let delayed posts such as splash timers run before the
            // next started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            if (Boolean.getBoolean("start.agree")) {
                tapThroughFirstStart(next);
            }
            // Takes the oldest intent this screen started, removing it; null ends the loop.
            intent = shadowOf(next).getNextStartedActivity();
        }
        // the stand-ins answer on threads of their own: let real time pass for them, as on a phone
        for (int wait = 0; wait < 20; wait++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // a screen closed by a tap shows the one below it again
        while (shown.size() > 1 && shown.peek().isFinishing()) {
            shown.pop();
        }
        // Null only when no activity was launched at all.
        Activity activity = shown.peek();
        if (activity == null) {
            System.out.println("START: nothing to launch for " + (url.isEmpty() ? "MAIN/LAUNCHER" : url));
            return;
        }
        System.out.println("START: screen " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        // The latest dialog may belong to an earlier screen, so it is printed only if it is still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("START: dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        File png = new File(System.getProperty("start.png", "target/start/screen.png"));
        // The dialog is only drawn on top when the same showing check passes.
        savePng(decor, dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null, png);
        System.out.println("START: picture " + png.getAbsolutePath());
    }

    /**
     * --agree: what the user taps on a first start: "agree" on the privacy dialog, "skip" on the
     * intro pages and "not now" on the login page they skip to, "later" on an upgrade offer.
     */
    private static void tapThroughFirstStart(Activity activity) {
        // Each tap does nothing when its view is absent or hidden, so the same calls work on
        // whatever screen this step reached; the privacy dialog comes first because it covers the
        // rest.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof PrivacyPolicyDialog && dialog.isShowing()) {
            tap(dialog.findViewById(R.id.privacy_policy_positive));
        }
        tap(activity.findViewById(R.id.splash_intro_skip));
        tap(activity.findViewById(R.id.launch_introduce_page_no_login));
        tap(activity.findViewById(R.id.launch_introduce_page_enter));
        // The first child of the upgrade button group is the one tapped.
        ViewGroup upgradeButtons = activity.findViewById(R.id.utg_upgrade_twin_button_view);
        if (upgradeButtons != null) {
            tap(upgradeButtons.getChildAt(0));
        }
    }

    /**
     * Every view that reaches here shown must be a TextView, because its text is printed; after
     * each tap, three seconds of looper time let the resulting screen changes run.
     */
    private static void tap(View view) {
        if (view != null && view.isShown()) {
            System.out.println("START: tapping " + ((TextView) view).getText());
            view.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
    }

    /**
     * Resolves the intent through the manifest and loads the named class. It then sets an explicit
     * class name so Robolectric builds exactly that activity, and setup takes it to resumed; null
     * means nothing resolved or the class could not be loaded.
     */
    private static Activity launch(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null) {
            System.out.println("START: no activity takes " + intent);
            return null;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("START: " + info.activityInfo.name + " (named by the manifest) is not built yet");
            return null;
        }
        intent.setClassName(app, type.getName());
        System.out.println("START: launching " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Walks the tree depth-first and skips every subtree that is not shown; blank texts are
     * skipped and line breaks become spaces, so each text is printed on one line.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /**
     * Math.max keeps the size at least 1×1, because createBitmap rejects a zero width or height. A
     * translucent black layer dims the screen, and the dialog is centred: a 1080×1920 bitmap with
     * a 900×600 dialog is offset by (90, 660).
     */
    private static void savePng(View decor, View dialog, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        if (dialog != null) {
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - dialog.getWidth()) / 2f, (bitmap.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
