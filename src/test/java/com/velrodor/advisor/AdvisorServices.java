package com.velrodor.advisor;

import android.content.Context;

import com.velrodor.common.group.GroupApi;
import com.velrodor.sdk.im.UPIMManager;
import com.velrodor.sdk.im.rongcloud.RongCloudServer;
import com.velrodor.stub.im.GroupService;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.stub.upload.FileUploadService;
import com.velrodor.taf.login.StandIns;
import com.velrodor.user.UserServices;

import io.rong.imlib.RongCoreClient;
import io.rong.server.ImServer;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The user and TAF stand-ins (UserServices) with the advisors' group service and the file upload
 * service on the TAF server, and the IM server; the advisor chat's singletons start afresh for each test.
 */
public final class AdvisorServices {
    public final UserServices users;
    public final ImServer im;
    public final GroupService groups;
    public final FileUploadService uploads;

    public AdvisorServices(Context context) throws Exception {
        reset();
        users = new UserServices(context);
        im = new ImServer().start();
        Field standIns = UserServices.class.getDeclaredField("standIns");
        standIns.setAccessible(true);
        TafServer taf = ((StandIns) standIns.get(users)).taf;
        groups = new GroupService(im).load("stubs/data/groups.json").install(taf);
        uploads = new FileUploadService().install(taf);
    }

    /** Logs the test's user in and waits until the IM link is up. */
    public void loginAndConnect(Context context) throws Exception {
        loginAndConnect(context, UserServices.USER, UserServices.PASSWORD);
    }

    /** Logs that account in and waits until the IM link is up. */
    public void loginAndConnect(Context context, String account, String password) throws Exception {
        UserServices.login(context, account, password);
        AdvisorIMRightsManager.reloadRights(context);
        UserServices.waitUntil(() -> AdvisorIMConnManager.getConnectState(context) == AdvisorIMConnManager.CONN_STATUS_CONNECT, 10000);
    }

    public void stop(Context context) throws Exception {
        UPIMManager.getInstance(context).disconnect();
        im.stop();
        users.stop(context);
    }

    private static void reset() throws Exception {
        set(UPIMManager.class, "sInstance", null);
        set(RongCloudServer.class, "sInstance", null);
        set(AdvisorIMConnManager.class, "sInstance", null);
        set(AdvisorIMRightsManager.class, "instance", null);
        set(AdvisorManager.class, "sInstance", null);
        set(Class.forName(GroupApi.class.getName() + "$GroupClient"), "sInstance", null);
        for (String name : new String[]{"statusListeners", "receiveListeners"}) {
            Field field = RongCoreClient.class.getDeclaredField(name);
            field.setAccessible(true);
            ((List<?>) field.get(null)).clear();
        }
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
