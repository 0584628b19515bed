/*
 * Fetches a list of quiz groups from a course URL built from a caller-supplied prefix. Each JSON
 * object becomes a CollapseQuiz, which pairs a group name with its list of Quiz entries.
 */
package com.vallenix.android.module.course.api;

import com.vallenix.android.business.common.model.Quiz;
import com.vallenix.android.common.data.BaseData;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.CourseApiUrls;
import unnamed.GsonUtils;
import unnamed.JsonObject;
import unnamed.ListApi;
import unnamed.RequestParams;

public class ListCollapseQuizApi extends ListApi<RequestParams, ListCollapseQuizApi.CollapseQuiz> {

    /**
     * Thin forward to parseCollapseQuiz, so a subclass can change how each object is mapped by
     * overriding that one method.
     */
    @Override
    protected CollapseQuiz parseItem(JsonObject jsonObject) throws ApiRequestException {
        return parseCollapseQuiz(jsonObject);
    }

    public static class CollapseQuiz extends BaseData {
        private String name;
        private List<Quiz> quizzes;

        public void setName(String name) {
            this.name = name;
        }

        public void setQuizzes(List<Quiz> quizzes) {
            this.quizzes = quizzes;
        }

        public String getName() {
            return name;
        }

        public List<Quiz> getQuizzes() {
            return quizzes;
        }
    }

    /**
     * Requests carry no form fields. Only the prefix varies, and it picks the URL that
     * CourseApiUrls.quizzesGroupUrl builds.
     */
    public ListCollapseQuizApi(String prefix) {
        super(CourseApiUrls.quizzesGroupUrl(prefix), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected CollapseQuiz parseCollapseQuiz(JsonObject jsonObject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jsonObject, CollapseQuiz.class);
    }

}
