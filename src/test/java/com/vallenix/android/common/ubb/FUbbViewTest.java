/*
 * Checks the UBB view's pipeline. setUbb stores markup, and parseUbb turns it into one
 * FUbbParagraphView child per [p], each holding a Paragraph of nodes: TextRun for styled text and
 * PixelImage for sized images. Measuring at a width then groups those nodes into lines of
 * BlockElements. setUp builds a 600 px wide view at text size 30 holding two paragraphs, the first
 * mixing plain, bold and image content, and lays it out; several tests read that view and others
 * parse their own markup. Further tests cover style nesting, unrecognised tags, a [tex] formula
 * whose picture is fetched from the test server through GlideLoader, and selection, where drawing
 * a paragraph with a UbbSelectorPair appends the covered text to a StringBuilder.
 */
package com.vallenix.android.common.ubb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallenix.android.AppTest;
import com.vallenix.android.common.ubb.view.FUbbParagraphView;
import com.vallenix.android.common.ubb.view.FUbbView;
import com.vallenix.android.uni.ui.UniUbbView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import unnamed.BlockElement;
import unnamed.BlockGroup;
import unnamed.BlockNode;
import unnamed.Paragraph;
import unnamed.PixelImage;
import unnamed.PixelImageBlock;
import unnamed.R;
import unnamed.RelativeImageBlock;
import unnamed.GlideLoader;
import unnamed.TextRun;
import unnamed.UbbTagState;
import unnamed.WrapTextBlock;

/** UBB markup is parsed into paragraphs, laid out into lines of blocks, and a selection collects its text. */
public class FUbbViewTest extends AppTest {

    /**
     * Rebuilt by setUp before each test, so no test sees another's parse or layout state.
     */
    private FUbbView view;
    /** A screen's context: the manifest's theme over the application. */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Before
    public void setUp() {
        view = new UniUbbView(context);
        view.setTextSize(30);
        view.setUbb("[p]Hello [b]bold[/b] world[img=40x20]pic.png[/img][/p][p]Second[/p]");
        // Parsing is a separate step from setUbb; paragraph child views exist only after it.
        view.parseUbb(null);
        // An exact width of 600 with an unspecified height lets the view size its height to its
        // lines; layout then uses that measured height.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 600, view.getMeasuredHeight());
    }

    @Test
    public void parsesParagraphsBoldRunsAndImages() {
        // Two [p] blocks give two paragraph child views.
        assertEquals(2, view.getChildCount());
        Paragraph paragraph = ((FUbbParagraphView) view.getChildAt(0)).getParagraph();
        List<BlockNode> nodes = paragraph.getNodes();
        // Bold splits the text into three runs, and the image is the fourth node.
        assertEquals(4, nodes.size());
        assertEquals("Hello ", ((TextRun) nodes.get(0)).getText());
        assertEquals("bold", ((TextRun) nodes.get(1)).getText());
        assertTrue(((TextRun) nodes.get(1)).getStyle().isBold());
        assertEquals(" world", ((TextRun) nodes.get(2)).getText());
        PixelImage image = (PixelImage) nodes.get(3);
        assertEquals("pic.png", image.getSource());
        // [img=40x20] gives a width of 40 and a height of 20.
        assertEquals(40, image.getWidth());
        assertEquals(20, image.getHeight());
    }

    @Test
    public void closingASizeKeepsTheEnclosingBold() {
        FUbbView sized = new UniUbbView(context);
        // The size tag is nested inside bold, so after [/size] the text must fall back to bold,
        // not plain.
        sized.setUbb("[p][b]big [size=20]and[/size] bold[/b][/p]");
        sized.parseUbb(null);
        List<BlockNode> nodes = ((FUbbParagraphView) sized.getChildAt(0)).getParagraph().getNodes();
        // The runs are "big ", "and" and " bold"; index 2 is the text after [/size].
        assertEquals(" bold", ((TextRun) nodes.get(2)).getText());
        assertTrue(((TextRun) nodes.get(2)).getStyle().isBold());
    }

