/*
 * Lua function getDebugInfo that does nothing on Android; it pushes nothing and returns zero, so
 * Lua receives no value.
 */
package plugin.elleria.vungle;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.vungle.publisher.VunglePub;

public class getDebugInfo implements NamedJavaFunction {
  private final VunglePub vunglePub = VunglePub.getInstance();

  // Does nothing on Android

  @Override
  public String getName() {
    return "getDebugInfo";
  }

  @Override
  public int invoke(LuaState luaState) {
    return 0;
  }
}
