// Stand-in for MuPDF's fitz Document (native PDF renderer, not served): opens a PDF file and counts
// its page objects; pages render blank.
package com.artifex.mupdf.fitz;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Document {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    private List<Rect> pages = new ArrayList<>();

    public static Document openDocument(String filename) {
        File file = new File(filename);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int n = 0;
            while (n < data.length) {
                int read = in.read(data, n, data.length - n);
                if (read < 0) {
                    break;
                }
                n += read;
            }
        } catch (IOException e) {
            throw new RuntimeException("cannot open document: " + filename, e);
        }
        String text = new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new RuntimeException("not a PDF document: " + filename);
        }
        Document document = new Document();
        Matcher box = MEDIA_BOX.matcher(text);
        // Every page gets the first MediaBox found in the file, or 612 by 792 when there is none,
        // whereas MuPDF reads each page's own box.
        Rect bounds = box.find()
                ? new Rect(Float.parseFloat(box.group(1)), Float.parseFloat(box.group(2)),
                        Float.parseFloat(box.group(3)), Float.parseFloat(box.group(4)))
                : new Rect(0, 0, 612, 792);
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            document.pages.add(bounds);
        }
        return document;
    }

    public int countPages() {
        return pages.size();
    }

    public Page loadPage(int number) {
        return number >= 0 && number < pages.size() ? new Page(pages.get(number)) : null;
    }

    public void destroy() {
        pages.clear();
    }
}