    @Test
    public void laysOutTextAndImageOnOneLine() {
        FUbbParagraphView paragraphView = (FUbbParagraphView) view.getChildAt(0);
        List<BlockGroup> lines = paragraphView.getParagraph().getGroups();
        // At 600 px and text size 30, the whole first paragraph fits on one line.
        assertEquals(1, lines.size());
        List<BlockElement> blocks = lines.get(0).getChildren();
        assertEquals(4, blocks.size());
        assertEquals("bold", ((WrapTextBlock) blocks.get(1)).getText());
        assertTrue(blocks.get(3) instanceof PixelImageBlock);
        // The image block keeps the 40 px width given in the markup.
        assertEquals(40f, blocks.get(3).getBounds().getWidth(), 0.01f);
        assertTrue(paragraphView.getMeasuredHeight() > 0);
        // "Hello bold world" has 16 characters; the paragraph length is one more, 17.
        assertEquals("Hello bold world".length() + 1, paragraphView.getParagraph().getLength());
    }

    @Test
    public void unknownTagsStayAsText() {
        FUbbView formula = new UniUbbView(context);
        formula.setUbb("[p]H[sub]2[/sub]O[/p]");
        formula.parseUbb(null);
        StringBuilder text = new StringBuilder();
        for (BlockNode node : ((FUbbParagraphView) formula.getChildAt(0)).getParagraph().getNodes()) {
            text.append(((TextRun) node).getText());
        }
        // [sub] is not recognised, so its brackets survive as literal text; the cast assumes every
        // node here is a TextRun.
        assertEquals("H[sub]2[/sub]O", text.toString());
    }

    @Test
    public void formulaImageComesFromTheStandInServer() throws Exception {
        FUbbView formulaView = new UniUbbView(context);
        formulaView.setTextSize(30);
        formulaView.setUbb("[p]x = [tex=2x1]a^2+b^2[/tex][/p]");
        formulaView.parseUbb(null);
        // The [tex] content is collected into the latex list in parse order.
        assertEquals("a^2+b^2", formulaView.getLatexList().get(0));
        formulaView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        FUbbParagraphView paragraphView = (FUbbParagraphView) formulaView.getChildAt(0);
        // Child 0 of the line is the text "x = ", and child 1 is the formula block.
        RelativeImageBlock block = (RelativeImageBlock) paragraphView.getParagraph().getGroups().get(0).getChildren().get(1);
        // 2 x 1 times the text size until the picture arrives
        assertEquals(60f, block.getBounds().getWidth(), 0.01f);
        // the stand-in server draws the formula the view asks for; the picture loads into an ImageView
        String url = "http://127.0.0.1:" + System.getProperty("app.server.port") + "/api/xingce/accessories/formulas?latex="
                + Uri.encode(block.getSource()) + "&fontSize=30&color=666666";
        // Fixed 200 by 60 layout params give Glide a target size, so the load does not wait for a
        // layout pass.
        ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(200, 60));
        GlideLoader.with(RuntimeEnvironment.getApplication()).load(url).into(imageView);
        Bitmap bitmap = null;
        // Up to 800 rounds of 25 ms, about 20 s; idling the main looper each round lets Glide
        // deliver its result, which it posts to the main thread.
        for (int i = 0; i < 800 && bitmap == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            if (imageView.getDrawable() instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            }
        }
        // Passes only if a decoded bitmap more than 1 px wide reached the ImageView.
        assertTrue(bitmap != null && bitmap.getWidth() > 1);
    }

    @Test
    public void selectionCollectsTheSelectedText() {
        // The pair is a process-wide singleton, so its state outlives this test unless it is
        // reset.
        UbbSelectorPair pair = UbbSelectorPair.getInstance(RuntimeEnvironment.getApplication());
        pair.setPopupDisabled(true);
        // up end before "b" of "bold" (line 0, column 0, depth 1, char 0); down end over its last char
        UbbTagState position = new UbbTagState();
        position.setDepth(1);
        pair.setSelection(position);
        // With char index 3 on the down end, chars 0 to 3 of the run cover all of "bold".
        pair.getDownPosition().setCharIndex(3);
        pair.getDownPosition().setHeight(10);
        pair.getDownPosition().setWidth(10);
        pair.setSelectState(UbbSelectorPair.SelectState.RELEASED);

        FUbbParagraphView paragraphView = (FUbbParagraphView) view.getChildAt(0);
        StringBuilder selected = new StringBuilder();
        paragraphView.setUbbSelectorPair(pair);
        paragraphView.setShowSelect(true);
        paragraphView.setSelectedStringBuilder(selected);
        Bitmap bitmap = Bitmap.createBitmap(600, paragraphView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        // The selected text is collected during drawing, so drawing into an offscreen bitmap of
        // the measured size is what fills the builder.
        paragraphView.draw(new Canvas(bitmap));
        assertEquals("bold", selected.toString());
        // Clears the shared selection so later tests start with none.
        pair.resetSelection();
    }
}
