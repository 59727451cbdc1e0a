/*
 * Gives the advisors' chat screens the file-type icons and the image placeholder under fixed
 * names. Each points to an advisor_-prefixed drawable. The private constructor prevents instances.
 */
package com.velrodor;

import com.velrodor.advisor.R;

/**
 * drawable resources of the advisors' chat, by the names its screens read.
 */
public final class Drawables {
    public static final int file_icon_audio = R.drawable.advisor_file_icon_audio;
    public static final int file_icon_excel = R.drawable.advisor_file_icon_excel;
    public static final int file_icon_pdf = R.drawable.advisor_file_icon_pdf;
    public static final int file_icon_ppt = R.drawable.advisor_file_icon_ppt;
    public static final int file_icon_txt = R.drawable.advisor_file_icon_txt;
    public static final int file_icon_unknown = R.drawable.advisor_file_icon_unknown;
    public static final int file_icon_word = R.drawable.advisor_file_icon_word;
    /**
     * The resource behind this name starts with up_advisor_, unlike the other entries.
     */
    public static final int image_placeholder = R.drawable.up_advisor_image_placeholder;

    private Drawables() {
    }
}
