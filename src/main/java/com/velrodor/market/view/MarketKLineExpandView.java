/*
 * Builds a horizontal strip of six square buttons for a K-line chart. Index 0 expands or collapses
 * the strip. The four middle buttons zoom in, zoom out, move left and move right. The last button
 * switches orientation. The buttons are created in viewIds order, and at first only the toggle and
 * orientation button show; setIsExpand then shows or hides the four middle ones and swaps the
 * toggle icon. A click on the toggle is handled here, and every other click goes to the
 * ItemClickListener with the button's view id. setIsEnable dims zoom and move buttons from the
 * chart's DisplayHelper state, and the move buttons keep clicking while held.
 */
package com.velrodor.market.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.velrodor.common.stat.StatsManager;
import com.velrodor.market.R;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.sdk.marketui.util.DisplayHelper;

/**
 * 行情K线图扩展功能窗
 */
public class MarketKLineExpandView extends LinearLayout implements View.OnClickListener {
    /**
     * viewIds and iconResIds are parallel arrays: entry i of one pairs with entry i of the other.
     * Position 0 must stay the expand toggle, because setupViews, setIsExpand and onClick all
     * treat index 0 specially.
     */
    private static int[] viewIds = new int[]{R.id.up_market_kline_indicator, R.id.up_market_kline_scale_large,
            R.id.up_market_kline_scale_small, R.id.up_market_kline_move_left, R.id.up_market_kline_move_right, R.id.up_market_kline_orientation};
    private static int[] iconResIds = new int[]{R.drawable.up_market_kline_expand, R.drawable.up_market_kline_scale_large,
            R.drawable.up_market_kline_scale_small, R.drawable.up_market_kline_left_move, R.drawable.up_market_kline_right_move,
            R.drawable.up_market_kline_landscape};
    /**
     * Holds the created buttons in viewIds order, so an index here matches an index in viewIds;
     * indexOfView relies on this.
     */
    private View[] buttons = new View[viewIds.length];
    private ItemClickListener itemClickListener;

    private boolean expanded;
    private boolean landscape;

    public interface ItemClickListener {
        void onItemClick(long id);
    }

    public MarketKLineExpandView(Context context) {
        this(context, null);
    }

    public MarketKLineExpandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketKLineExpandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        setOrientation(HORIZONTAL);

        // Read once at construction. The orientation button shows the other orientation's icon, so
        // in landscape it shows the portrait icon.
        landscape = MarketFormatter.isLandscape(context);

