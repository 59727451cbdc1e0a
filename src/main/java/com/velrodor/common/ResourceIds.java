/*
 * Holds int resource ids as static constants. The named fields copy R.id entries, so they follow
 * whatever ids the build generates. The resId fields are blank finals that the static block fills
 * with fixed literal values. Their values fall into five blocks, each strictly increasing, and the
 * blocks' ranges do not overlap, so no two resId fields share a value.
 */
package com.velrodor.common;

/**
 * 资源ID
 *
 */
public final class ResourceIds {
    /**
     * These five are set from R.id when the class is initialized, in declaration order before the
     * static block runs. Their values do not depend on any resId field.
     */
    public static final int headerContainer = R.id.headerContainer;

    public static final int footerContainer = R.id.footerContainer;

    public static final int pullToRefreshView = R.id.pullToRefreshView;

    public static final int spinnerPanel = R.id.spinnerPanel;

    public static final int spinnerList = R.id.spinnerList;

    /**
     * Each resId field is a blank final, so Java requires the static block to assign it exactly
     * once. Declaring a new one without an assignment, or assigning one twice, is a compile error.
     */
    public static final int resIdA;

    public static final int resIdB;

    public static final int resIdC;

    public static final int resIdD;

    public static final int resIdE;

    public static final int resIdF;

    public static final int resIdG;

    public static final int resIdH;

    public static final int resIdI;

    public static final int resIdJ;

    public static final int resIdK;

    public static final int resIdL;

    public static final int resIdM;

    public static final int resIdN;

    public static final int resIdO;

    public static final int resIdP;

    public static final int resIdQ;

    public static final int resIdR;

    public static final int resIdS;

    public static final int resIdT;

    public static final int resIdU;

    public static final int resIdV;

    public static final int resIdW;

    public static final int resIdX;

    public static final int resIdY;

    public static final int resIdZ;

    /**
     * The lowercase-letter fields form a separate block whose values lie below every uppercase
     * one: resIdLowerA is 2131296258 and resIdLowerZ is 2131296968, one less than resIdA.
     */
    public static final int resIdLowerA;

    public static final int resIdLowerB;

    public static final int resIdLowerC;

    public static final int resIdLowerD;

    public static final int resIdLowerE;

    public static final int resIdLowerF;

    public static final int resIdLowerG;

    public static final int resIdLowerH;

    public static final int resIdLowerI;

    public static final int resIdLowerJ;

    public static final int resIdLowerK;

    public static final int resIdLowerL;

    public static final int resIdLowerM;

    public static final int resIdLowerN;

    public static final int resIdLowerO;

    public static final int resIdLowerP;

    public static final int resIdLowerQ;

    public static final int resIdLowerR;

    public static final int resIdLowerS;

    public static final int resIdLowerT;

    public static final int resIdLowerU;

    public static final int resIdLowerV;

    public static final int resIdLowerW;

    public static final int resIdLowerX;

    public static final int resIdLowerY;

    public static final int resIdLowerZ;

    /**
     * The letter-plus-0 fields continue the scheme for a third and fourth block. Their values come
     * after resIdZ, with the lowercase ones between the uppercase blocks.
     */
    public static final int resIdA0;

    public static final int resIdB0;

    public static final int resIdC0;

    public static final int resIdD0;

    public static final int resIdE0;

    public static final int resIdF0;

    public static final int resIdG0;

    public static final int resIdH0;

    public static final int resIdI0;

    public static final int resIdJ0;

    public static final int resIdK0;

    public static final int resIdL0;

    public static final int resIdM0;

    public static final int resIdN0;

    public static final int resIdO0;

    public static final int resIdP0;

    public static final int resIdQ0;

    public static final int resIdR0;

    public static final int resIdS0;

    public static final int resIdT0;

    public static final int resIdU0;

    public static final int resIdV0;

    public static final int resIdW0;

    public static final int resIdX0;

    public static final int resIdY0;

    public static final int resIdZ0;

    public static final int resIdLowerA0;

    public static final int resIdLowerB0;

    public static final int resIdLowerC0;

    public static final int resIdLowerD0;

    public static final int resIdLowerE0;

    public static final int resIdLowerF0;

