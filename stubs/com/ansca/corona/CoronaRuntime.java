/*
 * Stand-in for the Corona engine's CoronaRuntime: one run of a game, with its Lua state. It runs
 * the game's main.lua, and require() of a module that no Lua file gives finds the Java class
 * <module>.LuaLoader, made once per process, as Corona finds a plug-in. Not the real engine; see
 * README.md, "Stand-ins".
 */
package com.ansca.corona;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CoronaRuntime {
	/** The plug-ins' loaders by module name, one instance each for the process's lifetime. */
	private static final Map<String, JavaFunction> loaders = new HashMap<String, JavaFunction>();

	private final LuaState luaState = new LuaState();
	private boolean disposed = false;

	CoronaRuntime() {
		// The searcher is given the module name and returns the plug-in's loader, which
		// require() then calls with the module name as argument 1.
		JavaFunction pluginSearcher = new JavaFunction() {
			@Override
			public int invoke(LuaState L) {
				String moduleName = L.toString(1);
				JavaFunction loader = findLoader(moduleName);
				if (loader != null) {
					L.pushJavaFunction(loader);
				} else {
					L.pushString("\n\tno plug-in class '" + moduleName + ".LuaLoader'");
				}
				return 1;
			}
		};
		luaState.load(new ByteArrayInputStream("table.insert(package.searchers, ...)".getBytes()), "=corona");
		luaState.pushJavaFunction(pluginSearcher);
		luaState.call(1, 0);
	}

	private static synchronized JavaFunction findLoader(String moduleName) {
		JavaFunction loader = loaders.get(moduleName);
		if (loader == null) {
			try {
				loader = (JavaFunction) Class.forName(moduleName + ".LuaLoader").getDeclaredConstructor().newInstance();
			} catch (ClassNotFoundException ex) {
				return null;
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException("Can't create " + moduleName + ".LuaLoader", ex);
			}
			loaders.put(moduleName, loader);
		}
		return loader;
	}

	public LuaState getLuaState() {
		return luaState;
	}

	public boolean wasDisposed() {
		return disposed;
	}

	void run(InputStream mainLua, String chunkName) {
		luaState.load(mainLua, chunkName);
		luaState.call(0, 0);
	}

	void dispose() {
		disposed = true;
		luaState.close();
	}
}
