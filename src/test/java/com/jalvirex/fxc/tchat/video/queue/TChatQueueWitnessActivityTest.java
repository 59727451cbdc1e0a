/*
 * Exercises the queue screen against a local QueueServer under Robolectric. Each test starts the
 * screen from the intent built by queueIntent, then polls server state or views with waitUntil,
 * and finally checks what the screen shows, starts or sends. The setup registers one agent who is
 * not free, so the client stays queued until a test frees the agent. The teardown destroys any
 * screen still held in controller and then stops the server.
 */
package com.jalvirex.fxc.tchat.video.queue;

import static com.velrodor.user.UserServices.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalvirex.fxc.open.base.IntentTransformer;
import com.jalvirex.fxc.tchat.R;
import com.jalvirex.fxc.tchat.data.UserBean;
import com.jalvirex.fxc.tchat.video.witness.TChatVideoWitnessActivity;
import com.jalvirex.server.QueueServer;

import java.time.Duration;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TChatQueueWitnessActivityTest {
    /**
     * The same name is given to the server and compared with the UserBean that the witness intent
     * carries, so one constant has to serve both.
     */
    private static final String AGENT = "王坐席";
    private QueueServer server;
    /**
     * A test that destroys its own screen sets this to null, so the teardown does not destroy that
     * screen a second time.
     */
    private ActivityController<TChatQueueWitnessActivity> controller;

    @Before
    public void startServer() throws Exception {
        // Sticky events from an earlier test would be delivered to the new screen when it
        // registers, so they are cleared before each test.
        EventBus.getDefault().removeAllStickyEvents();
        server = new QueueServer().start();
        // false registers the agent as busy, which keeps user 10086 waiting at position 1 until
        // setAgentFree is called.
        server.addAgent(AGENT, false);
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** The intent the account-opening web module starts the queue with. */
    public static Intent queueIntent(QueueServer server) {
        // Both extras carry the same queue URL and user id 10086, which the tests later look up on
        // the server; customTitleName is checked as the screen's title.
        HashMap<String, String> params = new HashMap<>();
        params.put("url", server.getQueueUrl());
        params.put("user_id", "10086");
        params.put("customTitleName", "见证开户");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TChatQueueWitnessActivity.class);
        intent.putExtra("intent_all_params", params);
        intent.putExtra("intent_trans_params", new IntentTransformer(server.getQueueUrl(), "open", "10086", "0001", "1"));
        return intent;
    }

    @Test
    public void showsThePositionThenEntersTheRoomWhenAnAgentIsFree() throws Exception {
        controller = Robolectric.buildActivity(TChatQueueWitnessActivity.class, queueIntent(server)).setup();
        TChatQueueWitnessActivity activity = controller.get();
        TextView notice = activity.findViewById(R.id.fxc_kh_two_way_video_notice);
        assertEquals("见证开户", ((TextView) activity.findViewById(R.id.fxc_kh_apply_cs_name)).getText().toString());

        // Position 1 must show before the agent is freed, which proves that a poll reached the
        // server while the client was queued.
        waitUntil(() -> notice.getText().toString().equals("您当前排在第1位"), 5000);
        server.setAgentFree(AGENT);

        // The wait is 10 seconds because the screen only learns on a later poll that the agent is
        // free, and it enters the room before it starts the witness screen.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        Intent witness = shadowOf(activity).getNextStartedActivity();
        assertEquals(TChatVideoWitnessActivity.class.getName(), witness.getComponent().getClassName());
        UserBean agent = witness.getParcelableExtra("customUser");
        assertEquals(AGENT, agent.getName());
        IntentTransformer transformer = (IntentTransformer) witness.getSerializableExtra("intent_trans_params");
        // The handed-over room must be the one the server assigned to user 10086.
        assertEquals(server.getRoomOf("10086"), transformer.getRoomId());
        assertTrue(activity.isFinishing());
    }

    /** A poll after the leave would go out without the url the leave took and toast a network error. */
    @Test
    public void leavingTheQueueTellsTheServerAndStopsPolling() throws Exception {
        controller = Robolectric.buildActivity(TChatQueueWitnessActivity.class, queueIntent(server)).setup();
        TChatQueueWitnessActivity activity = controller.get();
        waitUntil(() -> server.getQueue().contains("10086"), 5000);
        // the next tick is posted and waits on the main looper when the user leaves
        Thread.sleep(4200);

        activity.findViewById(R.id.fxc_kh_two_way_hold_down).performClick();

        assertTrue(activity.isFinishing());
        waitUntil(() -> !server.getLeaveRequests().isEmpty(), 5000);
        assertEquals("10086", server.getLeaveRequests().get(0).get("user_id"));
        assertTrue(server.getQueue().isEmpty());
        // Waits 4.5 seconds after the leave, which is longer than the 4.2-second sleep that let a
        // tick be posted, so a surviving tick would have run; a null latest toast shows that none
        // went out.
        long pollPassed = System.currentTimeMillis() + 4500;
        waitUntil(() -> System.currentTimeMillis() > pollPassed, 6000);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void leavingRightAfterTheRoomIsEnteredStartsNoWitness() throws Exception {
        controller = Robolectric.buildActivity(TChatQueueWitnessActivity.class, queueIntent(server)).setup();
        TChatQueueWitnessActivity activity = controller.get();
        // Calls the room-entered callback directly and then leaves at once. Idling 400 ms after
        // destroy runs any hand-over still posted, and none of them may start the witness screen.
        activity.enterRoomSuccess(new UserBean());
        activity.findViewById(R.id.fxc_kh_two_way_hold_down).performClick();
        controller.pause().stop().destroy();
        // Set to null because this test has already destroyed the screen itself.
        controller = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
