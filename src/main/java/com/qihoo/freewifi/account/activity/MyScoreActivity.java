/*
 * Builds the earn-coins screen. onCreate fills the fixed ScoreOptionItem rows from the layout with
 * labels and coin amounts, registers a share-success broadcast receiver and a session listener,
 * handles a push launch, and then asks the server for the status of the three task keys. The
 * public static accessors let code outside the class that holds an activity reference read private
 * fields and trigger updateTaskRewards and refreshItemLayout, which restyle the sign-in and share
 * rows. onClick routes clicks by view id to sign-in, web pages, login, sharing, inviting, WeChat
 * or the store page. The receiver and listener added in onCreate are removed in onDestroy.
 */
package com.qihoo.freewifi.account.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.allfreewifi.android.R;

import com.qihoo.freewifi.activity.BaseActivity;
import com.qihoo.freewifi.activity.ShareInviteDialogActivity;
import com.qihoo.freewifi.activity.WebActivity;
import com.qihoo.freewifi.widget.ScoreOptionItem;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AsyncApiHelper;
import unnamed.LoginResultCallback;
import unnamed.LoginStateListener;
import unnamed.NetworkUtils;
import unnamed.SessionListener;
import unnamed.SessionManager;
import unnamed.ShareCallback;
import unnamed.ShareScene;
import unnamed.ShareSuccessReceiver;
import unnamed.SignInCallback;
import unnamed.TaskStatusCallback;
import unnamed.WxShareHelper;

/**
 * 赚金币首页
 * 
 */
public class MyScoreActivity extends BaseActivity implements View.OnClickListener {
	/** 签到奖励 */
	private ScoreOptionItem signInItem;
	/** 抽奖 */
	private ScoreOptionItem luckyDrawItem;
	/** 分享wifi */
	private ScoreOptionItem shareWifiItem;
	/** 评价应用 */
	private ScoreOptionItem rateItem;
	/** 分享到朋友圈 */
	private ScoreOptionItem shareMomentsItem;
	/** 关注微信公众号 */
	private ScoreOptionItem followWeChatItem;

	/** 实名认证 */
	private ScoreOptionItem verifyPhoneItem;
	/** 邀请好友赚金币 */
	private ScoreOptionItem inviteFriendItem;

	/**
	 * Task keys sent to the server in onCreate. updateTaskRewards reads the status of the first
	 * key for the sign-in row and the second key for the share-to-moments row. No code in this
	 * class looks up the third key by name.
	 */
	private String[] taskKeys = {
			"f1c8ec723723b818e7073261a7700f59",
			"9334e8c2c29bd3f2e2b173c4887724ec",
			"2aca987716a51f79e5d4ab1d597c1d43" };


	/** 金币总额 */
	private TextView scoreText;
	/**
	 * followWeChat puts this text on the clipboard before WeChat is opened.
	 */
	private String clipboardText = "hotspotapp";

	private SessionListener loginListener = new LoginStateListener(this);
	private ApiCallback shareListener = new ShareCallback(this);
	private ShareSuccessReceiver shareReceiver;

	/**
	 * Set from the launch intent in onCreate. When it is true, the bonus row goes to the top and
	 * refreshItemLayout stops reordering rows.
	 */
	private boolean firstLogin = false;

	/**
	 * Only the static accessors write and read this field. No code inside the class uses it
	 * directly.
	 */
	private Map<String, String> resultParams;
	private LinearLayout itemContainer;

	// Accessors used by the helper callbacks
	public static TextView getScoreText(MyScoreActivity activity) {
		return activity.scoreText;
	}

	/**
	 * Returns the same map it stores, so a caller can assign and use it in one expression.
	 */
	public static Map setResultParams(MyScoreActivity activity, Map params) {
		activity.resultParams = params;
		return params;
	}

	public static void refreshItem(MyScoreActivity activity, ScoreOptionItem item) {
		activity.refreshItemLayout(item);
	}

	public static void applyTaskRewards(MyScoreActivity activity, Map result, JSONObject rewards) {
		activity.updateTaskRewards(result, rewards);
	}

	public static String[] getTaskKeys(MyScoreActivity activity) {
		return activity.taskKeys;
	}

