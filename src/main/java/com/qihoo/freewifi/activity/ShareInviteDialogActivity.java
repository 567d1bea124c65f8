/*
 * Shows a dialog-style share screen: the plain share layout for most launches, or an invite layout
 * with a QR code, invite counts and reward text when the launching action is "invite". The static
 * launch methods build the starting intent with url, title, desc and from extras and an action
 * naming the scenario. On a channel click, onClick rewrites those extras in place through the fill
 * helpers, swaps the action for the channel name and passes the same intent to shareByAction,
 * which calls the matching channel helper. Invite numbers start from the "invite"
 * SharedPreferences and are refreshed through loadInviteInfo. The static sInstance and apkUrl are
 * set in onCreate and cleared in onDestroy, together with the session listener registration.
 */
package com.qihoo.freewifi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.freewifi.R;
import com.qihoo.freewifi.fragment.FindFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ShareScene;
import unnamed.WxShareHelper;
import unnamed.YxShareHelper;
import unnamed.ShareInfo;
import unnamed.SessionManager;
import unnamed.SessionListener;
import unnamed.InviteButtonClickListener;
import unnamed.HintClickListener;
import unnamed.ShareTitleClickListener;
import unnamed.BackClickListener;
import unnamed.InviteInfoCallback;
import unnamed.AsyncApiHelper;
import unnamed.UrlBuilder;
import unnamed.ApiClient;
import unnamed.ShareSdkManager;
import unnamed.QqShareHelper;
import unnamed.SmsShareHelper;
import unnamed.ImageUtil;

/**
 * 
 * @brief 分享弹出框
 */
public class ShareInviteDialogActivity extends Activity implements View.OnClickListener, SessionListener {
    /** singleton */
    private static ShareInviteDialogActivity sInstance = null;
    /** apk下载地址 */
    private static String apkUrl = "";

    /** 二维码图片View */
    private ImageView qrImageView = null;
    /** 顶部标题 */
    TextView titleView;
    /** 每邀请1名新用户就可获得XXX个金币 */
    private TextView rewardView = null;

    /** 已经登录时可见，邀请成功的layout */
    private View inviteSuccessLayout = null;
    /** 规则 */
    private TextView ruleView;
    /** 邀请好友 */
    private View inviteInfoView = null;
    /**
     * Login hint that updateInviteViews shows only when logged out; its clicks go to
     * HintClickListener.
     */
    private TextView inviteHintView = null;
    /**
     * Holds the invited-count and total-gold line, written as HTML in updateInviteViews.
     */
    private TextView inviteCountView = null;
    private TextView scoreView = null;
    /**
     * Invite button, looked up only in the invite layout; its clicks are delegated to
     * InviteButtonClickListener.
     */
    private View inviteButton = null;

    /** 二维码URL */
    private String qrUrl = "";
    /** 邀请用户数 */
    private String inviteCount = "";
    /** 邀请获得的总积分 */
    private String totalScore = "";
    /** 每邀请1名新用户就可获得xxx个金币 */
    private String scorePerUser = "";
    
    /**
     * Returns the instance stored at the start of onCreate, or null before any onCreate and after
     * onDestroy, so callers must check for null.
     */
    public static ShareInviteDialogActivity getActivity() {
        return sInstance;
    }

    /**
     * These static accessors read or write the invite fields of the instance passed in, so code
     * outside the class can reach them; ins must not be null. Each setter returns the value it
     * stored.
     */
    public static String getScorePerUser(ShareInviteDialogActivity ins) {
        return ins.scorePerUser;
    }

    public static String setInviteCount(ShareInviteDialogActivity ins,
            String inviteCount) {
        ins.inviteCount = inviteCount;
        return inviteCount;
    }

    public static String getInviteCount(ShareInviteDialogActivity ins) {
        return ins.inviteCount;
    }

    public static String setTotalScore(ShareInviteDialogActivity ins,
            String totalScore) {
        ins.totalScore = totalScore;
        return totalScore;
    }

