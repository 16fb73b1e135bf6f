package plugin.elleria.amazonAds;

import android.graphics.Point;
import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.InterstitialAd;
import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Implements the Lua interface for the Corona Amazon Ad plugin.
 * <p>
 * Only one instance of this class will be created by Corona for the lifetime of the application.
 * This instance will be re-used for every new Corona activity that gets created.
 */
@SuppressWarnings("WeakerAccess")
public class LuaLoader implements JavaFunction, CoronaRuntimeListener, AdListener
{
	/** Lua registry ID to the Lua function to receive events from this plugin. */
	static int fListener;
	static CoronaRuntime fRuntime;
	
	int testMode = 1;	// 1 enables Amazon test ads and logging, 0 disables them
	private static final String EVENT_NAME = "amazonAds";
	String pluginVersion = "1.0.2";
	private static final String PLUGIN_NAME = "Amazon Ads Corona Plugin";
	
	String appKey = "nokey";
	String appName;
	String productName = "Amazon%20Ads%20Plugin%20for%20Corona%20SDK";
	
	private AdLayout bannerAd;
	private InterstitialAd interstitialAd;
	
	/**
	 * Creates a new Lua interface to this plugin.
	 * <p>
	 * Note that a new LuaLoader instance will not be created for every CoronaActivity instance.
	 * That is, only one instance of this class will be created for the lifetime of the application process.
	 * This gives a plugin the option to do operations in the background while the CoronaActivity is destroyed.
	 */
	public LuaLoader()
	{
		// REFNIL marks "no listener" so dispatchEvent drops events until init stores one.
		fListener = CoronaLua.REFNIL;

		// Set up this plugin to listen for Corona runtime events to be received by methods
		// onLoaded(), onStarted(), onSuspended(), onResumed(), and onExiting().
		CoronaEnvironment.addRuntimeListener(this);
	}

	/**
	 * Called when this plugin is being loaded via the Lua require() function.
	 * <p>
	 * Note that this method will be called every time a new CoronaActivity has been launched.
	 * This means that you'll need to re-initialize this plugin here.
	 * <p>
	 * Warning! This method is not called on the main UI thread.
	 * @param L Reference to the Lua state that the require() function was called from.
	 * @return Returns the number of values that the require() function will return.
	 *         <p>
	 *         Expected to return 1, the library that the require() function is loading.
	 */
	@Override
	public int invoke(LuaState L)
	{
		// Register this plugin into Lua with the following functions.
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new InitWrapper(),
			new ShowWrapper(),
			new HideWrapper(),
			new CacheWrapper(),
			new GetVersionWrapper(),
		};
		// require() passes the module name as the first argument, and the library is registered
		// under that name.
		String libName = L.toString( 1 );
		L.register(libName, luaFunctions);

