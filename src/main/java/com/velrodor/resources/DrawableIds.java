package com.velrodor.resources;

/**
 * 资源ID
 *
 */
public final class DrawableIds {

    /**
     * Each constant is a compile-time int literal, so javac copies the number into every class
     * that reads it. Changing a value here has no effect on callers until they are recompiled too.
     * Nothing is looked up at run time; whoever reads these gets the stored number as is.
     */
    public static final int upperA = 2131165603;
    public static final int upperA0 = 2131165669;
    public static final int upperA1 = 2131165734;
    public static final int upperA2 = 2131165799;
    public static final int upperB = 2131165604;
    public static final int upperB0 = 2131165670;
    public static final int upperB1 = 2131165735;
    public static final int upperB2 = 2131165800;
    public static final int upperC = 2131165605;
    public static final int upperC0 = 2131165671;
    public static final int upperC1 = 2131165736;
    public static final int upperC2 = 2131165801;
    public static final int upperD = 2131165607;
    public static final int upperD0 = 2131165672;
    public static final int upperD1 = 2131165739;
    public static final int upperD2 = 2131165805;
    public static final int upperE = 2131165608;
    public static final int upperE0 = 2131165673;
    public static final int upperE1 = 2131165742;
    public static final int upperE2 = 2131165806;
    public static final int upperF = 2131165609;
    public static final int upperF0 = 2131165675;
    public static final int upperF1 = 2131165743;
    public static final int upperF2 = 2131165807;
    public static final int upperG = 2131165610;
    public static final int upperG0 = 2131165676;
    public static final int upperG1 = 2131165744;
    public static final int upperG2 = 2131165808;
    public static final int upperH = 2131165611;
    public static final int upperH0 = 2131165678;
    public static final int upperH1 = 2131165745;
    public static final int upperH2 = 2131165809;
    public static final int upperI = 2131165612;
    public static final int upperI0 = 2131165679;
    public static final int upperI1 = 2131165749;
    public static final int upperI2 = 2131165810;
    public static final int upperJ = 2131165613;
    public static final int upperJ0 = 2131165680;
    public static final int upperJ1 = 2131165750;
    public static final int upperJ2 = 2131165811;
    public static final int upperK = 2131165614;
    public static final int upperK0 = 2131165681;
    public static final int upperK1 = 2131165751;
    public static final int upperK2 = 2131165812;
    public static final int upperL = 2131165615;
    public static final int upperL0 = 2131165682;
    public static final int upperL1 = 2131165752;
    public static final int upperL2 = 2131165828;
    /**
     * From upperM on, the suffix-2 values grow faster than the letters do. upperL2 = 2131165828
     * and upperM2 = 2131165829, but upperN2 jumps to 2131165874. Gaps like this are normal here
     * and carry no meaning in this class.
     */
    public static final int upperM = 2131165623;
    public static final int upperM0 = 2131165685;
    public static final int upperM1 = 2131165753;
    public static final int upperM2 = 2131165829;
    public static final int upperN = 2131165624;
    public static final int upperN0 = 2131165686;
    public static final int upperN1 = 2131165754;
    public static final int upperN2 = 2131165874;
    public static final int upperO = 2131165625;
    public static final int upperO0 = 2131165688;
    public static final int upperO1 = 2131165755;
    public static final int upperO2 = 2131165875;
    public static final int upperP = 2131165626;
    public static final int upperP0 = 2131165689;
    public static final int upperP1 = 2131165756;
    public static final int upperP2 = 2131165882;
    public static final int upperQ = 2131165627;
    public static final int upperQ0 = 2131165690;
    public static final int upperQ1 = 2131165757;
    public static final int upperQ2 = 2131165886;
    public static final int upperR = 2131165628;
    public static final int upperR0 = 2131165691;
    public static final int upperR1 = 2131165758;
    /**
     * Only upperA to upperQ have a suffix-2 constant. Upper-case R to Z stop at suffix 1, so code
     * that builds a name like upperR2 will not compile.
     */
    public static final int upperS = 2131165629;
    public static final int upperS0 = 2131165692;
    public static final int upperS1 = 2131165759;
    public static final int upperT = 2131165630;
    public static final int upperT0 = 2131165693;
    public static final int upperT1 = 2131165760;
    public static final int upperU = 2131165631;
    public static final int upperU0 = 2131165694;
    public static final int upperU1 = 2131165761;
    public static final int upperV = 2131165632;
    public static final int upperV0 = 2131165695;
    public static final int upperV1 = 2131165762;
    public static final int upperW = 2131165633;
    public static final int upperW0 = 2131165696;
    public static final int upperW1 = 2131165763;
    public static final int upperX = 2131165634;
    public static final int upperX0 = 2131165697;
    public static final int upperX1 = 2131165764;
    public static final int upperY = 2131165635;
    public static final int upperY0 = 2131165698;
    public static final int upperY1 = 2131165765;
    public static final int upperZ = 2131165636;
    public static final int upperZ0 = 2131165699;
    public static final int upperZ1 = 2131165766;

