package com.velrodor.common;

import com.velrodor.resources.ResourceLookup;

/**
 * Layout resources by name: each field is the generated R.layout field of the same name, read when
 * this class loads; a name that no resource of the build carries reads 0.
 */
public final class LayoutIds {
    public static final int addedTipDialog = ResourceLookup.id("layout", "group_added_tip_dialog");
    public static final int audioFileLayout = ResourceLookup.id("layout", "audioFileLayout");
    public static final int dragItem = R.layout.drag_item;
    public static final int fileReader = ResourceLookup.id("layout", "fileReader");
    public static final int fixedColumnView = ResourceLookup.id("layout", "up_fixed_column_view");
    public static final int fixedHColumnView = ResourceLookup.id("layout", "up_fixed_h_column_view");
    public static final int modifyGroupDialog = ResourceLookup.id("layout", "group_modify_dialog");
    public static final int pdfViewerActivity = ResourceLookup.id("layout", "pdfViewerActivity");
    public static final int periodItemLayout = ResourceLookup.id("layout", "periodItemLayout");
    public static final int photoViewActivity = ResourceLookup.id("layout", "photoViewActivity");
    public static final int photoViewItem = ResourceLookup.id("layout", "photoViewItem");
    public static final int qrCodeDecodeDialog = ResourceLookup.id("layout", "qrCodeDecodeDialog");
    public static final int removeFromGroupsDialog = ResourceLookup.id("layout", "group_remove_dialog");
    public static final int selectGroupDialog = ResourceLookup.id("layout", "group_select_dialog");
    public static final int selectGroupFooter = ResourceLookup.id("layout", "group_select_footer");
    public static final int selectItem = ResourceLookup.id("layout", "group_select_item");
    public static final int shareDialog = ResourceLookup.id("layout", "shareDialog");
    public static final int shareLongImage = ResourceLookup.id("layout", "shareLongImage");
    public static final int spinnerItem = ResourceLookup.id("layout", "up_spinner_item");
    public static final int spinnerPopup = ResourceLookup.id("layout", "up_spinner_popup");
    public static final int tipsView = ResourceLookup.id("layout", "tipsView");
    public static final int unlockThemeDialogLayout = ResourceLookup.id("layout", "unlockThemeDialogLayout");
    public static final int up_image_share_activity = ResourceLookup.id("layout", "up_image_share_activity");

    private LayoutIds() {
    }
}
