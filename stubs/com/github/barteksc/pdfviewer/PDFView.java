/*
 * Reads and parses the whole file on the calling thread inside load(), so the load or error
 * listener has already run when load() returns, whereas the library decodes the document in a
 * background task and reports to its listeners later.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.shockwave.pdfium.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

/**
 * Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer, not on Maven
 * Central; it renders through native Pdfium, which does not run here, nor does the platform's
 * PdfRenderer under Robolectric). A plain view: {@code fromFile(file)...load()} reads the document
 * (its pages in the page tree's order, each page's text shown by Tj/TJ in its content streams,
 * Flate-compressed or not, and the /Title of the information dictionary), reports the page count to
 * the load listener and the shown page to the page listener, draws that page's text on a white
 * page, and turns pages with a swipe. A file that is not a PDF, or has no pages, goes to the error
 * listener. Fonts, images and graphics are not drawn.
 */
public class PDFView extends View {

    private final List<List<String>> pages = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PdfDocument.Meta meta = new PdfDocument.Meta("", "");
    private int currentPage;
    private boolean swipeEnabled = true;
    private boolean swipeHorizontal;
    private int spacing;
    private OnPageChangeListener pageChangeListener;
    private float downX;
    private float downY;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pages.size();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public PdfDocument.Meta getDocumentMeta() {
        return meta;
    }

    /** The text shown on a page, a line per text-showing operator. */
    public List<String> getPageText(int page) {
        return page >= 0 && page < pages.size() ? pages.get(page) : new ArrayList<String>();
    }

