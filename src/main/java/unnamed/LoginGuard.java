/*
 * Counts tourist actions per user and prompts the tourist to register or log in once a counter
 * enters a configured range. A receiver on the local broadcast bus increments counters kept in the
 * common preferences for refresh, PK-entry and question-submission events, with submissions split
 * by exercise type. When a report is destroyed, the receiver checks the matching rule. Rules live
 * in a static map filled once at class load. tryShowTipWithCallback and isOverLimit compare the
 * stored counters against these rules and act only when the user holds a tourist token.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.vallenix.android.app.ui.dialog.AlertDialog;
import com.vallenix.android.app.ui.dialog.CloseableActionDialog;
import com.vallenix.android.common.activity.FbActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginGuard {

    private static LoginGuard instance;
    /**
     * Keyed by event name, or for submissions by question.submit.succ_<type>. A name with no entry
     * never triggers a dialog.
     */
    private static Map<String, FrequencyRule> rules = new HashMap<>();

    static {
        // This rule uses the two-argument constructor, so it is not repeatable. An int counter can
        // never exceed its maximum, so only the data-loss dialog can follow.
        rules.put("feed.home.refresh", new FrequencyRule(3, Integer.MAX_VALUE));

        // Submissions that carry no exercise-type extra are also counted under type 0, because
        // getIntExtra below defaults to 0.
        rules.put(String.format("%s_%s", "question.submit.succ", 0), new FrequencyRule(30, 50, true));

        rules.put(String.format("%s_%s", "question.submit.succ", 1), new FrequencyRule(1, 5, true));
        rules.put(String.format("%s_%s", "question.submit.succ", 2), new FrequencyRule(1, 5, true));

        rules.put(String.format("%s_%s", "question.submit.succ", 13), new FrequencyRule(1, 2, true));
        rules.put(String.format("%s_%s", "question.submit.succ", 14), new FrequencyRule(1, 2, true));
        rules.put(String.format("%s_%s", "question.submit.succ", 20), new FrequencyRule(1, 5, true));

        rules.put("pk.random.enter", new FrequencyRule(1, 5, true));
    }

    private LoginGuard() {}

    /**
     * Lazily creates the single instance with double-checked locking on the class.
     */
    public static LoginGuard getInstance() {
        if (instance == null) {
            synchronized (LoginGuard.class) {
                if (instance == null) {
                    instance = new LoginGuard();
                }
            }
        }
        return instance;
    }

    /**
     * Needs the application context from AppManager. The receiver is never unregistered, so each
     * call adds another receiver.
     */
    public void registerReceiver() {
        LocalBroadcastManager local = LocalBroadcastManager.getInstance(AppManager.getInstance().getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("feed.home.refresh");
        intentFilter.addAction("question.submit.succ");
        intentFilter.addAction("pk.random.enter");
        intentFilter.addAction("report.destroy");
        local.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "feed.home.refresh":
                    case "pk.random.enter":
                        incrementCounter("business.common.pref", counterKey(intent.getAction()));
                        break;
                    case "question.submit.succ":
                        // The type selects the per-type counter, for example type 2 increments
                        // tourist.counter_<uid>_question.submit.succ_2.
                        int type = intent.getIntExtra("question.exercise.type", 0);
                        incrementCounter("business.common.pref", counterKey(String.format("%s_%s", "question.submit.succ", type)));
                        break;
                    case "report.destroy":
                        int reportType = intent.getIntExtra("question.exercise.type", 0);
                        FbActivity activity = AppRuntime.getInstance().getActivity();
                        // Only tourists are prompted. The type-specific rule is tried first, and
                        // when it shows nothing the type-0 rule is tried, which needs at least 30
                        // counted submissions.
                        if (UserManager2.getInstance().isTourist()) {
                            if (!tryShowTip(activity, String.format("%s_%s", "question.submit.succ", reportType))) {
                                getInstance().tryShowTip(activity, String.format("%s_%s", "question.submit.succ", 0));
                            }
                        }
                        break;
                }
            }
        }, intentFilter);
    }

    /**
     * A tourist is a logged-in user whose stored tourist token is non-empty, so clearing the token
     * ends tourist status.
     */
    public boolean hasTouristToken() {
        return UserManager2.getInstance().isLoggedIn() && !StringUtils2.isEmpty(getTouristToken());
    }

    public void clearTouristToken() {
        setTouristToken("");
    }

    public String getTouristToken() {
        return PreferenceUtils.getPreference("business.common.pref", "tourist.token", "");
    }

    public void setTouristToken(String token) {
        PreferenceUtils.putPreference("business.common.pref", "tourist.token", token);
    }

    public boolean tryShowTip(FbActivity activity, String name) {
        return tryShowTipWithCallback(activity, name, null);
    }

    /**
     * Returns true when a dialog was shown. A counter above maxCount opens the feature dialog.
     * Otherwise a repeatable rule shows the data-loss dialog for counters from minCount to
     * maxCount inclusive, and a non-repeatable rule shows it for counters above minCount. For a
     * repeatable rule of 1..5, counters 0, 3 and 6 give no dialog, the data-loss dialog and the
     * feature dialog.
     */
    public boolean tryShowTipWithCallback(FbActivity activity, String name, BaseDialog.DialogListener callback) {
        if (!hasTouristToken()) {
            return false;
        }
        if (!rules.containsKey(name)) {
            return false;
        }
        // The counter is 0 when no preference has been stored yet.
        int counter = PreferenceUtils.getPreference("business.common.pref", counterKey(name), 0);
        FrequencyRule rule = rules.get(name);
        if (counter > rule.maxCount) {
            showTouristFeatureDialog(activity, false);
            return true;
        }
        if (rule.repeatable) {
            if (counter >= rules.get(name).minCount && counter <= rule.maxCount) {
                showDataLossDialog(activity, callback);
                return true;
            }
        } else if (counter > rules.get(name).minCount) {
            showDataLossDialog(activity, callback);
            return true;
        }
        return false;
    }

    /**
     * Reads the same stored counter as tryShowTipWithCallback but only reports whether it has
     * passed the rule's maximum, and shows nothing.
     */
    public boolean isOverLimit(String name) {
        if (!hasTouristToken()) {
            return false;
        }
        if (!rules.containsKey(name)) {
            return false;
        }
        int counter = PreferenceUtils.getPreference("business.common.pref", counterKey(name), 0);
        FrequencyRule rule = rules.get(name);
        return counter > rule.maxCount;
    }

    /**
     * Reads and writes back the stored value, so each call adds one and the first call stores 1.
     */
    private void incrementCounter(String account, String name) {
        PreferenceUtils.putPreference(account, name, PreferenceUtils.getPreference(account, name, 0) + 1);
    }

    /**
     * With user id 42 and name pk.random.enter this gives tourist.counter_42_pk.random.enter, so
     * each account keeps its own counts.
     */
    private String counterKey(String name) {
        return String.format("%s_%s_%s", "tourist.counter", UserManager2.getInstance().getUserIdOrNull(), name);
    }

    public static void showTouristFeatureDialog(FbActivity activity) {
        showTouristFeatureDialog(activity, false);
    }

    /**
     * Logs a statistics event, then shows a dialog that cannot be cancelled. The positive button
     * opens mobile registration with the current tourist token, the negative button opens login,
     * and the activity is finished on dismissal when finishActivity is true.
     */
    public static void showTouristFeatureDialog(final FbActivity activity, final boolean finishActivity) {
        Statistics2.onEventWithId(10030003L, new Object[0]);
        new CloseableActionDialog.Builder(activity)
                .setManager(activity.getDialogManager())
                .setMessage("体验完整功能\n请注册或登录示例账号")
                .setPositiveText("注册").setNegativeText("登录").setCancelable(false)
                .setListener(new AlertDialog.ButtonListener() {
                    @Override
                    public void onPositiveClick() {
                        Router.getInstance().open(activity, new RouteRequest.Builder()
                                .setUrl("/register/mobile")
                                .putParam("touristToken", getInstance().getTouristToken())
                                .build());
                    }

                    @Override
                    public void onNegativeClick() {
                        Router.getInstance().open(activity, "/login?backToLoginRegister=false");
                    }

                    @Override
                    public void onDismiss() {
                        if (finishActivity) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                        DialogListenerUtils.onCancel(this);
                    }
                }).build().show();
    }

    public static void showDataLossDialogDefault(FbActivity activity) {
        showDataLossDialog(activity, (BaseDialog.DialogListener) null);
    }

    /**
     * Same buttons as the feature dialog, but cancelable and logged under a different statistics
     * event id. The optional listener only hears about dismissal.
     */
    public static void showDataLossDialog(final FbActivity activity, final BaseDialog.DialogListener dialogListener) {
        Statistics2.onEventWithId(10030004L, new Object[0]);
        new CloseableActionDialog.Builder(activity)
                .setManager(activity.getDialogManager())
                .setMessage("以防练习和阅读数据丢失，请立即登录示例账号。登录后，你还将获得个性化推荐题目和内容服务哦～")
                .setPositiveText("注册").setNegativeText("登录").setCancelable(true)
                .setListener(new AlertDialog.ButtonListener() {
                    @Override
                    public void onPositiveClick() {
                        Router.getInstance().open(activity, new RouteRequest.Builder()
                                .setUrl("/register/mobile")
                                .putParam("touristToken", getInstance().getTouristToken())
                                .build());
                    }

                    @Override
                    public void onNegativeClick() {
                        Router.getInstance().open(activity, "/login?backToLoginRegister=false");
                    }

                    @Override
                    public void onDismiss() {
                        if (dialogListener != null) {
                            dialogListener.onDismiss();
                        }
                    }

                    @Override
                    public void onCancel() {
                        DialogListenerUtils.onCancel(this);
                    }
                }).build().show();
    }

    /**
     * Holds the counter bounds used by tryShowTipWithCallback, and whether the inclusive range
     * check or the above-minimum check applies.
     */
    static class FrequencyRule {

        int maxCount;
        int minCount;
        boolean repeatable;

        /**
         * Rules built with this constructor are never repeatable.
         */
        public FrequencyRule(int min, int max) {
            this.repeatable = false;
            this.minCount = min;
            this.maxCount = max;
        }

        public FrequencyRule(int min, int max, boolean repeatable) {
            this.repeatable = false;
            this.minCount = min;
            this.maxCount = max;
            this.repeatable = repeatable;
        }
    }
}
