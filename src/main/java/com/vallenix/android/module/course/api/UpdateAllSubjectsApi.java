/*
 * Sends a PUT whose JSON body lists course-set and quiz id pairs, and reads the reply as a JSON
 * array of FavoriteQuiz. The body is serialized once in the constructor and kept in subjectsJson.
 * onCreateRequest attaches it to the request, and decodeResponse turns the response text into the
 * list.
 */
package com.vallenix.android.module.course.api;

import com.vallenix.android.business.tiku.common.model.FavoriteQuiz;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.network.IJsonable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;

import unnamed.ApiRequestException;
import unnamed.CourseApiUrls;
import unnamed.EmptyPutApi;
import unnamed.GsonUtils;
import unnamed.RequestParams;

public class UpdateAllSubjectsApi extends EmptyPutApi<RequestParams.EmptyRequestParams, List<FavoriteQuiz>> {

    /**
     * JSON text of the IdSubject array given to the constructor; onCreateRequest reuses it as the
     * body of each request it builds.
     */
    String subjectsJson;

    @Override
    protected List<FavoriteQuiz> decodeResponse(String responseString) throws ApiRequestException {
        return parseFavoriteQuizzes(responseString);
    }

    /**
     * Gson writes the two int fields under their own names, giving objects such as {"courseSetId":
     * 12, "quizId": 3}.
     */
    public static class IdSubject extends BaseData implements IJsonable {
        private int courseSetId;
        private int quizId;

        public IdSubject(int courseSetId, int quizId) {
            this.courseSetId = courseSetId;
            this.quizId = quizId;
        }
    }

    /**
     * 符合json的格式请参考{@link IJsonable}
     * @param idSubjects {"courseSetId": xxx, "quizId": xxx}
     */
    public UpdateAllSubjectsApi(String prefix, IdSubject[] idSubjects) {
        super(CourseApiUrls.favoriteQuizListUrl(prefix), RequestParams.EMPTY_FORM_INSTANCE);
        this.subjectsJson = GsonUtils.getDoubleAdapterGson().toJson(idSubjects);
    }

    protected List<FavoriteQuiz> parseFavoriteQuizzes(String responseString) throws ApiRequestException {
        Gson gson = GsonUtils.getGson();
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds FavoriteQuiz
        // elements instead of maps. An empty response string yields null, not an empty list.
        return gson.fromJson(responseString,
                new TypeToken<List<FavoriteQuiz>>() {
                }.getType());
    }

    @Override
    protected Request.Builder onCreateRequest() {
        // Starts from the base builder and switches it to PUT with the stored JSON as the body,
        // typed by the inherited MEDIA_TYPE_JSON.
        return super.onCreateRequest().put(RequestBody.create(MEDIA_TYPE_JSON, subjectsJson));
    }
}
