/*
 * Shows a horizontally scrolling strip of tabs for a list of ColumnInfo2 entries, plus a "more"
 * control that opens a three-column grid dialog of the same entries. A click in either place
 * resolves the clicked entry through its view tag and goes through selectTab, which updates the
 * selected states, scrolls the strip and notifies the listener. The strip, the dialog adapter and
 * getSelectedItem all read the shared notices list and selectedIndex. setColumnData replaces the
 * list, adds tab views when more are needed and hides the extras rather than removing them. A
 * shadow view is hidden once the strip is scrolled to the end of the last data tab.
 */
package com.velrodor.market.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.widget.UPHScrollView;
import com.velrodor.market.R;
import com.velrodor.sdk.news.model.ColumnInfo2;

import java.util.ArrayList;
import java.util.List;

public class MarketStockNoticeHeaderView extends LinearLayout implements View.OnClickListener {
    /**
     * Filled by setColumnData; tabViews[i] shows notices[i], and tabViews starts with the layout's
     * own children, grows as needed and never shrinks.
     */
    private List<ColumnInfo2> notices;
    private List<TextView> tabViews;

    /**
     * Starts at 0 and is not reset by setColumnData, so after new data the same position stays
     * selected even if it is now past the end.
     */
    private int selectedIndex;

    private LinearLayout tabContainer;
    private UPHScrollView scrollView;
    private NoticeDialog noticeDialog;

    private OnTabSelectedListener tabListener;

    public MarketStockNoticeHeaderView(Context context) {
        this(context, null);
    }

