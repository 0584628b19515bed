package com.vallenix.android.uni.feature.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.member.activity.MemberEpisodeListActivity;
import com.vallenix.android.uni.feature.member.activity.MemberLectureActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.Router;

/** Member lectures (route /{kePrefix}/member/lecture): a non-member is offered membership, and an episode of a member lecture stays closed behind the forbid dialog. */
@RunWith(RobolectricTestRunner.class)
public class MemberLectureTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        System.setProperty("app.server.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void nonMemberSeesTheOfferAndAClosedEpisode() throws Exception {
        SignIn.register("13900000181");
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/gwy/member/lecture?courseId=1");
        MemberLectureActivity lectures = Robolectric.buildActivity(MemberLectureActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView grid = lectures.findViewById(R.id.recycler_view);
        await(() -> grid.getAdapter().getItemCount() == 3); // offer, set label, one lecture
        layout(grid);
        assertEquals("开通会员，观看相应精选课程",
                ((TextView) grid.getChildAt(0).findViewById(R.id.member_lecture_header_title)).getText().toString());

        grid.getChildAt(2).performClick();
        MemberEpisodeListActivity episodes = Robolectric.buildActivity(MemberEpisodeListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = episodes.findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4); // the count header and 3 episodes
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(episodes.getSupportFragmentManager().findFragmentByTag("EpisodeForbidDialog"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
