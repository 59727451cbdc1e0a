/*
 * Maps the layout names that code uses to generated layout ids. Several constants are named
 * differently from the resource they point to.
 */
package com.velrodor.common;

/**
 * Layout resources by name: each field is the generated R.layout field of the same name.
 */
public final class LayoutIds {
    /**
     * The group_ layouts (added tip, modify, remove, select dialog, footer and item) are exposed
     * without their prefix, as addedTipDialog, modifyGroupDialog and so on.
     */
    public static final int addedTipDialog = R.layout.group_added_tip_dialog;
    public static final int audioFileLayout = R.layout.audioFileLayout;
    public static final int dragItem = R.layout.drag_item;
    public static final int fileReader = R.layout.fileReader;
    /**
     * fixedColumnView and fixedHColumnView are two distinct layouts, up_fixed_column_view and
     * up_fixed_h_column_view.
     */
    public static final int fixedColumnView = R.layout.up_fixed_column_view;
    public static final int fixedHColumnView = R.layout.up_fixed_h_column_view;
    public static final int modifyGroupDialog = R.layout.group_modify_dialog;
    public static final int pdfViewerActivity = R.layout.pdfViewerActivity;
    public static final int periodItemLayout = R.layout.periodItemLayout;
    public static final int photoViewActivity = R.layout.photoViewActivity;
    public static final int photoViewItem = R.layout.photoViewItem;
    public static final int qrCodeDecodeDialog = R.layout.qrCodeDecodeDialog;
    public static final int removeFromGroupsDialog = R.layout.group_remove_dialog;
    public static final int selectGroupDialog = R.layout.group_select_dialog;
    public static final int selectGroupFooter = R.layout.group_select_footer;
    public static final int selectItem = R.layout.group_select_item;
    public static final int shareDialog = R.layout.shareDialog;
    public static final int shareLongImage = R.layout.shareLongImage;
    /**
     * The up_ prefix is dropped here too, for both spinner layouts.
     */
    public static final int spinnerItem = R.layout.up_spinner_item;
    public static final int spinnerPopup = R.layout.up_spinner_popup;
    public static final int tipsView = R.layout.tipsView;
    public static final int unlockThemeDialogLayout = R.layout.unlockThemeDialogLayout;
    /**
     * This is the one up_ layout whose constant keeps the resource's own name.
     */
    public static final int up_image_share_activity = R.layout.up_image_share_activity;

    /**
     * A constants holder only, so it is never instantiated.
     */
    private LayoutIds() {
    }
}
