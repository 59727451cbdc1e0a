package com.github.barteksc.pdfviewer.listener;

/** Stand-in for AndroidPdfViewer's error listener (see PDFView). */
public interface OnErrorListener {
    void onError(Throwable t);
}
