package com.velrodor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Test helpers that walk a screen's views: its shown texts, the first view of a type, the first text
 * view showing a text; count the pixels of a colour that a view drew, and a text colour's contrast over its ground.
 */
public final class Views {

    /** Appends the text of each shown TextView below the view, one a line. */
    public static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    public static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view drawn into a bitmap of its size. */
    public static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The pixels of this colour in the bitmap. */
    public static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The contrast ratio of a (maybe translucent) text colour over an opaque ground. */
    public static double contrast(int text, int ground) {
        float a = Color.alpha(text) / 255f;
        int blended = Color.rgb((int) (Color.red(text) * a + Color.red(ground) * (1 - a)),
                (int) (Color.green(text) * a + Color.green(ground) * (1 - a)),
                (int) (Color.blue(text) * a + Color.blue(ground) * (1 - a)));
        double l1 = Color.luminance(blended) + 0.05, l2 = Color.luminance(ground) + 0.05;
        return Math.max(l1, l2) / Math.min(l1, l2);
    }
}
