/*
 * Holds the signed-in user's state: the User object, cached in memory and persisted in the common
 * preferences, the stored account and password, and the last user id. It also holds identifier,
 * sig and profile in memory only. The login methods store the user and account, set or clear the
 * tourist token kept by LoginGuard, and announce the login on the local broadcast bus. Login
 * status is derived only from a stored User with an id. Logout broadcasts the leaving user id,
 * then clears cookies and the stored user.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.vallenix.android.business.common.model.Quiz;
import com.vallenix.android.business.common.model.User;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.imsdk.TIMUserProfile;

public class UserManager2 extends Refreshable {

    private static UserManager2 instance;
    private User user;
    /**
     * IM identity, set once the IM sign-in data arrives and cleared on IM logout.
     */
    private String identifier;
    private String sig;
    private TIMUserProfile profile;

    public static UserManager2 getInstance() {
        if (instance == null) {
            synchronized (UserManager2.class) {
                if (instance == null) {
                    instance = new UserManager2();
                }
            }
        }
        return instance;
    }

    private UserManager2() {
    }

    public String getAccount() {
        return PreferenceUtils.getPreference("business.common.pref", "user.account", "");
    }

    public void setAccount(String account) {
        PreferenceUtils.putPreference("business.common.pref", "user.account", account);
    }

    public String getPassword() {
        return PreferenceUtils.getPreference("business.common.pref", "user.password", "");
    }

    public void setPassword(String password) {
        PreferenceUtils.putPreference("business.common.pref", "user.password", password);
    }

    public void clearPassword() {
        setPassword("");
    }

    public Quiz getQuiz() {
        User u = getUser();
        return u != null ? u.getQuiz() : null;
    }

    public int getQuizId() {
        User u = getUser();
        // Returns 0 when there is no user or the user has no quiz.
        return u != null && u.getQuiz() != null ? u.getQuiz().getId() : 0;
    }

    /**
     * True whenever a User with an id can be read, and that includes tourists.
     */
    public boolean isLoggedIn() {
        return getUserIdOrNull() != null;
    }

    public boolean isTourist() {
        return LoginGuard.getInstance().hasTouristToken();
    }

    /**
     * Throws DefaultApplication instead of returning when no user id is available.
     */
    public int getUserIdOrThrow() throws DefaultApplication {
        Integer uid = getUserIdOrNull();
        if (uid == null) {
            throw new DefaultApplication();
        }
        return uid;
    }

    public int getUserId() {
        Integer id = getUserIdOrNull();
        return id == null ? 0 : id;
    }

    public Integer getUserIdOrNull() {
        User u = getUser();
        return u != null ? u.getId() : null;
    }

    public void onLogin(String account, User u) {
        // The tourist token is cleared first, so the user is no longer a tourist by the time the
        // login broadcast goes out.
        LoginGuard.getInstance().clearTouristToken();
        setUser(u);
        setAccount(account);
        LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication())
                .sendBroadcast(new Intent("action.account.login"));
    }

    /**
     * Creates a bare User holding only the id, uses the id text as the account and keeps the given
     * tourist token. isTourist is then true if the token is non-empty.
     */
    public void onLoginWithId(int userId, String touristToken) {
        User u = new User();
        u.setId(userId);
        setUser(u);
        setAccount("" + userId);
        LoginGuard.getInstance().setTouristToken(touristToken);
        LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication())
                .sendBroadcast(new Intent("action.account.login"));
    }

    public String getNickname() {
        return getUser() != null && getUser().getNickname() != null ? getUser().getNickname() : "";
    }

    /**
     * Loads the user from preferences on first use and caches it. A failed or empty read leaves
     * the field null, so the next call tries again.
     */
    public User getUser() {
        if (user == null) {
            try {
                user = (User) PreferenceUtils.getPreferenceObject("business.common.pref", "login.user", User.class);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return user;
    }

    public void setUser(User u) {
        user = u;
        PreferenceUtils.putPreference("business.common.pref", "login.user", u);
        // A non-null user also updates the last uid and broadcasts quiz.change with the user's
        // quiz. Passing null sends nothing.
        if (u != null) {
            saveLastUid(u.getId());
            LocalBroadcastManager bm = LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication());
            Intent i = new Intent("quiz.change");
            i.putExtra("quiz", u.getQuiz());
            bm.sendBroadcast(i);
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public TIMUserProfile getProfile() {
        return profile;
    }

    public void setProfile(TIMUserProfile profile) {
        this.profile = profile;
    }

    /**
     * Outlives logout, because clearing the user never writes this key. Returns 0 when no user was
     * ever saved.
     */
    public int getLastUid() {
        return PreferenceUtils.getPreference("business.common.pref", "login.last.uid", 0);
    }

    private void saveLastUid(int uid) {
        PreferenceUtils.putPreference("business.common.pref", "login.last.uid", uid);
    }

    private void clearUser() {
        setUser(null);
        PersistentCookieStore.getInstance().clearCookies();
    }

    @Override
    public void logout() {
        // The broadcast is sent before the user is cleared, so the uid extra is read while the
        // user is still stored.
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication());
        Intent i = new Intent("user.logout");
        i.putExtra("uid", getUserId());
        bm.sendBroadcast(i);

        PersistentCookieStore.getInstance().clearCookies();
        clearUser();
    }
}
