package com.velrodor.resources;

/**
 * 资源ID
 *
 */
public final class ImageIds {

    /**
     * These names match DrawableIds one for one, but the numbers are different. upperA here is
     * 2131231316, while DrawableIds.upperA is 2131165603. Every value in this class is above
     * 2131231000 and every value in DrawableIds is below 2131166000. Passing a constant from one
     * class where the other is expected therefore gives a different ID, not the same one.
     */
    public static final int upperA = 2131231316;
    public static final int upperA0 = 2131231474;
    public static final int upperA1 = 2131231639;
    public static final int upperA2 = 2131231802;
    public static final int upperB = 2131231321;
    public static final int upperB0 = 2131231475;
    public static final int upperB1 = 2131231640;
    public static final int upperB2 = 2131231803;
    public static final int upperC = 2131231322;
    public static final int upperC0 = 2131231481;
    public static final int upperC1 = 2131231641;
    public static final int upperC2 = 2131231809;
    public static final int upperD = 2131231323;
    public static final int upperD0 = 2131231498;
    public static final int upperD1 = 2131231642;
    public static final int upperD2 = 2131231810;
    public static final int upperE = 2131231327;
    public static final int upperE0 = 2131231499;
    public static final int upperE1 = 2131231643;
    public static final int upperE2 = 2131231811;
    public static final int upperF = 2131231329;
    public static final int upperF0 = 2131231501;
    public static final int upperF1 = 2131231644;
    public static final int upperF2 = 2131231813;
    public static final int upperG = 2131231337;
    public static final int upperG0 = 2131231502;
    public static final int upperG1 = 2131231645;
    public static final int upperG2 = 2131231819;
    public static final int upperH = 2131231338;
    public static final int upperH0 = 2131231505;
    public static final int upperH1 = 2131231646;
    public static final int upperH2 = 2131231820;
    public static final int upperI = 2131231339;
    public static final int upperI0 = 2131231506;
    public static final int upperI1 = 2131231647;
    public static final int upperI2 = 2131231822;
    public static final int upperJ = 2131231343;
    public static final int upperJ0 = 2131231511;
    public static final int upperJ1 = 2131231648;
    public static final int upperJ2 = 2131231823;
    public static final int upperK = 2131231344;
    public static final int upperK0 = 2131231515;
    public static final int upperK1 = 2131231649;
    public static final int upperK2 = 2131231824;
    public static final int upperL = 2131231345;
    public static final int upperL0 = 2131231516;
    public static final int upperL1 = 2131231650;
    public static final int upperL2 = 2131231827;
    public static final int upperM = 2131231346;
    public static final int upperM0 = 2131231518;
    public static final int upperM1 = 2131231651;
    public static final int upperM2 = 2131231830;
    public static final int upperN = 2131231349;
    public static final int upperN0 = 2131231521;
    public static final int upperN1 = 2131231652;
    public static final int upperN2 = 2131231831;
    public static final int upperO = 2131231350;
    public static final int upperO0 = 2131231522;
    public static final int upperO1 = 2131231653;
    public static final int upperO2 = 2131231832;
    public static final int upperP = 2131231351;
    public static final int upperP0 = 2131231523;
    public static final int upperP1 = 2131231654;
    public static final int upperP2 = 2131231833;
    public static final int upperQ = 2131231355;
    public static final int upperQ0 = 2131231524;
    public static final int upperQ1 = 2131231655;
    public static final int upperQ2 = 2131231834;
    public static final int upperR = 2131231356;
    public static final int upperR0 = 2131231525;
    public static final int upperR1 = 2131231656;
    public static final int upperR2 = 2131231835;
    public static final int upperS = 2131231357;
    public static final int upperS0 = 2131231528;
    public static final int upperS1 = 2131231657;
    public static final int upperS2 = 2131231842;
    public static final int upperT = 2131231358;
    public static final int upperT0 = 2131231529;
    public static final int upperT1 = 2131231658;
    public static final int upperT2 = 2131231856;
    public static final int upperU = 2131231362;
    public static final int upperU0 = 2131231530;
    public static final int upperU1 = 2131231659;
    public static final int upperU2 = 2131231859;
    public static final int upperV = 2131231364;
    public static final int upperV0 = 2131231531;
    public static final int upperV1 = 2131231668;
    public static final int upperV2 = 2131231860;
    public static final int upperW = 2131231366;
    public static final int upperW0 = 2131231532;
    public static final int upperW1 = 2131231683;
    public static final int upperW2 = 2131231861;
    public static final int upperX = 2131231369;
    public static final int upperX0 = 2131231535;
    public static final int upperX1 = 2131231684;
    public static final int upperX2 = 2131231862;
    public static final int upperY = 2131231370;
    public static final int upperY0 = 2131231536;
    public static final int upperY1 = 2131231689;
    public static final int upperY2 = 2131231863;
    public static final int upperZ = 2131231388;
    public static final int upperZ0 = 2131231537;
    public static final int upperZ1 = 2131231690;
    public static final int upperZ2 = 2131231864;