	public static Map getResultParams(MyScoreActivity activity) {
		return activity.resultParams;
	}

	public static ScoreOptionItem getSignInItem(MyScoreActivity activity) {
		return activity.signInItem;
	}

	public static ApiCallback getShareListener(MyScoreActivity activity) {
		return activity.shareListener;
	}

	public static ScoreOptionItem getShareMomentsItem(MyScoreActivity activity) {
		return activity.shareMomentsItem;
	}

	public static ScoreOptionItem getVerifyPhoneItem(MyScoreActivity activity) {
		return activity.verifyPhoneItem;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_my_score);
		setTitleText(this.getString(R.string.get_score));

		// True only if the extra exists and is true. A missing intent or a missing extra gives
		// false.
		firstLogin = getIntent() != null &&
				getIntent().hasExtra("first_login") &&
				getIntent().getBooleanExtra("first_login", false);

		itemContainer = (LinearLayout) findViewById(R.id.container_items);
		scoreText = (TextView) findViewById(R.id.score_text);
		shareMomentsItem = (ScoreOptionItem) findViewById(R.id.item_share_moments);
		rateItem = (ScoreOptionItem) findViewById(R.id.item_rate);
		luckyDrawItem = (ScoreOptionItem) findViewById(R.id.item_lucky_draw);
		signInItem = (ScoreOptionItem) findViewById(R.id.item_sign_in);
		shareWifiItem = (ScoreOptionItem) findViewById(R.id.item_share_wifi);
		followWeChatItem = (ScoreOptionItem) findViewById(R.id.item_follow_wechat);
		verifyPhoneItem = (ScoreOptionItem) findViewById(R.id.item_verify_phone);
		inviteFriendItem = (ScoreOptionItem) findViewById(R.id.item_invite_friend);

		// The rate and follow rows hide the title view and show an icon instead. The other rows
		// show their coin amount in the title view, at size 14 for most of them.
		rateItem.getValueView().setText("给我们好评");
		rateItem.getScoreView().setText("好评有机会获得金币");
		rateItem.getTitleView().setVisibility(View.GONE);
		rateItem.getIconView().setVisibility(View.VISIBLE);
		rateItem.getIconView().setImageResource(R.drawable.icon_small_red_packet);
		rateItem.getHintView().setText("");
		rateItem.setOnClickListener(this);

		followWeChatItem.getValueView().setText("关注微信公共帐号");
		followWeChatItem.getScoreView().setText("小伙伴们都在这里哦,赶快归队吧");
		followWeChatItem.getTitleView().setVisibility(View.GONE);
		followWeChatItem.getIconView().setVisibility(View.VISIBLE);
		followWeChatItem.getIconView().setImageResource(R.drawable.icon_small_wechat);
		followWeChatItem.getHintView().setText("");
		followWeChatItem.setOnClickListener(this);

		shareWifiItem.getValueView().setText("分享WiFi");
		shareWifiItem.getScoreView().setText("多领多赚,每日最高可获得1000金币");
		shareWifiItem.getTitleView().setText("1000");
		shareWifiItem.getHintView().setText("");
		shareWifiItem.getTitleView().setTextSize(14);
		shareWifiItem.setOnClickListener(this);

		inviteFriendItem.getValueView().setText("邀请好友赚金币");
		inviteFriendItem.getScoreView().setText("每成功邀请1名好友，奖励100金币");
		inviteFriendItem.getTitleView().setText("100");
		inviteFriendItem.getHintView().setText("");
		inviteFriendItem.getTitleView().setTextSize(14);
		inviteFriendItem.setOnClickListener(this);

		luckyDrawItem.getValueView().setText("幸运大抽奖");
		luckyDrawItem.getHintView().setText("");
		luckyDrawItem.getScoreView().setText("百分百中奖，大奖中不停");
		luckyDrawItem.getTitleView().setText("300");
		luckyDrawItem.setOnClickListener(this);
		luckyDrawItem.getTitleView().setTextSize(14);

		verifyPhoneItem.getValueView().setText("认证手机号");
		verifyPhoneItem.getHintView().setText("");
		verifyPhoneItem.getScoreView().setText("该帐号尚未认证，认证后可领取100金币");
		verifyPhoneItem.getTitleView().setText("100");
		verifyPhoneItem.setOnClickListener(this);
		verifyPhoneItem.getTitleView().setTextSize(14);

