/*
 * The first start writes each item's defaults into config.yml for all five items. A value edited
 * there is read on the next start, and the rewritten file keeps the edit along with the untouched
 * defaults.
 */
package me.leo.ie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class PluginStartTest extends ServerHarness {
	@Test
	public void startWritesEachItemsDefaultsAndReadsAnEditedValueOnTheNextStart() throws Exception {
		YamlConfiguration c = YamlConfiguration.loadConfiguration(configFile());
		assertTrue(c.isBoolean("item.fireball.reuse"));
		assertFalse(c.getBoolean("item.fireball.reuse"));
		assertEquals(3.0, c.getDouble("item.stormcrystal.damagearea"), 0);
		assertEquals("&cYou have to wait <cooldown>", c.getString("item.nauseaball.cooldown.msg"));
		assertEquals(5, plugin.getItems().size());

		// Only reuse changes here, and the cooldown length of 2.0 is still written out after the
		// restart.
		restartWith("item.fireball.reuse", true);
		assertTrue(plugin.getItem("Fireball").getConfigBoolean("reuse", false));
		c = YamlConfiguration.loadConfiguration(configFile());
		assertTrue(c.getBoolean("item.fireball.reuse"));
		assertEquals(2.0, c.getDouble("item.fireball.cooldown.length"), 0);
	}
}