    /**
     * The bare lower-case values, from 2131231072 to 2131231312, come before all the upper-case
     * ones. The groups then alternate with no overlap: lower 0, upper 0, lower 1, upper 1, lower
     * 2, upper 2, lower 3. For example, upperZ0 = 2131231537 is followed by lowerA1 = 2131231538.
     * This ordering keeps every constant in the class distinct.
     */
    public static final int lowerA = 2131231072;
    public static final int lowerA0 = 2131231389;
    public static final int lowerA1 = 2131231538;
    public static final int lowerA2 = 2131231692;
    /**
     * Only lower-case a to h carry a suffix-3 constant, and these are the highest values in the
     * file: lowerA3 = 2131231865 through lowerH3 = 2131231877. No upper-case letter has a suffix
     * 3.
     */
    public static final int lowerA3 = 2131231865;
    public static final int lowerB = 2131231074;
    public static final int lowerB0 = 2131231399;
    public static final int lowerB1 = 2131231543;
    public static final int lowerB2 = 2131231693;
    public static final int lowerB3 = 2131231869;
    public static final int lowerC = 2131231075;
    public static final int lowerC0 = 2131231400;
    public static final int lowerC1 = 2131231544;
    public static final int lowerC2 = 2131231694;
    public static final int lowerC3 = 2131231870;
    public static final int lowerD = 2131231078;
    public static final int lowerD0 = 2131231401;
    public static final int lowerD1 = 2131231547;
    public static final int lowerD2 = 2131231698;
    public static final int lowerD3 = 2131231872;
    public static final int lowerE = 2131231089;
    public static final int lowerE0 = 2131231402;
    public static final int lowerE1 = 2131231548;
    public static final int lowerE2 = 2131231713;
    public static final int lowerE3 = 2131231873;
    public static final int lowerF = 2131231091;
    public static final int lowerF0 = 2131231403;
    public static final int lowerF1 = 2131231549;
    public static final int lowerF2 = 2131231716;
    public static final int lowerF3 = 2131231875;
    public static final int lowerG = 2131231092;
    public static final int lowerG0 = 2131231405;
    public static final int lowerG1 = 2131231550;
    public static final int lowerG2 = 2131231727;
    public static final int lowerG3 = 2131231876;
    public static final int lowerH = 2131231104;
    public static final int lowerH0 = 2131231406;
    public static final int lowerH1 = 2131231555;
    public static final int lowerH2 = 2131231728;
    public static final int lowerH3 = 2131231877;
    public static final int lowerI = 2131231105;
    public static final int lowerI0 = 2131231407;
    public static final int lowerI1 = 2131231557;
    public static final int lowerI2 = 2131231729;
    /**
     * From lowerI on, the lower-case letters stop at suffix 2, so names such as lowerJ3 do not
     * exist. Code that derives names by appending a suffix has to stop at 2 for letters i to z.
     */
    public static final int lowerJ = 2131231109;
    public static final int lowerJ0 = 2131231417;
    public static final int lowerJ1 = 2131231572;
    public static final int lowerJ2 = 2131231731;
    public static final int lowerK = 2131231114;
    public static final int lowerK0 = 2131231418;
    public static final int lowerK1 = 2131231573;
    public static final int lowerK2 = 2131231738;
    public static final int lowerL = 2131231118;
    public static final int lowerL0 = 2131231420;
    public static final int lowerL1 = 2131231574;
    public static final int lowerL2 = 2131231739;
    public static final int lowerM = 2131231121;
    public static final int lowerM0 = 2131231421;
    public static final int lowerM1 = 2131231575;
    public static final int lowerM2 = 2131231745;
    /**
     * The gaps between letters are uneven. lowerM = 2131231121 and lowerN = 2131231172 differ by
     * 51, while most neighbours differ by only a few. An ID therefore cannot be worked out from
     * its letter's position in the alphabet.
     */
    public static final int lowerN = 2131231172;
    public static final int lowerN0 = 2131231422;
    public static final int lowerN1 = 2131231577;
    public static final int lowerN2 = 2131231775;
    public static final int lowerO = 2131231179;
    public static final int lowerO0 = 2131231423;
    public static final int lowerO1 = 2131231607;
    public static final int lowerO2 = 2131231777;
    public static final int lowerP = 2131231180;
    public static final int lowerP0 = 2131231425;
    public static final int lowerP1 = 2131231610;
    public static final int lowerP2 = 2131231778;
    public static final int lowerQ = 2131231245;
    public static final int lowerQ0 = 2131231431;
    public static final int lowerQ1 = 2131231611;
    public static final int lowerQ2 = 2131231779;
    public static final int lowerR = 2131231271;
    public static final int lowerR0 = 2131231432;
    public static final int lowerR1 = 2131231612;
    public static final int lowerR2 = 2131231780;
    public static final int lowerS = 2131231272;
    public static final int lowerS0 = 2131231433;
    public static final int lowerS1 = 2131231613;
    public static final int lowerS2 = 2131231781;
    public static final int lowerT = 2131231288;
    public static final int lowerT0 = 2131231443;
    public static final int lowerT1 = 2131231614;
    public static final int lowerT2 = 2131231782;
    public static final int lowerU = 2131231289;
    public static final int lowerU0 = 2131231444;
    public static final int lowerU1 = 2131231618;
    public static final int lowerU2 = 2131231784;
    public static final int lowerV = 2131231290;
    public static final int lowerV0 = 2131231453;
    public static final int lowerV1 = 2131231627;
    public static final int lowerV2 = 2131231785;
    public static final int lowerW = 2131231291;
    public static final int lowerW0 = 2131231465;
    public static final int lowerW1 = 2131231635;
    public static final int lowerW2 = 2131231798;
    public static final int lowerX = 2131231293;
    public static final int lowerX0 = 2131231466;
    public static final int lowerX1 = 2131231636;
    public static final int lowerX2 = 2131231799;
    public static final int lowerY = 2131231311;
    public static final int lowerY0 = 2131231469;
    public static final int lowerY1 = 2131231637;
    public static final int lowerY2 = 2131231800;
    public static final int lowerZ = 2131231312;
    public static final int lowerZ0 = 2131231470;
    public static final int lowerZ1 = 2131231638;
    public static final int lowerZ2 = 2131231801;

}
