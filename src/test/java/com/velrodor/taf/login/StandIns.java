package com.velrodor.taf.login;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velrodor.LaunchActivity;
import com.velrodor.MainActivity;
import com.velrodor.common.AppConfig;
import com.velrodor.common.UserRelation;
import com.velrodor.sdk.market.cache.MarketDataCache;
import com.velrodor.sdk.market.core.MarketCache;
import com.velrodor.sdk.market.core.MarketGateway;
import com.velrodor.sdk.market.internal.MarketService;
import com.velrodor.stub.taf.TafPushServer;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.TAFProvider;
import com.velrodor.taf.TafClient;
import com.velrodor.taf.network.RequestExecutor;
import com.velrodor.taf.push.TAFPushServiceUser;
import com.velrodor.taf.push.internal.service.ServiceDispatcher;
import com.velrodor.stub.taf.TafServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Starts the TAF and push stand-ins on free ports and points the app at them through its own
 * address cache (files/com.velrodor.taf/address.dat), as a login reply would.
 */
public final class StandIns {
    public final TafServer taf;
    public final TafPushServer push;

    public StandIns(Context context) throws Exception {
        resetSingletons();
        push = new TafPushServer(0).load("stubs/data/push.json").start();
        taf = new TafServer(0).setPushAddress(push.address()).load("stubs/data/taf.json").start();
        Address tafAddress = new Address();
        tafAddress.type = 1;
        tafAddress.address = taf.address();
        Address pushAddress = new Address();
        pushAddress.type = 2;
        pushAddress.address = push.address();
        new LoginDataManager(context).saveAddresses(Arrays.asList(tafAddress, pushAddress));
        // The market SDK's quote socket has no stand-in: its own debug-address setting points it at a
        // closed port on this machine, so the SDK sends over HTTP (its fallback) to the TAF stand-in.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        MarketGateway.setDebugAddress(context, "127.0.0.1:" + closed.getLocalPort() + "@HQSys.MarketDataMPServer.BasicHqObj");
    }

    /**
     * Runs the main looper, 50 ms of its clock at a time, until the condition holds (the stand-ins
     * answer on other threads), for at most 200 rounds.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Starts the TAF layer (its login service takes the address list) and waits until it names this
     * TAF stand-in for the servant.
     */
    public boolean startTaf(Context context, String servant) throws InterruptedException {
        TAFManager.start(context);
        String address = taf.address();
        return await(() -> String.valueOf(TAFManager.getAddressByServant(context, 1, servant)).endsWith(address));
    }

    public void stop() {
        taf.stop();
        push.stop();
    }

    /**
     * The TAF singletons keep the context of the test that made them (the market service the servers it was
     * given first); each test starts afresh.
     */
    private static void resetSingletons() throws Exception {
        set(TAFManager.class, "instance", null);
        set(TafClient.class, "authorityUri", null);
        set(TAFProvider.class, "initialized", false);
        set(TAFProvider.class, "providers", null);
        set(RequestExecutor.class, "instance", null);
        set(ServiceDispatcher.class, "services", null);
        set(TAFPushServiceUser.class, "userService", null);
        set(MarketGateway.class, "instance", null);
        set(MarketCache.class, "debugAddress", null);
        set(MarketCache.class, "addressList", null);
        set(MarketDataCache.class, "instance", null);
        set(MarketService.class, "instance", null);
        set(UserRelation.class, "instance", null);
    }

    /**
     * Forgets the app's start state that outlives a launch in one process (splash shown, consent,
     * night mode, app active), so the next launch starts as a first one.
     */
    public static void forgetAppStart() throws Exception {
        set(LaunchActivity.class, "splashShown", false);
        set(MainActivity.class, "appActive", false);
        set(AppConfig.class, "privacyAgreed", null);
        set(AppConfig.class, "nightModeFlag", null);
    }

    /** Sets a static field (a singleton tests start afresh). */
    public static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