		// Once the account is authenticated, the verify row is selected, moved to the end, marked
		// as verified and hidden, so it no longer offers its reward.
		if (SessionManager.getInstance().getShareInfo() != null &&
				SessionManager.getInstance().getShareInfo().isAuthenticated()) {
			refreshItemLayout(verifyPhoneItem);
			verifyPhoneItem.getScoreView().setText("已认证");
			verifyPhoneItem.setVisibility(View.GONE);
		}

		shareMomentsItem.getValueView().setText("分享朋友圈");
		shareMomentsItem.getHintView().setText("");
		shareMomentsItem.getScoreView().setText("奔走相告，传递惊喜");
		shareMomentsItem.getTitleView().setText("10");
		shareMomentsItem.setOnClickListener(this);

		signInItem.getValueView().setText("签到奖励金币");
		signInItem.getHintView().setText("");
		signInItem.getScoreView().setText("每日成功签到即可获得");
		signInItem.getTitleView().setText("30");
		signInItem.setOnClickListener(this);

		// 注册广播监听
		shareReceiver = new ShareSuccessReceiver(this);
		// Broadcasts with this action reach shareReceiver for as long as the activity lives.
		// onDestroy unregisters it.
		IntentFilter intentFilter = new IntentFilter("share_success_action");
		registerReceiver(shareReceiver, intentFilter);

		// This runs after the verify row may already have been moved to the end, so without
		// firstLogin the bonus row lands after it.
		addInviteItem();

		String action = getIntent().getAction();
		// 推送点击处理
		if (!TextUtils.isEmpty(action) && action.equals("pushcall")) {
			// A "rate" push opens the store and closes this screen, and a "follow" push works
			// without login. Any other action needs a login, and only "share" then does something.
			// A push with no "do" extra closes the screen at once.
			String clickAction = getIntent().getStringExtra("do");
			if(!TextUtils.isEmpty(clickAction)) {
				if (clickAction.equals("rate")) {
					rateAppFromPush();
					finish();
				} else if (clickAction.equals("follow")) {
					followWeChat();
				} else if(false == SessionManager.getInstance().isLoggedIn()) {
					Toast.makeText(this, "亲，需登录后才能赚分享金币哦~", Toast.LENGTH_SHORT).show();
				} else if (clickAction.equals("share")) {
					shareToFriends();
				}
			} else {
				finish();
			}
		}
		// This runs for every launch, push or not, and the callback receives the launch action
		// along with the activity.
		AsyncApiHelper.checkTasks(taskKeys, new TaskStatusCallback(this, action));
		// Shows the cached score at once. The listener is added before refreshSession() so it receives
		// the refreshed state.
		if (SessionManager.getInstance().getShareInfo() != null) {
			scoreText.setText(String.valueOf(SessionManager.getInstance().getShareInfo().getScore()));
		}
		
