/*
 * Stores text marks of essay materials as start and end ranges in an ORMLite table, each row keyed
 * by type, paper id and material id. getInstance creates one shared object on first use, and each
 * method fetches the DAO from EssayDbHelper again. getMarks and delete print a SQLException and go
 * on, so a failed query yields an empty list and a failed delete removes nothing.
 */
package unnamed;

import com.vallenix.android.essay.feature.question.QuestionMarkBean;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the marks of essay materials in the question_mark table of EssayDbHelper.
 */
public class MarkStorage {
    private static MarkStorage instance;

    public static MarkStorage getInstance() {
        if (instance == null) {
            instance = new MarkStorage();
        }
        return instance;
    }

    private RuntimeExceptionDao<QuestionMarkBean, Long> dao() {
        return EssayDbHelper.getRuntimeDao(QuestionMarkBean.class);
    }

    /**
     * Rows come back in the order the query returns them, with no sorting; an empty list means no
     * marks or a failed query.
     */
    public List<IntRange> getMarks(int type, long paperId, long materialId) {
        List<IntRange> marks = new ArrayList<>();
        try {
            for (QuestionMarkBean bean : dao().queryBuilder().where().eq("type", type).and().eq("paper_id", paperId)
                    .and().eq("material_id", materialId).query()) {
                marks.add(new IntRange(bean.start, bean.end));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return marks;
    }

    /**
     * Nothing checks for duplicates, so adding the same range twice stores two rows, and a later
     * delete of that range removes both, since it matches on all five columns.
     */
    public void addMark(int type, long paperId, long materialId, IntRange mark) {
        QuestionMarkBean bean = new QuestionMarkBean();
        bean.type = type;
        bean.paperId = paperId;
        bean.materialId = materialId;
        bean.start = mark.start;
        bean.end = mark.end;
        dao().create(bean);
    }

    /**
     * Deletes only exact matches: a mark of 3..10 is not removed by a delete for 3..9.
     */
    public void delete(int type, long paperId, long materialId, IntRange mark) {
        try {
            DeleteBuilder<QuestionMarkBean, Long> builder = dao().deleteBuilder();
            builder.where().eq("type", type).and().eq("paper_id", paperId).and().eq("material_id", materialId)
                    .and().eq("start", mark.start).and().eq("end", mark.end);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
