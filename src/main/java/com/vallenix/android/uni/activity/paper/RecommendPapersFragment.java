/*
 * Lists a course's papers, filtered by a category when the arguments carry a category id above
 * zero, and adds a top banner, a first-run guide overlay and a long-press menu for PDF download.
 * The category id read in onCreate decides which list request, exercise form and selected-paper
 * request are used. The long-press menu looks up a saved PaperPdfBean row by paper id and checks
 * the file on disk. Choosing download fetches exercise info, starts the downloader, saves a row
 * and shows a tip dialog. Download outcomes come back as broadcasts and become toasts that name
 * the paper.
 */
package com.vallenix.android.uni.activity.paper;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.network.api2.data.ListResponse;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.paper.DownloadPaperPdf;
import com.vallenix.android.uni.data.paper.ExerciseInfo;
import com.vallenix.android.uni.data.paper.Paper;
import com.vallenix.android.uni.feature.member.data.HistoryPaperBanner;
import com.vallenix.android.uni.fragment.dialog.PaperPdfTipDialog;
import com.vallenix.android.uni.storage.table.PaperPdfBean;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.List;

import unnamed.AppDbHelper;
import unnamed.CacheVersionManager;
import unnamed.CategoryPaperRequest;
import unnamed.ExerciseInfoByIdRequest;
import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.IoSchedulers;
import unnamed.KeCourseSetManager;
import unnamed.MainSchedulers;
import unnamed.MemberUrls;
import unnamed.PageNavigator;
import unnamed.PaperListRequest;
import unnamed.CoursePaperPdfDownloader;
import unnamed.CourseManager;
import unnamed.TikuCourseSetManager;
import unnamed.BroadcastRegistry;
import unnamed.UiUtils;
import unnamed.ApiCallback;
import unnamed.ApiCallException;
import unnamed.RequestParams;
import unnamed.ErrorAwareSubscriber;
import unnamed.ApiRequests;
import unnamed.RouteRequest;
import unnamed.Router;

