package com.velrodor.common.group2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.R;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.MoveListener;
import com.velrodor.taf.login.StandIns;
import com.velrodor.user.UserServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectGroupDialogTest {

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
                bankGroup[0] = source;
            }
        });
        GroupManager.addGroup(context, "券商", null);
        shadowOf(Looper.getMainLooper()).idle();

        StockQuote stock = new StockQuote(1, "600000");
        stock.name = "浦发银行";
        SelectGroupDialog dialog = SelectGroupDialog.show(activity.getSupportFragmentManager(), stock, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog window = dialog.getDialog();
        RecyclerView list = window.findViewById(R.id.selectGroupList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View bankRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.selectItemName);
            if (name != null && "银行".contentEquals(name.getText())) {
                bankRow = list.getChildAt(i);
            }
        }
        assertNotNull("the group is listed", bankRow);
        bankRow.performClick();
        window.findViewById(R.id.selectGroupConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(StandIns.await(() -> GroupManager.isStockInGroup(context, 1, "600000", bankGroup[0])));
        assertFalse(dialog.isAdded());
    }
}
