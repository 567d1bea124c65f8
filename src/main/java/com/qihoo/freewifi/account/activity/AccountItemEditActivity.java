/*
 * Edits one account field, chosen by the "item" extra: 1 for nickname, 2 for Sina Weibo, 3 for
 * WeChat, 4 for password. The single input is pre-filled from the "origin" extra. The submit
 * button's SubmitClickListener calls the static submit, which reaches submitByMode. That method
 * checks the input, shows the loading dialog and sends the request. The result callbacks return
 * through the other static accessors to show a toast, reach the dialog, or report success by
 * finishing with RESULT_OK.
 */
package com.qihoo.freewifi.account.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qihoo.freewifi.R;
import com.qihoo.freewifi.activity.BaseActivity;

import unnamed.LoadingDialog;
import unnamed.SessionManager;
import unnamed.NicknameRequest;
import unnamed.NicknameResultCallback;
import unnamed.SubmitClickListener;
import unnamed.WeiboResultCallback;
import unnamed.WeixinResultCallback;
import unnamed.AsyncApiHelper;

/**
 * 编辑昵称、新浪微博帐号、微信帐号和密码
 */
public class AccountItemEditActivity extends BaseActivity {
    private View defaultRow;
    private View passwordRow;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    /**
     * 0 means there is no valid mode; onCreate closes the screen when it reads 0.
     */
    private int editMode = 0;

    private Button submitButton;
    private EditText inputView;
    /**
     * Becomes null if the "origin" extra is missing; the TextUtils.isEmpty check in onCreate
     * handles that case.
     */
    private String originValue = "";
    private LoadingDialog loadingDialog = null;

    // Accessors used by the helper callbacks
    public static void submit(AccountItemEditActivity activity) {
        activity.submitByMode();
    }

    public static void toast(AccountItemEditActivity activity, String msg) {
        activity.showToast(msg);
    }

    public static void modifySuccess(AccountItemEditActivity activity) {
        activity.showModifySuccess();
    }

    /**
     * Callbacks need this dialog so they can dismiss it when a request finishes.
     */
    public static LoadingDialog getLoadingDialog(AccountItemEditActivity activity) {
        return activity.loadingDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_item_edit);

        if (getIntent() == null) {
            finish();
            return;
        }
        // A missing "item" extra defaults to 0, which closes the screen.
        editMode = getIntent().getIntExtra("item", 0);
        if (0 == editMode) {
            finish();
            return;
        }

        defaultRow = findViewById(R.id.row_default);
        passwordRow = findViewById(R.id.row_password);
        oldPasswordEdit = (EditText) findViewById(R.id.old_password);
        newPasswordEdit = (EditText) findViewById(R.id.new_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password);
        originValue = getIntent().getStringExtra("origin");

        inputView = (EditText) findViewById(R.id.input);
        submitButton = (Button) findViewById(R.id.submit_button);
        // 1: 昵称 2: 新浪微博 3: 微信 4: 密码
        if (1 == editMode) {
            setTitleText("编辑昵称");
            inputView.setHint("请输入昵称");
        } else if (2 == editMode) {
            setTitleText("输入新浪微博帐号");
            inputView.setHint("请输入新浪微博帐号");
        } else if (3 == editMode) {
            setTitleText("输入微信帐号");
            inputView.setHint("请输入微信帐号");
        } else if (4 == editMode) {
            setTitleText("修改密码");
            defaultRow.setVisibility(View.GONE);
            passwordRow.setVisibility(View.VISIBLE);
        }
        // Puts the cursor after the pre-filled text; for example, origin "abc" gives selection 3.
        if (!TextUtils.isEmpty(originValue)) {
            inputView.setText(originValue);
            if (inputView.getText().toString() != null) {
                inputView.setSelection(inputView.getText().toString().length());
            }
        }

        // Created once here and reused by every submit.
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.setMessage("正在提交...");

        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    private void submitByMode() {
        if (1 == editMode) {
            // 修改昵称
            submitNickname();
        } else if (2 == editMode) {
            // 修改新浪微博
            submitWeibo();
        } else if (3 == editMode) {
            // 修改微信
            submitWeixin();
        }
    }

    private void submitWeixin() {
        String inputWeixin = inputView.getText().toString();

        // The text is not trimmed, so input made only of spaces passes this check and is sent as
        // it is.
        if (TextUtils.isEmpty(inputWeixin)) {
            Toast.makeText(this, "请输入微信帐号", Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();
        AsyncApiHelper.setUserInfo("weixin", inputWeixin, new WeixinResultCallback(this));
    }

    private void submitWeibo() {
        String inputWeibo = inputView.getText().toString();

        // The text is not trimmed here either; only the nickname is trimmed.
        if (TextUtils.isEmpty(inputWeibo)) {
            Toast.makeText(this, "请输入新浪微博帐号", Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();
        AsyncApiHelper.setUserInfo("weibo", inputWeibo, new WeiboResultCallback(this));
    }

    private void submitNickname() {
        // Trimmed, so input made only of spaces is rejected and surrounding spaces are never sent.
        String nickname = inputView.getText().toString().trim();

        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();
        // Passing the main looper delivers the result on the UI thread. The request takes qid,
        // ticket and nickname in that order, and the callback also gets the nickname.
        new NicknameRequest(this, SessionManager.getInstance().getToken(), getMainLooper(), new NicknameResultCallback(this, nickname)).execute(SessionManager.getInstance().getQid(), SessionManager.getInstance().getTicket(), nickname);
    }

    private void showToast(String msg) {
        // An empty or null message is replaced by a generic network-failure message.
        if (TextUtils.isEmpty(msg)) {
            msg = "提交失败，请检查网络";
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void showModifySuccess() {
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the caller the value changed; AccountProfileActivity refreshes its views
        // on request code 102.
        setResult(RESULT_OK);
        finish();
    }
}
