package com.ansca.corona;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.naef.jnlua.LuaState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Runs a test's Lua as a game's main.lua in CoronaActivity, as the start does, and keeps what the
 * game prints. The Lua gets the globals describe(event) and listener, which prints each event it
 * gets.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
	public static final String ANDROID_ID = "3f2a9c41d07be815";
	private static final String PRELUDE = String.join("\n",
			"function describe(event)",
			"  local keys, parts = {}, {}",
			"  for key in pairs(event) do keys[#keys + 1] = key end",
			"  table.sort(keys)",
			"  for _, key in ipairs(keys) do parts[#parts + 1] = key .. '=' .. tostring(event[key]) end",
			"  return '{' .. table.concat(parts, ', ') .. '}'",
			"end",
			"function listener(event) print(describe(event)) end",
			"");

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream stdout;
	protected ActivityController<? extends CoronaActivity> game;

	@Before
	public void resetPlugins() {
		plugin.elleria.admob.admobHelper.luaState = null;
		plugin.elleria.admob.admobHelper.listenerRef = 0;
		plugin.elleria.admob.admobHelper.interstitial = null;
		plugin.elleria.admob.admobHelper.admobListener = null;
		plugin.elleria.vungle.vungleHelper.luaState = null;
		plugin.elleria.vungle.vungleHelper.listenerRef = 0;
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		stdout = System.out;
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void endGame() {
		if (game != null && !game.get().isDestroyed()) {
			exit();
		}
		System.setOut(stdout);
	}

	/** Runs lua as main.lua, lets the queued events reach its listeners, and returns what it printed. */
	protected String play(String lua) throws IOException {
		start(CoronaActivity.class, lua);
		return idle();
	}

	/** Starts the game of lua as main.lua; starting the activity lets its queued events run too. */
	protected void start(Class<? extends CoronaActivity> activity, String lua) throws IOException {
		File mainLua = File.createTempFile("main", ".lua");
		mainLua.deleteOnExit();
		Files.writeString(mainLua.toPath(), PRELUDE + lua);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity)
				.putExtra(CoronaActivity.EXTRA_MAIN_LUA, mainLua.getPath());
		game = Robolectric.buildActivity(activity, intent).setup();
	}

	/** Runs more Lua in the running game, as a timer would, then lets the queued events run. */
	protected String run(String lua) {
		LuaState L = CoronaEnvironment.getRuntime().getLuaState();
		L.load(new ByteArrayInputStream(lua.getBytes()), "=test");
		L.call(0, 0);
		return idle();
	}

	/** Lets the queued events run and returns all that the game printed so far. */
	protected String idle() {
		shadowOf(Looper.getMainLooper()).idle();
		return printed.toString();
	}

	/** Lets the game run for the given seconds, delayed tasks included. */
	protected String idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		return printed.toString();
	}

	protected void exit() {
		game.pause().stop().destroy();
		idle();
	}

	protected CoronaActivity activity() {
		return game.get();
	}

	/** What was logged under tag, one message a line. */
	protected static String logged(String tag) {
		StringBuilder messages = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.append(item.msg).append('\n');
		}
		return messages.toString();
	}

	/** The runtime listener of the given class: a plug-in's LuaLoader, once its game required it. */
	protected static <T> T runtimeListener(Class<T> type) {
		for (CoronaRuntimeListener listener : CoronaEnvironment.getRuntimeListeners()) {
			if (type.isInstance(listener)) {
				return type.cast(listener);
			}
		}
		throw new AssertionError("No runtime listener of " + type);
	}
}
