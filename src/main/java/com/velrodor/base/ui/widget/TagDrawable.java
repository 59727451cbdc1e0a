package com.velrodor.base.ui.widget;

/**
 * Text on a shape, for the screens that build it under this name; see {@link TextShapeDrawable}.
 */
public class TagDrawable extends TextShapeDrawable {

    TagDrawable(Config<?, ?> config, String text, int color, float radius) {
        super(config, text, color, radius);
    }

    /**
     * Puts text on a drawable built without it, in the given fill color.
     */
    public TagDrawable withText(String text, int color) {
        setText(text, color, 0);
        return this;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends Config<TagDrawable, Builder> {
        @Override
        protected TagDrawable create(String text, int color, float radius) {
            return new TagDrawable(this, text, color, radius);
        }
    }
}
