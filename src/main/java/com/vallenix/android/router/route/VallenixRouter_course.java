/*
 * Registers the subject, quiz and course-set selection screens. Each literal path is mapped to an
 * activity with Integer.MAX_VALUE, and routeList returns them in a new list on each call. Quiz and
 * course-set selection each have a plain variant and a v4 variant, and each variant opens its own
 * activity.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.module.course.activity.CourseSetSelectActivity;
import com.vallenix.android.module.course.activity.CourseSetSelectV4Activity;
import com.vallenix.android.module.course.activity.QuizSelectActivity;
import com.vallenix.android.module.course.activity.QuizSelectCollapseActivity;
import com.vallenix.android.module.course.activity.QuizSelectV4Activity;
import com.vallenix.android.module.course.activity.SubjectSelectActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.RouteProvider;
import unnamed.RouteTarget;

public class VallenixRouter_course implements RouteProvider {
    @Override
    public List<RouteTarget> routeList() {
        List<RouteTarget> routeTargets = new ArrayList();
        routeTargets.add(new RouteTarget("/subject/select",
                Integer.MAX_VALUE, SubjectSelectActivity.class));
        // /quiz/select/v4, /quiz/select/expand and /quiz/select/normal share a prefix and differ
        // only in the last segment.
        routeTargets.add(new RouteTarget("/quiz/select/v4",
                Integer.MAX_VALUE, QuizSelectV4Activity.class));
        // The path ends in expand, while the activity is QuizSelectCollapseActivity.
        routeTargets.add(new RouteTarget("/quiz/select/expand",
                Integer.MAX_VALUE, QuizSelectCollapseActivity.class));
        routeTargets.add(new RouteTarget("/quiz/select/normal",
                Integer.MAX_VALUE, QuizSelectActivity.class));
        // /courseset/select/v4 has three segments and /courseset/select has two, so they are
        // separate shapes.
        routeTargets.add(new RouteTarget("/courseset/select/v4",
                Integer.MAX_VALUE, CourseSetSelectV4Activity.class));
        routeTargets.add(new RouteTarget("/courseset/select",
                Integer.MAX_VALUE, CourseSetSelectActivity.class));
        return routeTargets;
    }
}
