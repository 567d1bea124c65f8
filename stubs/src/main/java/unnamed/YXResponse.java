package unnamed;

/** Stand-in for the Yixin SDK's response (errCode 0 = sent). */
public class YXResponse {
    public static final String EXTRA_ERR_CODE = "_yxapi_baseresp_errcode";
    public int errCode;
}
