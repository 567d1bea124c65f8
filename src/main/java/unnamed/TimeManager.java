/*
 * Ties a NetworkSession's timing to the saved SSID and to the heartbeat. Starting or restoring
 * timing marks the heartbeat running and refreshes it, and stopping stops it. stopTiming acts only
 * once per instance.
 */
package unnamed;

import android.content.Context;

import com.qihoo.freewifi.Application;

public class TimeManager {

    private Context context = null;
    private NetworkSession   session = null;
    private AccessPoint accessPoint = null;

    private int state = 0;

    public TimeManager(NetworkSession session, Context context,AccessPoint accessPoint){
        this.session = session;
        this.context = context;
        this.accessPoint=accessPoint;
    }

    public void startTiming(){
        Logger.debug("TimeManager", "startTiming : "+session);
        session.startTiming();
        OperatorUtil.saveConnectedSsid(context, accessPoint);
        SessionTracker.onTimingStarted(context);
        HeartbeatManager.setRunning(true);
        HeartbeatManager.refreshHeartbeat(session);
    }


    public void stopTiming(boolean isNormal){
        if(state == 1){
            return;
        }
        state = 1;
        Logger.debug("TimeManager", "stopTiming. "+session );
        // An abnormal stop keeps the saved SSID, so a later restoreTiming on the same network can
        // resume the session.
        if(isNormal){
            OperatorUtil.clearConnectedSsid(context);
        }

        HeartbeatManager.stopHeartbeat();
        session.stopTiming();

    }

    public void restoreTiming(){
        Logger.debug("TimeManager", "restoreTiming. "+session);
        // Resumes only when NetworkSession allows it and the current SSID matches the saved one.
        // Otherwise timing starts afresh and saves the SSID again.
        if(NetworkSession.isRestorable() && OperatorUtil.needRestore(Application.getInstance())){
            session.restoreTiming();
            HeartbeatManager.setRunning(true);
            HeartbeatManager.refreshHeartbeat(session);
        }
        else {
            startTiming();
        }
    }
}
