/*
 * Lua function getPluginVersion that returns one string: vungleHelper.pluginVersion followed by a
 * fixed SDK label, for example "1.0.1 (SDK VungleDroid/3.3.0)".
 */
package plugin.elleria.vungle;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.vungle.publisher.VunglePub;

public class getPluginVersion implements NamedJavaFunction {
  private final VunglePub vunglePub = VunglePub.getInstance();

  @Override
  public String getName() {
    return "getPluginVersion";
  }

  @Override
  public int invoke(LuaState luaState) {
    try {
      luaState.pushString(vungleHelper.pluginVersion + " (SDK VungleDroid/3.3.0)");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return 1;
  }
}
