/*
 * Loads theme colours and change drawables from resources on first request and keeps them in
 * instance fields, so later calls on the same instance skip the lookup. The context passed on the
 * first call decides each value, and later calls ignore their own context's theme. Colour fields
 * use 0 to mean not loaded, and drawable fields use null. The dim colours and getChangeDrawable
 * build on the cached values, and the remaining getters are aliases that return the accent, text
 * or secondary colour or one of the two gradients.
 */
package com.velrodor.resources;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.MathUtil;

public final class QuoteDrawableCache {
    /**
     * 0 means not loaded, so a resource colour whose value is 0 (fully transparent black) is
     * looked up again on every call.
     */
    private int accentColor;
    private int baseColor;
    private int dimBaseColor;
    private int dimSecondaryColor;
    private int fallColor;
    private GradientDrawable gradientAccent;
    private GradientDrawable gradientBackground;
    private int secondaryColor;
    private int textColor;
    /**
     * null means not loaded yet.
     */
    private Drawable upDrawable;
    private Drawable downDrawable;
    private Drawable flatDrawable;

    public int getAccentColor(Context context) {
        if(this.accentColor == 0) {
            this.accentColor = ContextCompat.getColor(context, ColorIds.accentColor);
        }

        return this.accentColor;
    }

    // Picks the up, down or flat drawable by the sign of the value.
    public Drawable getChangeDrawable(Context context, double value) {
        // The sign of MathUtil.compare picks the drawable: for 1.5 the result is above 0 and gives
        // the up drawable, below 0 gives down, and 0 gives flat.
        int ret = MathUtil.compare(value, 0.0);
        return ret > 0 ? this.getUpDrawable(context) : (ret < 0 ? this.getDownDrawable(context) : this.getFlatDrawable(context));
    }

    public int getDimBaseColor(Context context) {
        if(this.dimBaseColor == 0) {
            // Built from getBaseColor, which loads the base colour first if needed, with 77 passed
            // to CommonUtils.withAlpha; getDimSecondaryColor does the same with getSecondaryColor
            // and 153.
            this.dimBaseColor = CommonUtils.withAlpha(this.getBaseColor(context), 77);
        }

        return this.dimBaseColor;
    }

    public int getDimSecondaryColor(Context context) {
        if(this.dimSecondaryColor == 0) {
            this.dimSecondaryColor = CommonUtils.withAlpha(this.getSecondaryColor(context), 153);
        }

        return this.dimSecondaryColor;
    }

    public int getFallColor(Context context) {
        if(this.fallColor == 0) {
            // Loads the same resource as getSecondaryColor but caches it in its own field.
            this.fallColor = ContextCompat.getColor(context, ColorIds.secondaryColor);
        }

        return this.fallColor;
    }

    public int getBaseColor(Context context) {
        if(this.baseColor == 0) {
            this.baseColor = ContextCompat.getColor(context, ColorIds.baseColor);
        }

        return this.baseColor;
    }

    public Drawable getFlatDrawable(Context context) {
        if(this.flatDrawable == null) {
            this.flatDrawable = ContextCompat.getDrawable(context, ImageIds.changeFlat);
        }

        return this.flatDrawable;
    }

    public Drawable getDownDrawable(Context context) {
        if(this.downDrawable == null) {
            this.downDrawable = ContextCompat.getDrawable(context, ImageIds.changeDown);
        }

        return this.downDrawable;
    }

    public Drawable getUpDrawable(Context context) {
        if(this.upDrawable == null) {
            this.upDrawable = ContextCompat.getDrawable(context, ImageIds.changeUp);
        }

        return this.upDrawable;
    }

    public Drawable getGradientAccent(Context context) {
        if(this.gradientAccent == null) {
            // Two stops, 0 (transparent) on the left and the accent colour on the right, so with
            // LEFT_RIGHT the gradient fades in from the left.
            int[] colorsHorizontal2RL = new int[]{0, ContextCompat.getColor(context, ColorIds.accentColor)};
            this.gradientAccent = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorsHorizontal2RL);
            // setAlpha works on a 0–255 scale for the whole drawable. The same instance is
            // returned to every caller, so changing its alpha or bounds for one view affects every
            // other view that uses it.
            this.gradientAccent.setAlpha(26);
        }

        return this.gradientAccent;
    }

    public Drawable getGradientBackground(Context context) {
        if(this.gradientBackground == null) {
            int[] colorsHorizontal2RL = new int[]{0, ContextCompat.getColor(context, ColorIds.backgroundColor)};
            this.gradientBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorsHorizontal2RL);
            this.gradientBackground.setAlpha(26);
        }

        return this.gradientBackground;
    }

    public int getSecondaryColor(Context context) {
        if(this.secondaryColor == 0) {
            this.secondaryColor = ContextCompat.getColor(context, ColorIds.secondaryColor);
        }

        return this.secondaryColor;
    }

    public int getTextColor(Context context) {
        if(this.textColor == 0) {
            // Loads the same resource as getBaseColor but caches it separately, so the two values
            // can come from different contexts.
            this.textColor = ContextCompat.getColor(context, ColorIds.baseColor);
        }

        return this.textColor;
    }

    // Other names the lists use: the accent colour marks a link or a highlighted cell, the text
    // colour a plain value; the two gradients flash a cell on a rise or a fall.
    public int getHighlightColor(Context context) {
        return getAccentColor(context);
    }

    public int getLinkColor(Context context) {
        return getAccentColor(context);
    }

    public int getNormalColor(Context context) {
        return getTextColor(context);
    }

    public int getDefaultTextColor(Context context) {
        return getTextColor(context);
    }

    public Drawable getRiseFlashBackground(Context context) {
        return getGradientAccent(context);
    }

    public Drawable getFallFlashBackground(Context context) {
        return getGradientBackground(context);
    }

    // The theme legend's names: an optional stock's name in the secondary colour (as the hot-stock
    // list draws it), other names and values in the text colour, the flash backgrounds as above.
    public int getOptionalNameColor(Context context) {
        return getSecondaryColor(context);
    }

    public int getNameColor(Context context) {
        return getTextColor(context);
    }

    public int getValueColor(Context context) {
        return getTextColor(context);
    }

    public Drawable getRiseBackground(Context context) {
        return getRiseFlashBackground(context);
    }

    public Drawable getFallBackground(Context context) {
        return getFallFlashBackground(context);
    }

    // The clue lists' names: a stock of the watchlist in the secondary colour, as above; a signal or
    // a tappable related name in the accent colour.
    public int getOptionalTextColor(Context context) {
        return getSecondaryColor(context);
    }

    public int getMaxColor(Context context) {
        return getSecondaryColor(context);
    }

    public int getSignalColor(Context context) {
        return getAccentColor(context);
    }

    public int getGradientColor(Context context) {
        return getAccentColor(context);
    }
}
