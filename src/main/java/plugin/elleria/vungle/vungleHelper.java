/*
 * Static state shared by the plugin functions; init sets luaState and listenerRef.
 */
package plugin.elleria.vungle;

import com.naef.jnlua.LuaState;

public class vungleHelper {
  public static String pluginVersion = "1.0.1";
  public static LuaState luaState = null;
  public static int listenerRef = 0;
}
