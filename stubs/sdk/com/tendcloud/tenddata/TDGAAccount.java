// Stand-in for TalkingData's game account (a service, not here): keeps and logs what it is given.
package com.tendcloud.tenddata;

public class TDGAAccount {
	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		TalkingDataGA.record("account " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setGameServer(String server) {
		TalkingDataGA.record("account " + accountId + " server " + server);
	}

	public void setAccountName(String name) {
		TalkingDataGA.record("account " + accountId + " name " + name);
	}

	public void setLevel(int level) {
		TalkingDataGA.record("account " + accountId + " level " + level);
	}
}
