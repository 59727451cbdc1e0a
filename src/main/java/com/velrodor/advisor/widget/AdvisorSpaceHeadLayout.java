/*
 * Shows the advisor's introduction in the advisor space header, read from a TgDetailInfo.
 */
package com.velrodor.advisor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.ViewIds;
import com.velrodor.common.request.group.TgDetailInfo;

/**
 * The advisor space's header: the advisor's introduction under the name row.
 */
public class AdvisorSpaceHeadLayout extends LinearLayout {

    public AdvisorSpaceHeadLayout(Context context) {
        this(context, null);
    }

    public AdvisorSpaceHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are stacked vertically.
        setOrientation(VERTICAL);
    }

    /** null clears the introduction. */
    public void setData(TgDetailInfo info) {
        // The intro view is looked up on each call, so it must already be a child by then.
        TextView introView = findViewById(ViewIds.spaceIntro);
        String intro = null;
        if (info != null && info.tgInfo != null) {
            // An empty or null intro falls back to description, e.g. intro "" and description "A"
            // shows "A".
            intro = !TextUtils.isEmpty(info.tgInfo.intro) ? info.tgInfo.intro : info.tgInfo.description;
        }
        // null text leaves the view empty.
        introView.setText(intro);
    }
}
