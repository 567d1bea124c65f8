/*
 * Receives progress updates from the caller as a float value.
 */
package unnamed;

public interface ProgressListener {
	public void onProgress(float progress);
}
