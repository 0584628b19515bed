/*
 * Abstract vertical container that turns a UBB markup string into one FUbbParagraphView per parsed
 * paragraph. parseUbb chains UbbParser, UbbTagBalancer and ContentParser, records the latex of
 * each RelativeImage, then rebuilds the child views; setUbb alone does not reparse. One shared
 * delegate links the children to the subclass's text rendering, image loading and click handling.
 * It also tracks how many lines each paragraph used, so maxLines is consumed by paragraphs in
 * index order. Style setters only affect views built by a later parseUbb, except maxLines, which
 * is read at measure time.
 */
package com.vallenix.android.common.ubb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vallenix.android.common.data.UbbView.HighlightAreas;
import com.vallenix.android.common.ui.container.FbLinearLayout;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.R;
import unnamed.BlockNode;
import unnamed.ColorPalette;
import unnamed.ColorResolver;
import unnamed.CollectionUtil;
import unnamed.ContentParser;
import unnamed.UbbDocument;
import unnamed.IoUtils;
import unnamed.AppLogger;
import unnamed.Margins;
import unnamed.Paragraph;
import unnamed.RelativeImage;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.UbbParser;
import unnamed.UbbTagBalancer;
import unnamed.ValueSpan;

public abstract class FUbbView extends FbLinearLayout {
    private String ubb;
    private int textColorId;
    private float textSize = UiUtils.spToPx(16);
    private float lineSpace = 0;
    /**
     * Integer.MAX_VALUE means no limit; onMeasure only hides empty paragraphs when this is lower.
     */
    private int maxLines = Integer.MAX_VALUE;
    private String ellipsis = "...";
    private float startPadding = ColorPalette.START_PADDING;
    private float endPadding = ColorPalette.END_PADDING;
    /**
     * Null until a non-empty ubb has been parsed, then replaced on every successful parse.
     */
    private List<String> latexList;
    private float lastLineIndentAfter = 0;

    /**
     * Shared by every child. lineIndents is keyed by paragraph index and is never cleared here, so
     * entries are simply overwritten when a paragraph at the same index remeasures.
     */
    private FUbbParagraphView.Delegate delegate = new FUbbParagraphView.Delegate() {
        private Map<Integer, Integer> lineIndents = new HashMap<>();
        @Override
        public void setLineIndent(int index, int indent) {
            lineIndents.put(index, indent);
        }

        @Override
        public int getRemainingWidth(int index) {
            // Example: with maxLines 5, if paragraphs 0 and 1 reported 2 and 1 lines, paragraph 2
            // gets a budget of 2.
            int result = maxLines;
            for (int i = 0; i < index; i++) {
                Integer indent = lineIndents.get(i);
                if (indent != null) {
                    result -= indent;
                }
            }
            return result;
        }

        @Override
        public String renderTextRange(String text, int rangeStart, int rangeEnd) {
            return FUbbView.this.renderTextRange(text, rangeStart, rangeEnd);
        }

        @Override
        public String renderText(String text, int start) {
            return FUbbView.this.renderText(text, start);
        }

        @Override
        public Bitmap renderImage(ValueSpan span) {
            // Passes the span's text and value to the subclass as loadImage's text and latex
            // arguments.
            return loadImage(span.getText(), span.getValue());
        }

        @Override
        public void onClick(BlockNode node) {
            FUbbView.this.onClick(node);
        }
    };

    public FUbbView(Context context) {
        super(context);
        initAttributes(null);
    }

