/*
 * Single-method callback that a sex picker calls with the chosen code.
 */
package unnamed;

/**
 * The sex chosen in ProfileSexDialog: 1 male, 2 female.
 */
public interface SexSelectCallback {
    void onSexSelected(int sex);
}
