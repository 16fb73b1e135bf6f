/*
 * Stand-in for JNLua's LuaState, the Lua bridge that the Corona engine ships, handed on to LuaJ so
 * that a game's Lua is real Lua. Not the real library; see README.md, "Stand-ins".
 *
 * Stack rules as JNLua's: inside a Java function the call's arguments sit at 1..n, negative
 * indices count from the top, and the function's results are the values it pushed last. Outside
 * any Java function (a task run by the runtime) the stack starts empty.
 */
package com.naef.jnlua;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LuaState {
	/** The reference of nil: no value is kept for it. */
	public static final int REFNIL = -1;

	private final Globals globals = JsePlatform.standardGlobals();
	private final Map<Integer, LuaValue> registry = new HashMap<Integer, LuaValue>();
	private int nextRef = 1;
	private boolean open = true;
	/** The stack of the Java function running now. */
	private List<LuaValue> stack = new ArrayList<LuaValue>();

	// Stack positions

	private int absIndex(int index) {
		return index < 0 ? stack.size() + index + 1 : index;
	}

	private LuaValue value(int index) {
		int i = absIndex(index);
		return (i < 1 || i > stack.size()) ? LuaValue.NIL : stack.get(i - 1);
	}

	private void push(LuaValue value) {
		stack.add(value);
	}

	public int getTop() {
		return stack.size();
	}

	public void pop(int count) {
		for (int i = 0; i < count; i++) {
			stack.remove(stack.size() - 1);
		}
	}

	public void pushValue(int index) {
		push(value(index));
	}

	/** Moves the top value to index, shifting up the values above it. */
	public void insert(int index) {
		int i = absIndex(index);
		stack.add(i - 1, stack.remove(stack.size() - 1));
	}

	public void remove(int index) {
		stack.remove(absIndex(index) - 1);
	}

	// Types and values

	public String typeName(int index) {
		int i = absIndex(index);
		return (i < 1 || i > stack.size()) ? "no value" : value(index).typename();
	}

	public boolean isTable(int index) {
		return value(index).istable();
	}

	public boolean isFunction(int index) {
		return value(index).isfunction();
	}

	public boolean isString(int index) {
		return value(index).isstring();
	}

	public boolean isNumber(int index) {
		return value(index).isnumber();
	}

	public boolean isBoolean(int index) {
		return value(index).isboolean();
	}

	/** Returns the string or number at index as a string, else null. */
	public String toString(int index) {
		LuaValue v = value(index);
		return v.isstring() ? v.tojstring() : null;
	}

	public double toNumber(int index) {
		return value(index).todouble();
	}

	public boolean toBoolean(int index) {
		return value(index).toboolean();
	}

	public String checkString(int index) {
		return value(index).checkjstring();
	}

	public boolean checkBoolean(int index) {
		return value(index).checkboolean();
	}

	public void pushString(String s) {
		push(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
	}

	public void pushNumber(double n) {
		push(LuaValue.valueOf(n));
	}

	public void pushBoolean(boolean b) {
		push(LuaValue.valueOf(b));
	}

	public void newTable() {
		push(new LuaTable());
	}

	/** Pushes t[key], t being the table at index. */
	public void getField(int index, String key) {
		push(value(index).get(key));
	}

	/** Pops the top value and stores it as t[key], t being the table at index. */
	public void setField(int index, String key) {
		LuaValue table = value(index);
		LuaValue v = value(-1);
		pop(1);
		table.set(key, v);
	}

	// The registry: Lua values kept for Java by reference

	/** Keeps the value at index (it stays on the stack) and returns its reference. */
	public int ref(int index) {
		LuaValue v = value(index);
		if (v.isnil()) {
			return REFNIL;
		}
		registry.put(nextRef, v);
		return nextRef++;
	}

	public void unref(int reference) {
		registry.remove(reference);
	}

	/** Pushes the value kept under reference, nil when none is. */
	public void pushRef(int reference) {
		LuaValue v = registry.get(reference);
		push(v == null ? LuaValue.NIL : v);
	}

	// Functions and modules

	public void pushJavaFunction(final JavaFunction function) {
		push(new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				List<LuaValue> caller = stack;
				stack = new ArrayList<LuaValue>();
				try {
					for (int i = 1; i <= args.narg(); i++) {
						stack.add(args.arg(i));
					}
					int count = Math.min(function.invoke(LuaState.this), stack.size());
					return LuaValue.varargsOf(stack.subList(stack.size() - count, stack.size()).toArray(new LuaValue[0]));
				} finally {
					stack = caller;
				}
			}
		});
	}

	/**
	 * Builds the module table of the functions under their names, keeps it in
	 * package.loaded[moduleName] and leaves it on the stack.
	 */
	public void register(String moduleName, NamedJavaFunction[] functions) {
		LuaValue loaded = globals.get("package").get("loaded");
		LuaValue module = loaded.get(moduleName);
		if (!module.istable()) {
			module = new LuaTable();
			loaded.set(moduleName, module);
		}
		for (NamedJavaFunction function : functions) {
			pushJavaFunction(function);
			module.set(function.getName(), value(-1));
			pop(1);
		}
		push(module);
	}

	/** Compiles a chunk of Lua and pushes it as a function. */
	public void load(InputStream chunk, String chunkName) {
		push(globals.load(chunk, chunkName, "t", globals));
	}

	/**
	 * Calls the function below the nargs arguments on top, popping both, and pushes nresults
	 * results (all of them when nresults is negative).
	 */
	public void call(int nargs, int nresults) {
		LuaValue[] args = stack.subList(stack.size() - nargs, stack.size()).toArray(new LuaValue[0]);
		LuaValue function = value(-nargs - 1);
		pop(nargs + 1);
		Varargs results = function.invoke(args);
		int count = nresults < 0 ? results.narg() : nresults;
		for (int i = 1; i <= count; i++) {
			push(results.arg(i));
		}
	}

	public boolean isOpen() {
		return open;
	}

	public void close() {
		open = false;
		registry.clear();
	}
}
