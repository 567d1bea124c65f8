/*
 * Shows the signed-in user's profile from the session's ShareInfo and lets the user change avatar,
 * nickname, sex and password, verify the account, or open an options dialog. Results from other
 * screens come back to onActivityResult and are routed by request code. The avatar path runs
 * through several steps: picker, then camera or gallery, then the system crop screen writing
 * head.jpg, then upload. The camera file path is kept in pendingImagePath and saved with instance
 * state. Separate callback classes report back through the static accessors to update views, show
 * errors, reach the loading dialog or apply a sex choice.
 */
package com.qihoo.freewifi.account.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.freewifi.R;
import com.qihoo.freewifi.activity.BaseActivity;
import com.qihoo.freewifi.fragment.ProfileSexDialog;
import com.qihoo.freewifi.view.CircleImageView;
import com.qihoo.freewifi.widget.ProfileItemView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import unnamed.AvatarPickCallback;
import unnamed.AvatarPickCallbackImpl;
import unnamed.AvatarUploadCallback;
import unnamed.AvatarUploadRequest;
import unnamed.AsyncApiHelper;
import unnamed.CompleteTaskCallback;
import unnamed.DialogHelper;
import unnamed.ImageUtil;
import unnamed.LoadingDialog;
import unnamed.SessionManager;
import unnamed.Logger;
import unnamed.ProfileEditCallback;
import unnamed.RefreshSessionCallback;
import unnamed.SexSelectCallback;
import unnamed.SexSelectCallbackImpl;
import unnamed.SexSetCallback;
import unnamed.ShareInfo;
import unnamed.ProfileInfoCallback;
import unnamed.FileUtil;
import unnamed.AvatarPicker;

