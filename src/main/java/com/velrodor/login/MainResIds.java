/*
 * Collects int resource ids in one final class of static constants: a block of literal values
 * named by letter case, letter and an optional 0, 1 or 2 suffix, followed by aliases that read
 * their values from the R.string class of com.velrodor.user. The literal fields are compile-time
 * constants, so Java copies their values into every class that reads them, and a changed literal
 * reaches a caller only after that caller is recompiled. The class has no methods and no state
 * beyond these fields.
 */
package com.velrodor.login;

/**
 * Every literal below is distinct. Each of the eight name groups (plain lower, plain upper, then
 * lower and upper with suffix 0, 1 and 2) fills its own band of values, the bands do not overlap,
 * and they sort in that order, from resLowerA at 2131626327 up to resUpperJ2 at 2131626625.
 */
public final class MainResIds {
  /**
   * Upper-case letters A through J each have four constants (plain, 0, 1, 2), while K through Z
   * have only three with no 2 variant, giving 88 upper-case fields in all.
   */
  public static final int resUpperA = 2131626359;
  
  /**
   * Within the upper 0 group the values run without a gap, one per letter, from A0 at 2131626423
   * to Z0 at 2131626448; every other group rises from A to Z but skips some values.
   */
  public static final int resUpperA0 = 2131626423;
  
  public static final int resUpperA1 = 2131626478;
  
  public static final int resUpperA2 = 2131626605;
  
  public static final int resUpperB = 2131626360;
  
  public static final int resUpperB0 = 2131626424;
  
  public static final int resUpperB1 = 2131626479;
  
  public static final int resUpperB2 = 2131626606;
  
  public static final int resUpperC = 2131626361;
  
  public static final int resUpperC0 = 2131626425;
  
  public static final int resUpperC1 = 2131626481;
  
  public static final int resUpperC2 = 2131626607;
  
  public static final int resUpperD = 2131626362;
  
  public static final int resUpperD0 = 2131626426;
  
  public static final int resUpperD1 = 2131626482;
  
  public static final int resUpperD2 = 2131626608;
  
  public static final int resUpperE = 2131626363;
  
  public static final int resUpperE0 = 2131626427;
  
  public static final int resUpperE1 = 2131626483;
  
  public static final int resUpperE2 = 2131626610;
  
  public static final int resUpperF = 2131626364;
  
  public static final int resUpperF0 = 2131626428;
  
  public static final int resUpperF1 = 2131626484;
  
  public static final int resUpperF2 = 2131626618;
  
  public static final int resUpperG = 2131626365;
  
  public static final int resUpperG0 = 2131626429;
  
  public static final int resUpperG1 = 2131626485;
  
  public static final int resUpperG2 = 2131626619;
  
  /**
   * Consecutive letters need not differ by one: B is A plus one, but G to H jumps from 2131626365
   * to 2131626367, so a value cannot be worked out from its letter.
   */
  public static final int resUpperH = 2131626367;
  
  public static final int resUpperH0 = 2131626430;
  
  public static final int resUpperH1 = 2131626486;
  
  public static final int resUpperH2 = 2131626620;
  
  public static final int resUpperI = 2131626369;
  
  public static final int resUpperI0 = 2131626431;
  
  public static final int resUpperI1 = 2131626487;
  
  public static final int resUpperI2 = 2131626622;
  
  public static final int resUpperJ = 2131626370;
  
  public static final int resUpperJ0 = 2131626432;
  
  public static final int resUpperJ1 = 2131626488;
  
  public static final int resUpperJ2 = 2131626625;
  
  public static final int resUpperK = 2131626371;
  
  public static final int resUpperK0 = 2131626433;
  
  public static final int resUpperK1 = 2131626489;
  
  /**
   * From K onward no upper-case letter has a 2 constant, so a name such as resUpperK2 does not
   * exist in this class.
   */
  public static final int resUpperL = 2131626372;
  
  public static final int resUpperL0 = 2131626434;
  
  public static final int resUpperL1 = 2131626490;
  
  public static final int resUpperM = 2131626374;
  
  public static final int resUpperM0 = 2131626435;
  
  public static final int resUpperM1 = 2131626492;
  
  public static final int resUpperN = 2131626376;
  
  public static final int resUpperN0 = 2131626436;
  
  public static final int resUpperN1 = 2131626493;
  
  public static final int resUpperO = 2131626379;
  
  public static final int resUpperO0 = 2131626437;
  
  public static final int resUpperO1 = 2131626498;
  
  public static final int resUpperP = 2131626380;
  
  public static final int resUpperP0 = 2131626438;
  
  public static final int resUpperP1 = 2131626499;
  
  public static final int resUpperQ = 2131626384;
  
  public static final int resUpperQ0 = 2131626439;
  
  public static final int resUpperQ1 = 2131626500;
  
  public static final int resUpperR = 2131626385;
  
  public static final int resUpperR0 = 2131626440;
  
  public static final int resUpperR1 = 2131626501;
  
