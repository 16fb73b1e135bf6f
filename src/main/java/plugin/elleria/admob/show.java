package plugin.elleria.admob;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.concurrent.FutureTask;

/**
 * Lua function admob.show(adType) shows the cached interstitial if it is loaded, and other ad
 * types do nothing. It returns nothing when init was not called or adType is not a string, and one
 * boolean otherwise.
 */
public class show implements NamedJavaFunction {
	@Override
	public String getName() {
		return "show";
	}

	private boolean retStatus = false;

	@Override
	public int invoke(LuaState luaState) {
		try {
			if (admobHelper.luaState == null) {
				Log.e(admobHelper.logTag, "Error: admob.init() hasn't been called");
				return 0;
			} else if (luaState.isString(-1)) {
				final String adType = luaState.checkString(-1);

				CoronaActivity coronaActivity = null;
				if (CoronaEnvironment.getCoronaActivity() != null) {
					coronaActivity = CoronaEnvironment.getCoronaActivity();
				}

		        // The isLoaded check and show() run on the UI thread. retStatus is reset for each call
		        // and becomes true there only once show() has been called.
		        retStatus = false;
		        Runnable runnableActivity = new Runnable() {
					@Override
					public void run() {
						if (adType.equalsIgnoreCase("interstitial")) {
							if ((admobHelper.interstitial != null) && (admobHelper.interstitial.isLoaded() == true)) {
								admobHelper.interstitial.show();
								retStatus = true;
							}
						}
					}	        	
		        };
		        
		        if (coronaActivity != null) {
			        // Waits for the UI-thread task, so the pushed status is this call's.
			        FutureTask<Void> showResult = new FutureTask<Void>(runnableActivity, null);
			        coronaActivity.runOnUiThread(showResult);
			        showResult.get();
		        }
			} else {
				Log.e(admobHelper.logTag, "Error: admob.show() ad type expected");
				return 0;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		luaState.pushBoolean(retStatus);
		return 1;
	}
}
