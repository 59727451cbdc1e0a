/*
 * Declares two fixed int constants that the search package reads as dimension resource
 * identifiers.
 */
package com.velrodor.search;

public final class DimenRes {
    public static final int dimenA = 2131165903;
    public static final int dimenB = 2131165904;
}
