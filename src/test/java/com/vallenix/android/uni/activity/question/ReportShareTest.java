/*
 * Readies the share path, opens the report of a one-question exercise answered right, and shares
 * it through the third target of the title bar's share sheet. The test then reads the intent that
 * tap started. It checks that the intent goes to TencentShareActivity and carries a ShareInfo
 * whose image URL is the server share URL for this exercise and user, and whose description gives
 * the score.
 */
package com.vallenix.android.uni.activity.question;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.module.share.callbackhost.TencentShareActivity;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.question.ChoiceAnswer;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.UserAnswer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.CourseApiUrls;
import unnamed.CourseManager;
import unnamed.PageNavigator;
import unnamed.R;
import unnamed.CourseSubmitAnswersRequest;
import unnamed.UpdateStatusRequest;
import unnamed.UserManager2;

/** The exercise report is shared (title bar, then QQ) with the share link the server issues for that report. */
public class ReportShareTest extends AppTest {
    @Test
    public void reportIsSharedWithItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // The package is installed in Robolectric's package manager, and storage write access is
        // granted, before the app is entered, so both are in place when the share sheet is built.
        shadowOf(app.getPackageManager()).installPackage(qq);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = QuestionActivityTest.enterAsTourist();
        int courseId = CourseManager.getInstance().getCurrentCourseId();
        Exercise exercise = (Exercise) new CreateExerciseApi(courseId,
                CreateExerciseApi.KeypointExerciseApi.keypointFormWithLimit(10, 1)) {}.syncCall(null);
        // The answer carries only its choice; option 0 is the right one for this single question,
        // as the description checked below reports 1 of 1 right.
        UserAnswer answer = new UserAnswer();
        answer.setAnswer(new ChoiceAnswer("0"));
        new CourseSubmitAnswersRequest(courseId, exercise.getId(), new UserAnswer[]{answer}, null).syncCall(null);
        new UpdateStatusRequest(courseId, exercise.getId(), null).syncCall(null);
        PageNavigator.openExerciseReport(home, courseId, exercise.getId(), false);
        ReportActivity report = (ReportActivity) StartApp.follow(home);

        report.findViewById(R.id.title_bar_right_text).performClick();
        StartApp.follow(report);
        // The loop keeps the last ShareFragment among the report's fragments.
        ShareFragment sheet = null;
        for (Fragment f : report.getSupportFragmentManager().getFragments()) {
            sheet = f instanceof ShareFragment ? (ShareFragment) f : sheet;
        }
        ViewGroup targets = sheet.getDialog().findViewById(R.id.share_app_container);
        targets.getChildAt(2).findViewById(R.id.share_app_icon).performClick(); // 0, 1 WeChat, 2 QQ
        Intent host = nextStarted();
        assertEquals(TencentShareActivity.class.getName(), host.getComponent().getClassName());
        ShareInfo info = (ShareInfo) host.getSerializableExtra(ShareInfo.class.getName());
        // The report key joins exercise and user ids: exercise 5 and user 7 give "e5-7", which
        // getShareUrl turns into the course's share URL.
        assertEquals(CourseApiUrls.getShareUrl(courseId, "e" + exercise.getId() + "-" + UserManager2.getInstance().getUserId()), info.getImageUrl());
        assertEquals("1 of 1 right, score 100.0", info.getDescription());
    }
}
