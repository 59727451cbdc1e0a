package com.github.barteksc.pdfviewer.listener;

/** Stand-in for AndroidPdfViewer's load listener (see PDFView). */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
