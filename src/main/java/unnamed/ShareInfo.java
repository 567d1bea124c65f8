/*
 * Pairs the sign-in service's account with the User.getInfo figures. Getters that read info fall
 * back to null or 0 while it is unloaded, and callbacks such as SexSetCallback write into info
 * directly.
 */
package unnamed;

import android.text.TextUtils;

import accountservice.Account;

/**
 * The signed-in user: the sign-in service's account (profile) with the figures User.getInfo
 * returns for it (null until loaded).
 */
public class ShareInfo {
    Account profile;
    UserInfo info;

    ShareInfo(Account profile) {
        this.profile = profile;
    }

    public Account getProfile() {
        return profile;
    }

    public String getAvatarUrl() {
        return profile.avatarUrl;
    }

    public String getThumbUrl() {
        return info != null ? info.imageUrl : null;
    }

    public int getSex() {
        return info != null ? info.sex : 0;
    }

    public long getScore() {
        return info != null ? info.score : 0;
    }

    public boolean isAuthenticated() {
        return profile.authenticated;
    }

    public String getStatusHtml() {
        // htmlEncode escapes the nickname, so characters such as < or & display as text instead of
        // changing the markup.
        return "当前登录帐号：<b>" + TextUtils.htmlEncode(profile.getNickname()) + "</b><br/>确定要退出登录吗？";
    }
}
