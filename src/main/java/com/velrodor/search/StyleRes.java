/*
 * Declares one fixed int constant that the search package reads as a style resource identifier.
 */
package com.velrodor.search;

public final class StyleRes {
    public static final int searchStyle = 2131689887;
}
