/*
 * Shows one lecture, passed in as a Parcelable argument, in three tabs: an HTML description in a
 * WebView, an episode list and a teacher list. Click listeners on the tab headers set the three
 * selection flags, recolor the headers and switch which content view is visible. The description
 * HTML is built and loaded only the first time its tab is shown. The flags also drive
 * isContentAtTop, which a StickyLayout queries, and the public scroll and touch methods let the
 * host move each content view directly, while the inner adapters turn Episode and Teacher items
 * into list rows.
 */
package com.vallenix.truman.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.business.ke.data.Teacher;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.vallenix.truman.ui.adapter.TeacherItemView;
import com.vallenix.truman.ui.container.StickyLayout;
import com.live.puzzle.R;

import unnamed.DateTimeUtil;
import unnamed.PageNavigator;
import unnamed.StringUtils2;
import unnamed.UmengStatistics;
import unnamed.UrlRouter;
import unnamed.ViewListAdapter;

public class LectureDetailFragment extends BaseFragment implements StickyLayout.ContentScrollChecker {

    @ViewId(R.id.tab_description_view)
    private View tabDescView;
    @ViewId(R.id.tab_description_text)
    private TextView tabDescText;
    @ViewId(R.id.tab_description_divider)
    private View tabDescDivider;
    @ViewId(R.id.tab_episode_view)
    private View tabEpisodeView;
    @ViewId(R.id.tab_episode_text)
    private TextView tabEpisodeText;
    @ViewId(R.id.tab_episode_divider)
    private View tabEpisodeDivider;
    @ViewId(R.id.tab_teacher_view)
    private View tabTeacherView;
    @ViewId(R.id.tab_teacher_text)
    private TextView tabTeacherText;
    @ViewId(R.id.tab_teacher_divider)
    private View tabTeacherDivider;

    /**
     * Content views for the three tabs; showDescription, showEpisodes and showTeachers each make
     * exactly one of them visible.
     */
    @ViewId(R.id.tab_description_content)
    private WebView descContentView;
    @ViewId(R.id.tab_episode_content)
    private ListView episodeContentView;
    @ViewId(R.id.tab_teacher_content)
    private ListView teacherContentView;

    private TeacherAdapter teacherAdapter;
    /**
     * Set on the first display of the description, so the WebView is loaded once per fragment
     * instance and later tab switches keep its page and scroll position.
     */
    private boolean descLoaded = false;
    private String courseSetPrefix;
    private Lecture lecture;
    private int normalColor;
    private int selectedColor;
    /**
     * Only the click listeners change these flags, and each listener sets exactly one of them
     * true; the description tab starts selected to match the selectDescTab call in
     * onViewsInflated.
     */
    private boolean descTabSelected = true;
    private boolean teacherTabSelected = false;
    private boolean episodeTabSelected = false;

    /**
     * The bundle keys must match those read in restoreArguments and written in
     * onSaveInstanceState.
     */
    public static LectureDetailFragment newInstance(String courseSetPrefix, Lecture lecture) {
        LectureDetailFragment fragment = new LectureDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keCourseSetPrefix", courseSetPrefix);
        bundle.putParcelable("lecture", lecture);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments win over saved state, so a fragment created through newInstance always
        // restores from its arguments.
        if (getArguments() != null) {
            restoreArguments(getArguments());
        } else if (savedInstanceState != null) {
            restoreArguments(savedInstanceState);
        }
        // The colors are resolved once here and reused by every select*Tab call.
        normalColor = getResources().getColor(R.color.black_default);
        selectedColor = getResources().getColor(R.color.main_color);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("keCourseSetPrefix", courseSetPrefix);
        outState.putParcelable("lecture", lecture);
    }

