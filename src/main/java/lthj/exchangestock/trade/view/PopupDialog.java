package lthj.exchangestock.trade.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.activity.MainActivity;
import lthj.exchangestock.trade.config.SafetyTimeStore;
import lthj.exchangestock.trade.utils.ViewStyler;

/**
 * Wraps a layout in a popup window shown above a half transparent mask window,
 * optionally binding values and click listeners to the views of the layout.
 */
public class PopupDialog {

    private PopupWindow popupWindow;

    // for popup window to mask the background to highlight it
    private PopupWindow maskWindow;
    private Object[] values;

    private int[] viewIds;

    private View contentView;
    private Context context;
    /**
     * These are the offsets used by showAtMargins until a showWithMargins call recomputes them.
     */
    private int marginX = 5;
    private int marginY = 5;

    /**
     * A collection of view id vs click listeners that should be binded to views
     * with the corresponding id's in the contentView
     */
    private ArrayList<? extends HashMap<Integer, Object>> viewBindings;

    private ViewStyler helper = null;

    /**
     * initialize view without using helper
     *
     * @param context accepts an Activity
     * @param layout  layout to be used
     */
    public PopupDialog(Context context, int layout) {

        this.context = context;
        contentView = View.inflate(context, layout, null);
    }

    /**
     * initialize view with helper
     *
     * @param context     accepts an Activity
     * @param layout      layout to be used
     * @param values      value object array,using int means from resource xml file
     * @param ids         view ids bidned with values
     */
    public PopupDialog(Context context, int layout,
                         Object[] values, int[] ids) {
        // Only this constructor sets helper, so values and ids are bound only for instances made
        // through it.
        helper = new ViewStyler(context);
        this.context = context;
        this.values = values;
        this.viewIds = ids;
        contentView = View.inflate(context, layout, null);
    }

    /**
     * get the view (to bind events to the views inside the layout view)
     *
     * @return the content view
     */
    public View getContentView() {
        return contentView;
    }


    /**
     * 若只有一个listview，通过此直接获取listview
     *
     * @return pop内的listview
     */
    public ListView findListView(int viewId) {
        return (ListView) contentView.findViewById(viewId);
    }

    /**
     * a quick method. Prepares the window with the default margins
     */
    public void showDefault() {
        showWithMargins(8, 4);
    }


    /**
     * a quick method. Prepares the window with the default horizontal margin
     * and a third of the screen height
     */
    public void showDefaultSized() {
        showWithMarginsPartial(8, 4);
    }

    /**
     * prepares the window inside the margins on both axes
     *
     * @param widthDivider  screen width divided by this gives the horizontal margin
     * @param heightDivider screen height divided by this gives the vertical margin
     */
    public void showWithMargins(int widthDivider, int heightDivider) {

        // A width divisor of 0 means no horizontal margin, so the popup is full width. The height
        // divisor has no such case and must not be 0. On a 1080x1920 screen, showDefault gives
        // marginX 135 and marginY 480, so the popup is 810x960.
        if (widthDivider != 0)//特殊处理
            marginX = SafetyTimeStore.getInstance().screenWidth / widthDivider;
        else
            marginX = 0;
        marginY = SafetyTimeStore.getInstance().screenHeight / heightDivider;

        showPopup(SafetyTimeStore.getInstance().screenWidth - 2 * marginX,
                SafetyTimeStore.getInstance().screenHeight - 2 * marginY, true);

        // The mask is built once and reused. It covers the whole screen regardless of the popup
        // size.
        if (maskWindow == null) {
            TextView maskView = new TextView(context);
            MainActivity.applyBackground(maskView, R.color.lthj_trade_color_transparent_half, 0);

            maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            maskWindow = new PopupWindow(maskView, SafetyTimeStore
                    .getInstance().screenWidth, SafetyTimeStore.getInstance().screenHeight, false);

        }
    }

    /**
     * prepares the window inside the horizontal margin, a third of the screen high
     *
     * @param widthDivider  screen width divided by this gives the horizontal margin
     * @param heightDivider screen height divided by this gives the vertical margin
     */
    public void showWithMarginsPartial(int widthDivider, int heightDivider) {

        if (widthDivider != 0)//特殊处理
            marginX = SafetyTimeStore.getInstance().screenWidth / widthDivider;
        else
            marginX = 0;
        marginY = SafetyTimeStore.getInstance().screenHeight / heightDivider;

        // Integer division runs first. 1920 / 9 = 213 and 213 * 3 = 639, a third of the height
        // rounded down. marginY is still computed because showAtMargins uses it as the offset.
        showPopup(SafetyTimeStore.getInstance().screenWidth - 2 * marginX,
                SafetyTimeStore.getInstance().screenHeight / 9 * 3, true);

        if (maskWindow == null) {
            TextView maskView = new TextView(context);
            MainActivity.applyBackground(maskView, R.color.lthj_trade_color_transparent_half, 0);

            maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            maskWindow = new PopupWindow(maskView, SafetyTimeStore
                    .getInstance().screenWidth, SafetyTimeStore.getInstance().screenHeight, false);

        }
    }