    public void jumpTo(int page) {
        if (page < 0 || page >= pages.size()) {
            return;
        }
        currentPage = page;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(currentPage, pages.size());
        }
    }

    public void recycle() {
        pages.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pages.isEmpty()) {
            return;
        }
        Paint pagePaint = new Paint();
        pagePaint.setColor(Color.WHITE);
        canvas.drawRect(spacing, spacing, getWidth() - spacing, getHeight() - spacing, pagePaint);
        float lineHeight = textPaint.getTextSize() * 1.5f;
        float y = spacing + lineHeight;
        for (String line : pages.get(currentPage)) {
            canvas.drawText(line, spacing + lineHeight, y, textPaint);
            y += lineHeight;
        }
    }

    /**
     * A gesture turns at most one page: a move of more than 48 dp along the configured axis
     * between down and up shows the next page when it goes toward smaller coordinates, else the
     * previous one. For example, at density 2 a 100 px upward swipe moves from page 0 to page 1.
     * The library instead scrolls and flings through pages continuously.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || pages.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float delta = swipeHorizontal ? event.getX() - downX : event.getY() - downY;
                if (Math.abs(delta) > getResources().getDisplayMetrics().density * 48) {
                    jumpTo(currentPage + (delta < 0 ? 1 : -1));
                }
                return true;
        }
        return true;
    }

    private void open(File file, OnLoadCompleteListener loadListener, OnErrorListener errorListener) {
        recycle();
        try {
            byte[] bytes;
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                bytes = new byte[(int) in.length()];
                in.readFully(bytes);
            }
            String text = new String(bytes, StandardCharsets.ISO_8859_1);
            if (!text.startsWith("%PDF-")) {
                throw new IOException("not a PDF file");
            }
            readPages(bytes, text);
            if (pages.isEmpty()) {
                throw new IOException("no pages");
            }
            meta = new PdfDocument.Meta(readInfo(text, "Title"), readInfo(text, "Author"));
        } catch (Throwable e) {
            recycle();
            if (errorListener != null) {
                errorListener.onError(e);
            }
            return;
        }
        currentPage = 0;
        invalidate();
        if (loadListener != null) {
            loadListener.loadComplete(pages.size());
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(currentPage, pages.size());
        }
    }

    private void readPages(byte[] bytes, String text) throws IOException {
        Matcher page = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
        while (page.find()) {
            int dictStart = text.lastIndexOf("obj", page.start());
            int dictEnd = text.indexOf("endobj", page.end());
            String dict = text.substring(Math.max(0, dictStart), dictEnd < 0 ? text.length() : dictEnd);
            List<String> lines = new ArrayList<>();
            Matcher contents = Pattern.compile("/Contents\\s*(\\[[^\\]]*\\]|\\d+\\s+\\d+\\s+R)").matcher(dict);
            if (contents.find()) {
                Matcher ref = Pattern.compile("(\\d+)\\s+(\\d+)\\s+R").matcher(contents.group(1));
                while (ref.find()) {
                    lines.addAll(showText(stream(bytes, text, ref.group(1), ref.group(2))));
                }
            }
            pages.add(lines);
        }
    }

    /** The decoded stream of object {@code number generation}. */
    private static String stream(byte[] bytes, String text, String number, String generation) throws IOException {
        Matcher obj = Pattern.compile("(?<![0-9])" + number + "\\s+" + generation + "\\s+obj").matcher(text);
        if (!obj.find()) {
            return "";
        }
        int streamKey = text.indexOf("stream", obj.end());
        int end = text.indexOf("endobj", obj.end());
        if (streamKey < 0 || (end >= 0 && streamKey > end)) {
            return "";
        }
        String dict = text.substring(obj.end(), streamKey);
        int dataStart = streamKey + "stream".length();
        if (text.charAt(dataStart) == '\r') {
            dataStart++;
        }
        if (text.charAt(dataStart) == '\n') {
            dataStart++;
        }
        int dataEnd = text.indexOf("endstream", dataStart);
        Matcher length = Pattern.compile("/Length\\s+(\\d+)(?!\\s+\\d+\\s+R)").matcher(dict);
        if (length.find()) {
            dataEnd = Math.min(dataEnd, dataStart + Integer.parseInt(length.group(1)));
        }
        byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
        System.arraycopy(bytes, dataStart, data, 0, data.length);
        if (dict.contains("/FlateDecode")) {
            data = inflate(data);
        }
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    private static byte[] inflate(byte[] data) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, count);
            }
        } catch (java.util.zip.DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    /** The strings of the text-showing operators (Tj, ', ", TJ) of a content stream, one per operator. */
    private static List<String> showText(String content) {
        List<String> lines = new ArrayList<>();
        Matcher op = Pattern.compile("(\\((?:\\\\.|[^\\\\)])*\\)|\\[(?:\\((?:\\\\.|[^\\\\)])*\\)|[^\\]])*\\])\\s*(Tj|TJ|'|\")").matcher(content);
        while (op.find()) {
            StringBuilder line = new StringBuilder();
            Matcher str = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)").matcher(op.group(1));
            while (str.find()) {
                line.append(unescape(str.group(1)));
            }
            lines.add(line.toString());
        }
        return lines;
    }

    private static String unescape(String literal) {
        return literal.replaceAll("\\\\(.)", "$1");
    }

    /** A literal-string entry of the document information dictionary, e.g. {@code /Title (Report)}. */
    private static String readInfo(String text, String key) {
        Matcher matcher = Pattern.compile("/" + key + "\\s*\\(((?:\\\\.|[^\\\\)])*)\\)").matcher(text);
        return matcher.find() ? unescape(matcher.group(1)) : "";
    }

    public class Configurator {
        private final File file;
        private OnLoadCompleteListener loadListener;
        private OnErrorListener errorListener;
        private OnPageChangeListener pageListener;
        private boolean swipe = true;
        private boolean horizontal;
        private int space;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            this.horizontal = horizontal;
            return this;
        }

        /**
         * Ignored here, so a double tap never zooms, unlike the library, where enabling this makes
         * a double tap zoom.
         */
        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        /**
         * Ignored here. The library draws annotations when this is enabled, while this stub never
         * draws them.
         */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        /**
         * Ignored here. The text paint is always antialiased.
         */
        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        /**
         * Here the spacing becomes a margin around the one page shown, while the library puts it
         * between consecutive pages.
         */
        public Configurator spacing(int spacing) {
            space = spacing;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            loadListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            errorListener = listener;
            return this;
        }

        public void load() {
            swipeEnabled = swipe;
            swipeHorizontal = horizontal;
            spacing = (int) (space * getResources().getDisplayMetrics().density);
            pageChangeListener = pageListener;
            open(file, loadListener, errorListener);
        }
    }
}
