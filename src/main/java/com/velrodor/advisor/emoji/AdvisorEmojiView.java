/*
 * Shows a paged emoji panel: it inflates a layout with a pager and a page indicator, then loads
 * one item for each code point in EmojiCodes.faceCodePoints. The pager adapter cuts that list into
 * pages of up to twenty. Each page is a grid that gets its slice plus a trailing delete item. Taps
 * on grid cells go through the shared listener field to onEmojiClick or onDeleteClick. The view's
 * height follows a stored keyboard height whenever that value is positive.
 */
package com.velrodor.advisor.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.velrodor.Ids;
import com.velrodor.Layouts;
import com.velrodor.advisor.emoji.data.EmojiCodes;
import com.velrodor.advisor.emoji.data.EmojiItem;
import com.velrodor.base.ui.widget.UPCirclePageIndicator2;
import com.velrodor.common.AppSettings;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.UPAdapterGridView;

import java.util.ArrayList;
import java.util.List;

public class AdvisorEmojiView extends FrameLayout {
    private EmojiPagerAdapter pagerAdapter;

    /**
     * Forced height for onMeasure. Zero or less means the parent's height spec is used unchanged.
     */
    private int keyboardHeight;

    /**
     * Read by every EmojiHolder when it is tapped. While it is null, taps do nothing.
     */
    private EmojiOperateListener emojiListener;

    public interface EmojiOperateListener {
        public void onEmojiClick(int codePoint);
        public void onDeleteClick();
    }

    public AdvisorEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvisorEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating into this view first is what lets the following findViewById calls find the
        // pager and the indicator.
        View.inflate(context, Layouts.advisor_emoji_view, this);
        ViewPager2 pager = findViewById(Ids.advisor_emoji_pager);
        UPCirclePageIndicator2 indicator = findViewById(Ids.advisor_emoji_indicator);

        pagerAdapter = new EmojiPagerAdapter();
        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);

        // None of these items is a delete key. Delete items are added per page in
        // EmojiPageHolder.bind.
        List<EmojiItem> items = new ArrayList<>();
        for (int i = 0; i < EmojiCodes.faceCodePoints.length; i++) {
            items.add(new EmojiItem(EmojiCodes.faceCodePoints[i], false));
        }
        pagerAdapter.setItems(items);
        // Reads back the value that setKeyboardHeight saves, so a new instance starts at the last
        // stored height.
        keyboardHeight = AppSettings.getKeyboardHeight(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive stored height overrides the parent. For example, 600 makes the view exactly
        // 600 tall whatever the parent asks for.
        if (keyboardHeight > 0) {
            int heightSpec = MeasureSpec.makeMeasureSpec(keyboardHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setEmojiOperateListener(EmojiOperateListener l) {
        emojiListener = l;
    }

    public void setKeyboardHeight(int height) {
        // Only a changed value is written to AppSettings. No relayout is requested here, so the
        // new height applies on the next measure pass.
        if (keyboardHeight != height) {
            keyboardHeight = height;
            AppSettings.setKeyboardHeight(getContext(), keyboardHeight);
        }
    }

    // Each page shows 20 emojis.
    private class EmojiPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<EmojiItem> items = new ArrayList<>();

        void setItems(List<EmojiItem> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Rounds up so a partial last page still counts. For example, 45 items give ceil(2.25)
            // = 3 pages, and an empty list gives 0.
            return (int) Math.ceil(items.size() * 1.0 / 20);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EmojiPageHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.advisor_emoji_page, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EmojiPageHolder pageHolder = (EmojiPageHolder) holder;
            // For page 2 of 45 items, the slice runs from 40 to min(60, 45) = 45, so the last page
            // holds five emojis.
            pageHolder.bind(items.subList(position * 20, Math.min((position + 1) * 20, items.size())));
        }
    }

    private class EmojiPageHolder extends RecyclerView.ViewHolder {
        private EmojiGridAdapter adapter;

        public EmojiPageHolder(View itemView) {
            super(itemView);
            // The page layout's root must be a UPAdapterGridView, or this cast throws.
            UPAdapterGridView gridView = (UPAdapterGridView) itemView;
            adapter = new EmojiGridAdapter();
            gridView.setAdapter(adapter);
        }

        // A non-empty page ends with a delete key.
        public void bind(List<EmojiItem> items) {
            // The slice is a view onto the pager's list. Copying it first means appending the
            // delete item leaves that list untouched.
            if (items != null && !items.isEmpty()) {
                List<EmojiItem> list = new ArrayList<>(items.size());
                for (int i = 0; i < items.size(); i++) {
                    list.add(items.get(i));
                }
                // The code point 0 is never shown or sent, because bind and onClick check the
                // delete flag first.
                list.add(new EmojiItem(0, true));
                adapter.setItems(list);
            } else {
                adapter.setItems(null);
            }
        }
    }

    private class EmojiGridAdapter extends GridAdapter.ItemAdapter {
        private List<EmojiItem> items = new ArrayList<>();

        void setItems(List<EmojiItem> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
            EmojiHolder emojiHolder = (EmojiHolder) holder;
            emojiHolder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EmojiHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.advisor_emoji_item, parent, false));
        }
    }

    private class EmojiHolder extends GridAdapter.ItemHolder implements OnClickListener{
        private EmojiItem item;
        private TextView textView;

        EmojiHolder(View itemView) {
            super(itemView);
            // The item layout's root must be a TextView.
            textView = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        void bind(EmojiItem item) {
            this.item = item;
            if (item == null) {
                textView.setText(null);
            } else {
                if (!item.delete) {
                    // Character.toChars yields a surrogate pair for code points above U+FFFF, so
                    // this string may be two chars long.
                    textView.setText(new String(Character.toChars(item.codePoint)));
                } else {
                    textView.setText("DEL");
                }
            }
        }

        @Override
        public void onClick(View v) {
            // A holder bound to null ignores taps.
            if (item != null) {
                if (item.delete) {
                    if (emojiListener != null) {
                        emojiListener.onDeleteClick();
                    }
                } else {
                    if (emojiListener != null) {
                        emojiListener.onEmojiClick(item.codePoint);
                    }
                }
            }

        }
    }
}