    public MarketStockNoticeHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockNoticeHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.up_market_stock_notice_header_view, this);

        tabContainer = (LinearLayout) findViewById(R.id.up_market_stock_notice_header_content);

        notices = new ArrayList<>();

        tabViews = new ArrayList<>(10);
        // Every child of the tab container is cast to TextView, so the layout may hold only
        // TextViews there.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView v = (TextView) tabContainer.getChildAt(i);
            v.setOnClickListener(this);
            tabViews.add(v);
        }

        findViewById(R.id.up_market_stock_notice_header_more).setOnClickListener(this);

        scrollView = (UPHScrollView) findViewById(R.id.up_market_stock_notice_header_scrollview);

        View shadowView = findViewById(R.id.up_market_stock_notice_header_shadow);
        scrollView.addScrollChangeObserver(new UPHScrollView.ScrollChangeObserver() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldl, int oldt) {
                // The last relevant tab is the last data tab, or the last tab view when there is
                // no data; e.g. a right edge of 800 and width 360 hides the shadow once scrollX
                // reaches 440.
                int lastIndex = notices.isEmpty() ? tabViews.size() - 1 : notices.size() - 1;
                if (scrollX >= tabViews.get(lastIndex).getRight() - getWidth()) {
                    shadowView.setVisibility(GONE);
                } else {
                    shadowView.setVisibility(VISIBLE);
                }
            }
        });

        // Created once and reused; its content is built in onCreate on the first show.
        noticeDialog = new NoticeDialog(context);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabListener = listener;
    }

    /**
     * Returns null when the list is empty or selectedIndex is past its end.
     */
    public ColumnInfo2 getSelectedItem() {
        if (notices.size() > selectedIndex) {
            return notices.get(selectedIndex);
        }
        return null;
    }

    public int getDataCount() {
        return notices.size();
    }

    /**
     * A null argument is treated as an empty list.
     */
    public void setColumnData(List<ColumnInfo2> data) {
        notices.clear();
        if (data != null) {
            notices.addAll(data);
        }
        ensureTabCount(notices.size());

        for (int i = 0; i < tabViews.size(); i++) {
            TextView textView = tabViews.get(i);
            // The selected state is reapplied by position, since selectedIndex survives data
            // changes.
            textView.setSelected(i == selectedIndex);
            if (i < notices.size()) {
                ColumnInfo2 info = notices.get(i);
                textView.setText(info.title);
                // The tag carries the entry so a click can find its index with indexOf; equal
                // entries resolve to the first match.
                textView.setTag(info);
                textView.setVisibility(VISIBLE);
            } else {
                // Hidden tabs lose their tag so a stray click on them is ignored.
                textView.setTag(null);
                textView.setVisibility(GONE);
            }
        }
        // Calling show on a visible dialog runs the override's notifyDataSetChanged, refreshing
        // the open grid with the new data.
        if (noticeDialog.isShowing()) {
            noticeDialog.show();
        }
    }

    private void ensureTabCount(int count) {
        while (tabViews.size() < count) {
            // Inflated without attaching so the view can be added explicitly and registered in
            // tabViews in matching order.
            TextView v = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.up_market_stock_notice_header_text_view, tabContainer, false);
            tabContainer.addView(v);
            v.setOnClickListener(this);
            tabViews.add(v);
        }
    }

    private void selectTab(int index) {
        // A negative index comes from indexOf not finding the entry; re-selecting the current tab
        // does nothing and does not notify the listener.
        if (index < 0 || selectedIndex == index) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == selectedIndex) {
                TextView v = tabViews.get(i);
                v.setSelected(true);

                // scroll the selected tab into view
                int space = v.getRight() - scrollView.getWidth() - scrollView.getScrollX();
                // A positive space means the tab's right edge is past the visible window, so it
                // scrolls one extra tab width; e.g. right 500, width 360, scrollX 0 scrolls by 140
                // plus the tab width. Otherwise, if the tab sits too far left (scrollX 300, left
                // 200, width 80), it scrolls by -180 so one tab width shows before it.
                if (space > 0) {
                    scrollView.smoothScrollBy(space + v.getWidth(), 0);
                } else if (scrollView.getScrollX() > v.getLeft() - v.getWidth()) {
                    scrollView.smoothScrollBy(v.getLeft() - v.getWidth() - scrollView.getScrollX(), 0);
                }
            } else {
                tabViews.get(i).setSelected(false);
            }
        }
        if (tabListener != null) {
            tabListener.onTabSelected(index, notices.get(index));
        }
    }

    @Override
    public void onClick(View v) {
        // Checked first because the "more" control carries no entry tag.
        if (v.getId() == R.id.up_market_stock_notice_header_more) {
            noticeDialog.show();
            return;
        }

        if (v.getTag() == null) {
            return;
        }
        ColumnInfo2 info = (ColumnInfo2) v.getTag();

        int index = notices.indexOf(info);
        selectTab(index);
    }

    /**
     * Dialog runs onCreate on the first show, so calling super.show() before notifyDataSetChanged
     * guarantees the adapter exists.
     */
    private class NoticeDialog extends Dialog {
        private NoticeAdapter adapter;

        NoticeDialog(@NonNull Context context) {
            super(context, R.style.UPCommonDialogStyle);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.up_market_stock_notice_dialog);

            final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.up_market_stock_notice_dialog_recycler);
            adapter = new NoticeAdapter(getContext());
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setAdapter(adapter);

            // The item decoration needs the laid-out width, so it waits for the first layout and
            // removes the listener so the decoration is added only once.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    AppProcessUtils.removeOnGlobalLayoutListener(recyclerView, this);
                    adapter.addItemDecoration(recyclerView);
                }
            });
        }

        @Override
        public void show() {
            super.show();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the outer view's notices and selectedIndex directly rather than keeping its own copy.
     */
    private class NoticeAdapter extends RecyclerView.Adapter<NoticeViewHolder> implements View.OnClickListener {
        int itemWidth;

        NoticeAdapter(Context context) {
            itemWidth = context.getResources().getDimensionPixelSize(R.dimen.up_market_stock_choose_mask_item_width);
        }

        @Override
        @NonNull
        public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.up_market_stock_choose_mask_item, parent,false);
            v.setOnClickListener(this);
            return new NoticeViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull NoticeViewHolder holder, int position) {
            ColumnInfo2 info = notices.get(position);
            TextView v = (TextView) holder.itemView;
            v.setTag(info);
            v.setText(info.title);
            v.setSelected(position == selectedIndex);
        }

        @Override
        public int getItemCount() {
            return notices.size();
        }

        // spreads the three grid columns evenly across the list width
        void addItemDecoration(RecyclerView recyclerView) {
            // Four equal gaps around three items; the offsets sum to one margin between
            // neighbours. Example: width 1000, item 300 gives margin 25 and per-column left/right
            // offsets of 25/8, 17/16 and 9/25.
            final int margin = (recyclerView.getWidth() - itemWidth * 3) / 4;
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int pos = parent.getChildAdapterPosition(view);
                    int seq = pos % 3;
                    int left = margin - margin * seq / 3;
                    int right = (seq + 1) * margin / 3;
                    outRect.left = left;
                    outRect.right = right;
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Selection and the listener call happen before the dialog closes; a click on an entry
            // no longer in the list makes selectTab ignore it but still closes the dialog.
            if (v.getTag() == null) {
                return;
            }

            ColumnInfo2 info = (ColumnInfo2) v.getTag();
            int index = notices.indexOf(info);
            selectTab(index);
            noticeDialog.dismiss();
        }
    }

    private class NoticeViewHolder extends RecyclerView.ViewHolder {
        NoticeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Called only from selectTab and only when the selection changes.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int index, ColumnInfo2 info);
    }
}