  public static final int resUpperS = 2131626388;
  
  public static final int resUpperS0 = 2131626441;
  
  public static final int resUpperS1 = 2131626504;
  
  public static final int resUpperT = 2131626389;
  
  public static final int resUpperT0 = 2131626442;
  
  public static final int resUpperT1 = 2131626510;
  
  public static final int resUpperU = 2131626390;
  
  public static final int resUpperU0 = 2131626443;
  
  public static final int resUpperU1 = 2131626512;
  
  public static final int resUpperV = 2131626391;
  
  public static final int resUpperV0 = 2131626444;
  
  public static final int resUpperV1 = 2131626513;
  
  public static final int resUpperW = 2131626392;
  
  public static final int resUpperW0 = 2131626445;
  
  public static final int resUpperW1 = 2131626514;
  
  public static final int resUpperX = 2131626393;
  
  public static final int resUpperX0 = 2131626446;
  
  public static final int resUpperX1 = 2131626515;
  
  public static final int resUpperY = 2131626394;
  
  public static final int resUpperY0 = 2131626447;
  
  public static final int resUpperY1 = 2131626516;
  
  public static final int resUpperZ = 2131626395;
  
  public static final int resUpperZ0 = 2131626448;
  
  public static final int resUpperZ1 = 2131626517;
  
  /**
   * Lower-case letters a through z all have four constants, 104 fields, and the plain lower band
   * sits just below the plain upper band: resLowerZ is 2131626358 and resUpperA is 2131626359.
   */
  public static final int resLowerA = 2131626327;
  
  public static final int resLowerA0 = 2131626396;
  
  public static final int resLowerA1 = 2131626449;
  
  public static final int resLowerA2 = 2131626518;
  
  public static final int resLowerB = 2131626329;
  
  public static final int resLowerB0 = 2131626397;
  
  public static final int resLowerB1 = 2131626450;
  
  public static final int resLowerB2 = 2131626519;
  
  public static final int resLowerC = 2131626330;
  
  public static final int resLowerC0 = 2131626398;
  
  public static final int resLowerC1 = 2131626451;
  
  public static final int resLowerC2 = 2131626522;
  
  public static final int resLowerD = 2131626331;
  
  public static final int resLowerD0 = 2131626399;
  
  public static final int resLowerD1 = 2131626452;
  
  public static final int resLowerD2 = 2131626523;
  
  public static final int resLowerE = 2131626332;
  
  public static final int resLowerE0 = 2131626400;
  
  public static final int resLowerE1 = 2131626453;
  
  /**
   * The lower 2 group has the widest spacing, from a2 at 2131626518 to z2 at 2131626604; for
   * example e2 is 12 above d2, and x2 is 18 above w2.
   */
  public static final int resLowerE2 = 2131626535;
  
  public static final int resLowerF = 2131626333;
  
  public static final int resLowerF0 = 2131626401;
  
  public static final int resLowerF1 = 2131626454;
  
  public static final int resLowerF2 = 2131626539;
  
  public static final int resLowerG = 2131626334;
  
  public static final int resLowerG0 = 2131626402;
  
  public static final int resLowerG1 = 2131626455;
  
  public static final int resLowerG2 = 2131626540;
  
  public static final int resLowerH = 2131626335;
  
  public static final int resLowerH0 = 2131626404;
  
  public static final int resLowerH1 = 2131626456;
  
  public static final int resLowerH2 = 2131626560;
  
  public static final int resLowerI = 2131626336;
  
  public static final int resLowerI0 = 2131626405;
  
  public static final int resLowerI1 = 2131626457;
  
  public static final int resLowerI2 = 2131626564;
  
  public static final int resLowerJ = 2131626337;
  
  public static final int resLowerJ0 = 2131626406;
  
  public static final int resLowerJ1 = 2131626458;
  
  public static final int resLowerJ2 = 2131626566;
  
  public static final int resLowerK = 2131626338;
  
  public static final int resLowerK0 = 2131626407;
  
  public static final int resLowerK1 = 2131626460;
  
  public static final int resLowerK2 = 2131626567;
  
  public static final int resLowerL = 2131626339;
  
  public static final int resLowerL0 = 2131626408;
  
  public static final int resLowerL1 = 2131626461;
  
  public static final int resLowerL2 = 2131626568;
  
  public static final int resLowerM = 2131626340;
  
  public static final int resLowerM0 = 2131626409;
  
  public static final int resLowerM1 = 2131626463;
  
  public static final int resLowerM2 = 2131626569;
  
  public static final int resLowerN = 2131626343;
  
  public static final int resLowerN0 = 2131626410;
  
  public static final int resLowerN1 = 2131626465;
  
  public static final int resLowerN2 = 2131626570;
  
  public static final int resLowerO = 2131626346;
  
  public static final int resLowerO0 = 2131626411;
  
  public static final int resLowerO1 = 2131626466;
  
  public static final int resLowerO2 = 2131626571;
  
  public static final int resLowerP = 2131626348;
  
