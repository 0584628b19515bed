/*
 * Walks the screens reached from a lecture's episode list and from a lecture's detail, using data
 * from lectures.json. entry polls the list's header rows for a view id, which is how the first
 * test finds the sets, PC-code and QQ-group entries. The other tests locate a data row by episode
 * id, offset it by the header count, and read or click it. The teacher tests open the first
 * teacher on lecture 103's detail and wait for that teacher's four episodes, one of which carries
 * a posted score.
 */
package com.vallenix.truman.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.video.activity.OfflinePlayActivity;
import com.vallenix.truman.api.EpisodeCommentPostApi;
import com.vallenix.truman.data.TeacherEpisode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.Router;
import unnamed.ViewListAdapter;

/**
 * The entries around a lecture's episode list (its episode sets, the lecture code for the PC, the QQ group help) and a
 * teacher's episodes from a lecture's detail; an ended episode's row opens its replay.
 */
public class EpisodeListEntriesTest extends AppTest {
    /** The view of the given id in the list's header rows, once they are there. */
    private static View entry(EpisodeListActivity list, int id) throws Exception {
        ListView listView = list.findViewById(R.id.lecture_list);
        View[] found = new View[1];
        // Reads episodeAdapter directly. It is null until the list loads, and the rows != null
        // guard turns that into another poll. Each header is built fresh with getView, and the
        // loop stops at the first header that holds the id.
        awaitTrue(() -> {
            ViewListAdapter<?> rows = list.episodeAdapter;
            for (int i = 0; rows != null && found[0] == null && i < rows.getHeaderCount(); i++) {
                found[0] = rows.getView(i, null, listView).findViewById(id);
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void setsCodeAndQqGroupOpenTheirScreens() throws Exception {
        SignIn.register("13900002431");
        // lectures.json: lecture 102 has the sets "Summaries" (episode 2001) and "Outlines", and a QQ group
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/gwy/lecture/102/episode/list");
        LectureEpisodeListActivity lecture = next(LectureEpisodeListActivity.class);
        entry(lecture, R.id.exam_set_item).performClick();
        ListView sets = next(EpisodeSetListActivity.class).findViewById(R.id.episode_set_list_list_view);
        // Two sets, as lectures.json lists for lecture 102.
        assertEquals(2, sets.getAdapter().getCount());
        sets.performItemClick(null, 0, 0);
        EpisodeSetEpisodesActivity set = next(EpisodeSetEpisodesActivity.class);
        // replayEpisodes fills asynchronously, so the test waits for one item before reading index
        // 0.
        awaitTrue(() -> set.replayEpisodes.size() == 1);
        assertEquals(2001L, set.replayEpisodes.get(0).getId());

        entry(lecture, R.id.layout_student_code).performClick();
        assertEquals("L102", ((TextView) next(PcCodeActivity.class).findViewById(R.id.code_pc)).getText().toString());
        entry(lecture, R.id.layout_share_entry).performClick();
        EpisodeJoinQQGroupHelpActivity help = next(EpisodeJoinQQGroupHelpActivity.class);
        assertEquals("20010102", ((TextView) help.findViewById(R.id.qq_number_view)).getText().toString());
    }

    @Test
    public void endedEpisodeOpensItsReplay() throws Exception {
        SignIn.register("13900002432");
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/gwy/lecture/101/episode/list");
        LectureEpisodeListActivity lecture = next(LectureEpisodeListActivity.class);
        // lectures.json: lecture 101's episode 1003 "Reading" ended yesterday
        int[] row = {-1};
        awaitTrue(() -> {
            for (int i = 0; i < lecture.episodeAdapter.getDataCount(); i++) {
                if (lecture.episodeAdapter.getItems().get(i).getId() == 1003L) {
                    // Header rows come before data rows in the adapter, so the list position is
                    // the header count plus the data index. With 2 headers and 1003 at data index
                    // 2, the row is 4.
                    row[0] = lecture.episodeAdapter.getHeaderCount() + i;
                }
            }
            // Starting from -1 keeps the poll going until 1003 appears.
            return row[0] >= 0;
        });
        // its row shows the episode's date, start and end time
        View view = lecture.episodeAdapter.getView(row[0], null, lecture.findViewById(R.id.lecture_list));
        // The pattern needs a dotted date with a four-digit year and a one- or two-digit month and
        // day, then the start and end times as HH:mm joined by a hyphen.
        assertTrue(((TextView) view.findViewById(R.id.time)).getText().toString().matches("\\d{4}\\.\\d{1,2}\\.\\d{1,2} \\d{2}:\\d{2}-\\d{2}:\\d{2}"));
        ((ListView) lecture.findViewById(R.id.lecture_list)).performItemClick(null, row[0], 0);
        // Clicking an ended episode's row must open OfflinePlayActivity with the episode id as a
        // string extra.
        assertEquals("1003", next(OfflinePlayActivity.class).getIntent().getStringExtra("episodeId"));
    }

    @Test
    public void teacherOfALectureListsTheirEpisodes() throws Exception {
        SignIn.tourist();
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/sydw/lecture/detail/103");
        ListView teachers = next(LectureDetailActivity.class).findViewById(R.id.tab_teacher_content);
        // Lecture 103 has two teachers; clicking position 0 opens the first, Teacher Lin.
        awaitTrue(() -> teachers.getAdapter() != null && teachers.getAdapter().getCount() == 2);
        teachers.performItemClick(null, 0, 0);
        TeacherEpisodeListActivity teacher = next(TeacherEpisodeListActivity.class);
        assertEquals("Teacher Lin", ((TextView) teacher.findViewById(R.id.title_bar_title)).getText().toString());
        // lectures.json: Teacher Lin gives 1001, 1002, 1003 (lecture 101) and 3001 (lecture 103)
        ListView episodes = teacher.findViewById(R.id.episode_list_view);
        awaitTrue(() -> {
            // Unwraps a HeaderViewListAdapter when one is present. getDataCount counts only data
            // rows, so a count of four means all of Teacher Lin's episodes across lectures 101 and
            // 103.
            Object rows = episodes.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) episodes.getAdapter()).getWrappedAdapter() : episodes.getAdapter();
            return ((ViewListAdapter<?>) rows).getDataCount() == 4;
        });
    }

    @Test
    public void teacherEpisodeShowsItsAverageScore() throws Exception {
        SignIn.register("13900002433");
        // Posts the score synchronously before opening any screen, so the episode list loads with
        // the score already in place.
        new EpisodeCommentPostApi("gwy", 1001, "clear", 8.5f, 0).syncCall(null);
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/sydw/lecture/detail/103");
        ListView teachers = next(LectureDetailActivity.class).findViewById(R.id.tab_teacher_content);
        awaitTrue(() -> teachers.getAdapter() != null && teachers.getAdapter().getCount() == 2);
        teachers.performItemClick(null, 0, 0);
        ListView episodes = next(TeacherEpisodeListActivity.class).findViewById(R.id.episode_list_view);
        // A one-element array lets the polling lambda hand the adapter out to the rest of the
        // test.
        ViewListAdapter<TeacherEpisode>[] rows = new ViewListAdapter[1];
        awaitTrue(() -> {
            Object adapter = episodes.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) episodes.getAdapter()).getWrappedAdapter() : episodes.getAdapter();
            rows[0] = (ViewListAdapter<TeacherEpisode>) adapter;
            return rows[0].getDataCount() == 4;
        });
        // episode 1001's one rating of 8.5 shows to one decimal place
        int i = 0;
        // Scans the data items for 1001; the wait above already ensured all four rows are present,
        // and they include it.
        while (rows[0].getItems().get(i).getId() != 1001L) {
            i++;
        }
        // Converts the data index into an adapter position by adding the header count.
        View row = rows[0].getView(rows[0].getHeaderCount() + i, null, episodes);
        assertEquals("Score 8.5", ((TextView) row.findViewById(R.id.episode_score_text_view)).getText().toString());
    }
}
