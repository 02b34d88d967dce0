/*
 * Hosts the Unity game activity and bridges it to the TW online payment SDK and to analytics
 * libraries. onCreate reads channel and app-id settings from paramConf.xml, reports a launch on a
 * background thread, starts Testin, Gotye and TalkingData, and then posts TW SDK initialisation to
 * the main thread. The public Sdk* methods are the game-facing entry points. Those that open SDK
 * screens post the call to the main looper and pass the shared twCallback. twCallback turns each
 * SDK result into a JSON string of code and data and sends it to the NativeOsCallbackObject game
 * object. Lifecycle events are forwarded to the TW SDK, and pause and resume also go to
 * TalkingData.
 */
package com.alnelor.lme.baidu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.gotye.api.GotyeAPI;
import com.alnelor.lme.HRGGetParam;
import com.alnelor.lme.HRGHttpRequest;
import com.alnelor.lme.HRGJsonParser;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.testin.agent.TestinAgent;
import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.TwOnlineSDK;
import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.TWCallback;
import com.tw.FenreVex.tools.Tools;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


public class TWSDK extends UnityPlayerActivity {
	
	/**
	 * Set in onCreate from UnityPlayer.currentActivity and passed to every TW SDK call and toast,
	 * so it is null until onCreate has run.
	 */
	private static Context context = null;
	
	// parametres
	private static String GAME_OBJECT_NAME = "NativeOsCallbackObject";
	/**
	 * Asset file that onCreate reads all seven of the following parameters from, each looked up by
	 * its own parameter name.
	 */
	private static String file_name = "paramConf.xml";
	private static String channel_name = "";
	private static String channel_id = "";
	private static String send_url = "";
	/**
	 * Only the exact string "true" turns on internal upgrade in SdkRequestInternalUpgrade; "True"
	 * or an empty value counts as off.
	 */
	private static String is_update = "";
	private static String tw_appid = "";
	private static String gotye_appid = "";
	private static String td_appid = "";

	// talking data
	private static TDGAAccount TDAccount = null;
	
	// flag which marks SDK initialization
	private boolean isInited = false;
	
	/**
	 * Builds the envelope that every message to Unity uses. For example, code 0 with
	 * Msg2Json("Init succeeded!") yields a string like {"code":0,"data":{"msg":"Init
	 * succeeded!"}}. Any exception during put is swallowed, so the object is serialised with
	 * whatever fields were already added.
	 */
	public String String2Json(int code,JSONObject data){
		// encapsulate Json object into a string
		JSONObject obj = new JSONObject();
    	try
    	{
    		obj.put("code", code);
    		obj.put("data", data);
    	}
    	catch (JSONException e)
    	{
    		e.printStackTrace();
    	} catch (Throwable t) {}
    	return obj.toString();
	}
	
	/**
	 * Wraps a plain text message as {"msg": msg} so String2Json can nest it under "data".
	 */
	public JSONObject Msg2Json(String msg) {
		// create a Json object and put msg into it
		JSONObject obj = new JSONObject();
    	try
    	{
    		obj.put("msg",msg);
    	}
    	catch (JSONException e)
    	{
    		e.printStackTrace();
    	} catch (Throwable t) {}
    	return obj;
	}
	
