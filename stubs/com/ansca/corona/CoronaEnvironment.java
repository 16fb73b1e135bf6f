/*
 * Stand-in for the Corona engine's CoronaEnvironment: the running activity and runtime, and the
 * runtime listeners (kept for the process's lifetime, as the plug-ins' loaders are). Not the real
 * engine; see README.md, "Stand-ins".
 */
package com.ansca.corona;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class CoronaEnvironment {
	private static CoronaActivity coronaActivity = null;
	private static Context applicationContext = null;
	private static CoronaRuntime runtime = null;
	private static final List<CoronaRuntimeListener> runtimeListeners = new ArrayList<CoronaRuntimeListener>();

	private CoronaEnvironment() {
	}

	public static CoronaActivity getCoronaActivity() {
		return coronaActivity;
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}

	/** A listener added while a runtime is loaded, as a plug-in required by main.lua is, gets onLoaded at once. */
	public static synchronized void addRuntimeListener(CoronaRuntimeListener listener) {
		runtimeListeners.add(listener);
		if (runtime != null) {
			listener.onLoaded(runtime);
		}
	}

	static synchronized List<CoronaRuntimeListener> getRuntimeListeners() {
		return new ArrayList<CoronaRuntimeListener>(runtimeListeners);
	}

	static CoronaRuntime getRuntime() {
		return runtime;
	}

	static void setRunning(CoronaActivity activity, CoronaRuntime running) {
		coronaActivity = activity;
		runtime = running;
		if (activity != null) {
			applicationContext = activity.getApplicationContext();
		}
	}
}
