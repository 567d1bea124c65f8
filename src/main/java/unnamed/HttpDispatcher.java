/*
 * Runs HttpRequest objects one at a time on a dedicated HandlerThread, after checking that the
 * active network is connected. The single instance stores a shared HttpClient, with a 10 s connect
 * and a 20 s read timeout, in a static field used by HttpMessageHandler. Each request is queued
 * with arg1 1, which the handler sends as a GET.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpDispatcher {

	private static  HttpDispatcher instance=null;
	private ConnectivityManager connectivityManager;
	private HttpMessageHandler msgHandler;
	static HttpClient httpClient;
	private HttpDispatcher(Context context) {
		connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 10000); 
		HttpConnectionParams.setSoTimeout(params, 20000); 
		httpClient = new DefaultHttpClient(params);		
		
		// create working thread
		HandlerThread dispatchThread = new HandlerThread("AsyncHttpClient");
		dispatchThread.start();
		Looper looper = dispatchThread.getLooper();
		msgHandler = new HttpMessageHandler(looper);
	} 

    /**
     * The first context passed fixes the connectivity service used; later contexts are ignored.
     */
    public static HttpDispatcher getInstance(Context context){
    	if (instance==null) {
    		instance=new HttpDispatcher(context);
		}
    	return instance;
    }
	

	public void sendRequest(HttpRequest req) {
		if (!isNetworkAvailable()) {
			// With no connected network, the request fails with code 1001 on the caller's thread
			// and is never queued.
			req.onError(1001, null);
			return;
		}
		Message msg = msgHandler.obtainMessage();
		msg.obj = req;
		msg.arg1 = 1;
		msg.sendToTarget();

	}


	
	private boolean isNetworkAvailable() {
		NetworkInfo  networkinfo = connectivityManager.getActiveNetworkInfo();
		if (networkinfo==null) {
			return false;
		}
		return  networkinfo.isConnected(); 
	}


	

}
