/*
 * Hands the shared preferences wrapper the application context at startup, before any activity
 * reads preferences.
 */
package cn.solreren.g5call;

import android.app.Application;

import libit.sip.utils.CallBackPreferencesWrapper;

public class G5CallApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		CallBackPreferencesWrapper.getInstance().setContext(this);
	}
}
