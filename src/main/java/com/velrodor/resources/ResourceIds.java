package com.velrodor.resources;

/**
 * Every field is a compile-time constant, so javac copies its value into each class that reads it.
 * After changing a value, recompile every user of the class, or those users will keep the old
 * number. The annotation only silences unused-field warnings and does not change the compiled
 * class.
 */
@SuppressWarnings("unused")
public final class ResourceIds {

    /**
     * The values here rise in a fixed order of blocks: the unsuffixed Lower series, then the
     * unsuffixed Upper series, then the Lower and Upper series for suffix 0, then suffix 1, and so
     * on up to suffix 6. Because the values rise strictly through that order, no two constants in
     * this class share a value. A new value should not fall inside a range already used, or two
     * names will refer to the same number.
     */
    public static final int resIdUpperA = 2131493123;
    public static final int resIdUpperA0 = 2131493179;
    public static final int resIdUpperA1 = 2131493231;
    public static final int resIdUpperA2 = 2131493291;
    public static final int resIdUpperA3 = 2131493348;
    public static final int resIdUpperA4 = 2131493406;
    public static final int resIdUpperA5 = 2131493459;
    public static final int resIdUpperA6 = 2131493517;
    /**
     * Values are not contiguous, so never derive one constant from another by adding an offset.
     * For example, resIdUpperX is 2131493146 but resIdUpperY is 2131493148, skipping 2131493147.
     */
    public static final int resIdUpperB = 2131493124;
    public static final int resIdUpperB0 = 2131493180;
    public static final int resIdUpperB1 = 2131493232;
    public static final int resIdUpperB2 = 2131493292;
    public static final int resIdUpperB3 = 2131493349;
    public static final int resIdUpperB4 = 2131493407;
    public static final int resIdUpperB5 = 2131493460;
    public static final int resIdUpperB6 = 2131493518;
    public static final int resIdUpperC = 2131493125;
    public static final int resIdUpperC0 = 2131493181;
    public static final int resIdUpperC1 = 2131493233;
    public static final int resIdUpperC2 = 2131493293;
    public static final int resIdUpperC3 = 2131493350;
    public static final int resIdUpperC4 = 2131493408;
    public static final int resIdUpperC5 = 2131493461;
    public static final int resIdUpperC6 = 2131493519;
    /**
     * The Upper series runs to suffix 6 only for A, B and C. From D onward it stops at suffix 5,
     * so a name such as resIdUpperD6 does not exist and will not compile.
     */
    public static final int resIdUpperD = 2131493126;
    public static final int resIdUpperD0 = 2131493182;
    public static final int resIdUpperD1 = 2131493234;
    public static final int resIdUpperD2 = 2131493294;
    public static final int resIdUpperD3 = 2131493351;
    public static final int resIdUpperD4 = 2131493409;
    public static final int resIdUpperD5 = 2131493462;
    public static final int resIdUpperE = 2131493127;
    public static final int resIdUpperE0 = 2131493183;
    public static final int resIdUpperE1 = 2131493235;
    public static final int resIdUpperE2 = 2131493295;
    public static final int resIdUpperE3 = 2131493352;
    public static final int resIdUpperE4 = 2131493410;
    public static final int resIdUpperE5 = 2131493463;
    public static final int resIdUpperF = 2131493128;
    public static final int resIdUpperF0 = 2131493184;
    public static final int resIdUpperF1 = 2131493236;
    public static final int resIdUpperF2 = 2131493296;
    public static final int resIdUpperF3 = 2131493353;
    public static final int resIdUpperF4 = 2131493411;
    public static final int resIdUpperF5 = 2131493464;
    public static final int resIdUpperG = 2131493129;
    public static final int resIdUpperG0 = 2131493185;
    public static final int resIdUpperG1 = 2131493237;
    public static final int resIdUpperG2 = 2131493298;
    public static final int resIdUpperG3 = 2131493354;
    public static final int resIdUpperG4 = 2131493412;
    public static final int resIdUpperG5 = 2131493465;
    public static final int resIdUpperH = 2131493130;
    public static final int resIdUpperH0 = 2131493186;
    public static final int resIdUpperH1 = 2131493238;
    public static final int resIdUpperH2 = 2131493299;
    public static final int resIdUpperH3 = 2131493355;
    public static final int resIdUpperH4 = 2131493413;
    public static final int resIdUpperH5 = 2131493466;
    public static final int resIdUpperI = 2131493131;
    public static final int resIdUpperI0 = 2131493187;
    public static final int resIdUpperI1 = 2131493239;
    public static final int resIdUpperI2 = 2131493301;
    public static final int resIdUpperI3 = 2131493356;
    public static final int resIdUpperI4 = 2131493414;
    public static final int resIdUpperI5 = 2131493467;
    public static final int resIdUpperJ = 2131493132;
    public static final int resIdUpperJ0 = 2131493188;
    public static final int resIdUpperJ1 = 2131493240;
    public static final int resIdUpperJ2 = 2131493302;
    public static final int resIdUpperJ3 = 2131493357;
    public static final int resIdUpperJ4 = 2131493415;
    public static final int resIdUpperJ5 = 2131493469;
    public static final int resIdUpperK = 2131493133;
    public static final int resIdUpperK0 = 2131493189;
    public static final int resIdUpperK1 = 2131493241;
    public static final int resIdUpperK2 = 2131493303;
    public static final int resIdUpperK3 = 2131493358;
    public static final int resIdUpperK4 = 2131493417;
    public static final int resIdUpperK5 = 2131493470;
    public static final int resIdUpperL = 2131493134;
    public static final int resIdUpperL0 = 2131493190;
    public static final int resIdUpperL1 = 2131493242;
    public static final int resIdUpperL2 = 2131493304;
    public static final int resIdUpperL3 = 2131493359;
    public static final int resIdUpperL4 = 2131493418;
    public static final int resIdUpperL5 = 2131493471;
    public static final int resIdUpperM = 2131493135;
    public static final int resIdUpperM0 = 2131493191;
    public static final int resIdUpperM1 = 2131493243;
    public static final int resIdUpperM2 = 2131493305;
    public static final int resIdUpperM3 = 2131493360;
    public static final int resIdUpperM4 = 2131493419;
    public static final int resIdUpperM5 = 2131493472;
    public static final int resIdUpperN = 2131493136;
    public static final int resIdUpperN0 = 2131493192;
    public static final int resIdUpperN1 = 2131493244;
    public static final int resIdUpperN2 = 2131493308;
    public static final int resIdUpperN3 = 2131493361;
    public static final int resIdUpperN4 = 2131493420;
    public static final int resIdUpperN5 = 2131493473;
    public static final int resIdUpperO = 2131493137;
    public static final int resIdUpperO0 = 2131493193;
    public static final int resIdUpperO1 = 2131493245;
    public static final int resIdUpperO2 = 2131493309;
    public static final int resIdUpperO3 = 2131493362;
    public static final int resIdUpperO4 = 2131493421;
    public static final int resIdUpperO5 = 2131493474;
    public static final int resIdUpperP = 2131493138;
    public static final int resIdUpperP0 = 2131493194;
    public static final int resIdUpperP1 = 2131493246;
    public static final int resIdUpperP2 = 2131493310;
    public static final int resIdUpperP3 = 2131493363;
    public static final int resIdUpperP4 = 2131493422;
    public static final int resIdUpperP5 = 2131493475;
    public static final int resIdUpperQ = 2131493139;
    public static final int resIdUpperQ0 = 2131493195;
    public static final int resIdUpperQ1 = 2131493247;
    public static final int resIdUpperQ2 = 2131493311;
    public static final int resIdUpperQ3 = 2131493364;
    public static final int resIdUpperQ4 = 2131493423;
    public static final int resIdUpperQ5 = 2131493476;
    public static final int resIdUpperR = 2131493140;
    public static final int resIdUpperR0 = 2131493196;
    public static final int resIdUpperR1 = 2131493248;
    public static final int resIdUpperR2 = 2131493312;
    public static final int resIdUpperR3 = 2131493366;
    public static final int resIdUpperR4 = 2131493424;
    public static final int resIdUpperR5 = 2131493477;
    public static final int resIdUpperS = 2131493141;
    public static final int resIdUpperS0 = 2131493197;
    public static final int resIdUpperS1 = 2131493249;
    public static final int resIdUpperS2 = 2131493313;
    public static final int resIdUpperS3 = 2131493368;
    public static final int resIdUpperS4 = 2131493425;
    public static final int resIdUpperS5 = 2131493479;
    public static final int resIdUpperT = 2131493142;
    public static final int resIdUpperT0 = 2131493198;
    public static final int resIdUpperT1 = 2131493250;
    public static final int resIdUpperT2 = 2131493314;
    public static final int resIdUpperT3 = 2131493369;
    public static final int resIdUpperT4 = 2131493426;
    public static final int resIdUpperT5 = 2131493480;
    public static final int resIdUpperU = 2131493143;
    public static final int resIdUpperU0 = 2131493199;
    public static final int resIdUpperU1 = 2131493253;
    public static final int resIdUpperU2 = 2131493315;
    public static final int resIdUpperU3 = 2131493370;
    public static final int resIdUpperU4 = 2131493427;
    public static final int resIdUpperU5 = 2131493482;
    public static final int resIdUpperV = 2131493144;
    public static final int resIdUpperV0 = 2131493200;
    public static final int resIdUpperV1 = 2131493254;
    public static final int resIdUpperV2 = 2131493317;
    public static final int resIdUpperV3 = 2131493371;
    public static final int resIdUpperV4 = 2131493428;
    public static final int resIdUpperV5 = 2131493483;
    public static final int resIdUpperW = 2131493145;
    public static final int resIdUpperW0 = 2131493201;
    public static final int resIdUpperW1 = 2131493255;
    public static final int resIdUpperW2 = 2131493318;
    public static final int resIdUpperW3 = 2131493372;
    public static final int resIdUpperW4 = 2131493429;
    public static final int resIdUpperW5 = 2131493484;
    public static final int resIdUpperX = 2131493146;
    public static final int resIdUpperX0 = 2131493202;
    public static final int resIdUpperX1 = 2131493256;
    public static final int resIdUpperX2 = 2131493319;
    public static final int resIdUpperX3 = 2131493373;
    public static final int resIdUpperX4 = 2131493430;
    public static final int resIdUpperX5 = 2131493485;
    /**
     * This value skips 2131493147, the one gap in the unsuffixed Upper series.
     */
    public static final int resIdUpperY = 2131493148;
    public static final int resIdUpperY0 = 2131493203;
    public static final int resIdUpperY1 = 2131493257;
    public static final int resIdUpperY2 = 2131493320;
    public static final int resIdUpperY3 = 2131493374;
    public static final int resIdUpperY4 = 2131493431;
    public static final int resIdUpperY5 = 2131493487;
    public static final int resIdUpperZ = 2131493149;
    public static final int resIdUpperZ0 = 2131493204;
    public static final int resIdUpperZ1 = 2131493258;
    public static final int resIdUpperZ2 = 2131493321;
    public static final int resIdUpperZ3 = 2131493375;
    public static final int resIdUpperZ4 = 2131493432;
    public static final int resIdUpperZ5 = 2131493488;


