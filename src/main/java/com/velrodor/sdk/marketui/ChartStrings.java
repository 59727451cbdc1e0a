/*
 * Exposes string resource ids as public int constants, so renderers look texts up by these names.
 * Each value is an id to pass to Context.getString or Resources.getString, not the text itself.
 * The class holds no state, and its private constructor blocks instantiation.
 */
package com.velrodor.sdk.marketui;

/**
 * Texts of the chart renderers (the generated R.string fields of the same names).
 */
public final class ChartStrings {
    /**
     * Upper-case names such as AMOUNT and VOLUME sit beside camel-case and snake-case ones.
     * AMOUNT, amountLabel and amount_label are three separate resources, and so are VOLUME,
     * volumeLabel and volume_label, so editing the text of one leaves the others unchanged.
     */
    public static final int AMOUNT = R.string.AMOUNT;
    public static final int AVERAGE = R.string.AVERAGE;
    public static final int DETAIL_LABEL_FIRST = R.string.DETAIL_LABEL_FIRST;
    public static final int DETAIL_LABEL_SECOND = R.string.DETAIL_LABEL_SECOND;
    public static final int LINE_LABEL_4 = R.string.LINE_LABEL_4;
    public static final int LINE_LABEL_5 = R.string.LINE_LABEL_5;
    public static final int LINE_LABEL_6 = R.string.LINE_LABEL_6;
    public static final int MARK_LABEL = R.string.MARK_LABEL;
    public static final int MAX_VALUE = R.string.MAX_VALUE;
    public static final int MIN_VALUE = R.string.MIN_VALUE;
    public static final int NET_VALUE = R.string.NET_VALUE;
    /**
     * RATIO1 to RATIO4 and first_ratio to fourth_ratio are two separate sets of four ids; nothing
     * here links RATIO1 to first_ratio.
     */
    public static final int RATIO1 = R.string.RATIO1;
    public static final int RATIO2 = R.string.RATIO2;
    public static final int RATIO3 = R.string.RATIO3;
    public static final int RATIO4 = R.string.RATIO4;
    public static final int VOLUME = R.string.VOLUME;
    public static final int VOLUME_MA = R.string.VOLUME_MA;
    public static final int amountLabel = R.string.amountLabel;
    public static final int amount_label = R.string.amount_label;
    public static final int average_label = R.string.average_label;
    public static final int barDownLabel = R.string.barDownLabel;
    public static final int barFlatLabel = R.string.barFlatLabel;
    public static final int barUpLabel = R.string.barUpLabel;
    public static final int baseLevelLabel = R.string.baseLevelLabel;
    public static final int calloutText = R.string.calloutText;
    public static final int candleLower = R.string.candleLower;
    public static final int candleMiddle = R.string.candleMiddle;
    public static final int candleRange = R.string.candleRange;
    public static final int candleUpper = R.string.candleUpper;
    public static final int chart_action_text = R.string.chart_action_text;
    /**
     * chart_empty_title, chart_empty_message and chart_action_text keep their chart_ prefix
     * because each field name matches its resource name exactly.
     */
    public static final int chart_empty_message = R.string.chart_empty_message;
    public static final int chart_empty_title = R.string.chart_empty_title;
    public static final int columnValueLabel = R.string.columnValueLabel;
    public static final int ddx_average_label = R.string.ddx_average_label;
    /**
     * deal_type_0 to deal_type_6 are seven numbered ids, and deal_type_other is an eighth. Nothing
     * here maps a number to them, so any code that chooses one by number keeps its own mapping.
     */
    public static final int deal_type_0 = R.string.deal_type_0;
    public static final int deal_type_1 = R.string.deal_type_1;
    public static final int deal_type_2 = R.string.deal_type_2;
    public static final int deal_type_3 = R.string.deal_type_3;
    public static final int deal_type_4 = R.string.deal_type_4;
    public static final int deal_type_5 = R.string.deal_type_5;
    public static final int deal_type_6 = R.string.deal_type_6;
    public static final int deal_type_other = R.string.deal_type_other;
    public static final int diffAverageLabel = R.string.diffAverageLabel;
    public static final int diffLabel = R.string.diffLabel;
    public static final int diffStreakLabel = R.string.diffStreakLabel;
    public static final int firstMarkerLabel = R.string.firstMarkerLabel;
    public static final int first_ratio = R.string.first_ratio;
    /**
     * When an id here is resolved with Resources.getString(id, formatArgs), the arguments fill the
     * resource text's specifiers through String.format. Too few arguments throw
     * MissingFormatArgumentException, extra ones are ignored, and a type that does not suit its
     * specifier throws IllegalFormatConversionException.
     */
    public static final int flowAverageFormat = R.string.flowAverageFormat;
    public static final int flowValueFormat = R.string.flowValueFormat;
    public static final int fourth_ratio = R.string.fourth_ratio;
    /**
     * indicator_up_value_format, indicator_down_value_format and indicator_value_format are three
     * distinct ids; choosing between them is left to the caller.
     */
    public static final int indicator_down_value_format = R.string.indicator_down_value_format;
    public static final int indicator_up_value_format = R.string.indicator_up_value_format;
    public static final int indicator_value_format = R.string.indicator_value_format;
    /**
     * legendLineA to legendLineD are four separate ids. The alphabetical declaration order of the
     * constants in this class has no effect, since each is read by name.
     */
    public static final int legendLineA = R.string.legendLineA;
    public static final int legendLineB = R.string.legendLineB;
    public static final int legendLineC = R.string.legendLineC;
    public static final int legendLineD = R.string.legendLineD;
    public static final int lineDownLabel = R.string.lineDownLabel;
    public static final int lineUpLabel = R.string.lineUpLabel;
    public static final int lowerPointLabel = R.string.lowerPointLabel;
    public static final int markerHighLabel = R.string.markerHighLabel;
    public static final int markerLowLabel = R.string.markerLowLabel;
    /**
     * percentValueFormat and percentAverageFormat, like flowValueFormat and flowAverageFormat and
     * rate_value_format and rate_average_format, are value and average pairs held as separate ids.
     */
    public static final int percentAverageFormat = R.string.percentAverageFormat;
    public static final int percentValueFormat = R.string.percentValueFormat;
    public static final int picker_item_price_format = R.string.picker_item_price_format;
    public static final int price_label = R.string.price_label;
    public static final int primaryLevelLabel = R.string.primaryLevelLabel;
    public static final int primaryValueFormat = R.string.primaryValueFormat;
    public static final int primary_value = R.string.primary_value;
    public static final int rangeChangeLabel = R.string.rangeChangeLabel;
    public static final int rangeHighLabel = R.string.rangeHighLabel;
    public static final int rangeLowLabel = R.string.rangeLowLabel;
    public static final int rangeValueLabel = R.string.rangeValueLabel;
    public static final int rateDownLabel = R.string.rateDownLabel;
    public static final int rateStrongUpLabel = R.string.rateStrongUpLabel;
    public static final int rateWeakUpLabel = R.string.rateWeakUpLabel;
    public static final int rate_average_format = R.string.rate_average_format;
    public static final int rate_value_format = R.string.rate_value_format;
    public static final int scaledLineLabel = R.string.scaledLineLabel;
    public static final int secondMarkerLabel = R.string.secondMarkerLabel;
    public static final int second_ratio = R.string.second_ratio;
    public static final int secondaryLevelLabel = R.string.secondaryLevelLabel;
    public static final int secondaryValueFormat = R.string.secondaryValueFormat;
    public static final int secondary_value = R.string.secondary_value;
    public static final int third_ratio = R.string.third_ratio;
    public static final int upperPointLabel = R.string.upperPointLabel;
    public static final int volumeLabel = R.string.volumeLabel;
    public static final int volume_label = R.string.volume_label;

    /**
     * No instance is ever made; only the static ids are read.
     */
    private ChartStrings() {
    }
}
