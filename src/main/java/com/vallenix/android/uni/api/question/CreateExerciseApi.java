/*
 * Builds requests that create an exercise and parses the Exercise that comes back. A
 * CreateExerciseForm collects the request parameters through its static gen factories, one per
 * kind of exercise; each sets a fixed type value plus the ids that kind needs. The form is passed
 * with a source id to the CreateExerciseApi constructor, which targets the exercises URL for that
 * id. On response, parseJson hands the JSON to parseExercise, which also records a clock offset in
 * TipManager. Forms can be written to a JSON array of name/value entries and read back, so a
 * request can be stored and rebuilt later.
 */
package com.vallenix.android.uni.api.question;

import com.vallenix.android.network.IJsonable;
import com.vallenix.android.uni.data.question.Exercise;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequestException;
import unnamed.CourseApiUrls;
import unnamed.GsonUtils;
import unnamed.JsonObject;
import unnamed.JsonParsedApi;
import unnamed.Param;
import unnamed.RequestParams;
import unnamed.StatusCode;
import unnamed.StringUtils2;
import unnamed.TipManager;

public class CreateExerciseApi extends JsonParsedApi implements StatusCode {

    /**
     * Used both to build the URL and as the value getStatusCode reports.
     */
    private final int sourceId;

    @Override
    protected Object parseJson(JsonObject raw) throws ApiRequestException {
        return parseExercise(raw);
    }

    public CreateExerciseApi(int sourceId, final CreateExerciseForm form) {
        super(CourseApiUrls.getExercisesUrl(sourceId), form);
        this.sourceId = sourceId;
    }

    /**
     * parseJsonWrapper may yield null, and the offset is set only when an exercise came back. The
     * offset is the exercise's current time minus the device clock: with 10,500 from the exercise
     * and 10,000 locally it is 500, and a negative value means the device is ahead.
     */
    protected Exercise parseExercise(JsonObject raw) throws ApiRequestException {
        Exercise exercise = GsonUtils.parseJsonWrapper(raw, Exercise.class);
        if (null != exercise) {
            long offset = exercise.getCurrentTime() - System.currentTimeMillis();
            TipManager.getInstance().setTimeOffset(offset);
        }
        return exercise;
    }

    // Fixed name, independent of the runtime subclass
    @Override
    protected String apiName() {
        return CreateExerciseApi.class.getSimpleName();
    }

    @Override
    public int getStatusCode() {
        return sourceId;
    }

    /**
     * Base for keypoint requests. Its constructor passes source id 0 and a null form, so the URL
     * is built for 0 and getStatusCode returns 0; the static helpers only build forms for callers.
     * Its parseJson gives the same result as the base class.
     */
    public static abstract class KeypointExerciseApi extends CreateExerciseApi {
        @Override
        protected Object parseJson(JsonObject raw) throws ApiRequestException {
            return super.parseExercise(raw);
        }

        /**
         * Keypoint id 0 with the keypoint type value and no limit.
         */
        public static CreateExerciseForm defaultKeypointForm() {
            return keypointForm(0);
        }

        public static CreateExerciseForm keypointForm(int keypointId) {
            return CreateExerciseForm.genKeypointForm(keypointId);
        }

        /**
         * Same as keypointForm, with a limit parameter added after the id and type.
         */
        public static CreateExerciseForm keypointFormWithLimit(int keypointId, int limit) {
            return CreateExerciseForm.genKeypointForm(keypointId, limit);
        }

        protected KeypointExerciseApi() {
            super(0, null);
        }
    }

    /**
     * Like the keypoint base, built with source id 0 and no form; its helper builds a paper form.
     */
    public static abstract class PaperExerciseApi extends CreateExerciseApi {
        @Override
        protected Object parseJson(JsonObject raw) throws ApiRequestException {
            return super.parseExercise(raw);
        }

        public static CreateExerciseForm paperForm(int paperId) {
            return CreateExerciseForm.genPaperForm(paperId);
        }

        protected PaperExerciseApi() {
            super(0, null);
        }
    }

    /**
     * Built with source id 0 and no form; its helper builds a form that holds only the template
     * type value.
     */
    public static abstract class TemplateExerciseApi extends CreateExerciseApi {
        @Override
        protected Object parseJson(JsonObject raw) throws ApiRequestException {
            return super.parseExercise(raw);
        }

        public static CreateExerciseForm templateForm() {
            return CreateExerciseForm.genTemplateForm();
        }

        protected TemplateExerciseApi() {
            super(0, null);
        }
    }

    /**
     * Built with source id 0 and no form; its helper forwards to genWrongForm.
     */
    public static abstract class WrongExerciseApi extends CreateExerciseApi {
        @Override
        protected Object parseJson(JsonObject raw) throws ApiRequestException {
            return super.parseExercise(raw);
        }

        public static CreateExerciseForm wrongForm(int courseId, int limit) {
            return CreateExerciseForm.genWrongForm(courseId, limit);
        }

        protected WrongExerciseApi() {
            super(0, null);
        }
    }

    /**
     * One name/value pair in the JSON written by writeJson and read by fromJson. The no-argument
     * constructor lets the JSON reader create empty entries and fill the fields by name, so
     * renaming these fields changes the stored JSON format.
     */
    static class ParamEntry {
        private String paramName;
        private String paramValue;

        public ParamEntry() {
        }

        public ParamEntry(Param param) {
            this.paramName = param.getName();
            this.paramValue = param.getValue();
        }
    }