    public FUbbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public FUbbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        setOrientation(VERTICAL);
        if (attrs != null) {
            // Attributes are read only when inflated from XML; a textColorId of 0 later means
            // black text.
            TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs,
                    R.styleable.UbbView, 0, 0);
            textColorId = ta.getResourceId(R.styleable.UbbView_UbbViewTextColorId, 0);
            textSize = ta.getDimension(R.styleable.UbbView_UbbViewTextSize,
                    getResources().getDimension(R.dimen.text_large));
            lineSpace = ta.getDimension(R.styleable.UbbView_UbbViewTextLineSpacing, 0);
            ta.recycle();
        }
        parseUbb(null);
    }

    protected abstract String renderText(String text, int start);
    protected abstract String renderTextRange(String text, int rangeStart, int rangeEnd);
    protected abstract Bitmap loadImage(String text, int latex);
    protected abstract void onClick(BlockNode node);

    public void parseUbb(HighlightAreas highlightAreas) {
        if (StringUtils2.isNotEmpty(ubb)) {
            StringReader reader = null;
            try {
                reader = new StringReader(ubb);
                UbbParser ubbParser = new UbbParser();
                UbbTagBalancer balancer = new UbbTagBalancer();
                ContentParser contentParser = new ContentParser();
                // The balancer sits between the raw parser and the content parser, so parse must
                // finish before the document is read.
                balancer.setDownstream(contentParser);
                ubbParser.setListener(balancer);
                ubbParser.parse(reader);
                UbbDocument document = contentParser.getDocument();
                collectLatex(document);
                buildParagraphs(document, highlightAreas);
            } catch (Exception ex) {
                AppLogger.error("ubb", "parse ubb failed", ex);
            } finally {
                if (reader != null) {
                    IoUtils.close(reader);
                }
            }
        }
    }

    private void collectLatex(UbbDocument document) {
        latexList = new ArrayList<>();
        for (Paragraph p : document.getParagraphs()) {
            for (BlockNode node : p.getNodes()) {
                // Only RelativeImage nodes contribute, in paragraph order then node order, so list
                // positions follow image order in the document.
                if (node instanceof RelativeImage) {
                    RelativeImage image = (RelativeImage)node;
                    latexList.add(image.getLatex());
                }
            }
        }
    }

    private void buildParagraphs(UbbDocument document, HighlightAreas highlightAreas) {
        // Every rebuild discards the old children and creates fresh views.
        removeAllViews();
        // One Margins instance is shared by all children, so changing it through one view's
        // getFormat affects every paragraph.
        Margins format = new Margins();
        format.setEllipsis(ellipsis);
        format.setBottom(lastLineIndentAfter);
        format.setLeft(startPadding);
        format.setTop(endPadding);
        for (int i = 0; i < document.getParagraphs().size(); i++) {
            FUbbParagraphView view = new FUbbParagraphView(getContext(), highlightAreas);
            view.setLineSpace(lineSpace);
            view.setTextSize(textSize);
            // The color resource is resolved again for each paragraph; 0 falls back to black.
            view.setTextColor(textColorId == 0 ? Color.BLACK :
                    ColorResolver.resolveColor(getContext(), textColorId));
            view.setFormat(format);
            view.setParagraph(document.getParagraphs().get(i));
            view.setIndex(i);
            view.setDelegate(delegate);
            LinearLayout.LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first paragraph gets no top margin; each later one is separated by lineSpace
            // pixels.
            if (i > 0) {
                p.setMargins(0, (int) lineSpace, 0, 0);
            }
            addView(view, p);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so their line lists reflect the current budget before the
        // check below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (maxLines < Integer.MAX_VALUE) {
            for (int i = 0; i < getChildCount(); i++) {
                FUbbParagraphView view = (FUbbParagraphView)getChildAt(i);
                // When a line limit applies, paragraphs that laid out no lines are hidden so they
                // take no space; nothing here makes them visible again, but a reparse creates new
                // views.
                if (CollectionUtil.isEmpty(view.getParagraph().getLines())) {
                    view.setVisibility(GONE);
                }
            }
        }
    }

    public void setTextColorId(int textColorId) {
        this.textColorId = textColorId;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getLineSpace() {
        return lineSpace;
    }

    public void setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setEllipsis(String ellipsis) {
        this.ellipsis = ellipsis;
    }

    public void setLastLineIndentAfter(float lastLineIndentAfter) {
        this.lastLineIndentAfter = lastLineIndentAfter;
    }

    public String getUbb() {
        return ubb;
    }

    public void setUbb(String ubb) {
        // Only stores the markup; call parseUbb afterwards to rebuild the children.
        this.ubb = ubb;
    }

    public List<String> getLatexList() {
        return latexList;
    }
}
