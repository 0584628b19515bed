package unnamed;

import com.vallenix.android.uni.data.question.note.Note;

/**
 * Sends a note as a JSON PUT to the note URL of one course question and decodes the reply into a
 * Note through GsonUtils.parseJsonWrapper. The status code it reports is the course id.
 */
public class SaveNoteRequest extends JsonPutDecodeApi<Note, Note> implements StatusCode {

    private final int courseId;
    private final int questionId;

    @Override
    protected Note decode(JsonObject json) throws ApiRequestException {
        return parseNote(json);
    }

    @Override
    protected String apiName() {
        return SaveNoteRequest.class.getSimpleName();
    }

    public SaveNoteRequest(int courseId, int questionId, Note note) {
        // Same as the four-argument form with a null callback.
        this(courseId, questionId, note, null);
    }

    public SaveNoteRequest(int courseId, int questionId, Note note, ApiCallback<Note> callback) {
        super(CourseApiUrls.getNoteUrl(courseId, questionId), note, callback);
        this.courseId = courseId;
        // Read from the note rather than from the questionId argument used for the URL, so note
        // must be non-null here.
        this.questionId = note.getQuestionId();
    }

    protected Note parseNote(JsonObject respObj) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(respObj, Note.class);
    }

    @Override
    public int getStatusCode() {
        return this.courseId;
    }
}
