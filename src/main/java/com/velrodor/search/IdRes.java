/*
 * Declares a flat table of int view identifiers, each a public static final field, so javac copies
 * every value into any class that reads it, and a changed value takes effect there only after that
 * class is recompiled. Because they are compile-time constants, the fields can also serve as
 * switch case labels. The class holds no logic or state beyond these values. Declaration order
 * does not follow numeric order, so nothing should rely on walking the fields in sequence.
 */
package com.velrodor.search;

public final class IdRes {
    public static final int idA = 2131296936;
    public static final int idB = 2131296937;
    public static final int idC = 2131296939;
    /**
     * Its value, 2131296943, sits just above idC (2131296939) and far below the next field,
     * clearButtonId.
     */
    public static final int cancelButtonId = 2131296943;
    /**
     * Its value, 2131297275, lies well apart from its neighbours: above cancelButtonId's
     * 2131296943 and below idF's 2131297966.
     */
    public static final int clearButtonId = 2131297275;
    /**
     * idF through idZ rise from 2131297966 to 2131297987, with 2131297971 not assigned between idJ
     * and idK.
     */
    public static final int idF = 2131297966;
    public static final int idG = 2131297967;
    public static final int idH = 2131297968;
    public static final int idI = 2131297969;
    public static final int idJ = 2131297970;
    public static final int idK = 2131297972;
    public static final int idL = 2131297973;
    public static final int idM = 2131297974;
    public static final int idN = 2131297975;
    public static final int idO = 2131297976;
    public static final int idP = 2131297977;
    public static final int idQ = 2131297978;
    public static final int idR = 2131297979;
    public static final int idS = 2131297980;
    public static final int idT = 2131297981;
    public static final int idU = 2131297982;
    public static final int idV = 2131297983;
    public static final int idW = 2131297984;
    public static final int idX = 2131297985;
    public static final int idY = 2131297986;
    public static final int idZ = 2131297987;
    /**
     * Its value, 2131299114, falls numerically between idCapS (2131299113) and idCapU
     * (2131299116), although it is declared far above them.
     */
    public static final int searchInputId = 2131299114;
    /**
     * It is declared after searchInputId yet holds the smaller value, 2131299094, directly between
     * idCapB (2131299093) and idCapD (2131299095).
     */
    public static final int searchButtonId = 2131299094;
    /**
     * Its value, 2131299149, follows idY0 (2131299148) and precedes idCapA0 (2131299150).
     */
    public static final int resultContainerId = 2131299149;
    /**
     * Its value, 2131299176, comes right after idCapZ0 (2131299175) and right before idB1
     * (2131299177).
     */
    public static final int scanButtonId = 2131299176;
    /**
     * The 0-suffixed and 1-suffixed series are interleaved here, but each rises on its own: idA0
     * to idK0 span 2131299123 to 2131299134, and idB1 to idK1 span 2131299177 to 2131299187.
     */
    public static final int idA0 = 2131299123;
    public static final int idB0 = 2131299124;
    public static final int idB1 = 2131299177;
    public static final int idC0 = 2131299125;
    public static final int idC1 = 2131299178;
    public static final int idD0 = 2131299126;
    public static final int idD1 = 2131299179;
    public static final int idE0 = 2131299127;
    public static final int idE1 = 2131299180;
    public static final int idF0 = 2131299128;
    public static final int idF1 = 2131299181;
    public static final int idG0 = 2131299129;
    public static final int idG1 = 2131299182;
    public static final int idH0 = 2131299130;
    public static final int idH1 = 2131299183;
    public static final int idI0 = 2131299131;
    public static final int idI1 = 2131299185;
    public static final int idJ0 = 2131299132;
    public static final int idJ1 = 2131299186;
    public static final int idK0 = 2131299134;
    public static final int idK1 = 2131299187;
    public static final int idL0 = 2131299135;
    public static final int idM0 = 2131299136;
    public static final int idN0 = 2131299137;
    public static final int idO0 = 2131299138;
    public static final int idP0 = 2131299139;
    public static final int idQ0 = 2131299140;
    public static final int idR0 = 2131299141;
    public static final int idS0 = 2131299142;
    public static final int idT0 = 2131299143;
    public static final int idU0 = 2131299144;
    public static final int idV0 = 2131299145;
    public static final int idW0 = 2131299146;
    public static final int idX0 = 2131299147;
    public static final int idY0 = 2131299148;
    /**
     * The plain idCap series starts at 2131299092 and ends at 2131299122, while the 0-suffixed
     * idCap series runs from 2131299150 to 2131299175, so the two ranges do not overlap.
     */
    public static final int idCapA = 2131299092;
    public static final int idCapA0 = 2131299150;
    public static final int idCapB = 2131299093;
    public static final int idCapB0 = 2131299151;
    public static final int idCapC0 = 2131299152;
    public static final int idCapD = 2131299095;
    public static final int idCapD0 = 2131299153;
    public static final int idCapE = 2131299097;
    public static final int idCapE0 = 2131299154;
    public static final int idCapF = 2131299098;
    public static final int idCapF0 = 2131299155;
    public static final int idCapG = 2131299099;
    public static final int idCapG0 = 2131299156;
    public static final int idCapH = 2131299102;
    public static final int idCapH0 = 2131299157;
    public static final int idCapI = 2131299103;
    public static final int idCapI0 = 2131299158;
    public static final int idCapJ = 2131299104;
    public static final int idCapJ0 = 2131299159;
    public static final int idCapK = 2131299105;
    public static final int idCapK0 = 2131299160;
    public static final int idCapL = 2131299106;
    public static final int idCapL0 = 2131299161;
    public static final int idCapM = 2131299107;
    public static final int idCapM0 = 2131299162;
    public static final int idCapN = 2131299108;
    public static final int idCapN0 = 2131299163;
    public static final int idCapO = 2131299109;
    public static final int idCapO0 = 2131299164;
    public static final int idCapP = 2131299110;
    public static final int idCapP0 = 2131299165;
    public static final int idCapQ = 2131299111;
    public static final int idCapQ0 = 2131299166;
    public static final int idCapR = 2131299112;
    public static final int idCapR0 = 2131299167;
    public static final int idCapS = 2131299113;
    public static final int idCapS0 = 2131299168;
    public static final int idCapT0 = 2131299169;
    public static final int idCapU = 2131299116;
    public static final int idCapU0 = 2131299170;
    public static final int idCapV = 2131299117;
    public static final int idCapV0 = 2131299171;
    public static final int idCapW = 2131299118;
    public static final int idCapW0 = 2131299172;
    public static final int idCapX = 2131299120;
    public static final int idCapX0 = 2131299173;
    public static final int idCapY = 2131299121;
    public static final int idCapY0 = 2131299174;
    public static final int idCapZ = 2131299122;
    public static final int idCapZ0 = 2131299175;
}
