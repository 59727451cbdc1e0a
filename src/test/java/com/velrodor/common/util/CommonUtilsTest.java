package com.velrodor.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommonUtilsTest {

    @Test
    public void regexGroupIsReplacedAndTheRestOfTheMatchKept() {
        java.util.regex.Pattern datePattern = java.util.regex.Pattern.compile("\\D(\\d{8})\\D");
        assertEquals("on 2024/03/05, not 123456789 ", RegexUtils.replaceGroup("on 20240305, not 123456789 ", datePattern, 1,
                s -> s.substring(0, 4) + "/" + s.substring(4, 6) + "/" + s.substring(6)));
    }
}
