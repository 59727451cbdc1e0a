/*
 * Shows a PDF whose address comes from the url query parameter of the launching intent, cached
 * under the external cache directory. onCreate reads the url, binds the views and calls
 * loadDocument. loadDocument opens the cached file directly, or starts a FileDownloader with this
 * activity as its callback. Download callbacks update the status text and, on success, hand off to
 * showPdf. The url, file and downloader fields are shared by these steps, and onDestroy cancels an
 * unfinished download and removes its partial file.
 */
package com.velrodor.common.pdf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.LayoutIds;
import com.velrodor.common.ResourceIds;
import com.velrodor.common.StringIds;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.taf.download.FileDownloader;

import java.io.File;

public class UPPDFViewerActivity extends BaseActivity implements View.OnClickListener, FileDownloader.Callback {

    private String url;

    private TextView pageView;
    private TextView titleView;
    private TextView statusText;
    private View loadingView;

    private PDFView pdfView;

    private FileDownloader downloader;
    private File file;

    /**
     * Sets file first, because startDownload, showPdf and onDestroy all read it.
     */
    private void loadDocument() {
        file = getCacheFile();
        if (file.exists()) {
            showPdf();
        } else {
            startDownload();
        }
    }

    /**
     * The downloader is kept in a field so onDestroy can cancel it; the status text and spinner
     * shown here are updated or hidden by the download callbacks.
     */
    private void startDownload() {
        downloader = new FileDownloader(url, file, this);
        downloader.start();

        statusText.setVisibility(View.VISIBLE);
        statusText.setText(StringIds.pdfDownloading);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The folder is created only when missing. The name is the encoded url plus .pdf, and
     * loadDocument treats any existing file under that name as already downloaded.
     */
    private File getCacheFile() {
        File dir = new File(getExternalCacheDir(), "pdf");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, NumberFormatter.encode(url) + ".pdf");
    }

    private void showPdf() {
        pdfView.fromFile(file).enableSwipe(true).swipeHorizontal(false).enableDoubletap(true).enableAnnotationRendering(true).enableAntialiasing(true).spacing(4).onLoad(new OnLoadCompleteListener() {
            @Override
            public void loadComplete(int page) {
                titleView.setText(pdfView.getDocumentMeta().getTitle());
            }
        }).onPageChange(new OnPageChangeListener() {
            @Override
            public void onPageChanged(int page, int pageCount) {
                pageView.setVisibility(View.VISIBLE);
                // page is zero-based, so the first of 10 pages shows as 1/10.
                pageView.setText((page + 1) + "/" + pageCount);
            }
        }).onError(new OnErrorListener() {
            @Override
            public void onError(Throwable error) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(StringIds.pdfOpenFailed);
                // Deleting the unreadable file makes the next open download it again instead of
                // reusing the cached copy.
                file.delete();
            }
        }).load();
    }

    @Override
    public void onDownloadError(FileDownloader b, Exception e) {
        statusText.setText(StringIds.pdfDownloadFailed);
        // Hides the spinner but leaves the failure text visible; no retry is started.
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDownloadProgress(FileDownloader b, int progress) {
        statusText.setText(getString(StringIds.pdfDownloadProgress, progress));
    }

    @Override
    public void onDownloadSuccess(FileDownloader b) {
        statusText.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        showPdf();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.pdfBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri data = (intent != null ? intent.getData() : null);
        String url = (data != null ? data.getQueryParameter("url") : null);
        // A missing intent, data uri or url parameter ends the activity before any layout is set.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        this.url = url;

        setContentView(LayoutIds.pdfViewerActivity);
        View backView = findViewById(ResourceIds.pdfBack);
        backView.setOnClickListener(this);

        titleView = findViewById(ResourceIds.pdfTitle);
        pageView = findViewById(ResourceIds.pdfPage);
        loadingView = findViewById(ResourceIds.pdfLoading);
        statusText = findViewById(ResourceIds.pdfStatus);
        pdfView = findViewById(ResourceIds.pdfView);

        loadDocument();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an unfinished download is cancelled, and its partial file deleted, so loadDocument
        // will not treat it as complete next time.
        if (downloader != null && downloader.getState() != FileDownloader.STATE_FINISHED) {
            downloader.cancel();
            file.delete();
        }
    }
}
