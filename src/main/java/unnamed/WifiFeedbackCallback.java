/*
 * Handles the reply to the failed-WiFi report built by AsyncApiHelper.sendFailInfo. Any onSuccess
 * reply is logged and forwarded as a result, even when the server reports failure. onError can
 * first save each reported record through WifiRecordWriter and then forwards the error.
 */
package unnamed;

import com.qihoo.freewifi.Application;

import java.util.ArrayList;

final class WifiFeedbackCallback implements ApiCallback {
	final ApiCallback callback;
	/**
	 * When true, onError saves the entries of failedList, which is the same list that was
	 * serialized for the request.
	 */
	final boolean saveOnError;
	final ArrayList<FailedWifiRecord> failedList;

	WifiFeedbackCallback(ApiCallback callback, boolean saveOnError, ArrayList<FailedWifiRecord> failedList) {
		this.callback = callback;
		this.saveOnError = saveOnError;
		this.failedList = failedList;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		Logger.info("AsyncApiHelper", "sendFailInfo WiFiFeedback onSuccess ");

		if (response != null && response.isSuccess()) {
			Logger.info("AsyncApiHelper", "data = " + response.data);
		} else {
			Logger.info("AsyncApiHelper", "WiFiFeedback is not Success " + (response != null ? response.errmsg : ""));
		}

		ApiClient.notifyResult(callback, response);
	}

	@Override
	public void onError(int errno, String errmsg) {
		Logger.info("AsyncApiHelper", "sendFailInfo WiFiFeedback onError errno = " + errno + " errmsg = " + errmsg);
		if (saveOnError) {
			for (FailedWifiRecord item : failedList) {
				// Records without apInfo are skipped. The saved location comes from the record's
				// own latitude and longitude, not from apInfo.
				if (item.apInfo != null) {
					WifiRecordWriter writer = new WifiRecordWriter();
					writer.setMac(item.apInfo.mac);
					writer.setSsid(item.apInfo.ssid);
					writer.setPassword(item.apInfo.password);
					writer.setStatus(item.status);
					writer.setLatitude(Double.valueOf(item.latitude));
					writer.setLongitude(Double.valueOf(item.longitude));
					writer.setFailReason(item.failReason);

					// Each save has its own try, so an exception on one record does not stop the
					// remaining ones; a null result from save is only logged.
					try {
						Logger.info("AsyncApiHelper", "sendFailInfo WiFiFeedback  onError writeToDB apInfo.mac = "
								+ item.apInfo.mac + " reason = " + item.failReason);

						if (writer.save(Application.getInstance().getContentResolver()) != null) {
							Logger.info("AsyncApiHelper", "onError writeToDB success");
						} else {
							Logger.info("AsyncApiHelper", "onError writeToDB failed");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		ApiClient.notifyError(callback, errno, errmsg);
	}
}
