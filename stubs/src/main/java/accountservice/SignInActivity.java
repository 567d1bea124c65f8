package accountservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Stand-in for the account sign-in service's screens (an outside SDK): signs in the account typed
 * into it (MODE_LOGIN), marks the signed-in account's phone as authenticated (MODE_AUTH), or
 * accepts a new password (MODE_PASSWORD; no password is kept). Answers RESULT_OK when done.
 */
public class SignInActivity extends Activity implements View.OnClickListener {
    public static final int MODE_LOGIN = 0;
    public static final int MODE_AUTH = 1;
    public static final int MODE_PASSWORD = 2;

    private int mode;
    private EditText input;

    public static Intent createIntent(Context context, int mode) {
        return new Intent(context, SignInActivity.class).putExtra("mode", mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra("mode", MODE_LOGIN);
        setTitle(mode == MODE_LOGIN ? "登录" : mode == MODE_AUTH ? "认证手机号" : "修改密码");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint(mode == MODE_LOGIN ? "帐号" : mode == MODE_AUTH ? "手机号" : "新密码");
        Button button = new Button(this);
        button.setText("确定");
        button.setOnClickListener(this);
        layout.addView(input);
        layout.addView(button);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        String text = input.getText().toString().trim();
        Account current = Account.current(this);
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, input.getHint(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mode == MODE_LOGIN) {
            Account.signIn(this, text);
        } else if (current == null) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        } else if (mode == MODE_AUTH) {
            current.setAuthenticated(this);
        }
        setResult(RESULT_OK);
        finish();
    }
}
