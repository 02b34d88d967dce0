/*
 * Holds shared keys: three int ids taken from the generated R class, and the string names under
 * which order details are read from an Intent, as baiduPay does with OrderSerial.
 */
package com.tw.FenreVex;

import com.alnelor.lme.R;

public class PayKey {
	/**
	 * These values come from the build's R class rather than fixed literals, so they change when
	 * resources are regenerated.
	 */
	public static final int GetOrderKey =R.string.app_name;
	public static final int SendLoginKey =R.anim.push_left_in;
	public static final int SendUserInfoKey =R.drawable.ic_launcher;
	
	//游戏服务端传来的订单信息
	public static String OrderKey="OrderKey";//服务端订单号
	public static String OrderSerial="OrderSerial";//服务端商家订单号
	public static String GoodId="goodId";//我方Id
	public static String GameBak="gameBak";//游戏方备注
	public static String GoodAmount="goodAmount";//货物数量
	public static String GoodPrice="goodPrice";//货物价格（RMB元）
	public static String GoodDescribe="goodDescribe";//货物描述
	public static String GoodName="GoodName";//货物名称
	public static String GameRoleId="gameRoleId";//游戏角色id
	public static String ActivityId="activityId";//活动id
	public static String ActivityCode="activityCode";//活动码
	
}
