/*
 * Tells Lua whether an interstitial is loaded and ready to show. The check runs on the UI thread
 * inside a FutureTask, and the calling thread waits on get() until the boolean has been pushed.
 */
package plugin.elleria.admob;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class hasCachedInterstitial implements NamedJavaFunction {
	@Override
	public String getName() {
		return "hasCachedInterstitial";
	}

	@Override
	public int invoke(final LuaState luaState) {
		try {
	        CoronaActivity coronaActivity = null;
	        if (CoronaEnvironment.getCoronaActivity() != null) {
		        coronaActivity = CoronaEnvironment.getCoronaActivity();
	        }

	        FutureTask<Boolean> isCachedResult = new FutureTask<Boolean>(new Callable<Boolean>() {
	    	    @Override
	    	    public Boolean call() throws Exception {
	    	    	boolean result = false;

	    	    	// If cache has not yet created an interstitial, the answer is false.
	    	    	if (admobHelper.interstitial != null) {
	    	    		result = admobHelper.interstitial.isLoaded();
	    	    	}
	    	    	
	    	    	luaState.pushBoolean(result);
	    	    	return result;
	    	    }
	    	});

	    	// Without an activity, nothing is pushed and zero values are returned.
	    	if (coronaActivity != null) {
	        	coronaActivity.runOnUiThread(isCachedResult);	    		
	        	isCachedResult.get();
	        	return 1;
	    	}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return 0;
	}
}
