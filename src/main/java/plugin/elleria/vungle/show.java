/*
 * Lua function show(options) that acts only when the SDK reports a playable ad. It copies the
 * optional fields of the options table into an AdConfig and plays the ad with it on the UI thread.
 * The calling thread blocks until playAd has run, then returns one boolean that is true only if
 * the UI-thread task ran. Until init has stored vungleHelper.luaState, it prints an error and
 * returns no value.
 */
package plugin.elleria.vungle;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

import java.util.concurrent.FutureTask;

public class show implements NamedJavaFunction {
  private final VunglePub vunglePub = VunglePub.getInstance();
  /**
   * A single config reused by every call; setters run only for keys that are present, so a value
   * from an earlier show call, such as a placement, stays in effect when a later call omits that
   * key.
   */
  private final AdConfig overrideConfig = new AdConfig();
  /**
   * Reset at each call; only the UI-thread task sets it.
   */
  private boolean retStatus = false;

  @Override
  public String getName() {
    return "show";
  }

  @Override
  public int invoke(final LuaState luaState) {
    try {
      if (vungleHelper.luaState == null) {
        System.out.println("Error: vungle.init() hasn't been called");
        return 0;
      }

      retStatus = false;
      // Are we good to go?
      if (vunglePub.isAdPlayable()) {
        // Get the Lua table parameter into some local variables
        if (luaState.isTable(-1)) {
          luaState.getField(-1, "incentivized");
          if (luaState.isBoolean(-1)) {
            overrideConfig.setIncentivized(luaState.checkBoolean(-1));
          }
          luaState.pop(1);

          // Only "portrait", in any letter case, selects autoRotate; any other string, such as
          // "landscape", selects matchVideo.
          luaState.getField(-1, "orientations");
          if (luaState.isString(-1)) {
            String orientation = luaState.checkString(-1);
            if (orientation.equalsIgnoreCase("portrait")) {
              overrideConfig.setOrientation(Orientation.autoRotate);
            } else {
              overrideConfig.setOrientation(Orientation.matchVideo);
            }
          }
          luaState.pop(1);

          luaState.getField(-1, "incentivizedUser");
          if (luaState.isString(-1)) {
            overrideConfig.setIncentivizedUserId(luaState.checkString(-1));
          }
          luaState.pop(1);

          luaState.getField(-1, "placement");
          if (luaState.isString(-1)) {
            String placement = luaState.checkString(-1);
            overrideConfig.setPlacement(placement);
          }
          luaState.pop(1);

          // When extraInfo is a table it sits at -1 with options at -2, so extra1 to extra8 are
          // read from it and non-string entries are skipped.
          luaState.getField(-1, "extraInfo");
          if (luaState.isTable(-1)) {
            // It's up to 8
            luaState.getField(-1, "extra1");
            if (luaState.isString(-1)) {
              overrideConfig.setExtra1(luaState.checkString(-1));
            }
            luaState.pop(1);

            luaState.getField(-1, "extra2");
            if (luaState.isString(-1)) {
              overrideConfig.setExtra2(luaState.checkString(-1));
            }
            luaState.pop(1);

            luaState.getField(-1, "extra3");
            if (luaState.isString(-1)) {
              overrideConfig.setExtra3(luaState.checkString(-1));
            }
            luaState.pop(1);

            luaState.getField(-1, "extra4");
            if (luaState.isString(-1)) {
              overrideConfig.setExtra4(luaState.checkString(-1));
            }
            luaState.pop(1);

            luaState.getField(-1, "extra5");
            if (luaState.isString(-1)) {
              overrideConfig.setExtra5(luaState.checkString(-1));
            }
            luaState.pop(1);

            luaState.getField(-1, "extra6");
            if (luaState.isString(-1)) {
              overrideConfig.setExtra6(luaState.checkString(-1));
            }
            luaState.pop(1);

            luaState.getField(-1, "extra7");
            if (luaState.isString(-1)) {
              overrideConfig.setExtra7(luaState.checkString(-1));
            }
            luaState.pop(1);

            luaState.getField(-1, "extra8");
            if (luaState.isString(-1)) {
              overrideConfig.setExtra8(luaState.checkString(-1));
            }
            luaState.pop(1);
          }

          // Pops the extraInfo value pushed above, whatever its type, which leaves the options
          // table on top as the caller passed it.
          luaState.pop(1);
        }

        // Set up the Corona activity
        CoronaActivity coronaActivity = null;
        if(CoronaEnvironment.getCoronaActivity()!=null) {
          coronaActivity = CoronaEnvironment.getCoronaActivity();
        }

        Runnable runnableActivity = new Runnable() {
          @Override
          public void run() {
            vunglePub.playAd(overrideConfig);
            // Runs on the UI thread; invoke() waits for it before pushing its result.
            retStatus = true;
          }
        };

        // The FutureTask wraps the Runnable so that get() blocks this thread until playAd and the
        // retStatus update have run; with no activity nothing is played and false is returned.
        if (coronaActivity != null) {
          FutureTask<Void> showResult = new FutureTask<>(runnableActivity, null);
          coronaActivity.runOnUiThread(showResult);
          showResult.get();
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // False when no ad was playable, no activity existed or any step threw.
    luaState.pushBoolean(retStatus);
    return 1;
  }
}
