/*
 * Maps numeric type values to a filter test and to image ids for type tags. isMatchingValue checks
 * whether a value belongs to the category that a filter type selects, and getResourceId picks the
 * tag image for a type and returns 0 when none applies.
 */
package com.velrodor.alarm.ui2;

import com.velrodor.resources.ImageIds;
import com.velrodor.common.util.QuoteColorUtil;

public class TypeHelper {
    /**
     * Type 0 accepts any value and an unlisted type rejects every value. For example, type 2 with
     * value 11 gives true, type 4 with value 5 gives true, and type 8 gives false for every value.
     */
    public static boolean isMatchingValue( int type,int value) {
        switch (type) {
            case 0:
                return true;
            case 1:
                return QuoteColorUtil.isStatusOneTwoThreeFour(value);
            case 2:
                return (value == 10 || value == 11);
            case 3:
                return (value == 12);
            case 5:
                return (value == 13);
            case 6:
                return (value == 14);
            case 7:
                return (value == 9);
            case 4:
                return (value == 5);
            default:
                return false;
        }
    }
    /**
     * The checks run in order, so the QuoteColorUtil range test decides first for any type it
     * accepts. Types 10 and 11 share one image, and a type that no branch accepts returns 0, which
     * callers must treat as having no image.
     */
    public static int getResourceId(int type) {
        if (QuoteColorUtil.isStatusSixToEight(type)) {
            return ImageIds.typeTagSixToEight;
        }
        if (type == 17) {
            return ImageIds.typeTag17;
        }
        if (type == 13) {
            return ImageIds.typeTag13;
        }
        if (type == 9) {
            return ImageIds.typeTag9;
        }
        if (type == 10||type==11) {
            return ImageIds.typeTag10And11;
        }
        if (type == 12) {
            return ImageIds.typeTag12;
        }
        if (type == 14) {
            return ImageIds.typeTag14;
        }
        if (type == 5) {
            return ImageIds.typeTag5;
        }
        if (type == 18) {
            return ImageIds.typeTag18;
        }
        if (type == 27) {
            return ImageIds.typeTag27;
        }
        if (type == 28) {
            return ImageIds.typeTag28;
        }
        return 0;
    }

}
