package plugin.elleria.admob;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Implements the Lua interface for the AdMob plugin.
 */
@SuppressWarnings("WeakerAccess")
public class LuaLoader implements JavaFunction {
  /**
   * Called when this plugin is being loaded via the Lua require() function.
   *
   * @param L Reference to the Lua state that the require() function was called from.
   * @return Returns the number of values that the require() function will return.
   * <p>
   * Expected to return 1, the library that the require() function is loading.
   */
  @Override
  public int invoke(LuaState L) {
    // Register this plugin into Lua with the following functions.
    NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{
            new init(),
            new cache(),
            new show(),
            new hasCachedInterstitial(),
            new getPluginVersion(),
    };

    // require() passes the module name as argument 1, and the functions are registered under that
    // name; register() leaves the library table on the Lua stack.
    String libName = L.toString(1);
    L.register(libName, luaFunctions);

    return 1;
  }
}
