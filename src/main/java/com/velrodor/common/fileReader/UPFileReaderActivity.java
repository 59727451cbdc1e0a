/*
 * Shows a remote document inside the activity with the TBS file reader. onCreate reads file_name
 * and file_url, then either initializes the reader engine asynchronously or goes straight to
 * openFile. openFile opens a cached copy or downloads one into the external cache, and openReader
 * passes the local path to TbsFileInterfaceImpl with readerContainer as host. The reader, error
 * and loading views are switched so that one of them is visible.
 */
package com.velrodor.common.fileReader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.LayoutIds;
import com.velrodor.common.ResourceIds;
import com.velrodor.common.StringIds;
import com.velrodor.common.util.AppLog;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.taf.download.FileDownloader;

import java.io.File;

/**
 * 文件阅读页
 */
public class UPFileReaderActivity extends BaseActivity implements View.OnClickListener {
    /** 文件名称 */
    private String fileName;
    /** 文件url */
    private String fileUrl;

    private FrameLayout readerContainer;
    private TextView errorView;
    private View loadingView;
    private TextView progressText;

    /** 文件扩展名 */
    private String fileExt;
    /**
     * Kept so that onDestroy and the download error path can delete an incomplete file.
     */
    private File localFile;

    /**
     * Non-null only while a download runs, since both final download callbacks clear it.
     */
    private FileDownloader downloadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // The query of the intent's data URI takes precedence, then extras with the same keys.
            // Both values are required, otherwise the activity finishes before any layout is set.
            Uri data = intent.getData();
            if (data != null) {
                fileName = data.getQueryParameter("file_name");
                fileUrl = data.getQueryParameter("file_url");
            } else {
                fileName = intent.getStringExtra("file_name");
                fileUrl = intent.getStringExtra("file_url");
            }
        }
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileUrl)) {
            finish();
            return;
        }

        setContentView(LayoutIds.fileReader);
        findViewById(ResourceIds.fileReaderBack).setOnClickListener(this);
        ((TextView) findViewById(ResourceIds.fileReaderTitle)).setText(TextUtils.isEmpty(fileName) ? "--" : fileName);

        readerContainer = findViewById(ResourceIds.fileReaderContainer);
        errorView = findViewById(ResourceIds.fileReaderError);
        loadingView = findViewById(ResourceIds.fileReaderLoading);
        progressText = loadingView.findViewById(ResourceIds.fileReaderProgress);

        // The loading view stays up until the init callback opens the file or shows an error.
        if (!TbsFileInterfaceImpl.isEngineLoaded()) {
            showLoading();
            initTbsEngine();
        } else {
            openFile();
        }
    }

    @Override
    protected void onDestroy() {
        if (downloadTask != null) {
            downloadTask.cancel();
            // 取消未完成的下载，并删除残留文件
            if (localFile != null) {
                localFile.delete();
            }
        }
        // readerContainer is null when onCreate finished early, before the layout was set.
        if (readerContainer != null) {
            readerContainer.removeAllViews();
        }
        TbsFileInterfaceImpl.getInstance().closeFileReader();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.fileReaderBack) {
            finish();
        }
    }

    private void initTbsEngine() {
        /* 初始化TBS文件引擎 */
        TbsFileInterfaceImpl.setLicenseKey("YOUR_TBS_LICENSE_KEY");
        TbsFileInterfaceImpl.initEngineAsync(this, new ITbsReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object args, Object result) {
                // destroyed comes from BaseActivity; the async init may answer after the activity
                // is gone, and then nothing happens.
                if (destroyed) {
                    return;
                }
                // Only action type 7002 is handled. args is read as an Integer: 0 continues to
                // openFile, and any other value is shown with its code.
                if (actionType.intValue() == 7002) {
                    int ret = (Integer) args;
                    if (ret == 0) {
                        openFile();
                    } else {
                        AppLog.log("[UPFileReaderActivity] fileUrl=" + fileUrl + ",ret=" + ret);
                        showError();
                        errorView.setText("TBS初始化失败，请联系客服，错误码:" + ret);
                    }
                }
            }
        });
    }

    private void openFile() {
        // Example: a url ending in /report.pdf gives "pdf". An empty or unsupported extension
        // shows the error text and nothing is downloaded.
        fileExt = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
        if (!TextUtils.isEmpty(fileExt) && TbsFileInterfaceImpl.canOpenFileExt(fileExt)) {
            // Any file already at that path is treated as downloaded and opened without a request.
            localFile = getCacheFile(fileUrl, fileExt);
            if (localFile.exists()) {
                showReader();
                openReader();
            } else {
                showLoading();
                progressText.setText("下载中");
                startDownload(fileUrl, localFile);
            }
        } else {
            showError();
            errorView.setText("不支持该类型文件");
        }
    }

    private File getCacheFile(String url, String fileExt) {
        // Files are grouped in one subfolder per extension and named NumberFormatter.hash(url)
        // plus the extension, e.g. <external cache>/pdf/<hash>.pdf. openFile depends on finding
        // that path again to skip a download.
        File dir = new File(getExternalCacheDir(), fileExt);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = NumberFormatter.hash(url) + "." + fileExt;
        return new File(dir, fileName);
    }

    private void startDownload(String url, File file) {
        downloadTask = new FileDownloader(url, file, new FileDownloader.Callback() {
            @Override
            public void onDownloadError(FileDownloader task, Exception e) {
                // Clearing the task here means onDestroy does not cancel a task that is already
                // over.
                downloadTask = null;
                // 删除残留文件，下次打开时重新下载
                localFile.delete();
                showError();
                errorView.setText("文件下载失败");
            }

            @Override
            public void onDownloadProgress(FileDownloader task, int progress) {
                // progress is the only argument to the StringIds.downloadProgress format string.
                progressText.setText(getString(StringIds.downloadProgress, progress));
            }

            @Override
            public void onDownloadSuccess(FileDownloader task) {
                // Clearing the task before opening keeps onDestroy from deleting the completed
                // file.
                downloadTask = null;
                showReader();
                openReader();
            }
        });
        downloadTask.start();
    }

    /**
     * showReader, showError and showLoading each make one of the three views visible and hide the
     * other two.
     */
    private void showReader() {
        readerContainer.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showError() {
        readerContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        readerContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void openReader() {
        Bundle bundle = new Bundle();
        // filePath, fileExt and tempPath are the bundle keys for openFileReader; tempPath is a
        // temp folder under the external cache.
        bundle.putString("filePath", localFile.getAbsolutePath());
        // 扩展名，不含“.”
        bundle.putString("fileExt", fileExt);
        bundle.putString("tempPath", new File(getExternalCacheDir(), "temp").getAbsolutePath());
        TbsFileInterfaceImpl.getInstance().openFileReader(this, bundle, new ITbsReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o2) {
                // Only action 7000 with a Bundle whose typeId is 1 is handled, and it closes the
                // reader. Other callbacks are ignored.
                if (7000 == integer.intValue()) {
                    if (o instanceof Bundle) {
                        int operationType = ((Bundle) o).getInt("typeId");
                        if (1 == operationType) {
                            TbsFileInterfaceImpl.getInstance().closeFileReader();
                        }
                    }
                }
            }
        }, readerContainer);
    }
}