    /**
     * apkUrl is static, so one value is shared by every instance and by the static launchers;
     * onCreate overwrites it from preferences and onDestroy sets it to null.
     */
    public static String setApkUrl(String url) {
        apkUrl = url;
        return url;
    }

    /**
     * Can return null after onDestroy; the launchers and fill helpers test it with
     * TextUtils.isEmpty, which treats null and "" alike, and fall back to the default invite link.
     */
    public static String getApkUrl() {
        return apkUrl;
    }

    public static String getTotalScore(ShareInviteDialogActivity ins) {
        return ins.totalScore;
    }

    public static String setScorePerUser(ShareInviteDialogActivity ins,
            String scorePerUser) {
        ins.scorePerUser = scorePerUser;
        return scorePerUser;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any view setup, so getActivity() returns this instance for the rest of
        // onCreate and for its lifetime.
        sInstance = this;

        // setFinishOnTouchOutside exists only from API 11, hence the version check; on older
        // devices onTouchEvent consumes outside touches instead.
        if (Build.VERSION.SDK_INT > 10)
            setFinishOnTouchOutside(false); /* 屏蔽点击窗口外部关闭弹框 */

        // 加载apk下载地址和相关数据
        SharedPreferences sp = getSharedPreferences("invite",
                Context.MODE_PRIVATE);
        // Cached values from earlier sessions are shown until loadInviteInfo returns: by default
        // 100 gold per user, no apk url, and zero invites and zero score.
        scorePerUser = sp.getString("invite_score_per_user", "100");
        apkUrl = sp.getString("invite_apk_url", "");
        inviteCount = sp.getString("invite_user_count", "0");
        totalScore = sp.getString("invite_total_score", "0");

        Intent intent = getIntent();
        // Any action other than "invite", including "crack", "share" and web shares, gets the
        // plain share layout; only "invite" gets the QR code and counters. A null intent also
        // takes the share branch.
        if (intent == null || !"invite".equals(intent.getAction())) {
        // 分享弹框布局
            this.setContentView(R.layout.activity_share_dialog);
            titleView = (TextView) findViewById(R.id.yp_wifi_top_text);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            titleView.setText("分享到");
            View titleBar = findViewById(R.id.yp_wifi_top_bar);
            titleBar.setOnClickListener(new ShareTitleClickListener(this));
            // 分享弹框布局隐藏复制链接
            findViewById(R.id.share_dialog_copylink_text).setVisibility(View.GONE);
            // In the share layout both parts of the copy link entry are hidden, so copy link is
            // offered only in the invite layout.
            findViewById(R.id.share_dialog_copylink).setVisibility(View.GONE);
        } else {
        // 邀请弹框布局
            this.setContentView(R.layout.activity_invite_dialog);
            titleView = (TextView) findViewById(R.id.yp_wifi_top_text);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            titleView.setText("邀请好友免费上网");
            // 二维码图片
            qrImageView = (ImageView) findViewById(R.id.share_dialog_qr);
            // 邀请成功后，说明部分
            scoreView = (TextView) findViewById(R.id.share_dialog_invite_score);
            rewardView = (TextView) findViewById(R.id.share_dialog_invite_reward);
            inviteHintView = (TextView) findViewById(R.id.share_dialog_invite_score_hint);
            inviteSuccessLayout = findViewById(R.id.inviteInfoTab);
            // 邀请好友
            inviteInfoView = findViewById(R.id.share_dialog_layout);
            inviteCountView = (TextView) findViewById(R.id.share_dialog_invite_count);
            ruleView = (TextView) findViewById(R.id.share_dialog_invite_rule);
            inviteButton = findViewById(R.id.share_dialog_invite);
            inviteButton.setOnClickListener(new InviteButtonClickListener(this));
            inviteHintView.setOnClickListener(new HintClickListener(this));
            // 加载二维码图片
            if (qrImageView != null) {
                // The QR code URL is an API call whose only parameter is the current session's qid
                // as inviter_qid.
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                nvps.add(new BasicNameValuePair(
                        "inviter_qid", SessionManager.getInstance().getQid()));
                qrUrl = UrlBuilder.build(ApiClient.apiUrl,
                        "User.getIviteQRcode",                            
                           nvps, "UTF-8", false);
                // The image is requested only when isValidUrl accepts the built URL; otherwise the
                // view keeps what the layout gives it.
                if (FindFragment.isValidUrl(qrUrl)) {
                    ImageUtil.displayImage(qrImageView, qrUrl, R.drawable.share_qrimage_default);
                }
            }
            // The asynchronous refresh starts first, then the views are drawn at once from the
            // cached preference values; InviteInfoCallback gets this activity to work with when
            // the result arrives.
            loadInviteInfo();
            updateInviteViews();
        }

        // Both layouts must define every id wired here, since the findViewById results are used
        // without null checks.
        findViewById(R.id.share_dialog_weixin).setOnClickListener(this);
        findViewById(R.id.share_dialog_weixin_moment).setOnClickListener(this);
        findViewById(R.id.share_dialog_qq).setOnClickListener(this);
        findViewById(R.id.share_dialog_weibo).setOnClickListener(this);
        findViewById(R.id.share_dialog_yixin).setOnClickListener(this);
        findViewById(R.id.share_dialog_sms).setOnClickListener(this);
        findViewById(R.id.share_dialog_copylink).setOnClickListener(this);
        findViewById(R.id.share_dialog_weixin_text).setOnClickListener(this);
        findViewById(R.id.share_dialog_weixin_moment_text).setOnClickListener(
                this);
        findViewById(R.id.share_dialog_qq_text).setOnClickListener(this);
        findViewById(R.id.share_dialog_weibo_text).setOnClickListener(this);
        findViewById(R.id.share_dialog_yixin_text).setOnClickListener(this);
        findViewById(R.id.share_dialog_sms_text).setOnClickListener(this);
        findViewById(R.id.share_dialog_copylink_text).setOnClickListener(this);
        findViewById(R.id.yp_id_backbutton).setOnClickListener(new BackClickListener(this));

        // Paired with removeListener in onDestroy, so session callbacks reach this activity only
        // between onCreate and onDestroy.
        SessionManager.getInstance().addListener(this);
    }

