/*
 * Wraps a caller's ApiCallback for Message.getNewList and turns the reply's JSON list into
 * MessageItem objects before forwarding it. Unsuccessful replies, null responses and missing data
 * go through onError, which logs and reports to the wrapped callback.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class MessageNewListCallback implements ApiCallback {
	final ApiCallback callback;
	
	MessageNewListCallback(ApiCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(ApiResponse response) {
		Logger.info("AsyncApiHelper", "MessageNewList data = " + (response != null ? response.data : null));

    	if (response != null && response.isSuccess()) {
    		JSONObject data = (JSONObject) response.data;
    		// A successful reply without data is reported as errno -1 with an empty message.
    		if (data == null) {
    			onError(-1, "");
    		} else {
    			ArrayList<MessageItem> messages = new ArrayList<MessageItem>();
        		
        		if (data != null) {
        			int count = data.optInt("count");
        			JSONArray jsonMessages = data.optJSONArray("list");
        			
        			// Entries are read only when count is above zero and list has elements;
        			// otherwise an empty list is delivered. For example, count 0 with three
        			// entries still yields no messages.
        			if (count > 0 && jsonMessages.length() > 0) {
        				int length = jsonMessages.length();
        				
        				for (int i = 0; i < length; i++) {
        					JSONObject message = jsonMessages.optJSONObject(i);
        					
        					MessageItem item = new MessageItem();
        					item.id = message.optString("id");
        					item.description = message.optString("description");
        					item.m2 = message.optString("m2");
        					item.title = message.optString("title");
        					item.content = message.optString("content");
        					item.messageType = message.optString("mtype");
        					item.createTime = message.optString("createtime");
        					item.detailHtml = message.optString("detail_html");
        					
        					messages.add(item);
            			}
        			}
        		}
        		
        		// The raw JSON is replaced by the MessageItem list, so the caller finds the parsed
        		// list in response.data.
        		response.setData(messages);
        		ApiClient.notifyResult(callback, response);
    		}
    	} else {
    		// A null response becomes errno -1 with an empty message; otherwise the server's errno
    		// and errmsg pass through.
    		onError((response != null ? response.errno : -1), (response != null ? response.errmsg : ""));
    	}
	}

	@Override
	public void onError(int errno, String errmsg) {
		Logger.info("AsyncApiHelper", "MessageNewList: errno = " + errno + " errmsg = " + errmsg);

		ApiClient.notifyError(callback, errno, errmsg);
	}
}
