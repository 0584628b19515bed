/*
 * Searches lectures page by page, either across all lectures (searchType 1) or within the user's
 * own lectures (searchType 2), and shows hot search words, an empty state or a result list. On
 * creation a background task loads a course map keyed by course id, a hint word and, for type 1
 * only, the hot word list. Only after that task ends are the search bar, the adapter and the click
 * handlers set up. Each new search resets the offset and the adapter, then requests 15 items at a
 * time and appends further pages through the list's load-more listener. A click opens a lecture
 * only when its course id is in the course map, because the navigation call takes that course's
 * prefix.
 */
package com.vallenix.truman.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.SearchBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.ui.FlowLayout;
import com.vallenix.truman.api.CourseConfigApi;
import com.vallenix.truman.data.HotWord;
import com.vallenix.truman.data.LectureCourse;
import com.vallenix.truman.data.SearchHintWord;
import com.vallenix.truman.ui.container.HotSearchWordsFlowLayout;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.CollectionUtil;
import unnamed.EventLogger;
import unnamed.HotWordListApi;
import unnamed.LectureListAdapter;
import unnamed.LectureSearchApi;
import unnamed.MyLectureListAdapter;
import unnamed.MyLectureSearchApi;
import unnamed.OnLoadMoreListener;
import unnamed.PageNavigator;
import unnamed.SearchHintWordApi;
import unnamed.SmallClassNavigator;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.UmengStatistics;
import unnamed.ViewListAdapter;

@Route("lecture/search")
public class LectureSearchActivity extends BaseActivity {

    /**
     * Read from the route's request parameters; every later branch switches on it, and onCreate
     * stops before any loading for values other than 1 and 2.
     */
    @RequestParam
    private int searchType;
    @BindView(R.id.search_bar)
    SearchBar searchBar;
    @BindView(R.id.empty_container)
    LinearLayout emptyContainer;
    @BindView(R.id.hot_search_container)
    LinearLayout hotSearchContainer;
    @BindView(R.id.hot_search_words)
    HotSearchWordsFlowLayout hotSearchWordsFlowLayout;
    @BindView(R.id.list_view)
    ListViewWithLoadMore listView;

