/*
 * Adapts the BDGameSDK to the PayInterFace contract: each public hook either forwards to a private
 * helper that calls the SDK or answers at once through CallBackUtil with a result code. initSDK
 * configures and starts the SDK and registers the account-switch listener and an ActivityAdPage.
 * loginSDK logs in, then doSendLoginMsg posts the SDK token through SendLoginUtil and keeps the
 * returned id in userId. pay fetches order details with GetOrderInfoUtil before handing a
 * PayOrderInfo to the SDK. channelId, userId, specialCallback and specialContext are shared across
 * these steps, so pay sends whatever userId the last login left, and the lifecycle hooks expect
 * init to have created mActivityAdPage.
 */
package com.tw.FenreVex.SdkBaidu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.tw.FenreVex.PayInterFace;
import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.bean.AppSetBean;
import com.tw.FenreVex.bean.InitResultBean;
import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.callback.TWCallback;
import com.tw.FenreVex.tools.CallBackUtil;
import com.tw.FenreVex.tools.GetOrderInfoUtil;
import com.tw.FenreVex.tools.RecordTerminalByUserInfo;
import com.tw.FenreVex.tools.SendLoginUtil;
import com.tw.FenreVex.tools.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class PayToolBaidu extends PayInterFace {
	private ActivityAdPage mActivityAdPage;

	
	/**
	 * Read from AppSetBean only by the five-argument initSDK; the four-argument one leaves it as
	 * it was. It is echoed in the init, login and pay callbacks.
	 */
	private String channelId;
	/**
	 * Server-side user id from the last successful login reply; logoutBaiduAccount sets it to
	 * null, and pay sends it with each order lookup and result.
	 */
	private String userId;
	/**
	 * Receiver for events the SDK raises on its own (ad close, session expiry, account switch);
	 * set by the five-argument initSDK or by channelSpecialCallback.
	 */
	private ChannelSpecialCallback specialCallback;
	/**
	 * Application context, kept so that listeners firing outside any call can still reach
	 * SendLoginUtil and logoutAccount.
	 */
	private Context specialContext;
	
	@Override
	public void initSDK(Context activity, String APPID, boolean isLandScape, final TWCallback callback) {
		
		// Skips Tools.getAppSetBean and leaves channelId and the special callback untouched, so
		// any earlier values stay in use.
		baiduInit(activity, isLandScape, callback);

	}
	
	@Override
	public void initSDK(Context activity, String APPID, boolean isLandScape, final TWCallback callback,ChannelSpecialCallback specialCallback) {

		// Runs before channelId is read from AppSetBean and before baiduInit reads the channel app
		// id and key from it.
		Tools.getAppSetBean(activity,APPID);
		channelId=AppSetBean.getChannelId();
		
		this.specialCallback=specialCallback;//初始化时需要
		specialContext=activity.getApplicationContext();
		
		baiduInit(activity, isLandScape, callback);

	}
	
	@Override
	public void channelSpecialCallback(Context activity,
			ChannelSpecialCallback specialCallback) {
		this.specialCallback=specialCallback;
		specialContext=activity.getApplicationContext();
	}
	
	@Override
	public void loginSDK(Context activity, TWCallback callback) {
		
		baidulogin(activity, callback);

	}

	@Override
	public boolean existUserCenter() {
		
		return false;
	}

	/**
	 * Answers "03" through CallBackUtil without touching the SDK; openBbs does the same.
	 */
	@Override
	public void openUserCenter(Context activity, TWCallback callback) {
		/*百度SDK没有用户中心页面*/
		CallBackUtil.openUserCenterCallBack("03", callback);
	}

	@Override
	public boolean existBbs() {
		return false;
	}

	@Override
	public void openBbs(Context activity, TWCallback callback) {
		/*百度SDK没有论坛页面*/
		CallBackUtil.openBbsCallBack("03", callback);

	}

	@Override
	// 百度SDK有悬浮窗功能
	public boolean existFloatingWindow() {

		return true;
	}

	@Override
	// 打开悬浮窗
	public void openFloatingWindow(Context activity, TWCallback callback) {

		openBaiduFloatingWindow(activity, callback);

	}

	@Override
	public void pay(Context activity, Intent intent, TWCallback callback) {
		
		baiduPay(activity, intent, callback);
		
	}

	@Override
	public boolean existLogoutAccount() {
		
		return true;
	}

	@Override
	public void logoutAccount(Context activity, TWCallback callback) {

		logoutBaiduAccount(callback);
		
	}

	@Override
	public boolean existDestroySDKWindow() {
		
		return true;
	}

	/**
	 * Hands the exit to BDGameSDK.gameExit, and the activity is finished only when its listener
	 * fires; callback is never called here, and activity must be an Activity for the cast.
	 */
	@Override
	public void destroySDK(final Context activity, TWCallback callback) {

		//百度游戏退出
		BDGameSDK.gameExit(activity, new OnGameExitListener() {
			@Override
			public void onGameExit() {

				Activity mActivity=(Activity)activity;
		        mActivity.finish();
			}
		});
	}

	@Override
	public void redeemGiftPack(Context activity, Intent intent, TWCallback callback) {
		/*百度SDK没有礼包兑换页面*/

	}
	
	
	
	@Override
	public void onCreate(Context context) {		
		
	}
	/**
	 * Forwards to the ad page and then to the SDK; mActivityAdPage exists only if baiduInit got
	 * past the parseInt without a NumberFormatException, and context must be an Activity.
	 */
	@Override
	public void onPause(Context context) {
		mActivityAdPage.onPause();
		BDGameSDK.onPause((Activity)context);
	}	
	@Override
	public void onResume(Context context) {
		mActivityAdPage.onResume();
		BDGameSDK.onResume((Activity)context);
	}
	@Override
	public void onStop(Context context) {
		mActivityAdPage.onStop();
		
	}	
	/**
	 * Also asks the SDK to exit, so the Activity is finished from the exit listener, as in
	 * destroySDK.
	 */
	@Override
	public void onDestroy(final Context context) {
		mActivityAdPage.onDestroy();
		
		BDGameSDK.gameExit(context, new OnGameExitListener() {
			@Override
			public void onGameExit() {

				Activity mActivity=(Activity)context;
		        mActivity.finish();
			}
		});
	}
	

	@Override
	public void onStart(Context context) {	
		
	}	
	@Override
	public void onRestart(Context context) {
		
	}

	
	//**----------私有方法区----------**//
	/*
	 * 初始化
	 */
	private void baiduInit(Context context, boolean isLandScape, final TWCallback callback) {
		
		try{
			BDGameSDKSetting bdGameSDKSetting;
			// Integer.parseInt on the channel app id throws NumberFormatException for non-numeric
			// text such as "abc". That skips everything below, including the ad page, and reports
			// "03".
			bdGameSDKSetting = new BDGameSDKSetting();
			// APPID
			bdGameSDKSetting.setAppID(Integer.parseInt(AppSetBean.getChannelAppId()));
			// Appkey
			bdGameSDKSetting.setAppKey(AppSetBean.getChannelAppKey());
			// 域名
			bdGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
			// 是否以横屏显示
			if (isLandScape) {
				bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);

			} else {
				bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);

			}
			
			// The result arrives asynchronously: 0 reports "01", and -10 or any other code reports
			// "02", each with channelId.
			BDGameSDK.init((Activity)context, bdGameSDKSetting, new IResponse<Void>() {

				@Override
				public void onResponse(int resultCode, String resultDesc,
						Void obj) {
					switch (resultCode) {
					case -10:
						System.out.println("Init Fail--------------");
						CallBackUtil.initCallBack("02", channelId, callback);
						break;
					case 0:
						System.out.println("Init Success---------");
						CallBackUtil.initCallBack("01", channelId, callback);
						
						break;
					default:
						CallBackUtil.initCallBack("02", channelId, callback);
					}

				}
			});
			// Registered without waiting for the init result.
			setSuspendWindowChangeAccountListener();
			
			//广告
			mActivityAdPage = new ActivityAdPage((Activity)context, new ActivityAdPage.Listener() {
	            @Override
	            public void onClose() {
	                
	            	
	            	// Closing the ad sends code 9 and the Tools.ToJson text of an InitResultBean
	            	// holding channelId to specialCallback.otherHandler.
	            	InitResultBean initResultBean=new InitResultBean();
	        		initResultBean.channelId=channelId;
	        		String result=Tools.ToJson(initResultBean);
	        		
	        		specialCallback.otherHandler(9, result);
	            }
	        });
			BDGameSDK.getAnnouncementInfo((Activity)context);
			
		}catch(NumberFormatException e){
			/*option参数异常*/
			e.printStackTrace();
			CallBackUtil.initCallBack("03", channelId, callback);
		}
	
	}
	
	/*
	 * 登录
	 */
	
	private void baidulogin(final Context context, final TWCallback callback) {

		try {
			// 在回调中一定要注意,如果返回的resultCode不是成功,一定不要尝试使用BDGameSDK.getLoginUid()以及BDGameSDK.getLoginUid方法,因为当前没有登录
			BDGameSDK.login(new IResponse<Void>() {
				@Override
				public void onResponse(int resultCode, String resultDesc,
						Void extraData) {
					// 0 forwards the SDK uid and access token to doSendLoginMsg with an empty
					// nickname; -20 reports "05", and any other code reports "02".
					switch (resultCode) {
					case 0:
						System.out.println("channelUId----"+BDGameSDK.getLoginUid());
						doSendLoginMsg(context, BDGameSDK.getLoginUid(), BDGameSDK.getLoginAccessToken(), "",callback);

						break;
						//**登录取消**//
					case -20:
						CallBackUtil.loginCallBack("05", null, channelId, null, null,callback);
						
						break;
						
					default:
						CallBackUtil.loginCallBack("02", null, channelId, null, null,callback);
					}
				}
			});
			
			//**设置登陆态异步变更，登陆态失效的时候收到**//
			setSessionInvalidListener();
		} catch (Exception e) {
			//登陆失败
			e.printStackTrace();
			// Only a synchronous exception from BDGameSDK.login or from registering the session
			// listener lands here, reporting "04".
			CallBackUtil.loginCallBack("04", null, channelId, null, null,callback);
		}

	}

	/**
	 * 向服务器发送登录信息
	 * 
	 * */
	private void doSendLoginMsg(final Context context, String chanelUserId,
			String sessionId, String nickName, final TWCallback callBack) {
		// The server replies through MyCallBack. A null reply or a code other than "0000" reports
		// "02". For "0000", id and loginToken are read from content, id is stored in userId, "01"
		// is reported and the terminal is recorded. Any parse failure reports "04".
		try {
			
			SendLoginUtil.sendLoginInfo(context, chanelUserId, sessionId, "",new MyCallBack() {

				@Override
				public void responseData(Object object) {
					
					String chanelId=channelId;
					if (object != null) {
						System.out.println("object---" + object.toString());
						try {
							String result = object.toString();
							JSONObject obj = new JSONObject(result);
							System.out.println(result);
							String status = obj.getString("code");
							if (status.equals("0000")) {
								// content is itself a JSON string inside the reply, so it is
								// parsed a second time.
								JSONObject content = new JSONObject(obj.getString("content"));
								
								String loginToken = content.getString("loginToken");
								userId = content.getString("id");						
								
								// 登录成功
								CallBackUtil.loginCallBack("01", userId, chanelId, loginToken,nickName, callBack);
								// 记录用户终端
								RecordTerminal(context);
								
							} else {
								CallBackUtil.loginCallBack("02", null, chanelId, null, null,callBack);
							}
						} catch (Exception e) {
							
							e.printStackTrace();
							CallBackUtil.loginCallBack("04", null, chanelId, null, null,callBack);
						}

					} else {
						CallBackUtil.loginCallBack("02", null, chanelId, null, null,callBack);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			CallBackUtil.loginCallBack("04", null, channelId, null, null,callBack);
		}
	}
	
	/*
	 * 支付
	 */
	private void baiduPay(final Context context, Intent intent, final TWCallback callBack) {
		
		// Captured before the asynchronous order lookup; orderId is the OrderSerial extra and is
		// reused as both the cooperator serial and the ext info of the SDK order.
		final String chanelId=channelId;
		final String orderId=intent.getStringExtra(PayKey.OrderSerial);
	
		try {
			// The reply has the same "code"/"content" shape as login: null reports "03", a
			// non-"0000" code reports "02", and parse errors report "06".
			GetOrderInfoUtil.getOrderInfo(context, intent, BDGameSDK.getLoginUid(), userId,"",new MyCallBack() {

				@Override
				public void responseData(Object object) {
					if (object != null) {
						try {
							
							String result = object.toString();
							JSONObject obj = new JSONObject(result);
							System.out.println(result);
							String status = obj.getString("code");
							if (status.equals("0000")) {
								
								JSONObject content = new JSONObject(obj.getString("content"));
								
								String goodName = content.getString("goodName");
								double amount = Double.parseDouble(content.getString("orderAmount"));

								// Scales to hundredths for setTotalPriceCent and rounds to the
								// nearest cent, so an orderAmount of "6.00" becomes 600 and "19.99"
								// becomes 1999.
								long localAmount = Math.round(amount * 100);
								
								// 构造本地订单
								PayOrderInfo payOrderInfo = new PayOrderInfo();
								payOrderInfo.setCooperatorOrderSerial(orderId);
								payOrderInfo.setProductName(goodName);
								payOrderInfo.setTotalPriceCent(localAmount);
								payOrderInfo.setRatio(1);
								payOrderInfo.setExtInfo(orderId);

								// The SDK reports the outcome to MyIResponse, which carries
								// orderId so the callback names the right order.
								BDGameSDK.pay(payOrderInfo, null, new MyIResponse(callBack,orderId));
					
							} else {
								CallBackUtil.payCallBack("02",userId,chanelId,orderId,callBack);
							}
						}catch (Exception e) {
							e.printStackTrace();
							CallBackUtil.payCallBack("06",userId,chanelId,orderId,callBack);
						} 
					} else {
						CallBackUtil.payCallBack("03",userId,chanelId,orderId,callBack);
					}
				}
			});
		} catch (JSONException e) {
			//"JSON解析错误"
			e.printStackTrace();
			CallBackUtil.payCallBack("06",userId,chanelId,orderId,callBack);
		}

	}

	/**
	 * Maps the SDK pay result to a code: 0 gives "01", -30 gives "05", -32 gives "03", and -31 or
	 * any unknown code gives "02". userId and channelId are read when the result arrives, not when
	 * the order was placed.
	 */
	class MyIResponse implements IResponse<PayOrderInfo>{
		private TWCallback callback;
		private String orderId;
		public MyIResponse(TWCallback callBack,String orderId){
			this.callback=callBack;
			this.orderId=orderId;
		}
		
		private void payCallBack(String applyResult){
			CallBackUtil.payCallBack(applyResult,userId,channelId,orderId,callback);
		}
		@Override
		public void onResponse(int resultCode, String s, PayOrderInfo payOrderInfo) {
			switch (resultCode) {
			case 0:
				payCallBack("01");
				break;
			case -30:
				//取消支付
				payCallBack("05");
				break;
			case -31:
				//支付失败
				payCallBack("02");
				break;
			case -32:
				//支付超时
				payCallBack("03");
				break;
			default:
				payCallBack("02");
			}
		}
		
	}
	
	/*
	 * 退出登陆
	 */
	private void logoutBaiduAccount(TWCallback callBack) {

		String code;
		// userId is cleared only when BDGameSDK.logout returns normally.
		try {
			BDGameSDK.logout();
			userId=null;
			code="01";
		} catch (Exception e) {
			
			e.printStackTrace();
			code="01";
		}
		CallBackUtil.logoutCallBack(code, callBack);

	}
	
	/*
	 * 退出SDK
	 */
	@SuppressWarnings("unused")
	private void baiduDestroy(Context context, TWCallback callBack) {

		String code;
		try {
			BDGameSDK.closeFloatView((Activity)context);
			BDGameSDK.destroy();
			code="01";
		} catch (Exception e) {
			e.printStackTrace();
			code="03";
		}
		CallBackUtil.destroyCallBack(code, callBack);

	}
	/*
	 * 记录在baidu游戏登陆的用户相关信息到终端
	 */
	private void RecordTerminal(Context activity) {
		RecordTerminalByUserInfo terminalByUserInfo = new RecordTerminalByUserInfo();
		terminalByUserInfo.recordUserAttr(activity, userId);

	}
	
	/**登陆态失效回调 当SDK判断登陆态失效时会收到该回调，开发者可以选择重新登陆或退出游戏**/
	private void setSessionInvalidListener(){
		 	
	      BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
				
				@Override
				public void onResponse(int resultCode, String resultDesc, Void extraData) {
					// On resultCode 0, logoutAccount runs with specialContext and its result is
					// forwarded to specialCallback.logoutAccount, so the game can react to the
					// expiry.
					if (resultCode==0) {
						//登陆态过期。请重新登陆
						logoutAccount(specialContext,new TWCallback() {
							
							@Override
							public void responseData(int applyResult, String returnString) {
								specialCallback.logoutAccount(applyResult,returnString);//SDK回调游戏界面
							}
						});
					}
					
				}
			});
	}
	
	/**
	 * 设置切换账号成功后的监听
	 */
	private void setSuspendWindowChangeAccountListener(){
		
        // 注册切换账号监听
		 BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
				
				@Override
				public void onResponse(int resultCode, String resultDesc, Void extraData) {
					
					// 0 reruns the server login with the new access token through the
					// ChannelSpecialCallback overload, passing an empty user id; -20 reports "05"
					// and other codes report "02", both with the current userId.
					switch (resultCode) {
					case 0:
						System.out.println("切换成功");
						doSendLoginMsg(specialContext,"", BDGameSDK.getLoginAccessToken(), "",specialCallback);
						break;
					//**取消切换后的回调**//	
					case -20:
						System.out.println("切换取消");
						CallBackUtil.loginCallBack("05", userId, channelId, null, null,specialCallback);

						break;
					default:
						System.out.println("切换失败");
						CallBackUtil.loginCallBack("02", userId, channelId, null, null,specialCallback);

						break;
					}
				}
			});
	}
	
	/**
	 * Follows the TWCallback version step for step, with the results delivered to a
	 * ChannelSpecialCallback.
	 */
	private void doSendLoginMsg(final Context context, String chanelUserId,
			String sessionId, String nickName, final ChannelSpecialCallback callBack) {
		try {
			
			SendLoginUtil.sendLoginInfo(context, "", sessionId, "",new MyCallBack() {

				@Override
				public void responseData(Object object) {
					
					String chanelId=channelId;
					if (object != null) {
						try {
							String result = object.toString();
							JSONObject obj = new JSONObject(result);
							System.out.println(result);
							String status = obj.getString("code");
							if (status.equals("0000")) {
								JSONObject content = new JSONObject(obj.getString("content"));
								
								String loginToken = content.getString("loginToken");
								userId = content.getString("id");						
								
								// 登录成功
								CallBackUtil.loginCallBack("01", userId, chanelId, loginToken,nickName, callBack);
								// 记录用户终端
								RecordTerminal(context);
								
							} else {
								CallBackUtil.loginCallBack("02", null, chanelId, null, null,callBack);
							}
						} catch (Exception e) {
							e.printStackTrace();
							CallBackUtil.loginCallBack("04", null, chanelId, null, null,callBack);
						}

					} else {
						CallBackUtil.loginCallBack("02", null, chanelId, null, null,callBack);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			CallBackUtil.loginCallBack("04", null, channelId, null, null,callBack);
		}
	}
	
	/**
	 * Reports "01" once showFloatView returns; any exception, including a failed Activity cast,
	 * reports "03".
	 */
	private void openBaiduFloatingWindow(Context context, TWCallback callBack) {

		try {
			BDGameSDK.showFloatView((Activity)context);
			CallBackUtil.openFloatCallBack("01", callBack);
		} catch (Exception e) {
			System.out.println("111,"+e.toString());
			e.printStackTrace();
			CallBackUtil.openFloatCallBack("03", callBack);
		}

	}
}
