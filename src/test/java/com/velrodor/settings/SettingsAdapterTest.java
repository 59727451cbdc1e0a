/*
 * Builds a SettingsAdapter from item types and binds rows by hand inside a plain activity. Taps
 * then check what AppConfig stores and what the switch shows. Type 6 toggles small-window
 * autoplay. Type 7 toggles screenshot interception: while it is on, a media-store change starts
 * the share screen, and turning it off removes the observer. Type 9 toggles following the system
 * text size, which changes only after a confirm dialog and then calls the restart listener once.
 * MediaImages stands in for the media store so that the new-image query returns one screenshot
 * row.
 */
package com.velrodor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.advisor.R;
import com.velrodor.common.AppConfig;
import com.velrodor.common.widget.UPSwitchView;
import com.velrodor.screenshot.UPScreenshotShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The settings list's switch rows: a tap stores the new state and a later visit shows it; with the
 * screenshot switch on, a new screenshot raises the share screen; the system-font-size switch
 * changes only after the restart is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAdapterTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own set-up activity to use
     * as context and parent.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * One SettingItem is made per type, in the given order, so position 0 is the first type.
     */
    private static SettingsAdapter adapterOf(int... types) {
        List<SettingItem> items = new ArrayList<>();
        for (int type : types) {
            items.add(new SettingItem(type));
        }
        SettingsAdapter adapter = new SettingsAdapter(null);
        adapter.setItems(items);
        return adapter;
    }

    private RecyclerView.ViewHolder bind(SettingsAdapter adapter, int position) {
        // Rows are created with view type 0 in a FrameLayout parent and bound at the given
        // position, with no RecyclerView involved.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private static boolean switchOn(RecyclerView.ViewHolder holder) {
        return ((UPSwitchView) holder.itemView.findViewById(R.id.settings_list_switch)).isChecked();
    }

    @Test
    public void switchRowsKeepTheirState() {
        SettingsAdapter adapter = adapterOf(6);
        // The test reads the current value first, so it holds whatever the default is.
        boolean before = AppConfig.isSmallWindowAutoPlay(activity);

        bind(adapter, 0).itemView.performClick();
        assertEquals(!before, AppConfig.isSmallWindowAutoPlay(activity));
        // The next visit builds new rows; they show the stored state.
        assertEquals(!before, switchOn(bind(adapterOf(6), 0)));
    }

    @Test
    public void withTheScreenshotSwitchOnAScreenshotRaisesTheShareScreen() {
        // MediaImages is registered under the media store authority, so the query that follows a
        // change returns its screenshot row.
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), Process.myPid(), null);
        process.uid = Process.myUid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // ActivityManager now reports this process as running in the foreground.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // The switch starts off, so the first tap turns interception on.
        AppConfig.setInterceptScreenshot(activity, false);
        RecyclerView.ViewHolder row = bind(adapterOf(7), 0);

        row.itemView.performClick();
        assertTrue(AppConfig.isInterceptScreenshot(activity));
        // This change notice on the external images address plays the part of a new screenshot.
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // One second of looper time lets delayed handling of the change run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent share = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(UPScreenshotShareActivity.class.getName(), share.getComponent().getClassName());
        // The path extra is the third value of the fake cursor row.
        assertEquals(MediaImages.PATH, share.getStringExtra("path"));

        row.itemView.performClick();
        assertFalse(AppConfig.isInterceptScreenshot(activity));
        // The second tap turns interception off and must unregister the observer from the images
        // address.
        assertTrue(shadowOf(activity.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
    }

    /**
     * The media store with one new screenshot.
     */
    public static class MediaImages extends ContentProvider {
        static final String PATH = "/sdcard/Pictures/Screenshots/Screenshot_20261217.png";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // MatrixCursor needs the row to have as many values as the projection has columns. The
            // three values fill the columns in the order the caller listed them.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, "Screenshot_20261217.png", PATH});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void theSystemFontSizeSwitchChangesOnlyWhenTheRestartIsConfirmed() {
        SettingsAdapter adapter = adapterOf(9);
        // The one-element array lets the lambda count calls to the restart listener.
        final int[] restarts = {0};
        adapter.setOnRestartRequiredListener(() -> restarts[0]++);
        RecyclerView.ViewHolder row = bind(adapter, 0);
        boolean before = AppConfig.isFollowSystemTextSize(activity);

        row.itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancelling leaves the stored setting, the switch and the restart count unchanged.
        dialog.findViewById(R.id.up_dialog_negative).performClick();
        assertEquals(before, AppConfig.isFollowSystemTextSize(activity));
        assertEquals(before, switchOn(row));
        assertEquals(0, restarts[0]);

        row.itemView.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Confirming flips the setting and the switch, calls the restart listener exactly once and
        // closes the dialog.
        dialog.findViewById(R.id.up_dialog_positive).performClick();
        assertEquals(!before, AppConfig.isFollowSystemTextSize(activity));
        assertEquals(!before, switchOn(row));
        assertEquals(1, restarts[0]);
        assertFalse(dialog.isShowing());
    }
}
