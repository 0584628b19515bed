package com.vallenix.android.uni.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.account.activity.PasswordResetActivity;
import com.vallenix.android.module.course.activity.CourseSetSelectV4Activity;
import com.vallenix.android.module.course.activity.QuizSelectV4Activity;
import com.vallenix.android.module.course.activity.SubjectSelectActivity;
import com.vallenix.android.module.home.tiku.TikuHomeActivity;
import com.vallenix.truman.activity.HomeActivity;

import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;
import unnamed.Router;
import unnamed.UserManager2;

/**
 * Clearing study data from the home's more menu: without a stored password a warning offers to set one; with one, the typed
 * password goes RSA-encrypted to the server, whose refusal (403) says "密码错误" and asks again. (The stand-in cannot
 * read the encrypted password, so it refuses every one: the clearing itself is not tested.)
 */
public class ClearDataTest extends AppTest {

    private static View find(View view, Predicate<View> wanted) {
        if (view == null || wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static DialogFragment dialog(TikuHomeActivity tiku, String tag) throws Exception {
        await(() -> tiku.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) tiku.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }

    /** A tap on the list's item at the position, bound as the list binds it. */
    private static void click(RecyclerView list, int position) {
        RecyclerView.ViewHolder item = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(item, position);
        find(item.itemView, View::hasOnClickListeners).performClick();
    }

    /** Opens the more menu and taps its clear-data entry (the card's third user menu). */
    private static void clearFromMenu(TikuHomeActivity tiku) throws Exception {
        tiku.findViewById(R.id.home_menu_more).performClick();
        RecyclerView menu = dialog(tiku, "HomeMoreMenuFragment").getDialog().findViewById(R.id.home_more_menu_list);
        click(menu, 2);
    }

    @Test
    public void warnsWithoutPasswordAndAsksAgainWhenRefused() throws Exception {
        SignIn.register("13900001414");
        // The civil-service quiz 2, chosen as the app's subject selection offers it, gives the home its card.
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/subject/select?gotoHome=true&canBack=false");
        SubjectSelectActivity select = Robolectric.buildActivity(SubjectSelectActivity.class, nextStarted()).setup().visible().get();
        await(() -> find(select.findViewById(R.id.candidate_subjects), v -> v instanceof RecyclerView
                && ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() > 0) != null);
        click((RecyclerView) find(select.findViewById(R.id.candidate_subjects), v -> v instanceof RecyclerView), 0);
        Intent toCourseSets = nextStarted();
        CourseSetSelectV4Activity courseSets = Robolectric.buildActivity(CourseSetSelectV4Activity.class, toCourseSets).setup().visible().get();
        click(courseSets.findViewById(R.id.list_view), 0);
        Intent toQuizzes = nextStarted();
        QuizSelectV4Activity quizzes = Robolectric.buildActivity(QuizSelectV4Activity.class, toQuizzes).setup().visible().get();
        click(quizzes.findViewById(R.id.list_view), 1);
        shadowOf(courseSets).receiveResult(toQuizzes, shadowOf(quizzes).getResultCode(), shadowOf(quizzes).getResultIntent());
        shadowOf(select).receiveResult(toCourseSets, shadowOf(courseSets).getResultCode(), shadowOf(courseSets).getResultIntent());
        select.findViewById(R.id.save_btn).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup().visible().get();
        Intent tab = shadowOf(shadowOf(home.getTabHost()).getSpecByTag("lectures")).getContentAsIntent();
        ActivityController<TikuHomeActivity> controller = Robolectric.buildActivity(TikuHomeActivity.class, tab);
        shadowOf(controller.get()).setParent(home);
        TikuHomeActivity tiku = controller.setup().visible().get();
        await(() -> find(tiku.getWindow().getDecorView(), v -> "paper".equals(v.getTag())) != null); // the card's menus

        clearFromMenu(tiku);
        dialog(tiku, "NoPasswordWarningDialog").getDialog().findViewById(R.id.dialog_positive_btn).performClick(); // 修改密码
        assertEquals(PasswordResetActivity.class.getName(), nextStarted().getComponent().getClassName());
        dialog(tiku, "HomeMoreMenuFragment").dismiss();
        await(() -> tiku.getSupportFragmentManager().findFragmentByTag("HomeMoreMenuFragment") == null);

        UserManager2.getInstance().setPassword("stored"); // as the login screen keeps the password signed in with
        clearFromMenu(tiku);
        DialogFragment confirm = dialog(tiku, "ClearDataConfirmDialog");
        ((EditText) find(confirm.getDialog().findViewById(R.id.pwd_input), v -> v instanceof EditText)).setText("pw13900001414");
        confirm.getDialog().findViewById(R.id.positive_btn).performClick();
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNotSame(confirm, dialog(tiku, "ClearDataConfirmDialog"));
    }
}
