// Stand-in for TalkingData's charge tracking (a service, not here): keeps and logs what it is given.
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {

	public static void onChargeRequest(String orderId, String iapId, double amount, String currency, double virtualAmount, String paymentType) {
		TalkingDataGA.record("charge request " + orderId + " " + iapId + " " + amount + " " + currency + " " + virtualAmount + " " + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		TalkingDataGA.record("charge success " + orderId);
	}
}
