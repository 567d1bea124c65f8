/*
 * Shows a short screen with the number of coins earned, passed as a string extra by start or
 * startNewTask, and posts hideRunnable on the text view to run after 1500 ms. onDestroy removes
 * that pending runnable so it does not run after the activity is gone.
 */
package com.qihoo.freewifi.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.allfreewifi.android.R;

import unnamed.HideRunnable;

// 赚到的金币数，显示1.5秒
public class ScoreResultActivity extends Activity {
	/**
	 * The same extra key is used by both start methods and by onCreate, so they must stay in step.
	 */
	private static final String EXTRA_SCORE_RESULT = "20";

	private Runnable hideRunnable = new HideRunnable(this);
	private TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_score_result);

		Intent intent = getIntent();
		if (intent != null) {
			String resultScore = intent.getStringExtra(EXTRA_SCORE_RESULT);

			resultText = (TextView) findViewById(R.id.result_text);
			// A missing extra gives null, which string concatenation shows as "null".
			resultText.setText("获得 " + resultScore + " 金币");

			resultText.postDelayed(hideRunnable, 1500);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// resultText stays null when the intent was null, which is why it is checked here.
		if (resultText != null && hideRunnable != null) {
			resultText.removeCallbacks(hideRunnable);
		}
	}

	public static void start(Context context, String scoreResult) {
		Intent intent = new Intent(context, ScoreResultActivity.class);
		intent.putExtra(EXTRA_SCORE_RESULT, scoreResult);
		context.startActivity(intent);
	}

	public static void startNewTask(Context context, String scoreResult) {
		Intent intent = new Intent(context, ScoreResultActivity.class);
		intent.putExtra(EXTRA_SCORE_RESULT, scoreResult);
		// FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as a service or
		// receiver, start this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
