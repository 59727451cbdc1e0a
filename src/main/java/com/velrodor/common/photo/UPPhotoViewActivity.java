/*
 * Full-screen image gallery. onCreate reads a list of image urls, a start index and a download
 * flag from the intent, then feeds a ViewPager through PhotoPagerAdapter and binds a circle
 * indicator to it. Each page is a PhotoPageHolder that loads its url into a web image view. A tap
 * on a page closes the activity, and a long press on a url containing qrcode=true opens
 * QrCodeDialog. The download button loads the current page's image as a Bitmap through Glide and
 * passes it to ImageSaver, with a loading dialog shown meanwhile.
 */
package com.velrodor.common.photo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.base.ui.widget.UPWebImagePhotoView;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.LayoutIds;
import com.velrodor.common.RecyclePagerAdapter;
import com.velrodor.common.ResourceIds;
import com.velrodor.common.StringIds;
import com.velrodor.common.callback.ResultCallback;
import com.velrodor.common.util.ImageSaver;
import com.velrodor.common.util.PermissionUtil;

import java.util.List;

public class UPPhotoViewActivity extends BaseActivity implements View.OnClickListener {

    private List<String> imageUrls;

    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Defaults used when there is no intent: the first image, with the download button shown.
        int index = 0;
        boolean showDownload = true;
        Intent intent = getIntent();
        if (intent != null) {
            imageUrls = intent.getStringArrayListExtra("image_url_list");
            index = intent.getIntExtra("image_url_index", 0);
            showDownload = intent.getBooleanExtra("download", true);
        }
        // super.onCreate must still run before finish, as Activity requires, even though there are
        // no images to show.
        if (imageUrls == null || imageUrls.isEmpty()) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // From Android P on, the window extends into the display cutout along the short edges;
        // this is set before super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.photoViewActivity);

        pager = findViewById(ResourceIds.photoPager);
        UPCirclePageIndicator indicator = findViewById(ResourceIds.photoIndicator);
        ImageView downloadView = findViewById(ResourceIds.photoDownload);

        // Clamps the requested index into the list: with 3 urls, an index of 7 becomes 2 and -1
        // becomes 0.
        int startIndex = Math.max(0, Math.min(imageUrls.size() - 1, index));
        pager.setAdapter(new PhotoPagerAdapter());
        pager.setOffscreenPageLimit(1);
        pager.setCurrentItem(startIndex);

        indicator.setViewPager(pager);
        indicator.setCurrentItem(startIndex);

        downloadView.setOnClickListener(this);
        downloadView.setVisibility(showDownload ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ResourceIds.photoDownload) {
            String url = null;
            final int index = pager.getCurrentItem();
            // Checks the pager position against the list before reading it; an empty url is then
            // ignored.
            if (index >= 0 && index <= imageUrls.size() - 1) {
                url = imageUrls.get(index);
            }
            if (!TextUtils.isEmpty(url)) {
                downloadPhoto(url);
            }
        }
    }

    private void downloadPhoto(String url) {
        // Both storage permissions must already be granted; otherwise this requests them and
        // returns without downloading.
        final String[] requiredPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!PermissionUtil.hasPermissions(this, requiredPermissions)) {
            PermissionUtil.requestPermissions(this, requiredPermissions);
            return;
        }
        // The loading dialog opened here is dismissed on each path: a null bitmap, a load failure,
        // or when ImageSaver reports its result.
        showLoadingDialog();
        Glide.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (resource != null) {
                    savePhoto(resource);
                } else {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                dismissLoadingDialog();
                // The toast is shown only while the activity is resumed; the dialog is dismissed
                // either way.
                if (resumed) {
                    ToastUtil.make(UPPhotoViewActivity.this, StringIds.photoSaveFailed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private void savePhoto(Bitmap bitmap) {
        ImageSaver.saveBitmapAsync(this, bitmap, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                dismissLoadingDialog();
                if (!resumed) {
                    return;
                }
                // The result may be null; only true counts as success.
                if (result != null && result) {
                    ToastUtil.make(UPPhotoViewActivity.this, StringIds.photoSaveSuccess, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.make(UPPhotoViewActivity.this, StringIds.photoSaveFailed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Pages reuse holders through RecyclePagerAdapter: createHolder inflates a page view, and
     * bindPage points it at the url for that position.
     */
    private class PhotoPagerAdapter extends RecyclePagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public void bindPage(RecyclePagerAdapter.PageHolder pageHolder, int pos) {
            ((PhotoPageHolder) pageHolder).setImageUrl(imageUrls.get(pos));
        }

        @Override
        public RecyclePagerAdapter.PageHolder createHolder(ViewGroup parent, int viewType) {
            return new PhotoPageHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.photoViewItem, parent, false));
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so every page is treated as changed and rebuilt on
            // notifyDataSetChanged.
            return -2;
        }
    }

    /**
     * Holds one page's image view, its progress bar and the url it last bound; the long-press
     * check reads that url.
     */
    private class PhotoPageHolder extends RecyclePagerAdapter.PageHolder implements UPWebImagePhotoView.OnLoadFinishListener, View.OnClickListener, View.OnLongClickListener {

        private UPWebImagePhotoView photoView;
        private ProgressBar progressBar;
        private String url;

        public PhotoPageHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(ResourceIds.photoImage);
            progressBar = itemView.findViewById(ResourceIds.photoProgress);

            photoView.setOnLoadFinishListener(this);
            photoView.setOnClickListener(this);
            photoView.setOnLongClickListener(this);
        }

        @Override
        public void onReuse() {
            // Hides the spinner when the holder is reused; setImageUrl shows it again for the new
            // url.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadFinish(boolean success) {
            // Hides the spinner whether the load succeeded or not.
            progressBar.setVisibility(View.GONE);
        }

        public void setImageUrl(String imageUrl) {
            url = imageUrl;
            progressBar.setVisibility(View.VISIBLE);
            photoView.setImageWithURL(imageUrl);
        }

        @Override
        public void onClick(View v) {
            UPPhotoViewActivity.this.finish();
        }

        @Override
        public boolean onLongClick(View v) {
            if (!TextUtils.isEmpty(url)) {
                // Only urls containing the literal text qrcode=true open the decode dialog; the
                // long press is consumed in every case.
                if (url.contains("qrcode=true")) {
                    QrCodeDialog.newInstance(url).show(UPPhotoViewActivity.this.getSupportFragmentManager(), "UPQRCodeDecode");
                }
            }
            return true;
        }
    }
}