    private void restoreArguments(Bundle arguments) {
        courseSetPrefix = arguments.getString("keCourseSetPrefix");
        lecture = arguments.getParcelable("lecture");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skipped without a lecture. Otherwise installs a fresh episode adapter, replacing the one
        // set in bindTabsAndContent.
        if (lecture != null) {
            EpisodeAdapter episodeAdapter = new EpisodeAdapter(getActivity());
            episodeAdapter.replaceItems(lecture.getEpisodes());
            episodeContentView.setAdapter(episodeAdapter);
        }
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        bindTabsAndContent();
        selectDescTab(tabDescView);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lecture_detail, container, false);
    }

    /**
     * Tab listeners are installed even without a lecture, but the adapters, teacher clicks and the
     * WebView client are set only when a lecture exists.
     */
    private void bindTabsAndContent() {
        tabDescView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are updated before the select call, so isContentAtTop sees the new tab
                // on the next touch.
                descTabSelected = true;
                episodeTabSelected = false;
                teacherTabSelected = false;
                selectDescTab(v);
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_lecture_detail_introduce");
            }
        });
        tabEpisodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                episodeTabSelected = true;
                teacherTabSelected = false;
                descTabSelected = false;
                selectEpisodeTab(v);
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_lecture_detail_time");
            }
        });
        tabTeacherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teacherTabSelected = true;
                episodeTabSelected = false;
                descTabSelected = false;
                selectTeacherTab(v);
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_lecture_detail_teacher");
            }
        });
        if (lecture != null) {
            EpisodeAdapter episodeAdapter = new EpisodeAdapter(getActivity());
            episodeAdapter.replaceItems(lecture.getEpisodes());
            episodeContentView.setAdapter(episodeAdapter);
            teacherAdapter = new TeacherAdapter(getActivity());
            teacherAdapter.replaceItems(lecture.getTeachers());
            teacherContentView.setAdapter(teacherAdapter);
            teacherContentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    UmengStatistics.getInstance().onEvent(getActivity(), "fb_lecture_teacher_history_class");
                    // The clicked position indexes the adapter directly, so this relies on the
                    // list having no header views.
                    Teacher teacher = teacherAdapter.getItem(position);
                    PageNavigator.openTeacherEpisodes(getActivity(), courseSetPrefix, teacher);
                }
            });

            descContentView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    return handleUrl(url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                    // The SDK check makes this overload return false below Lollipop, letting the
                    // WebView load the URL; from Lollipop on it routes the URL like the String
                    // overload.
                    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && handleUrl(webResourceRequest.getUrl().toString());
                }

                private boolean handleUrl(String url) {
                    return UrlRouter.create().handleContextUrl(getActivity(), url);
                }
            });
        }
    }

    /**
     * The view argument is unused; each select method recolors all three headers and shows one
     * divider before switching the content view.
     */
    public void selectDescTab(View view) {
        tabDescText.setTextColor(selectedColor);
        tabDescDivider.setVisibility(View.VISIBLE);
        tabEpisodeText.setTextColor(normalColor);
        tabEpisodeDivider.setVisibility(View.INVISIBLE);
        tabTeacherText.setTextColor(normalColor);
        tabTeacherDivider.setVisibility(View.INVISIBLE);
        showDescription();
    }

    public void selectEpisodeTab(View view) {
        tabEpisodeText.setTextColor(selectedColor);
        tabEpisodeDivider.setVisibility(View.VISIBLE);
        tabDescText.setTextColor(normalColor);
        tabDescDivider.setVisibility(View.INVISIBLE);
        tabTeacherText.setTextColor(normalColor);
        tabTeacherDivider.setVisibility(View.INVISIBLE);
        showEpisodes();
    }

    public void selectTeacherTab(View view) {
        tabTeacherText.setTextColor(selectedColor);
        tabTeacherDivider.setVisibility(View.VISIBLE);
        tabDescText.setTextColor(normalColor);
        tabDescDivider.setVisibility(View.INVISIBLE);
        tabEpisodeText.setTextColor(normalColor);
        tabEpisodeDivider.setVisibility(View.INVISIBLE);
        showTeachers();
    }

    private void showDescription() {
        descContentView.setVisibility(View.VISIBLE);
        episodeContentView.setVisibility(View.INVISIBLE);
        teacherContentView.setVisibility(View.INVISIBLE);
        // Without a lecture nothing is loaded and descLoaded stays false, so the check runs again
        // on the next visit.
        if (lecture != null && !descLoaded) {
            descLoaded = true;
            // The HTML is passed as plain UTF-8 text, not URL-encoded data.
            descContentView.loadDataWithBaseURL(null, buildDescHtml(), "text/html", "UTF-8", null);
            UmengStatistics.getInstance().onEvent(getActivity(), "lecture_detail_intro");
        }
    }

    private void showEpisodes() {
        episodeContentView.setVisibility(View.VISIBLE);
        // Here the other two views become GONE, while showDescription and showTeachers use
        // INVISIBLE, so hidden views keep their layout space only in those two tabs.
        descContentView.setVisibility(View.GONE);
        teacherContentView.setVisibility(View.GONE);
        UmengStatistics.getInstance().onEvent(getActivity(), "lecture_detail_episodes");
    }

    private void showTeachers() {
        teacherContentView.setVisibility(View.VISIBLE);
        descContentView.setVisibility(View.INVISIBLE);
        episodeContentView.setVisibility(View.INVISIBLE);
        UmengStatistics.getInstance().onEvent(getActivity(), "lecture_detail_teacher");
    }

    /**
     * Wraps the lecture's description HTML in a page with a UTF-8 charset and a device-width
     * viewport; a null lecture yields an empty string.
     */
    private String buildDescHtml() {
        if (lecture == null) {
            return "";
        }
        String fullHtml = String.format("<html><head>"
                        + "<meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                        + "</head><body>%s</body><html>",
                lecture.getDesc());
        // Stretch fixed pixel widths to the screen width and drop fixed pixel heights
        fullHtml = fullHtml.replaceAll("width=\"[0-9]+px\"", "width=\"100%\"");
        // For example, width="640px" height="480px" on an image becomes width="100%" with the
        // height removed; only quoted digits followed by px match, so width="50%" or width=640
        // stay unchanged.
        fullHtml = fullHtml.replaceAll("height=\"[0-9]+px\"", "");
        return fullHtml;
    }

    @Override
    public boolean isContentAtTop(MotionEvent ev) {
        if (descTabSelected && descContentView.getScrollY() == 0) {
            return true;
        }
        if (episodeTabSelected && episodeContentView.getFirstVisiblePosition() == 0) {
            View view = episodeContentView.getChildAt(0);
            // An empty list has no child here, so it falls through and does not count as at top.
            if (view != null && view.getTop() >= 0) {
                return true;
            }
        }
        if (teacherTabSelected && teacherContentView.getFirstVisiblePosition() == 0) {
            View view = teacherContentView.getChildAt(0);
            if (view != null && view.getTop() >= 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isDescTabSelected() {
        return descTabSelected;
    }

    public boolean isEpisodeTabSelected() {
        return episodeTabSelected;
    }

    public boolean isTeacherTabSelected() {
        return teacherTabSelected;
    }

    public void scrollEpisodesTo(int pos) {
        // The null check covers calls made before the views are injected.
        if (episodeContentView != null) {
            // Cancel any ongoing touch before jumping to the position
            episodeContentView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
            // setSelection takes a list index, not pixels, and moves that item to the top of the
            // list.
            episodeContentView.setSelection(pos);
        }
    }

    public void scrollTeachersTo(int pos) {
        if (teacherContentView != null) {
            // Cancel any ongoing touch before jumping to the position
            teacherContentView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
            teacherContentView.setSelection(pos);
        }
    }

    public void scrollDescTo(int pos) {
        if (descContentView != null) {
            // Unlike the list methods, pos here is a vertical pixel offset for the WebView.
            descContentView.setScrollY(pos);
        }
    }

    public void dispatchDescTouch(MotionEvent event) {
        // Forwards the event straight to the WebView's own touch handling, so the views must
        // already be inflated.
        descContentView.onTouchEvent(event);
    }

    /**
     * Binds Episode rows from list_item_episode, showing a date and time range, an optional
     * teacher-name prefix on the title and a live-channel icon.
     */
    public class EpisodeAdapter extends ViewListAdapter<Episode> {

        public EpisodeAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.layout.list_item_episode;
        }

        @Override
        protected View createItemView(LayoutInflater layoutInflater, View view, ViewGroup parent) {
            return layoutInflater.inflate(R.layout.list_item_episode, parent, false);
        }

        @Override
        protected void bindItemView(int position, View itemView) {
            Episode info = getItem(position);
            TextView timeView = (TextView) itemView.findViewById(R.id.episode_list_date);
            timeView.setText(formatTimeRange(info));
            TextView titleView = (TextView) itemView.findViewById(R.id.episode_list_title);
            // The "Name - " prefix is added only when the episode has a teacher with a non-empty
            // name; otherwise the title appears alone.
            String text = info.getTeacher() != null && !StringUtils2.isEmpty(info.getTeacher().getName()) ? info.getTeacher().getName() + " - " : "";
            text = text + info.getTitle();
            titleView.setText(text);
            ImageView liveChannel = (ImageView) itemView.findViewById(R.id.live_channel);
            // The icon is shown only when getTeachChannel() returns -1 and is removed with GONE
            // for any other value.
            if (info.getTeachChannel() == -1) {
                liveChannel.setVisibility(View.VISIBLE);
            } else {
                liveChannel.setVisibility(View.GONE);
            }
        }

        /**
         * Produces the start date, six spaces, then the start and end times joined by " - "; the
         * date comes from the start time only, so an episode ending on another day still shows a
         * single date.
         */
        private final String formatTimeRange(Episode episode) {
            String date = DateTimeUtil.formatYearMonthDay(episode.getStartTime());
            String start = DateTimeUtil.formatTimeOnly(episode.getStartTime());
            String end = DateTimeUtil.formatTimeOnly(episode.getEndTime());
            return String.format("%s      %s - %s", date, start, end);
        }

    }

    /**
     * Binds Teacher rows by creating a TeacherItemView for each row and handing it the teacher.
     */
    public class TeacherAdapter extends ViewListAdapter<Teacher> {

        public TeacherAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.layout.view_item_teacher;
        }

        @Override
        protected View createItemView(LayoutInflater layoutInflater, View view, ViewGroup parent) {
            // bindItemView casts every row to TeacherItemView, so this must return that type
            // rather than a view inflated from getItemViewId.
            return new TeacherItemView(context);
        }

        @Override
        protected void bindItemView(int position, View itemView) {
            Teacher teacher = getItem(position);
            ((TeacherItemView) itemView).bindTeacher(teacher);
        }

    }

}