	/**
	 * Packs role details as string extras for TwOnlineSDK.sendUserInfo; numeric ids and levels are
	 * turned into strings because every field goes into the Bundle with putString.
	 */
	private Intent getRoleMsgIntent(int serverId, String serverNumber, String serverName, String playerId, String playerName, int playerLevel) {
	    // build role info intent
	    Log.d("userinfo", "serverId is " + serverId + " ::: serverNumber is " + serverNumber + " ::: serverName is " + serverName + " ::: playerId is " + playerId + " ::: playerName is " + playerName + " ::: playerLevel is " + playerLevel);
	    Bundle bundle = new Bundle();
	    bundle.putString("serverId", String.valueOf(serverId));
	    bundle.putString("roleId", playerId);
	    bundle.putString("roleName", playerName);
	    bundle.putString("roleLevel", String.valueOf(playerLevel));
	    // The SDK receives number and name as one field, so serverNumber "3" and serverName "East"
	    // become "3 East".
	    bundle.putString("serverName", serverNumber + " " + serverName);
	    // VIP level, balance and party are not passed in by the caller, so fixed placeholder
	    // values are sent for them.
	    bundle.putString("vipLevel", "0");
	    bundle.putString("balance", "0"); // extra balance
	    bundle.putString("partyId", "none"); // party id
	    bundle.putString("partyName", "none");
	    Intent intent = new Intent();
	    intent.putExtras(bundle);
	    return intent;
	}

	/**
	 * Builds the payment request for TwOnlineSDK.pay: goods id, the game's order number and a
	 * verification string stored under the GameBak key; SdkOrderGoods always passes "LME-PAY"
	 * there.
	 */
	private Intent getRechargeIntent(String goodId, String orderSerial, String verifyMsg) {
	    // build recharge intent
		Log.d("pay", "goodsId is " + goodId + "::: orderNumber is " + orderSerial);
	    Bundle bundle = new Bundle();
	    bundle.putString(PayKey.GoodId, goodId);
	    bundle.putString(PayKey.OrderSerial, orderSerial);
	    bundle.putString(PayKey.GameBak, verifyMsg);
	    Intent intent = new Intent(this, TWSDK.class);
	    intent.putExtras(bundle);
	    return intent;
	}
	
