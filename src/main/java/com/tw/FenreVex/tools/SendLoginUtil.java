package com.tw.FenreVex.tools;

import android.content.Context;

import com.tw.FenreVex.bean.AppSetBean;
import com.tw.FenreVex.callback.MyCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the TW server to check a channel login; its reply holds the TW user id and login token.
 */
public class SendLoginUtil {

	public static void sendLoginInfo(Context context, String channelUserId, String sessionId, String nickName, MyCallBack callBack) throws JSONException {
		JSONObject body = new JSONObject();
		body.put("channelId", AppSetBean.getChannelId());
		body.put("channelUserId", channelUserId);
		body.put("token", sessionId);
		body.put("nickName", nickName);
		Tools.request("/login", body, callBack);
	}
}
