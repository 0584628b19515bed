/*
 * Fills a Card with banner, course list, menu, user report, jam status and keypoint data, emitting
 * it through an RxJava Observable in three stages. Three load steps each pair an offline-cache
 * read with a blocking network read and write their results into fields of the shared Card. Every
 * step first runs against the cache so the card can be drawn at once. Then the banner and course
 * steps go to the network, and the keypoint step follows. The order matters: the keypoint filter
 * reads the menu the course step stored, and the banner request needs the home-data version
 * fetched before any step runs.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.essay.feature.home.EssayCategory;
import com.vallenix.android.module.home.api.MenuListApi;
import com.vallenix.android.module.home.tiku.Card;
import com.vallenix.android.uni.api.BannerApi;
import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.api.portal.HomeDataVersionApi;
import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.data.protal.SimpleUserReport;
import com.vallenix.android.uni.feature.exercise.latest.data.BriefExerciseInfo;
import com.vallenix.android.uni.feature.mkds.data.RunningJam;
import com.vallenix.android.uni.feature.mkds.data.RunningJams;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.Observable;

import java.util.LinkedList;
import java.util.List;

public class CardInfoLoader {

    /**
     * One data source for a card: loadFromCache reads locally stored results and loadFromNetwork
     * makes blocking calls. Both write into the Card passed in, and any exception they throw ends
     * the Observable with onError.
     */
    interface CardLoadStep {
        void loadFromCache(Card card) throws Exception;

        void loadFromNetwork(Card card) throws Exception;
    }

    /**
     * Returns a cold Observable whose subscribe callback does all the work with blocking syncCall
     * requests, so it must be subscribed on a background scheduler. The same Card instance is
     * emitted three times: after the cache pass, after banner and courses, and after keypoints.
     * Each new subscription repeats every request.
     */
    public Observable<Card> loadCard(Card card) {
        return Observable.create(emitter -> {
            String courseSetPrefix = card.getCourseSetPrefix();
            // banner 接口需要从首页数据版本接口拿版本号
            HomeDataVersionApi homeDataVersionApi = new HomeDataVersionApi(courseSetPrefix);
            // The version call runs before any step, even the cache reads, so if it throws nothing
            // is emitted and the subscriber goes straight to onError.
            HomeDataVersionApi.HomeDataVersion homeDataVersion = (HomeDataVersionApi.HomeDataVersion) homeDataVersionApi.syncCall(null);

            CardLoadStep bannerStep = createBannerStep(homeDataVersion);
            CardLoadStep courseStep = createCourseStep();
            CardLoadStep keypointStep = createKeypointStep();
            List<CardLoadStep> loadSteps = new LinkedList<>();
            loadSteps.add(bannerStep);
            loadSteps.add(courseStep);
            loadSteps.add(keypointStep);

            // The cache pass runs in list order: banner (which does nothing for cache), then
            // courses with the menu, then keypoints. This way the keypoint filter already sees a
            // menu read from cache.
            for (CardLoadStep step : loadSteps) {
                step.loadFromCache(card);
            }
            emitter.onNext(card);

            // Courses must load before keypoints so that the keypoint filter uses the menu from
            // this pass. The emission after them lets the header show banners and menu before the
            // keypoint and unfinished-exercise requests return.
            bannerStep.loadFromNetwork(card);
            courseStep.loadFromNetwork(card);
            emitter.onNext(card);

            keypointStep.loadFromNetwork(card);
            // infoLoaded becomes true only after every network step has returned without throwing;
            // the course header ignores clicks until then.
            card.infoLoaded = true;
            saveCardCaches(card);
            emitter.onNext(card);
            emitter.onComplete();
        });
    }

    @NonNull
    private CardLoadStep createKeypointStep() {

        return new CardLoadStep() {
            @Override
            public void loadFromCache(Card card) throws Exception {
                loadKeypoints(card, true);
            }

            @Override
            public void loadFromNetwork(Card card) throws Exception {
                loadKeypoints(card, false);
            }

            // Shenlun course sets take keypoints from essay categories, and every other prefix
            // uses the list-categories request. A null prefix throws from the string switch.
            private void loadKeypoints(Card card, boolean useCache) throws Exception {
                switch (card.getCourseSetPrefix()) {
                    case "shenlun":
                        loadEssayKeypoints(card, useCache);
                        break;
                    default:
                        loadListKeypoints(card, useCache);
                }
            }

            private void loadListKeypoints(Card card, boolean offlineCache) throws ApiCallException, CancelException {
                String coursePrefix = card.getCurrentCoursePrefix();
                int quizId = card.getQuizId();
                String filter = ListCategoriesApi.Filter.SMART.toString();
                // The filter defaults to SMART and is replaced by the menu's keypoint type when
                // that type is non-empty, so the result depends on the menu the course step
                // stored.
                if (card.menuInfo != null && card.menuInfo.keypoint != null && !StringUtils.isEmpty(card.menuInfo.keypoint.type)) {
                    filter = card.menuInfo.keypoint.type;
                }
                ListCategoriesApi keypointsApi = new ListCategoriesApi(coursePrefix, card.getCurrentCourse(), quizId, filter);
                List<Keypoint> keypoints;
                if (offlineCache) {
                    keypoints = (List<Keypoint>) keypointsApi.getOffilneCache();
                } else {
                    keypoints = (List<Keypoint>) keypointsApi.syncCall(null);
                }
                // A null or empty result leaves any earlier keypoints for this prefix in place, so
                // an empty network reply does not wipe keypoints read from cache.
                if (ObjectUtils.isNotEmpty(keypoints)) {
                    card.coursePrefixToKeyPoints.put(coursePrefix, keypoints);
                }

                // The last unfinished exercise is fetched only online, and it is stored even when
                // null, replacing the earlier entry for this prefix.
                if (!offlineCache) {
                    BriefExerciseInfo lastUnfinishedExercise = new LastUnfinishedExerciseApi(coursePrefix, quizId).syncCall(null);
                    card.coursePrefixToLastUnfinishedExercise.put(coursePrefix, lastUnfinishedExercise);
                }
            }

            // Essay keypoints do not depend on course or quiz. Each category becomes one Keypoint,
            // and the list is stored under the current course prefix. A null or empty result
            // returns early and keeps earlier data.
            private void loadEssayKeypoints(Card card, boolean offlineCache) throws ApiCallException, CancelException {
                EssayCategoryApi api = new EssayCategoryApi();
                List<EssayCategory> essayCategories;
                if (offlineCache) {
                    essayCategories = api.getOffilneCache();
                } else {
                    essayCategories = api.syncCall(null);
                }
                if (ObjectUtils.isEmpty(essayCategories)) {
                    return;
                }
                List<Keypoint> keypoints = new LinkedList<>();
                for (EssayCategory category : essayCategories) {
                    keypoints.add(KeypointRendererFactory.toEssayKeypoint(category));
                }
                card.coursePrefixToKeyPoints.put(card.getCurrentCoursePrefix(), keypoints);
            }
        };
    }

    @NonNull
    private CardLoadStep createCourseStep() {

        return new CardLoadStep() {
            @Override
            public void loadFromCache(Card card) throws Exception {
                loadCourses(card, true);
            }

            @Override
            public void loadFromNetwork(Card card) throws Exception {
                loadCourses(card, false);
            }

            // The course set prefix comes from favoriteQuiz here rather than from
            // card.getCourseSetPrefix, so favoriteQuiz must be non-null. The current course and
            // prefix are read only after the course list has been replaced.
            private void loadCourses(Card card, boolean offlineCache) throws Exception {
                String courseSetPrefix = card.favoriteQuiz.getCourseSet().getPrefix();
                CourseListRequest courseListRequest = new CourseListRequest(courseSetPrefix, card.getQuizId());
                if (offlineCache) {
                    card.courseList = courseListRequest.getOffilneCache();
                } else {
                    card.courseList = courseListRequest.syncCall(null);
                }

                int currentCourse = card.getCurrentCourse();
                String currentCoursePrefix = card.getCurrentCoursePrefix();
                int userId = UserManager2.getInstance().getUserId();

                // 菜单接口
                card.menuInfo = card.coursePrefixToMenu.get(currentCoursePrefix);
                // Menus are memoized per course prefix. Once a prefix has a non-null menu, neither
                // cache nor network is asked again, so the network pass keeps a menu that was read
                // from cache. A stored null fails this check, so a later call tries again.
                if (card.menuInfo == null) {
                    MenuListApi menuListApi = new MenuListApi(currentCoursePrefix, currentCourse, card.getQuizId());
                    if (offlineCache) {
                        card.menuInfo = menuListApi.getOffilneCache();
                    } else {
                        card.menuInfo = menuListApi.syncCall(null);
                    }
                    card.coursePrefixToMenu.put(currentCoursePrefix, card.menuInfo);
                }

                // 报告
                if (card.menuInfo != null && hasMenuItemType(card.menuInfo.cover, "u_report")) {
                    // The report is requested only when the menu has a u_report entry; otherwise
                    // card.userReport keeps whatever value it had.
                    UserReportRequest uReportApi = new UserReportRequest(currentCoursePrefix, currentCourse, userId, card.getQuizId());
                    if (offlineCache) {
                        card.userReport = (SimpleUserReport) uReportApi.getOffilneCache();
                    } else {
                        card.userReport = (SimpleUserReport) uReportApi.syncCall(null);
                    }
                }

                // 进行中的 jam 状态
                if (!offlineCache && card.menuInfo != null && hasMenuItemType(card.menuInfo.cover, "jam")) {
                    // The jam status is looked up only online and only when the cover menu
                    // contains a jam entry.
                    loadMkdsStatus(card, currentCoursePrefix);
                }
            }
        };
    }

    @NonNull
    private CardLoadStep createBannerStep(HomeDataVersionApi.HomeDataVersion homeDataVersion) {
        return new CardLoadStep() {
            @Override
            public void loadFromCache(Card card) throws Exception {
                loadBanner(card, true);
            }

            @Override
            public void loadFromNetwork(Card card) throws Exception {
                loadBanner(card, false);
            }

            // A banner already on the card is kept and never requested again by this step. The
            // cache pass adds nothing, so banners first appear after the network pass.
            private void loadBanner(Card card, boolean offlineCache) throws Exception {
                if (card.banner != null) {
                    return;
                }
                if (!offlineCache) {
                    int screenWidth = ScreenUtils.getScreenWidth();
                    String courseSetPrefix = card.getCourseSetPrefix();
                    // The banner height is the width divided by 2.38, truncated to int: a
                    // 1080-pixel-wide screen asks for 1080 x 453. The version comes from the
                    // home-data version call made at the start of loadCard.
                    card.banner = (BannerApi.BannerApiResult) new BannerApi(courseSetPrefix, screenWidth, (int) (screenWidth / 2.38),
                            homeDataVersion.getBannerVersion()).syncCall(null);
                }
            }
        };
    }

    /**
     * True when any item's type equals the given type. TextUtils.equals treats two nulls as equal,
     * and a null or empty list gives false.
     */
    private static boolean hasMenuItemType(List<MenuListApi.MenuItem> menuItems, String type) {
        if (!ObjectUtils.isEmpty(menuItems)) {
            for (MenuListApi.MenuItem item : menuItems) {
                if (TextUtils.equals(item.type, type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pushes the course list and current course into the CourseManager singleton only when this
     * card's course set is the one TikuCourseSetManager reports as current. Cards for other course
     * sets leave that shared state untouched.
     */
    private void saveCardCaches(Card card) {
        if (card.getCourseSetId() == TikuCourseSetManager.getInstance().currentId()) {
            CourseManager.getInstance().setCourses(card.getCourseSetId(), card.getQuizId(), card.courseList);
            CourseManager.getInstance().setCurrentCourse(card.getQuizId(), card.getCurrentCourse());
        }
    }

    /**
     * The status starts at 0, so a null or empty running list, or a cancelled or failed lookup,
     * leaves 0. Those two exceptions are only printed here and do not fail the card Observable.
     */
    private void loadMkdsStatus(Card card, String coursePrefix) {
        card.mkdsStatus = 0;
        try {
            RunningJams runningJams = MkdsRunningJamsCache.getInstance().fetchRunningJams(coursePrefix, null);
            if (runningJams == null || runningJams.getRunning() == null || runningJams.getRunning().size() == 0) {
                return;
            }
            int startFlag = 0;
            RunningJam jam = null;
            // 有状态为 13 或 20 的 jam 时标记为 1
            for (RunningJam runningJam : runningJams.getRunning()) {
                switch (runningJam.getStatus()) {
                    case 13:
                    case 20:
                        if (jam == null) {
                            jam = runningJam;
                            startFlag = 1;
                        }
                        break;
                }
            }
            if (startFlag != 0) {
                card.mkdsStatus = startFlag;
            }
        } catch (CancelException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ApiCallException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