    /* 从接口加载邀请相关信息 */
    private void loadInviteInfo() {
        // The request runs asynchronously; its result is handled by InviteInfoCallback, which is
        // given this activity.
        AsyncApiHelper.getInviteInfo(new InviteInfoCallback(this));
    }
    
    /* 根据登录状态更新界面 */
    public void updateInviteViews() {
        // Logged in shows the success layout and invite panel and hides the login hint; logged out
        // does the reverse. The counter text, rule label and reward text are set the same way in
        // both branches, and share_dialog_explain is hidden in both. The null checks cover the
        // share layout, where these fields are never assigned.
        boolean isLoggedIn = SessionManager.getInstance().isLoggedIn();
        if (isLoggedIn) {
            if (inviteSuccessLayout != null) {
                inviteSuccessLayout.setVisibility(View.VISIBLE);
            }
            if (inviteInfoView != null) {
                inviteInfoView.setVisibility(View.VISIBLE);
            }
            if (inviteHintView != null) {
                inviteHintView.setVisibility(View.GONE);
            }
            if (inviteCountView != null) {
                // Html.fromHtml colors both numbers orange; with inviteCount "3" and totalScore
                // "300" the line reads 您已成功邀请 3 人，获得 300 金币.
                inviteCountView.setText(Html.fromHtml("您已成功邀请 <font color=\"#ff7b05\">" + inviteCount
                        + "</font> 人，获得 <font color=\"#ff7b05\">" + totalScore + "</font> 金币"));

                if (ruleView != null) {
                    ruleView.setText("规则");                    
                }
            }
            if (rewardView != null) {
                View view = findViewById(R.id.share_dialog_explain);
                view.setVisibility(View.GONE);
                // With the default scorePerUser "100" this reads 每邀请 1 名新用户加入奖励 100 金币, with 100
                // in orange.
                rewardView.setText(Html.fromHtml("每邀请 1 名新用户加入奖励 <font color=\"#ff7b05\">" 
                        + scorePerUser + "</font> 金币"));
            }

        } else {
            if (inviteSuccessLayout != null) {
                inviteSuccessLayout.setVisibility(View.GONE);
            }
            if (inviteInfoView != null) {
                inviteInfoView.setVisibility(View.GONE);
            }
            if (inviteHintView != null) {
                inviteHintView.setVisibility(View.VISIBLE);
            }
            if (inviteCountView != null) {
                inviteCountView.setText(Html.fromHtml("您已成功邀请 <font color=\"#ff7b05\">" + inviteCount
                        + "</font> 人，获得 <font color=\"#ff7b05\">" + totalScore + "</font> 金币"));
                
                if (ruleView != null) {
                    ruleView.setText("规则");                    
                } 
            }
            View view = findViewById(R.id.share_dialog_explain);
            view.setVisibility(View.GONE);
            rewardView.setText(Html.fromHtml("每邀请 1 名新用户加入奖励 <font color=\"#ff7b05\">" 
                    + scorePerUser + "</font> 金币"));
        }
    }

