/*
 * Root of a parsed document: an ordered list of paragraphs, added by ContentParser as each
 * paragraph tag closes, along with page, spacing, padding, text-size and colour settings that
 * start at fixed defaults.
 */
package unnamed;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class UbbDocument extends BlockNode {
    private float paddingLeft = 0;
    private float paddingTop = 0;
    private float paddingRight = 0;
    private float paddingBottom = 0;
    private float paragraphSpacingBefore = 6;
    private float paragraphSpacingAfter = 6;
    private float pageWidth = 420;
    private float defaultTextSize = 32;
    private int defaultColor = Color.BLACK;


    private boolean autoWrap = true;

    /**
     * The list is returned directly, so callers see and can change the live list.
     */
    private List<Paragraph> paragraphs;

    public UbbDocument() {
        paragraphs = new ArrayList<Paragraph>();
    }

    public void addParagraph(Paragraph p) {
        paragraphs.add(p);
    }

    public List<Paragraph> getParagraphs() {
        return paragraphs;
    }
}
