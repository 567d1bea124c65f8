package accountservice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the account sign-in service (an outside SDK): the signed-in account as the service
 * keeps it on the device. Any account typed into SignInActivity is signed in; no password is kept.
 */
public class Account {
    public String uid;
    public String ticket;
    public String account;
    public String nickname;
    public String avatarUrl;
    public boolean authenticated;

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("account_service", Context.MODE_PRIVATE);
    }

    /** The signed-in account, or null when none is. */
    public static Account current(Context context) {
        SharedPreferences sp = prefs(context);
        String name = sp.getString("account", null);
        if (name == null) {
            return null;
        }
        Account a = new Account();
        a.account = name;
        a.uid = String.valueOf(name.hashCode() & 0x7fffffff);
        a.ticket = sp.getString("ticket", "");
        a.nickname = sp.getString("nick:" + name, name);
        a.avatarUrl = sp.getString("avatar:" + name, "");
        a.authenticated = sp.getBoolean("auth:" + name, false);
        return a;
    }

    static void signIn(Context context, String name) {
        prefs(context).edit().putString("account", name).putString("ticket", UUID.randomUUID().toString()).commit();
    }

    public static void signOut(Context context) {
        prefs(context).edit().remove("account").remove("ticket").commit();
    }

    /** Keeps one of the account's fields ("nick", "avatar") with the service. */
    public void put(Context context, String key, String value) {
        prefs(context).edit().putString(key + ":" + account, value).commit();
    }

    void setAuthenticated(Context context) {
        prefs(context).edit().putBoolean("auth:" + account, true).commit();
    }
}
