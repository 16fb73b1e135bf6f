/*
 * Receives the ad SDK's callbacks and turns each one into a Lua "vungle" event for the listener
 * that init stored. Each callback takes the same path: it builds a task dispatcher from
 * vungleHelper.luaState and sends a task. Inside the task it creates the event table, sets type to
 * "interstitial" plus a response string and any extra fields, and dispatches to
 * vungleHelper.listenerRef. init must run first, because both shared values come from it.
 * Exceptions inside a task are logged under tag Corona-Vungle and are not propagated.
 */
package plugin.elleria.vungle;

import android.util.Log;

import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.LuaState;
import com.vungle.publisher.EventListener;

public class VungleListener implements EventListener {
  // Called after a video has been viewed, with the watched time, the duration and whether it was completed
  @Override
  public void onVideoView(boolean isCompletedView, final int watchedMillis, final int videoDurationMillis) {
    // The dispatcher queues the task to run on the Corona runtime that owns this Lua state, so all
    // Lua stack work happens inside executeUsing and not in the SDK callback itself.
    CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher ( vungleHelper.luaState );
    dispatcher.send(new CoronaRuntimeTask() {
      @Override
      public void executeUsing(CoronaRuntime runtime) {
        try {
          LuaState L = runtime.getLuaState();
          // newEvent pushes a table named "vungle". Each push puts a value at -1 and moves the
          // table to -2; setField then pops the value, which leaves the table on top for the next
          // field.
          CoronaLua.newEvent(L, "vungle");
          L.pushString("interstitial");
          L.setField(-2, "type");
          L.pushString("didView");
          L.setField(-2, "response");
          // For example, a viewer who stops halfway through a 30000 ms video yields watched 15000,
          // duration 30000 and completed false.
          L.pushNumber(watchedMillis);
          L.setField(-2, "watched");
          L.pushNumber(videoDurationMillis);
          L.setField(-2, "duration");
          L.pushBoolean(isCompletedView);
          L.setField(-2, "completed");

          // Dispatches the table on top of the stack to the stored listener reference; the 0 means
          // no return values are taken from the Lua listener.
          CoronaLua.dispatchEvent(L, vungleHelper.listenerRef, 0);
        }
        catch(Exception exception)
        {
          Log.e("Corona-Vungle", "Can't dispatch event: Vungle", exception);
        }
      }
    });
  }

  // Will be called whenever an ad starts
  @Override
  public void onAdStart() {
    CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher ( vungleHelper.luaState );
    dispatcher.send(new CoronaRuntimeTask() {
      @Override
      public void executeUsing(CoronaRuntime runtime) {
        try {
          LuaState L = runtime.getLuaState();
          CoronaLua.newEvent(L, "vungle");
          L.pushString("interstitial");
          L.setField(-2, "type");
          L.pushString("willDisplay");
          L.setField(-2, "response");

          CoronaLua.dispatchEvent(L, vungleHelper.listenerRef, 0);
        }
        catch(Exception exception)
        {
          Log.e("Corona-Vungle", "Can't dispatch event: Vungle", exception);
        }
      }
    });
  }

  // Will be called whenever an ad has ended
  @Override
  public void onAdEnd(final boolean wasCallToActionClicked) {
    CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher ( vungleHelper.luaState );
    dispatcher.send(new CoronaRuntimeTask() {
      @Override
      public void executeUsing(CoronaRuntime runtime) {
        try {
          LuaState L = runtime.getLuaState();
          CoronaLua.newEvent(L, "vungle");
          L.pushString("interstitial");
          L.setField(-2, "type");

          // The SDK reports only whether the call-to-action was clicked, so each ad end maps to
          // exactly one of didClick or didDismiss.
          if (wasCallToActionClicked) {
            L.pushString("didClick");
          } else {
            L.pushString("didDismiss");
          }

          L.setField(-2, "response");

          CoronaLua.dispatchEvent(L, vungleHelper.listenerRef, 0);
        }
        catch(Exception exception)
        {
          Log.e("Corona-Vungle", "Can't dispatch event: Vungle", exception);
        }
      }
    });
  }

  // Will be called whenever an ad changes its status
  @Override
  public void onAdPlayableChanged(boolean isAdPlayable) {
    CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher ( vungleHelper.luaState );
    dispatcher.send(new CoronaRuntimeTask() {
      @Override
      public void executeUsing(CoronaRuntime runtime) {
        try {
          LuaState L = runtime.getLuaState();
          CoronaLua.newEvent(L, "vungle");
          L.pushString("interstitial");
          L.setField(-2, "type");

          // cached reflects the same state that hasCachedInterstitial and show test with
          // isAdPlayable.
          if (isAdPlayable) {
            L.pushString("cached");
          } else {
            L.pushString("notcached");
          }

          L.setField(-2, "response");

          CoronaLua.dispatchEvent(L, vungleHelper.listenerRef, 0);
        }
        catch(Exception exception)
        {
          Log.e("Corona-Vungle", "Can't dispatch event: Vungle", exception);
        }
      }
    });
  }

  // Called when no ad is available to be shown
  @Override
  public void onAdUnavailable(final String message) {
    CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher ( vungleHelper.luaState );
    dispatcher.send(new CoronaRuntimeTask() {
      @Override
      public void executeUsing(CoronaRuntime runtime) {
        try {
          LuaState L = runtime.getLuaState();
          CoronaLua.newEvent(L, "vungle");
          L.pushString("interstitial");
          L.setField(-2, "type");
          L.pushString("failed");
          L.setField(-2, "response");
          // The SDK's message goes unchanged into info, next to response "failed".
          L.pushString(message);
          L.setField(-2, "info");

          CoronaLua.dispatchEvent(L, vungleHelper.listenerRef, 0);
        }
        catch(Exception exception)
        {
          Log.e("Corona-Vungle", "Can't dispatch event: Vungle", exception);
        }
      }
    });
  }
}
