/*
 * Drives UPWebViewActivity under Robolectric against pages served by a local WebServer and checks
 * that the page's native bridge requests reach their handlers. Each test builds the activity with
 * a url extra and idles the main looper so the page is requested. It then finds the WebView by
 * walking the decor view and feeds it bridge calls, either as JavaScript prompts through the
 * chrome client or, for the up_java interface, by reflection. Results are read back as the next
 * started activity, the last JavaScript evaluated in the WebView, a toast or a child fragment.
 */
package com.velrodor.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.velrodor.common.UrlNavigator;
import com.velrodor.common.photo.QrCodeDialog;
import com.velrodor.sdk.open.SdkConfig;
import com.velrodor.sdk.open.pay.UPPayActivity;
import com.velrodor.stub.web.WebServer;
import com.velrodor.user.UserServices;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Serves files from stubs/data/web; it is created in setUp and stopped in tearDown, so each
     * test gets its own server and web.url builds addresses against it.
     */
    private WebServer web;

    @Before
    public void setUp() throws Exception {
        web = new WebServer(0, new File("stubs/data/web")).start();
    }

    @After
    public void tearDown() {
        web.stop();
    }

    @Test
    public void linkOpensThePageAndItsBridgeCallReachesThePlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities(true), Robolectric makes startActivity throw for an intent that
        // resolves to no declared activity, so the navigation below must land on a real manifest
        // entry.
        shadowOf(app).checkActivities(true);
        String url = web.url("page.html");

        // UrlNavigator only starts an intent here, and the page is not loaded yet; resolving that
        // intent through the package manager shows which declared activity it reaches, whether or
        // not it names a component.
        UrlNavigator.navigate(app, url);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UPWebViewActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        ActivityController<UPWebViewActivity> controller =
                Robolectric.buildActivity(UPWebViewActivity.class, started).setup();
        UPWebViewActivity activity = controller.get();
        // Idling runs the work the activity posted during setup, so the WebView is attached to the
        // window before findWebView searches for it.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = findWebView(activity.getWindow().getDecorView());
        assertNotNull(webView);
        // ShadowWebView records loadUrl calls instead of fetching, so this checks the url the
        // activity asked for.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // the page's script asks for the login screen through the bridge (a prompt "up://[...]")
        String call = "up://[\"Navigation.userLogin\",\"{\\\"callbackId\\\":\\\"7\\\"}\"]";
        // A true result means the chrome client consumed the prompt as a bridge call; promptResult
        // supplies the JsPromptResult the callback signature needs.
        boolean handled = shadowOf(webView).getWebChromeClient()
                .onJsPrompt(webView, url, "", call, promptResult());
        assertTrue(handled);
        // The handler's effect only shows after idling, as the next activity the application
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertNotNull(login);
        assertEquals("com.velrodor.user.activity.UserLoginActivity",
                app.getPackageManager().resolveActivity(login, 0).activityInfo.name);
        controller.pause().stop().destroy();
    }

    @Test
    public void pagePayRequestReachesThePayScreenAndEndsUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = web.url("page.html");
        ActivityController<UPWebViewActivity> controller = Robolectric.buildActivity(UPWebViewActivity.class,
                new Intent(app, UPWebViewActivity.class).putExtra("url", url)).setup();
        UPWebViewActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = findWebView(activity.getWindow().getDecorView());
        SdkConfig.init(app); // as the start does once the privacy policy is agreed: the config asset

        // the page asks whether Alipay (payType 1) is offered, then orders through the bridge with it
        String ask = "up://" + new JSONArray().put("Pay.isPayAvailable")
                .put(new JSONObject().put("callbackId", "7").put("payType", "1").toString());
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, url, "", ask, promptResult()));
        shadowOf(Looper.getMainLooper()).idle();
        // The answer comes back as script run in the page: window.nativeCallback with callbackId
        // 7, then 0 and the result JSON {"ret":0}.
        assertEquals("window.nativeCallback(7,0,'{\"ret\":0}')", shadowOf(webView).getLastEvaluatedJavascript());
        // callbackId 8 keeps this order's answer apart from the availability check, which used 7.
        JSONObject args = new JSONObject().put("callbackId", "8").put("orderId", "P2024001")
                .put("productName", "VIP").put("totalPrice", "98.00").put("payType", "1")
                .put("callbackUrl", "http://pay.example/alipay_service/alipaynotify");
        String call = "up://" + new JSONArray().put("Pay.payOrder").put(args.toString());
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, url, "", call, promptResult()));
        shadowOf(Looper.getMainLooper()).idle();
        // The pay screen is read from the activity's shadow, not the application's, and its
        // component class is compared directly instead of being resolved.
        Intent payIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UPPayActivity.class.getName(), payIntent.getComponent().getClassName());

        // the Alipay stand-in checks the order's signature (unsigned: 支付失败), then the payer leaves
        UPPayActivity pay = Robolectric.buildActivity(UPPayActivity.class, payIntent).create().get();
        // The pay flow ends asynchronously, so the loop idles the main looper every 20 ms until
        // the latest toast reads 支付已取消 or 20 seconds have passed; the assertion below then fails
        // with the last toast seen.
        long end = System.currentTimeMillis() + 20000;
        while (!"支付已取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        controller.pause().stop().destroy();
    }

    /** A signed-in user's page asks who is paying (up_java userpayinfo) and who is signed in (UPUser.getUserInfo). */
    @Test
    public void pageUserInfoCallsAnswerTheSignedInUsersName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // UserServices is created before login and stopped in finally, so its server is torn down
        // even when an assertion fails.
        UserServices services = new UserServices(app);
        try {
            UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
            String url = web.url("page.html");
            ActivityController<UPWebViewActivity> controller = Robolectric.buildActivity(UPWebViewActivity.class,
                    new Intent(app, UPWebViewActivity.class).putExtra("url", url)).setup();
            shadowOf(Looper.getMainLooper()).idle();
            WebView webView = findWebView(controller.get().getWindow().getDecorView());

            // ShadowWebView keeps each object the activity registered with addJavascriptInterface
            // by name; up_java is the one the page calls directly.
            Object bridge = shadowOf(webView).getJavascriptInterface("up_java");
            // The six-string Android_SendData is looked up on the object's runtime class and made
            // accessible, so the call does not depend on that class being public.
            Method send = bridge.getClass().getMethod("Android_SendData", String.class, String.class, String.class,
                    String.class, String.class, String.class);
            send.setAccessible(true);
            send.invoke(bridge, "1", "", "userpayinfo", "", "payCallback", "");
            shadowOf(Looper.getMainLooper()).idle();
            String answer = shadowOf(webView).getLastEvaluatedJavascript();
            // Passing answer as the message shows the whole evaluated script when the signed-in
            // user's uname is missing.
            assertTrue(answer, answer.contains("\"uname\":\"up20001\""));

            String ask = "up://" + new JSONArray().put("UPUser.getUserInfo")
                    .put(new JSONObject().put("callbackId", "9").toString());
            assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, url, "", ask, promptResult()));
            shadowOf(Looper.getMainLooper()).idle();
            answer = shadowOf(webView).getLastEvaluatedJavascript();
            assertTrue(answer, answer.contains("\"uid\":\"up20001\"") && answer.contains("\"nickName\":\"老股民\""));
            controller.pause().stop().destroy();
        } finally {
            services.stop(app);
        }
    }

    /** A long press on a page's image that asks for QR decoding opens the QR dialog over the page. */
    @Test
    public void longPressOnAQrImageOpensTheQrDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<UPWebViewActivity> controller = Robolectric.buildActivity(UPWebViewActivity.class,
                new Intent(app, UPWebViewActivity.class).putExtra("url", web.url("page.html"))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = findWebView(controller.get().getWindow().getDecorView());
        // Fakes the hit test that a long press reads: an image whose url carries qrcode=true, the
        // flag that asks for QR decoding.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                web.url("code.png?qrcode=true")));

        // the WebView's own performLongClick goes to its (absent) provider here: the listener is the page's
        assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        shadowOf(Looper.getMainLooper()).idle();
        // The page is the activity's first fragment, and the dialog is added to that fragment's
        // child manager under the tag UPQRCodeDecode.
        Fragment page = controller.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(page.getChildFragmentManager().findFragmentByTag("UPQRCodeDecode") instanceof QrCodeDialog);
        controller.pause().stop().destroy();
    }

    /** A prompt result as the WebView hands one to its chrome client (its constructor is hidden). */
    static JsPromptResult promptResult() throws Exception {
        // JsResult.ResultReceiver is a hidden nested interface, so it is loaded by name and met
        // with a proxy whose every method returns null; the hidden constructor is then opened by
        // reflection.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object proxy = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null);
        Constructor<JsPromptResult> constructor = JsPromptResult.class.getDeclaredConstructor(receiver);
        constructor.setAccessible(true);
        return constructor.newInstance(proxy);
    }

    /**
     * Depth-first search from view: returns the view itself if it is a WebView, else the first
     * WebView found among children in child order, or null when the tree has none.
     */
    static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
