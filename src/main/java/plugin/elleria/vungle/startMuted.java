/*
 * Lua function startMuted(flag) that sets sound in the SDK's global ad config from the last
 * argument, and returns no values.
 */
package plugin.elleria.vungle;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VunglePub;

public class startMuted implements NamedJavaFunction {
  private final VunglePub vunglePub = VunglePub.getInstance();
  private final AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();

  @Override
  public String getName() {
    return "startMuted";
  }

  @Override
  public int invoke(LuaState luaState) {
    try {
      // Without a boolean, as in startMuted() or startMuted("yes"), muted stays true and sound is
      // disabled.
      boolean muted = true;

      // Read the flag from the last parameter, muted by default
      if (luaState.isBoolean(-1)) {
        muted = luaState.checkBoolean(-1);
      }

      globalAdConfig.setSoundEnabled(!muted);

    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return 0;
  }
}
