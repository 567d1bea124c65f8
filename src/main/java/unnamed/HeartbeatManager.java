/*
 * Keeps a per-SSID list of heartbeat records on disk and drives a repeating heartbeat broadcast
 * from them. Records are turned into JSON, encrypted with CryptoUtil and written to both a primary
 * and a backup file. A load reads the primary first and falls back to the backup, and every load
 * first folds any ql/hb_v2 single-record file into the list. startHeartbeat sets an AlarmManager
 * repeat and a main-thread HeartbeatRunnable loop, both built from PendingIntents held in static
 * fields. cancelAlarms and stopHeartbeat clear those fields. All state is static, and mainHandler,
 * the intents and postDelay are shared with HeartbeatRunnable.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qihoo.freewifi.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatManager {
    /**
     * Main-looper handler that runs heartbeatRunnable; the runnable re-posts itself here.
     */
    static   Handler     mainHandler       = new Handler(Looper.getMainLooper());
    /**
     * Broadcast with request code 100 that is handed to AlarmManager. startHeartbeat treats a
     * non-null value as a schedule it must cancel first.
     */
    static   PendingIntent heartbeatIntent;
    /**
     * Broadcast with request code 101 that HeartbeatRunnable sends every postDelay ms while this
     * field is non-null.
     */
    static   PendingIntent timeoutIntent;
    /**
     * Gap in ms between runnable sends, set to a tenth of the heartbeat rate; cancelAlarms resets
     * it to 0.
     */
    static   int         postDelay         = 0;
    static   Runnable    heartbeatRunnable = new HeartbeatRunnable();
    /**
     * Primary and backup files of the list format; saveHeartbeatList writes the same content to
     * both.
     */
    private static String pathV3        = FileUtil.getFilePath("ql/hb_v3");
    private static String backupPathV3  = FileUtil.getBackupFilePath("ql/hb_v3");
    /**
     * Set by startHeartbeat and setRunning, cleared by stopHeartbeat and deleteHeartbeatFile.
     * isHeartbeatValid can report a stored record as valid only while this is false.
     */
    private static boolean running = false;
    
    static {
        heartbeatIntent = null;
        timeoutIntent   = null;
    }
    
    /**
     * The code goes both into the extras and into the request code, so codes 100 and 101 give two
     * distinct PendingIntents for one action. PendingIntent matching ignores extras, so one built
     * with a null info refers to the same slot as one built with a record. FLAG_CANCEL_CURRENT
     * cancels any earlier intent in that slot before the new one is made.
     */
    private static   PendingIntent buildPendingIntent(HeartbeatInfo hi, int code){
        Logger.debug("HeartbeatUtils", "consPendingIntent: " + hi);
        Context context = Application.getInstance().getApplicationContext();
        Intent intent = new Intent("com.qihoo.freewifi.nb.operators.action.HEARTBEAT");
        intent.putExtra("code", code);
        if (hi != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("hb_object", hi);
            intent.putExtras(bundle);
        }
        // Android 12 and later refuse a PendingIntent that does not say whether it is mutable.
        return PendingIntent.getBroadcast(context, code, intent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void setRunning(boolean running){
        HeartbeatManager.running = running;
    }
    /**
     * Restarts the heartbeat only if a stored record exists for the session's SSID and its account
     * matches the session's after both drop their first four characters. The record takes the
     * session's extra before it starts. A null session, an empty account or no matching record
     * does nothing.
     */
    public static void refreshHeartbeat(NetworkSession session){
        if((session != null) && !TextUtils.isEmpty(session.account)) {
            HeartbeatInfo hb = HeartbeatManager.findHeartbeat(session.ssid);
            if((hb != null) && stripAccountPrefix(session.account).equals(stripAccountPrefix(hb.account))){
                hb.extra = session.extra;
                startHeartbeat(hb);
            }
        }
    }


    public static void startHeartbeat(final HeartbeatInfo hi){
        Logger.info("HeartbeatUtils", "startHeartbeat");
        // A null info or a rate under 1000 ms is ignored, and any current schedule is left as it
        // is.
        if((hi != null) && (hi.rate >= 1000)) {
            Logger.info("HeartbeatUtils", "startHeartbeat : " + hi.rate);
            running = true;
            AlarmManager alarmManager = (AlarmManager) Application.getInstance().getSystemService(Context.ALARM_SERVICE);
            // Clears the previous alarm, runnable loop and intents, so only one schedule is
            // active.
            if (heartbeatIntent != null) {
                cancelAlarms(alarmManager);
            }
            timeoutIntent = buildPendingIntent(hi,101);
            heartbeatIntent = 	buildPendingIntent(hi,100);
            // Example: a rate of 60000 ms makes the runnable send the timeout intent every 6000
            // ms, while the alarm fires every 60000 ms starting one second from now.
            postDelay = hi.rate/10;
            // Queues the first send at once on the main thread; from then on the runnable
            // reschedules itself.
            HeartbeatManager.mainHandler.post(heartbeatRunnable);
            // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the
            // device to deliver the broadcast.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000L, hi.rate, heartbeatIntent);
            Logger.info("HeartbeatUtils", "startHeartbeat end");
        }
        return ;
    }


    /**
     * Both intents must be non-null, because timeoutIntent is dereferenced and heartbeatIntent is
     * passed to AlarmManager. stopHeartbeat rebuilds them before calling this.
     */
    private static  void cancelAlarms(AlarmManager alarmManager){
        timeoutIntent.cancel();
        HeartbeatManager.mainHandler.removeCallbacks(HeartbeatManager.heartbeatRunnable);
        alarmManager.cancel(heartbeatIntent);
        postDelay = 0;
        timeoutIntent = null;
        heartbeatIntent = null;
    }


    /**
     * Works even if no heartbeat was started since the fields were last cleared. Missing intents
     * are rebuilt with the same action and request codes, which match any alarm still registered,
     * and are then cancelled.
     */
    public static  void stopHeartbeat(){
        Logger.info("HeartbeatUtils", "stopHeartbeat state :"+running);
        AlarmManager alarmManager = (AlarmManager) Application.getInstance().getSystemService(Context.ALARM_SERVICE);
        if (heartbeatIntent == null) {
            heartbeatIntent = 	buildPendingIntent(null,100);
        }
        if(timeoutIntent == null){
            timeoutIntent = buildPendingIntent(null,101);
        }
        cancelAlarms(alarmManager);
        running = false;
        Logger.info("HeartbeatUtils", "stopHeartbeat end");
    }


    /**
     * Returns true only when at least rate minus 10000 ms have passed since the stored record's
     * last heartbeat and the accounts match after dropping four characters. Example: with rate
     * 300000, a last beat 295000 ms ago gives 295000 >= 290000, so true; a beat 100000 ms ago
     * gives false.
     */
    public static  boolean isHeartbeatAlive(HeartbeatInfo info){
        boolean isAlive = false;
        if(info != null) {
            HeartbeatInfo lastHi = findHeartbeat(info.ssid);
            if(lastHi != null){
                long timeElapse = System.currentTimeMillis() - lastHi.lastHeartbeatTime;
                Logger.debug("HeartbeatUtils", "timeElapse: " + timeElapse + " lastHi: " + lastHi + " hi: " + info);
                if((timeElapse >= lastHi.rate - 10000)  && stripAccountPrefix(info.account).equals(stripAccountPrefix(lastHi.account))){
                    isAlive = true;
                }
            }
        }
        return isAlive;
    }

    /**
     * True only while nothing is running and the stored record's last heartbeat is no older than
     * rate plus 900000 ms (15 minutes). Example: rate 300000 allows 1200000 ms, so a beat 1000000
     * ms ago still counts.
     */
    public static boolean isHeartbeatValid(final String heartbeatWorkingSsid){
        boolean isValid = false;
        if(!running){
            HeartbeatInfo hi = findHeartbeat(heartbeatWorkingSsid);
            if(hi != null) {
                if ((System.currentTimeMillis() - hi.lastHeartbeatTime) <= (hi.rate  + 900000)) {
                    isValid = true;
                }
            }
        }
        return isValid;
    }
    /**
     * isHeartbeatValid has already found a record and seen that nothing is running, so
     * startHeartbeat normally gets a non-null info.
     */
    public static  void recoverHeartbeat(final String heartbeatWorkingSsid){
        if(isHeartbeatValid(heartbeatWorkingSsid)){
            HeartbeatInfo hb = findHeartbeat(heartbeatWorkingSsid);
            startHeartbeat(hb);
        }
    }


    /**
     * Reads the ql/hb file, a single encrypted record, and returns it; it starts nothing. Returns
     * null if the file is missing, unreadable or malformed. A read failure leaves content null,
     * which parseHeartbeat turns into null.
     */
    public static HeartbeatInfo recoverHeartbeat(){
        final String hbPath = getHeartbeatFilePath();
        HeartbeatInfo hi = null;
        if (!TextUtils.isEmpty(hbPath)) {
            File hbTxt = new File(hbPath);
            if (hbTxt.exists()) {
                String content = null;
                try {
                    content = FileUtil.readFile(hbTxt);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HeartbeatInfo heartBeatInfo = parseHeartbeat(content);
                if(heartBeatInfo != null){
                    hi = heartBeatInfo;
                }
                return hi;
            }
        }
        return hi;
    }
    private static String getHeartbeatFilePath(){
        return FileUtil.getFilePath("ql/hb");
    }

    /**
     * After decryption it needs exactly four pipe-separated fields: account, rate, last heartbeat
     * time and SSID, for example "acct|300000|5000|home". Any other count gives null. A
     * non-numeric rate or time throws inside the try, which logs it and also gives null.
     */
    private static HeartbeatInfo parseHeartbeat(String content){
        HeartbeatInfo hi = null;
        if(!TextUtils.isEmpty(content)){
            try {
                content = CryptoUtil.decrypt(content, "hb");
                if(content != null){
                    String[] fields = content.split("\\|");
                    if(fields.length == 4){
                        hi = new HeartbeatInfo();
                        hi.account = fields[0];
                        hi.rate = Integer.valueOf(fields[1]);
                        hi.lastHeartbeatTime = Long.valueOf(fields[2]);
                        hi.ssid = fields[3];
                    }
                }
            }
            catch (Exception ex){
                Logger.info("HeartbeatUtils",ex.getMessage());
            }
        }
        return hi;
    }
    /**
     * Returns null for an empty name or a missing file, and an empty string when the read fails.
     * Callers that check TextUtils.isEmpty treat both as no data.
     */
    private static String readFileContent(String fileName){
        String hbInfo = null;
        if (!TextUtils.isEmpty(fileName)) {
            File heartBeat = new File(fileName);
            if (heartBeat.exists()) {
                String content = null;
                try {
                    content = FileUtil.readFile(heartBeat);
                } catch (Exception e) {
                    e.printStackTrace();
                    content = "";
                }
                hbInfo = content;
            }
        }
        return hbInfo;
    }
    /**
     * Also clears running and blanks the qlink_heartbeat_info_v2 preference. Both happen even when
     * the name is empty or the file is already gone.
     */
    private static  void deleteHeartbeatFile(String fileName){
        Logger.debug("HeartbeatUtils", "deleteHeartInfo state : " + running);
        running = false;
        if(!TextUtils.isEmpty(fileName)){
            File heartBeat = new File(fileName);
            if(heartBeat.exists()){
                heartBeat.delete();
            }

        }
        PrefsUtil.putString(Application.getInstance().getBaseContext(), "qlink_heartbeat_info_v2", "");
        Logger.debug("HeartbeatUtils", "deleteHeartInfo end");
    }


    /**
     * Unlike deleteHeartbeatFile, this leaves running unchanged and skips the preference reset
     * when the path is empty.
     */
    private static  void deleteHeartbeat(){
        Logger.debug("HeartbeatUtils", "deleteHeartInfo");
        final String fileName = getHeartbeatFilePath();
        if(!TextUtils.isEmpty(fileName)){
            File heartBeat = new File(fileName);
            if(heartBeat.exists()){
                heartBeat.delete();
            }
            PrefsUtil.putString(Application.getInstance().getBaseContext(), "qlink_heartbeat_info", "");
        }
    }
    /**
     * Decodes one encrypted JSON object, the content of the ql/hb_v2 file. A decryption or JSON
     * failure returns null.
     */
    private static HeartbeatInfo parseHeartbeatV2(String contentStr){

        HeartbeatInfo hi = null;
        try {
            contentStr = CryptoUtil.decrypt(contentStr, "hb");
            try {
                final JSONObject json = new JSONObject(contentStr);
                hi = fromJson(json);
            } catch (JSONException exMsg) {
                exMsg.printStackTrace();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return hi;
    }
    /**
     * Writes a single record to the ql/hb_v2 file, not to the list. The next loadHeartbeatList
     * call folds it into the list and deletes that file.
     */
    public static void  saveHeartbeat(HeartbeatInfo hi){
        String content = serializeHeartbeat(hi);
        writeFile(getLegacyFilePath(),content);
    }




    private static String  getLegacyFilePath(){
        return  FileUtil.getFilePath("ql/hb_v2");
    }


    /**
     * Creates missing parent directories and deletes any existing file before writing. If the
     * parent cannot be made, nothing is written. Write errors are printed and not rethrown.
     */
    private static void  writeFile(final String hbPath,String  content){
        if (!TextUtils.isEmpty(hbPath)) {
            final File heartBeat = new File(hbPath);
            if (heartBeat.getParentFile().exists() || heartBeat.getParentFile().mkdirs()) {
                if (heartBeat.exists()){
                    heartBeat.delete();
                }
                try {
                    FileUtil.writeFile(content, heartBeat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The qlink_hb_adaptered flag is set before migrating, so the body runs once even if no record
     * is found. A found ql/hb record is rewritten as the ql/hb_v2 file, and the ql/hb file is then
     * removed.
     */
    public static void migrateHeartbeat(Context context){
        if(!PrefsUtil.getBoolean(context,"qlink_hb_adaptered",false)) {
            PrefsUtil.putBoolean(context,"qlink_hb_adaptered",true);
            final HeartbeatInfo hi = recoverHeartbeat();
            if(hi != null) {
                saveHeartbeat(hi);
                deleteHeartbeat();
            }
        }
    }



    /**
     * Replaces the first stored record with the same SSID, or appends one, then rewrites the whole
     * list; either way the record ends up last. A record with no SSID is ignored. Removing inside
     * the loop is sound because the loop breaks right after.
     */
    private static void upsertHeartbeat(final  HeartbeatInfo hi){
        if((hi != null) && !TextUtils.isEmpty(hi.ssid)) {
            List<HeartbeatInfo> oldHis = loadHeartbeatList();
            int size = oldHis.size();
            for (int i = 0; i < size; i++) {
                HeartbeatInfo oi = oldHis.get(i);
                if (hi.ssid.equals(oi.ssid)) {
                    oldHis.remove(i);
                    break;
                }
            }
            oldHis.add(hi);
            saveHeartbeatList(oldHis);
        }
    }
    /**
     * Drops the first record for the SSID and rewrites the list only if one was found. For any
     * non-empty SSID it then deletes the ql/hb_v2 file, which also clears running.
     */
    public static void removeHeartbeat(final String workingSsid){
        if(!TextUtils.isEmpty(workingSsid)) {
            List<HeartbeatInfo> oldHis = loadHeartbeatList();
            int size = oldHis.size();
            boolean updated = false;
            for (int i = 0; i < size; i++) {
                HeartbeatInfo oi = oldHis.get(i);
                if (workingSsid.equals(oi.ssid)) {
                    oldHis.remove(i);
                    updated = true;
                    break;
                }
            }
            if(updated ){
                saveHeartbeatList(oldHis);
            }

            deleteHeartbeatFile(getLegacyFilePath());

        }
    }

    /**
     * Folds an incoming record into the stored one for the same SSID and saves it with
     * lastHeartbeatTime set to now. An input whose account was created earlier than the stored
     * one's is ignored outright. For a new SSID, the start times and card cache time come from the
     * input when positive, else from the current time, System.nanoTime or 900000 ms. hi must be
     * non-null.
     */
    public static void mergeHeartbeat(final HeartbeatInfo hi) {
        HeartbeatInfo stored = HeartbeatManager.findHeartbeat(hi.ssid);
        if((stored != null) && (hi.accountCreatedTime < stored.accountCreatedTime)){
            return;
        }
        HeartbeatInfo merged = stored;
        boolean  newCreated = merged == null;
        if(newCreated){
            merged = new HeartbeatInfo();
            if(hi.startHeartbeatTime > 0){
                merged.startHeartbeatTime = hi.startHeartbeatTime;
            }
            else{
                merged.startHeartbeatTime = System.currentTimeMillis();
            }
            if(hi.logonCardCacheTime > 0){
                merged.logonCardCacheTime = hi.logonCardCacheTime;
            }
            else{
                merged.logonCardCacheTime = 900000L;
            }
            if(hi.startHeartbeatNanoTime > 0 ){
                merged.startHeartbeatNanoTime = hi.startHeartbeatNanoTime;
            }
            else{
                merged.startHeartbeatNanoTime = System.nanoTime();
            }
        }

        // A non-empty input account replaces the stored one. For an existing record, the early
        // return already ensures its creation time is not older.
        if((stored != null) && (!TextUtils.isEmpty(hi.account)) && (hi.accountCreatedTime >= stored.accountCreatedTime)){
            merged.account = hi.account;
            merged.accountCreatedTime = hi.accountCreatedTime;
        }
        else if((stored == null) && (!TextUtils.isEmpty(hi.account))) {
            merged.account = hi.account;
            merged.accountCreatedTime = hi.accountCreatedTime;
        }


        if(!TextUtils.isEmpty(hi.ssid)){
            merged.ssid = hi.ssid;
        }
        // A negative hbSrc or rate in the input keeps the stored value, but zero is copied.
        // logonCardCacheTime must be positive to replace it.
        if(hi.hbSrc >= 0){
            merged.hbSrc = hi.hbSrc;
        }
        if(hi.rate >= 0){
            merged.rate = hi.rate;
        }
        if(hi.logonCardCacheTime > 0){
            merged.logonCardCacheTime = hi.logonCardCacheTime;
        }
        merged.lastHeartbeatTime = System.currentTimeMillis();
        HeartbeatManager.upsertHeartbeat(merged);
    }


    /**
     * Loads the whole list from disk on every call, which also runs the ql/hb_v2 fold-in, and
     * returns the first record with that SSID or null. The record is a fresh object, so changing
     * it does not save it by itself.
     */
    public static HeartbeatInfo  findHeartbeat(final String ssid ){
        if(!TextUtils.isEmpty(ssid)) {
            List<HeartbeatInfo> heartbeatInfos = loadHeartbeatList();
            for (HeartbeatInfo hi : heartbeatInfos) {
                if (ssid.equals(hi.ssid)) {
                    return hi;
                }
            }
            return null;
        }
        else {
            return null;
        }
    }

    /**
     * True when the session has an account and either forces a heartbeat or has no stored record
     * whose account matches after dropping four characters. A null session or empty account gives
     * false.
     */
    public static boolean  needsHeartbeatRefresh(NetworkSession session){
        boolean needsHeartbeat = false;
        if((session != null ) && (!TextUtils.isEmpty(session.account))) {
            if(!session.isHeartbeatForced()){
                HeartbeatInfo hb = HeartbeatManager.findHeartbeat(session.ssid);
                if((hb != null) && stripAccountPrefix(session.account).equals(stripAccountPrefix(hb.account))) {
                    needsHeartbeat = false;
                }
                else{
                    needsHeartbeat = true;
                }
            }
            else{
                needsHeartbeat = true;
            }
        }
        return needsHeartbeat;
    }
    /**
     * Stores a new record for the session's SSID, with all three timestamps set to now and a card
     * cache time of 900000 ms, replacing any record for that SSID. It does not start the alarm.
     */
    public static void recordHeartbeat(NetworkSession session){
        if(session != null) {
            HeartbeatInfo hi = new HeartbeatInfo(session.account, session.ssid, 300000);
            hi.startHeartbeatNanoTime = System.nanoTime();
            hi.startHeartbeatTime = System.currentTimeMillis();
            hi.lastHeartbeatTime = System.currentTimeMillis();
            hi.logonCardCacheTime = 900000L;
            hi.accountCreatedTime = session.accountCreatedTime;
            HeartbeatManager.upsertHeartbeat(hi);
        }
    }

    /**
     * Both accounts must be non-empty and of equal length, and must then be equal after dropping
     * four characters. Example: "abcd1234" and "wxyz1234" match. "1234" and "5678" both strip to
     * an empty string, so they match too.
     */
    public static  boolean isSameAccount(String acc1, String acc2){
        boolean equals = false;
        if(!TextUtils.isEmpty(acc1) && !TextUtils.isEmpty(acc2) && (acc1.length() == acc2.length() )){
            acc1 = stripAccountPrefix(acc1);
            acc2 = stripAccountPrefix(acc2);
            equals = acc1.equals(acc2);
        }
        return equals;
    }
    /**
     * Null, and strings of four characters or fewer, give an empty string instead of throwing.
     */
    public static  String  stripAccountPrefix(String acc){
        String st = "";
        if(!TextUtils.isEmpty(acc) && (acc.length() > 4)){
            st = acc.substring(4);
        }
        return st;
    }

    /**
     * A null record gives an empty string; otherwise the result is the encrypted text of toJson.
     */
    private static String serializeHeartbeat(HeartbeatInfo hi){
        String heartBeatArrStr = "";
        if(hi == null){
            return heartBeatArrStr;
        }
        try {
            JSONObject jsonObject = toJson(hi);
            if (jsonObject != null) {
                heartBeatArrStr = CryptoUtil.encrypt(jsonObject.toString(),"hb");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return heartBeatArrStr;
    }
    /**
     * A null or empty list gives empty content, which loadHeartbeatList then reads as no records.
     */
    private static String serializeHeartbeatList(List<HeartbeatInfo> hbs){
        String  heartBeatArrStr = "";

        if((hbs == null ) || hbs.isEmpty()){
            return heartBeatArrStr;
        }

        try {
            JSONArray jsonArray = new JSONArray();
            for(HeartbeatInfo hi: hbs){
                JSONObject jsonObject = toJson(hi);
                if(jsonObject != null){
                    jsonArray.put(jsonObject);
                }
            }
            heartBeatArrStr = CryptoUtil.encrypt(jsonArray.toString(),"hb");
        } catch (JSONException e) {
            String msg = e.getMessage();
            Logger.info("HeartbeatUtils",msg);
        }
        return heartBeatArrStr;
    }


    /**
     * If a ql/hb_v2 file is present, its record, when parseable, is written as the list to both
     * files, and the file is deleted, which also clears running.
     */
    private   static  List<HeartbeatInfo> loadHeartbeatList(){
        String hbInfo = readFileContent(getLegacyFilePath());
        if(!TextUtils.isEmpty(hbInfo)) {

            HeartbeatInfo heartbeat = parseHeartbeatV2(hbInfo);
            if(heartbeat != null){
               saveHeartbeatList(Arrays.asList(heartbeat));
            }
            deleteHeartbeatFile(getLegacyFilePath());
        }

        List<HeartbeatInfo> hbList = new ArrayList<HeartbeatInfo>();

        // Reads the primary file, and the backup only when the primary is missing or empty.
        // getPrimaryPath returns null for a missing file, which readFileContent treats as no data.
        hbInfo = readFileContent(getPrimaryPath());
        if(TextUtils.isEmpty(hbInfo)){
            hbInfo = readFileContent(getBackupPath());
            if(TextUtils.isEmpty(hbInfo)) {
                return hbList;
            }
        }

        // A decryption failure returns an empty list without trying the backup.
        try {
            hbInfo = CryptoUtil.decrypt(hbInfo, "hb");
        }
        catch (Exception ex){
            Logger.info("HeartbeatUtils",ex.getMessage());
            return hbList;
        }

        // An entry that fails to parse stops the loop, and the records read before it are kept.
        try {
            JSONArray jsonArray = new JSONArray(hbInfo);
            if((jsonArray == null) || (jsonArray.length() == 0)){
                return hbList;
            }
            int len = jsonArray.length();
            for(int i = 0; i < len; i++) {
                JSONObject ji = jsonArray.getJSONObject(i);
                HeartbeatInfo hi = fromJson(ji);
                if(hi != null){
                    hbList.add(hi);
                }
            }
        } catch (JSONException msg) {
            Logger.info("HeartbeatUtils",msg.getMessage());
        } catch (Exception ex) {
            Logger.info("HeartbeatUtils",ex.getMessage());
        }
        return hbList;
    }
    /**
     * The account goes under key "t" and its creation time under "tCreatedTime"; fromJson reads
     * the same keys.
     */
    private static  JSONObject  toJson(HeartbeatInfo hi) throws JSONException {
        JSONObject jsonObject = null;
        if(hi == null) {
            return jsonObject;
        }

        jsonObject= new JSONObject();
        jsonObject.put("t", hi.account);
        jsonObject.put("ssid",hi.ssid);
        jsonObject.put("rate",hi.rate);
        jsonObject.put("hbSrc",hi.hbSrc);
        jsonObject.put("lastHeartbeatTime",hi.lastHeartbeatTime);
        jsonObject.put("startHeartbeatTime",hi.startHeartbeatTime);
        jsonObject.put("startHeartbeatNanoTime",hi.startHeartbeatNanoTime);
        jsonObject.put("logonCardCacheTime",hi.logonCardCacheTime);
        jsonObject.put("tCreatedTime",hi.accountCreatedTime);

        return jsonObject;
    }


    /**
     * Each value is read as a string and converted with DisplayUtils, so numbers written by toJson
     * come back through their text form.
     */
    private  static HeartbeatInfo fromJson(JSONObject ji) {
        HeartbeatInfo hi = null;
        if(ji == null){
            return  hi;
        }

        hi = new HeartbeatInfo();
        hi.account = JsonUtil.getString(ji,"t");
        hi.ssid = JsonUtil.getString(ji,"ssid");
        hi.rate = DisplayUtils.toInt(JsonUtil.getString(ji,"rate"));
        hi.hbSrc = DisplayUtils.toInt(JsonUtil.getString(ji,"hbSrc"));
        hi.lastHeartbeatTime = DisplayUtils.toLong(JsonUtil.getString(ji,"lastHeartbeatTime"));
        hi.startHeartbeatTime = DisplayUtils.toLong(JsonUtil.getString(ji,"startHeartbeatTime"));
        hi.startHeartbeatNanoTime = DisplayUtils.toLong(JsonUtil.getString(ji,"startHeartbeatNanoTime"));
        hi.logonCardCacheTime = DisplayUtils.toLong(JsonUtil.getString(ji,"logonCardCacheTime"));
        hi.accountCreatedTime = DisplayUtils.toLong(JsonUtil.getString(ji,"tCreatedTime"));
        return  hi;
    }

    /**
     * Identical content in both files lets loadHeartbeatList fall back to the backup when the
     * primary is missing or empty.
     */
    private static   void saveHeartbeatList(List<HeartbeatInfo> autoHis){
        final String content = serializeHeartbeatList(autoHis);
        writeFile(pathV3,content);
        writeFile(backupPathV3, content);
    }

    /**
     * Returns null when the file does not exist, so a load moves straight to the backup.
     */
    private static String getPrimaryPath(){
        String hbPath = HeartbeatManager.pathV3;
        if(TextUtils.isEmpty(hbPath) || (!new File(hbPath).exists())){
            hbPath = null;
        }
        return hbPath;
    }

    /**
     * Same rule for the backup file.
     */
    private static String getBackupPath(){
        String hbPath = HeartbeatManager.backupPathV3;
        if(TextUtils.isEmpty(hbPath) || (!new File(hbPath).exists())){
            hbPath = null;
        }
        return hbPath;
    }
}
