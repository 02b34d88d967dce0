/*
 * Builds a crash report on a worker thread and, in handleReport, passes it as a JSON array to k.a,
 * reading the reply's "en" field to decide whether the report goes to e.a.a instead. sendSync
 * starts a worker and spins until handleReport sets the shared sent flag, while sendAsync returns
 * at once. uncaughtException sends synchronously, then defers to testinHandler after a two-second
 * pause, or else to the default handler captured when the singleton was built.
 */
package com.testin.agent.a;

import android.content.Context;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.c.n;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	
	/**
	 * Created by the first getInstance call; later calls return it and ignore the context they
	 * pass.
	 */
	private static CrashHandler instance=null;

	private CrashHandler(Context c){
		mContext =c;		
		// Captured here so uncaughtException can pass crashes on to whatever handler was the
		// default at construction.
		defaultHandler = Thread
				.getDefaultUncaughtExceptionHandler();
	}

	private Thread.UncaughtExceptionHandler defaultHandler;
	Context mContext ;
	/**
	 * Set true when a sync send attempt ends and cleared when the next starts or a crash has been
	 * handled; sendSync waits on it and uncaughtException reads it first.
	 */
	volatile boolean sent = false;
	boolean disabled = false;

	/*
	 * separated the logic to two way, sync mode and async mode
	 */
	public static TestinUncaughtExceptionHandler testinHandler = null;
	
	public static CrashHandler getInstance(Context  c) {
		if(instance ==null){
			instance = new CrashHandler(c);
		}
		return instance;
	}

	private void handleReport(com.testin.agent.b.a report) {
		n data = new n();
		com.testin.agent.b.c store = new com.testin.agent.b.c(
				mContext);

		n jsondata = store.b();
		
		// If c.a(mContext) is false, or isReportOnlyWifi() is true while g.i() is false, the
		// report goes to e.a.a with no call to k.a.
		if (com.testin.agent.e.c.a(mContext) == false||(com.testin.agent.e.g.i()==false&&h.a.isReportOnlyWifi())) {
			com.testin.agent.e.a.a(mContext, report);
			sent |= Thread.currentThread() instanceof CrashHandlerThreadSync;
			return;
		}

		// report.c() of 10 tags the entry "submit" and 11 tags it "exception", while any other
		// value leaves data unfilled.
		switch (report.c()) {
		case 10:
			data.a("submit");
			data.b(com.testin.agent.e.a.a(report));
			break;
		case 11:
			data.a("exception");
			data.b(com.testin.agent.e.a.b(report));
			break;
		default:
			break;
		}

		JSONArray jsonarray = new JSONArray();
		jsonarray.put(data.a());
		if (jsondata != null) {
			jsonarray.put(jsondata.a());
		}
		try {
			com.testin.agent.e.g.a((Long) null);
			int eid = com.testin.agent.e.d.f(mContext );		
			String entries = jsonarray.toString();
			
			String response = k.a(
					com.testin.agent.e.c.a("/cpi/crash"), entries, "submore", eid);

			if (response == null || response.isEmpty()) {
				com.testin.agent.e.a.a(mContext, report);
				return;
			}

			JSONObject obj = new JSONObject(response);
			// An "en" of 0 calls store.a(-1), and any other value hands the report to e.a.a and
			// calls store.b(-1); both touch the store only when a stored entry was included in the
			// array.
			int result = obj.getInt("en");
			switch (result) {
			case 0:
				if (jsondata != null) {
					store.a(-1);
				}
				break;
			default:

				com.testin.agent.e.a.a(mContext, report);

				if (jsondata != null) {
					store.b(-1);
				}
				break;
			}
		} catch (Exception e) {
			com.testin.agent.e.a.a(mContext, report);
			logException(e);
		} finally {
			// Runs on every exit from the try, including the empty-response return, which is what
			// releases the loop in sendSync; an async send leaves the flag as it was.
			sent |= Thread.currentThread() instanceof CrashHandlerThreadSync;
		}
	}

	/**
	 * Static, so it needs no instance: it builds {"et": g.a(ex)} and passes it with "sdkcatch" and
	 * 30000 to k.a, using h.b as the context, and drops any exception so it never throws.
	 */
	public static void logException(Exception ex){
		try{
			
			if (com.testin.agent.e.g.i()==false&&h.a.isReportOnlyWifi()){
				return;
			}
			JSONObject object = new JSONObject();
			object.put("et", com.testin.agent.e.g.a(ex));
			String entries = object.toString();
			if(com.testin.agent.e.c.a(h.b) ==false){
				return;
			}
			k.a(com.testin.agent.e.c.a("/cpi/crash"), entries, "sdkcatch", 30000);
		}catch(Exception e){
			
		}
	}


	public void sendSync(int type, String message, String executeclass) {
	
		if(mContext==null){
			logException(new Exception("mContext is null"));		
		}else{
		com.testin.agent.e.g.a((Long) null);		
		CrashHandlerThreadSync sender = new CrashHandlerThreadSync(type,
				message, executeclass);
		sent = false;
		sender.start();
		
		// Polls every millisecond until handleReport on the worker thread sets sent.
		while(sent == false){
			try{
				Thread.sleep(1);
				
			}catch(Exception e){
				logException(e);
			}
		}
		
		}
	}

	public void sendAsync(int type, String message, String executeclass) {

		if(mContext!=null&&disabled==false){
		com.testin.agent.e.g.a((Long) null);
		CrashHandlerThreadAsync sender = new CrashHandlerThreadAsync(
				type, message, executeclass);
		sender.start();
		}
	}

	public void uncaughtException(Thread thread, Throwable ex) {
		
		if (sent) {
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			sendSync(0, com.testin.agent.e.g.a(ex), "");
		}
		// for sync sent
		if (testinHandler != null) {
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
				logException(e);
			}
			testinHandler.testinUncaughtException();
		} else if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
		// The crash is handled: a later one, once the process lives on, is reported again.
		sent = false;

	}
	
	private class CrashHandlerThreadSync extends Thread {
		int mType;
		String mMessage;
		String mExecuteClass;

		CrashHandlerThreadSync(int type, String report, String executeclass) {
			mType = type;
			mMessage = report;
			mExecuteClass = executeclass;
		}

		public void run() {
			handleReport(new com.testin.agent.b.a(mContext, mType, mMessage, mExecuteClass));
		}
	}

	private class CrashHandlerThreadAsync extends Thread {
		int mType;
		String mMessage;
		String mExecuteClass;
		CrashHandlerThreadAsync(int type, String report, String executeclass) {
			mType = type;
			mMessage = report;
			mExecuteClass = executeclass;
		}

		public void run() {
			handleReport(new com.testin.agent.b.a(mContext, mType, mMessage, mExecuteClass));
		}
	}
	
	

}
