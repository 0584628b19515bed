/*
 * Lists a section's papers limited to one sprint, reusing PaperListRequest's parsing and offline
 * cache key. SprintParams adds sprintId on top of start and the fixed length of 15.
 */
package unnamed;

import com.vallenix.android.uni.data.paper.Paper;

import java.util.List;

public class SprintPaperListRequest extends PaperListRequest {

    public SprintPaperListRequest(int sectionId, int sprintId, int start, ApiCallback<List<Paper>> cb) {
        super(sectionId, new SprintParams(sprintId, start, 15), cb);
    }

    public static class SprintParams extends PageRequestParams {
        public SprintParams(int sprintId, int start, int len) {
            super(start, len);
            addParam("sprintId", sprintId);
        }
    }
}