    /**
     * The page request in flight for each mode, kept so that a new request can cancel the previous
     * one before its results are appended.
     */
    private LectureSearchApi lectureSearchCall;
    private MyLectureSearchApi mineSearchCall;
    /**
     * Only the adapter matching searchType is created in setupViews; the other stays null.
     */
    private LectureListAdapter lectureAdapter;
    private MyLectureListAdapter mineLectureAdapter;
    /**
     * Starts empty and is replaced only by the type 1 hot word request.
     */
    private List<HotWord> hotWords = Collections.emptyList();
    /**
     * Maps course id to course; it is passed into both adapters and read at click time for the
     * prefix. It is replaced only when the config response is non-null and otherwise stays empty.
     */
    private HashMap<Integer, LectureCourse> courseMap = new HashMap<Integer, LectureCourse>();
    /**
     * First hint word from the server, or null when none came back; it replaces the default hint,
     * and a search equal to it is logged separately.
     */
    private String hintWord;
    private AsyncTask loadTask;
    /**
     * Offset of the next page: 0 for a new search, then the adapter's item count after each page,
     * e.g. 15 after the first full page and 30 after the second.
     */
    private int nextOffset = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lecture_search;
    }

    @Override
    protected int getStatusBarColorId() {
        return R.color.white_default;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1: search all lectures, 2: search my lectures
        if (searchType != 1 && searchType != 2) {
            UiUtils.showToast(getString(R.string.illegal_call));
            finish();
            return;
        }
        EventLogger.logEventWithId(20011001);
        loadData();
    }

    private void loadData() {
        // Cancels any earlier load, so only the newest task reaches onPostExecute.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // The three requests run in order on the background thread. An exception stops the
                // rest but is only printed, so whatever loaded before it is kept.
                try {
                    CourseConfigApi.ApiResult hotWordResult = new CourseConfigApi().syncCall(getActivity());
                    if (hotWordResult != null) {
                        courseMap = hotWordResult.getData();
                    }

                    List<SearchHintWord> hintWords = new SearchHintWordApi(searchType).syncCall(getActivity());
                    if (!CollectionUtil.isEmpty(hintWords) && hintWords.get(0) != null) {
                        hintWord = hintWords.get(0).getWord();
                    }
                    if (searchType == 1) {
                        hotWords = new HotWordListApi().syncCall(getActivity());
                    }
                } catch (CancelException e) {
                    e.printStackTrace();
                } catch (ApiCallException e) {
                    e.printStackTrace();
                }
                // Always true, even after a failure, so the UI is still built from whatever values
                // remain.
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // Runs on the main thread after onCreate has returned; the loading dialog was
                // shown right after execute() in that same call, so it is up before this dismiss.
                mContextDelegate.dismissDialog(LoadingDataDialog.class);
                setupViews();
            }
        }.execute();
        mContextDelegate.showDialog(LoadingDataDialog.class);
    }

    private void setupViews() {
        // With no hint word the bar turns off its hint-search flag and falls back to the generic
        // hint string.
        boolean enabledHint = !StringUtils2.isEmpty(hintWord);
        searchBar.setEnalbeSearchHint(enabledHint);
        String hint = enabledHint ? hintWord : getString(R.string.common_lecture_search_hint);
        searchBar.setSearchHint(hint);
        searchBar.setListener(new SearchBar.SearchListener() {
            @Override
            public boolean onCancel() {
                switch (searchType) {
                    case 1:
                        EventLogger.logEventWithId(20011002);
                        break;
                    case 2:
                        EventLogger.logEventWithId(40011002);
                        break;
                }
                onBackPressed();
                return true;
            }

            @Override
            public void onSearch(String key) {
                search(key);
            }

            @Override
            public void onFocus() {
                // Nothing to reset while the result list is hidden; otherwise focusing the bar
                // clears the old results, type 1 going back to hot words and type 2 just hiding
                // the list.
                if (listView.getVisibility() == View.GONE) {
                    return;
                }
                switch (searchType) {
                    case 1:
                        lectureAdapter.clearItems();
                        lectureAdapter.notifyDataSetChanged();
                        showHotSearchWords();
                        break;
                    case 2:
                        mineLectureAdapter.clearItems();
                        mineLectureAdapter.notifyDataSetChanged();
                        listView.setVisibility(View.GONE);
                        break;
                }
            }
        });
        switch (searchType) {
            case 1:
                lectureAdapter = new LectureListAdapter(getBaseContext(), courseMap);
                // The adapter starts with an empty list before any search.
                lectureAdapter.replaceItems(new ArrayList<Lecture>());
                listView.setAdapter(lectureAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Lecture lecture = lectureAdapter.getItem(position);
                        // Lectures whose course id is missing from the map do nothing on click,
                        // since the prefix comes from that map.
                        if (!CollectionUtil.isEmpty(courseMap) && courseMap.containsKey(lecture.getCourseId())) {
                            EventLogger.logEventWithId(20011005);
                            PageNavigator.openLectureDetail(getActivity(), courseMap.get(lecture.getCourseId()).getPrefix(),
                                    lecture.getId(), "from.lecture.all");
                        }
                    }
                });
                // Only type 1 shows hot words when the screen opens.
                showHotSearchWords();
                break;
            case 2:
                mineLectureAdapter = new MyLectureListAdapter(getBaseContext(), courseMap);
                mineLectureAdapter.replaceItems(new ArrayList<Lecture>());
                listView.setAdapter(mineLectureAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, View view, final int pos, long id) {
                        Lecture lecture = mineLectureAdapter.getItem(pos);
                        if (!CollectionUtil.isEmpty(courseMap) && courseMap.containsKey(lecture.getCourseId())) {
                            UmengStatistics.getInstance().onSessionEvent("fb_lecture_mine_item");
                            Map<String, String> valuesMap = new HashMap<String, String>();
                            valuesMap.put("课程名称", lecture.getTitle());
                            EventLogger.logEventWithId(40011005);
                            Lecture.LectureFlag flag = lecture.getTypeFlags();
                            String kePrefix = courseMap.get(lecture.getCourseId()).getPrefix();
                            // Lectures flagged as written small-class lectures open the
                            // small-class home; all others, including those with no flags, open
                            // the episode list.
                            if (flag != null && flag.isWrittenSmallClassLecture()) {
                                SmallClassNavigator.openHome(getActivity(), kePrefix, lecture);
                            } else {
                                PageNavigator.openLectureEpisodeList(getActivity(), kePrefix, lecture);
                            }
                        }
                    }
                });
                break;
        }
    }

    private void showHotSearchWords() {
        // Hides results and the empty state first; the hot words container is then shown only when
        // the word list is non-empty.
        listView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
        if (CollectionUtil.isEmpty(hotWords)) {
            hotSearchContainer.setVisibility(View.GONE);
        } else {
            EventLogger.logEventWithId(20011007);
            hotSearchContainer.setVisibility(View.VISIBLE);
            String[] words = new String[hotWords.size()];
            for (int i = 0; i < hotWords.size(); i++) {
                words[i] = hotWords.get(i).getWord();
            }
            hotSearchWordsFlowLayout.setItems(words);
            hotSearchWordsFlowLayout.setDelegate(new FlowLayout.ItemClickListener<String>() {
                @Override
                public void onItemClick(String word) {
                    // Tapping a word fills the bar, hides the keyboard and runs it as a normal
                    // search.
                    EventLogger.logEventWithId(20011003);
                    searchBar.setSearchText(word);
                    searchBar.hideKeyboard();
                    search(word);
                }
            });
        }
    }

    private void search(String key) {
        // key must be non-null here; a search equal to the hint word logs an extra event.
        if (key.equals(hintWord)) {
            EventLogger.logEventWithId(20011008);
        }
        // A new search restarts at offset 0, and headers are cleared so showResult adds a fresh
        // header with the new total.
        nextOffset = 0;
        switch (searchType) {
            case 1:
                EventLogger.logEventWithId(20011004);
                lectureAdapter.clearHeaderViews();
                lectureAdapter.clearItems();
                searchLectures(key, true);
                break;
            case 2:
                EventLogger.logEventWithId(40011003);
                mineLectureAdapter.clearHeaderViews();
                mineLectureAdapter.clearItems();
                searchMineLectures(key, true);
                break;
        }
    }

    private void searchLectures(final String key, final boolean scroll) {
        if (lectureSearchCall != null) {
            lectureSearchCall.cancel();
        }
        // Puts the list into its loading state until the response clears it.
        listView.updateLoading(true);
        listView.setLoading(true);
        // Requests 15 lectures starting at nextOffset; the same 15 is the full-page size tested
        // below.
        lectureSearchCall = new LectureSearchApi(key, nextOffset, 15) {
            @Override
            protected void onSuccess(Object list) {
                showLectures((List<Lecture>) list);
            }

            protected void showLectures(final List<Lecture> list) {
                super.onSuccess(list);
                listView.setLoading(false);
                // A null or short page means there are no more results, so the load-more footer is
                // removed. A full page of 15 installs a listener that fetches the next page with
                // scroll false, so no dialog and no jump to the top.
                if (list == null || list.size() < 15) {
                    listView.removeLoadMoreView();
                } else {
                    listView.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            searchLectures(key, false);
                        }
                    });
                }
                lectureAdapter.addItems(list);
                // The offset counts every item now held, so after two full pages the next request
                // starts at 30.
                nextOffset = lectureAdapter.getDataCount();
                showResult(lectureAdapter, getTotal(), scroll);
                EventLogger.logEventWithId(20011006, "搜索结果数量", getTotal());
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                listView.removeLoadMoreView();
                showResult(lectureAdapter, 0, scroll);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Dismisses only for a new search, matching the dialog that is shown only when
                // scroll is true.
                if (scroll) {
                    mContextDelegate.dismissDialog(SearchingDialog.class);
                }
            }
        };
        lectureSearchCall.call(getActivity());
        if (scroll) {
            mContextDelegate.showDialog(SearchingDialog.class);
        }
    }

    /**
     * Same flow as searchLectures, for the user's own lectures, but it does not set the list's
     * loading state before the request.
     */
    private void searchMineLectures(final String key, final boolean scroll) {
        if (mineSearchCall != null) {
            mineSearchCall.cancel();
        }
        mineSearchCall = new MyLectureSearchApi(key, nextOffset, 15) {
            @Override
            protected void onSuccess(Object list) {
                showLectures((List<Lecture>) list);
            }

            protected void showLectures(List<Lecture> list) {
                super.onSuccess(list);
                listView.setLoading(false);
                if (list == null || list.size() < 15) {
                    listView.removeLoadMoreView();
                } else {
                    listView.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            searchMineLectures(key, false);
                        }
                    });
                }
                mineLectureAdapter.addItems(list);
                nextOffset = mineLectureAdapter.getDataCount();
                showResult(mineLectureAdapter, getTotal(), scroll);
                EventLogger.logEventWithId(40011004, "我的课程页面搜索结果数", getTotal());
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                listView.removeLoadMoreView();
                showResult(mineLectureAdapter, 0, scroll);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                if (scroll) {
                    mContextDelegate.dismissDialog(SearchingDialog.class);
                }
            }
        };
        mineSearchCall.call(getActivity());
        if (scroll) {
            mContextDelegate.showDialog(SearchingDialog.class);
        }
    }

    private void showResult(ViewListAdapter listAdapter, int total, final boolean scroll) {
        // No items means the empty state, whatever total the server reported.
        if (listAdapter.getDataCount() == 0) {
            showEmpty();
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            hotSearchContainer.setVisibility(View.GONE);
            // A header is added only when none exists, so pages appended by load-more keep the
            // header built from the first page of the search.
            if (listAdapter.getHeaderCount() == 0) {
                View headerView = LayoutInflater.from(this).inflate(R.layout.view_lecture_search_header, null);
                SpannableStringBuilder totalBuilder =
                        new SpannableStringBuilder(String.format("共搜到%s条相关结果", total));
                // The text opens with three fixed characters, so the span from 3 to 3 plus the
                // digit count colours just the number: for a total of 128 it covers indices 3 to
                // 6.
                totalBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.new_text_yellow)),
                        3, 3 + String.valueOf(total).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView)headerView.findViewById(R.id.txt_search_total)).setText(totalBuilder);
                listAdapter.addHeaderView(headerView);
            }
            listAdapter.notifyDataSetChanged();
            // For a new search the list moves to its first row 50 ms later on the main thread;
            // load-more pages keep the current scroll position.
            if (scroll) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(0);
                    }
                }, 50);
            }
        }
    }

    private void showEmpty() {
        // For type 1 the hot words stay visible along with the empty message; showHotSearchWords
        // hides the empty container, so it is made visible again below.
        if (searchType == 1) {
            showHotSearchWords();
        } else {
            hotSearchContainer.setVisibility(View.GONE);
        }
        listView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Progress dialog shown while a new search runs, with the search loading string as its
     * message.
     */
    public static class SearchingDialog extends ProgressDialogFragment {

        @Override
        protected String getLoadingMessage() {
            return getString(R.string.common_lecture_search_loading_title);
        }
    }
}
