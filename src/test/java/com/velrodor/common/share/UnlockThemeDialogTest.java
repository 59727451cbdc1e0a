/*
 * Shows the unlock sheet on a plain FragmentActivity. It then checks the title, the two option
 * rows, the page that the first row's action opens, and that tapping the mask removes the sheet.
 * The main looper is drained after show and after the mask tap because fragment transactions are
 * committed asynchronously.
 */
package com.velrodor.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velrodor.common.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnlockThemeDialogTest {

    @Test
    public void theThemeWheelUnlockSheetOpensThePrivilegePageAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager manager = activity.getSupportFragmentManager();
        // what MarketThemeWheelActivity shows when the user lacks the theme-wheel right
        UnlockThemeDialog.show(activity, manager);
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is found by the tag unlockThemeWheel. Later, the absence of that same tag
        // shows that it was dismissed.
        View root = manager.findFragmentByTag("unlockThemeWheel").getView();
        assertEquals("解锁题材轮动周期表", ((TextView) root.findViewById(ResourceIds.unlockThemeTitle)).getText().toString());
        ViewGroup list = root.findViewById(ResourceIds.unlockThemeList);
        // There are exactly two rows: the first holds the open action and the second the
        // share-for-membership item.
        assertEquals(2, list.getChildCount());
        TextView action = list.getChildAt(0).findViewById(ResourceIds.unlockThemeItemAction);
        assertEquals("去开通", action.getText().toString());
        assertEquals("分享得会员", ((TextView) list.getChildAt(1).findViewById(ResourceIds.unlockThemeItemTitle)).getText().toString());

        // Earlier starts are cleared so that the next started activity is the one caused by the
        // action tap.
        shadowOf(app).clearNextStartedActivities();
        action.performClick();
        assertEquals("https://cdn.example/acm/202101/newsecondtqlq/index.html?tabindex=31&1",
                shadowOf(app).getNextStartedActivity().getDataString());

        // Tapping the mask dismisses the sheet, and the idle runs the removal.
        root.findViewById(ResourceIds.unlockThemeMask).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.findFragmentByTag("unlockThemeWheel"));
    }
}
