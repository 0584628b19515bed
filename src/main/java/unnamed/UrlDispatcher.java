/*
 * Maps a URL to one handler of a UrlListener by its scheme and path; ContextUrlListener then opens
 * the matching screen. Lecture and lecture-set URLs carry a numeric id after a fixed prefix, which
 * parseLongId reads, while the jams, forecast and broadcast URLs must match exactly. dispatchUrl
 * reports true only for these five app URLs, even though web and other URLs also reach the
 * listener.
 */
package unnamed;

import android.content.Context;

import com.live.puzzle.common.YuanLive;

import java.lang.ref.WeakReference;
import java.net.URI;

public class UrlDispatcher {

    private UrlListener listener;

    @Deprecated
    UrlDispatcher(UrlListener listener) {
        this.listener = listener;
    }

    boolean dispatchUrl(String url) {
        if (listener == null) {
            return false;
        } else {
            boolean processed = false;
            if (url.startsWith("ke://lectures/")) {
                listener.onLecture(url);
                processed = true;
            } else if (url.startsWith("ke://lectureSet/")) {
                listener.onLectureSet(url);
                processed = true;
            } else if (url.equals("tk://jams/latest")) {
                listener.onJams(url);
                processed = true;
            } else if (url.equals("tk://forecast/latest")) {
                listener.onForecast(url);
                processed = true;
            } else if (url.equals("tk://broadcast/latest")) {
                listener.onBroadcast(url);
                processed = true;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                listener.onWeb(url);
            } else {
                listener.onOther(url);
            }
            return processed;
        }
    }

    public static long parseLongId(String prefix, String url) {
        int pLength = prefix.length();
        int rpos = url.indexOf('?');
        if (rpos < 0) {
            rpos = url.length();
        }
        return Long.valueOf(url.substring(pLength, rpos));
    }

    public static class ContextUrlListener implements UrlListener {
        private Context context;

        public ContextUrlListener(Context context) {

            this.context = context;
        }

        public void onLecture(String url) {
            long lectureId = parseLongId("ke://lectures/", url);
            PageNavigator.openLectureDetailDefault(this.context, lectureId, "from.browser");
        }

        public void onLectureSet(String url) {
            long lectureSetId = parseLongId("ke://lectureSet/", url);
            String keCourse = KeCourseSetManager.getInstance().getPrefix();
            PageNavigator.openLectureSet(this.context, keCourse, lectureSetId, "from.browser");
        }

        public void onJams(String url) {
            MkdsNavigator.openEntry(this.context, "from.browser");
        }

        public void onForecast(String url) {
            ForecastNavigator.launchForecastList(this.context, "from.banner");
        }

        public void onBroadcast(String url) {
            // The incoming URL is ignored; the target comes from the remote config, and nothing
            // opens when it is empty.
            String broadcastUrl = RemoteConfigManager.getInstance().getBroadcastUrl();
            if (!StringUtils2.isEmpty(broadcastUrl)) {
                PageNavigator.openWebPage(context, "", broadcastUrl);
            }
        }

        public void onWeb(String url) {
            PageNavigator.openWebPage(context, "", url);
        }

        public void onOther(String url) {
            // URI.create throws IllegalArgumentException for a malformed URL. Only the path
            // /livepuzzle/main has an action, which asks the live module for its config through a
            // weak reference to the context.
            URI uri = URI.create(url);
            if(!StringUtils2.isEmpty(uri.getPath())){
                switch (uri.getPath()){
                    case "/livepuzzle/main":
                        YuanLive.getInstance().getConfig(new WeakReference<Context>(context));
                        break;
                }
            }
        }
    }


    public interface UrlListener {
        void onLecture(String url);

        void onLectureSet(String url);

        void onJams(String url);

        void onWeb(String url);

        void onForecast(String url);

        void onBroadcast(String url);

        void onOther(String url);
    }
}
