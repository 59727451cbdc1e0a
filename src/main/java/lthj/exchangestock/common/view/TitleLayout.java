/*
 * Builds a title bar in code: a centered TextView and two ImageButtons pinned to the left and
 * right edges. Each button starts hidden (GONE) until a show call gives it an image and a click
 * listener and makes it visible. Both constructors run the two-argument one, so the child views
 * exist whether the bar is created in code or inflated from XML. The title is added first, then
 * the left button, then the right.
 */
package lthj.exchangestock.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 交易界面的标题栏：居中标题，左右各一个图片按钮
 */
public class TitleLayout extends RelativeLayout {

    private final TextView titleView;
    private final ImageButton leftButton;
    private final ImageButton rightButton;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        // WRAP_CONTENT with CENTER_IN_PARENT keeps the title centered in the bar whichever buttons
        // are visible, since its position does not depend on them.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
        leftButton = newButton(context, ALIGN_PARENT_LEFT);
        rightButton = newButton(context, ALIGN_PARENT_RIGHT);
    }

    /**
     * Each button fills the bar's height and sits vertically centered on the side given by rule
     * (ALIGN_PARENT_LEFT or ALIGN_PARENT_RIGHT). Its transparent background means only the image
     * draws, and GONE means an unused side takes no space and gets no clicks.
     */
    private ImageButton newButton(Context context, int rule) {
        ImageButton button = new ImageButton(context);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        params.addRule(CENTER_VERTICAL);
        addView(button, params);
        return button;
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setLeftImageButton(int resId, View.OnClickListener listener) {
        show(leftButton, resId, listener);
    }

    /**
     * Same effect as setLeftImageButton: both pass the left button to show.
     */
    public void setLeftImage(int resId, View.OnClickListener listener) {
        show(leftButton, resId, listener);
    }

    public void setRightImageButton(int resId, View.OnClickListener listener) {
        show(rightButton, resId, listener);
    }

    /**
     * The button becomes visible only after its image and listener are set; calling again replaces
     * both.
     */
    private void show(ImageButton button, int resId, View.OnClickListener listener) {
        button.setImageResource(resId);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }
}
