/*
 * Shows a grid of eight fixed type codes, 0 to 7, and keeps track of which one is selected. A
 * click on a cell calls setSelectedType. When the selection changes, it stores the new type,
 * redraws the grid through notifyDataSetChanged and calls the registered listener. On each bind, a
 * cell's selected state is recomputed from selectedType, so the redraw moves the highlight. Type 0
 * is selected at start without any callback.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.UPAdapterGridView;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;

/**
 * 行情自选页自选类型的View
 *
 */
public class MarketOptionalTypeView extends FrameLayout {

    private TypeAdapter adapter;
    /**
     * Starts at 0, so the first cell shows as selected before any click, and no listener call is
     * made for that initial value.
     */
    private int selectedType = 0;
    /**
     * Only one listener is held; each set replaces the last one, and null turns callbacks off.
     */
    private OptionalTypeChangeListener listener;

    public interface OptionalTypeChangeListener {

        /**
         * 类型改变时的回调
         *
         * @param type 类型
         */
        void onTypeChanged(int type);
    }

    public MarketOptionalTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketOptionalTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(ResourceIds.market_optional_type_view, this);

        UPAdapterGridView gridView = (UPAdapterGridView) findViewById(IdRes.market_optional_type_grid);
        adapter = new TypeAdapter();
        gridView.setAdapter(adapter);
    }

    public int getSelectedType() {
        return selectedType;
    }

    public void setOptionalTypeChangeListener(OptionalTypeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing for the current type. For example, with 2 selected, a call with 2 causes no
     * redraw and no callback, while a call with 5 rebinds the cells and calls onTypeChanged(5).
     */
    public void setSelectedType(int type) {
        if (selectedType != type) {
            selectedType = type;
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onTypeChanged(type);
            }
        }
    }

    /**
     * Non-static so its holders can read selectedType and call setSelectedType on the enclosing
     * view.
     */
    private class TypeAdapter extends GridAdapter.ItemAdapter {

        /**
         * Each code equals its index, so the adapter position and the type code coincide.
         */
        private int[] types = new int[] {0, 1, 2, 3, 4, 5, 6, 7};

        @Override
        public int getItemCount() {
            return types == null ? 0 : types.length;
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TypeViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIds.market_optional_type_item, parent, false));
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
            ((TypeViewHolder) holder).bind(types[position]);
        }
    }

    private class TypeViewHolder extends GridAdapter.ItemHolder implements View.OnClickListener {

        private TextView textView;

        /**
         * Stays -1 until bind runs, and clicks are ignored while it is -1.
         */
        private int position = -1;

        TypeViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        void bind(int type) {
            // Stores the type code, not the adapter index; the two match only because types[i]
            // equals i.
            position = type;
            if (type == 0) {
                textView.setText(InfoStrings.market_optional_type_0);
            } else if (type == 1) {
                textView.setText(InfoStrings.market_optional_type_1);
            } else if (type == 2) {
                textView.setText(InfoStrings.market_optional_type_2);
            } else if (type == 3) {
                textView.setText(InfoStrings.market_optional_type_3);
            } else if (type == 4) {
                textView.setText(InfoStrings.market_optional_type_4);
            } else if (type == 5) {
                textView.setText(InfoStrings.market_optional_type_5);
            } else if (type == 6) {
                textView.setText(InfoStrings.market_optional_type_6);
            } else if (type == 7) {
                textView.setText(InfoStrings.market_optional_type_7);
            } else {
                // Any code outside 0 to 7 is shown as "--".
                textView.setText("--");
            }
            // Recomputed on every bind, which is why the notifyDataSetChanged in setSelectedType
            // is enough to move the highlight.
            textView.setSelected(selectedType == type);
        }

        @Override
        public void onClick(View v) {
            if (position != -1) {
                setSelectedType(position);
            }
        }
    }
}