	/**
	 * Single route for results back to the game: every callback calls the named method on the
	 * NativeOsCallbackObject game object with a JSON string.
	 */
	private void sendMessageToUnity(String bindMethod, String message) {
		// send message to Unity
		UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, bindMethod, message);
	}
	
	/**
	 * Reports device model, OS version, device id and the configured channel as a JSON object. The
	 * JSON is URL-encoded into a collect_data= query string and sent with a GET to url; getMsg
	 * becomes the "type" field, which onCreate sets to "launch".
	 */
	public void SdkSendMsg(String url, String getMsg) {
		// send message
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// load device model
		String device_model = android.os.Build.MODEL;
		// load os version
		String version_release = android.os.Build.VERSION.RELEASE;
		// load device id
		String device_id = tm.getDeviceId();
	    
		Log.d("paramConf", "channel_name = " + channel_name);
		Log.d("paramConf", "is_update = " + is_update);

		// specify the message to be send
		JSONObject obj = new JSONObject();
    	try
    	{
    		obj.put("deviceName", device_model);
    	    obj.put("imei", device_id);
    	    obj.put("systemVersion", version_release);
    	    obj.put("channelId", channel_id);
    	    obj.put("channelName", channel_name);
    	    obj.put("type", getMsg);
    	}
    	catch (JSONException e)
    	{
    		e.printStackTrace();
    		// If building the JSON fails, nothing is sent, so a partial report never reaches the
    		// server.
    		return;
    	}

		String sendMsg;
		try {
			sendMsg = "collect_data=" + URLEncoder.encode(obj.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run; it
			// turns the checked exception into an unchecked one.
			throw new RuntimeException("Broken VM does not support UTF-8!");
		}

		Log.d("sdkSendMsg", "send message = " + sendMsg);
	    
	    // send Get
		String httpResult = HRGHttpRequest.sendGet(url, sendMsg);
		Log.d("sdkSendMsg", "send result = " + httpResult);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The activity is taken from UnityPlayer rather than from this, and every later static SDK
		// call uses that reference.
		context = UnityPlayer.currentActivity;
		
		// load params from xml
		channel_name = HRGGetParam.getValueFromAssetsByParamName(context, file_name, "channelName");
		channel_id = HRGGetParam.getValueFromAssetsByParamName(context, file_name, "channelId");
		send_url = HRGGetParam.getValueFromAssetsByParamName(context, file_name, "sendUrl");
		is_update = HRGGetParam.getValueFromAssetsByParamName(context, file_name, "isUpdate");
		tw_appid = HRGGetParam.getValueFromAssetsByParamName(context, file_name, "twAppId");
		gotye_appid = HRGGetParam.getValueFromAssetsByParamName(context, file_name, "gotyeAppId");
		td_appid = HRGGetParam.getValueFromAssetsByParamName(context, file_name, "tdAppId");
		
		// The launch report runs on its own thread so onCreate can go on without waiting for the
		// HTTP request.
		Thread launchReportThread = new Thread(new Runnable()
		{
			public void run()
			{
				SdkSendMsg(send_url, "launch");
			}
		});
		launchReportThread.start();

		// Testin initialize
		TestinAgent.init(context);  
		TestinAgent.setLocalDebug(true); // test

		Log.d("testin", "Is here ::: TESTIN SDK init");

		// TW SDK onCreate is called here, but its initSDK call is posted to the main looper
		// further down, so it runs after onCreate returns.
		TwOnlineSDK.onCreate(context);
		
		// Gotye initialization
		GotyeAPI.getInstance().init(getApplicationContext(), gotye_appid, 2);
		Log.d("gotye", "Is here ::: Gotye SDK init");

		// TalkingData
		TalkingDataGA.init(context, td_appid, channel_name);
		Log.d("talkingdata", "Is here ::: TalkingData SDK init");
		
		// twCallback is an instance field set at construction, so it already exists when this
		// posted runnable runs; its init branch sets isInited and notifies Unity.
		Handler mainHandler = new Handler(Looper.getMainLooper());  
		mainHandler.post(new Runnable() {  
		       @Override  
		       public void run() {
		    	   // TW init
		    		TwOnlineSDK.initSDK(TWSDK.this, tw_appid, true, twCallback,new ChannelSpecialCallback() {
		    			// logout account
		    			@Override
		    			public void logoutAccount(int eventCode, String resultData) {
		    				Log.d("logoutInUserCenter", eventCode + ":::"
				    				+ resultData);
				    		// resultData is parsed into a string map, and only its "code" entry
				    		// decides the outcome; "01" means success.
				    		Map<String, String> userMap = HRGJsonParser.toMap(resultData);// parse message
				    		String tag = userMap.get("code");// get code
				    		if (tag.equals("01")) {
				    			String ret = String2Json(0,Msg2Json("Logout succeeded!"));
					            sendMessageToUnity("OnSdkLogout", ret);
				    		}
		    			}
		    			
		    			// switch account functionality for UserCenter
		    			@Override
		    			public void switchAccount(int eventCode, String resultData) {
		    				// A successful account switch is reported to Unity as a logout, with
		    				// the same OnSdkLogout message, so the game returns to its login
		    				// state.
		    				Log.d("loginInUserCenter", eventCode + ":::"
				    				+ resultData);
				    		Map<String, String> userMap = HRGJsonParser.toMap(resultData);// parse message
				    		String tag = userMap.get("code");// get code
				    		if (tag.equals("01")) {
				    			String ret = String2Json(0,Msg2Json("Logout succeeded!"));
					            sendMessageToUnity("OnSdkLogout", ret);
				    		}
		    			}
		    			
		    			// Other situations
		    			@Override
		    			public void otherHandler(int eventCode, String resultData) {
		    				Log.d("otherHandler", eventCode + ":::" + resultData);
		    			}
		    		});
		       }
	    });
	}
	
	/**
	 * Shared handler for every TW SDK result. payEvent selects the flow and the "code" field
	 * inside resultData selects the outcome, and each outcome sends one message to Unity.
	 */
	private TWCallback twCallback = new TWCallback() {
		// Called when callback message returned
		@Override
		public void responseData(int payEvent, String resultData) {
			// Events 1 (init), 2 (login), 3 (recharge), 4 (exit) and 13 (logout) forward results
			// to Unity. Events 11, 6 and 7 only log and parse. In every branch, null or empty data
			// shows a "Verify failed!" toast and sends nothing.
			switch (payEvent) {
			case 1: // initialization
				if (resultData != null && !resultData.equals("")) {
					Log.d("init", payEvent + ":::"
							+ resultData);
					Map<String, String> payMap = HRGJsonParser.toMap(resultData);// parse message
					String tag = payMap.get("code");// get code
					// Recording success lets SdkInit replay the init result if the game asks after
					// this callback has already fired.
					if (tag.equals("01")) {
						isInited = true;
						// if the initialization succeeded, send initialization success message
						String ret = String2Json(0,Msg2Json("Init succeeded!"));
			            sendMessageToUnity("OnSdkInitResult", ret);
			            Log.d("init", "Send msg to Unity from initCallback");
					}
				} else {
					Tools.showToast(context, "Verify failed!");
				}
				break;
				
			case 2: // login
				if (resultData != null && !resultData.equals("")) {
					Log.d("login", payEvent + ":::"
							+ resultData);
					Map<String, String> payMap = HRGJsonParser.toMap(resultData);// parse message
					String tag = payMap.get("code");// get code
					
					String ext = payMap.get("channelId");// get channel id
					String sid = payMap.get("sessionId");// get session id 
					String uid = payMap.get("userId");// get user id
					String marker = payMap.get("userName");// get user name
					// ext combines channel id and user name with a bar, for example channelId "12"
					// and userName "player1" give "12|player1". A missing key appears as "null" in
					// the string.
					String json_ext = ext + "|" + marker;
					
					if (tag.equals("01")) {
						// if the login succeeded, send login success message and initialize TD account
						TDAccount = TDGAAccount.setAccount(uid);
						Log.d("talkingdata", "Is here ::: TalkingData set account");
						JSONObject obj = new JSONObject();
				    	try
				    	{
				    		obj.put("uid", uid);
				    		obj.put("sid", sid);
				    		obj.put("ext", json_ext);
				    		obj.put("msg","Login succeeded!");
				    		// Login codes map to envelope codes as follows: 01 gives 0, 02
				    		// (cancel), 04 (unknown) and 05 (retry) give 1, and 03 (network) gives
				    		// -1. Each branch sends uid, sid and ext so the game always gets the
				    		// same shape.
				    		String call_ret = String2Json(0,obj);
				            sendMessageToUnity("OnSdkLoginResult", call_ret);
				    	}
				    	catch (JSONException e)
				    	{
				    		e.printStackTrace();
				    	}
					}
					// These are separate if statements, not else-if, but each code matches at most
					// one of them; an unlisted code sends no login message.
					if (tag.equals("02")) {
						// if the login is cancelled
						JSONObject obj = new JSONObject();
				    	try
				    	{
				    		obj.put("uid", uid);
				    		obj.put("sid", sid);
				    		obj.put("ext", json_ext);
				    		obj.put("msg","Login failed(cancelled)!");
				    		String call_ret = String2Json(1,obj);
				            sendMessageToUnity("OnSdkLoginResult", call_ret);
				    	}
				    	catch (JSONException e)
				    	{
				    		e.printStackTrace();
				    	}
					}
					if (tag.equals("03")) {
						// if the login failed because of network congestion
						JSONObject obj = new JSONObject();
				    	try
				    	{
				    		obj.put("uid", uid);
				    		obj.put("sid", sid);
				    		obj.put("ext", json_ext);
				    		obj.put("msg","Network failure!");
				    		String call_ret = String2Json(-1,obj);
				            sendMessageToUnity("OnSdkLoginResult", call_ret);
				    	}
				    	catch (JSONException e)
				    	{
				    		e.printStackTrace();
				    	}
					}
					if (tag.equals("04")) {
						// if the login failed because of unknown reasons
						JSONObject obj = new JSONObject();
				    	try
				    	{
				    		obj.put("uid", uid);
				    		obj.put("sid", sid);
				    		obj.put("ext", json_ext);
				    		obj.put("msg","Unknown error!");
				    		String call_ret = String2Json(1,obj);
				            sendMessageToUnity("OnSdkLoginResult", call_ret);
				    	}
				    	catch (JSONException e)
				    	{
				    		e.printStackTrace();
				    	}
					}
					if (tag.equals("05")) {
						// if the login should be retried
						JSONObject obj = new JSONObject();
				    	try
				    	{
				    		obj.put("uid", uid);
				    		obj.put("sid", sid);
				    		obj.put("ext", json_ext);
				    		obj.put("msg","Try again!");
				    		String call_ret = String2Json(1,obj);
				            sendMessageToUnity("OnSdkLoginResult", call_ret);
				    	}
				    	catch (JSONException e)
				    	{
				    		e.printStackTrace();
				    	}
					}
				} else {
					Tools.showToast(context, "Verify failed!");
				}
				break;
				
			case 3: // recharge
				if (resultData != null && !resultData.equals("")) {
					Log.d("pay", payEvent + ":::"
							+ resultData);
					Map<String, String> payMap = HRGJsonParser.toMap(resultData);// parse message
					String resultcode = payMap.get("code"); // get code
					String resultorderId = payMap.get("orderId"); // get order id
					// Only code 01 returns envelope code 0 and records the charge as successful in
					// TalkingData, keyed by the orderId from the SDK result. Codes 02 to 05 all
					// send -1 with a different message.
					if (resultcode.equals("01")) {
						// if the payment succeeded, send message
						String ret = String2Json(0,Msg2Json("Order succeeded!"));
			            sendMessageToUnity("OnSdkOrderResult", ret);
			            // TD: track on charge success
						TDGAVirtualCurrency.onChargeSuccess(resultorderId);
						Log.d("talkingdata", "Is here ::: TalkingData track on charge success");						
					}
					if (resultcode.equals("02")) {
						// if the payment failed
						String ret = String2Json(-1,Msg2Json("Order failed!"));
			    		sendMessageToUnity("OnSdkOrderResult", ret);
					}
					if (resultcode.equals("03")) {
						// if the payment failed because of network congestion
						String ret = String2Json(-1,Msg2Json("Network failure!"));
			    		sendMessageToUnity("OnSdkOrderResult", ret);
					}
					if (resultcode.equals("04")) {
						// payment is ongoing
						String ret = String2Json(-1,Msg2Json("Ordering!"));
			    		sendMessageToUnity("OnSdkOrderResult", ret);
					}
					if (resultcode.equals("05")) {
						// if the payment was cancelled
						String ret = String2Json(-1,Msg2Json("Order cancelled!"));
			    		sendMessageToUnity("OnSdkOrderResult", ret);
					}
				} else {
					Tools.showToast(context, "Verify failed!");
				}
				break;
				
			case 4: // exit
				if (resultData != null && !resultData.equals("")) {
					Log.d("exit", payEvent + ":::"
							+ resultData);
					Map<String, String> payMap = HRGJsonParser.toMap(resultData);// parse message
					String tag = payMap.get("code");// get code
					if (tag.equals("01")) {
						// exit succeeded
						String ret = String2Json(0,Msg2Json("Exit succeeded!"));
						// The exit message is sent only while the channel still reports an SDK
						// exit window, which is the same check that SdkHasExit and SdkExit use.
						if (TwOnlineSDK.existDestroySDKWindow()) {
							sendMessageToUnity("OnSdkExit", ret);
						}
					}
				} else {
					Tools.showToast(context, "Verify failed!");
				}
				break;
				
			case 11: // new version
				if (resultData != null && !resultData.equals("")) {
					Log.d("update", payEvent + ":::"
							+ resultData);
					Map<String, String> payMap = HRGJsonParser.toMap(resultData);// parse message
					String tag = payMap.get("code");// get code
				} else {
					Tools.showToast(context, "Verify failed!");
				}
				break;
				
			case 6: // 用户中心
				if (resultData != null && !resultData.equals("")) {
					Log.d("userCenter", payEvent + ":::"
							+ resultData);
					Map<String, String> payMap = HRGJsonParser.toMap(resultData);// 解析接口返回信息
					String tag = payMap.get("code");// 服务器返回code
				} else {
					Tools.showToast(context, "Verify failed!");
				}
				break;
				
			case 7: // forum
				if (resultData != null && !resultData.equals("")) {
					Log.d("bbs", payEvent + ":::"
							+ resultData);
					Map<String, String> payMap = HRGJsonParser.toMap(resultData);// parse message
					String tag = payMap.get("code");// get code
				} else {
					Tools.showToast(context, "Verify failed!");
				}
				break;
				
			case 13: // log out
				if (resultData != null && !resultData.equals("")) {
					Log.d("logout", payEvent + ":::"
							+ resultData);
					Map<String, String> payMap = HRGJsonParser.toMap(resultData);// parse message
					String tag = payMap.get("code");// get code
					if (tag.equals("01")) {
						// if logout succeeded, send notification message to unity
						String ret = String2Json(0,Msg2Json("Logout succeeded!"));
			    		sendMessageToUnity("OnSdkLogout", ret);
					}
				} else {
					Tools.showToast(context, "Verify failed!");
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Covers the case where the game asks for initialisation after the TW init callback has
	 * already fired. If init has not finished yet, nothing is sent here and the callback sends
	 * OnSdkInitResult itself later.
	 */
	public void SdkInit() {
		// if initialized, call back OnSdkInitResult
		if (isInited) {
			String ret = String2Json(0,Msg2Json("Init succeeded!"));
            sendMessageToUnity("OnSdkInitResult", ret);
            Log.d("init", "Send msg to Unity from SdkInit");
		}
	}
	
	/**
	 * Result depends only on the isUpdate parameter read in onCreate; the SDK is not consulted.
	 */
	public boolean SdkRequestInternalUpgrade() {
		boolean flag = false;
		if (is_update.equals("true")) {
			flag = true;
		}
		Log.d("update", "flag = " + flag);
		return flag;
	}
	
	/**
	 * SDK screens are opened from a runnable posted to the main looper, so this method can be
	 * called from any thread; the login result arrives later through twCallback event 2.
	 */
	public void SdkLogin() {
		// call up login page
		Handler mainHandler = new Handler(Looper.getMainLooper());  
		mainHandler.post(new Runnable() {  
		       @Override  
		       public void run() {
		    	   TwOnlineSDK.loginSDK(context, twCallback);
		       }
	    });
	}
	
	/**
	 * goodsIndex is not used. price feeds both the TalkingData charge request and, through the
	 * amount argument, the virtual currency count.
	 */
	public void SdkOrderGoods(final String orderNumber, final String goodsId, int goodsIndex, final String goodsName, final float price, final String userId) {
		// call up recharge page
		Handler mainHandler = new Handler(Looper.getMainLooper());  
		mainHandler.post(new Runnable() {  
		       @Override  
		       public void run() {
					Log.d("pay", "For orderNumber " + orderNumber + ", goodsId is " + goodsId + ", bought by " + userId);
		    	   // The payment screen and the TalkingData charge request run together on the
		    	   // main thread. The final outcome comes back through twCallback event 3.
		    	   TwOnlineSDK.pay(context, getRechargeIntent(goodsId, orderNumber, "LME-PAY"), twCallback);
					// The virtual currency amount is ten times the price in CNY, so a price of 6.0
					// records 60.
					TDGAVirtualCurrency.onChargeRequest(orderNumber, goodsName, price, "CNY", 10*price, "在线充值");
					Log.d("talkingdata", "Is here ::: TalkingData track on charge request");
		       }
	    });
	}
	
	/**
	 * When the channel has no floating window, this returns at once. A false argument also leaves
	 * the window as it is, because only opening is handled.
	 */
	public void SdkSetFloatingIconVisibility(boolean visible) {
		// if there is floating window, display it
		if (!TwOnlineSDK.existFloatingWindow()) {
			return;
		}
		if (visible == true) {
			Handler mainHandler = new Handler(Looper.getMainLooper());  
			mainHandler.post(new Runnable() {  
			       @Override  
			       public void run() {
					   TwOnlineSDK.openFloatingWindow(context, twCallback);
			       }
		    });
		}
	}
	
	/**
	 * Each Has method mirrors the matching TW existence check, so the game can hide features the
	 * channel lacks.
	 */
	public boolean SdkHasPlayerCenter() {
		// if there is user center, return true
		return TwOnlineSDK.existUserCenter();
	}
	/**
	 * Returns without doing anything when the channel has no user center; results come back as
	 * twCallback event 6.
	 */
	public void SdkPlayerCenter() {
		// start user center
		if (!TwOnlineSDK.existUserCenter()) {
			return;
		}
		Handler mainHandler = new Handler(Looper.getMainLooper());  
		mainHandler.post(new Runnable() {  
		       @Override  
		       public void run() {
				   TwOnlineSDK.openUserCenter(context, twCallback);
		       }
	    });
	}
	
	public boolean SdkHasForum() {
		// if there is forum, return true
		return TwOnlineSDK.existBbs();
	}
	
	/**
	 * Returns without doing anything when the channel has no forum; results come back as
	 * twCallback event 7.
	 */
	public void SdkShowForum() {
		// start forum
		if (!TwOnlineSDK.existBbs()) {
			return;
		}
		Handler mainHandler = new Handler(Looper.getMainLooper());  
		mainHandler.post(new Runnable() {  
		       @Override  
		       public void run() {
				   TwOnlineSDK.openBbs(context, twCallback);
		       }
	    });
	}
	
	/**
	 * All four extended function slots report false, and their Do methods have empty bodies.
	 */
	public boolean SdkHasExtendedFunction1() {
		return false;
	}
	
	public void SdkDoExtendedFunction1() {
	}
	
	public boolean SdkHasExtendedFunction2() {
		return false;
	}
	
	public void SdkDoExtendedFunction2() {
	}
	
	public boolean SdkHasExtendedFunction3() {
		return false;
	}
	
	public void SdkDoExtendedFunction3() {
	}
	
	public boolean SdkHasExtendedFunction4() {
		return false;
	}
	
	public void SdkDoExtendedFunction4() {
	}
	
	public boolean SdkHasLogout() {
		// if there is a button for logout, return true
		return TwOnlineSDK.existLogoutAccount();
	}
	
	/**
	 * The existence check is made before posting and again inside the runnable, so logoutAccount
	 * is called only if the channel still offers it on the main thread. The outcome arrives as
	 * twCallback event 13.
	 */
	public void SdkLogout() {
		// if there is a button, then we click the button to log out
		if (!TwOnlineSDK.existLogoutAccount()) {
			return;
		}
		Handler mainHandler = new Handler(Looper.getMainLooper());  
		mainHandler.post(new Runnable() {  
		       @Override  
		       public void run() {
		    	   if (TwOnlineSDK.existLogoutAccount()) {
		    		   TwOnlineSDK.logoutAccount(context,twCallback);
		    	   }
		       }
	    });
	}
	
	public boolean SdkHasExit() {
		// if there is exit button, return true
		return TwOnlineSDK.existDestroySDKWindow();
	}
	
	/**
	 * Returns without doing anything when the channel has no exit window. destroySDK's result
	 * arrives as twCallback event 4, which forwards OnSdkExit to Unity.
	 */
	public void SdkExit() {
		// 退出当前渠道
		if (!TwOnlineSDK.existDestroySDKWindow()) {
			return;
		}
		Handler mainHandler = new Handler(Looper.getMainLooper());  
		mainHandler.post(new Runnable() {  
		       @Override  
		       public void run() {
				   TwOnlineSDK.destroySDK(context, twCallback);
		       }
	    });
	}
	
	/**
	 * Precondition: a successful login must have set TDAccount, because it is used without a null
	 * check. Records server, name and level on the account, logs an enter-game event, and logs a
	 * role-creation event only for new players. Role info is then sent to the TW SDK.
	 */
	public void SdkOnGameEntered(final int serverId, String serverNumber, String serverName, final String playerId, final String playerName, final int playerLevel, final boolean isNewPlayer) {
		// TD
		Log.d("userinfo", "serverId is " + serverId + " ::: serverNumber is " + serverNumber + " ::: serverName is " + serverName + " ::: playerId is " + playerId + " ::: playerName is " + playerName + " ::: playerLevel is " + playerLevel);
		TDAccount.setGameServer(String.valueOf(serverId));
		TDAccount.setAccountName(playerName);
		TDAccount.setLevel(playerLevel);
		Log.d("talkingdata", "Is here ::: TalkingData set account");
		Map<String, Object> enterGameParams = new HashMap<String, Object>();
		enterGameParams.put("server", String.valueOf(serverId));
		enterGameParams.put("playerId", playerId);
		enterGameParams.put("playerName", playerName);
		enterGameParams.put("level", String.valueOf(playerLevel));
		TalkingDataGA.onEvent("进入游戏", enterGameParams);
		Log.d("talkingdata", "Is here ::: TalkingData track on entering game");
		// The role-creation event carries the same four fields as the enter-game event, so both
		// can be matched by player id.
		if (isNewPlayer) {
			Log.d("userinfo", "I am fresh meat!");
			Map<String, Object> createRoleParams = new HashMap<String, Object>();
			createRoleParams.put("server", String.valueOf(serverId));
			createRoleParams.put("playerId", playerId);
			createRoleParams.put("playerName", playerName);
			createRoleParams.put("level", String.valueOf(playerLevel));
			TalkingDataGA.onEvent("创建角色", createRoleParams);
			Log.d("talkingdata", "Is here ::: TalkingData track on creating role");
		}
		// TW: send role info
		TwOnlineSDK.sendUserInfo(context,getRoleMsgIntent(serverId, serverNumber, serverName, playerId, playerName, playerLevel),twCallback);
	}
	
	/**
	 * Left empty; resuming the game needs no SDK call here.
	 */
	public void SdkOnResumeGame() {
	}

	/**
	 * Each lifecycle override calls super first and then forwards the same event to the TW SDK
	 * with the stored context.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		TwOnlineSDK.onStart(context); 
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		TwOnlineSDK.onRestart(context); 
	}

	/**
	 * TalkingData is paused and resumed together with the activity so its session time follows the
	 * foreground time.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		TwOnlineSDK.onPause(context); 
		TalkingDataGA.onPause(this);
		Log.d("talkingdata", "Is here ::: TalkingData track on exiting game");
	}

	@Override
	protected void onResume() {
		super.onResume();
		TwOnlineSDK.onResume(context);
		TalkingDataGA.onResume(this);
		Log.d("talkingdata", "Is here ::: TalkingData track on starting game");
	}

	@Override
	protected void onStop() {
		super.onStop();
		TwOnlineSDK.onStop(context); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TwOnlineSDK.onDestroy(context); 
	}

	/**
	 * New intents and activity results are handed to the TW SDK so the screens it opened can
	 * receive their results.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		TwOnlineSDK.onNewIntent(context, intent); 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		TwOnlineSDK.onActivityResult(context, requestCode, resultCode, data); 
	}
}
