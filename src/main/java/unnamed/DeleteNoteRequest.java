/*
 * Sends a delete with empty params to the note detail URL, which is built from the course id and
 * the note id. The status code it reports is the course id.
 */
package unnamed;

public class DeleteNoteRequest extends DeleteApi<RequestParams.EmptyRequestParams, Void> implements StatusCode {

    private final int courseId;
    private final int questionId;

    @Override
    protected String apiName() {
        return DeleteNoteRequest.class.getSimpleName();
    }

    protected DeleteNoteRequest(int courseId, int questionId, int noteId) {
        super(CourseApiUrls.getNoteDetailUrl(courseId, noteId), RequestParams.EMPTY_FORM_INSTANCE);
        this.courseId = courseId;
        this.questionId = questionId;
    }

    @Override
    public int getStatusCode() {
        return this.courseId;
    }
}
