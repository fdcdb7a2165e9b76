/*
 * Drives each item through events that the test builds and fires. It then checks the world's
 * entities, the held stack, potion effects, fire ticks and health. Helpers put a plugin-made stack
 * in a player's hand, click in the air, collect entities by type, spawn mobs and fire projectile
 * damage.
 */
package me.leo.ie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import me.leo.ie.item.util.IE_Item;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

/** The five items, each run from the started plugin with the test firing the server's events. */
public class ItemJobsTest extends ServerHarness {
	/** Cancels every damage event that a player deals, as a protection plugin would. */
	public static class Veto implements Listener {
		/**
		 * Only events whose damager is a Player are cancelled, so events from projectiles pass
		 * untouched.
		 */
		@EventHandler
		public void onDamage(EntityDamageByEntityEvent e) {
			if (e.getDamager() instanceof Player)
				e.setCancelled(true);
		}
	}

	/**
	 * Replaces the held stack with one the plugin makes for the named item, which that item's
	 * isItem check accepts.
	 */
	private void hold(Player p, String item, int amount) {
		p.getInventory().setItemInHand(plugin.getItem(item).getItemStack(amount));
	}

	private PlayerInteractEvent rightClick(Player p) {
		PlayerInteractEvent e = new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR);
		call(e);
		return e;
	}

	private <T extends Entity> List<T> all(Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Entity e : world.getEntities())
			if (type.isInstance(e))
				found.add(type.cast(e));
		return found;
	}

	private LivingEntity mob(double x, double y, double z) {
		return world.spawn(new Location(world, x, y, z), LivingEntity.class);
	}

	private EntityDamageByEntityEvent hit(Entity damager, Entity target, double damage) {
		EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(damager, target, DamageCause.PROJECTILE, damage);
		call(e);
		return e;
	}

	@Test
	public void fireballLaunchesUsesUpAndCoolsDown() {
		hold(alice, "Fireball", 2);
		rightClick(alice);
		Fireball f = all(Fireball.class).get(0);
		assertSame(alice, f.getShooter());
		assertTrue(IE_Item.hasTag(f, plugin.getItem("Fireball").getTag()));
		assertEquals(1, alice.getItemInHand().getAmount());

		// The second click falls inside the cooldown, so nothing is launched and the stack keeps
		// its one item.
		rightClick(alice);
		assertEquals(1, all(Fireball.class).size());
		assertEquals(1, alice.getItemInHand().getAmount());
	}

	@Test
	public void fireballHitSetsOnFireUnlessPvpOffOrVetoedAndNeverExplodes() {
		hold(alice, "Fireball", 1);
		rightClick(alice);
		assertEquals(Material.AIR, alice.getItemInHand().getType());
		Fireball f = all(Fireball.class).get(0);
		call(new ProjectileHitEvent(f));

		LivingEntity mob = mob(5, 64, 5);
		assertFalse(hit(f, mob, 2).isCancelled());
		assertEquals(240, mob.getFireTicks());

		Player bob = server.addPlayer("bob");
		world.setPVP(false);
		assertTrue(hit(f, bob, 2).isCancelled());
		assertEquals(0, bob.getFireTicks());

		server.getPluginManager().registerEvents(new Veto(), plugin);
		LivingEntity other = mob(6, 64, 6);
		// Veto cancels only damage dealt by a Player. Yet this hit, whose damager is the fireball,
		// is expected to be cancelled too and to light nothing.
		assertTrue(hit(f, other, 2).isCancelled());
		assertEquals(0, other.getFireTicks());

		EntityExplodeEvent tagged = new EntityExplodeEvent(f);
		call(tagged);
		assertTrue(tagged.isCancelled());
		// An untagged fireball at the same spot explodes as usual, so only the item's own
		// fireballs are stopped.
		EntityExplodeEvent plain = new EntityExplodeEvent(world.spawn(f.getLocation(), Fireball.class));
		call(plain);
		assertFalse(plain.isCancelled());
	}

	@Test
	public void nauseaBallGivesNauseaAndStopsThePearlTeleport() {
		// This listener cancels every right-click on a block, the way a protection plugin guards a
		// chest.
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void protect(PlayerInteractEvent e) {
				if (e.getAction() == Action.RIGHT_CLICK_BLOCK)
					e.setCancelled(true);
			}
		}, plugin);
		hold(alice, "NauseaBall", 1);
		PlayerInteractEvent chest = new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK);
		call(chest);
		assertTrue(chest.isCancelled());
		assertTrue(all(EnderPearl.class).isEmpty());
		PlayerInteractEvent air = new PlayerInteractEvent(alice, Action.RIGHT_CLICK_AIR);
		// A click in the air that arrives already cancelled still throws the pearl, while the
		// cancelled block click threw none.
		air.setCancelled(true);
		call(air);
		EnderPearl pearl = all(EnderPearl.class).get(0);
		assertTrue(IE_Item.hasTag(pearl, plugin.getItem("NauseaBall").getTag()));

		LivingEntity mob = mob(3, 64, 3);
		hit(pearl, mob, 0);
		PotionEffect effect = mob.getActivePotionEffects().iterator().next();
		assertSame(PotionEffectType.CONFUSION, effect.getType());
		// The nausea lasts 400 ticks, which is twenty seconds at twenty ticks a second, with
		// amplifier 5.
		assertEquals(400, effect.getDuration());
		assertEquals(5, effect.getAmplifier());

		// A teleport to the tagged pearl's spot is cancelled. A teleport to where only an untagged
		// pearl lies is allowed.
		PlayerTeleportEvent tp = new PlayerTeleportEvent(alice, pearl.getLocation(), TeleportCause.ENDER_PEARL);
		call(tp);
		assertTrue(tp.isCancelled());
		Location elsewhere = new Location(world, 40.5, 64, 40.5);
		world.spawn(elsewhere, EnderPearl.class);
		tp = new PlayerTeleportEvent(alice, elsewhere, TeleportCause.ENDER_PEARL);
		call(tp);
		assertFalse(tp.isCancelled());
	}

	@Test
	public void vortexBombPullsLivingEntitiesWithinFiveBlocksFor40Ticks() {
		hold(alice, "VortexBomb", 1);
		// The throwing click itself comes back cancelled, and the pearl's teleport is stopped as
		// it is for NauseaBall.
		assertTrue(rightClick(alice).isCancelled());
		EnderPearl pearl = all(EnderPearl.class).get(0);
		PlayerTeleportEvent tp = new PlayerTeleportEvent(alice, pearl.getLocation(), TeleportCause.ENDER_PEARL);
		call(tp);
		assertTrue(tp.isCancelled());

		// near stands three blocks along +x from the spawn point and far stands six. They sit
		// either side of the five-block reach that the test's name gives.
		LivingEntity near = mob(3.5, 65, 0.5);
		LivingEntity far = mob(6.5, 65, 0.5);
		call(new ProjectileHitEvent(pearl));
		ticks(1);
		// After one tick near's x velocity is -0.9, pulling it toward -x, while far has no
		// velocity at all.
		assertEquals(-0.9, near.getVelocity().getX(), 1e-6);
		assertEquals(0, far.getVelocity().length(), 0);
		double first = near.getVelocity().getY();
		ticks(1);
		assertTrue(near.getVelocity().getY() > first);

		// Ticks 3 to 40 complete the pull. Once the velocity is zeroed, tick 41 sets no new one,
		// so the pull has ended.
		ticks(38);
		near.setVelocity(new org.bukkit.util.Vector(0, 0, 0));
		ticks(1);
		assertEquals(0, near.getVelocity().length(), 0);
	}

	@Test
	public void hidePowderHidesASneakingPlayerAndShowsThemAgain() {
		Player bob = server.addPlayer("bob");
		hold(alice, "HidePowder", 3);
		alice.setSneaking(true);
		// Sneaking must last 20 ticks: after 19 bob still sees alice, and after the 20th she is
		// hidden.
		ticks(19);
		assertTrue(bob.canSee(alice));
		ticks(1);
		assertFalse(bob.canSee(alice));
		assertEquals(2, alice.getItemInHand().getAmount());
		assertTrue(alice.getItemInHand().getEnchantments().containsKey(Enchantment.DURABILITY));

		alice.setSneaking(false);
		// Twenty ticks after she stops sneaking she is visible again, the DURABILITY mark is gone
		// and no further powder is used.
		ticks(20);
		assertTrue(bob.canSee(alice));
		assertTrue(alice.getItemInHand().getEnchantments().isEmpty());
		assertEquals(2, alice.getItemInHand().getAmount());

		PlayerInteractEvent click = new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK);
		call(click);
		assertTrue(click.isCancelled());
	}

	@Test
	public void stormCrystalDashesThenDamagesAroundThePlayer() {
		Player bob = server.addPlayer("bob");
		alice.setGameMode(GameMode.CREATIVE);
		hold(alice, "StormCrystal", 1);
		// Both players join at (0.5, 64, 0.5) with yaw 0, looking toward +z. So mob stands 1.5
		// blocks ahead and spared 1.5 blocks behind.
		LivingEntity mob = mob(0.5, 64, 2);
		LivingEntity spared = mob(0.5, 64, -1);
		int[] mobHits = {0};
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onDamage(EntityDamageByEntityEvent e) {
				if (e.getEntity() == spared)
					e.setCancelled(true);
				if (e.getEntity() == mob)
					mobHits[0]++;
			}
		}, plugin);
		world.setPVP(false);
		rightClick(alice);
		assertEquals(1, alice.getItemInHand().getAmount());
		ticks(1);
		// The dash starts one tick after the click at 1.2 along +z, the view direction. By tick 5
		// alice has stopped.
		assertEquals(1.2, alice.getVelocity().getZ(), 1e-6);
		ticks(4);
		assertEquals(0, alice.getVelocity().length(), 0);
		assertEquals(20, mob.getHealth(), 0);
		ticks(1);
		// Tick 6 brings one hit on mob, taking 5 × 0.25 = 1.25 of its 20 health and leaving 18.75.
		// The listener cancelled spared's hit, and with PvP off neither player is harmed.
		assertEquals(20 - 5 * 0.25, mob.getHealth(), 1e-6);
		assertEquals(1, mobHits[0]);
		assertEquals(20, spared.getHealth(), 0);
		assertEquals(20, bob.getHealth(), 0);
		assertEquals(20, alice.getHealth(), 0);
	}

	@Test
	public void changedSettingsChangeWhatTheItemsDoOnTheNextStart() throws Exception {
		// Turns on reuse and a coloured cooldown message for Fireball and sets the NauseaBall
		// effect to five seconds, then restarts the plugin.
		restartWith("item.fireball.reuse", true, "item.fireball.cooldown.usemsg", true, "item.fireball.cooldown.msg", "&cWait <cooldown>!",
				"item.nauseaball.effectlength", 5.0);
		hold(alice, "Fireball", 1);
		rightClick(alice);
		rightClick(alice);
		// With reuse on, the single fireball is not used up. The second click inside the cooldown
		// answers with the message, with <cooldown> shown as "2 seconds".
		assertEquals(1, alice.getItemInHand().getAmount());
		assertEquals("Wait 2 seconds!", last(alice));
		assertTrue(alice.getMessages().get(0).startsWith("\u00A7c"));

		hold(alice, "NauseaBall", 1);
		rightClick(alice);
		LivingEntity mob = mob(3, 64, 3);
		hit(all(EnderPearl.class).get(0), mob, 0);
		// The 5.0 seconds become 100 ticks, and item lookup ignores case.
		assertEquals(100, mob.getActivePotionEffects().iterator().next().getDuration());
		assertNotNull(plugin.getItem("nauseaball"));
	}
}
