package com.shockwave.pdfium;

/**
 * Stand-in for PdfiumAndroid's document (not on Maven Central; native): only its metadata, which
 * the PDFView stand-in reads from the file's document information dictionary.
 */
public class PdfDocument {

    public static class Meta {
        private final String title;
        private final String author;

        public Meta(String title, String author) {
            this.title = title;
            this.author = author;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }
    }
}
