package accountservice;

/**
 * Stand-in for the account sign-in service (an outside SDK): the reply of one of its requests,
 * delivered on the looper the request was given.
 */
public interface RequestListener {
    void onSuccess(String result);

    void onError(int code, String msg);
}
