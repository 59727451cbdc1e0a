/*
 * Builds one TextView per adapter item in setAdapter, and a tap on any of them selects its index
 * and closes the popup. The selection index is the shared state: setSelection, setMode and
 * setAdapter rebind every item's text and selected state, and the anchor's title, from it. The
 * constructor takes over the anchor's click, so tapping the anchor opens the list under it or
 * closes it when it is open. An adapter with no items never opens.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrodor.common.R;

/**
 * List of titles that drops down under an anchor view when the anchor is tapped. Picking one
 * selects it, tells the adapter and shows its title on the anchor's text view; in
 * {@link #MODE_SINGLE_CHOICE} the picked title stays marked in the list.
 */
public class DropdownPopup extends PopupWindow implements View.OnClickListener {

    public static final int MODE_SINGLE_CHOICE = 2;

    public interface DropdownListener {
        void onShow();

        void onDismiss();
    }

    /**
     * Puts a title on an item's text view (onBind) and the selected title, or null, on the
     * anchor's text view (onBindDefault).
     */
    public interface TextBinder {
        void onBind(TextView textView, String text);

        void onBindDefault(TextView textView, String text);
    }

    public static abstract class DropdownAdapter {
        public abstract int getCount();

        public abstract String getTitle(int index);

        public abstract int getItemWidth();

        public abstract void onItemSelected(int index, boolean byUser);
    }

    private final View anchor;
    private final TextView anchorText;
    private final LinearLayout listView;
    private DropdownAdapter adapter;
    private DropdownListener dropdownListener;
    private TextBinder textBinder;
    private int mode;
    /**
     * Selected index, -1 for none. bindAnchor shows no title when it lies outside the adapter's
     * count.
     */
    private int selection = -1;

    public DropdownPopup(Context context, View anchor, TextView anchorText) {
        super(context);
        this.anchor = anchor;
        this.anchorText = anchorText;
        listView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.up_list_popup, null);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set, so a touch outside the popup
        // dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Uses super so that dismissal is forwarded to dropdownListener. A later call to
        // setOnDismissListener replaces this forwarding.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dropdownListener != null) {
                    dropdownListener.onDismiss();
                }
            }
        });
        // Replaces any click listener the anchor had before.
        anchor.setOnClickListener(this);
    }

    public void setDropdownListener(DropdownListener listener) {
        dropdownListener = listener;
    }

    public void setTextBinder(TextBinder binder) {
        textBinder = binder;
        bindAnchor();
    }

    public void setMode(int mode) {
        this.mode = mode;
        bindItems();
    }

    public void setAdapter(DropdownAdapter adapter) {
        this.adapter = adapter;
        // Old items are removed first. With a null adapter the loop runs zero times and the list
        // stays empty.
        listView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(listView.getContext());
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Copied to a final local so each item's click listener keeps its own index.
            final int index = i;
            TextView item = (TextView) inflater.inflate(R.layout.up_list_popup_item, listView, false);
            // Width comes from the adapter, and height is kept from the inflated item layout.
            item.setLayoutParams(new LinearLayout.LayoutParams(adapter.getItemWidth(), item.getLayoutParams().height));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap counts as a user pick, so the adapter hears byUser true before the
                    // popup closes.
                    setSelection(index, true);
                    dismiss();
                }
            });
            listView.addView(item);
        }
        bindItems();
        bindAnchor();
    }

    /**
     * Selects the title at index (-1: none); byUser tells the adapter that a person picked it.
     */
    public void setSelection(int index, boolean byUser) {
        // Stored even when it is -1 or beyond the count. Items then show no selection, the anchor
        // gets null, and the adapter is not called for negative values.
        selection = index;
        bindItems();
        bindAnchor();
        if (adapter != null && index >= 0) {
            adapter.onItemSelected(index, byUser);
        }
    }

    private void bindItems() {
        for (int i = 0; i < listView.getChildCount(); i++) {
            TextView item = (TextView) listView.getChildAt(i);
            // Child i was built for adapter index i, so the titles line up. With no adapter there
            // are no children and the loop does not run.
            String title = adapter.getTitle(i);
            if (textBinder != null) {
                textBinder.onBind(item, title);
            } else {
                item.setText(title);
            }
            // Only single-choice mode marks the picked item. In any other mode, including the
            // default 0, no item is shown as selected.
            item.setSelected(mode == MODE_SINGLE_CHOICE && i == selection);
        }
    }

    private void bindAnchor() {
        String title = adapter != null && selection >= 0 && selection < adapter.getCount() ? adapter.getTitle(selection) : null;
        if (textBinder != null) {
            textBinder.onBindDefault(anchorText, title);
        } else if (anchorText != null) {
            anchorText.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // The anchor tap toggles the popup: it closes an open popup, and otherwise opens it only
        // when there is at least one item.
        if (isShowing()) {
            dismiss();
        } else if (adapter != null && adapter.getCount() > 0) {
            showAsDropDown(anchor);
            if (dropdownListener != null) {
                dropdownListener.onShow();
            }
        }
    }
}
