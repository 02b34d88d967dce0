package com.tw.FenreVex.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tw.FenreVex.bean.AppSetBean;
import com.tw.FenreVex.callback.MyCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the TW server for the details (goods name, amount) of the order in the intent's PayKey
 * extras.
 */
public class GetOrderInfoUtil {

	public static void getOrderInfo(Context context, Intent intent, String channelUserId, String userId, String extra, MyCallBack callBack) throws JSONException {
		JSONObject body = new JSONObject();
		Bundle extras = intent.getExtras();
		for (String key : extras.keySet()) {
			body.put(key, extras.getString(key));
		}
		body.put("channelId", AppSetBean.getChannelId());
		body.put("channelUserId", channelUserId);
		body.put("userId", userId);
		body.put("extra", extra);
		Tools.request("/order", body, callBack);
	}
}
