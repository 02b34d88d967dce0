package com.tw.FenreVex.tools;

import android.content.Context;
import android.os.Build;

import com.tw.FenreVex.bean.AppSetBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the device a TW user logged in from on the TW server.
 */
public class RecordTerminalByUserInfo {

	public void recordUserAttr(Context context, String userId) {
		JSONObject body = new JSONObject();
		try {
			body.put("userId", userId);
			body.put("channelId", AppSetBean.getChannelId());
			body.put("model", Build.MODEL);
			body.put("systemVersion", Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		Tools.request("/terminal", body, null);
	}
}