public class AccountProfileActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView avatarView;
    private Button avatarButton;
    private Button actionButton;

    private ProfileItemView accountItem;
    private ProfileItemView passwordItem;
    private ProfileItemView nicknameItem;
    private ProfileItemView sexItem;
    private TextView idText;

    /**
     * Session snapshot that may be null. refreshViews and the nickname and sex clicks all check
     * for null first.
     */
    private ShareInfo userInfo;

    private LoadingDialog loadingDialog = null;

    /**
     * Camera output path, set by the picker callback through setPendingImagePath. It is read when
     * the camera result carries no URI.
     */
    private String pendingImagePath = null;

    private AvatarPickCallback avatarPickListener = new AvatarPickCallbackImpl(this);

    private SexSelectCallback sexSelectListener = new SexSelectCallbackImpl(this);

    // Accessors used by the helper callbacks
    public static ShareInfo getUserInfo(AccountProfileActivity activity) {
        return activity.userInfo;
    }

    public static void updateViews(AccountProfileActivity activity) {
        activity.refreshViews();
    }

    public static LoadingDialog getLoadingDialog(AccountProfileActivity activity) {
        return activity.loadingDialog;
    }

    public static void notifyError(AccountProfileActivity activity, String msg) {
        activity.showError(msg);
    }

    public static void changeSex(AccountProfileActivity activity, int sex) {
        activity.setSex(sex);
    }

    /**
     * Returns the path it stores, so a caller can set it and use it in one expression.
     */
    public static String setPendingImagePath(AccountProfileActivity activity, String path) {
        activity.pendingImagePath = path;
        return path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pendingImagePath = savedInstanceState.getString("pendingImagePath");
        }
        setContentView(R.layout.activity_account_profile);
        setTitleText(getString(R.string.title_profile));

        avatarView = (CircleImageView) findViewById(R.id.avatar);
        avatarButton = (Button) findViewById(R.id.edit_avatar);

        accountItem = (ProfileItemView) findViewById(R.id.account);
        passwordItem = (ProfileItemView) findViewById(R.id.password);

        nicknameItem = (ProfileItemView) findViewById(R.id.nickname);

        sexItem = (ProfileItemView) findViewById(R.id.sex);

        actionButton = (Button) findViewById(R.id.logout);
        actionButton.setOnClickListener(this);

        avatarButton.setOnClickListener(this);

        // The cached session info is shown at once; fetchUserInfo below then requests fresh data,
        // and its callback redraws the views.
        userInfo = SessionManager.getInstance().getShareInfo();

        accountItem.getIcon().setImageResource(R.drawable.user_icon_mobile);
        accountItem.getTitle().setText("帐号");
        accountItem.getArrow().setVisibility(View.GONE);
        accountItem.setOnClickListener(this);

        passwordItem.getIcon().setImageResource(R.drawable.user_icon_password);
        passwordItem.getTitle().setText("密码");
        passwordItem.getSummary().setText("修改");
        passwordItem.setOnClickListener(this);

        nicknameItem.getIcon().setImageResource(R.drawable.user_icon_nickname);
        nicknameItem.getTitle().setText("昵称");
        nicknameItem.getSummary().setText("修改");
        nicknameItem.setOnClickListener(this);

        sexItem.getIcon().setImageResource(R.drawable.user_icon_sex);
        sexItem.getTitle().setText("性别");
        sexItem.getSummary().setText("修改");
        sexItem.setOnClickListener(this);

        idText = (TextView) findViewById(R.id.user_id);
        // The ID comes from the session's qid, not from userInfo, so it is shown even when
        // userInfo is null.
        idText.setText("您的ID：" + SessionManager.getInstance().getQid());

        refreshViews();

        loadingDialog = LoadingDialog.create(this);

        fetchUserInfo();

    }

    // 拍照期间本页可能被重建，照片路径随状态保存
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pendingImagePath", pendingImagePath);
    }

    private void refreshViews() {
        if (userInfo != null) {
            // Falls back to the bundled avatar when no URL is set; the same drawable is the
            // placeholder while the image loads.
            if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                ImageUtil.displayImage(avatarView, userInfo.getAvatarUrl(), R.drawable.avatar);
            } else {
                avatarView.setImageResource(R.drawable.avatar);
            }

            accountItem.getValue().setText(userInfo.getProfile().getAccount());
            nicknameItem.getValue().setText(userInfo.getProfile().getNickname());
            // The password is always shown masked; the real value is never displayed.
            passwordItem.getValue().setText("********");

            // Sex 1 and 2 are shown as icons with the text cleared. Any other value shows a text
            // label in gray 0xFF888999 (ARGB).
            if (userInfo.getSex() == 1) {
                sexItem.getValue().setText("");
                sexItem.getValue().setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_item_sex_boy, 0, 0, 0);
            } else if (userInfo.getSex() == 2) {
                sexItem.getValue().setText("");
                sexItem.getValue().setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_item_sex_girl, 0, 0, 0);
            } else {
                sexItem.getValue().setText("未设置");
                sexItem.getValue().setTextColor(0xFF888999);
                sexItem.getValue().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // For an unverified account the summary shows a prompt label. onClick compares against
            // that exact text, so changing it in one place requires changing it in the other.
            if (!userInfo.isAuthenticated()) {
                accountItem.getSummary().setText("立即认证");
                accountItem.getArrow().setVisibility(View.VISIBLE);
                accountItem.getSummary().setCompoundDrawablePadding(8);
                accountItem.getSummary().setTextColor(Color.parseColor("#FF7B05"));
                findViewById(R.id.tip).setVisibility(View.VISIBLE);
            } else {
                accountItem.getSummary().setText("");
                accountItem.getSummary().setVisibility(View.GONE);
                accountItem.getArrow().setVisibility(View.GONE);
                findViewById(R.id.tip).setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v == accountItem) {
            if ("立即认证".equals(accountItem.getSummary().getText())) {
                SessionManager.getInstance().authenticate(this);
            }
        } else if (v == nicknameItem && userInfo != null) {
            Intent intent = new Intent(this, AccountItemEditActivity.class);
            intent.putExtra("item", 1);
            intent.putExtra("origin", userInfo.getProfile().getNickname());
            // Request code 102 makes onActivityResult redraw the views once the edit succeeds.
            startActivityForResult(intent, 102);
        } else if (v == sexItem && userInfo != null) {
            final ProfileSexDialog dialog = ProfileSexDialog.newInstance();
            dialog.setOnSexSelectListener(sexSelectListener);
            dialog.setSex(userInfo.getSex());
            dialog.show(getSupportFragmentManager());
        } else if (v == avatarButton) {
            // The picker popup is anchored to the action button; results arrive through
            // avatarPickListener.
            AvatarPicker.forActivity(this).show(actionButton, avatarPickListener);
        } else if (v == actionButton) {
            showOptionsDialog();
        } else if (v == passwordItem) {
            SessionManager.getInstance().changePassword(this);
        }
    }

    private void cropImage(Uri uri) {
        // Any earlier head.jpg is deleted first, so the file check in the 105 handler only finds
        // output written by this crop.
        Intent intent = new Intent("com.android.camera.action.CROP");
        try{
            File headFile = getAvatarFile();
            if (headFile.exists()) {
                headFile.delete();
            }
            intent.putExtra("output", Uri.fromFile(headFile));
        } catch (Throwable e) {
            // do nothing
        }

        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");

        // Crops to a 1:1 square scaled to 150×150. return-data false means the image arrives
        // through the output file, not as an intent extra.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", false);

        try {
            // If no app handles the crop action, the error is only logged and no upload happens.
            startActivityForResult(intent, 105);
        } catch (Exception e) {
            Logger.error("AccountProfileActivity", e.getMessage());
        }
    }

    // 请求码: 101 认证, 102 修改昵称, 103 拍照, 104 相册, 105 裁剪, 107 修改密码
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            refreshViews();
        } else if (103 == requestCode && resultCode == Activity.RESULT_OK) {
            Uri selectedImage = null;
            if (data != null) {
                selectedImage = data.getData();
            }

            // Some camera apps return no URI, so the path saved before launching the camera is
            // used instead.
            if (null == selectedImage) {
                selectedImage = Uri.fromFile(new File(pendingImagePath));
            }

            if (selectedImage != null) {
                cropImage(selectedImage);
            }

        } else if (104 == requestCode && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    cropImage(selectedImage);
                }

            }


        } else if (105 == requestCode && resultCode == Activity.RESULT_OK) {
            // A URI in the crop result takes priority; otherwise head.jpg is uploaded, but only if
            // it exists.
            if (data != null && data.getData() != null) {
                uploadAvatar(data.getData());
            } else {
                File headFile = getAvatarFile();
                try {
                    if (headFile.exists()) {
                        Uri selectedImage = Uri.fromFile(headFile);
                        uploadAvatar(selectedImage);
                    }
                } catch (Throwable e) {
                    // do nothing
                }
            }
        } else if (101 == requestCode && resultCode == Activity.RESULT_OK) {

            // 认证结束
            AsyncApiHelper.completeTask("3c2990cafa34fac74321b9435e42e559", new CompleteTaskCallback(this));

            // After a successful verification the task is marked complete and the session is
            // refreshed.
            SessionManager.getInstance().refreshSession(this, new RefreshSessionCallback(this));
        } else if (107 == requestCode && resultCode == Activity.RESULT_OK) {
            // Changing the password needs a new login, so the session is cleared and this screen
            // closes.
            Toast.makeText(AccountProfileActivity.this, "修改密码成功，请重新登录", Toast.LENGTH_SHORT).show();
            SessionManager.getInstance().logout();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The avatar picker handles the back key first, for example to close its popup;
            // otherwise the default handling runs.
            if (AvatarPicker.forActivity(this).consumeBack()) {
                consumed = true;
            }
        }

        return consumed ? true : super.onKeyDown(keyCode, event);

    }

    /**
     * Returns column 1 of the first row and then deletes that content entry. Returns null when the
     * cursor is null, has no columns, or any step throws.
     */
    private String getPathFromUri(Uri contentUri) {
        String imagePath = null;
        try {
            ContentResolver resolver = this.getContentResolver();
            Cursor cursor = resolver.query(contentUri, null, null, null, null);
            if (cursor == null) {
                imagePath = null;
            } else {
                cursor.moveToFirst();
                if (cursor.getColumnCount() > 0) {
                    imagePath = cursor.getString(1);
                    resolver.delete(contentUri, null, null);
                } else {
                    imagePath = null;
                }
            }
        } catch (Throwable se) {
            // do nothing
            imagePath = null;
        }

        return imagePath;
    }

    private void uploadAvatar(Uri imageUri) {
        InputStream input;
        try {
            // A URI that cannot be opened shows a "file not found" toast and nothing is uploaded.
            input = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        DataInputStream in = null;
        try {
            in = new DataInputStream(input);
        } catch (Exception e) {
            // do nothing
        }

        if (null == in) {
            Toast.makeText(this, "无法打开文件", Toast.LENGTH_SHORT).show();
        } else {
            loadingDialog.setMessage("正在上传头像...");
            loadingDialog.show();
            // Sends uid, ticket, "b", the image stream and "jpeg". The callback gets the URI, and
            // the result is delivered on the main thread.
            new AvatarUploadRequest(this, SessionManager.getInstance().getToken(), getMainLooper(), new AvatarUploadCallback(this, imageUri)).execute(userInfo.getProfile().uid, userInfo.getProfile().ticket, "b", in, "jpeg");

        }
    }

    private void showOptionsDialog() {
        // Reads the session again if the snapshot was missing at creation.
        if (userInfo == null) {
            userInfo = SessionManager.getInstance().getShareInfo();
        }

        if (userInfo != null) {
            DialogHelper.showHtmlMessage(this, userInfo.getStatusHtml(), new ProfileEditCallback(this));
        }

    }

    private void setSex(int sex) {
        // Only 1 or 2 is sent to the server; any other value shows a "not set" toast and makes no
        // request.
        if (sex == 1 || sex == 2) {
            this.loadingDialog.setMessage("正在设置性别...");
            this.loadingDialog.show();
            AsyncApiHelper.setUserInfo("sex", String.valueOf(sex), new SexSetCallback(this, sex));
        } else {
            Toast.makeText(AccountProfileActivity.this, "您未设置性别", Toast.LENGTH_SHORT).show();
        }

    }

    private void showError(String msg) {
        Toast.makeText(this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
    }

    private void fetchUserInfo() {
        SessionManager.getInstance().requestUserInfo(new ProfileInfoCallback(this));
    }

    private File getAvatarFile() {
        // Fixed crop output path under external storage, used by both cropImage and the 105 result
        // handler.
        String path = FileUtil.getSdCardPath() + "/allfreewifi/head.jpg";
        return new File(path);
    }

}
