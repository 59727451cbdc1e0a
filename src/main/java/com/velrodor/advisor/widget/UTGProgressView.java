/*
 * Compound view that shows a progress bar and a label inflated from a layout. setProgress updates
 * both from one value. setText replaces the label with free text until the next setProgress call.
 */
package com.velrodor.advisor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrodor.advisor.R;

public class UTGProgressView extends LinearLayout {
    private ProgressBar progressBar;
    private TextView progressText;

    public UTGProgressView(Context context) {
        this(context, null);
    }

    public UTGProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UTGProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated children become children of this layout and
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.utg_progress_view, this, true);
        progressBar = findViewById(R.id.utg_progress_bar);
        progressText = findViewById(R.id.utg_progress_text);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // The label comes from a format string resource with the progress value as its argument,
        // so its wording lives in resources.
        progressText.setText(getContext().getString(R.string.up_common_upgrade_download_progress, progress));
    }

    public void setText(String text) {
        progressText.setText(text);
    }
}
