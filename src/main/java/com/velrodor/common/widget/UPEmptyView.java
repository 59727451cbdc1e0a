/*
 * Fills a page area when it has nothing to show, with a picture, a title and an optional button
 * chosen by UPEmptyType. Every show variant ends in the four-argument show, which stores the
 * button listener, resolves the picture, title and button text through apply, and makes the view
 * visible. A title or picture set through setTitle or setImageResource is remembered per type, and
 * later shows of that type use it when they give none. Taps on the title and on the button reach
 * their listeners with this view as the argument.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.common.R;

/**
 * Stands in a page's place when there is nothing to show: a picture and a title for the kind of
 * emptiness (no data, or the network failed) and, when a listener is given, a button that calls
 * it (to load again). Every listener is called with this view.
 */
public class UPEmptyView extends LinearLayout {

    public enum UPEmptyType {
        UPEmptyTypeData,
        UPEmptyTypeNetwork
    }

    private ImageView imageView;
    private TextView titleView;
    private TextView buttonView;

    private UPEmptyType type;
    /** Title and picture that setTitle and setImageResource gave each type, by ordinal. */
    private final CharSequence[] typeTitles = new CharSequence[UPEmptyType.values().length];
    /**
     * 0 means no picture was set, since 0 is never a valid resource id, so apply falls back to the
     * type's default.
     */
    private final int[] typeImages = new int[UPEmptyType.values().length];
    private View.OnClickListener buttonClickListener;
    private View.OnClickListener titleClickListener;

    public UPEmptyView(Context context) {
        this(context, null);
    }

