/*
 * Performs one HTTP request per message on the looper it was given, using HttpDispatcher's shared
 * client, and reports back through the request's onSuccess or onError. An arg1 of 2 sends a POST
 * with req.params form-encoded as UTF-8; any other value sends a GET. A request that throws gives
 * code 1004. A response with any status but 200, or whose body cannot be read, gives code 1003
 * with whatever body text was read.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

class HttpMessageHandler extends Handler{

	public HttpMessageHandler(Looper looper){
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		HttpResponse resp = null;
		HttpRequest req = (HttpRequest) msg.obj;
		try {
			Logger.debug("AsyncHttpClient", "MsgSender req: " + (msg.arg1==2 ? "POST ":"GET ") + req.url);
			if (msg.arg1==2) {
				HttpPost httpPost = new HttpPost();
				httpPost.setEntity(new UrlEncodedFormEntity(req.params, "UTF-8"));
				httpPost.setURI(new URI(req.url));
				resp = HttpDispatcher.httpClient.execute(httpPost);
			}else {
				HttpGet httpGet = new HttpGet();
				httpGet.setURI(new URI(req.url));
				resp = HttpDispatcher.httpClient.execute(httpGet);
			}
		} catch (ClientProtocolException e) {
			Log.e("AsyncHttpClient", "MsgSender 1 ClientProtocolException: " + e.toString());
		} catch (UnsupportedEncodingException e) {
			Log.e("AsyncHttpClient", "MsgSender 1 UnsupportedEncodingException: " + e.toString());
		} catch (IOException e) {
			Log.e("AsyncHttpClient", "MsgSender 1 IOException: " + e.toString());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		// Each of the caught exceptions leaves resp null, so those failures all end up here.
		if (resp == null) {
			Log.e("AsyncHttpClient", "MsgSender HttpResponse is null, maybe no connection.");
			req.onError(1004, null);
		} else {
			boolean success = false;
			String contentString = null;
			try {
				contentString = EntityUtils.toString(resp.getEntity(), "UTF-8");
				Logger.debug("AsyncHttpClient", "MsgSender resp: " + contentString);
				// The body is read before the status is checked, so onError still gets the
				// server's text for a non-200 response.
				if(resp.getStatusLine().getStatusCode() == 200) {
					success = true;
				}
			} catch (ParseException e) {
				Log.e("AsyncHttpClient", "MsgSender 2 ParseException: " + e.toString());
			} catch (IOException e) {
				Log.e("AsyncHttpClient", "MsgSender 2 IOException: " + e.toString());
			}
			if (success) {
				req.onSuccess(contentString);
			}else
			{
				req.onError(1003, contentString);
			}
		}
	}
}