    public static final int resIdLowerG0;

    public static final int resIdLowerH0;

    public static final int resIdLowerI0;

    public static final int resIdLowerJ0;

    public static final int resIdLowerK0;

    public static final int resIdLowerL0;

    public static final int resIdLowerM0;

    public static final int resIdLowerN0;

    public static final int resIdLowerO0;

    public static final int resIdLowerP0;

    public static final int resIdLowerQ0;

    public static final int resIdLowerR0;

    public static final int resIdLowerS0;

    public static final int resIdLowerT0;

    public static final int resIdLowerU0;

    public static final int resIdLowerV0;

    public static final int resIdLowerW0;

    public static final int resIdLowerX0;

    public static final int resIdLowerY0;

    public static final int resIdLowerZ0;

    /**
     * This last block has nine fields, resIdLowerA1 to resIdLowerI1, and ends with the largest
     * values in the class.
     */
    public static final int resIdLowerA1;

    public static final int resIdLowerB1;

    public static final int resIdLowerC1;

    public static final int resIdLowerD1;

    public static final int resIdLowerE1;

    public static final int resIdLowerF1;

    public static final int resIdLowerG1;

    public static final int resIdLowerH1;

    public static final int resIdLowerI1;

    static {
        // The values here are literals, not R references, so they do not change when resources are
        // regenerated and must be edited by hand. A blank final initialized in a static block is
        // not a constant expression, so these fields cannot serve as switch case labels and are
        // read at run time instead of being inlined into callers.
        resIdA = 2131296969;
        resIdB = 2131296970;
        resIdC = 2131296971;
        resIdD = 2131296972;
        // Values are not one unbroken run, so a field cannot be derived from its neighbour by
        // adding an offset: resIdD is 2131296972 but resIdE is 2131296974.
        resIdE = 2131296974;
        resIdF = 2131296975;
        resIdG = 2131296976;
        resIdH = 2131296977;
        resIdI = 2131296978;
        resIdJ = 2131296979;
        resIdK = 2131296980;
        resIdL = 2131296981;
        // Another gap: resIdL is 2131296981 and resIdM is 2131296983. resIdR (2131296988) to
        // resIdS (2131296992) skips three values.
        resIdM = 2131296983;
        resIdN = 2131296984;
        resIdO = 2131296985;
        resIdP = 2131296986;
        resIdQ = 2131296987;
        resIdR = 2131296988;
        resIdS = 2131296992;
        resIdT = 2131296993;
        resIdU = 2131296994;
        resIdV = 2131296995;
        resIdW = 2131296996;
        resIdX = 2131296997;
        resIdY = 2131296998;
        resIdZ = 2131296999;

        // The first few lowercase values are widely spaced: from resIdLowerC (2131296263) to
        // resIdLowerD (2131296354) the gap is 91. From resIdLowerK on, each value is one more than
        // the last.
        resIdLowerA = 2131296258;
        resIdLowerB = 2131296259;
        resIdLowerC = 2131296263;
        resIdLowerD = 2131296354;
        resIdLowerE = 2131296384;
        resIdLowerF = 2131296402;
        resIdLowerG = 2131296656;
        resIdLowerH = 2131296665;
        resIdLowerI = 2131296677;
        resIdLowerJ = 2131296810;
        resIdLowerK = 2131296953;
        resIdLowerL = 2131296954;
        resIdLowerM = 2131296955;
        resIdLowerN = 2131296956;
        resIdLowerO = 2131296957;
        resIdLowerP = 2131296958;
        resIdLowerQ = 2131296959;
        resIdLowerR = 2131296960;
        resIdLowerS = 2131296961;
        resIdLowerT = 2131296962;
        resIdLowerU = 2131296963;
        resIdLowerV = 2131296964;
        resIdLowerW = 2131296965;
        resIdLowerX = 2131296966;
        resIdLowerY = 2131296967;
        resIdLowerZ = 2131296968;

        // This block starts at 2131297034, one more than resIdLowerZ0, so it comes right after the
        // lowercase-0 block in value.
        resIdA0 = 2131297034;
        resIdB0 = 2131297035;
        resIdC0 = 2131297036;
        resIdD0 = 2131297037;
        resIdE0 = 2131297038;
        resIdF0 = 2131297039;
        resIdG0 = 2131297040;
        resIdH0 = 2131297041;
        resIdI0 = 2131297042;
        resIdJ0 = 2131297043;
        resIdK0 = 2131297044;
        resIdL0 = 2131297045;
        resIdM0 = 2131297046;
        resIdN0 = 2131297047;
        resIdO0 = 2131297048;
        // The block jumps here: resIdO0 is 2131297048 and resIdP0 is 2131297074. It jumps again
        // between resIdT0 (2131297078) and resIdU0 (2131297081).
        resIdP0 = 2131297074;
        resIdQ0 = 2131297075;
        resIdR0 = 2131297076;
        resIdS0 = 2131297077;
        resIdT0 = 2131297078;
        resIdU0 = 2131297081;
        resIdV0 = 2131297084;
        resIdW0 = 2131297085;
        resIdX0 = 2131297086;
        resIdY0 = 2131297087;
        resIdZ0 = 2131297088;

        // This block starts at 2131297001, after resIdZ (2131296999), and stays below resIdA0.
        // resIdLowerF0 to resIdLowerG0 skips from 2131297006 to 2131297012.
        resIdLowerA0 = 2131297001;
        resIdLowerB0 = 2131297002;
        resIdLowerC0 = 2131297003;
        resIdLowerD0 = 2131297004;
        resIdLowerE0 = 2131297005;
        resIdLowerF0 = 2131297006;
        resIdLowerG0 = 2131297012;
        resIdLowerH0 = 2131297014;
        resIdLowerI0 = 2131297015;
        resIdLowerJ0 = 2131297016;
        resIdLowerK0 = 2131297017;
        resIdLowerL0 = 2131297018;
        resIdLowerM0 = 2131297019;
        resIdLowerN0 = 2131297020;
        resIdLowerO0 = 2131297021;
        resIdLowerP0 = 2131297022;
        resIdLowerQ0 = 2131297023;
        resIdLowerR0 = 2131297024;
        resIdLowerS0 = 2131297025;
        resIdLowerT0 = 2131297026;
        resIdLowerU0 = 2131297027;
        resIdLowerV0 = 2131297028;
        resIdLowerW0 = 2131297029;
        resIdLowerX0 = 2131297030;
        resIdLowerY0 = 2131297031;
        resIdLowerZ0 = 2131297033;

        // resIdLowerA1 is 2131297089, one more than resIdZ0, and the next six values follow in
        // steps of one.
        resIdLowerA1 = 2131297089;
        resIdLowerB1 = 2131297090;
        resIdLowerC1 = 2131297091;
        resIdLowerD1 = 2131297092;
        resIdLowerE1 = 2131297093;
        resIdLowerF1 = 2131297094;
        resIdLowerG1 = 2131297095;
        // The last two fields break the run: resIdLowerH1 is 2131298013 and resIdLowerI1 is
        // 2131298665, far above resIdLowerG1 (2131297095).
        resIdLowerH1 = 2131298013;
        resIdLowerI1 = 2131298665;
    }

