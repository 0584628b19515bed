package com.vallenix.android.uni.feature.xiaomiPush.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.uni.activity.portal.WelcomeActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.live.puzzle.common.YuanLive;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.lang.ref.WeakReference;
import java.util.Map;

import unnamed.ApiCallException;
import unnamed.TikuCourseSetManager;
import unnamed.ForecastNavigator;
import unnamed.KeCourseSetManager;
import unnamed.LectureRequest;
import unnamed.MkdsNavigator;
import unnamed.PageNavigator;
import unnamed.RemoteConfigManager;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.StringUtils2;
import unnamed.UmengStatistics;
import unnamed.UrlDispatcher;
import unnamed.UrlRouter;

public class HandleXiaomiMessageReceiver extends BroadcastReceiver {
    /**
     * Last lecture loaded by fetchLecture; static so it outlives a single receiver instance, and
     * null until a fetch succeeds.
     */
    private static Lecture lecture;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without a push.message extra are ignored.
        MiPushMessage mm = (MiPushMessage) intent.getSerializableExtra("push.message");
        if (mm != null) {
            if ("com.xiaomi.action.push.arrive".equals(intent.getAction())) {
                UmengStatistics.getInstance().onEvent(context, "fb_push_message_arrived");
                Map<String, String> extra = mm.getExtra();
                if (isValidExtra(extra) && extra.get("type").equals("NATIVE") && extra.get("url").startsWith("ke://lectures/")) {
                    openLectureByUrl(context, extra.get("url"), false, "from.push");
                }
            }
            if ("com.xiaomi.action.click.push".equals(intent.getAction())) {
                handleNotificationClick(context, mm);
            }
        }
    }

    public void handleNotificationClick(Context context, MiPushMessage mm) {
        boolean isHandled = false;
        MiPushClient.reportMessageClicked(context, mm);
        UmengStatistics.getInstance().onEvent(context, "fb_push_message_clicked");
        Map<String, String> extra = mm.getExtra();
        if (isValidExtra(extra)) {
            // A message with no courseSet extra passes; one with a courseSet must match the
            // current prefix, or it falls through to the welcome page.
            if ((extra.get(XiaomiMessageReceiver.KEY_COURSE_SET) == null ? true : TikuCourseSetManager.getInstance().currentPrefix().equals(extra.get(XiaomiMessageReceiver.KEY_COURSE_SET))) && !StringUtils2.isEmpty(extra.get("type"))) {
                String type = extra.get("type").toUpperCase();
                if ("NATIVE".equals(type)) {
                    handleNativeUrl(context, extra.get("url"));
                    isHandled = true;
                } else if ("WEB".equals(type)) {
                    UmengStatistics.getInstance().onSessionEvent("fb_push_content_engage_link");
                    PageNavigator.openWebPageInNewTask(context, "", extra.get("url"));
                    isHandled = true;
                }
            }
            // A mismatched course set and any type other than NATIVE or WEB both end here.
            if (!isHandled) {
                openWelcomePage(context);
            }
            return;
        }
        openWelcomePage(context);
    }

    private boolean isValidExtra(Map<String, String> extra) {
        // Valid only when the map exists and both type and url are non-empty.
        return (extra == null || StringUtils2.isEmpty(extra.get("type")) || StringUtils2.isEmpty(extra.get("url"))) ? false : true;
    }

    private void openWelcomePage(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        // A receiver's context is not an activity, so starting one needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openLecture(Context context, Lecture lecture, String from) {
        // Paid lectures open their filtered episode list under the current course set prefix;
        // others open the lecture detail page in a new task. The lecture must be non-null.
        if (lecture.isPaid()) {
            PageNavigator.openFilteredEpisodes(context, KeCourseSetManager.getInstance().getPrefix(), lecture, null, false, true);
            return;
        }
        PageNavigator.openLectureDetailNewTask(context, lecture.getId(), from);
    }

    private void handleNativeUrl(final Context context, final String url) {
        // This exact path skips URL routing and asks YuanLive for its config, holding the context
        // only weakly.
        if (url.equals("/livepuzzle/main")) {
            UmengStatistics.getInstance().onSessionEvent("scholarship-push");
            YuanLive.getInstance().getConfig(new WeakReference<>(context));
            return;
        }
        UrlRouter.createWith(new UrlDispatcher.UrlListener() {
            @Override
            public void onLecture(String link) {
                UmengStatistics.getInstance().onSessionEvent("fb_push_content_engage_class");
                // Uses the lecture cached by an earlier fetch when it has the id in the link.
                // Otherwise it fetches by the id in the link and opens the lecture when the fetch finishes.
                if (!HandleXiaomiMessageReceiver.this.isCachedLecture(link)) {
                    HandleXiaomiMessageReceiver.this.openLectureByUrl(context, link, true, "from.push");
                } else {
                    HandleXiaomiMessageReceiver.openLecture(context, HandleXiaomiMessageReceiver.lecture, "from.push");
                }
            }

            @Override
            public void onLectureSet(String link) {
                try {
                    // The id is cut out by prefix.length() characters rather than by matching the
                    // prefix; a non-numeric id is caught, and nothing opens.
                    long lectureSetId = HandleXiaomiMessageReceiver.this.parseIdFromUrl("ke://lectureSet/", link);
                    String prefix = KeCourseSetManager.getInstance().getPrefix();
                    PageNavigator.openLectureSetList(context, prefix, lectureSetId, "push", true);
                } catch (NumberFormatException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onJams(String link) {
                MkdsNavigator.openListNewTask(context, "from.push");
            }

            @Override
            public void onWeb(String link) {
                UmengStatistics.getInstance().onSessionEvent("fb_push_content_engage_link");
                PageNavigator.openWebPageInNewTask(context, "", link);
            }

            @Override
            public void onForecast(String link) {
                ForecastNavigator.launchForecastListNewTask(context, "from.push");
            }

            @Override
            public void onBroadcast(String link) {
                String broadCastUrl = RemoteConfigManager.getInstance().getBroadcastUrl();
                if (!StringUtils2.isEmpty(broadCastUrl)) {
                    PageNavigator.openWebPageInNewTask(context, "", broadCastUrl);
                }
            }

            @Override
            public void onOther(String link) {
                // Routes the original url rather than the dispatched link, with
                // FLAG_ACTIVITY_NEW_TASK. If no route accepts it, the welcome page opens instead.
                if (!Router.getInstance().route(context, new RouteRequest.Builder().setUrl(url).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).build())) {
                    HandleXiaomiMessageReceiver.this.openWelcomePage(context);
                }
            }
        }).handleContextUrl(context, url);
    }

    private boolean isCachedLecture(String link) {
        try {
            // True only when a lecture is cached and its id equals the one parsed from the link;
            // an unparsable link counts as not cached.
            return lecture != null && lecture.getId() == parseIdFromUrl("ke://lectures/", link);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // Takes the id between the prefix and the query string ('?' is 63), if any.
    private long parseIdFromUrl(String prefix, String url) {
        int qualEnd = url.indexOf(63);
        return Long.valueOf(url.substring(prefix.length(), qualEnd < 0 ? url.length() : qualEnd)).longValue();
    }

    private void openLectureByUrl(Context context, String url, boolean openPage, String from) {
        try {
            // A malformed id is only logged, so neither a fetch nor a page follows.
            fetchLecture(context, parseIdFromUrl("ke://lectures/", url), openPage, from);
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void fetchLecture(final Context context, final long lectureId, final boolean openPage, final String from) {
        // Requests the lecture under the Ke course set prefix; onSuccess goes through
        // onLectureLoaded, which runs the base onSuccess before caching.
        new LectureRequest(KeCourseSetManager.getInstance().getPrefix(), lectureId) {
            @Override
            protected void onSuccess(Lecture data) {
                onLectureLoaded(data);
            }

            protected void onLectureLoaded(Lecture data) {
                super.onSuccess(data);
                // Caches every successful result, even when openPage is false, so a later click
                // can reuse it.
                HandleXiaomiMessageReceiver.lecture = data;
                if (openPage) {
                    HandleXiaomiMessageReceiver.openLecture(context, HandleXiaomiMessageReceiver.lecture, from);
                }
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                // On failure with openPage set, the detail page still opens for the requested id.
                if (openPage) {
                    PageNavigator.openLectureDetailNewTask(context, lectureId, from);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        }.call(null);
    }
}