    public UPEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.up_empty_view, this, true);
        imageView = findViewById(R.id.up_empty_image);
        titleView = findViewById(R.id.up_empty_title);
        buttonView = findViewById(R.id.up_empty_button);
        // These inner listeners stay installed; the replaceable fields decide what happens at tap
        // time, and a null field makes the tap do nothing.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener != null) {
                    titleClickListener.onClick(UPEmptyView.this);
                }
            }
        });
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onClick(UPEmptyView.this);
                }
            }
        });
        // Starts as the data type with no button, so type is never null when setTitle or
        // setImageResource read its ordinal.
        apply(UPEmptyType.UPEmptyTypeData, null, null);
    }

    /**
     * Shows the state of the given type with its own picture, title and button text where none
     * is given; without a listener the button stays hidden.
     */
    public void show(UPEmptyType type, CharSequence title, CharSequence buttonText, View.OnClickListener listener) {
        // The listener is replaced on every show, so a show without one drops an earlier listener
        // and hides the button.
        buttonClickListener = listener;
        apply(type, title, buttonText);
        setVisibility(VISIBLE);
    }

    private void apply(UPEmptyType type, CharSequence title, CharSequence buttonText) {
        this.type = type;
        boolean network = type == UPEmptyType.UPEmptyTypeNetwork;
        int image = typeImages[type.ordinal()];
        // The picture is the one stored for this type, or else the type's default; the title below
        // is the argument, then the stored title, then the default string. The network type has
        // its own defaults and every other type uses the data ones.
        imageView.setImageResource(image != 0 ? image : network ? R.drawable.up_empty_network : R.drawable.up_empty_data);
        if (title == null) {
            title = typeTitles[type.ordinal()];
        }
        titleView.setText(title != null ? title : getContext().getString(
                network ? R.string.up_empty_network_title : R.string.up_empty_data_title));
        // The button text is not remembered per type; without an argument it falls back to the
        // retry string.
        buttonView.setText(buttonText != null ? buttonText : getContext().getString(R.string.up_empty_retry));
        buttonView.setVisibility(buttonClickListener != null ? VISIBLE : GONE);
    }

    /**
     * The one- and two-argument forms pass no listener, so they hide the button.
     */
    public void show(UPEmptyType type) {
        show(type, null, null, null);
    }

    public void show(UPEmptyType type, CharSequence title) {
        show(type, title, null, null);
    }

    public void show(UPEmptyType type, CharSequence title, View.OnClickListener listener) {
        show(type, title, null, listener);
    }

    public void showType(UPEmptyType type) {
        show(type);
    }

    public void showType(UPEmptyType type, CharSequence title, View.OnClickListener listener) {
        show(type, title, listener);
    }

    public void showEmpty(UPEmptyType type) {
        show(type);
    }

    public void showEmpty(UPEmptyType type, CharSequence title) {
        show(type, title);
    }

    /**
     * Like show(type), this also makes the view visible and clears the button listener.
     */
    public void setType(UPEmptyType type) {
        show(type);
    }

    public void setEmptyType(UPEmptyType type) {
        show(type);
    }

    public void setEmptyState(UPEmptyType type, CharSequence title) {
        show(type, title);
    }

    /**
     * The three-argument forms that take a listener keep the default retry text on the button.
     */
    public void showWithButton(UPEmptyType type, CharSequence title, View.OnClickListener listener) {
        show(type, title, listener);
    }

    public void showWithAction(UPEmptyType type, CharSequence title, View.OnClickListener listener) {
        show(type, title, listener);
    }

    public void showWithListener(UPEmptyType type, CharSequence title, View.OnClickListener listener) {
        show(type, title, listener);
    }

    public void showEmptyWithClick(UPEmptyType type, CharSequence title, View.OnClickListener listener) {
        show(type, title, listener);
    }

    public void setEmptyStateWithAction(UPEmptyType type, CharSequence title, View.OnClickListener listener) {
        show(type, title, listener);
    }

    /**
     * These four-argument forms forward straight to show and differ only in name.
     */
    public void showWithAction(UPEmptyType type, CharSequence title, CharSequence buttonText, View.OnClickListener listener) {
        show(type, title, buttonText, listener);
    }

    public void showWithButton(UPEmptyType type, CharSequence title, CharSequence buttonText, View.OnClickListener listener) {
        show(type, title, buttonText, listener);
    }

    public void showWithRetry(UPEmptyType type, CharSequence title, CharSequence buttonText, View.OnClickListener listener) {
        show(type, title, buttonText, listener);
    }

    public void showWithListener(UPEmptyType type, CharSequence title, CharSequence buttonText, View.OnClickListener listener) {
        show(type, title, buttonText, listener);
    }

    public void showRetry(UPEmptyType type, CharSequence title, CharSequence buttonText, View.OnClickListener listener) {
        show(type, title, buttonText, listener);
    }

    public void showTypeWithAction(UPEmptyType type, CharSequence title, CharSequence buttonText, View.OnClickListener listener) {
        show(type, title, buttonText, listener);
    }

    public void showEmptyWithAction(UPEmptyType type, CharSequence title, CharSequence buttonText, View.OnClickListener listener) {
        show(type, title, buttonText, listener);
    }

    public void setEmptyTypeWithAction(UPEmptyType type, CharSequence title, CharSequence buttonText, View.OnClickListener listener) {
        show(type, title, buttonText, listener);
    }

    public void setEmptyTypeWithButton(UPEmptyType type, CharSequence title, CharSequence buttonText, View.OnClickListener listener) {
        show(type, title, buttonText, listener);
    }

    /**
     * Sets the title of the type shown now; it stays that type's title for later shows that give
     * none.
     */
    public void setTitle(int resId) {
        // getText keeps any styling of the string resource for later shows.
        typeTitles[type.ordinal()] = getContext().getText(resId);
        titleView.setText(resId);
    }

    /**
     * Sets the picture of the type shown now, as setTitle does its title.
     */
    public void setImageResource(int resId) {
        // Stored only for the current type; the other type keeps its own picture.
        typeImages[type.ordinal()] = resId;
        imageView.setImageResource(resId);
    }

    /**
     * Shows the button and has it call the listener.
     */
    public void setButtonClickListener(View.OnClickListener listener) {
        // Only the button changes: the picture, the title and the visibility of the whole view
        // stay as they are, and null hides the button.
        buttonClickListener = listener;
        buttonView.setVisibility(listener != null ? VISIBLE : GONE);
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        // The title is always clickable; with null set, a tap does nothing.
        titleClickListener = listener;
    }
}
