/*
 * A text-view button that shows the chosen label of a SpinnerData source and, when clicked, opens
 * a full-screen transparent popup listing every label. The outer view owns the source and the
 * selected index, and the inner holder and list adapter read both directly. Each change of
 * selection therefore calls updateText and notifyDataSetChanged so the button text and the
 * highlighted row agree. Before the popup is shown, setPanelWidth and showAt size the list panel
 * and place it under the button by its margins; the dismiss listener turns the arrow back down.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.base.ui.widget.FocusPopupWindow;
import com.velrodor.base.ui.widget.UPStateTextView;
import com.velrodor.common.DimenIds;
import com.velrodor.common.DrawableIds;
import com.velrodor.common.LayoutIds;
import com.velrodor.common.ResourceIdGroup;
import com.velrodor.common.ResourceIds;
import com.velrodor.lib.util.DisplayUtils;

/**
 * 下拉按钮
 *
 */
public class UPSpinnerView extends UPStateTextView implements View.OnClickListener {
    private SpinnerPopup popup;

    private SpinnerListAdapter listAdapter;

    private SpinnerData adapter;

    private Drawable arrowUp;//向上的箭头
    private Drawable arrowDown;//向下的箭头

    private int align = 1; // 1左, 2右, 其他居中
    private boolean showPrefix = true; // 是否显示“按”
    /**
     * -1 means nothing is selected, and the button then shows "--".
     */
    private int selectedIndex = -1; // 选中的index

