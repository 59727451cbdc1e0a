package com.velrodor.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UPEmptyViewTest {

    @Test
    public void showsTheGivenStateAndCallsRetry() {
        Context context = RuntimeEnvironment.getApplication();
        UPEmptyView emptyView = new UPEmptyView(context);
        emptyView.setVisibility(View.GONE);
        TextView title = emptyView.findViewById(R.id.up_empty_title);
        View button = emptyView.findViewById(R.id.up_empty_button);

        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertEquals(context.getString(R.string.up_empty_data_title), title.getText().toString());
        assertEquals(View.GONE, button.getVisibility());

        final List<View> clicked = new ArrayList<>();
        emptyView.showWithAction(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add(v);
            }
        });
        assertEquals(context.getString(R.string.up_empty_network_title), title.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(1, clicked.size());
        assertSame(emptyView, clicked.get(0));

        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData, "nothing here");
        assertEquals("nothing here", title.getText().toString());
        assertEquals(View.GONE, button.getVisibility());
    }
}
