/*
 * Serves question data for an episode: metas, notes, highlight areas, question bodies, question
 * types and exercise reports. It layers the in-memory cache store, database tables,
 * QuestionCacheLoader and synchronous API requests. Metas and notes are fetched on background
 * threads that request ids in batches of 150, save what arrives and then notify through the
 * ComponentContext they were given. getQuestions returns questions in the caller's id order,
 * loading cached ones first and going to the network only when some are missing;
 * resolveQuestionTypes builds on it. beginTransaction restores the meta cache and endTransaction
 * persists it, and the meta fetch thread calls endTransaction itself after saving.
 */
package unnamed;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.data.UbbView.HighlightAreas;
import com.vallenix.android.uni.data.paper.Label;
import com.vallenix.android.uni.data.protal.SimpleUserReport;
import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.data.question.note.Note;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.data.question.solution.QuestionMeta;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QuestionCache extends UserDataComponent {
    private static QuestionCache instance;

    public static QuestionCache getInstance() {
        if (instance == null) {
            synchronized (QuestionCache.class) {
                if (instance == null) {
                    instance = new QuestionCache();
                }
            }
        }
        return instance;
    }

    /**
     * Protected, so a subclass can replace the protected loadQuestions, fetchQuestions and
     * saveQuestions steps.
     */
    protected QuestionCache() {
    }

    /**
     * Null or empty ids do nothing. Any other array is fetched in full, with no check of metas
     * already cached.
     */
    public void ensureQuestionMetas(int episode, int[] ids, ComponentContext componentContext) {
        if (!CollectionUtil.isEmpty(ids)) {
            fetchQuestionMetas(episode, ids, componentContext);
        }
    }

    private void fetchQuestionMetas(final int episode, final int[] ids, final ComponentContext componentContext) {
        new Thread("question.meta") {
            @Override
            public void run() {
                super.run();
                List<QuestionMeta> questionMetas = new ArrayList();
                // A failing batch is logged and skipped while the rest continue. The broadcast and
                // persist below run even if every batch failed.
                for (int startIdx = 0; startIdx < ids.length; startIdx += 150) {
                    try {
                        questionMetas.addAll((List) new QuestionMetaRequest(episode, Arrays.copyOfRange(ids, startIdx, startIdx + 150 < ids.length ? startIdx + 150 : ids.length)).syncCall(null));
                    } catch (ApiCallException e) {
                        ThrowableExtension.printStackTrace(e);
                    } catch (CancelException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                for (QuestionMeta questionMeta : questionMetas) {
                    QuestionCache.this.saveQuestionMeta(episode, questionMeta);
                }
                componentContext.sendBroadcast("update.question.meta");
                // Persists the meta cache once every fetched meta has been put into it.
                QuestionCache.this.endTransaction();
            }
        }.start();
    }

    public QuestionMeta getQuestionMeta(int episode, int questionId) {
        return getCacheStore().getQuestionMeta(episode, questionId);
    }

    public boolean saveQuestionMeta(int episode, QuestionMeta meta) {
        // Stored under the meta's own id, so the meta must carry the question id.
        return getCacheStore().putQuestionMeta(episode, meta.getId(), meta);
    }

    public void beginTransaction() {
        getCacheStore().getQuestionMetaCache().restore();
    }

    public void endTransaction() {
        getCacheStore().getQuestionMetaCache().persist();
    }

    public void ensureNotes(int episode, int[] ids, ComponentContext context) {
        // Fetches only when getNotes returns null, that is, when some note is missing from both
        // memory and the database. The whole ids array is then requested again.
        if (getNotes(episode, ids) == null) {
            fetchNotes(episode, ids, context);
        }
    }

    private void fetchNotes(final int episode, final int[] ids, final ComponentContext context) {
        if (!CollectionUtil.isEmpty(ids)) {
            new Thread("question.note.sync") {
                @Override
                public void run() {
                    super.run();
                    List<Note> notes = new ArrayList();
                    List<Integer> noteIds = new ArrayList();
                    for (int startIdx = 0; startIdx < ids.length; startIdx += 150) {
                        try {
                            int[] batchIds = Arrays.copyOfRange(ids, startIdx, startIdx + 150 < ids.length ? startIdx + 150 : ids.length);
                            // Ids are recorded only after their batch succeeds, so noteIds stays
                            // in step with notes as long as each batch returns one entry per
                            // requested id, in order.
                            notes.addAll((List) new QuestionNotesRequest(episode, batchIds).syncCall(null));
                            for (int id : batchIds) {
                                noteIds.add(Integer.valueOf(id));
                            }
                        } catch (ApiCallException e) {
                            ThrowableExtension.printStackTrace(e);
                        } catch (CancelException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    // Questions without a note get an empty one stored.
                    for (int i = 0; i < notes.size(); i++) {
                        // Entries are matched to noteIds by position, so a null at index i marks
                        // noteIds[i] as having no note.
                        if (notes.get(i) != null) {
                            QuestionCache.this.saveNote(episode, notes.get(i));
                        } else {
                            QuestionCache.this.markNoteEmpty(episode, noteIds.get(i).intValue());
                        }
                    }
                    context.sendBroadcast(new UpdateNoteEvent());
                }
            }.start();
        }
    }

    public void markNoteEmpty(int episode, int questionId) {
        // An empty note marks a question as checked and noteless. getNotes then counts it as
        // found, so ensureNotes stops refetching it.
        saveNote(episode, Note.emptyNote(questionId));
    }

    public Note getNote(int episode, int questionId) {
        Note note = getCacheStore().getNote(episode, questionId);
        if (note != null) {
            return note;
        }
        // A database hit is copied into memory so the next call skips the table.
        note = getDataCenter().getNoteTable().get(getCourseId(), episode, questionId);
        if (note != null) {
            getCacheStore().putNote(episode, note);
        }
        return note;
    }

    public Note[] getNotes(int episode, int[] ids) {
        int i;
        Note[] notes = new Note[ids.length];
        boolean isAllCached = true;
        // Stops at the first note missing from memory. Later indexes are then filled from the
        // database pass.
        for (i = 0; i < ids.length; i++) {
            notes[i] = getCacheStore().getNote(episode, ids[i]);
            if (notes[i] == null) {
                isAllCached = false;
                break;
            }
        }
        if (!isAllCached) {
            // Fill the gaps from the database; the result counts only if every note is found there.
            isAllCached = true;
            Note[] dbNotes = getDataCenter().getNoteTable().get(getCourseId(), episode, ids);
            // Notes already found in memory are kept, and any database null makes the whole result
            // null. For ids [1,2,3] with only note 1 in memory, a database answer of [n1,n2,null]
            // returns null, while [n1,n2,n3] fills indexes 1 and 2 and returns all three.
            for (i = 0; i < dbNotes.length; i++) {
                if (dbNotes[i] == null) {
                    isAllCached = false;
                } else if (notes[i] == null) {
                    getCacheStore().putNote(episode, dbNotes[i]);
                    notes[i] = dbNotes[i];
                }
            }
        }
        return isAllCached ? notes : null;
    }

    public void saveNote(int episode, Note note) {
        // The database is written before memory.
        getDataCenter().getNoteTable().set(episode, note);
        getCacheStore().putNote(episode, note);
    }

    public void deleteNotes(int episode) {
        // Deletes the episode's rows in the highlight area table. The note table and note cache
        // are not touched.
        getDataCenter().getHighlightAreaTable().delete(episode);
    }

    public HighlightAreas getHighlightAreas(int episode, int paperId, int questionId) {
        HighlightAreas areas = getDataCenter().getHighlightAreaTable().get(episode, paperId, questionId);
        // Never returns null: when nothing is stored, a new HighlightAreas for the same episode,
        // paper and question is returned.
        return areas == null ? new HighlightAreas(episode, paperId, questionId) : areas;
    }

    public void saveHighlightAreas(HighlightAreas areas) {
        // The course id is taken from the areas object itself.
        getDataCenter().getHighlightAreaTable().set(areas.getCourseId(), areas);
    }

    protected List<Question> loadQuestions(int episode, int[] ids) {
        return QuestionCacheLoader.queryCachedQuestions(episode, ids);
    }

    public List<Question> getQuestions(int episode, int paperId, int[] ids) {
        List<Question> questions;
        // Null or empty ids give a new empty list and no lookup.
        if (ids == null || ids.length == 0) {
            return new ArrayList();
        }
        questions = loadQuestions(episode, ids);
        // Any count mismatch triggers a network request. With ids [5,6,7] and only 5 and 7 cached,
        // the result becomes [q5,q6,q7] after the fetch.
        if (questions.size() != ids.length) {
            try {
                int i;
                Map<Integer, Question> m = new HashMap();
                for (Question question : questions) {
                    m.put(Integer.valueOf(question.getId()), question);
                }
                int[] downloadRequired = new int[(ids.length - questions.size())];
                int index = 0;
                for (i = 0; i < ids.length; i++) {
                    if (!m.containsKey(Integer.valueOf(ids[i]))) {
                        downloadRequired[index] = ids[i];
                        index++;
                    }
                }
                // The request covers every id in ids. Each fetched question replaces any cached
                // entry with the same id.
                for (Question question : fetchQuestions(episode, paperId, ids)) {
                    m.put(Integer.valueOf(question.getId()), question);
                }
                // The list is rebuilt in ids order, so index i holds the question for ids[i]. An
                // id found in neither source adds a null. Any exception instead gives an empty
                // list.
                questions.clear();
                i = 0;
                while (i < ids.length) {
                    questions.add(m.get(Integer.valueOf(ids[i])));
                    i++;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                questions = new ArrayList();
            }
        }
        return questions;
    }

    public int[] getQuestionTypes(int episode, int paperId, int[] questionIds) {
        return resolveQuestionTypes(episode, paperId, questionIds, false);
    }

    public int[] resolveQuestionTypes(int episode, int paperId, int[] questionIds, boolean isLocal) {
        if (questionIds == null || questionIds.length == 0) {
            return null;
        }
        // With isLocal true, only cached questions are used and no request is sent.
        List<Question> questions = isLocal ? loadQuestions(episode, questionIds) : getQuestions(episode, paperId, questionIds);
        // A count mismatch returns null rather than a partial type array. With isLocal, one
        // missing cached question is enough.
        if (questions.size() != questionIds.length) {
            return null;
        }
        int i = 0;
        int[] questionTypes = new int[questionIds.length];
        Iterator it = questions.iterator();
        while (it.hasNext()) {
            questionTypes[i] = ((Question) it.next()).getType();
            i++;
        }
        return questionTypes;
    }

    protected List<Question> fetchQuestions(int episode, int paperId, int[] ids) throws CancelException, ApiCallException {
        List<Question> questions = (List) new QuestionListRequest(episode, ids).syncCall(null);
        // Saving through QuestionCacheLoader lets the next loadQuestions find these questions.
        saveQuestions(episode, questions);
        return questions;
    }

    protected void saveQuestions(int episode, List<Question> questions) {
        QuestionCacheLoader.saveQuestionList(episode, questions);
    }

    public ExerciseReport getExerciseReport(int episode, int paperId, String solutionSource) throws CancelException, ApiCallException {
        // Always goes to the network. getCachedReport is the database-only path.
        return fetchExerciseReport(episode, paperId, solutionSource);
    }

    public ExerciseReport getCachedReport(int episode, int paperId) {
        return getDataCenter().getReportTable().getReport(episode, UserManager2.getInstance().getUserId(), paperId);
    }

    public ExerciseReport fetchExerciseReport(int episode, int paperId, String solutionSource) throws CancelException, ApiCallException {
        ExerciseReport report = (ExerciseReport) new ExerciseReportV2Request(episode, paperId, solutionSource).syncCall(AppSessionManager.getInstance().getActivity());
        // A positive paperId triggers a second request for that paper's episodes, and the first
        // value in the returned map is attached to the report as its video.
        if (report.paperId > 0) {
            Map<Integer, Episode> episodes = (Map) new PaperEpisodesRequest(KeCourseSetManager.getInstance().getPrefix(), episode, new int[]{(int) report.paperId}).syncCall(null);
            if (episodes.size() > 0) {
                report.setVideo((Episode) episodes.values().toArray()[0]);
            }
        }
        saveExerciseReport(episode, paperId, report);
        return report;
    }

    protected void saveExerciseReport(int episode, int paperId, ExerciseReport exerciseReport) {
        // Saved only for a non-null report while a user id is available, keyed by the paperId
        // argument.
        if (exerciseReport != null && UserManager2.getInstance().getUserIdOrNull() != null) {
            getDataCenter().getReportTable().setReport(episode, UserManager2.getInstance().getUserIdOrNull(), paperId, exerciseReport);
        }
    }

    public void saveReport(int episode, ExerciseReport report) {
        if (report != null && UserManager2.getInstance().getUserIdOrNull() != null) {
            // Keyed by the report's own exercise id, so the caller passes no paper id.
            getDataCenter().getReportTable().setReport(episode, UserManager2.getInstance().getUserIdOrNull(), report.getExerciseId(), report);
        }
    }

    public List<Label> fetchLabels(int episode) throws ApiCallException, CancelException {
        return (List) new LabelRequest(episode).syncCall(getCurrentActivity());
    }

    public SimpleUserReport fetchUserReport(int episode) throws ApiCallException, CancelException {
        return (SimpleUserReport) createUserReportApi(episode).syncCall(getCurrentActivity());
    }

    public SimpleUserReport getCachedUserReport(int episode) {
        return (SimpleUserReport) createUserReportApi(episode).getOffilneCache();
    }

    private UserReportRequest createUserReportApi(int episode) {
        // Fetch and cache reads build the same request from episode and course id. The fetch goes
        // to the network, while getCachedUserReport reads only the offline cache.
        return new UserReportRequest(episode, getCourseId());
    }
}