        int buttonSize = getResources().getDimensionPixelOffset(R.dimen.up_market_kline_expand_view_height);
        int buttonMargin = getResources().getDimensionPixelOffset(R.dimen.up_market_kline_expand_view_margin);
        for (int i = 0; i < viewIds.length; ++i) {
            RepeatButton buttonView = new RepeatButton(context);
            buttonView.setId(viewIds[i]);
            buttonView.setBackgroundResource(iconResIds[i]);
            buttonView.setOnClickListener(this);

            LinearLayout.LayoutParams layoutParams = new LayoutParams(buttonSize, buttonSize);
            if (i == 0) {
                // Replaces the icon set just above. expanded is still false during construction,
                // so the toggle starts with the expand icon.
                buttonView.setBackgroundResource(expanded ? R.drawable.up_market_kline_collapsed : R.drawable.up_market_kline_expand);
            } else {
                layoutParams.leftMargin = buttonMargin;
                if (viewIds[i] == R.id.up_market_kline_orientation) {
                    buttonView.setBackgroundResource(landscape ? R.drawable.up_market_kline_portrait : R.drawable.up_market_kline_landscape);
                } else {
                    // The four middle buttons start hidden because the strip starts collapsed.
                    buttonView.setVisibility(GONE);
                }
            }
            // A RepeatButton's constructor registers a long-click listener, which makes it
            // long-clickable. So this explicit false is what stops every button except the two
            // move buttons from repeating on a long press.
            if (viewIds[i] == R.id.up_market_kline_move_left || viewIds[i] == R.id.up_market_kline_move_right) {
                buttonView.setLongClickable(true);
            } else {
                buttonView.setLongClickable(false);
            }
            addView(buttonView, layoutParams);
            buttons[i] = buttonView;
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public boolean isIsExpand() {
        return expanded;
    }

    public void setIsExpand(boolean expand) {
        // Returns at once when the state is unchanged, so repeated calls don't reapply icons and
        // visibility.
        if (expanded == expand) {
            return;
        }
        expanded = expand;
        for (int i = 0; i < buttons.length; ++i) {
            View buttonView = buttons[i];
            if (i == 0) {
                buttonView.setBackgroundResource(expand ? R.drawable.up_market_kline_collapsed : R.drawable.up_market_kline_expand);
            } else {
                if (buttonView.getId() == R.id.up_market_kline_orientation) {
                    // The orientation button stays visible in both states. Only its icon is
                    // reapplied, from the landscape value read at construction.
                    buttonView.setBackgroundResource(landscape ? R.drawable.up_market_kline_portrait : R.drawable.up_market_kline_landscape);
                } else {
                    buttonView.setVisibility(expand ? VISIBLE : GONE);
                }
            }
        }
    }

    /**
     * Enables the zoom and move buttons by what the chart's window can still do: zoom in up to
     * scale 2, zoom out until all data shows, move while an edge is not reached. Disabled buttons
     * are dimmed.
     */
    public void setIsEnable(DisplayHelper display) {
        // A null helper leaves every button's enabled state and alpha as they were.
        if (display == null) {
            return;
        }
        for (View buttonView : buttons) {
            int id = buttonView.getId();
            boolean enabled;
            if (id == R.id.up_market_kline_scale_large) {
                enabled = display.getScale() < 2;
            } else if (id == R.id.up_market_kline_scale_small) {
                // Zoom-out is disabled only when both edges are reached at once, that is, when the
                // whole data set already fits.
                enabled = !(display.isReadyPullStart() && display.isReadyPullEnd());
            } else if (id == R.id.up_market_kline_move_left) {
                enabled = !display.isReadyPullStart();
            } else if (id == R.id.up_market_kline_move_right) {
                enabled = !display.isReadyPullEnd();
            } else {
                // The toggle and orientation buttons are never disabled here.
                continue;
            }
            buttonView.setEnabled(enabled);
            // A disabled button is drawn at 30% opacity rather than hidden, so the strip layout
            // does not shift.
            buttonView.setAlpha(enabled ? 1f : 0.3f);
        }
    }

    @Override
    public void onClick(View v) {
        int index = indexOfView(v);
        // Index 0 toggles the strip, and the statistic is sent only when expanding. Any other
        // index, including -1 for a view not in buttons, is forwarded to the listener.
        if (index == 0) {
            boolean expand = !expanded;
            setIsExpand(expand);
            if (expand) {
                StatsManager.uiClick("1016061");
            }
        } else {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v.getId());
            }
        }
    }

    private int indexOfView(View v) {
        for (int i = 0; i < buttons.length; ++i) {
            if (v == buttons[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A button that, after a long press, keeps calling performClick with a shrinking delay until
     * the touch ends. That turns a held move button into continuous scrolling.
     */
    private static class RepeatButton extends View implements OnLongClickListener {
        public RepeatButton(Context context) {
            super(context);
            setOnLongClickListener(this);
        }

        private boolean repeating;
        private int repeatDelay;
        private Runnable repeatRunnable = new Runnable() {
            @Override
            public void run() {
                if (repeating) {
                    performClick();

                    if (repeatDelay > 1) {
                        // The delay shrinks by a factor of 1.3 on each repeat, with the cast
                        // truncating: 200, 153, 117, 90, 69, and so on. Once it reaches 1 the
                        // condition fails and it stays at 1.
                        repeatDelay = (int) (repeatDelay / 1.3f);
                    }

                    // The runnable reposts itself, so the chain runs for as long as repeating is
                    // true.
                    postDelayed(this, repeatDelay);
                }
            }
        };

        @Override
        public boolean onLongClick(View view) {
            repeating = true;
            repeatDelay = 200;
            // The first repeat fires 200 ms after the long press. Returning true marks the long
            // press as handled, so the View does not add an extra click when the finger lifts.
            postDelayed(repeatRunnable, repeatDelay);
            return true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    repeating = false;
                    // Lifting or cancelling stops the chain and drops any pending repeat before
                    // the event reaches the normal View handling.
                    removeCallbacks(repeatRunnable);
                }
            }
            return super.onTouchEvent(event);
        }
    }
}
