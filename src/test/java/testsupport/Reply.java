/*
 * Records an API call's callback so a test can wait on it with ApiServerRule.
 */
package testsupport;

import static org.junit.Assert.assertTrue;

import unnamed.ApiCallback;
import unnamed.ApiResponse;

/** An API call's answer: response on success, done either way. */
public class Reply implements ApiCallback {
    /**
     * Set on both success and error, while response stays null on error. Tests that need success
     * wait for response != null instead of done.
     */
    public boolean done;
    public ApiResponse response;

    /** Waits (idling the main looper) until the call is answered. */
    public void await(ApiServerRule server) throws Exception {
        assertTrue(server.waitFor(() -> done, 5000));
    }

    @Override
    public void onSuccess(ApiResponse response) {
        this.response = response;
        done = true;
    }

    @Override
    public void onError(int errno, String errmsg) {
        done = true;
    }
}
