/*
 * Immutable value passed to AsyncApiHelper.uploadTrace. The constructor sets all eight final
 * fields once and only getters follow, so a record never changes after it is built. Strings may be
 * null; nothing here checks them.
 */
package unnamed;

/**
 * One trace entry uploaded by AsyncApiHelper.uploadTrace.
 */
public class TraceRecord {
    private final String src;
    private final String tid;
    private final String qid;
    private final String key;
    private final String result;
    private final long stime;
    private final long etime;
    private final String param;

    /**
     * Arguments are stored in parameter order, and nothing checks that etime is not before stime.
     */
    public TraceRecord(String src, String tid, String qid, String key, String result, long stime, long etime, String param) {
        this.src = src;
        this.tid = tid;
        this.qid = qid;
        this.key = key;
        this.result = result;
        this.stime = stime;
        this.etime = etime;
        this.param = param;
    }

    public String getSrc() {
        return src;
    }

    public String getTid() {
        return tid;
    }

    public String getQid() {
        return qid;
    }

    public String getKey() {
        return key;
    }

    public String getResult() {
        return result;
    }

    public long getStime() {
        return stime;
    }

    public long getEtime() {
        return etime;
    }

    public String getParam() {
        return param;
    }
}
