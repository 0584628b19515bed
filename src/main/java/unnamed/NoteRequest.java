/*
 * Sends a Note as the payload to the notes URL built from noteId and parses the response object
 * back into a Note. getStatusCode reports noteId.
 */
package unnamed;

import com.vallenix.android.uni.data.question.note.Note;

public class NoteRequest extends JsonRequestApi<Note, Note> implements StatusCode {
    private final int noteId;
    private final int questionId;

    @Override
    protected Note decode(JsonObject jobject) throws ApiRequestException {
        return parseNote(jobject);
    }

    public NoteRequest(int noteId, Note note, ApiCallback<Note> cb) {
        super(CourseApiUrls.getNotesListUrl(noteId), note, cb);
        this.noteId = noteId;
        // note has to be non-null: after the superclass has received it, its question id is read
        // here and a null note throws NullPointerException.
        questionId = note.getQuestionId();
    }

    protected Note parseNote(JsonObject jobject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jobject, Note.class);
    }

    @Override
    public int getStatusCode() {
        return this.noteId;
    }

    @Override
    protected String apiName() {
        return NoteRequest.class.getSimpleName();
    }
}
