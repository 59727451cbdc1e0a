/*
 * Applies background and text colors to views from maps keyed by view id. One mode looks each id
 * up under a root view; the row mode takes the map at a list position and styles the single given
 * view whose id is from[index]. Values may be a Drawable, an Integer or a color string, but an
 * Integer means a resource id for backgrounds and a color value for text.
 */
package lthj.exchangestock.trade.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class ViewStyler {
    private Context context;
    /**
     * Keyed by view id; values are a Drawable, a background resource id, or a color string such as
     * "#FF0000".
     */
    private Map<Integer, Object> backgrounds;
    /**
     * Keyed by view id; values are color ints or color strings.
     */
    private Map<Integer, Object> textColors;
    /**
     * One id-keyed color map per list position, read by applyTextColorRow.
     */
    private ArrayList<? extends Map<Integer, Object>> textColorRows;
    private ArrayList<? extends Map<Integer, Object>> backgroundRows;

    public ViewStyler(Context context) {
        this.context = context;
    }

    public ViewStyler() {
    }

    public void setTextColorRows(ArrayList<? extends Map<Integer, Object>> textColorRows) {
        this.textColorRows = textColorRows;
    }

    public void setTextColors(Map<Integer, Object> textColors) {
        this.textColors = textColors;
    }

    /**
     * position picks the row from backgroundRows, and from[index] picks which entry in that row
     * styles view; nothing happens while the list is null or empty.
     */
    public void applyBackgroundRow(int position, int[] from, int index, View view) {
        if (backgroundRows != null) {
            int rsLen = backgroundRows.size();
            if (rsLen > 0) {
                for (int i = 0; i < rsLen; i++) {
                    // The row is fetched by position on every pass, so position must be below the
                    // list size or get throws.
                    Map<Integer, Object> row = backgroundRows.get(position);
                    Set<Map.Entry<Integer, Object>> rowSet = row.entrySet();
                    for (Map.Entry<Integer, Object> rowEntry : rowSet) {
                        int key = rowEntry.getKey().intValue();
                        if (key == from[index]) {
                            if (rowEntry.getValue() instanceof Drawable) {
                                Drawable drawable = (Drawable) rowEntry.getValue();
                                // The check acts as a null test; newDrawable gives each view its
                                // own drawable instance, so state changes on one view do not show
                                // on another sharing the map.
                                if (drawable.getConstantState() instanceof Drawable.ConstantState) {
                                    drawable = drawable.getConstantState().newDrawable();
                                }
                                view.setBackgroundDrawable(drawable);
                            } else if (rowEntry.getValue() instanceof Integer) {
                                view.setBackgroundResource((Integer) rowEntry.getValue());
                            } else if (rowEntry.getValue() instanceof String) {
                                String bg = (String) rowEntry.getValue();
                                // Color.parseColor throws IllegalArgumentException for text it
                                // cannot parse.
                                view.setBackgroundColor(Color.parseColor(bg));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same lookup as applyBackgroundRow, but an Integer value is used directly as a color, not as
     * a resource id.
     */
    public void applyTextColorRow(int position, int[] from, int index, TextView view) {
        if (textColorRows != null) {
            int rsLen = textColorRows.size();
            if (rsLen > 0) {
                for (int i = 0; i < rsLen; i++) {
                    Map<Integer, Object> row = textColorRows.get(position);
                    Set<Map.Entry<Integer, Object>> rowSet = row.entrySet();
                    for (Map.Entry<Integer, Object> rowEntry : rowSet) {
                        int key = rowEntry.getKey().intValue();
                        if (key == from[index]) {
                            if (rowEntry.getValue() instanceof Integer) {
                                view.setTextColor((Integer) rowEntry.getValue());
                            } else if (rowEntry.getValue() instanceof String) {
                                String fontColor = (String) rowEntry.getValue();
                                view.setTextColor(Color.parseColor(fontColor));
                            }
                        }
                    }
                }
            }
        }
    }

    public void applyBackgrounds(View view) {
        if (backgrounds != null && backgrounds.size() > 0) {
            for (Map.Entry<Integer, Object> entry : backgrounds.entrySet()) {
                // Ids not found under the root view are skipped.
                View temp = view.findViewById(entry.getKey());
                if (temp != null) {
                    if (entry.getValue() instanceof Drawable) {
                        Drawable drawable = (Drawable) entry.getValue();
                        if (drawable.getConstantState() instanceof Drawable.ConstantState) {
                            drawable = drawable.getConstantState().newDrawable();
                        }
                        temp.setBackgroundDrawable(drawable);
                    } else if (entry.getValue() instanceof Integer) {
                        //背景为资源
                        temp.setBackgroundResource((Integer) entry.getValue());
                    } else if (entry.getValue() instanceof String) {
                        //背景为颜色，如"#FF0000"
                        String bg = (String) entry.getValue();
                        temp.setBackgroundColor(Color.parseColor(bg));
                    }
                }

            }
        }
    }

    public void applyTextColors(View view) {
        if (textColors != null && textColors.size() > 0) {
            for (Map.Entry<Integer, Object> entry : textColors.entrySet()) {
                View temp = view.findViewById(entry.getKey());
                // Views that are missing or not TextViews are skipped.
                if (temp instanceof TextView) {
                    if (entry.getValue() instanceof Integer) {
                        //如果字体颜色为颜色值，则为Integer类型
                        ((TextView) temp).setTextColor((Integer) entry.getValue());
                    } else if (entry.getValue() instanceof String) {
                        //如果字体颜色为#FF0000色值，则为String类型
                        String fontColor = (String) entry.getValue();
                        ((TextView) temp).setTextColor(Color.parseColor(fontColor));
                    }
                }
            }
        }
    }

    /**
     * Backgrounds are applied before text colors; only the id-keyed maps are used, not the row
     * lists.
     */
    public void applyAll(int position, View view) {
        applyBackgrounds(view);
        applyTextColors(view);
    }
}