  public static final int resLowerP0 = 2131626412;
  
  public static final int resLowerP1 = 2131626467;
  
  public static final int resLowerP2 = 2131626573;
  
  public static final int resLowerQ = 2131626349;
  
  public static final int resLowerQ0 = 2131626413;
  
  public static final int resLowerQ1 = 2131626468;
  
  public static final int resLowerQ2 = 2131626575;
  
  public static final int resLowerR = 2131626350;
  
  public static final int resLowerR0 = 2131626414;
  
  public static final int resLowerR1 = 2131626469;
  
  public static final int resLowerR2 = 2131626576;
  
  public static final int resLowerS = 2131626351;
  
  public static final int resLowerS0 = 2131626415;
  
  public static final int resLowerS1 = 2131626470;
  
  public static final int resLowerS2 = 2131626577;
  
  public static final int resLowerT = 2131626352;
  
  public static final int resLowerT0 = 2131626416;
  
  public static final int resLowerT1 = 2131626471;
  
  public static final int resLowerT2 = 2131626579;
  
  public static final int resLowerU = 2131626353;
  
  public static final int resLowerU0 = 2131626417;
  
  public static final int resLowerU1 = 2131626472;
  
  public static final int resLowerU2 = 2131626580;
  
  public static final int resLowerV = 2131626354;
  
  public static final int resLowerV0 = 2131626418;
  
  public static final int resLowerV1 = 2131626473;
  
  public static final int resLowerV2 = 2131626583;
  
  public static final int resLowerW = 2131626355;
  
  public static final int resLowerW0 = 2131626419;
  
  public static final int resLowerW1 = 2131626474;
  
  public static final int resLowerW2 = 2131626584;
  
  public static final int resLowerX = 2131626356;
  
  public static final int resLowerX0 = 2131626420;
  
  public static final int resLowerX1 = 2131626475;
  
  public static final int resLowerX2 = 2131626602;
  
  public static final int resLowerY = 2131626357;
  
  public static final int resLowerY0 = 2131626421;
  
  public static final int resLowerY1 = 2131626476;
  
  public static final int resLowerY2 = 2131626603;
  
  public static final int resLowerZ = 2131626358;
  
  public static final int resLowerZ0 = 2131626422;
  
  public static final int resLowerZ1 = 2131626477;
  
  /**
   * z2 at 2131626604 ends the lower 2 band one below resUpperA2 at 2131626605, where the upper 2
   * band begins.
   */
  public static final int resLowerZ2 = 2131626604;

  // The names the login screens read, from R.
  public static final int accountHint = com.velrodor.user.R.string.login_account_hint;
  /**
   * Unlike the literals above, these aliases take their values from com.velrodor.user.R.string, so
   * regenerating that class, not editing this file, is what changes them.
   */
  public static final int passwordHint = com.velrodor.user.R.string.login_password_hint;
  public static final int phoneHint = com.velrodor.user.R.string.login_phone_hint;
  public static final int smsCodeHint = com.velrodor.user.R.string.login_sms_code_hint;
  /**
   * This one, like smsCodeSent, loginSuccess and thirdLoginFailed, reads a resource whose name
   * does not start with login_, so renaming the login_ strings leaves these four untouched.
   */
  public static final int smsCodeButtonText = com.velrodor.user.R.string.up_user_sms_code_get_code;
  public static final int smsCodeSent = com.velrodor.user.R.string.user_sms_code_sent;
  public static final int smsCodeNotRequested = com.velrodor.user.R.string.login_sms_code_not_requested;
  /**
   * agreeFirst and agreementRequired both read login_agree_first, so they hold the same id and
   * changing that one resource changes what both show.
   */
  public static final int agreeFirst = com.velrodor.user.R.string.login_agree_first;
  public static final int agreementRequired = com.velrodor.user.R.string.login_agree_first;
  public static final int agreementPrefix = com.velrodor.user.R.string.login_agreement_prefix;
  public static final int agreementAnd = com.velrodor.user.R.string.login_agreement_and;
  public static final int userAgreement = com.velrodor.user.R.string.login_user_agreement;
  public static final int privacyPolicy = com.velrodor.user.R.string.login_privacy_policy;
  public static final int investmentRisk = com.velrodor.user.R.string.login_investment_risk;
  public static final int loginSuccess = com.velrodor.user.R.string.up_user_toast_login_success;
  public static final int logoutSuccess = com.velrodor.user.R.string.login_logout_success;
  public static final int authFailed = com.velrodor.user.R.string.login_auth_failed;
  /**
   * TypeZero and TypeOne read two different string resources, so the two fields hold different
   * ids.
   */
  public static final int authClientMissingTypeZero = com.velrodor.user.R.string.login_auth_qq_missing;
  public static final int authClientMissingTypeOne = com.velrodor.user.R.string.login_auth_weixin_missing;
  public static final int thirdLoginFailed = com.velrodor.user.R.string.up_user_err_msg_login_failed;
}
