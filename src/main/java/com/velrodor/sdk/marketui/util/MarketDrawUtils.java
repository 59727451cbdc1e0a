/*
 * Static helpers that fit label text to a width and draw bitmap markers and stacked label boxes
 * beside chart points, each joined to its point by a dashed leader line. They also turn packed
 * dates, times and trading-period tables into strings or minute counts. The drawing methods reuse
 * SharedDrawing's path, rect and dash effect, so calls must not overlap. They reset the paint to
 * FILL with no path effect, but leave behind the colour, text size and stroke width they set.
 */
package com.velrodor.sdk.marketui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.ChartDimens;
import com.velrodor.sdk.marketui.chart.SharedDrawing;
import com.velrodor.sdk.marketui.util.MarketTypeUtils;

import java.util.List;

public final class MarketDrawUtils {
    /**
     * getStart returns the first entry, and getStep returns the difference of the first two, which
     * is 10.
     */
    public static final short[] TIMES = new short[]{
            9 * 60 + 15, 9 * 60 + 25, -9999
    };

    /**
     * Shrinks the text size and gap together by 10% per recursive call until the measured total
     * fits. For example, texts measuring 120 at size 20 against a width of 100 are retried at 18
     * with 0.9 of the gap. Null entries add no width. A gap is added after every non-null entry
     * except the one at the last index. A null or empty array returns null.
     */
    public static AbstractChartRenderer.Coordinate fitTextSize(Paint paint, String[] texts, float textSize, float gap, float width) {
        if (texts != null && texts.length != 0) {
            paint.setTextSize(textSize);
            float textAllWidth = 0;
            for (int i = 0; i < texts.length; i++) {
                if (texts[i] != null) {
                    textAllWidth += paint.measureText(texts[i]);
                    if (i != texts.length - 1) {
                        textAllWidth += gap;
                    }
                }
            }
            if (textAllWidth > width) {
                return fitTextSize(paint, texts, textSize * 0.9f, gap * 0.9f, width);
            } else {
                return new AbstractChartRenderer.Coordinate(textSize, gap);
            }
        }
        return null;
    }

    /**
     * 绘制位图标签
     */
    public static void drawBitmapMarkers(Canvas canvas, Paint paint, int width, int height, List<AbstractChartRenderer.TagIcon> tagIcons) {
        // Each icon is placed below its angle value while enabled, or above its scale value while
        // disabled, so both are treated as y positions.
        if (tagIcons == null || tagIcons.isEmpty()) {
            return;
        }
        for (AbstractChartRenderer.TagIcon icon : tagIcons) {
            if (icon == null || icon.bitmap == null) {
                continue;
            }
            int iconWidth = icon.bitmap.getWidth();
            int iconHeight = icon.bitmap.getHeight();
            // Room needed on one side: the icon height plus the fixed 23 px gap. The side only
            // flips when the current side is short of this room and the other side has more space.
            // Otherwise it stays put, so icons do not flip back and forth between frames.
            int paddingX = iconHeight + 23;
            if (icon.enabled) {
                if (height - icon.angle < paddingX && height - icon.angle < icon.scale) {
                    icon.enabled = false;
                }
            } else {
                if (icon.scale < paddingX && icon.scale < height - icon.angle) {
                    icon.enabled = true;
                }
            }
            // Centres the icon on offset and then clamps it so it stays inside the width.
            float drawX = icon.offset - iconWidth / 2f;
            if (drawX < 0) {
                drawX = 0;
            } else if (drawX + iconWidth > width) {
                drawX = width - iconWidth;
            }

            // 元素跟标签的间距
            int margin = 0;
            if (icon.enabled) {
                // The 23 px gap shrinks when the icon would pass the bottom edge. With height 100,
                // angle 70 and an icon 20 high, the margin becomes 10.
                if (icon.angle + 23 + iconHeight > height) {
                    margin = (int) (height - iconHeight - icon.angle);
                    if (margin < 0) {
                        margin = 0;
                    }
                } else {
                    margin = 23;
                }
                canvas.drawBitmap(icon.bitmap, drawX, icon.angle + margin, paint);
            } else {
                // The same shrink applies above. With scale 30 and an icon 20 high, the margin is
                // 10 and the icon's top lands at 0.
                if (icon.scale - 23 - iconHeight < 0) {
                    margin = (int) (icon.scale - iconHeight);
                    if (margin < 0) {
                        margin = 0;
                    }
                } else {
                    margin = 23;
                }
                canvas.drawBitmap(icon.bitmap, drawX, icon.scale - margin - iconHeight, paint);
            }
            // 有间距时绘制虚线连接线
            if (margin > 0) {
                // The leader line runs from the point at offset to the middle of the icon's near
                // edge. It takes its colour from the icon's padding field.
                Path path = SharedDrawing.sharedPath;
                path.reset();
                if (icon.enabled) {
                    path.moveTo(icon.offset, icon.angle);
                    path.lineTo(drawX + iconWidth / 2f, icon.angle + margin);
                } else {
                    path.moveTo(icon.offset, icon.scale);
                    path.lineTo(drawX + iconWidth / 2f, icon.scale - margin);
                }
                paint.setColor(icon.padding);
                paint.setStyle(Paint.Style.STROKE);
                paint.setPathEffect(SharedDrawing.dashEffect);
                canvas.drawPath(path, paint);

                paint.setPathEffect(null);
                paint.setStyle(Paint.Style.FILL);
            }
        }
    }

