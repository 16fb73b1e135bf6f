/*
 * Stand-in for the Corona engine's CoronaActivity: the game's activity. Its content is the overlay
 * view where plug-ins put native views; onCreate starts a CoronaRuntime that runs the game's
 * main.lua, and pause, resume and destroy are told to every runtime listener. Not the real engine;
 * see README.md, "Stand-ins".
 */
package com.ansca.corona;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CoronaActivity extends Activity {
	/** Intent extra: the path of the game's main.lua; "main.lua" when it is not given. */
	public static final String EXTRA_MAIN_LUA = "com.ansca.corona.MAIN_LUA";

	private FrameLayout overlayView;
	private CoronaRuntime runtime;
	private boolean suspended = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overlayView = new FrameLayout(this);
		setContentView(overlayView);

		runtime = new CoronaRuntime();
		CoronaEnvironment.setRunning(this, runtime);
		for (CoronaRuntimeListener listener : CoronaEnvironment.getRuntimeListeners()) {
			listener.onLoaded(runtime);
		}

		String mainLua = getIntent().getStringExtra(EXTRA_MAIN_LUA);
		if (mainLua == null) {
			mainLua = "main.lua";
		}
		try (InputStream in = new FileInputStream(mainLua)) {
			runtime.run(in, mainLua);
		} catch (IOException ex) {
			throw new IllegalStateException("Can't read " + mainLua, ex);
		}

		for (CoronaRuntimeListener listener : CoronaEnvironment.getRuntimeListeners()) {
			listener.onStarted(runtime);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		suspended = true;
		for (CoronaRuntimeListener listener : CoronaEnvironment.getRuntimeListeners()) {
			listener.onSuspended(runtime);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (suspended) {
			suspended = false;
			for (CoronaRuntimeListener listener : CoronaEnvironment.getRuntimeListeners()) {
				listener.onResumed(runtime);
			}
		}
	}

	@Override
	protected void onDestroy() {
		for (CoronaRuntimeListener listener : CoronaEnvironment.getRuntimeListeners()) {
			listener.onExiting(runtime);
		}
		runtime.dispose();
		CoronaEnvironment.setRunning(null, null);
		super.onDestroy();
	}

	/** The view that native views are added to, above the game's content. */
	public FrameLayout getOverlayView() {
		return overlayView;
	}

	/**
	 * Converts a point in Corona content units to Android pixels. This stand-in has no config.lua
	 * content scaling, so one content unit is one pixel.
	 */
	public Point convertCoronaPointToAndroidPoint(int x, int y) {
		return new Point(x, y);
	}
}