    /**
     * Every lower-case letter, A to Z, has a bare form and suffixes 0, 1 and 2, unlike the
     * upper-case group. The bare lower-case values, from 2131165492 to 2131165602, sit below all
     * the upper-case ones.
     */
    public static final int lowerA = 2131165492;
    public static final int lowerA0 = 2131165637;
    public static final int lowerA1 = 2131165701;
    public static final int lowerA2 = 2131165767;
    public static final int lowerB = 2131165498;
    public static final int lowerB0 = 2131165638;
    public static final int lowerB1 = 2131165702;
    public static final int lowerB2 = 2131165768;
    public static final int lowerC = 2131165536;
    public static final int lowerC0 = 2131165639;
    public static final int lowerC1 = 2131165703;
    public static final int lowerC2 = 2131165769;
    public static final int lowerD = 2131165537;
    public static final int lowerD0 = 2131165640;
    public static final int lowerD1 = 2131165704;
    public static final int lowerD2 = 2131165770;
    public static final int lowerE = 2131165538;
    public static final int lowerE0 = 2131165641;
    public static final int lowerE1 = 2131165710;
    public static final int lowerE2 = 2131165772;
    public static final int lowerF = 2131165539;
    public static final int lowerF0 = 2131165642;
    public static final int lowerF1 = 2131165711;
    public static final int lowerF2 = 2131165773;
    public static final int lowerG = 2131165542;
    public static final int lowerG0 = 2131165643;
    public static final int lowerG1 = 2131165712;
    public static final int lowerG2 = 2131165775;
    public static final int lowerH = 2131165549;
    public static final int lowerH0 = 2131165644;
    public static final int lowerH1 = 2131165713;
    public static final int lowerH2 = 2131165776;
    public static final int lowerI = 2131165557;
    public static final int lowerI0 = 2131165645;
    public static final int lowerI1 = 2131165714;
    public static final int lowerI2 = 2131165777;
    public static final int lowerJ = 2131165558;
    public static final int lowerJ0 = 2131165646;
    public static final int lowerJ1 = 2131165715;
    public static final int lowerJ2 = 2131165778;
    public static final int lowerK = 2131165559;
    public static final int lowerK0 = 2131165647;
    public static final int lowerK1 = 2131165716;
    public static final int lowerK2 = 2131165779;
    public static final int lowerL = 2131165560;
    public static final int lowerL0 = 2131165648;
    public static final int lowerL1 = 2131165717;
    public static final int lowerL2 = 2131165780;
    public static final int lowerM = 2131165561;
    public static final int lowerM0 = 2131165649;
    public static final int lowerM1 = 2131165718;
    public static final int lowerM2 = 2131165781;
    public static final int lowerN = 2131165579;
    public static final int lowerN0 = 2131165650;
    public static final int lowerN1 = 2131165719;
    public static final int lowerN2 = 2131165782;
    public static final int lowerO = 2131165580;
    public static final int lowerO0 = 2131165653;
    public static final int lowerO1 = 2131165720;
    public static final int lowerO2 = 2131165785;
    public static final int lowerP = 2131165581;
    public static final int lowerP0 = 2131165654;
    public static final int lowerP1 = 2131165721;
    public static final int lowerP2 = 2131165786;
    public static final int lowerQ = 2131165582;
    public static final int lowerQ0 = 2131165655;
    public static final int lowerQ1 = 2131165724;
    public static final int lowerQ2 = 2131165787;
    public static final int lowerR = 2131165585;
    public static final int lowerR0 = 2131165656;
    public static final int lowerR1 = 2131165725;
    public static final int lowerR2 = 2131165788;
    public static final int lowerS = 2131165587;
    public static final int lowerS0 = 2131165657;
    public static final int lowerS1 = 2131165726;
    public static final int lowerS2 = 2131165789;
    public static final int lowerT = 2131165588;
    public static final int lowerT0 = 2131165662;
    public static final int lowerT1 = 2131165727;
    public static final int lowerT2 = 2131165790;
    public static final int lowerU = 2131165589;
    public static final int lowerU0 = 2131165663;
    public static final int lowerU1 = 2131165728;
    public static final int lowerU2 = 2131165792;
    public static final int lowerV = 2131165591;
    public static final int lowerV0 = 2131165664;
    public static final int lowerV1 = 2131165729;
    public static final int lowerV2 = 2131165793;
    public static final int lowerW = 2131165592;
    public static final int lowerW0 = 2131165665;
    public static final int lowerW1 = 2131165730;
    public static final int lowerW2 = 2131165794;
    public static final int lowerX = 2131165598;
    public static final int lowerX0 = 2131165666;
    public static final int lowerX1 = 2131165731;
    public static final int lowerX2 = 2131165795;
    public static final int lowerY = 2131165601;
    public static final int lowerY0 = 2131165667;
    public static final int lowerY1 = 2131165732;
    public static final int lowerY2 = 2131165796;
    public static final int lowerZ = 2131165602;
    public static final int lowerZ0 = 2131165668;
    public static final int lowerZ1 = 2131165733;
    public static final int lowerZ2 = 2131165798;

}
