/*
 * Lua function enableLogging that does nothing on Android and returns no values to Lua.
 */
package plugin.elleria.vungle;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class enableLogging implements NamedJavaFunction {
  // Does nothing on Android

  @Override
  public String getName() {
    return "enableLogging";
  }

  @Override
  public int invoke(LuaState luaState) {
    return 0;
  }
}
