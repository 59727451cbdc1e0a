/*
 * Exposes string resource ids under their generated names. Each value is read from R when the
 * class initialises and equals that R field, so any call that takes a string resource id accepts
 * it.
 */
package com.velrodor.common;

/**
 * String resources by name: each field is the generated R.string field of the same name.
 */
public final class StringIds {
    public static final int addFailed = R.string.addFailed;
    public static final int addSuccess = R.string.addSuccess;
    public static final int bannerSubtitle = R.string.bannerSubtitle;
    /**
     * Many base names come with a separate *Test resource, such as bannerTitle and
     * bannerTitleTest. Nothing here chooses between the two, so a caller that wants the test text
     * must use the Test constant itself.
     */
    public static final int bannerSubtitleTest = R.string.bannerSubtitleTest;
    public static final int bannerTitle = R.string.bannerTitle;
    public static final int bannerTitleTest = R.string.bannerTitleTest;
    public static final int buttonLabel = R.string.buttonLabel;
    public static final int buttonLabelTest = R.string.buttonLabelTest;
    public static final int cancelLabel = R.string.cancelLabel;
    public static final int cancelLabelTest = R.string.cancelLabelTest;
    public static final int confirmLabel = R.string.confirmLabel;
    public static final int confirmLabelTest = R.string.confirmLabelTest;
    public static final int dismissLabel = R.string.dismissLabel;
    public static final int dismissLabelTest = R.string.dismissLabelTest;
    /**
     * downloadProgress and pdfDownloadProgress are separate resources, so changing one does not
     * change the other.
     */
    public static final int downloadProgress = R.string.downloadProgress;
    public static final int emptyText = R.string.emptyText;
    public static final int emptyTextTest = R.string.emptyTextTest;
    public static final int errorText = R.string.errorText;
    public static final int errorTextTest = R.string.errorTextTest;
    /**
     * The fold_text_ strings share their prefix with ColorIds.fold_text_suffix and keep the
     * resources' snake_case names.
     */
    public static final int fold_text_click_collapse = R.string.fold_text_click_collapse;
    public static final int fold_text_click_detail = R.string.fold_text_click_detail;
    public static final int footerText = R.string.footerText;
    public static final int footerTextTest = R.string.footerTextTest;
    public static final int groupFull = R.string.groupFull;
    public static final int groupNameEmpty = R.string.groupNameEmpty;
    public static final int helpLabel = R.string.helpLabel;
    public static final int helpLabelTest = R.string.helpLabelTest;
    public static final int hintLabel = R.string.hintLabel;
    public static final int hintLabelTest = R.string.hintLabelTest;
    /**
     * loadFailedText has no Test counterpart, unlike loadingText just below it.
     */
    public static final int loadFailedText = R.string.loadFailedText;
    public static final int loadingText = R.string.loadingText;
    public static final int loadingTextTest = R.string.loadingTextTest;
    public static final int moreLabel = R.string.moreLabel;
    public static final int moreLabelTest = R.string.moreLabelTest;
    public static final int nameExists = R.string.nameExists;
    public static final int nameTooLong = R.string.nameTooLong;
    /**
     * networkError and networkUnavailable are two distinct resources.
     */
    public static final int networkError = R.string.networkError;
    public static final int networkUnavailable = R.string.networkUnavailable;
    public static final int neutralLabel = R.string.neutralLabel;
    public static final int neutralLabelTest = R.string.neutralLabelTest;
    public static final int noGroups = R.string.noGroups;
    public static final int noPermission = R.string.noPermission;
    public static final int pdfDownloadFailed = R.string.pdfDownloadFailed;
    public static final int pdfDownloadProgress = R.string.pdfDownloadProgress;
    public static final int pdfDownloading = R.string.pdfDownloading;
    public static final int pdfOpenFailed = R.string.pdfOpenFailed;
    public static final int photoSaveFailed = R.string.photoSaveFailed;
    public static final int photoSaveSuccess = R.string.photoSaveSuccess;
    /**
     * primaryLabel has a Test variant, but secondaryLabel does not.
     */
    public static final int primaryLabel = R.string.primaryLabel;
    public static final int primaryLabelTest = R.string.primaryLabelTest;
    public static final int retryLabel = R.string.retryLabel;
    public static final int retryLabelTest = R.string.retryLabelTest;
    public static final int saveFailedText = R.string.saveFailedText;
    public static final int saveSuccessText = R.string.saveSuccessText;
    public static final int secondaryLabel = R.string.secondaryLabel;
    /**
     * The share strings come in several spellings (shareFailed, shareFailedText, share_failed;
     * shareSuccess, shareSuccessText, share_success). Each one is its own resource, so editing one
     * leaves the others as they were.
     */
    public static final int shareFailed = R.string.shareFailed;
    public static final int shareFailedText = R.string.shareFailedText;
    public static final int shareNotInstalledText = R.string.shareNotInstalledText;
    public static final int shareSuccess = R.string.shareSuccess;
    public static final int shareSuccessText = R.string.shareSuccessText;
    public static final int shareTitleFormat = R.string.shareTitleFormat;
    public static final int shareUnavailable = R.string.shareUnavailable;
    /**
     * The snake_case share_ group also covers saving and image loading, which have no camelCase
     * counterparts here.
     */
    public static final int share_app_not_installed = R.string.share_app_not_installed;
    public static final int share_failed = R.string.share_failed;
    public static final int share_image_load_failed = R.string.share_image_load_failed;
    public static final int share_save_failed = R.string.share_save_failed;
    public static final int share_save_success = R.string.share_save_success;
    public static final int share_success = R.string.share_success;
    public static final int stockAlreadyInGroup = R.string.stockAlreadyInGroup;
    public static final int tipText = R.string.tipText;
    public static final int tipTextTest = R.string.tipTextTest;
    /**
     * The tips strings pair an action with a message. tipsQualify has one action and two messages
     * (plain and expired), and tipsServiceBindMessage has no action of its own, so actions and
     * messages do not match one to one.
     */
    public static final int tipsAuthorizeAction = R.string.tipsAuthorizeAction;
    public static final int tipsAuthorizeMessage = R.string.tipsAuthorizeMessage;
    public static final int tipsBindAction = R.string.tipsBindAction;
    public static final int tipsBindMessage = R.string.tipsBindMessage;
    public static final int tipsLoginAction = R.string.tipsLoginAction;
    public static final int tipsLoginMessage = R.string.tipsLoginMessage;
    public static final int tipsQualifyAction = R.string.tipsQualifyAction;
    public static final int tipsQualifyExpiredMessage = R.string.tipsQualifyExpiredMessage;
    public static final int tipsQualifyMessage = R.string.tipsQualifyMessage;
    public static final int tipsRestrictedAction = R.string.tipsRestrictedAction;
    public static final int tipsRestrictedMessage = R.string.tipsRestrictedMessage;
    public static final int tipsServiceBindMessage = R.string.tipsServiceBindMessage;
    public static final int tipsSubscribeAction = R.string.tipsSubscribeAction;
    public static final int tipsSubscribeMessage = R.string.tipsSubscribeMessage;

    /**
     * A constants holder only, so it is never instantiated.
     */
    private StringIds() {
    }
}
