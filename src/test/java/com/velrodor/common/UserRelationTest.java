/*
 * Checks that UserRelation.queryInviteCount sends its business name to the getUserInviteUserCount
 * call of UserRelationServer and hands the count back to its callback. A route registered on the
 * StandIns TAF server records the request's "stReq" struct and answers with a "stRsp" holding
 * count 7. The test then pumps the main looper until the callback fires.
 */
package com.velrodor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velrodor.taf.login.StandIns;
import com.velrodor.taf.protocol.CRM.GetUserInviteUserCountData;
import com.velrodor.taf.protocol.CRM.GetUserInviteUserCountReq;
import com.velrodor.taf.protocol.CRM.GetUserInviteUserCountRsp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UserRelationTest {

    @Test
    public void inviteCountComesFromTheRelationServant() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns standIns = new StandIns(app);
        try {
            AtomicReference<String> business = new AtomicReference<>();
            // The handler captures the business field so the test can check what was sent. It
            // replies with code 0 and an empty message, which the result reports as success.
            standIns.taf.addRoute("UserRelationServer", "getUserInviteUserCount", (request, response) -> {
                business.set(request.get("stReq", new GetUserInviteUserCountReq()).business);
                GetUserInviteUserCountData data = new GetUserInviteUserCountData();
                data.count = 7;
                response.put("stRsp", new GetUserInviteUserCountRsp(0, "", data));
            });
            AtomicReference<UserRelation.RelationResult> result = new AtomicReference<>();
            UserRelation.queryInviteCount(app, "invite", result::set);
            // The callback is delivered through the main looper, so the loop idles it every 20 ms
            // for at most 20 s. On timeout the result stays null, and getCount() below then throws
            // a NullPointerException.
            long end = System.currentTimeMillis() + 20000;
            while (result.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("invite", business.get());
            assertEquals(7, result.get().getCount());
            assertTrue(result.get().isSuccess());
        } finally {
            // Stopping in finally shuts the servers down even when an assertion fails.
            standIns.stop();
        }
    }
}
