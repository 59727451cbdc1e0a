package com.velrodor.base.ui.widget;

/**
 * {@link FocusPopupWindow} under the name some popups extend.
 */
public class UPBasePopupWindow extends FocusPopupWindow {
}
