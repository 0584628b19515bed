package unnamed;

/**
 * A chapter of a sheet.
 */
public interface ChapterInfo {
    String getName();

    String getDesc();
}
