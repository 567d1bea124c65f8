/*
 * Receives the outcome of one API call, either a parsed response or an errno and a message.
 */
package unnamed;

public interface ApiCallback {

    public void onSuccess(ApiResponse response);

    public void onError(int errno, String errmsg);
}
