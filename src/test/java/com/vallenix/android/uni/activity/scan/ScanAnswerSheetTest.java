/*
 * Covers two parts of the answer sheet: scanning the code of the user's own paper exercise, and
 * binding a blank-filling answer row. The first test creates paper 601 and packs a 16-byte
 * payload. It passes the Base64 of that payload to ZBarDecoder.setResult, grants the camera, and
 * feeds one preview frame to CaptureActivity's callback. The capture screen must then finish and
 * start SubmitExerciseActivity. The second test builds a ScanAnswerItem on its own, with a
 * delegate that ignores changes and is not read-only.
 */
package com.vallenix.android.uni.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dtr.zbar.build.ZBarDecoder;
import com.vallenix.android.AppTest;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.question.BlankFillingAnswer;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.ui.answer.ScanAnswerItem;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.CourseManager;
import unnamed.PageNavigator;
import unnamed.UserManager2;

/** Scan (profile header): the QR code of the user's own paper exercise opens the answer-sheet screen with its questions. */
public class ScanAnswerSheetTest extends AppTest {

    @Test
    public void ownExerciseQrOpensTheAnswerSheet() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        int course = CourseManager.getInstance().getCurrentCourseId();
        // The created exercise's id is the last value packed into the code.
        Exercise exercise = (Exercise) new CreateExerciseApi(course, CreateExerciseApi.CreateExerciseForm.genPaperForm(601)).syncCall(null);
        // The printed sheet's code: course, version, user and exercise as little-endian ints, in Base64.
        ByteBuffer qr = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        // Four 4-byte ints fill the 16 bytes exactly, and a fifth put would overflow the buffer.
        qr.putInt(course).putInt(1).putInt(UserManager2.getInstance().getUserId()).putInt(exercise.getId());
        ZBarDecoder.setResult(Base64.getEncoder().encodeToString(qr.array()));

        Application app = RuntimeEnvironment.getApplication();
        // Set before the capture screen opens, so it finds the camera permission granted and the
        // camera feature present.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        PageNavigator.openCapture(home, course, false);
        CaptureActivity capture = (CaptureActivity) StartApp.follow(home);
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame length width*height*3/2 is the size of an NV21 frame, the default preview
        // format; a 640x480 preview, for example, gives 460800 bytes. The bytes are all zero
        // because the decoder's result is already set.
        capture.previewCallback.onPreviewFrame(new byte[size.width * size.height * 3 / 2], camera);

        // Capture hands off to the next screen, and follow returns that screen.
        Activity sheet = StartApp.follow(capture);
        assertTrue(capture.isFinishing());
        assertTrue(sheet instanceof SubmitExerciseActivity);
        // Paper 601 holds three questions, so the list has three rows.
        assertEquals(3, ((ListView) sheet.findViewById(R.id.list_view)).getAdapter().getCount()); // questions 101, 103, 104
    }

    @Test
    public void blankFillingRowShowsItsTextField() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        ScanAnswerItem row = new ScanAnswerItem(home);
        // Answer changes are ignored, and the row is not read-only.
        row.setDelegate(new ScanAnswerItem.AnswerItemDelegate() {
            @Override
            public void onAnswerChanged() {
            }

            @Override
            public boolean isReadOnly() {
                return false;
            }
        });
        row.bind(new SubmitExerciseActivity.ScanAnswerData(0, 61, 1, new BlankFillingAnswer(new String[] {"42"})));
        // The first child of option_container is expected to be the blank's EditText, holding the
        // bound answer.
        EditText field = (EditText) ((ViewGroup) row.findViewById(R.id.option_container)).getChildAt(0);
        assertEquals("42", field.getText().toString());
    }
}
