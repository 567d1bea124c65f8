package unnamed;

import java.io.UnsupportedEncodingException;

class StringApiRequest extends ap<RawResponse> {

    private final av<RawResponse> listener;

    public StringApiRequest(int i, String s, av<RawResponse> responselistener, au errorlistener) {
        super(i, s, errorlistener);
        listener = responselistener;
    }

    @Override
    protected void a(RawResponse response) {
        listener.a(response);
    }

    @Override
    protected at<RawResponse> a(am networkresponse) {
        String s;
        RawResponse raw = new RawResponse();
        try {
            s = new String(networkresponse.b, aN.a(networkresponse.c));
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            s = new String(networkresponse.b);
        }

        raw.body = s;
        raw.setHeaders(networkresponse.c);

        at<RawResponse> result = at.a(raw, aN.a(networkresponse));
        return result;
    }

    public String toString() {
        return super.toString();
    }

}