    /**
     * Places each group's labels on whichever side of the group has more space, defaulting to
     * below when the two spaces are equal. The labels are stacked away from the anchor, and each
     * one gets a filled, bordered box and a dashed leader line. The measured width, textWidth,
     * rect and drawBelow are written back onto the labels and groups.
     */
    public static void drawLabelBoxes(Context context, Canvas canvas, Paint paint, int width, int height, List<AbstractChartRenderer.LabelGroup> groups) {
        if (groups == null || groups.isEmpty()) {
            return;
        }
        int labelSpacing = ChartDimens.getLabelSpacing(context);
        for (AbstractChartRenderer.LabelGroup group : groups) {
            if (group == null || group.items.isEmpty()) {
                continue;
            }
            // The stack height is the item heights plus labelSpacing between neighbours, with no
            // spacing after the last item.
            int totalHeight = 0;
            for (int i = 0; i < group.items.size(); i++) {
                totalHeight += group.items.get(i).height;
                if (i != group.items.size() - 1) {
                    totalHeight += labelSpacing;
                }
            }
            int margin = 34;
            float anchorBaseY;
            // For example, with height 200, bottom 150 and top 120, there are 50 px below and 120
            // px above, so the stack goes above. A 60 px stack makes 60+34 exceed 120, so the
            // margin becomes 60 and stacking starts at y 60.
            if (height - group.bottom > group.top) {
                group.drawBelow = true;
                anchorBaseY = group.bottom;
                if (totalHeight + margin > height - group.bottom) {
                    margin = (int) (height - anchorBaseY - totalHeight);
                }
            } else {
                group.drawBelow = false;
                anchorBaseY = group.top;
                if (totalHeight + margin > group.top) {
                    margin = (int) (group.top - totalHeight);
                }
            }
            float labelBaseY;
            if (group.drawBelow) {
                labelBaseY = anchorBaseY + margin;
            } else {
                labelBaseY = group.top - margin;
            }
            for (int i = 0; i < group.items.size(); i++) {
                AbstractChartRenderer.LabelItem label = group.items.get(i);
                if (label == null) {
                    continue;
                }
                paint.setTextSize(label.textSize);
                float textHeightOffset = PaintUtils.getTextBaselineOffset(paint);
                // Width is measured on every draw at the label's own text size, with padding on
                // both sides.
                label.textWidth = paint.measureText(label.text);
                label.width = label.textWidth + label.padding * 2;
                float drawX = group.anchorX - label.width / 2f;
                if (drawX < 0) {
                    drawX = 0;
                } else if (drawX + label.width > width) {
                    drawX = width - label.width;
                }
                Path path = SharedDrawing.sharedPath;
                path.reset();
                path.moveTo(group.anchorX, anchorBaseY);
                // Every label in the group gets its own line from the anchor to the centre of the
                // label's near edge.
                path.lineTo(drawX + label.width / 2, labelBaseY);
                paint.setColor(label.lineColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setPathEffect(SharedDrawing.dashEffect);
                canvas.drawPath(path, paint);
                paint.setPathEffect(null);
                paint.setStyle(Paint.Style.FILL);
                if (group.drawBelow) {
                    label.rect.set(drawX, labelBaseY, drawX + label.width, labelBaseY + label.height);
                    labelBaseY += label.height + labelSpacing;
                } else {
                    label.rect.set(drawX, labelBaseY - label.height, drawX + label.width, labelBaseY);
                    labelBaseY -= label.height + labelSpacing;
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(label.backgroundColor);
                canvas.drawRect(label.rect, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                paint.setColor(label.borderColor);
                canvas.drawRect(label.rect, paint);
                paint.setStyle(Paint.Style.FILL);
                // The text is centred horizontally by textWidth and vertically by the paint's
                // baseline offset.
                canvas.drawText(label.text, label.rect.centerX() - label.textWidth / 2, label.rect.centerY() - textHeightOffset, paint);
            }
        }
    }

    public static int getStep() {
        return TIMES[1] - TIMES[0];
    }

    public static short getStart() {
        return TIMES[0];
    }

    /**
     * The checks run in order and the first match wins: futures and funds get 2 digits, indexes
     * get 1, and every other type gets 3.
     */
    public static int getPriceDigits(int marketType) {
        if (MarketTypeUtils.isFuturesType(marketType)) {
            return 2;
        } else if (MarketTypeUtils.isFundType(marketType)) {
            return 2;
        } else if (MarketTypeUtils.isIndexType(marketType)) {
            return 1;
        } else {
            return 3;
        }
    }

    public static AbstractChartRenderer.TextLayout layoutLabels(Context context, Paint paint, String[] texts, Bitmap[] bitmaps, int avgWidth) {
        // Starts at text size level 4. layoutLabelsWithSize steps down from there while the labels
        // do not fit.
        return layoutLabelsWithSize(context, paint, texts, bitmaps, avgWidth, 4);
    }

    /**
     * Labels get count+1 equal gaps: before, between and after. When a gap is under 8 px, the call
     * retries one level smaller. Level 0 accepts any gap, even a negative one. For example, with
     * avgWidth 300, texts and icons measuring 260 and 3 labels, the gap is 10, which is accepted
     * and then capped at ChartDimens.getGap.
     */
    private static AbstractChartRenderer.TextLayout layoutLabelsWithSize(Context context, Paint paint, String[] texts, Bitmap[] bitmaps, int avgWidth, int level) {
        int textSize;
        if (level == 5) {
            textSize = ChartDimens.getTextSizeLevel5(context);
        } else if (level == 4) {
            textSize = ChartDimens.getTextSizeLevel4(context);
        } else if (level == 3) {
            textSize = ChartDimens.getTextSizeLevel3(context);
        } else if (level == 2) {
            textSize = ChartDimens.getTextSizeLevel2(context);
        } else if (level == 1) {
            textSize = ChartDimens.getTextSizeLevel1(context);
        } else {
            textSize = ChartDimens.getTextSizeLevel0(context);
        }
        paint.setTextSize(textSize);
        int iconSpacing = ChartDimens.getGap(context) / 2;
        int count = 0;
        int textWidth = 0;
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] == null) {
                continue;
            }
            count++;
            Rect textBounds = SharedDrawing.sharedRect;
            paint.getTextBounds(texts[i], 0, texts[i].length(), textBounds);
            textWidth += textBounds.width();
            if (bitmaps != null && i < bitmaps.length && bitmaps[i] != null) {
                // An icon adds its own width plus half the standard gap as spacing from its text.
                textWidth += (bitmaps[i].getWidth() + iconSpacing);
            }
        }
        // When every text is null there is nothing to space, so the gap is 0.
        if (count == 0) {
            return new AbstractChartRenderer.TextLayout(textSize, 0, 0);
        }
        int gap = (avgWidth - textWidth) / (count + 1);
        // 当前宽度间距差，且字号非最小字号
        if (level > 0 && gap < 8) {
            return layoutLabelsWithSize(context, paint, texts, bitmaps, avgWidth, level - 1);
        }
        gap = Math.min(gap, ChartDimens.getGap(context));
        return new AbstractChartRenderer.TextLayout(textSize, gap, iconSpacing);
    }