public class RecommendPapersFragment extends BasePapersFragment {
    /**
     * -1 means no category. Every check below tests categoryId > 0, so an id of 0 behaves the same
     * as no category.
     */
    private int categoryId = -1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A bundle without the key also leaves -1.
            categoryId = getArguments().getInt("category_id", -1);
        }
    }

    @Override
    protected void onPapersLoaded(){
        // The fragment must be hosted by a PapersActivity, because the result is cast without a
        // check.
        PapersActivity activity = (PapersActivity)getActivity();
        // The guide points at a listed paper, so it waits for one. The mask covers everything above
        // the list.
        if (adapter.hasContent()) {
            // location[1] is the list's top edge in window coordinates, and it becomes the height
            // of the overlay's masked area.
            int[] location = new int[2];
            listView.getLocationInWindow(location);
            activity.showGuideOverlay(location[1]);
        }
    }

    @Override
    protected PaperListRequest createPaperListApi(int page, ApiCallback<List<Paper>> cb) {
        // With a category, the request carries a "categoryId" filter set to that id. Otherwise it
        // asks for the course's full list for the page.
        return categoryId > 0 ?
               new PaperListRequest(getCourseId(), "categoryId", categoryId, page, cb) {
               } :
               new PaperListRequest(getCourseId(), page, cb) {
               };
    }

    @Override
    protected boolean isContextMenuEnabled() {
        // Turns on the long-press menu that onCreateContextMenu fills.
        return true;
    }

    /**
     * 下载pdf
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        //判断之前有没有下载过
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The paper comes from the adapter row that was long-pressed.
        Paper paper =  adapter.getItem(info.position);
        QueryBuilder<PaperPdfBean, Object> queryBuilder = AppDbHelper.getRuntimeDao(PaperPdfBean.class).queryBuilder();
        PaperPdfBean exist = null;
        try {
            // Takes the first row with this paper_id. A SQLException is printed and treated as no
            // row, so the menu then offers a download.
            exist = queryBuilder.where().eq("paper_id", paper.getId()).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Item id 1 means download and id 2 means view or delete. onContextItemSelected only acts
        // on id 1; every other id goes to super.
        if (exist == null) {
            menu.add(Menu.NONE, 1, 0, getString(R.string.paper_longpress_download));
            return;
        } else {
            // A saved row is not enough: the file must still exist under the current prefix, the
            // stored PDF id and the paper name, or download is offered again.
            boolean exists = CoursePaperPdfDownloader.getInstance().isPdfExists(
                    KeCourseSetManager.getInstance().getPrefix(),exist.getPaperPdf().getId(),paper.getName());
            if (exists) {
                menu.add(Menu.NONE, 2, 0, getString(R.string.paper_longpress_check_or_delete_pdf));
            } else {
                menu.add(Menu.NONE, 1, 0, getString(R.string.paper_longpress_download));
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        Paper paper = adapter.getItem(menuInfo.position);

        // Item 2 has no case here, so it reaches only the superclass handler.
        switch (menuItem.getItemId()) {
            case 1:
                if(paper != null){
                    //本地数据库未存在, 服务器获取签名并下载
                    downloadPaperPdf(paper.getId());
                }
                break;
            default:
                break;
        }
        return super.onContextItemSelected(menuItem);
    }

    /**
     * 下载pdf 1.请求签名返回接口 2.交给pdfdownloader下载
     */
    private void downloadPaperPdf(int paperId) {
        // Two steps. First, the exercise info for this paper is requested. On success, its
        // exercise id and sheet name go to the downloader and a PaperPdfBean row is saved.
        new ExerciseInfoByIdRequest(this.getCourseId(), paperId) {
            @Override
            protected void onSuccess(Object result) {
                super.onSuccess(result);
                ExerciseInfo exerciseInfo = (ExerciseInfo) result;
                String keCourse = TikuCourseSetManager.getInstance().currentPrefix();
                // The download starts before the row is written. The row is saved in the same
                // callback whatever the download's outcome, which arrives later as a broadcast.
                CoursePaperPdfDownloader.getInstance().startDownload(RecommendPapersFragment.this.getCourseId(),keCourse,
                        exerciseInfo.getExerciseId(), exerciseInfo.getSheetName());
                //存储至本地数据库
                RuntimeExceptionDao paperPdfDao = AppDbHelper.getRuntimeDao(PaperPdfBean.class);
                PaperPdfBean pdfBean = new PaperPdfBean();
                // The record holds the exercise id, the sheet name, the global cache version, the
                // course-set prefix, the course id, the constant 1, the paper id and the current
                // time in milliseconds.
                pdfBean.setPaperPdf(new DownloadPaperPdf(exerciseInfo.getExerciseId(), exerciseInfo.getSheetName(),
                        CacheVersionManager.getInstance().getCacheVersion().getGlobalVersion(),
                        keCourse, RecommendPapersFragment.this.getCourseId(), 1,
                        paperId, System.currentTimeMillis()));
                pdfBean.setCourseSet(keCourse);
                pdfBean.setPaperId(paperId);
                // createOrUpdate inserts the row, or updates the existing row that has the same
                // id.
                paperPdfDao.createOrUpdate(pdfBean);
                lifecycleDelegate.showDialog(PaperPdfTipDialog.class);
            }

            @Override
            protected void onFailed(ApiCallException error) {
                super.onFailed(error);
                // Covers failures of the exercise-info request only. Failures of the download
                // itself arrive as the "fail" broadcast.
                UiUtils.showToast("下载失败");
            }
        }.call(RecommendPapersFragment.this.getFbActivity());

    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Adds three download actions to the superclass's receivers. onBroadcast turns each one
        // into a toast.
        return super.onCreateBroadcastConfig()
                .addReceiver("action.download.paper.pdf.fail", this)
                .addReceiver("action.download.paper.pdf.exist", this)
                .addReceiver("action.download.paper.pdf.in.progress", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        // The name is read before the action is checked. If the extra is missing, the toast text
        // begins with "null".
        String paperName = intent.getStringExtra("key.paper.pdf.name");
        if ("action.download.paper.pdf.fail".equals(intent.getAction())) {
            UiUtils.showToast(getActivity(), paperName + "下载失败");
        } else if ("action.download.paper.pdf.exist".equals(intent.getAction())) {
            UiUtils.showToast(getActivity(), paperName + "已存在");
        } else if ("action.download.paper.pdf.in.progress".equals(intent.getAction())) {
            UiUtils.showToast(getActivity(), paperName + "正在下载中");
        }
    }

    /**
     * Pass 0 or a negative id to get the unfiltered list, because only ids above 0 filter.
     */
    public static RecommendPapersFragment newInstance(int id) {
        RecommendPapersFragment fragment = new RecommendPapersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("category_id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void openPaper(Paper paper) {
        // Three routes, tried in order. An interview course opens the solution page by route. An
        // unsubmitted exercise is resumed. Otherwise a new exercise is created from the paper,
        // with the category added when one is set.
        if (CourseManager.getInstance().getCurrentCourse().isMianshi()) {
            // For example, prefix "abc" and paper id 42 give "/abc/giant/paper/42/solution"; the
            // paper object is passed along as a route parameter.
            RouteRequest.Builder builder = new RouteRequest.Builder()
                .setUrl(String.format("/%s/giant/paper/%s/solution",
                        CourseManager.getInstance().getCurrentPrefix(),
                    paper.getId()))
                .putParam("paper", paper);
           Router.getInstance().open(getActivity(), builder.build());
        } else if (paper.getExercise() != null && !paper.getExercise().isSubmitted()) {
            PageNavigator.openQuestionWithExercise(getActivity(), getCourseId(), paper.getExercise().getId(), 14);
        } else {
            if(categoryId > 0){
                PageNavigator.openCreateExerciseFrom(getActivity(), getCourseId(), CreateExerciseApi.CreateExerciseForm.genPaperForm(paper.getId(),categoryId), 14);
            } else {
                PageNavigator.openCreateExerciseFrom(getActivity(), getCourseId(), CreateExerciseApi.CreateExerciseForm.genPaperForm(paper.getId()), 14);
            }
        }
    }

    @Override
    protected void loadSelectedPaper(int pageIndex) {
        // With a category, the selected paper for the page is fetched by category. selectedPaperId
        // is cleared to 0, and the returned paper is marked in the adapter.
        if(categoryId > 0){
            new CategoryPaperRequest(getCourseId(), pageIndex, categoryId) {
                @Override
                protected void onSuccess(Object result) {
                    Paper paper = (Paper) result;
                    RecommendPapersFragment.this.selectedPaperId = 0;
                    adapter.selectPaper(paper);
                }
            }.call(getFbActivity());
        } else {
            super.loadSelectedPaper(pageIndex);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here, not in onCreate, because getBannerSize reads the display through
        // getActivity().
        setupListView();
    }

    private void setupListView() {
        final Pair<Integer, Integer> pair = getBannerSize();
        // Asks for banners of type 2 at the exact pixel size the banner view will use.
        RequestParams p = new RequestParams();
        p.addParam("type", 2);
        p.addParam("width", pair.first);
        p.addParam("height", pair.second);

        Type type = new TypeToken<ListResponse<HistoryPaperBanner>>() {
        }.getType();
        // The prefix is captured on the calling thread before the request moves to the io
        // scheduler.
        final String prefix = CourseManager.getInstance().getCurrentPrefix();
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where showBanner changes views.
        ApiRequests.fromSupplier(() -> {
            return (ListResponse<HistoryPaperBanner>) ApiRequests.requestObjectFlagged(MemberUrls.bannerByTypePath(prefix), p, type, false);
        }).subscribeOn(IoSchedulers.io())
        .observeOn(MainSchedulers.mainThread())
        .subscribe(new ErrorAwareSubscriber<ListResponse<HistoryPaperBanner>>() {
            @Override
            public void onNext(ListResponse<HistoryPaperBanner> bannerListResponse) {
                super.onNext(bannerListResponse);
                // Only the first banner is used. A null response or an empty list leaves the list
                // without a banner, as does a fragment that has already left its activity.
                if (getActivity() != null && bannerListResponse != null && bannerListResponse.getDatas().size() > 0) {
                    showBanner(bannerListResponse.getDatas().get(0));
                }
            }
        });
    }

    private void showBanner(HistoryPaperBanner banner) {
        // A banner with no image URL is skipped, and the list stays without one.
        if(banner != null && !StringUtils.isEmpty(banner.getImageUrl())) {
            View bannerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_history_paper_banner, null);
            ImageView bannerImage = (ImageView) bannerView.findViewById(R.id.banner_image);
            final Pair<Integer, Integer> pair = getBannerSize();
            bannerImage.setLayoutParams(new FrameLayout.LayoutParams(pair.first, pair.second));
            // The same drawable serves as both the placeholder and the error image.
            GlideLoader.with(getActivity())
                         .load(banner.getImageUrl())
                         .apply(new ImageOptions().placeholder(R.drawable.banner_bg).error(R.drawable.banner_bg))
                         .into(bannerImage);
            // Tapping the image opens the banner's URL through the router.
            bannerImage.setOnClickListener(v -> {
                Router.getInstance().open(getActivity(), new RouteRequest.Builder().setUrl(banner.getUrl()).build());
            });
            // notifyDataSetChanged makes the adapter lay out its rows again with the banner
            // included.
            adapter.setBannerView(bannerView);
            adapter.notifyDataSetChanged();
        }
    }

    private Pair<Integer, Integer> getBannerSize() {
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        int margin = UiUtils.dpToPx(15);
        final Integer width = point.x - margin * 2;
        // The width is the screen width minus 15 dp on each side, and the height is the width
        // divided by 2.76, truncated. For example, a 1080 px screen with dpToPx(15) = 45 gives a
        // width of 990 and a height of 358.
        final Integer height = (int) (width/2.76);
        return new Pair<>(width, height);
    }
}
