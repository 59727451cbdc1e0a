/*
 * Tests the video witness screen using a real hand-over. The setup runs the queue screen against a
 * QueueServer whose agent is free, takes the intent that screen starts, and builds the witness
 * screen from it, so each test begins with the client in the agent's room. Tests then act as the
 * agent through the server by sending text, sending bytes or dropping the link. They check the
 * screen's notice, the AppMessage it sends back, and the leave request. Each call to witness
 * reassigns room.
 */
package com.jalvirex.fxc.tchat.video.witness;

import static com.jalvirex.fxc.tchat.video.queue.TChatQueueWitnessActivityTest.queueIntent;
import static com.velrodor.user.UserServices.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.fxc.tchat.R;
import com.jalvirex.fxc.tchat.video.queue.TChatQueueWitnessActivity;
import com.jalvirex.server.QueueServer;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TChatVideoWitnessActivityTest {
    private QueueServer server;
    private ActivityController<TChatVideoWitnessActivity> controller;
    /**
     * The room the server gave user 10086; witness sets it and the agent-side server calls use it
     * as their address.
     */
    private int room;

    @Before
    public void enterRoom() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        // Drains messages left by earlier tests, so the first message the verdict test takes is
        // one this test caused.
        MessageManager.getInstance(RuntimeEnvironment.getApplication()).takeSentMessages();
        server = new QueueServer().start();
        server.addAgent("王坐席", true);
        controller = witness();
    }

    /** Queues with a free agent, so the queue screen enters the room and hands over at once. */
    private ActivityController<TChatVideoWitnessActivity> witness() throws Exception {
        ActivityController<TChatQueueWitnessActivity> queue =
                Robolectric.buildActivity(TChatQueueWitnessActivity.class, queueIntent(server)).setup();
        // The queue screen is destroyed once its start intent has been taken, leaving only the
        // witness screen in the room. The room assertion checks the hand-over before that screen
        // is built.
        waitUntil(() -> shadowOf(queue.get()).peekNextStartedActivity() != null, 5000);
        Intent witness = shadowOf(queue.get()).getNextStartedActivity();
        queue.pause().stop().destroy();
        room = server.getRoomOf("10086");
        assertTrue(server.isClientInRoom(room));
        return Robolectric.buildActivity(TChatVideoWitnessActivity.class, witness).setup();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void showsTheAgentsNoticeAndSendsTheVerdictBack() throws Exception {
        TChatVideoWitnessActivity activity = controller.get();
        assertEquals("王坐席", ((TextView) activity.findViewById(R.id.fxc_kh_two_way_tv_custom_id)).getText().toString());
        TextView notice = activity.findViewById(R.id.fxc_kh_two_way_tv_notice);

        server.agentSay(room, "请您正对镜头");
        waitUntil(() -> notice.getText().toString().equals("请您正对镜头"), 5000);

        // The agent's bytes are a UTF-8 JSON verdict, and the screen has to forward that verdict
        // to the open module.
        server.agentSend(room, "{\"result\":\"pass\"}".getBytes(StandardCharsets.UTF_8));
        MessageManager messages = MessageManager.getInstance(activity);
        // A one-element array lets the lambda keep the list it took; each take drains what was
        // sent, so the list must be kept from the call that found it.
        List<AppMessage>[] sent = new List[1];
        waitUntil(() -> !(sent[0] = messages.takeSentMessages()).isEmpty(), 5000);
        AppMessage verdict = sent[0].get(0);
        assertEquals("open", verdict.getModuleName());
        assertEquals(60051, verdict.getMsgNo());
        // The JSON comes back percent-encoded: { becomes %7B, " becomes %22 and : becomes %3A.
        assertEquals("%7B%22result%22%3A%22pass%22%7D", verdict.getContent().getString("videoFlag"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNextClientsRoomDoesNotShowThePreviousAgentsText() throws Exception {
        TextView notice = controller.get().findViewById(R.id.fxc_kh_two_way_tv_notice);
        // The text shown before any agent message is recorded, so it can be compared with what the
        // next client's screen shows.
        String before = notice.getText().toString();
        server.agentSay(room, "请您正对镜头，出示身份证");
        waitUntil(() -> notice.getText().toString().equals("请您正对镜头，出示身份证"), 5000);
        // Destroying the screen takes the client out of the room, and the wait makes sure the
        // server has seen that before queueing again.
        controller.pause().stop().destroy();
        int left = room;
        waitUntil(() -> !server.isClientInRoom(left), 5000);

        controller = witness();
        // The new screen must show its initial notice and not the previous agent's last text.
        assertEquals(before, ((TextView) controller.get().findViewById(R.id.fxc_kh_two_way_tv_notice)).getText().toString());
    }

    @Test
    public void aDroppedLinkShowsItsDialogAndReportsTheAbnormalExit() throws Exception {
        TChatVideoWitnessActivity activity = controller.get();

        // Cutting the link from the server side must raise the screen's network-error dialog.
        server.dropLink(room);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接异常,请退出重试!", shadowOf(dialog).getMessage().toString());

        // Pressing the positive button both finishes the screen and sends a leave request marked
        // as an abnormal exit, with funcNo 501302 and user 10086.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        waitUntil(() -> !server.getLeaveRequests().isEmpty(), 5000);
        Map<String, String> leave = server.getLeaveRequests().get(0);
        assertEquals("501302", leave.get("funcNo"));
        assertEquals("10086", leave.get("user_id"));
        assertEquals("1", leave.get("abnormal_exit"));
    }
}
