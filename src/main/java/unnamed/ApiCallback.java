package unnamed;

public interface ApiCallback {

    public void onSuccess(ApiResponse apiresponse);

    public void onError(int i, String s);
}
