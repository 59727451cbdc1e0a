package com.velrodor.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UPAdapterListViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Written as most screens write it: getItemCount, onCreateViewHolder, onBindViewHolder. */
    private static class TextAdapter extends UPAdapterListView.Adapter {
        final List<String> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new UPAdapterListView.ViewHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }
    }

    private static String text(ViewGroup group, int index) {
        return ((TextView) group.getChildAt(index)).getText().toString();
    }

    @Test
    public void showsOneRowPerItemAndUpdatesOnNotify() {
        UPAdapterListView listView = new UPAdapterListView(context);
        TextAdapter adapter = new TextAdapter();
        adapter.items.addAll(Arrays.asList("a", "b", "c"));
        listView.setAdapter(adapter);
        assertEquals(3, listView.getChildCount());
        assertEquals("b", text(listView, 1));

        View firstRow = listView.getChildAt(0);
        adapter.items.set(0, "z");
        adapter.items.add("d");
        adapter.notifyDataSetChanged();
        assertEquals(4, listView.getChildCount());
        assertSame(firstRow, listView.getChildAt(0));
        assertEquals("z", text(listView, 0));
        assertEquals("d", text(listView, 3));

        adapter.items.clear();
        adapter.notifyDataSetChanged();
        assertEquals(0, listView.getChildCount());
    }

    @Test
    public void gridPlacesItemsByColumnsAndSpan() {
        UPAdapterGridView grid = new UPAdapterGridView(context);
        GridAdapter.ItemAdapter adapter = new GridAdapter.ItemAdapter() {
            @Override
            public int getItemCount() {
                return 4;
            }

            @Override
            public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setMinimumHeight(10);
                return new GridAdapter.ItemHolder(view);
            }

            @Override
            public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
                // the first item takes the whole row of one column
                ((UPAdapterGridView.GridLayoutParams) holder.itemView.getLayoutParams()).span = position == 0 ? 2 : 1;
            }
        };
        grid.setAdapter(adapter);
        assertEquals(4, grid.getChildCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 100, grid.getMeasuredHeight());
        // one column by default: every item on its own row
        assertEquals(40, grid.getMeasuredHeight());
        assertEquals(30, grid.getChildAt(3).getTop());
        assertEquals(100, grid.getChildAt(3).getWidth());
    }
}
