// Stand-in for the Baidu platform SDK's order (billing service, not here).
package com.baidu.platformsdk;

public class PayOrderInfo {
	String cooperatorOrderSerial, productName, extInfo;
	long totalPriceCent;
	int ratio;

	public void setCooperatorOrderSerial(String serial) {
		cooperatorOrderSerial = serial;
	}

	public void setProductName(String name) {
		productName = name;
	}

	public void setTotalPriceCent(long cents) {
		totalPriceCent = cents;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	@Override
	public String toString() {
		return cooperatorOrderSerial + " " + productName + " " + totalPriceCent + " cents";
	}
}
