package com.velrodor.base.ui.widget;

/**
 * {@link FocusPopupWindow} under the name some popups extend.
 */
public class UPPopupWindow extends FocusPopupWindow {
}
