package accountservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the account sign-in service (an outside SDK): a request on the signed-in account
 * (uid and ticket), run off the caller's thread and answered on the given looper.
 */
public abstract class AccountRequest {
    private final Context context;
    private final Handler handler;
    private final RequestListener listener;

    protected AccountRequest(Context context, String token, Looper looper, RequestListener listener) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(looper);
        this.listener = listener;
    }

    protected abstract String perform(Context context, Account account, Object[] args) throws Exception;

    protected void start(final String uid, final String ticket, final Object... args) {
        new Thread() {
            @Override
            public void run() {
                String result = null;
                int code = 0;
                String msg = null;
                Account a = Account.current(context);
                if (a == null || !a.uid.equals(uid) || !a.ticket.equals(ticket)) {
                    code = 5010;
                    msg = "登录已失效，请重新登录";
                } else {
                    try {
                        result = perform(context, a, args);
                    } catch (Exception e) {
                        code = 5000;
                        msg = "提交失败，请稍后重试";
                    }
                }
                final String r = result;
                final int c = code;
                final String m = msg;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (c == 0) {
                            listener.onSuccess(r);
                        } else {
                            listener.onError(c, m);
                        }
                    }
                });
            }
        }.start();
    }
}
