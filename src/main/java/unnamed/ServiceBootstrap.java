/*
 * Calls Bootstrap.init with no arguments; nothing else happens here.
 */
package unnamed;

import com.qihoo.freewifi.Application;

/**
 * The service process's start: resumes the heartbeat that was running when the process died
 * (Bootstrap.init does the same at each connection).
 */
public class ServiceBootstrap {

    public static void init(Application application) {
        Bootstrap.init();
    }
}