		// Returning 1 indicates that the Lua require() function will return the above Lua library.
		return 1;
	}
	
	// Corona runtime methods
	@Override
	public void onLoaded(CoronaRuntime runtime)
	{
		// Kept statically so ad callbacks, which arrive with no Lua state, can reach the runtime.
		fRuntime = runtime;
	}
	@Override
	public void onStarted(CoronaRuntime runtime)
	{
	}
	@Override
	public void onSuspended(CoronaRuntime runtime)
	{
	}
	@Override
	public void onResumed(CoronaRuntime runtime)
	{
	}
	@Override
	public void onExiting(CoronaRuntime runtime)
	{
		// This instance outlives the activity, so the listener ref and ad views tied to the
		// exiting activity are released here.
		CoronaLua.deleteRef( runtime.getLuaState(), fListener );
		fListener = CoronaLua.REFNIL;
		
		bannerAd = null;
		interstitialAd = null;
	}

	/**
	 * Initializes the Amazon Ad support
	 * Example: amazonAds.init( { appKey="1234567890" }, function() end )
	 * The listener is taken from the top of the Lua stack.
	 * @return 0
	 */
	public int init(LuaState L)
	{
		// The listener must be the last argument, as in init( opts, listener ).
		int listenerIndex = -1;
		
		if (CoronaLua.isListener(L, listenerIndex, EVENT_NAME) == true)
		{
			CoronaLua.deleteRef( L, fListener );
			fListener = CoronaLua.newRef( L, listenerIndex );
		}
		
		if (L.isTable(1))
		{
			L.getField(1, "testMode");	
			if (L.isBoolean(-1))
			{
				// Only a boolean changes the mode; any other value keeps the current setting,
				// which starts at 1.
				testMode = L.toBoolean(-1) ? 1 : 0;
			}
			// Each getField pushes one value; popping it keeps the stack as the caller passed it.
			L.pop( 1 );
		
			L.getField(1, "appKey");
			if ( L.isString(-1) )
			{
				// A missing or non-string appKey keeps the previous key, so a later init without
				// one reuses it.
				appKey = L.toString(-1);
			}
			L.pop(1);
		}

		AdRegistration.setAppKey(appKey);
		
		if (testMode == 1) {		
			Log.d(PLUGIN_NAME, "Test Mode enabled");
			AdRegistration.enableLogging(true);
			AdRegistration.enableTesting(true);
		}
		else
		{
			AdRegistration.enableLogging(false);
			AdRegistration.enableTesting(false);
		}

		return 0;
	}

	/**
	 * Shows an existing ad or a new ad view if there isn't one (displays a previously cache interstitial)
	 * Example: amazonAds.show( { size="SIZE_320x50", x=0, y=100 } )
	 * @return 0
	 */
	public int show(LuaState L)
	{
		// This sample implements the "show" function.
		// Get the currently running Corona activity.
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		int timeout=10000;
		if (activity != null)
		{
			int x = 0, y = 0;
			AdSize size = AdSize.SIZE_AUTO;
			Boolean interstitial=false;
			
			if (L.isTable(1))
			{
				L.getField(1, "x");
				if (L.isNumber(-1)) {
					x = (int)Math.round(L.toNumber(-1));
				}
				L.pop(1);
			
				L.getField(1, "y");
				if (L.isNumber(-1)) {
					y = (int)Math.round(L.toNumber(-1));
				}
				L.pop(1);
				
				L.getField(1, "size");
				if (L.isString(-1)) {
					String sizeString = L.toString(-1);
					if (sizeString.equalsIgnoreCase("interstitial")) {
						interstitial = true;
					} else if (sizeString.equalsIgnoreCase("SIZE_1024x50")) {
						size = AdSize.SIZE_1024x50;
					} else if (sizeString.equalsIgnoreCase("SIZE_300x250")) {
						size = AdSize.SIZE_300x250;						
					} else if (sizeString.equalsIgnoreCase("SIZE_300x50")) {
						size = AdSize.SIZE_300x50;						
					} else if (sizeString.equalsIgnoreCase("SIZE_320x50")) {
						size = AdSize.SIZE_320x50;						
					} else if (sizeString.equalsIgnoreCase("SIZE_600x90")) {
						size = AdSize.SIZE_600x90;
					} else if (sizeString.equalsIgnoreCase("SIZE_728x90")) {
						size = AdSize.SIZE_728x90;
					}
				}
				L.pop(1);		
				
				L.getField(1, "timeout");
				if (L.isNumber(-1)) {
					// Lua passes seconds and the SDK takes milliseconds; the value is rounded
					// before scaling, so timeout=2.6 becomes 3000.
					timeout = (int)Math.round(L.toNumber(-1)) * 1000;
				}
				L.pop(1);
				
			}
			Point p = activity.convertCoronaPointToAndroidPoint(x, y);
			if (p != null)
			{
				// A coordinate of 0 is never converted and later means "leave the view where it
				// is", so an ad cannot be placed at exactly 0; nonzero values are mapped from
				// Corona content units to Android pixels.
				if (x != 0) { x = p.x; }
				if (y != 0) { y = p.y; }
			}
			
			showAd(size, x, y, timeout, interstitial);
		}
		return 0;
	}
	
	/**
	 * Hides currently displayed banner
	 * Example: amazonAds.hide()
	 * @return 0
	 */
	
	public int hide(LuaState L)
	{
		hideAd();
		return 0;
	}

	/**
	 * Checks for a new ad and caches the interstitial
	 * Example: amazonAds.cache( { timeout=30 } )
	 * @return 0
	 */	
	public int cache(LuaState L)
	{
		int timeout = 10000;
		int index = 1;
		if (L.isTable(index))
		{			
			// Fetch the timeout value from the options table.
			L.getField(index, "timeout");
			if (L.isNumber(-1))
			{
				// Seconds to milliseconds, rounded first: timeout=30 gives 30000, and the default
				// of 10000 is 10 seconds.
				timeout = (int)Math.round(L.toNumber(-1)) * 1000;
			}
			L.pop(1);
		}

		cacheAd(timeout);
		return 0;
	}
	
	/**
	 * Returns the version of this Amazon Ads plugin
	 * Example: amazonAds.getVersion()
	 * @return Returns the Amazon Ads SDK version and this plugin's version
	 */	
	public int getVersion(LuaState L)
	{
		// Two return values, the SDK version first and then the plugin version.
		L.pushString( AdRegistration.getVersion() );
		L.pushString( pluginVersion );
		return 2;
	}

	public void showAd(final AdSize size, final float x, final float y, final int timeout, final Boolean interstitial)
	{
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if (activity != null)
		{
			// Request that the Corona activity show the Amazon ad.
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (interstitial) {
						
						// check if interstitial exists, otherwise create
						if (interstitialAd == null) {					
							interstitialAd = new InterstitialAd(CoronaEnvironment.getCoronaActivity());
							interstitialAd.setTimeout(timeout);
							interstitialAd.setListener(LuaLoader.this);
						}
						// Shows whatever cacheAd last loaded into interstitialAd.
						interstitialAd.showAd(); // shows previously cached interstitial
					} else {
						
						// Runs at once because this code is already on the UI thread, so the old
						// banner is destroyed and the check below always builds a fresh AdLayout.
						hideAd(); // remove previous banner
						
						if (bannerAd == null) {							
							bannerAd = new AdLayout(CoronaEnvironment.getCoronaActivity(),size);
							CoronaEnvironment.getCoronaActivity().getOverlayView().addView(bannerAd);
						}
						if (x != 0)
							bannerAd.setX(x);
						if (y != 0)
							bannerAd.setY(y);
						bannerAd.setTimeout(timeout);
						bannerAd.setListener(LuaLoader.this);		

						AdTargetingOptions opts = new AdTargetingOptions();
						bannerAd.loadAd(opts);
					}
				}
			});
		}
	}
	
	public void hideAd()
	{
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (bannerAd != null) {
						// Destroy and take the view out of the overlay before dropping the reference;
						// a later show then builds a new one.
						bannerAd.destroy();
						CoronaEnvironment.getCoronaActivity().getOverlayView().removeView(bannerAd);
					}
					bannerAd = null;
				}
			});
		}
	}

	public void cacheAd(final int timeout)
	{
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if (activity != null)
		{
			// Request that the Corona activity load the Amazon interstitial.
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// replace previous interstitial
					interstitialAd = new InterstitialAd(CoronaEnvironment.getCoronaActivity());
					interstitialAd.setTimeout(timeout);
					interstitialAd.setListener(LuaLoader.this);
					
					interstitialAd.loadAd(new AdTargetingOptions());
				}
			});
		}
	}
	
	static void dispatchEvent(final String adType, final String event, final String phase, final String message, final Boolean isError)
	{
		// Events are dropped until init registers a listener and onLoaded supplies a runtime.
		if ((fListener != CoronaLua.REFNIL) && (null != fRuntime) && (!fRuntime.wasDisposed()))
		{
			final LuaState L = fRuntime.getLuaState();
			if (L.isOpen())
			{
				final CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher(L);
			    
				CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Lua may only be touched from the Corona runtime thread, so the event is
						// built inside a task that the dispatcher runs there.
						CoronaRuntimeTask task = new CoronaRuntimeTask()
						{
							@Override
							public void executeUsing(CoronaRuntime runtime)
							{
								// The runtime and listener are checked again here because this
								// task runs later on the Lua thread, after the runtime may have
								// exited and the listener ref been cleared.
								LuaState L = fRuntime.getLuaState();
								if (L.isOpen() && (fListener != CoronaLua.REFNIL))
								{
									try {
										// Set the name of the event.
										CoronaLua.newEvent( L, event );

										L.pushString( phase );
										L.setField( -2, "phase" );

										L.pushString( message );
										L.setField( -2, "result" );
										
										L.pushString( adType );
										L.setField( -2, "type" );
										
										L.pushBoolean( isError );
										L.setField( -2, "isError" );
										
										CoronaLua.dispatchEvent( L, fListener, 0 );
									}
									catch (Exception ex) {
										Log.e(PLUGIN_NAME, "Unable to dispatch event", ex );
									}
								}
							}
						};
						dispatcher.send( task );
					}
				});
			}
		}
	}
	
	/**
	 * Compares references to the current fields, so callbacks from an interstitial replaced by
	 * cacheAd or a banner already hidden report "unknown".
	 */
	String checkType(Ad view) {
		String adType = "unknown"; // initialize with some value
		if (view == interstitialAd) {
			adType = "interstitial";
		} else if (view == bannerAd) {
			adType = "banner";
		}
		return adType;
	}
	
	@Override
	public void onAdCollapsed(Ad view) {
		dispatchEvent(checkType(view), EVENT_NAME, "collapsed", "", false);
	}

	@Override
	public void onAdFailedToLoad(Ad view, AdError error) {
		// Failures carry the SDK error code and message in "result" and set isError to true.
		dispatchEvent(checkType(view), EVENT_NAME, "failed", "Code: " + error.getCode() + ", Message: " + error.getMessage(), true);
	}
	
	@Override
	public void onAdLoaded(Ad view, AdProperties adProperties) {
		dispatchEvent(checkType(view), EVENT_NAME, "loaded", adProperties.getAdType().toString(), false);
	}

	@Override
	public void onAdExpanded(Ad view) {
		dispatchEvent(checkType(view), EVENT_NAME, "expanded", "", false);
	}
	
	@Override
	public void onAdDismissed(Ad view) {
		dispatchEvent(checkType(view), EVENT_NAME, "dismissed", "", false);
	}
	
	@SuppressWarnings("unused")
	private class InitWrapper implements NamedJavaFunction
	{
		/**
		 * Gets the name of the Lua function as it would appear in the Lua script.
		 * @return Returns the name of the custom Lua function.
		 */
		@Override
		public String getName()
		{
			return "init";
		}

		@Override
		public int invoke(LuaState L)
		{
			return init( L );
		}
	}

	@SuppressWarnings("unused")
	private class ShowWrapper implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "show";
		}

		@Override
		public int invoke(LuaState L)
		{
			return show( L );
		}
	}
	
	@SuppressWarnings("unused")
	private class HideWrapper implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "hide";
		}

		@Override
		public int invoke(LuaState L)
		{
			return hide( L );
		}
	}
	
	/**
	 * Checks for a new interstitial and caches it until usage
	 * Example: amazonAds.cache()
	 * @return 0
	 */	
	@SuppressWarnings("unused")
	private class CacheWrapper implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "cache";
		}

		@Override
		public int invoke(LuaState L)
		{
			return cache( L );
		}
	}
	
	/**
	 * Returns the Amazon Ads SDK version and the version of this plugin
	 * Example: amazonAds.getVersion()
	 * @return 2
	 */	
	@SuppressWarnings("unused")
	private class GetVersionWrapper implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "getVersion";
		}

		@Override
		public int invoke(LuaState L)
		{
			return getVersion( L );
		}
	}
}
