/*
 * Starts one game that requires each of the three ad plug-ins in turn and prints, for each, its
 * sorted key:type pairs and whether a second require returns the same table, then compares the
 * whole output at once.
 */
package plugin.elleria;

import static org.junit.Assert.assertEquals;

import com.ansca.corona.GameCase;

import org.junit.Test;

public class LoadTest extends GameCase {
	@Test
	public void requireLoadsEachPluginOnce() throws Exception {
		// Sorting the keys keeps the output from depending on Lua's table order; require(name) ==
		// lib is true only if require returns the cached library instead of loading it again.
		String out = play("for _, name in ipairs{ 'plugin.elleria.admob', 'plugin.elleria.vungle', 'plugin.elleria.amazonAds' } do\n"
				+ "  local lib, functions = require(name), {}\n"
				+ "  for key, value in pairs(lib) do functions[#functions + 1] = key .. ':' .. type(value) end\n"
				+ "  table.sort(functions)\n"
				+ "  print(name, table.concat(functions, ' '), require(name) == lib)\n"
				+ "end\n");
		// print separates its arguments with tabs, so each line is the name, the function list and
		// the result of the identity check.
		assertEquals("plugin.elleria.admob\tcache:function getPluginVersion:function hasCachedInterstitial:function"
				+ " init:function show:function\ttrue\n"
				+ "plugin.elleria.vungle\tenableLogging:function getDebugInfo:function getPluginVersion:function"
				+ " hasCachedInterstitial:function init:function setIncentivizedAlertText:function show:function"
				+ " startMuted:function\ttrue\n"
				+ "plugin.elleria.amazonAds\tcache:function getVersion:function hide:function init:function"
				+ " show:function\ttrue\n", out);
	}
}