    /**
     * Parameters are kept in the order they are added, so each factory fixes the order of the
     * pairs in the request and in writeJson output. Only PARAM_LIMIT is public, so outside code
     * can add a limit to a form it holds.
     */
    public static class CreateExerciseForm extends RequestParams implements IJsonable {
        public static final String PARAM_LIMIT = "limit";
        private static final String PARAM_KEYPOINT_ID = "keypointId";
        private static final String PARAM_PAPER_ID = "paperId";
        private static final String PARAM_TYPE = "type";
        private static final String PARAM_SPRINT_ID = "sprintId";
        private static final String PARAM_SHEET_ID = "sheetId";
        private static final String PARAM_CATEGORY_ID = "categoryId";
        private static final String PARAM_EPISODE_ID = "episodeId";
        private static final String PARAM_LECTURE_ID = "lectureId";

        public static CreateExerciseForm genKeypointForm(int keypointId) {
            CreateExerciseForm form = new CreateExerciseForm();
            form.addParam(PARAM_KEYPOINT_ID, keypointId);
            form.addParam(PARAM_TYPE, 3);
            return form;
        }

        /**
         * Reuses the one-argument factory, so the result holds keypointId, then type, then limit.
         */
        public static CreateExerciseForm genKeypointForm(int keypointId, int limit) {
            CreateExerciseForm form = genKeypointForm(keypointId);
            form.addParam(PARAM_LIMIT, limit);
            return form;
        }

        public static CreateExerciseForm genPaperForm(int paperId) {
            CreateExerciseForm form = new CreateExerciseForm();
            form.addParam(PARAM_TYPE, 1);
            form.addParam(PARAM_PAPER_ID, paperId);
            return form;
        }

        /**
         * Same shape as genPaperForm(int), but with a different type value.
         */
        public static CreateExerciseForm genSecretPaperForm(int paperId) {
            CreateExerciseForm form = new CreateExerciseForm();
            form.addParam(PARAM_TYPE, 21);
            form.addParam(PARAM_PAPER_ID, paperId);
            return form;
        }

        /**
         * Same as genPaperForm(int), with a categoryId added after the paper id.
         */
        public static CreateExerciseForm genPaperForm(int paperId, int categoryId) {
            CreateExerciseForm form = new CreateExerciseForm();
            form.addParam(PARAM_TYPE, 1);
            form.addParam(PARAM_PAPER_ID, paperId);
            form.addParam(PARAM_CATEGORY_ID, categoryId);
            return form;
        }

        public static CreateExerciseForm genTemplateForm() {
            CreateExerciseForm form = new CreateExerciseForm();
            form.addParam(PARAM_TYPE, 2);
            return form;
        }

        /**
         * Unlike the other factories, this one takes the type value from the caller.
         */
        public static CreateExerciseForm genSprintForm(int type, int sprintId) {
            CreateExerciseForm form = new CreateExerciseForm();
            form.addParam(PARAM_TYPE, type);
            form.addParam(PARAM_SPRINT_ID, sprintId);
            return form;
        }

        public static CreateExerciseForm genSprintForm(int type, int sprintId, int paperId) {
            CreateExerciseForm form = new CreateExerciseForm();
            form.addParam(PARAM_TYPE, type);
            form.addParam(PARAM_SPRINT_ID, sprintId);
            form.addParam(PARAM_PAPER_ID, paperId);
            return form;
        }

        public static CreateExerciseForm genWrongForm(int courseId, int limit) {
            CreateExerciseForm form = new CreateExerciseForm();
            form.addParam(PARAM_TYPE, 4);
            form.addParam(PARAM_KEYPOINT_ID, courseId);
            form.addParam(PARAM_LIMIT, limit);
            return form;
        }

        /**
         * This method and genPKForm are both genCommonForm with a fixed type value.
         */
        public static CreateExerciseForm genHomeworkForm(int sheetId) {
            return genCommonForm(sheetId, 20);
        }

        public static CreateExerciseForm genPKForm(int sheetId) {
            return genCommonForm(sheetId, 23);
        }

        public static CreateExerciseForm genCommonForm(int sheetId, int type) {
            CreateExerciseForm form = new CreateExerciseForm();
            form.addParam(PARAM_SHEET_ID, sheetId);
            form.addParam(PARAM_TYPE, type);
            return form;
        }

        /**
         * The only factory that takes long ids; the lecture and episode ids are added before the
         * type.
         */
        public static CreateExerciseForm genSmallclassForm(long lectureId, long episodeId) {
            CreateExerciseForm form = new CreateExerciseForm();
            form.addParam(PARAM_LECTURE_ID, lectureId);
            form.addParam(PARAM_EPISODE_ID, episodeId);
            form.addParam(PARAM_TYPE, 22);
            return form;
        }

        /**
         * Walks the form's params in order and copies each into a ParamEntry holding its name and
         * string value. It then serializes the list as a JSON array, one object per parameter.
         */
        @Override
        public String writeJson() {
            final List<ParamEntry> paramEntryList = new ArrayList<ParamEntry>();
            for (Param param : params) {
                paramEntryList.add(new ParamEntry(param));
            }
            return GsonUtils.toJsonArray(paramEntryList.toArray());
        }

        /**
         * A null or empty string gives null rather than an empty form. Otherwise each stored entry
         * is added again in array order with its value as a string, so a form written by writeJson
         * comes back with the same names, values and order.
         */
        public static CreateExerciseForm fromJson(String json) {
            if (StringUtils2.isEmpty(json)) {
                return null;
            }
            CreateExerciseForm form = new CreateExerciseForm();
            ParamEntry[] paramEntries = GsonUtils.fromJsonOrNull(json, ParamEntry[].class);
            for (ParamEntry paramEntry : paramEntries) {
                form.addParam(paramEntry.paramName, paramEntry.paramValue);
            }
            return form;
        }
    }

}