    public static String formatMonthDay(int date) {
        StringBuilder sb = new StringBuilder(8);
        sb.append(date); // 20090101
        // Values with fewer than 8 digits return a placeholder instead of being cut.
        if (sb.length() < 8) {
            return "00-00";
        }
        sb.delete(0, 4);
        sb.insert(2, "-");
        return sb.toString(); // 0101 -> 01-01
    }

    /**
     * The argument is minutes since midnight, and the hour wraps at 24. For example, 1500 gives
     * "01:00" and 575 gives "09:35".
     */
    public static String formatTime(short time) {
        StringBuilder sb = new StringBuilder(5);
        int hour = time / 60;
        hour %= 24;

        int min = time % 60;
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour);
        sb.append(":");
        if (min < 10) {
            sb.append("0");
        }
        sb.append(min);
        return sb.toString();
    }

    /**
     * time is read as HHMMSS, with seconds dropped: 93500 becomes 9*60+35 = 575. Whole periods
     * ending before that minute are summed, along with the part of the first period that is still
     * running. Each period holds its start and end in minutes at [0] and [1].
     */
    public static int getElapsedMinutes(short[][] periods, int time) {
        if (periods == null) {
            return 0;
        }
        int elapse = (time / 10000) * 60 + (time % 10000) / 100;
        short mins = 0;
        for (short[] period : periods) {
            if (elapse > period[1]) {
                mins += (period[1] - period[0]);
            } else {
                mins += (elapse - period[0]);
                break;
            }
        }
        return mins;
    }

    /**
     * Adds each period's end minus start. A period whose third entry is 1 is counted only for
     * commodity, and then with one extra minute. A period whose third entry is -9999 also gets one
     * extra minute.
     */
    public static int getTotalMinutes(short[][] periods, boolean commodity) {
        if (periods == null) {
            return 0;
        }
        short mins = 0;
        for (short[] period : periods) {
            int min = period[1] - period[0];
            if (period[2] == 1) {
                if (!commodity) {
                    continue;
                } else {
                    min++;
                }
            } else if (period[2] == -9999) {
                min++;
            }
            mins += min;
        }
        return mins;
    }

    public static String formatTimeWithSeconds(int time) {
        StringBuilder sb = new StringBuilder(8);
        sb.append(time); // 145500
        // Pads to 6 digits: 93000 becomes "093000", then "09:30:00".
        for (int i = 0, len = 6 - sb.length(); i < len; i++) {
            sb.insert(0, "0");
        }
        sb.insert(2, ":");
        sb.insert(5, ":");
        return sb.toString(); // 14:55:00
    }

    /**
     * The date is shifted above the low 16 bits and the index is added. For example, date 20090101
     * with index 3 gives 20090101*65536+3.
     */
    public static long packLongKey(int date, short index) {
        // 先转换为long，避免左移溢出
        return (((long) date) << 16L) + index;
    }

    /**
     * Returns the same long as packLongKey.
     */
    public static long packIntKey(int date, short index) {
        return packLongKey(date, index);
    }
}
