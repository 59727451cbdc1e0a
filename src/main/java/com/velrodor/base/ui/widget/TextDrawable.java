package com.velrodor.base.ui.widget;

/**
 * Text on a shape, for the screens that build it under this name; see {@link TextShapeDrawable}.
 */
public class TextDrawable extends TextShapeDrawable {

    TextDrawable(Config<?, ?> config, String text, int color, float radius) {
        super(config, text, color, radius);
    }

    /**
     * Puts text of the given size on a drawable built without it; a color of 0 keeps the built
     * fill.
     */
    public TextDrawable drawText(String text, int color, int textSize) {
        setText(text, color, textSize);
        return this;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends Config<TextDrawable, Builder> {
        @Override
        protected TextDrawable create(String text, int color, float radius) {
            return new TextDrawable(this, text, color, radius);
        }
    }
}
