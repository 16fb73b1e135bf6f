package plugin.elleria.vungle;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.vungle.publisher.VunglePub;

/**
 * Implements the Lua interface for the Vungle plugin.
 */
@SuppressWarnings("WeakerAccess")
public class LuaLoader implements JavaFunction, CoronaRuntimeListener {
  /**
   * One SDK instance, the same one each Lua function class gets from VunglePub.getInstance(), so
   * pause and resume here reach the SDK they use.
   */
  private final VunglePub vunglePub = VunglePub.getInstance();

  /**
   * Creates a new Lua interface to this plugin.
   */
  @SuppressWarnings("unused")
  public LuaLoader() {
    // Set up this plugin to listen for Corona runtime events to be received by methods
    // onLoaded(), onStarted(), onSuspended(), onResumed(), and onExiting().
    CoronaEnvironment.addRuntimeListener(this);
  }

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
            new show(),
            new hasCachedInterstitial(),
            new enableLogging(),
            new startMuted(),
            new setIncentivizedAlertText(),
            new getDebugInfo(),
            new getPluginVersion(),
    };

    // require() passes the module name as argument 1, and the functions are registered under that
    // name.
    String libName = L.toString(1);
    // register() leaves the library table on the Lua stack; that table is the single value
    // returned below.
    L.register(libName, luaFunctions);

    return 1;
  }


  // Called when the Corona runtime has been loaded.
  @Override
  public void onLoaded(CoronaRuntime runtime) {
  }

  // Called when the Corona runtime has been started.
  @Override
  public void onStarted(CoronaRuntime runtime) {
  }


  // Called when the Corona runtime has been suspended.
  @Override
  public void onSuspended(CoronaRuntime runtime) {
    // Passes the app's pause to the SDK so it follows the runtime lifecycle.
    vunglePub.onPause();
  }

  // Called when the Corona runtime has been resumed after having been suspended.
  @Override
  public void onResumed(CoronaRuntime runtime) {
    // Paired with onPause() above.
    vunglePub.onResume();
  }


  // Called when the Corona runtime is terminating.
  @Override
  public void onExiting(CoronaRuntime runtime) {
  }
}
