/*
 * Checks, under Robolectric, that the column settings screen opened for list type 1 hides a shown
 * column when that row's action is tapped. It also checks that the reset button appears once
 * something has changed, and that the shorter column list is stored by the time the screen pauses.
 */
package com.velrodor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.alarm.ui2.FieldConfig;
import com.velrodor.resources.IdRes;
import com.velrodor.quote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MarketTitleEditActivityTest {

    /** Column settings, as a list's edit icon opens them: hiding a shown column offers reset and, on leaving, the list's columns lack it. */
    @Test
    public void hidingAColumnChangesTheListsColumns() {
        Context context = RuntimeEnvironment.getApplication();
        // Reads the stored columns of list type 1 before anything changes, so they can be compared
        // with the later read; the intent below passes the same type.
        int[] before = FieldConfig.getFieldList(context, 1);
        Intent intent = new Intent(context, MarketTitleEditActivity.class).putExtra("type", 1);
        ActivityController<MarketTitleEditActivity> controller = Robolectric.buildActivity(MarketTitleEditActivity.class, intent).setup();
        // Runs any work posted to the main looper during setup before the views are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        MarketTitleEditActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.column_setting_list);
        // A RecyclerView has no child views until it is measured and laid out; an exact 1080 by
        // 4000 pixel box leaves room for rows 0 and 1, so getChildAt(1) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Nothing has changed yet, so reset is hidden.
        assertEquals(View.GONE, activity.findViewById(IdRes.btnReset).getVisibility());
        // row 0 is the fixed name column; row 1 the first shown one
        list.getChildAt(1).findViewById(R.id.column_setting_action).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(IdRes.btnReset).getVisibility());
        // The column list is read back only after pause, the point by which the screen has written
        // it.
        controller.pause();
        int[] after = FieldConfig.getFieldList(context, 1);
        // Exactly one column is gone, for example 8 stored columns before gives 7 after.
        assertEquals(before.length - 1, after.length);
        // before[1] is the column behind row 1 and must be gone, while before[0], the fixed column
        // of row 0, stays.
        assertFalse(FieldConfig.contains(after, before[1]));
        assertTrue(FieldConfig.contains(after, before[0]));
    }
}
