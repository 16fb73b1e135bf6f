/*
 * Returns to Lua the plugin version followed by the Google Play services version read from the
 * app's manifest meta-data, for example "1.0.1 (GPS lib N)".
 */
package plugin.elleria.admob;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class getPluginVersion implements NamedJavaFunction {
	@Override
	public String getName() {
		return "getPluginVersion";
	}

	@Override
	public int invoke(LuaState luaState) {
		try {
	        CoronaActivity coronaActivity = null;
	        if (CoronaEnvironment.getCoronaActivity() != null) {
		        coronaActivity = CoronaEnvironment.getCoronaActivity();
	        }

	        ApplicationInfo ai = coronaActivity.getPackageManager().getApplicationInfo(coronaActivity.getPackageName(), PackageManager.GET_META_DATA);
	        int gmsVersion = ai.metaData.getInt("com.google.android.gms.version");
	        luaState.pushString(admobHelper.pluginVersion + " (GPS lib " + gmsVersion + ")");
		} catch (Exception ex) {
			// Any failure, such as no activity or no such meta-data entry, is printed, and the
			// call returns no values.
			ex.printStackTrace();
			return 0;
		}
		
		return 1;
	}
}
