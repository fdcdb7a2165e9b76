/*
 * Each test checks one IE_Item rule directly. It uses the plugin's items or, for the tick rule, an
 * anonymous item that only counts its updates.
 */
package me.leo.ie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import me.leo.ie.item.util.IE_Item;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Test;

/** The rules the items rest on: the item tag, the nearby search, the update frequency and cooldowns. */
public class ItemRulesTest extends ServerHarness {
	@Test
	public void itemTagTellsTheItemFromAnUntaggedLookAlike() {
		IE_Item fireball = plugin.getItem("Fireball");
		ItemStack tagged = fireball.getItemStack(4);
		assertTrue(fireball.isItem(tagged));
		assertEquals(4, tagged.getAmount());
		assertFalse(plugin.getItem("NauseaBall").isItem(tagged));

		ItemStack lookAlike = new ItemStack(tagged.getType());
		ItemMeta m = lookAlike.getItemMeta();
		m.setDisplayName(tagged.getItemMeta().getDisplayName());
		lookAlike.setItemMeta(m);
		// The look-alike copies only the material and the display name, so without the tag it is
		// not taken for a Fireball. Adding lore to the real stack keeps it one.
		assertFalse(fireball.isItem(lookAlike));

		IE_Item.setLore(tagged, "hot");
		assertTrue(fireball.isItem(tagged));
	}

	@Test
	public void nearbySearchIsStrictAndLooksIntoNeighbouringChunks() {
		Location centre = new Location(world, 14, 64, 14);
		// The centre lies in chunk 0. inside is 4.9 away at block x 18, which is in chunk 1, so
		// the search must look past the centre's chunk. onTheEdge is exactly 5 away and left out,
		// and the third entity is 11 away.
		LivingEntity inside = world.spawn(new Location(world, 18.9, 64, 14), LivingEntity.class);
		LivingEntity onTheEdge = world.spawn(new Location(world, 14, 64, 9), LivingEntity.class);
		world.spawn(new Location(world, 14, 64, 25), LivingEntity.class);
		List<LivingEntity> near = IE_Item.getNearbyEntitysByType(centre, 5, LivingEntity.class);
		assertEquals(1, near.size());
		assertTrue(near.contains(inside));
		assertFalse(near.contains(onTheEdge));
		assertTrue(IE_Item.getNearbyEntitysByType(centre, 5, Player.class).isEmpty());
	}

	@Test
	public void tickRunsUpdateOnlyEveryFreqTicks() {
		final int[] updates = { 0 };
		IE_Item every3 = new IE_Item("Every") {
			@Override
			public void update() {
				updates[0]++;
			}

			@Override
			public int getFreq() {
				return 3;
			}

			@Override
			protected ItemStack getItem() {
				return null;
			}
		};
		// With frequency 3, ticks 1 to 8 are expected to give two updates, which fits ticks 3 and
		// 6.
		for (int t = 1; t <= 8; t++)
			every3.tick(t);
		assertEquals(2, updates[0]);
	}

	@Test
	public void cooldownEndsAfterItsLength() throws InterruptedException {
		IE_Item fireball = plugin.getItem("Fireball");
		// The length is read as seconds: 0.05 is 50 ms, so the 80 ms sleep outlasts it.
		fireball.setCooldown(alice, 0.05f);
		assertTrue(fireball.getCooldown(alice) > 0);
		Thread.sleep(80);
		assertEquals(0f, fireball.getCooldown(alice), 0);
	}
}
