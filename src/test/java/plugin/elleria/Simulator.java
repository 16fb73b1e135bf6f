package plugin.elleria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.GameCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The start, not a test: runs a game's main.lua (example/main.lua, or the file that -Dmain.lua
 * names) in CoronaActivity on a Robolectric device, lets ten seconds of queued events reach the
 * Lua listeners, then suspends, resumes and ends the app. See README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class Simulator {
	@Test
	public void run() {
		Application app = RuntimeEnvironment.getApplication();
		// Every device has an ANDROID_ID; Robolectric's has none until one is set.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, GameCase.ANDROID_ID);
		Intent intent = new Intent(app, CoronaActivity.class)
				.putExtra(CoronaActivity.EXTRA_MAIN_LUA, System.getProperty("main.lua", "example/main.lua"));
		ShadowLooper looper = shadowOf(Looper.getMainLooper());

		ActivityController<CoronaActivity> game = Robolectric.buildActivity(CoronaActivity.class, intent).setup();
		looper.idleFor(Duration.ofSeconds(10));
		System.out.println("-- the app is suspended");
		game.pause();
		looper.idle();
		System.out.println("-- the app is resumed");
		game.resume();
		looper.idle();
		System.out.println("-- the app exits");
		game.pause().stop().destroy();
		looper.idle();
	}
}
