package com.velrodor.base.ui.widget;

/**
 * Text on a shape, for the screens that build it under this name; see {@link TextShapeDrawable}.
 */
public class BadgeDrawable extends TextShapeDrawable {

    BadgeDrawable(Config<?, ?> config, String text, int color, float radius) {
        super(config, text, color, radius);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends Config<BadgeDrawable, Builder> {
        @Override
        protected BadgeDrawable create(String text, int color, float radius) {
            return new BadgeDrawable(this, text, color, radius);
        }
    }
}
