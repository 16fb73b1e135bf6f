/*
 * Lua function init(options) that reads a listener and an appID from the options table. It
 * publishes the Lua state and the listener reference through vungleHelper for VungleListener and
 * show. It then initializes the ad SDK on the UI thread and registers one VungleListener, and
 * returns no values. A missing or wrong-typed option prints an error and does not stop the call.
 */
package plugin.elleria.vungle;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.vungle.publisher.VunglePub;

public class init implements NamedJavaFunction {
  private final VunglePub vunglePub = VunglePub.getInstance();
  private final VungleListener vungleListener = new VungleListener();
  /**
   * Kept across calls: if options is not a table, the previous call's value, or 0 on the first
   * call, is what gets copied into vungleHelper.
   */
  private int listenerRef;

  @Override
  public String getName() {
    return "init";
  }

  @Override
  public int invoke(final LuaState luaState) {
    try {
      // Get the Corona application context
      CoronaEnvironment.getApplicationContext();

      String appID = null;

      // Get the Lua table parameter into some local variables
      if (luaState.isTable(-1)) {
        // The options table sits at -1; getField pushes the field above it, and each pop(1) puts
        // the table back at -1.
        luaState.getField(-1, "listener");
        if (CoronaLua.isListener(luaState, -1, "vungle")) {
          // The reference is kept in the Lua registry; REFNIL marks that no "vungle" listener was
          // given.
          listenerRef = CoronaLua.newRef(luaState, -1);
        } else {
          listenerRef = CoronaLua.REFNIL;
        }
        luaState.pop(1);

        luaState.getField(-1, "appID");
        if (luaState.isString(-1)) {
          appID = luaState.checkString(-1);
        } else {
          System.out.println("Error: appID expected, got " + luaState.typeName(-1));
        }
        luaState.pop(1);
      } else {
        System.out.println("Error: vungle.init(), options table expected, got " + luaState.typeName(-1));
      }

      // Shared with VungleListener through vungleHelper
      vungleHelper.luaState = luaState;
      vungleHelper.listenerRef = listenerRef;

      // Set up the Corona activity
      CoronaActivity coronaActivity = null;
      if(CoronaEnvironment.getCoronaActivity()!=null) {
        coronaActivity = CoronaEnvironment.getCoronaActivity();
      }

      // Final copies so the Runnable can capture them; vAppID is still null when appID was missing
      // or not a string.
      final String vAppID = appID;
      final CoronaActivity finalCoronaActivity = coronaActivity;
      Runnable runnableActivity = new Runnable() {
        @Override
        public void run() {
          vunglePub.init(finalCoronaActivity, vAppID);
          vunglePub.setEventListeners(vungleListener);
        }
      };

      // Without a Corona activity, SDK init and listener registration are skipped, though
      // vungleHelper is already filled in.
      if (coronaActivity != null) {
        coronaActivity.runOnUiThread(runnableActivity);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return 0;
  }
}
