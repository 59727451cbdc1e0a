/*
 * Drives the watchlist group UI under Robolectric. The first test creates two groups with
 * GroupManager and opens SelectGroupDialog for one stock. It lays out the dialog's RecyclerView by
 * hand so rows exist, checks the 银行 row and confirms, then waits until the stock is in that group
 * and the dialog is gone. The second test signs in and opens the optional-edit screen on its group
 * tab. It finds GroupManageFragment among nested fragments and uses the add, edit and delete
 * buttons, with confirmName filling the name dialog. Steps idle the main looper because results
 * and dialogs arrive through posted work.
 */
package com.velrodor.common.group2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.common.R;
import com.velrodor.groupmanage.GroupManageFragment;
import com.velrodor.market.activity.MarketOptionalEditActivity;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.MoveListener;
import com.velrodor.market.optional.OptionalFragmentTest;
import com.velrodor.taf.login.StandIns;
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

@RunWith(RobolectricTestRunner.class)
public class SelectGroupDialogTest {

    /**
     * Resetting before and after each test gives every test an empty watchlist and leaves none
     * behind.
     */
    @Before
    @After
    public void freshWatchlist() throws Exception {
        UserServices.resetSdk();
    }

    @Test
    public void theStockGoesIntoTheCheckedGroupOnConfirm() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Context context = activity;
        final int[] bankGroup = {-1};
        GroupManager.addGroup(context, "银行", new MoveListener() {
            @Override
            public void onResult(int result, int source) {
                // The source argument is kept as the new group's id for the membership check
                // below; it stays -1 if the callback never runs.
                bankGroup[0] = source;
            }
        });
        GroupManager.addGroup(context, "券商", null);
        // Group creation completes through the main looper, so it is idled before the dialog reads
        // the groups.
        shadowOf(Looper.getMainLooper()).idle();

        StockQuote stock = new StockQuote(1, "600000");
        stock.name = "浦发银行";
        SelectGroupDialog dialog = SelectGroupDialog.show(activity.getSupportFragmentManager(), stock, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog window = dialog.getDialog();
        RecyclerView list = window.findViewById(R.id.selectGroupList);
        // Robolectric does not lay out the dialog's list on its own; without this measure and
        // layout pass (exactly 1080 wide, at most 1920 high) the list has no child rows to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View bankRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.selectItemName);
            // contentEquals compares against whatever CharSequence the TextView holds, which need
            // not be a String.
            if (name != null && "银行".contentEquals(name.getText())) {
                bankRow = list.getChildAt(i);
            }
        }
        assertNotNull("the group is listed", bankRow);
        bankRow.performClick();
        window.findViewById(R.id.selectGroupConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The move finishes asynchronously, so membership is awaited; by then confirm must also
        // have dismissed the dialog.
        assertTrue(StandIns.await(() -> GroupManager.isStockInGroup(context, 1, "600000", bankGroup[0])));
        assertFalse(dialog.isAdded());
    }

    /** The watchlist's group editor (its group button), signed in: a group is created, renamed and deleted; an empty name is refused. */
    @Test
    public void theGroupEditorCreatesRenamesAndDeletesGroups() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserServices services = new UserServices(app);
        try {
            UserServices.login(app, UserServices.USER, UserServices.PASSWORD);
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            MarketNavigator.openOptionalEdit(host, "group", 0);
            // The edit screen is built from the intent openOptionalEdit started, so it opens with
            // the "group" argument it was given.
            MarketOptionalEditActivity edit = Robolectric.buildActivity(MarketOptionalEditActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View page = null;
            // GroupManageFragment sits inside a tab's child fragment manager, so both levels are
            // searched. If it is not found, page stays null and the first click below throws.
            for (Fragment tab : edit.getSupportFragmentManager().getFragments()) {
                for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
                    page = fragment instanceof GroupManageFragment ? fragment.getView() : page;
                }
            }

            page.findViewById(R.id.add_group_button).performClick();
            // Confirming with nothing typed must be refused with the toast checked next.
            confirmName(null);
            assertEquals("分组名称不能为空", ShadowToast.getTextOfLatestToast());
            confirmName("银行");
            assertTrue(OptionalFragmentTest.shownTexts(page).contains("银行"));
            // findViewById returns the first edit button in the page's view tree.
            page.findViewById(R.id.dragItemEdit).performClick();
            confirmName("大银行");
            assertTrue(OptionalFragmentTest.shownTexts(page).contains("大银行"));
            page.findViewById(R.id.dragItemDelete).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Deletion asks for confirmation in a separate dialog, and only its positive button
            // removes the group.
            ShadowDialog.getLatestDialog().findViewById(R.id.up_dialog_positive).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(OptionalFragmentTest.shownTexts(page).contains("大银行"));
            // Only one group is left once the created and renamed group is deleted.
            assertEquals(1, GroupManager.getGroups(app).size());
        } finally {
            // Stopping in finally releases the signed-in services even when an assertion fails.
            services.stop(app);
        }
    }

    /** Types the name into the open group name dialog (ModifyGroupDialog) and confirms. */
    private static void confirmName(String name) {
        // Idling first lets the dialog opened by the preceding click exist before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null name leaves the field empty, which is how the refused case is driven.
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.modifyGroupInput)).setText(name);
        }
        dialog.findViewById(R.id.modifyGroupConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
