/*
 * Callback with a single method, invoked when some work completes.
 */
package unnamed;

/**
 * 回调
 *
 */
public interface Callback {

	void onComplete();
	
}
