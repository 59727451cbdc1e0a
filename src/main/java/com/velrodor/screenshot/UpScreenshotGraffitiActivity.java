/*
 * Lets the user doodle over an image file and hands the result back to the activity that started
 * it. onCreate loads the "imagePath" extra into UPictureEditView in doodle mode. The color group
 * sets the pen color, revoke undoes, and confirm asks the view to save, with the result arriving
 * in onGraffitiSaved. The edited bitmap is written to a file whose path goes back under
 * "imagePath" with RESULT_OK, while cancel and onCancel finish without setting a result.
 */
package com.velrodor.screenshot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velrodor.advisor.R;
import com.velrodor.common.util.ImageFileUtil;
import com.velrodor.common.widget.graffiti.OnGraffitiSaveListener;
import com.velrodor.common.widget.graffiti.UPEditMode;
import com.velrodor.common.widget.graffiti.UPGraffitiColorGroup;
import com.velrodor.common.widget.graffiti.UPictureEditView;

/**
 * 图片涂鸦Activity。
 *
 */
public class UpScreenshotGraffitiActivity extends FragmentActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, OnGraffitiSaveListener, UPictureEditView.OnPathListener {

    private UPictureEditView graffitiView;
    private LinearLayout bottomBar;
    private TextView cancelView;
    private UPGraffitiColorGroup colorGroup;
    private Bitmap sourceBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_screenshot_graffiti_layout);
        sourceBitmap = ImageFileUtil.loadBitmap(getIntent().getStringExtra("imagePath"));
        cancelView = findViewById(R.id.screen_shot_cancel);
        bottomBar = findViewById(R.id.screen_shot_bottom);
        cancelView.setOnClickListener(this);
        findViewById(R.id.screen_shot_revoke).setOnClickListener(this);
        findViewById(R.id.screen_shot_confirm).setOnClickListener(this);

        colorGroup = findViewById(R.id.screen_shot_cg_colors);
        colorGroup.setOnCheckedChangeListener(this);
        graffitiView = findViewById(R.id.up_screenshot_graffiti_image);

        // If the file cannot be decoded, the view gets no image and its mode is left unchanged.
        if (sourceBitmap != null) {
            graffitiView.setImageBitmap(sourceBitmap);
            graffitiView.setMode(UPEditMode.DOODLE);
        }

        graffitiView.setOnPathListener(this);
    }

    @Override
    public void showControls() {
        cancelView.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideControls() {
        // GONE also frees their layout space, unlike INVISIBLE.
        cancelView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.screen_shot_cancel) {
            finish();
        } else if (id == R.id.screen_shot_revoke) {
            graffitiView.undo();
        } else if (id == R.id.screen_shot_confirm) {
            // Passes this activity as the listener; the outcome comes back through onGraffitiSaved
            // or onCancel.
            graffitiView.save(this);
        }
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The color is read from the group itself, not from checkedId.
        graffitiView.setPenColor(colorGroup.getCheckColor());
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onGraffitiSaved(Bitmap bitmap) {
        String imagePath = ImageFileUtil.saveToFile(this, bitmap);

        Intent intent = new Intent();
        // The key must match what UPScreenshotShareActivity reads in onActivityResult.
        intent.putExtra("imagePath", imagePath);
        setResult(RESULT_OK, intent);
        finish();
    }
}