    /**
     * The whole unsuffixed Lower series, from 2131493051 to 2131493122, lies below resIdUpperA
     * (2131493123). Its steps are uneven: A to B is 1, B to C is 9, and C to D is 34.
     */
    public static final int resIdLowerA = 2131493051;
    /**
     * Suffix 0 starts right after the unsuffixed Upper series ends at 2131493149. The Lower
     * suffix-0 values then run from 2131493150 to 2131493178, below resIdUpperA0 at 2131493179.
     */
    public static final int resIdLowerA0 = 2131493150;
    public static final int resIdLowerA1 = 2131493205;
    public static final int resIdLowerA2 = 2131493259;
    public static final int resIdLowerA3 = 2131493322;
    public static final int resIdLowerA4 = 2131493376;
    public static final int resIdLowerA5 = 2131493433;
    /**
     * Every letter in the Lower series has a suffix-6 entry, unlike the Upper series. This
     * suffix-6 run, from 2131493489 to 2131493516, ends just below resIdUpperA6 at 2131493517.
     */
    public static final int resIdLowerA6 = 2131493489;
    public static final int resIdLowerB = 2131493052;
    public static final int resIdLowerB0 = 2131493151;
    public static final int resIdLowerB1 = 2131493206;
    public static final int resIdLowerB2 = 2131493260;
    public static final int resIdLowerB3 = 2131493323;
    public static final int resIdLowerB4 = 2131493377;
    public static final int resIdLowerB5 = 2131493434;
    public static final int resIdLowerB6 = 2131493490;
    public static final int resIdLowerC = 2131493061;
    public static final int resIdLowerC0 = 2131493153;
    public static final int resIdLowerC1 = 2131493207;
    public static final int resIdLowerC2 = 2131493261;
    public static final int resIdLowerC3 = 2131493324;
    public static final int resIdLowerC4 = 2131493378;
    public static final int resIdLowerC5 = 2131493435;
    public static final int resIdLowerC6 = 2131493491;
    public static final int resIdLowerD = 2131493095;
    public static final int resIdLowerD0 = 2131493155;
    public static final int resIdLowerD1 = 2131493208;
    public static final int resIdLowerD2 = 2131493262;
    public static final int resIdLowerD3 = 2131493325;
    public static final int resIdLowerD4 = 2131493379;
    public static final int resIdLowerD5 = 2131493436;
    public static final int resIdLowerD6 = 2131493492;
    public static final int resIdLowerE = 2131493096;
    public static final int resIdLowerE0 = 2131493156;
    public static final int resIdLowerE1 = 2131493209;
    public static final int resIdLowerE2 = 2131493263;
    public static final int resIdLowerE3 = 2131493326;
    public static final int resIdLowerE4 = 2131493380;
    public static final int resIdLowerE5 = 2131493437;
    public static final int resIdLowerE6 = 2131493493;
    public static final int resIdLowerF = 2131493097;
    public static final int resIdLowerF0 = 2131493157;
    public static final int resIdLowerF1 = 2131493210;
    public static final int resIdLowerF2 = 2131493264;
    public static final int resIdLowerF3 = 2131493327;
    public static final int resIdLowerF4 = 2131493382;
    public static final int resIdLowerF5 = 2131493438;
    public static final int resIdLowerF6 = 2131493494;
    public static final int resIdLowerG = 2131493098;
    public static final int resIdLowerG0 = 2131493158;
    public static final int resIdLowerG1 = 2131493211;
    public static final int resIdLowerG2 = 2131493265;
    public static final int resIdLowerG3 = 2131493328;
    public static final int resIdLowerG4 = 2131493383;
    public static final int resIdLowerG5 = 2131493439;
    public static final int resIdLowerG6 = 2131493495;
    public static final int resIdLowerH = 2131493099;
    public static final int resIdLowerH0 = 2131493159;
    public static final int resIdLowerH1 = 2131493212;
    public static final int resIdLowerH2 = 2131493266;
    public static final int resIdLowerH3 = 2131493329;
    public static final int resIdLowerH4 = 2131493384;
    public static final int resIdLowerH5 = 2131493440;
    public static final int resIdLowerH6 = 2131493496;
    public static final int resIdLowerI = 2131493100;
    public static final int resIdLowerI0 = 2131493160;
    public static final int resIdLowerI1 = 2131493213;
    public static final int resIdLowerI2 = 2131493267;
    public static final int resIdLowerI3 = 2131493330;
    public static final int resIdLowerI4 = 2131493385;
    public static final int resIdLowerI5 = 2131493441;
    public static final int resIdLowerI6 = 2131493497;
    public static final int resIdLowerJ = 2131493101;
    public static final int resIdLowerJ0 = 2131493161;
    public static final int resIdLowerJ1 = 2131493214;
    public static final int resIdLowerJ2 = 2131493268;
    public static final int resIdLowerJ3 = 2131493331;
    public static final int resIdLowerJ4 = 2131493386;
    public static final int resIdLowerJ5 = 2131493442;
    public static final int resIdLowerJ6 = 2131493498;
    public static final int resIdLowerK = 2131493102;
    public static final int resIdLowerK0 = 2131493162;
    public static final int resIdLowerK1 = 2131493215;
    public static final int resIdLowerK2 = 2131493271;
    public static final int resIdLowerK3 = 2131493332;
    public static final int resIdLowerK4 = 2131493387;
    public static final int resIdLowerK5 = 2131493443;
    public static final int resIdLowerK6 = 2131493499;
    public static final int resIdLowerL = 2131493103;
    public static final int resIdLowerL0 = 2131493163;
    public static final int resIdLowerL1 = 2131493216;
    public static final int resIdLowerL2 = 2131493273;
    public static final int resIdLowerL3 = 2131493333;
    public static final int resIdLowerL4 = 2131493388;
    public static final int resIdLowerL5 = 2131493444;
    public static final int resIdLowerL6 = 2131493500;
    public static final int resIdLowerM = 2131493104;
    public static final int resIdLowerM0 = 2131493164;
    public static final int resIdLowerM1 = 2131493217;
    public static final int resIdLowerM2 = 2131493274;
    public static final int resIdLowerM3 = 2131493334;
    public static final int resIdLowerM4 = 2131493389;
    public static final int resIdLowerM5 = 2131493445;
    public static final int resIdLowerM6 = 2131493501;
    public static final int resIdLowerN = 2131493105;
    public static final int resIdLowerN0 = 2131493165;
    public static final int resIdLowerN1 = 2131493218;
    public static final int resIdLowerN2 = 2131493275;
    public static final int resIdLowerN3 = 2131493335;
    public static final int resIdLowerN4 = 2131493390;
    public static final int resIdLowerN5 = 2131493446;
    public static final int resIdLowerN6 = 2131493502;
    public static final int resIdLowerO = 2131493107;
    public static final int resIdLowerO0 = 2131493166;
    public static final int resIdLowerO1 = 2131493219;
    public static final int resIdLowerO2 = 2131493276;
    public static final int resIdLowerO3 = 2131493336;
    public static final int resIdLowerO4 = 2131493391;
    public static final int resIdLowerO5 = 2131493447;
    public static final int resIdLowerO6 = 2131493503;
    public static final int resIdLowerP = 2131493110;
    public static final int resIdLowerP0 = 2131493167;
    public static final int resIdLowerP1 = 2131493220;
    public static final int resIdLowerP2 = 2131493278;
    public static final int resIdLowerP3 = 2131493337;
    public static final int resIdLowerP4 = 2131493392;
    public static final int resIdLowerP5 = 2131493448;
    public static final int resIdLowerP6 = 2131493504;
    public static final int resIdLowerQ = 2131493111;
    public static final int resIdLowerQ0 = 2131493168;
    public static final int resIdLowerQ1 = 2131493221;
    public static final int resIdLowerQ2 = 2131493279;
    public static final int resIdLowerQ3 = 2131493338;
    public static final int resIdLowerQ4 = 2131493393;
    public static final int resIdLowerQ5 = 2131493449;
    public static final int resIdLowerQ6 = 2131493505;
    public static final int resIdLowerR = 2131493112;
    public static final int resIdLowerR0 = 2131493169;
    public static final int resIdLowerR1 = 2131493222;
    public static final int resIdLowerR2 = 2131493280;
    public static final int resIdLowerR3 = 2131493339;
    public static final int resIdLowerR4 = 2131493394;
    public static final int resIdLowerR5 = 2131493450;
    public static final int resIdLowerR6 = 2131493506;
    public static final int resIdLowerS = 2131493113;
    public static final int resIdLowerS0 = 2131493170;
    public static final int resIdLowerS1 = 2131493223;
    public static final int resIdLowerS2 = 2131493281;
    public static final int resIdLowerS3 = 2131493340;
    public static final int resIdLowerS4 = 2131493395;
    public static final int resIdLowerS5 = 2131493451;
    public static final int resIdLowerS6 = 2131493507;
    public static final int resIdLowerT = 2131493114;
    public static final int resIdLowerT0 = 2131493171;
    public static final int resIdLowerT1 = 2131493224;
    public static final int resIdLowerT2 = 2131493282;
    public static final int resIdLowerT3 = 2131493341;
    public static final int resIdLowerT4 = 2131493396;
    public static final int resIdLowerT5 = 2131493452;
    public static final int resIdLowerT6 = 2131493508;
    public static final int resIdLowerU = 2131493115;
    public static final int resIdLowerU0 = 2131493172;
    public static final int resIdLowerU1 = 2131493225;
    public static final int resIdLowerU2 = 2131493283;
    public static final int resIdLowerU3 = 2131493342;
    public static final int resIdLowerU4 = 2131493398;
    public static final int resIdLowerU5 = 2131493453;
    public static final int resIdLowerU6 = 2131493509;
    public static final int resIdLowerV = 2131493118;
    public static final int resIdLowerV0 = 2131493174;
    public static final int resIdLowerV1 = 2131493226;
    public static final int resIdLowerV2 = 2131493285;
    public static final int resIdLowerV3 = 2131493343;
    public static final int resIdLowerV4 = 2131493399;
    public static final int resIdLowerV5 = 2131493454;
    public static final int resIdLowerV6 = 2131493510;
    public static final int resIdLowerW = 2131493119;
    public static final int resIdLowerW0 = 2131493175;
    public static final int resIdLowerW1 = 2131493227;
    public static final int resIdLowerW2 = 2131493286;
    public static final int resIdLowerW3 = 2131493344;
    public static final int resIdLowerW4 = 2131493400;
    public static final int resIdLowerW5 = 2131493455;
    public static final int resIdLowerW6 = 2131493513;
    public static final int resIdLowerX = 2131493120;
    public static final int resIdLowerX0 = 2131493176;
    public static final int resIdLowerX1 = 2131493228;
    public static final int resIdLowerX2 = 2131493288;
    public static final int resIdLowerX3 = 2131493345;
    public static final int resIdLowerX4 = 2131493403;
    public static final int resIdLowerX5 = 2131493456;
    public static final int resIdLowerX6 = 2131493514;
    public static final int resIdLowerY = 2131493121;
    public static final int resIdLowerY0 = 2131493177;
    public static final int resIdLowerY1 = 2131493229;
    public static final int resIdLowerY2 = 2131493289;
    public static final int resIdLowerY3 = 2131493346;
    public static final int resIdLowerY4 = 2131493404;
    public static final int resIdLowerY5 = 2131493457;
    public static final int resIdLowerY6 = 2131493515;
    public static final int resIdLowerZ = 2131493122;
    public static final int resIdLowerZ0 = 2131493178;
    public static final int resIdLowerZ1 = 2131493230;
    public static final int resIdLowerZ2 = 2131493290;
    public static final int resIdLowerZ3 = 2131493347;
    public static final int resIdLowerZ4 = 2131493405;
    public static final int resIdLowerZ5 = 2131493458;
    public static final int resIdLowerZ6 = 2131493516;
}
