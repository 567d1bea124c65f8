/*
 * Subclass that adds nothing; all handling comes from WeiboResultCallback for the same edit
 * screen.
 */
package unnamed;

import com.qihoo.freewifi.account.activity.AccountItemEditActivity;

/**
 * User.setinfo's answer to the WeChat account edit, as for the Weibo one.
 */
public class WeixinResultCallback extends WeiboResultCallback {

    public WeixinResultCallback(AccountItemEditActivity activity) {
        super(activity);
    }
}
