package com.velrodor.common;

import com.velrodor.resources.ResourceLookup;

/**
 * String resources by name: each field is the generated R.string field of the same name, read when
 * this class loads; a name that no resource of the build carries reads 0.
 */
public final class StringIds {
    public static final int H = ResourceLookup.id("string", "H");
    public static final int I = ResourceLookup.id("string", "I");
    public static final int addFailed = ResourceLookup.id("string", "addFailed");
    public static final int addSuccess = ResourceLookup.id("string", "addSuccess");
    public static final int bannerSubtitle = ResourceLookup.id("string", "bannerSubtitle");
    public static final int bannerSubtitleTest = ResourceLookup.id("string", "bannerSubtitleTest");
    public static final int bannerTitle = ResourceLookup.id("string", "bannerTitle");
    public static final int bannerTitleTest = ResourceLookup.id("string", "bannerTitleTest");
    public static final int buttonLabel = ResourceLookup.id("string", "buttonLabel");
    public static final int buttonLabelTest = ResourceLookup.id("string", "buttonLabelTest");
    public static final int cancelLabel = ResourceLookup.id("string", "cancelLabel");
    public static final int cancelLabelTest = ResourceLookup.id("string", "cancelLabelTest");
    public static final int confirmLabel = ResourceLookup.id("string", "confirmLabel");
    public static final int confirmLabelTest = ResourceLookup.id("string", "confirmLabelTest");
    public static final int dismissLabel = ResourceLookup.id("string", "dismissLabel");
    public static final int dismissLabelTest = ResourceLookup.id("string", "dismissLabelTest");
    public static final int downloadProgress = ResourceLookup.id("string", "downloadProgress");
    public static final int emptyText = ResourceLookup.id("string", "emptyText");
    public static final int emptyTextTest = ResourceLookup.id("string", "emptyTextTest");
    public static final int errorText = ResourceLookup.id("string", "errorText");
    public static final int errorTextTest = ResourceLookup.id("string", "errorTextTest");
    public static final int fold_text_click_collapse = ResourceLookup.id("string", "fold_text_click_collapse");
    public static final int fold_text_click_detail = ResourceLookup.id("string", "fold_text_click_detail");
    public static final int footerText = ResourceLookup.id("string", "footerText");
    public static final int footerTextTest = ResourceLookup.id("string", "footerTextTest");
    public static final int groupFull = ResourceLookup.id("string", "groupFull");
    public static final int groupNameEmpty = ResourceLookup.id("string", "groupNameEmpty");
    public static final int helpLabel = ResourceLookup.id("string", "helpLabel");
    public static final int helpLabelTest = ResourceLookup.id("string", "helpLabelTest");
    public static final int hintLabel = ResourceLookup.id("string", "hintLabel");
    public static final int hintLabelTest = ResourceLookup.id("string", "hintLabelTest");
    public static final int loadFailedText = ResourceLookup.id("string", "loadFailedText");
    public static final int loadingText = ResourceLookup.id("string", "loadingText");
    public static final int loadingTextTest = ResourceLookup.id("string", "loadingTextTest");
    public static final int moreLabel = ResourceLookup.id("string", "moreLabel");
    public static final int moreLabelTest = ResourceLookup.id("string", "moreLabelTest");
    public static final int nameExists = ResourceLookup.id("string", "nameExists");
    public static final int nameTooLong = ResourceLookup.id("string", "nameTooLong");
    public static final int networkError = ResourceLookup.id("string", "networkError");
    public static final int networkUnavailable = ResourceLookup.id("string", "networkUnavailable");
    public static final int neutralLabel = ResourceLookup.id("string", "neutralLabel");
    public static final int neutralLabelTest = ResourceLookup.id("string", "neutralLabelTest");
    public static final int noGroups = ResourceLookup.id("string", "noGroups");
    public static final int noPermission = ResourceLookup.id("string", "noPermission");
    public static final int pdfDownloadFailed = ResourceLookup.id("string", "pdfDownloadFailed");
    public static final int pdfDownloadProgress = ResourceLookup.id("string", "pdfDownloadProgress");
    public static final int pdfDownloading = ResourceLookup.id("string", "pdfDownloading");
    public static final int pdfOpenFailed = ResourceLookup.id("string", "pdfOpenFailed");
    public static final int photoSaveFailed = ResourceLookup.id("string", "photoSaveFailed");
    public static final int photoSaveSuccess = ResourceLookup.id("string", "photoSaveSuccess");
    public static final int primaryLabel = ResourceLookup.id("string", "primaryLabel");
    public static final int primaryLabelTest = ResourceLookup.id("string", "primaryLabelTest");
    public static final int retryLabel = ResourceLookup.id("string", "retryLabel");
    public static final int retryLabelTest = ResourceLookup.id("string", "retryLabelTest");
    public static final int saveFailedText = ResourceLookup.id("string", "saveFailedText");
    public static final int saveSuccessText = ResourceLookup.id("string", "saveSuccessText");
    public static final int secondaryLabel = ResourceLookup.id("string", "secondaryLabel");
    public static final int shareFailed = ResourceLookup.id("string", "shareFailed");
    public static final int shareFailedText = ResourceLookup.id("string", "shareFailedText");
    public static final int shareNotInstalledText = ResourceLookup.id("string", "shareNotInstalledText");
    public static final int shareSuccess = ResourceLookup.id("string", "shareSuccess");
    public static final int shareSuccessText = ResourceLookup.id("string", "shareSuccessText");
    public static final int shareTitleFormat = ResourceLookup.id("string", "shareTitleFormat");
    public static final int shareUnavailable = ResourceLookup.id("string", "shareUnavailable");
    public static final int share_app_not_installed = ResourceLookup.id("string", "share_app_not_installed");
    public static final int share_failed = ResourceLookup.id("string", "share_failed");
    public static final int share_image_load_failed = ResourceLookup.id("string", "share_image_load_failed");
    public static final int share_save_failed = ResourceLookup.id("string", "share_save_failed");
    public static final int share_save_success = ResourceLookup.id("string", "share_save_success");
    public static final int share_success = ResourceLookup.id("string", "share_success");
    public static final int stockAlreadyInGroup = ResourceLookup.id("string", "stockAlreadyInGroup");
    public static final int tipText = ResourceLookup.id("string", "tipText");
    public static final int tipTextTest = ResourceLookup.id("string", "tipTextTest");
    public static final int tipsAuthorizeAction = ResourceLookup.id("string", "tipsAuthorizeAction");
    public static final int tipsAuthorizeMessage = ResourceLookup.id("string", "tipsAuthorizeMessage");
    public static final int tipsBindAction = ResourceLookup.id("string", "tipsBindAction");
    public static final int tipsBindMessage = ResourceLookup.id("string", "tipsBindMessage");
    public static final int tipsLoginAction = ResourceLookup.id("string", "tipsLoginAction");
    public static final int tipsLoginMessage = ResourceLookup.id("string", "tipsLoginMessage");
    public static final int tipsQualifyAction = ResourceLookup.id("string", "tipsQualifyAction");
    public static final int tipsQualifyExpiredMessage = ResourceLookup.id("string", "tipsQualifyExpiredMessage");
    public static final int tipsQualifyMessage = ResourceLookup.id("string", "tipsQualifyMessage");
    public static final int tipsRestrictedAction = ResourceLookup.id("string", "tipsRestrictedAction");
    public static final int tipsRestrictedMessage = ResourceLookup.id("string", "tipsRestrictedMessage");
    public static final int tipsServiceBindMessage = ResourceLookup.id("string", "tipsServiceBindMessage");
    public static final int tipsSubscribeAction = ResourceLookup.id("string", "tipsSubscribeAction");
    public static final int tipsSubscribeMessage = ResourceLookup.id("string", "tipsSubscribeMessage");

    private StringIds() {
    }
}
