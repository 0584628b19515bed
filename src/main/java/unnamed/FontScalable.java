package unnamed;

/**
 * A view whose text follows the font scale set by the user, in percent.
 */
public interface FontScalable {

    void setFontScale(int scale);
}
