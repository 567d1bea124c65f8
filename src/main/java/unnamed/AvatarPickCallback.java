/*
 * Receives the source picked in the avatar panel, camera or gallery.
 */
package unnamed;

/**
 * The avatar source chosen in AvatarPicker.
 */
public interface AvatarPickCallback {
    void onCamera();

    void onGallery();
}