		SessionManager.getInstance().addListener(loginListener);
		SessionManager.getInstance().refreshSession(this, null);
	}

	private void updateTaskRewards(Map<String, String> result, JSONObject rewards) {
		// When the server gave no status map, nothing changes and the rows keep the texts set in
		// onCreate.
		if (result == null) {
			return;
		}

		// 根据签到任务是否完成，重新调整item UI
		String signInTaskStatus = result.get("f1c8ec723723b818e7073261a7700f59");
		// A task counts as done when its status is a digit string above zero. For example, "1"
		// takes the done branch, while null, "0" or "a1" take the not-done branch.
		if (signInTaskStatus != null
				&& TextUtils.isDigitsOnly(signInTaskStatus)
				&& Integer.valueOf(signInTaskStatus) > 0) {
			// 今日已签到
			signInItem.getValueView().setText("签到奖励金币");
			signInItem.getHintView().setText("");

			if (rewards != null) {
				// optString gives an empty string for a missing "reward", which leaves the title
				// blank. With {"reward":"50"}, the title is 50 and the line reads 签到奖励50金币.
				signInItem.getTitleView().setText(rewards.optString("reward"));
				signInItem.getScoreView().setText("签到奖励" + rewards.optString("reward") + "金币");
			} else {
				signInItem.getTitleView().setText("30");
				signInItem.getScoreView().setText("签到奖励30金币");
			}
		} else {
			// 今日未签到
			signInItem.getValueView().setText("签到奖励金币");

			if (rewards != null) {
				String reward = rewards.optString("reward");
				// Only an all-digit reward is shown. "50" gives title 50 and 明天奖励50金币, while "" or
				// "5.0" fall back to the default 30.
				if (!TextUtils.isEmpty(reward) && TextUtils.isDigitsOnly(reward)) {
					Integer rewardNum = Integer.valueOf(reward);
					signInItem.getTitleView().setText(reward);
					signInItem.getScoreView().setText("明天奖励" + (rewardNum) + "金币");
				} else {
					// 解析奖励金币数出错，显示默认值
					signInItem.getTitleView().setText("30");
					signInItem.getScoreView().setText("签到奖励30金币");
				}
			} else {
				// 没有获得服务器端奖励金币数，显示默认值
				signInItem.getTitleView().setText("30");
				signInItem.getScoreView().setText("签到奖励30金币");
			}

			// Only the not-done branch calls refreshItemLayout, which selects the row and moves it
			// to the end of the list.
			refreshItemLayout(signInItem);
		}

		// 根据分享朋友圈是否完成，重新调整item UI
		String shareMomentsStatus = result.get("9334e8c2c29bd3f2e2b173c4887724ec");
		// Both branches set the same texts. The only difference is that a share row that is not
		// done is selected and moved to the end.
		if (shareMomentsStatus != null
				&& TextUtils.isDigitsOnly(shareMomentsStatus)
				&& Integer.valueOf(shareMomentsStatus) > 0) {
			// 已分享朋友圈
			shareMomentsItem.getValueView().setText("分享朋友圈");
			shareMomentsItem.getHintView().setText("");
			shareMomentsItem.getScoreView().setText("奔走相告，传递惊喜");
			shareMomentsItem.getTitleView().setText("10");
		} else {
			shareMomentsItem.getTitleView().setText("10");
			shareMomentsItem.getValueView().setText("分享朋友圈");
			shareMomentsItem.getScoreView().setText("奔走相告，传递惊喜");
			refreshItemLayout(shareMomentsItem);
		}
	}

	@Override
	public void onClick(View v) {
		// Rows are told apart by view id. A view whose id matches no case does nothing.
		switch (v.getId()) {
		// 签到
		case R.id.item_sign_in:
			signIn();
			break;
		// 幸运大抽奖
		case R.id.item_lucky_draw:
			WebActivity.start(this, ApiClient.getLotteryUrl(), "幸运抽奖", true, true, null);
			break;
		// 如何赚收益
		case R.id.item_share_wifi:
			WebActivity.startWithTitle(this, "http://intro.hotspotapp.example/earn_score.html", "如何赚收益");
			break;
		// 实名认证
		case R.id.item_verify_phone:
			// The verify row starts the session login flow rather than a screen of its own.
			SessionManager.getInstance().login(this);
			break;
		// "分享朋友圈
		case R.id.item_share_moments:
			shareToFriends();
			break;
		case R.id.item_invite_friend:
			ShareInviteDialogActivity.launchInvite(this);
			break;
		case R.id.item_follow_wechat:
			followWeChat();
			break;

		case R.id.item_rate:
			rateApp();
			break;

		default:
			break;
		}

	}

	/**
	 * Shares a web page with a fixed title, text and link through the WeChat helper under the
	 * SCORE scene, passing this activity as the context.
	 */
	private void shareToFriends() {
		WxShareHelper.getInstance().shareWebpage(
				ShareScene.SCORE,
				"我在用全能WiFi，邀请你和我一起免费上网！",
				"我一直用全能WiFi,到哪儿都能免费上网,你也来用吧！",
				"http://intro.hotspotapp.example/",
				this);
	}

	private void followWeChat() {
		// The text is copied before WeChat opens, and the toast afterwards tells the user about
		// the copy.
		copyToClipboard(clipboardText);
		WxShareHelper.getInstance().openWeChat(this);
		Toast.makeText(this, R.string.clipboard_copy_tip, Toast.LENGTH_LONG).show();
	}

	@SuppressLint("NewApi")
	private void copyToClipboard(String text) {
		// Picks the clipboard class by API level: android.content.ClipboardManager above level 11,
		// the older android.text one otherwise. Both are cast from the same system service.
		if (Build.VERSION.SDK_INT > 11) {
			android.content.ClipboardManager cmb = (android.content.ClipboardManager) getSystemService(
					android.content.Context.CLIPBOARD_SERVICE);
			cmb.setText(text);
		} else {
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(
					android.content.Context.CLIPBOARD_SERVICE);
			cmb.setText(text);
		}
	}

	/**
	 * 签到
	 */
	public void signIn() {
		// If the user is not logged in, login starts instead. If logged in but offline, a toast is
		// shown and the method stops. If no share info is cached, the sign-in call is skipped
		// without any message.
		if (SessionManager.getInstance().isLoggedIn()) {
			if (!NetworkUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, "请确保网络已连接上", Toast.LENGTH_SHORT).show();
				return;
			}

			if (SessionManager.getInstance().getShareInfo() != null) {
				AsyncApiHelper.signin(new SignInCallback(this));
			}
		} else {
			SessionManager.getInstance().login(this);
		}
	}

	/**
	 * 评价应用
	 */
	private void rateApp() {
		boolean isMarketInstalled = false;
		// Scans every installed package. If the target store package is present, the intent is
		// pinned to it; otherwise any app that handles market links may open it.
		List<PackageInfo> pinfo = getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equals("com.qihoo.appstore")) {
				isMarketInstalled = true;
			}
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=cn.allfreewifi.android"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (isMarketInstalled) {
				intent.setPackage("com.qihoo.appstore");
			}
			// If the activity cannot start, for example because no app handles market links, the
			// exception is caught and a toast is shown.
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "请先安装360手机助手", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registrations from onCreate, so the receiver and the session manager stop
		// holding this activity after it is destroyed.
		if (shareReceiver != null)
			unregisterReceiver(shareReceiver);

		if (loginListener != null) {
			SessionManager.getInstance().removeListener(loginListener);
		}

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 101 with RESULT_OK runs login again with a result callback. Request 109 with
		// RESULT_OK passes the returned data to the invite share flow. Other codes and cancelled
		// results are ignored.
		if (101 == requestCode && resultCode == RESULT_OK) {
			fetchTaskStatus();
		} else if (requestCode == 109 && resultCode == RESULT_OK) {
			ShareInviteDialogActivity.shareByAction(this, data);
		}
	}

	private void fetchTaskStatus() {
		SessionManager.getInstance().login(this, new LoginResultCallback(this));
	}


	/**
	 * Uses the same store lookup and intent as rateApp. It serves the "rate" push action, after
	 * which onCreate finishes the activity.
	 */
	private void rateAppFromPush() {
		boolean isMarketInstalled = false;
		List<PackageInfo> pinfo = getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equals("com.qihoo.appstore")) {
				isMarketInstalled = true;
			}
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=cn.allfreewifi.android"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (isMarketInstalled) {
				intent.setPackage("com.qihoo.appstore");
			}
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "请先安装360手机助手", Toast.LENGTH_SHORT).show();
		}
	}

	private void addInviteItem() {
		// The bonus row is built in code rather than taken from the layout, and it is selected at
		// once because its text says the 100 coins were already received.
		ScoreOptionItem bonusItem = new ScoreOptionItem(this);
		bonusItem.getValueView().setText("新手大礼包，首次登录赠送");
		bonusItem.getHintView().setText("");
		bonusItem.getScoreView().setText("已领取100金币");
		bonusItem.getTitleView().setText("100");
		bonusItem.setOnClickListener(this);
		bonusItem.select();

		// Index 0 puts the bonus row first for a first-login launch; otherwise it is appended at
		// the end.
		if (firstLogin) {
			itemContainer.addView(bonusItem, 0);
		} else {
			itemContainer.addView(bonusItem);
		}
	}

	private void refreshItemLayout(ScoreOptionItem item) {
		// Removing and re-adding the row moves it to the last position in the container. With
		// firstLogin, only select is applied and the order is kept.
		item.select();

		if (!firstLogin) {
			itemContainer.removeView(item);
			itemContainer.addView(item);
		}
	}
}
