/*
 * Stand-in for JNLua's NamedJavaFunction, the Lua bridge that the Corona engine ships: a Java
 * function registered in a Lua module under its name. Not the real library; see README.md.
 */
package com.naef.jnlua;

public interface NamedJavaFunction extends JavaFunction {
	String getName();
}
