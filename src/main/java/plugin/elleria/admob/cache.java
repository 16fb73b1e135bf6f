/*
 * Loads an interstitial ad for the Lua call admob.cache(options). The options table must give
 * adType and unitID as strings and may give a boolean testMode. The load is posted to the UI
 * thread, where a new InterstitialAd replaces the shared one and receives the listener that init
 * created. Nothing is returned to Lua; the outcome arrives later as an admob event.
 */
package plugin.elleria.admob;

import android.provider.Settings;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class cache implements NamedJavaFunction {
	/**
	 * Returns the lowercase hex MD5 of the string's bytes, two characters per byte, or an empty
	 * string if MD5 is unavailable.
	 */
	public static final String md5(final String s) {
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();
	 
	        // Create Hex String
	        StringBuffer hexString = new StringBuffer();
	        for (int i=0; i<messageDigest.length; i++) {
	            // Masking with 0xFF maps a signed byte to 0..255, so -1 gives "ff"; a byte of 10
	            // gives "a", which the loop pads to "0a".
	            String h = Integer.toHexString(0xFF & messageDigest[i]);
	            while (h.length() < 2)
	                h = "0" + h;
	            hexString.append(h);
	        }
	        return hexString.toString();
	 
	    } catch (NoSuchAlgorithmException e) {
	    	Log.e(admobHelper.logTag, "Can't generate hash");
	    }
	    return "";
	}
	
	@Override
	public String getName() {
		return "cache";
	}

	@Override
	public int invoke(LuaState luaState) {
		try {
			// init must have run first, since it stores the listener that the new ad is given.
			if (admobHelper.luaState == null) {
				Log.e(admobHelper.logTag, "Error: admob.init() hasn't been called");
			} else if (luaState.isTable(-1) == true) {
				boolean testMode = false;
				
				luaState.getField(-1, "testMode");
				if (luaState.isBoolean(-1) == true) {
					testMode = luaState.checkBoolean(-1);
				}
				// Each getField pushes a value, and popping it keeps the options table at -1 for
				// the next lookup.
				luaState.pop(1);
				
				luaState.getField(-1, "adType");
		    	if (luaState.isString(-1)) {
		    		final String adType = luaState.checkString(-1);
		    		luaState.pop(1);
		    		
					luaState.getField(-1, "unitID");
					if (luaState.isString(-1)) {
						final String unitID = luaState.checkString(-1);
						luaState.pop(1);
						
				        CoronaActivity coronaActivity = null;
				        if (CoronaEnvironment.getCoronaActivity() != null) {
					        coronaActivity = CoronaEnvironment.getCoronaActivity();
				        }
				        // Any other adType is ignored without a log message.
				        if ((adType.equalsIgnoreCase("interstitial"))) {
					        final CoronaActivity activity = coronaActivity;
					        final boolean ftestMode = testMode;
	
					        Runnable runnableActivity = new Runnable() {
								public void run() {
							        admobHelper.interstitial = new InterstitialAd(activity);
							        admobHelper.interstitial.setAdListener(admobHelper.admobListener);
							        admobHelper.interstitial.setAdUnitId(unitID);
	
							        AdRequest adRequest;
							        if (ftestMode == true) {
								        // In test mode, the upper-cased MD5 of the device's
								        // ANDROID_ID is registered as a test device.
								        String android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
								        String deviceId = md5(android_id).toUpperCase();
		
									    adRequest = new AdRequest.Builder()
									        .addTestDevice(deviceId)
									        .build();
							        } else {
										adRequest = new AdRequest.Builder().build();
							        }
		
								    admobHelper.interstitial.loadAd(adRequest);
								}	        	
					        };
					        // With no activity, the runnable is never posted and no ad is
					        // requested.
					        if (coronaActivity != null) {
						        coronaActivity.runOnUiThread(runnableActivity);	        	
					        }
				        }
		    		} else {
						Log.e(admobHelper.logTag, "Error: admob.cache() unit id expected");
		    		}
		    	} else {
					Log.e(admobHelper.logTag, "Error: admob.cache() adType expected");
		    	}
			} else {
				Log.e(admobHelper.logTag, "Error: admob.cache() options table expected");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return 0;
	}
}
