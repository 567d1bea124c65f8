/*
 * Offers one static URL test backed by URLUtil.isNetworkUrl.
 */
package com.qihoo.freewifi.fragment;

import android.webkit.URLUtil;

public class FindFragment {

    /** An http:// or https:// address. */
    public static boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
