/*
 * Forwards interstitial ad lifecycle callbacks to Lua as "admob" events. Each callback builds a
 * task dispatcher from the Lua state stored by init. The dispatched task builds an event table
 * with type "interstitial" and a response string, then sends it to the listener reference saved in
 * admobHelper. Responses map as follows: closed gives didDismiss, a failed load gives failed plus
 * an info reason, leaving the app gives didClick, loaded gives cached and opened gives
 * willDisplay. init must have run before any callback fires, since the dispatcher and the listener
 * both come from the shared static fields.
 */
package plugin.elleria.admob;

import android.util.Log;

import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.naef.jnlua.LuaState;

public class AdmobListener extends AdListener {
	/**
	 * Maps an ad request error code to readable text for the failed event's info field; any code
	 * other than the four handled ones keeps "Unknown error".
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "Unknown error";

		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}

		return errorReason;
	}

    @Override
    public void onAdClosed() {
    	// The event is not built here; the dispatcher queues the task to the Corona runtime, and
    	// that runtime supplies the Lua state used below.
    	CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher(admobHelper.luaState);
        dispatcher.send( new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
            	try {
	                LuaState L = runtime.getLuaState();
	                
	                CoronaLua.newEvent(L, "admob");
	        		L.pushString("interstitial");
	        		// newEvent leaves the event table on top, so after a string is pushed the
	        		// table sits at -2, and setField pops the string into the named field.
	        		L.setField(-2, "type");
	        		L.pushString("didDismiss");
	        		L.setField(-2, "response");
		            
	                CoronaLua.dispatchEvent(L, admobHelper.listenerRef, 0);
	            } catch(Exception ex) {
	            	// A failure is only logged; the Lua listener then gets no event for this
	            	// callback.
	            	Log.e(admobHelper.logTag, "Can't dispatch event: ", ex);
	            }
            }
        });
    }

    @Override
    public void onAdFailedToLoad(final int errorCode) {
    	CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher(admobHelper.luaState);
        dispatcher.send( new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
            	try {
	                LuaState L = runtime.getLuaState();
	                
	                CoronaLua.newEvent(L, "admob");
	        		L.pushString("interstitial");
	        		L.setField(-2, "type");
	        		L.pushString("failed");
	        		L.setField(-2, "response");
	        		L.pushString(AdmobListener.this.getErrorReason(errorCode));
	        		L.setField(-2, "info");
		            
	                CoronaLua.dispatchEvent(L, admobHelper.listenerRef, 0);
	            } catch(Exception ex) {
	            	Log.e(admobHelper.logTag, "Can't dispatch event: ", ex);
	            }
            }
        });
    }

    @Override
    public void onAdLeftApplication() {
    	CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher(admobHelper.luaState);
        dispatcher.send( new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
            	try {
	                LuaState L = runtime.getLuaState();
	                
	                CoronaLua.newEvent(L, "admob");
	        		L.pushString("interstitial");
	        		L.setField(-2, "type");
	        		// Leaving the app after an ad is reported to Lua as a click.
	        		L.pushString("didClick");
	        		L.setField(-2, "response");
		            
	                CoronaLua.dispatchEvent(L, admobHelper.listenerRef, 0);
	            } catch(Exception ex) {
	            	Log.e(admobHelper.logTag, "Can't dispatch event: ", ex);
	            }
            }
        });
    }

    @Override
    public void onAdLoaded() {
    	CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher(admobHelper.luaState);
        dispatcher.send( new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
            	try {
	                LuaState L = runtime.getLuaState();
	                
	                CoronaLua.newEvent(L, "admob");
	        		L.pushString("interstitial");
	        		L.setField(-2, "type");
	        		// A finished load is reported as cached, after which show can display the ad.
	        		L.pushString("cached");
	        		L.setField(-2, "response");
		            
	                CoronaLua.dispatchEvent(L, admobHelper.listenerRef, 0);
	            } catch(Exception ex) {
	            	Log.e(admobHelper.logTag, "Can't dispatch event: ", ex);
	            }
            }
        });
    }

    @Override
    public void onAdOpened() {
    	CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher(admobHelper.luaState);
        dispatcher.send( new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
            	try {
	                LuaState L = runtime.getLuaState();
	                
	                CoronaLua.newEvent(L, "admob");
	        		L.pushString("interstitial");
	        		L.setField(-2, "type");
	        		L.pushString("willDisplay");
	        		L.setField(-2, "response");
		            
	                CoronaLua.dispatchEvent(L, admobHelper.listenerRef, 0);
	            } catch(Exception ex) {
	            	Log.e(admobHelper.logTag, "Can't dispatch event: ", ex);
	            }
            }
        });
    }

}
