/*
 * Lua function hasCachedInterstitial that asks the SDK on the UI thread whether an ad is playable
 * and returns that boolean to Lua. The calling thread blocks on the FutureTask until the UI thread
 * has pushed the value, so the returned count of 1 matches a value that is already on the stack.
 */
package plugin.elleria.vungle;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.vungle.publisher.VunglePub;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class hasCachedInterstitial implements NamedJavaFunction {
  private final VunglePub vunglePub = VunglePub.getInstance();

  @Override
  public String getName() {
    return "hasCachedInterstitial";
  }

  @Override
  public int invoke(final LuaState L) {
    CoronaActivity coronaActivity = null;
    try {
      if(CoronaEnvironment.getCoronaActivity()!=null) {
        coronaActivity = CoronaEnvironment.getCoronaActivity();
      }
      FutureTask<Boolean> isCachedResult = new FutureTask<>(new Callable<Boolean>() {
        @Override
        public Boolean call() throws Exception {
          boolean result = vunglePub.isAdPlayable();
          L.pushBoolean(result);
          return result;
        }
      });

      if (coronaActivity != null) {
        coronaActivity.runOnUiThread(isCachedResult);
        // Wait until the result has been pushed on the UI thread
        //noinspection ResultOfMethodCallIgnored
        isCachedResult.get();
        return 1;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Reached when there is no Corona activity or a step threw; nothing is pushed, so Lua receives
    // no value.
    return 0;
  }
}
