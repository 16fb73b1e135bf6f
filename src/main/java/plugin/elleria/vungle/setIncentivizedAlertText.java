/*
 * Lua function that sets the body text of the incentivized cancel dialog in the SDK's global ad
 * config from a string last argument, and returns no values. A non-string argument changes
 * nothing.
 */
package plugin.elleria.vungle;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VunglePub;

public class setIncentivizedAlertText implements NamedJavaFunction {
  private final VunglePub vunglePub = VunglePub.getInstance();
  private final AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();

  @Override
  public String getName() {
    return "setIncentivizedAlertText";
  }

  @Override
  public int invoke(LuaState luaState) {
    try {
      // Read the text from the last parameter
      if (luaState.isString(-1)) {
        globalAdConfig.setIncentivizedCancelDialogBodyText(luaState.checkString(-1));
      }

    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return 0;
  }
}
