package unnamed;

/**
 * A sheet of questions, split into chapters.
 */
public interface ISheet {
    int getId();

    int getType();

    String getName();

    ChapterInfo getChapter(int index);

    int getChapterCount();
}
