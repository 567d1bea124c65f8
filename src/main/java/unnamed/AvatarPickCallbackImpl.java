/*
 * Starts the system camera or the gallery picker for a new profile avatar, with results coming
 * back to AccountProfileActivity. The camera writes its picture to a fixed file whose path is
 * stored on the activity beforehand.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.qihoo.freewifi.account.activity.AccountProfileActivity;

import java.io.File;

/**
 * 拍照 (request 103, the picture into pendingImagePath) or 相册 (request 104) for the avatar.
 */
public class AvatarPickCallbackImpl implements AvatarPickCallback {
    final AccountProfileActivity activity;

    public AvatarPickCallbackImpl(AccountProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCamera() {
        File file = new File(FileUtil.getSdCardPath() + "/allfreewifi/camera.jpg");
        // Creates the folder on external storage so the camera app can write the picture there.
        file.getParentFile().mkdirs();
        // Stored before the camera starts because the camera's result carries no picture path; the
        // activity finds the picture here.
        AccountProfileActivity.setPendingImagePath(activity, file.getAbsolutePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        try {
            // If no app can take the request, a short message is shown instead.
            activity.startActivityForResult(intent, 103);
        } catch (Exception e) {
            Toast.makeText(activity, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, 104);
        } catch (Exception e) {
            Toast.makeText(activity, "无法打开相册", Toast.LENGTH_SHORT).show();
        }
    }
}
