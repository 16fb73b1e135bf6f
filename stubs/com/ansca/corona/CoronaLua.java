/*
 * Stand-in for the Corona engine's CoronaLua: listener references and Lua events. A listener is
 * a function, or a table with a method named after the event. Not the real engine; see README.md,
 * "Stand-ins".
 */
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public final class CoronaLua {
	/** The reference of no listener. */
	public static final int REFNIL = LuaState.REFNIL;

	private CoronaLua() {
	}

	public static boolean isListener(LuaState L, int index, String eventName) {
		if (L.isFunction(index)) {
			return true;
		}
		if (!L.isTable(index)) {
			return false;
		}
		L.getField(index, eventName);
		boolean hasMethod = L.isFunction(-1);
		L.pop(1);
		return hasMethod;
	}

	/** Keeps the value at index (it stays on the stack) and returns a reference to it. */
	public static int newRef(LuaState L, int index) {
		return L.ref(index);
	}

	public static void deleteRef(LuaState L, int ref) {
		L.unref(ref);
	}

	/** Pushes a new event table whose name is eventName. */
	public static void newEvent(LuaState L, String eventName) {
		L.newTable();
		L.pushString(eventName);
		L.setField(-2, "name");
	}

	/**
	 * Pops the event table on top of the stack and calls the listener of listenerRef with it,
	 * leaving nresults of its results on the stack. An event without a listener is dropped.
	 */
	public static void dispatchEvent(LuaState L, int listenerRef, int nresults) {
		int event = L.getTop();
		L.pushRef(listenerRef);
		int nargs = 1;
		if (L.isTable(-1)) {
			// table:eventName(event)
			L.getField(event, "name");
			L.getField(-2, L.toString(-1));
			L.remove(-2);
			L.insert(-2);
			nargs = 2;
		}
		if (!L.isFunction(event + 1)) {
			L.pop(L.getTop() - event + 1);
			return;
		}
		L.pushValue(event);
		L.call(nargs, nresults);
		L.remove(event);
	}
}
