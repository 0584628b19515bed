package unnamed;

import com.j256.ormlite.field.DatabaseField;

/**
 * A marked range of a material's text: type is the kind of paper (1 for essay), paperId and
 * materialId say where, start and end the marked characters.
 */
public class BaseQuestionMark {
    @DatabaseField(generatedId = true)
    protected long id;
    @DatabaseField(columnName = "type")
    protected int type;
    @DatabaseField(columnName = "paper_id")
    protected long paperId;
    @DatabaseField(columnName = "material_id")
    protected long materialId;
    @DatabaseField(columnName = "start")
    protected int start;
    @DatabaseField(columnName = "end")
    protected int end;
}
