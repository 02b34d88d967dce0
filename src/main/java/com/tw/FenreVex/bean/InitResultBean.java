/*
 * A one-field bean whose public channelId Tools.ToJson can write out as JSON.
 */
package com.tw.FenreVex.bean;

public class InitResultBean {
	public String channelId;
}