    /**
     * Opens the dialog in invite mode. Logged-in users share apkUrl when it is set, else the
     * default link, and get a title extra; logged-out users get the default link and no title. In
     * both cases sharetypetoText is false and from is "invite".
     */
    public static void launchInvite(Activity context) {
        Intent intent = new Intent(context, ShareInviteDialogActivity.class);
        intent.setAction("invite");

        if (SessionManager.getInstance().isLoggedIn()) {
            String url = TextUtils.isEmpty(apkUrl) ? "http://short.example/invite" : apkUrl;
            intent.putExtra("url", url);
            intent.putExtra("desc", "我一直用全能WiFi，到哪儿都能免费上网，省了不少流量，你也来用吧！从这儿"
                    + url + " 下载就行！");
            intent.putExtra("title", "我在用全能WiFi，邀请你和我一起免费上网！");
            intent.putExtra("sharetypetoText", false);
            intent.putExtra("from", "invite");
        } else {
            intent.putExtra("url", "http://short.example/invite");
            intent.putExtra("desc", "我一直用全能WiFi，到哪儿都能免费上网，省了不少流量，你也来用吧！从这儿"
                    + "http://short.example/invite 下载就行！");
            intent.putExtra("sharetypetoText", false);
            intent.putExtra("from", "invite");
        }
        context.startActivity(intent);
    }

