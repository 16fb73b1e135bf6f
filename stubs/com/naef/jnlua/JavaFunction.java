/*
 * Stand-in for JNLua's JavaFunction, the Lua bridge that the Corona engine ships: a Java function
 * that Lua can call. Not the real library; see README.md, "Stand-ins".
 */
package com.naef.jnlua;

public interface JavaFunction {
	/**
	 * Called with the call's arguments at stack indices 1..n; pushes its results and returns
	 * their count.
	 */
	int invoke(LuaState L);
}
