package com.github.barteksc.pdfviewer.listener;

/** Stand-in for AndroidPdfViewer's page listener (see PDFView). */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
