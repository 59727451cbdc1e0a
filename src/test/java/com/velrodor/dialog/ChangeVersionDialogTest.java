/*
 * setUp builds the state every test relies on: a user server with two versions, the user
 * registered to 1001 and logged in, the local reg channel set to match, then the dialog loads its
 * versions and the test blocks until it shows. The list and confirm helpers act on the latest
 * dialog, and confirmed is the only signal that a switch was reported done.
 */
package com.velrodor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.advisor.R;
import com.velrodor.common.RegChannelManager;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.taf.protocol.CRM.ResultRsp;
import com.velrodor.user.UserServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The version list of settings' account item: the versions the user service offers, the account's
 * own one marked; confirming another binds the account to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeVersionDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UserServices services;
    private ChangeVersionDialog versionDialog;
    /**
     * Set only by the confirm listener; the tests read it as proof that the dialog reported a
     * finished switch.
     */
    private boolean confirmed;

    @Before
    public void setUp() throws Exception {
        services = new UserServices(app);
        // The account starts on 1001, both on the server here and in RegChannelManager below, so
        // 标准版 is marked and 1002 is the only switch on offer.
        services.server.addVersion("标准版", 1001);
        services.server.addVersion("专业版", 1002);
        services.server.setRegChannel(UserServices.USER, 1001);
        UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
        RegChannelManager.updateRegChannel(app, "1001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        versionDialog = new ChangeVersionDialog(activity);
        versionDialog.setConfirmListener(v -> confirmed = true);
        versionDialog.loadVersions();
        // loadVersions fetches asynchronously, so waitUntil polls for up to 10 seconds until the
        // dialog is showing.
        UserServices.waitUntil(versionDialog::isShowing, 10000);
    }

    @After
    public void tearDown() throws Exception {
        // The reg channel is set through a static call, so it is reset to null to keep the next
        // test from starting on 1001.
        RegChannelManager.updateRegChannel(app, null);
        services.stop(app);
    }

    private RecyclerView list() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.up_change_version_list);
        // A RecyclerView creates item views only during layout, so the list is measured at 800
        // wide and at most 1000 high, then laid out before its children are counted.
        list.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, list.getMeasuredHeight());
        return list;
    }

    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.up_change_version_dialog_confirm).performClick();
    }

    @Test
    public void switchesTheAccountToTheChosenVersion() throws Exception {
        RecyclerView list = list();
        assertEquals(2, list.getChildCount());
        assertEquals("标准版", ((TextView) list.getChildAt(0).findViewById(R.id.up_change_version_dialog_text)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.up_change_version_dialog_icon).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.up_change_version_dialog_icon).getVisibility());

        // Choosing the second row, 1002, and confirming asks the server to switch; the stored user
        // then reports version 1002.
        list.getChildAt(1).performClick();
        confirm();
        UserServices.waitUntil(() -> confirmed, 10000);
        assertEquals("1002", UserManager.getUser(app).version);
    }

    @Test
    public void aRefusedSwitchIsNotReportedAsDone() throws Exception {
        final boolean[] refused = {false};
        // Replaces the switchVersion route of crm_login so the server answers ret -2; refused
        // records that the request arrived.
        services.standIns.taf.addRoute("crm_login", "switchVersion", (request, response) -> {
            response.put("ret", -2);
            response.put("rsp", new ResultRsp());
            refused[0] = true;
        });
        list().getChildAt(1).performClick();
        confirm();
        UserServices.waitUntil(() -> refused[0], 10000);
        // Keeps the main looper running for about a second after the refusal, so a late confirm
        // callback would have fired before confirmed is checked.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(confirmed);
    }

    @Test
    public void confirmingTheAccountsOwnVersionSwitchesNothing() throws Exception {
        // No row is clicked, so the selection is still the account's own version: confirm only
        // shows the toast and leaves the dialog open.
        confirm();
        assertEquals("您选择的是当前版本，请选择其他版本进行切换！", ShadowToast.getTextOfLatestToast());
        assertFalse(confirmed);
        assertTrue(versionDialog.isShowing());
    }
}
