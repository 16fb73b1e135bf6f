/*
 * Stand-in for the Corona engine's CoronaRuntimeTask: work handed to the runtime's thread through
 * a CoronaRuntimeTaskDispatcher. Not the real engine; see README.md, "Stand-ins".
 */
package com.ansca.corona;

public interface CoronaRuntimeTask {
	void executeUsing(CoronaRuntime runtime);
}