    /**
     * prepares a full width window of the given height with an animation style
     */
    public void showAnimated(int height) {
        try {
            // The popup spans the screen width.
            showPopup(ViewGroup.LayoutParams.MATCH_PARENT, height, true);

            // The animation is set after showPopup, because the window exists only from then on.
            if (popupWindow != null)
                popupWindow.setAnimationStyle(R.style.popupwindow_anim_weituo_xiahua);

            if (maskWindow == null) {
                TextView maskView = new TextView(context);
                MainActivity.applyBackground(maskView, R.color.lthj_trade_color_transparent_half, 0);
                maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                maskWindow = new PopupWindow(maskView, SafetyTimeStore.getInstance().screenWidth, SafetyTimeStore.getInstance().screenHeight, false);

            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

    }


    /**
     * creates the window using the sizes defined
     *
     * @param width   window width
     * @param height  window height
     * @param outside whether the window is focusable
     */
    public void showPopup(int width, int height, boolean outside) {
        initPopup(width, height, outside);
    }

    private void initPopup(int width, int height, boolean outside) {
        if (contentView != null) {
            bindClickListeners();
        }

        // The popup is built only once. Later show calls do not change its width, height or
        // focusable flag, but listeners and values are rebound every time.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this.contentView, width, height, outside);

            // Dismissing the popup also takes down the mask, so the mask never outlives it.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (maskWindow != null) {
                        maskWindow.dismiss();
                    }

                }
            });
        }

        if (helper != null) {
            bindViewValues(contentView);
        }

    }

    /**
     * binds the click listeners to the views with the matching ids
     */
    private void bindClickListeners() {
        if (viewBindings != null) {
            int listenerCount = viewBindings.size();
            for (int i = 0; i < listenerCount; ++i) {
                Map<Integer, Object> settings = viewBindings
                        .get(i);

                Set<Map.Entry<Integer, Object>> settingsEntrySet = settings.entrySet();
                for (Map.Entry<Integer, Object> setting : settingsEntrySet) {

                    Object listener = setting.getValue();
                    // Every key must be the id of a view inside contentView. The value must be a
                    // View.OnClickListener or null, and null clears any listener already on that
                    // view.
                    contentView.findViewById(setting.getKey()).setOnClickListener(listener == null ? null : (View.OnClickListener) listener);
                }
            }
        }

    }


    /**
     * binds the values to the views with the matching ids
     *
     * @param contentView the view holding the bound views
     */
    private void bindViewValues(View contentView) {

        // Styling is applied to the whole layout before values are bound.
        if (contentView != null) {
            //set view color
            helper.applyAll(0, contentView);
        }
        // bind the value
        int length = 0;
        // Values and ids are paired by index, up to the shorter array. With 3 values and 5 ids,
        // only the first 3 ids get a value and the rest are left alone.
        if (values.length >= viewIds.length)
            length = viewIds.length;
        else
            length = values.length;

        for (int i = 0; i < length; ++i) {
            View v = contentView.findViewById(viewIds[i]);
            if (v != null) {
                final Object data = values[i];
                // Null data binds as an empty string, so a TextView is cleared rather than left
                // unchanged.
                String text = data == null ? "" : data.toString();
                if (text == null) {
                    text = "";
                }

                boolean bound = false;

                // Checkable is tested before TextView because views such as a CheckBox are both. A
                // Boolean sets the check state, and anything else falls back to text.
                if (v instanceof Checkable) {
                    if (data instanceof Boolean) {
                        ((Checkable) v).setChecked((Boolean) data);
                        bound = true;
                    } else if (v instanceof TextView) {
                        // Note: keep the instanceof TextView check at the
                        // bottom of
                        // these
                        // ifs since a lot of views are TextViews (e.g.
                        // CheckBoxes).
                        setTextValue((TextView) v, text);
                        bound = true;
                    } else {
                        // A Checkable that is not a TextView accepts only a Boolean.
                        throw new IllegalStateException(v.getClass().getName()
                                + " should be bound to a Boolean, not a "
                                + (data == null ? "<unknown type>" : (Object) data.getClass()));
                    }
                } else if (v instanceof TextView) {
                    setTextValue((TextView) v, text);
                    bound = true;
                } else if (v instanceof ImageView) {
                    // An Integer is taken as an image resource id. Any other value goes through
                    // its string form.
                    if (data instanceof Integer) {
                        setImageResId((ImageView) v,
                                ((Integer) data).intValue());
                    } else {
                        setImageFromString((ImageView) v, text);
                    }
                    bound = true;
                }

                // Only Checkable, TextView and ImageView views can be bound. Any other view with a
                // listed id throws.
                if (!bound) {
                    throw new IllegalStateException(
                            v.getClass().getName()
                                    + " is not a "
                                    + " view that can be bounds by this LTHJSimpleAdapter");
                }
            }
        }

    }

    public void setImageResId(ImageView v, int value) {
        v.setImageResource(value);
    }

    /**
     * <p>
     * Sets the value of an image in an {@link android.widget.ImageView} based on
     * the {@code value} string.
     * </p>
     * <p>
     * The default implementation decodes the value as an integer resource
     * reference; if that succeeds, the view's image is set using
     * {@link android.widget.ImageView#setImageResource(int)}. If the conversion
     * to int fails, then the string is used as the Uri of the image and
     * {@link android.widget.ImageView#setImageURI(android.net.Uri)} is called.
     * Subclasses may override this to alter the conversion (e.g. using an image
     * manager that takes a string name as input).
     * </p>
     *
     * @param v     the view whose image is to be set
     * @param value the value to be converted to an image
     */
    public void setImageFromString(ImageView v, String value) {
        try {
            // A string that parses as an int is used as a resource id. Anything else, including an
            // empty string, is handed over as a Uri.
            v.setImageResource(Integer.parseInt(value));
        } catch (NumberFormatException nfe) {
            v.setImageURI(Uri.parse(value));
        }
    }

    /**
     * <p>
     * Sets the value of a text in an {@link android.widget.TextView} based on
     * the {@code value} string.
     * </p>
     * <p>
     * Subclasses may override this to alter the conversion.
     * </p>
     *
     * @param v     the view whose text is to be set
     * @param value the text to be set
     */
    public void setTextValue(TextView v, String value) {
        v.setText(value);
    }

    public void setAnimationStyle(int style) {
        // The popup must already exist, so a show method has to run first.
        popupWindow.setAnimationStyle(style);
    }

    public void dismiss() {

        if (popupWindow != null)
            popupWindow.dismiss();
        setOnDismissListener(null);
    }

    public boolean isShowing() {
        // The popup must already exist, so a show method has to run first.
        return popupWindow.isShowing();
    }

    /**
     * default show at with margin offsets, with a background drawable
     */
    public void showAtMargins() {
        // Uses the margins from the last showWithMargins or showWithMarginsPartial call, or 5 and
        // 5 if neither has run.
        showWithBackground(Gravity.LEFT | Gravity.TOP, marginX, marginY);
    }

    /**
     * show the popup at the specified offset position. Uses Gravity.left|Top
     * position
     *
     * @param xOff horizontal offset
     * @param yOff vertical offset
     */
    public void showAtOffset(int xOff, int yOff) {
        showAt(Gravity.LEFT | Gravity.TOP, xOff, yOff);
    }


    /**
     * shows the mask over the whole window and the popup at the given gravity
     * and offsets, unless the activity is finishing
     *
     * @param gravity gravity of both windows
     * @param xOff    horizontal offset of the popup
     * @param yOff    vertical offset of the popup
     */
    public void showAt(int gravity, int xOff, int yOff) {

        // The context must be an Activity. Nothing is shown while it is finishing.
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            View target = activity.getWindow().getDecorView();

            // A show or prepare method must run first so that both windows exist. The mask is
            // shown first so the popup sits above it.
            maskWindow.showAtLocation(target, gravity, 0, 0);
            maskWindow.setIgnoreCheekPress();
            maskWindow.setTouchable(false);
            popupWindow.showAtLocation(target, gravity, xOff, yOff);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setIgnoreCheekPress();
        }

    }


    /**
     * showAt the specified gravity and position. and a background drawable
     *
     * @param gravity gravity of both windows
     * @param xOff    horizontal offset of the popup
     * @param yOff    vertical offset of the popup
     */
    public void showWithBackground(int gravity, int xOff, int yOff) {
        // The background is set before the windows are shown.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        showAt(gravity, xOff, yOff);

    }

    /**
     * get the helper
     */
    public ViewStyler getHelper() {
        return helper;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        // A null listener is ignored, and the mask keeps whatever listener it had.
        if (listener != null && maskWindow != null) {
            maskWindow.setOnDismissListener(listener);
        }
    }

    public PopupWindow getMaskWindow() {
        return maskWindow;
    }
}