    // The names the code reads: each is the generated R field of that type and name.
    public static final int addedTipClose = R.id.addedTipClose;
    /**
     * Like the fields before the static block, these take whatever value the build assigns to the
     * matching R.id name. Renaming or removing that resource breaks compilation here instead of
     * silently giving a stale number.
     */
    public static final int addedTipSelectGroup = R.id.addedTipSelectGroup;
    public static final int backButton = R.id.backButton;
    public static final int currentTimeText = R.id.currentTimeText;
    public static final int dragItemDelete = R.id.dragItemDelete;
    public static final int dragItemEdit = R.id.dragItemEdit;
    public static final int dragItemHandle = R.id.dragItemHandle;
    public static final int dragItemName = R.id.dragItemName;
    public static final int errorLayout = R.id.errorLayout;
    public static final int fileReaderBack = R.id.fileReaderBack;
    public static final int fileReaderContainer = R.id.fileReaderContainer;
    public static final int fileReaderError = R.id.fileReaderError;
    public static final int fileReaderLoading = R.id.fileReaderLoading;
    public static final int fileReaderProgress = R.id.fileReaderProgress;
    public static final int fileReaderTitle = R.id.fileReaderTitle;
    public static final int loadButton = R.id.loadButton;
    public static final int loadingLayout = R.id.loadingLayout;
    public static final int longImageClose = R.id.longImageClose;
    public static final int longImageContent = R.id.longImageContent;
    public static final int longImageLoading = R.id.longImageLoading;
    public static final int longImageSave = R.id.longImageSave;
    public static final int longImageShareChannelOne = R.id.longImageShareChannelOne;
    public static final int longImageShareChannelTwo = R.id.longImageShareChannelTwo;
    public static final int longImageTime = R.id.longImageTime;
    public static final int longImageView = R.id.longImageView;
    public static final int modifyGroupCancel = R.id.modifyGroupCancel;
    public static final int modifyGroupConfirm = R.id.modifyGroupConfirm;
    public static final int modifyGroupInput = R.id.modifyGroupInput;
    public static final int pdfBack = R.id.pdfBack;
    public static final int pdfLoading = R.id.pdfLoading;
    public static final int pdfPage = R.id.pdfPage;
    public static final int pdfStatus = R.id.pdfStatus;
    public static final int pdfTitle = R.id.pdfTitle;
    public static final int pdfView = R.id.pdfView;
    public static final int photoDownload = R.id.photoDownload;
    public static final int photoImage = R.id.photoImage;
    public static final int photoIndicator = R.id.photoIndicator;
    public static final int photoPager = R.id.photoPager;
    public static final int photoProgress = R.id.photoProgress;
    public static final int playButton = R.id.playButton;
    public static final int playerLayout = R.id.playerLayout;
    public static final int primaryNameText = R.id.primaryNameText;
    public static final int qrCodeCancel = R.id.qrCodeCancel;
    public static final int qrCodeDecode = R.id.qrCodeDecode;
    public static final int qrCodeDecoding = R.id.qrCodeDecoding;
    public static final int removeGroupsCancel = R.id.removeGroupsCancel;
    public static final int removeGroupsConfirm = R.id.removeGroupsConfirm;
    public static final int removeGroupsList = R.id.removeGroupsList;
    public static final int secondaryNameText = R.id.secondaryNameText;
    public static final int seekBar = R.id.seekBar;
    public static final int selectGroupCancel = R.id.selectGroupCancel;
    public static final int selectGroupConfirm = R.id.selectGroupConfirm;
    public static final int selectGroupCreate = R.id.selectGroupCreate;
    public static final int selectGroupList = R.id.selectGroupList;
    public static final int selectItemCheck = R.id.selectItemCheck;
    public static final int selectItemName = R.id.selectItemName;
    public static final int shareButton = R.id.shareButton;
    public static final int shareClose = R.id.shareClose;
    public static final int shareContainer = R.id.shareContainer;
    public static final int shareDetail = R.id.shareDetail;
    public static final int shareQrCode = R.id.shareQrCode;
    public static final int shareTitle = R.id.shareTitle;
    /**
     * The snake_case names are separate resources from the camelCase ones, such as shareClose, and
     * get their own R.id values. A field is needed for each name the code uses.
     */
    public static final int share_close = R.id.share_close;
    public static final int share_first_channel = R.id.share_first_channel;
    public static final int share_image = R.id.share_image;
    public static final int share_save = R.id.share_save;
    public static final int share_second_channel = R.id.share_second_channel;
    public static final int tipsAction = R.id.tipsAction;
    public static final int tipsMessage = R.id.tipsMessage;
    public static final int totalTimeText = R.id.totalTimeText;
    public static final int unlockThemeClose = R.id.unlockThemeClose;
    public static final int unlockThemeItemAction = R.id.unlockThemeItemAction;
    public static final int unlockThemeItemDesc = R.id.unlockThemeItemDesc;
    public static final int unlockThemeItemTitle = R.id.unlockThemeItemTitle;
    public static final int unlockThemeList = R.id.unlockThemeList;
    public static final int unlockThemeMask = R.id.unlockThemeMask;
    public static final int unlockThemeTitle = R.id.unlockThemeTitle;
}
