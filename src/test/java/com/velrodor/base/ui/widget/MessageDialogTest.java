package com.velrodor.base.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    @Test
    public void buttonRunsItsListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDialog dialog = new MessageDialog(activity);
        final int[] confirmed = {0};
        dialog.setTitle("title");
        dialog.setMessage("message");
        dialog.setNegativeButton("no", null);
        dialog.setPositiveButton("yes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed[0]++;
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.up_dialog_negative).getVisibility());
        assertEquals("yes", ((TextView) dialog.findViewById(R.id.up_dialog_positive)).getText().toString());

        dialog.findViewById(R.id.up_dialog_positive).performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.findViewById(R.id.up_dialog_negative).performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());
    }
}
