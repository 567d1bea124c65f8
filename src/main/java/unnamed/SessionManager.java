/*
 * A singleton built on the first getInstance, which loads the current Account at once. load
 * reconciles the cached ShareInfo with the sign-in service. refreshSession chains load with a
 * User.getInfo request, whose reply returns through SessionInfoCallback to onUserInfo. onUserInfo
 * fills ShareInfo and timeInfo and tells the listeners, while logout and clearSession drop the
 * figures. Every notification loop walks a copy of the listener list, so listeners may add or
 * remove themselves during a call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.freewifi.Application;

import java.util.ArrayList;
import java.util.List;

import accountservice.Account;
import accountservice.SignInActivity;

/**
 * The account/session manager (LoginManager is the same thing): the account signed in with the
 * sign-in service, the user's figures from User.getInfo, and the listeners told of changes.
 * Its screens answer the starting activity with request code 101 (sign-in, authentication) or
 * 107 (password).
 */
public class SessionManager {
    private static final String TOKEN = "YOUR_ACCOUNT_APP_KEY";
    private static SessionManager instance;

    /**
     * Remaining and total time taken from the last User.getInfo reply; clearSession resets both to
     * 0.
     */
    public final TimeInfo timeInfo = new TimeInfo();
    private final List<SessionListener> listeners = new ArrayList<SessionListener>();
    /**
     * Stays INIT until an account is first seen, and isLoggedIn is true only in LOGINED.
     */
    private LoginState state = LoginState.INIT;
    private ShareInfo shareInfo;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
            instance.load(Application.getInstance());
        }
        return instance;
    }

    // 从登录服务读取当前帐号
    private void load(Context context) {
        Account account = Account.current(context);
        if (account == null) {
            shareInfo = null;
            // A missing account moves only a known state to LOGOUTED; for example, LOGINED becomes
            // LOGOUTED, while INIT stays INIT.
            state = state == LoginState.INIT ? state : LoginState.LOGOUTED;
        } else if (shareInfo == null || !account.uid.equals(shareInfo.profile.uid)) {
            shareInfo = new ShareInfo(account);
            state = LoginState.LOGINED;
        } else {
            // For the same uid, only the profile object is replaced, and the loaded info is kept.
            shareInfo.profile = account;
        }
    }

    public void addListener(SessionListener listener) {
        // Duplicates by equals are ignored, so adding a listener twice still gives one call per
        // event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SessionListener listener) {
        listeners.remove(listener);
    }

    public boolean isLoggedIn() {
        return state == LoginState.LOGINED;
    }

    public String getQid() {
        // Gives an empty string, not null, when no one is signed in; getTicket behaves the same
        // way.
        return shareInfo != null ? shareInfo.profile.uid : "";
    }

    public String getTicket() {
        return shareInfo != null ? shareInfo.profile.ticket : "";
    }

    public String getToken() {
        return TOKEN;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public Account getProfile() {
        return shareInfo != null ? shareInfo.profile : null;
    }

    public void login(Context context) {
        Intent intent = SignInActivity.createIntent(context, SignInActivity.MODE_LOGIN);
        // Started from an activity, the result comes back under request code 101. Any other
        // context needs NEW_TASK and receives no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 101);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    // 登录界面返回后，读取新帐号并加载用户信息
    public void login(Context context, ApiCallback callback) {
        // refreshSession loads the account synchronously and only starts the info request. So the
        // listeners below hear of the new account before its figures arrive.
        refreshSession(context, callback);
        List<SessionListener> copy = new ArrayList<SessionListener>(listeners);
        for (SessionListener l : copy) {
            // The flag is false when no account was found after sign-in.
            l.onShareInfoChanged(shareInfo, shareInfo != null);
        }
    }

    public void authenticate(Activity activity) {
        activity.startActivityForResult(SignInActivity.createIntent(activity, SignInActivity.MODE_AUTH), 101);
    }

    public void changePassword(Activity activity) {
        activity.startActivityForResult(SignInActivity.createIntent(activity, SignInActivity.MODE_PASSWORD), 107);
    }

    public void refreshSession(Context context, ApiCallback callback) {
        load(context);
        if (shareInfo == null) {
            // Code -1 with an empty message when no account is signed in; no request is made in
            // that case.
            ApiClient.notifyError(callback, -1, "");
        } else {
            requestUserInfo(callback);
        }
    }

    public void requestUserInfo(ApiCallback callback) {
        AsyncApiHelper.getUserInfo(new SessionInfoCallback(callback));
    }

    void onUserInfo(ApiResponse response) {
        List<SessionListener> copy = new ArrayList<SessionListener>(listeners);
        // Requires a successful reply carrying UserInfo while a session is still cached. Anything
        // else, including a success without UserInfo, goes to onError with the reply's errmsg.
        if (response.isSuccess() && response.data instanceof UserInfo && shareInfo != null) {
            UserInfo info = (UserInfo) response.data;
            shareInfo.info = info;
            timeInfo.remaining = DisplayUtils.parseLong(info.remain);
            timeInfo.total = DisplayUtils.parseLong(info.duration);
            for (SessionListener l : copy) {
                l.onShareInfoLoaded(shareInfo);
            }
        } else {
            onError(response.errmsg);
        }
    }

    void onError(String msg) {
        List<SessionListener> copy = new ArrayList<SessionListener>(listeners);
        for (SessionListener l : copy) {
            l.onError(msg);
        }
    }

    public void logout() {
        // Signs out with the service, clears the cached figures, drops the session and marks the
        // state LOGOUTED before telling the listeners, so they see isLoggedIn as false.
        Account.signOut(Application.getInstance());
        clearSession();
        shareInfo = null;
        state = LoginState.LOGOUTED;
        List<SessionListener> copy = new ArrayList<SessionListener>(listeners);
        for (SessionListener l : copy) {
            l.onLogout();
        }
    }

    // 清除缓存的用户信息，下次刷新时重新获取
    public void clearSession() {
        // The account and the ShareInfo are kept; only the loaded info and the time figures are
        // cleared.
        if (shareInfo != null) {
            shareInfo.info = null;
        }
        timeInfo.remaining = 0;
        timeInfo.total = 0;
    }
}
