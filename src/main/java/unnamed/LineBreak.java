package unnamed;

/**
 * Marker with no data. Its position in the paragraph's element list marks where the line breaks.
 */
public class LineBreak extends BlockNode {
    //this is a line breaker
}
