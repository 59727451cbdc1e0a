/*
 * Shows the image URLs from the launching intent as full-screen pages, each loaded into a web
 * image view with a spinner until it loads; tapping a photo closes the screen. The download button
 * saves the image on the current page. If WRITE_EXTERNAL_STORAGE is not granted, the URL is
 * parked, the permission is requested, and the grant result resumes the save. Saving downloads the
 * bytes on a lazily created single-thread executor and writes them under the public Downloads
 * directory. It then adds the file to the media store and reports success or failure with a toast
 * on the UI thread.
 */
package com.velrodor.sdk.hybrid;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velrodor.sdk.hybrid.widget.SafeViewPager;
import com.velrodor.sdk.hybrid.widget.WebImagePhotoView;
import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.taf.http.HttpClient;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.HttpResponse;
import com.velrodor.taf.util.CompressUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 展示图片页面Activity
 */
public class UPHybridPhotoViewActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * 图片链接列表参数
     */
    public static final String EXTRA_IMAGE_URL_LIST = "image_url_list";
    /**
     * 当前显示图片索引
     */
    public static final String EXTRA_IMAGE_URL_INDEX = "image_url_index";

    /**
     * Matches only this activity's own permission request; other codes are passed to the
     * superclass.
     */
    private static final int PERMISSION_SAVE_IMAGE_REQUEST_CODE = 0;

    private SafeViewPager mViewPager;

    private List<String> mImageList;

    private ExecutorService mExecutorService;
    /**
     * Holds the URL chosen while the permission dialog is open; it is read back when the grant
     * arrives.
     */
    private String mPendingSaveImageUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // On Android 9 and later the window may extend into the display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Content is laid out as if the status and navigation bars were hidden, so photos can
            // fill the screen behind them; these flags do not hide the bars themselves.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.up_hybrid_sdk_photoview_layout);
        mViewPager = (SafeViewPager) findViewById(R.id.view_pager);
        UPCirclePageIndicator indicator = (UPCirclePageIndicator) findViewById(R.id.index_indicator);
        ImageView download = (ImageView) findViewById(R.id.up_hybrid_sdk_download);
        Intent intent = getIntent();
        if (intent != null) {
            // With no list, or an empty one, no adapter, indicator or download listener is set, so
            // the screen stays blank and the button does nothing.
            mImageList = intent.getStringArrayListExtra(EXTRA_IMAGE_URL_LIST);
            int index = intent.getIntExtra(EXTRA_IMAGE_URL_INDEX, 0);
            if (mImageList != null && !mImageList.isEmpty()) {
                // Clamps the requested index into range, e.g. with 3 images index 7 gives 2 and
                // index -1 gives 0.
                index = Math.max(0, Math.min(mImageList.size() - 1, index));
                mViewPager.setAdapter(new PhotoViewPagerAdapter());
                // Keeps the page on each side of the current one loaded.
                mViewPager.setOffscreenPageLimit(1);
                mViewPager.setCurrentItem(index);
                indicator.setViewPager(mViewPager);
                indicator.setCurrentItem(index);
                download.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_SAVE_IMAGE_REQUEST_CODE) {
            // A null or empty result array counts as refused.
            boolean allAllowed = grantResults != null && grantResults.length > 0;
            if (allAllowed) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allAllowed = false;
                        break;
                    }
                }
            }
            if (allAllowed) {
                saveImage(mPendingSaveImageUrl);
            } else {
                Toast.makeText(this, R.string.up_hybrid_sdk_save_image_permission, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_hybrid_sdk_download) {
            if (mImageList != null && !mImageList.isEmpty()) {
                // The saved image is the one on the page currently shown.
                String url = mImageList.get(mViewPager.getCurrentItem());
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    mPendingSaveImageUrl = url;
                    ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_SAVE_IMAGE_REQUEST_CODE);
                } else {
                    saveImage(url);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService = null;
        }
        super.onDestroy();
    }

    private void saveImage(final String imageUrl) {
        // The executor is created on the first save and then reused, so repeated taps queue
        // downloads one after another.
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                FileOutputStream fos = null;
                try {
                    // The blocking HTTP request runs on the executor thread, off the main thread.
                    HttpResponse response = HttpClient.defaultHttpClient().sendRequest(HttpRequest.get(imageUrl));
                    if (response.isSuccessful()) {
                        byte[] bytes = response.data();

                        // The target is the shared Downloads folder under external storage,
                        // created if absent.
                        final File appDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
                        if (!appDir.exists()) {
                            appDir.mkdirs();
                        }
                        final Uri uri = Uri.parse(imageUrl);
                        // The file name is the last segment of the URL path, e.g. .../img/cat.jpg
                        // gives cat.jpg; an existing file with that name is overwritten.
                        final File file = new File(appDir, "" + uri.getLastPathSegment());
                        // The resolved path must sit strictly inside the Downloads folder; a
                        // segment such as ".." resolves elsewhere, and the save is then reported
                        // as failed.
                        if (!file.getCanonicalPath().startsWith(appDir.getCanonicalPath() + File.separator)) {
                            throw new IOException("Invalid image file name: " + uri.getLastPathSegment());
                        }
                        fos = new FileOutputStream(file);
                        CompressUtils.copy(new ByteArrayInputStream(bytes), fos);

                        // The image is also inserted into the system image collection, titled with
                        // the file name.
                        MediaStore.Images.Media.insertImage(getContentResolver(),
                                file.getAbsolutePath(), uri.getLastPathSegment(), null);

                        // 最后通知图库更新
                        try {
                            // Scan broadcast errors are swallowed so they cannot turn a written
                            // file into a reported failure.
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri data = Uri.fromFile(file);
                            mediaScanIntent.setData(data);
                            sendBroadcast(mediaScanIntent);
                        } catch (Exception e) {

                        }

                    } else {
                        success = false;
                    }
                } catch (Exception e) {
                    // Any exception, including the path check or a write error, becomes a failed
                    // result instead of escaping the worker thread.
                    success = false;
                } finally {
                    CompressUtils.closeQuietly(fos);
                }

                // Reached on every path, after the stream has been closed in finally.
                saveImageResult(success);
            }
        });
    }

    private void saveImageResult(final boolean success) {
        // The toast must be shown on the UI thread, since this is called from the executor thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UPHybridPhotoViewActivity.this, success ? R.string.up_hybrid_sdk_save_image_success : R.string.up_hybrid_sdk_save_image_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class PhotoViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Counts the list; onCreate only sets this adapter when the list is non-empty.
            return mImageList != null ? mImageList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(UPHybridPhotoViewActivity.this).inflate(R.layout.up_hybrid_sdk_photoview_item_layout, container, false);
            if (mImageList != null && !mImageList.isEmpty()) {
                String url = mImageList.get(position);
                // Each page gets its own holder, which stays reachable only through the listeners
                // set on its views.
                PhotoPageHolder holder = new PhotoPageHolder();
                holder.bind(view, url);
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages that move beyond the offscreen limit are detached here.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key returned from instantiateItem.
            return view == object;
        }
    }

    private class PhotoPageHolder implements View.OnClickListener, WebImagePhotoView.OnLoadFinishListener {

        private WebImagePhotoView photoView;
        private ProgressBar progressBar;

        private void bind(View view, String url) {
            photoView = (WebImagePhotoView) view.findViewById(R.id.up_hybrid_sdk_photo_view);
            progressBar = (ProgressBar) view.findViewById(R.id.up_hybrid_sdk_load_view);
            photoView.setOnClickListener(this);
            photoView.setOnLoadFinishListener(this);
            progressBar.setVisibility(View.VISIBLE);
            photoView.setImageWithURL(url);
        }

        @Override
        public void onClick(View v) {
            // A tap on any photo closes the viewer.
            finish();
        }

        @Override
        public void onLoadFinish() {
            // Hides the spinner shown in bind once the image has loaded.
            progressBar.setVisibility(View.GONE);
        }
    }
}