    /**
     * Opens the dialog with caller-supplied content. The action is set to from, so "invite" here
     * selects the invite layout and the invite branches of the fill helpers. The "webview" extra
     * keeps the caller's url, title and desc in the invite and share branches, but not in the
     * crack branches. desc2, when given, is the text sent for WeChat and Yixin.
     */
    public static void launchWebShare(Activity context, String title, String desc, String desc2, String url, String img,
            String from) {
        Intent intent = new Intent(context, ShareInviteDialogActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("desc2", desc2);
        intent.putExtra("sharetypetoText", false);
        intent.putExtra("from", from);
        intent.putExtra("webview", true);
        intent.setAction(from);
        context.startActivity(intent);
    }

    /**
     * Action and from are both "crack", and no sharetypetoText extra is set; the dialog uses the
     * plain share layout.
     */
    public static void launchCrackShare(Activity context) {
        Intent intent = new Intent(context, ShareInviteDialogActivity.class);
        String downloadUrl = "http://intro.example/crack.html";
        String desc = "我用全能WiFi挖到一个WiFi热点，网速还挺快！你也试试吧！从这儿" + downloadUrl + " "
                + "下载就行！";
        intent.putExtra("url", downloadUrl);
        intent.putExtra("title", "挖掘机技术哪家强？全能WiFi挖掘功能告诉你！");
        intent.putExtra("desc", desc);
        intent.putExtra("from", "crack");
        intent.setAction("crack");
        context.startActivity(intent);
    }

    /**
     * Used for WeChat Moments in invite mode: sets url and title and clears desc, unless the
     * intent came from launchWebShare. Logged-in users get apkUrl or the default link; logged-out
     * users always get the default.
     */
    private void fillInviteExtras(Intent intent) {
        if (!intent.hasExtra("webview")) {
            if (SessionManager.getInstance().isLoggedIn()) {
                String url = TextUtils.isEmpty(apkUrl) ? "http://short.example/invite" : apkUrl;
                intent.putExtra("url", url);
                intent.putExtra("title", "我在用全能WiFi，邀请你和我一起免费上网！");
                intent.putExtra("desc", "");
            } else {
                intent.putExtra("url", "http://short.example/invite");
                intent.putExtra("title", "我在用全能WiFi，邀请你和我一起免费上网！");
                intent.putExtra("desc", "");
            }
        }
    }

    /**
     * Moments in "share" mode: replaces the title and clears desc unless this is a web share. The
     * url stays as the launcher set it.
     */
    private void fillAnnounceExtras(Intent intent) {
        if (!intent.hasExtra("webview")) {
            intent.putExtra("title", "我宣布，这个WiFi被我承包了");
            intent.putExtra("desc", "");
        }
    }

    /**
     * Moments in crack mode: overwrites title and desc even when the "webview" extra is present.
     */
    private void fillCrackExtras(Intent intent) {
        intent.putExtra("title", "我用全能WiFi挖到一个WiFi热点");
        intent.putExtra("desc", "");
    }

    /**
     * Used for WeChat, Yixin, SMS and copy link. Only a logged-in, non-web invite is rewritten:
     * url becomes apkUrl or the default, and desc embeds that url. Logged-out invites keep the
     * desc from launchInvite.
     */
    private void fillInviteDesc(Intent intent) {
        if ("invite".equals(intent.getAction())
                && !intent.hasExtra("webview")) {
            if (SessionManager.getInstance().isLoggedIn()) {
                String url = TextUtils.isEmpty(apkUrl) ? "http://short.example/invite" : apkUrl;
                intent.putExtra("url", url);
                intent.putExtra("desc", "我一直用全能WiFi，到哪儿都能免费上网，省了不少流量，你也来用吧！从这儿"
                        + url + " 下载就行");
            }
        }
    }

    /**
     * The link is written into desc as well as url, since shareByAction passes only desc to the
     * Weibo share. The "share" branch depends on a "gold" string extra supplied by whoever
     * launched that action.
     */
    private void fillWeiboExtras(Intent intent) {
        String url = TextUtils.isEmpty(apkUrl) ? "http://short.example/invite" : apkUrl;
        if ("invite".equals(intent.getAction()) && !intent.hasExtra("webview")) {
            intent.putExtra("url", url);
            intent.putExtra("desc", "对不起，我不是土豪，流量费伤不起！所以我选择@全能WiFi ，走到哪儿都能让我免费上网。如果你不是土\n豪，请点击：" + url);
        } else if ("crack".equals(intent.getAction())) {
            intent.putExtra("url", "http://intro.example/crack.html");
            intent.putExtra("desc", "我用@全能WiFi 居然挖到一免费热点，网速还挺快！\n你也试试吧！请点击：http://intro.example/crack.html");
        } else if ("share".equals(intent.getAction()) && !intent.hasExtra("webview")) {
            intent.putExtra("url", "http://intro.example/");
            intent.putExtra("desc", "我用@全能WiFi 分享了一热点，赚了" + intent.getStringExtra("gold")
                    + "金币，你也快\n来用吧！请点击：http://intro.example/");
        }
    }

    /**
     * QQ shares get a shorter title and desc plus a pic URL; shareByAction passes pic, title, url
     * and desc to QqShareHelper. In the "share" branch the url is left as launched.
     */
    private void fillQqExtras(Intent intent) {
        if ("invite".equals(intent.getAction()) && !intent.hasExtra("webview")) {
            if (SessionManager.getInstance().isLoggedIn()) {
                String url = TextUtils.isEmpty(apkUrl) ? "http://short.example/invite" : apkUrl;
                intent.putExtra("url", url);
                intent.putExtra("title", "邀请你一起免费上网");
                intent.putExtra("desc", "我一直用全能WiFi，到哪儿都能免费\n上网，你也来用吧！");
            } else {
                intent.putExtra("url", "http://short.example/invite");
                intent.putExtra("title", "邀请你一起免费上网");
                intent.putExtra("desc", "我一直用全能WiFi，到哪儿都能免费\n上网，你也来用吧！");
            }
            intent.putExtra("pic", "http://img.example/invite.png");
        } else if ("share".equals(intent.getAction()) && !intent.hasExtra("webview")) {
            intent.putExtra("title", "这个WiFi被我承包了");
            intent.putExtra("desc", "我用全能WiFi赚了" + intent.getStringExtra("gold")
                    + "金币，你也快来\n用吧！");
            intent.putExtra("pic", "http://img.example/share.png");
        } else if ("crack".equals(intent.getAction())) {
            intent.putExtra("title", "我居然真挖到一免费热点");
            intent.putExtra("desc", "我用全能WiFi挖到一免费热点，你也\n试试吧！");
            intent.putExtra("pic", "http://img.example/share.png");
        }
    }

    /**
     * getIntent() returns the launching intent, and the helpers change it in place. Once the
     * action becomes a channel name such as "weibo", a later click on the same dialog no longer
     * matches "invite", "share" or "crack"; only Weibo leaves the dialog open for such a click.
     */
    @Override
    public void onClick(View v) {
        final Intent intent = getIntent();
        switch (v.getId()) {
        case R.id.share_dialog_weixin:
        case R.id.share_dialog_weixin_text: {
            fillInviteDesc(intent);
            intent.setAction("weixin");
            break;
        }
        case R.id.share_dialog_weixin_moment:
        case R.id.share_dialog_weixin_moment_text: {
            // The action still names the launch scenario here; it is read before being replaced
            // below.
            if ("invite".equals(intent.getAction())) {
                fillInviteExtras(intent);
            } else if ("share".equals(intent.getAction())) {
                fillAnnounceExtras(intent);
            } else if ("crack".equals(intent.getAction())) {
                fillCrackExtras(intent);
            }
            intent.setAction("friends");
            break;
        }
        case R.id.share_dialog_qq:
        case R.id.share_dialog_qq_text: {
            fillQqExtras(intent);
            intent.setAction("qq");
            break;
        }
        case R.id.share_dialog_weibo:
        case R.id.share_dialog_weibo_text: {
            fillWeiboExtras(intent);
            intent.setAction("weibo");
            break;
        }
        case R.id.share_dialog_yixin:
        case R.id.share_dialog_yixin_text: {
            fillInviteDesc(intent);
            intent.setAction("yixin");
            break;
        }
        case R.id.share_dialog_sms:
        case R.id.share_dialog_sms_text: {
            fillInviteDesc(intent);
            intent.setAction("sms");
            break;
        }
        case R.id.share_dialog_copylink:
        case R.id.share_dialog_copylink_text: {
            fillInviteDesc(intent);
            intent.setAction("copylink");
            break;
        }
        }
        // A view id matching no case leaves the scenario action in place, and shareByAction then
        // does nothing, since no channel matches.
        shareByAction(this, intent); 
        
        // Only Weibo keeps the dialog open; onActivityResult then passes results to
        // ShareSdkManager and finishes. Every other channel closes the dialog immediately.
        if (v.getId() != R.id.share_dialog_weibo && v.getId() != R.id.share_dialog_weibo_text) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录界面返回：刷新登录状态，onShareInfoChanged 重新加载邀请信息
        if (requestCode == 101) {
            // Returning here keeps the dialog open, unlike every other request code, which ends in
            // finish().
            SessionManager.getInstance().login(this, null);
            return;
        }
        // Results go to ShareSdkManager only when it reports support; the dialog finishes either
        // way.
        if (ShareSdkManager.isSupported()) {
            ShareSdkManager.getInstance(this).handleResult(requestCode, resultCode, data);
        }
        finish();
    }

    /**
     * Public and static, so it works with any activity and any prepared intent whose action names
     * a channel. It reads url, title, desc, from and pic, plus desc2 for WeChat and Yixin. A null
     * or unknown action does nothing.
     */
    public static void shareByAction(Activity context, Intent intent) {
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("desc");
        String from = intent.getStringExtra("from");
        String pic = intent.getStringExtra("pic");

        if (intent.getAction() != null && "weixin".equals(intent.getAction())) {
            if (intent.hasExtra("desc2")) {
                WxShareHelper.getInstance().shareText(context, intent.getStringExtra("desc2"), 0);
            } else {
                WxShareHelper.getInstance().shareText(context, desc, 0);
            }
        } else if (intent.getAction() != null && "friends".equals(intent.getAction())) {
            WxShareHelper.getInstance().shareWebpageWithThumb(ShareScene.NORMAL, title,
                    desc, url, context, 1, from);
        } else if (intent.getAction() != null && "qq".equals(intent.getAction())) {
            // Exceptions from the QQ helper are printed and swallowed, so a failed QQ share
            // neither crashes the app nor shows a message.
            try {
                new QqShareHelper(context).share(pic, title, url, desc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (intent.getAction() != null && "weibo".equals(intent.getAction())) {
            ShareSdkManager.getInstance(context).share(desc, context);
        } else if (intent.getAction() != null && "yixin".equals(intent.getAction())) {
            if (intent.hasExtra("desc2")) {
                new YxShareHelper(context).shareText(title, intent.getStringExtra("desc2"));
            } else {
                new YxShareHelper(context).shareText(title, desc);
            }
        } else if (intent.getAction() != null && "sms".equals(intent.getAction())) {
            new SmsShareHelper(context, null).share(context, desc);
        } else if (intent.getAction() != null && "copylink".equals(intent.getAction())) {
            copyToClipboard(context, url);
        } 
    }

    @SuppressLint("NewApi")
    private static void copyToClipboard(Context context, String url) {
        // Above SDK 11 the android.content ClipboardManager is used, otherwise the older
        // android.text one; both take the url through setText.
        if (Build.VERSION.SDK_INT > 11) {
            ClipboardManager cmb = (ClipboardManager) context.
                    getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(url);
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.
                    getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(url);
        }
        // The confirmation toast appears after either clipboard path.
        Toast.makeText(context, "已复制链接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Below API 11 there is no setFinishOnTouchOutside, so an ACTION_DOWN outside the window
        // is consumed here and never reaches the superclass.
        if (Build.VERSION.SDK_INT < 11 && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchOutside(this, event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Event coordinates are relative to the window, so negative values or values past the decor
     * view's size lie outside; the scaled window touch slop widens each edge. Example: slop 16 and
     * width 480 make x = -20 and x = 500 outside, but x = 490 inside.
     */
    private boolean isTouchOutside(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();

        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the superclass teardown; afterwards sInstance and apkUrl
        // are cleared, so getActivity() and getApkUrl() both return null until the next onCreate.
        SessionManager.getInstance().removeListener(this);
        super.onDestroy();
        sInstance = null;
        apkUrl = null;
    }

    /**
     * onShareInfoLoaded, onError and onLogout are empty; of the listener callbacks, only
     * onShareInfoChanged does any work.
     */
    @Override
    public void onShareInfoLoaded(ShareInfo shareInfo) {
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onShareInfoChanged(ShareInfo shareInfo, boolean success) {
        // Reloads invite info and rebuilds the QR URL from the current qid, which is the path
        // taken after a login triggered from onActivityResult. Unlike onCreate, the image is
        // loaded without the isValidUrl check, and qrImageView is non-null only in the invite
        // layout.
        loadInviteInfo();
        /** 加载二维码图片 */
        if (qrImageView != null) {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair(
                    "inviter_qid", SessionManager.getInstance().getQid()));
            qrUrl = UrlBuilder.build(ApiClient.apiUrl,
                    "User.getIviteQRcode",                            
                       nvps, "UTF-8", false);
            ImageUtil.displayImage(qrImageView, qrUrl, R.drawable.share_qrimage_default);
        }
    }
}
