/*
 * Stand-in for the Corona engine's CoronaRuntimeListener: told of the runtime's life. Not the
 * real engine; see README.md, "Stand-ins".
 */
package com.ansca.corona;

public interface CoronaRuntimeListener {
	/** The runtime has its Lua state; main.lua has not run yet. */
	void onLoaded(CoronaRuntime runtime);

	/** main.lua has run. */
	void onStarted(CoronaRuntime runtime);

	void onSuspended(CoronaRuntime runtime);

	void onResumed(CoronaRuntime runtime);

	void onExiting(CoronaRuntime runtime);
}
