/*
 * Shows the detail of one access point. start passes it in the ap extra with request code 1, and
 * onCreate hands it to AccessPointDetailFragment.
 */
package com.qihoo.freewifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.qihoo.freewifi.fragment.AccessPointDetailFragment;

import unnamed.AccessPoint;

/**
 * Hosts AccessPointDetailFragment; the caller gets result 99 with the access point in "ap" when
 * the user switches to it.
 */
public class AccessPointDetailActivity extends FragmentActivity {

	public static void start(Activity activity, AccessPoint ap) {
		Intent intent = new Intent(activity, AccessPointDetailActivity.class);
		intent.putExtra("ap", ap);
		activity.startActivityForResult(intent, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on a first creation. After recreation the fragment manager
		// restores it, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			AccessPoint ap = getIntent().getParcelableExtra("ap");
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, AccessPointDetailFragment.newInstance(ap)).commit();
		}
	}
}
