/*
 * Registers the optional Lua "admob" listener and stores it, the Lua state and a new AdmobListener
 * in admobHelper; cache and show refuse to work until this has run.
 */
package plugin.elleria.admob;

import com.ansca.corona.CoronaLua;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class init implements NamedJavaFunction {
	@Override
	public String getName() {
		return "init";
	}

	private int listenerRef;

	@Override
	public int invoke(LuaState luaState) {
		try {
			if (CoronaLua.isListener(luaState, -1, "admob")) {
				// newRef keeps the listener function reachable from the registry so events can
				// reach it later.
				listenerRef = CoronaLua.newRef(luaState, -1);
			} else {
				// When no "admob" listener is given, the stored reference is REFNIL.
				listenerRef = CoronaLua.REFNIL;
			}
			
			admobHelper.luaState = luaState;
			admobHelper.listenerRef = listenerRef;
			admobHelper.admobListener = new AdmobListener();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return 0;
	}
}
