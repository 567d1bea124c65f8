package unnamed;

import android.content.Context;
import android.os.Looper;

import accountservice.Account;
import accountservice.AccountRequest;
import accountservice.RequestListener;

/**
 * Stand-in for the account sign-in service's nickname call (an outside SDK): sets the signed-in
 * account's nickname.
 */
public class NicknameRequest extends AccountRequest {

    public NicknameRequest(Context context, String token, Looper looper, RequestListener listener) {
        super(context, token, looper, listener);
    }

    public void execute(String uid, String ticket, String nickname) {
        start(uid, ticket, nickname);
    }

    @Override
    protected String perform(Context context, Account account, Object[] args) {
        account.put(context, "nick", (String) args[0]);
        return (String) args[0];
    }
}
