/*
 * Stand-in for the Corona engine's CoronaRuntimeTaskDispatcher: queues tasks for the thread of
 * the runtime that owns a Lua state. Here Lua runs on the main thread, so a task is posted to the
 * main looper. Not the real engine; see README.md, "Stand-ins".
 */
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.naef.jnlua.LuaState;

public class CoronaRuntimeTaskDispatcher {
	private final LuaState luaState;

	public CoronaRuntimeTaskDispatcher(LuaState luaState) {
		this.luaState = luaState;
	}

	/** Runs the task later, if the runtime of this Lua state is still alive then. */
	public void send(final CoronaRuntimeTask task) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				CoronaRuntime runtime = CoronaEnvironment.getRuntime();
				if (runtime != null && !runtime.wasDisposed() && runtime.getLuaState() == luaState) {
					task.executeUsing(runtime);
				} else {
					Log.w("Corona", "Task dropped: no running runtime for its Lua state");
				}
			}
		});
	}
}