    public UPSpinnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arrowUp = ContextCompat.getDrawable(context, DrawableIds.spinnerArrowUp);
        arrowDown = ContextCompat.getDrawable(context, DrawableIds.spinnerArrowDown);
        listAdapter = new SpinnerListAdapter();
        popup = new SpinnerPopup(context, listAdapter);
        // Every way of closing restores the down arrow, so onClick only has to set the up arrow: a
        // background click, an item click, an outside touch or a second click on the button.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
            }
        });
        setOnClickListener(this);
    }

    /**
     * 更新显示的文本
     * 在{@link #setAdapterAt(SpinnerData, int)}、{@link #setAdapterWithValue(SpinnerData, Object)}及列表项点击处调用
     */
    private void updateText() {
        // The text stays null when there is no source or no selection, which shows as "--". With
        // showPrefix the label gets the "按" prefix, so label A shows as "按A".
        String text = null;
        if (adapter != null && selectedIndex != -1) {
            text = adapter.getLabel(selectedIndex);
        }
        if (showPrefix) {
            setText(TextUtils.isEmpty(text)? "--" : ("按" + text));
        } else {
            setText(TextUtils.isEmpty(text) ? "--" : text);
        }
    }

    /**
     * 设置适配器（重置选择第一项）
     */
    public void setAdapter(SpinnerData adapter) {
        // Selects index 0, or nothing when the source is empty or null.
        setAdapterAt(adapter, 0);
    }

    /**
     * 设置适配器及选中项
     */
    public void setAdapterAt(SpinnerData adapter, int selected) {
        this.adapter = adapter;
        if (adapter != null) {
            // The panel width comes from adapter.getSelected(), not from the selected index. In
            // showAt a non-zero width centres the panel and zero right-aligns it.
            popup.setPanelWidth(adapter.getSelected());
        }
        // Reset first so that a null or empty source leaves no earlier selection behind.
        this.selectedIndex = -1;
        if (adapter != null && adapter.getCount() > 0) {
            // An index at or past the end falls back to 0; count 3 and selected 5 give 0. The
            // source is then told of the choice through select.
            selected = (adapter.getCount() > selected) ? selected : 0;
            this.selectedIndex = selected;
            adapter.select(selected);
        }
        updateText();
        // Rebinds the rows so the highlighted item follows selectedIndex.
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 设置适配器及值
     */
    public void setAdapterWithValue(SpinnerData adapter, Object value) {
        this.adapter = adapter;
        if (adapter != null) {
            popup.setPanelWidth(adapter.getSelected());
        }
        selectedIndex = -1;
        // Matches value against the raw source array by position. Only int[] with an Integer and
        // String[] with a String are compared, so any other pairing, a null source or no match
        // leaves -1 and the text "--". Unlike setAdapterAt, select is not called on the source.
        if (adapter != null && adapter.getSource() != null && value != null) {
            if(adapter.getSource() instanceof int[] && value instanceof Integer){
                int[] src = (int[])adapter.getSource();
                for(int i = 0; i < src.length; i++){
                    // The first equal element wins: source {5, 10, 10} and value 10 give index 1.
                    if(Integer.parseInt(String.valueOf(value)) == src[i]){
                        selectedIndex = i;
                        break;
                    }
                }
            }else if(adapter.getSource() instanceof String[] && value instanceof String){
                String[] src = (String[])adapter.getSource();
                for(int i = 0; i < src.length; i++){
                    if(String.valueOf(value).equals(String.valueOf(src[i]))){
                        selectedIndex = i;
                        break;
                    }
                }
            }
        }
        updateText();
        listAdapter.notifyDataSetChanged();
    }

    /**
     * {@link #align}
     */
    public void setAlign(int align) {
        this.align = align;
    }

    /**
     * 是否显示“按”
     */
    public void setShowAn(boolean showAn) {
        this.showPrefix = showAn;
    }

    /**
     * 点击按钮的弹框处理
     */
    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // A click while the popup is open closes it instead of opening it again.
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            // Margins are set before showAtLocation so the panel is placed correctly on its first
            // layout. The window itself covers the screen from 0,0, and the panel is moved inside
            // it.
            popup.showAt(context, align, this);
            popup.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
            setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null);// 切换上箭头
        }
    }

    /**
     * 下拉框数据源
     * T {@link #getSource()} 获取数据源
     */
    public static abstract class SpinnerData<T> {
        public abstract int getCount();

        public abstract String getLabel(int index);

        public abstract void select(int index);//点击item事件

        public abstract int getSelected();

        /**
         * The default null makes setAdapterWithValue find no match. A subclass must return an
         * int[] or String[] for value lookup to work.
         */
        public T getSource() {//T为预留的 数据封装载体
            return null;
        }
    }

    /**
     * 下拉列表的Holder
     */
    private class SpinnerItemHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {
        /**
         * Stays -1 until bind runs, and onClick ignores taps while it is -1.
         */
        private int position = -1;
        private TextView label;

        SpinnerItemHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        /**
         * Labels follow the same "--" and prefix rules as updateText, and the row's selected state
         * marks the current choice.
         */
        public void bind(int position) {
            this.position = position;
            String text = adapter.getLabel(position);
            if (showPrefix) {
                label.setText(TextUtils.isEmpty(text)? "--" : ("按" + text));
            } else {
                label.setText(TextUtils.isEmpty(text) ? "--" : text);
            }
            label.setSelected(position == selectedIndex);
        }

        /**
         * 点击下拉窗内 的Item 事件
         */
        @Override
        public void onClick(View view) {
            // The index and the button text are updated and the popup closed before select is
            // reported, so the source is told only once the view already shows the new choice.
            if (position != -1) {
                selectedIndex = position;
                listAdapter.notifyDataSetChanged();
                updateText();
                popup.dismiss();
                adapter.select(selectedIndex);
            }
        }
    }

    /**
     * 下列列表的Adapter
     */
    private class SpinnerListAdapter extends UPAdapterListView.Adapter {

        @Override
        public int getItemCount() {
            // A null source gives an empty list.
            return adapter == null ? 0 : adapter.getCount();
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The root of the item layout must be a TextView, because the holder casts itemView to
            // one.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.spinnerItem, parent, false);
            return new SpinnerItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int location) {
            ((SpinnerItemHolder) holder).bind(location);
        }
    }

    /**
     * 下拉列表弹窗
     */
    private static class SpinnerPopup extends FocusPopupWindow implements View.OnClickListener {
        /**
         * Read once at construction; showAt uses it to decide whether to subtract the status bar
         * height.
         */
        private boolean landscape;
        private View panel;
        private int[] location = new int[2]; //View在屏幕的位置坐标

        SpinnerPopup(Context context, UPAdapterListView.Adapter adapter) {
            landscape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE); //判断是否横屏
            View view = LayoutInflater.from(context).inflate(LayoutIds.spinnerPopup, null);
            panel = view.findViewById(ResourceIds.spinnerPanel);
            ((UPAdapterListView) view.findViewById(ResourceIds.spinnerList)).setAdapter(adapter);
            // Clicks on the area around the panel land on this root view and close the popup.
            view.setOnClickListener(this);
            setContentView(view);
            // The window is full screen, focusable and transparent, so only the margins set in
            // showAt place the panel, and touches outside close it.
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setOutsideTouchable(true);
            setAnimationStyle(ResourceIdGroup.spinnerPopupAnimation);//动画效果
        }

        /**
         * 设置面板宽度
         */
        void setPanelWidth(int width) {
            // Changes only the width and keeps the gravity and margins that showAt sets.
            ViewGroup.LayoutParams params = panel.getLayoutParams();
            params.width = width;
            panel.setLayoutParams(params);
        }

        void showAt(Context context, int align, View view) {
            int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
            Resources resources = context.getResources();
            int align_margin = resources.getDimensionPixelSize(DimenIds.spinnerAlignMargin);//对齐边界的 边距
            int dy = resources.getDimensionPixelSize(DimenIds.spinnerOffsetY);//面板的纵向偏移

            view.getLocationOnScreen(location);

            // The panel's current params are changed in place, which requires the panel's parent
            // to be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panel.getLayoutParams();
            int diffHeight = landscape ? 0 : statusBarHeight;//竖屏时减去状态栏高度
            // Puts the panel top just below the button. A button at y 200 that is 40 tall, with a
            // 60 status bar in portrait and dy 8, gives 200 + 40 − 60 + 8 = 188. In landscape the
            // status bar is not subtracted.
            params.topMargin = (location[1] + view.getHeight()) - diffHeight + dy;//测量面板位置
            if (align == 1) {
                params.gravity = Gravity.LEFT;
                params.leftMargin = location[0] + align_margin;
            } else if (align == 2) {
                params.gravity = Gravity.RIGHT;
                int spinRight = location[0] + view.getWidth();// Spinner右边的位置
                // This is the gap from the button's right edge to the screen's right edge; screen
                // 1080, x 800 and width 200 give 80. The align margin is then added.
                int rightMargin = DisplayUtils.getScreenWidth(context) - spinRight;
                params.rightMargin = rightMargin + align_margin;
            } else {
                // With a width set, the panel is centred on the button: x 100, a button 200 wide
                // and a panel 300 wide give 100 + (200 − 300) / 2 = 50. A width of 0 uses the
                // right-aligned layout instead.
                if(params.width != 0) {
                    int spinWidth = view.getWidth();
                    params.leftMargin = location[0] + ((spinWidth - params.width) / 2);
                } else {
                    params.gravity = Gravity.RIGHT;
                    int spinRight = location[0] + view.getWidth();// Spinner右边的位置
                    int rightMargin = DisplayUtils.getScreenWidth(context) - spinRight;
                    params.rightMargin = rightMargin + align_margin;
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (isShowing()) {
                dismiss();
            }
        }
    }
}
