/*
 * Runs command lines through the server as the player alice or as the console, and compares the
 * last message each one got with colours stripped. The cases cover the bare command, the paged
 * help, the item list, giving items and how argument patterns match.
 */
package me.leo.ie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class CommandTest extends ServerHarness {
	/**
	 * The console keeps its own message list, and this reads it through the same stripping helper
	 * that the player checks use.
	 */
	private String lastOfConsole() {
		return last(server.getConsoleSender().getMessages());
	}

	@Test
	public void bareIePointsToHelpAndWithoutHelpPermissionDenies() {
		run(alice, "/ie");
		assertEquals("Use '/ie ?' to see all commands", last(alice));
		alice.setPermission("ie.help", false);
		run(alice, "/ie");
		assertEquals("<ItemEffects> You have no permisions for this plugin", last(alice));
	}

	@Test
	public void helpShowsTheEntriesTheSenderMayUse() {
		run(alice, "/ie ?");
		// The header comes first and the item-list entry last. Alice does not see the give entry,
		// and giveErrorPaths shows she is refused give.
		assertEquals(3, alice.getMessages().size());
		assertEquals("<ItemEffects> Help (1/1)", ChatColor.stripColor(alice.getMessages().get(0)));
		assertEquals("/ie items >> Shows the Itemlist", last(alice));

		ConsoleCommandSender console = server.getConsoleSender();
		// Page 7 is past the only page, so the header is expected to read 1/1, the way
		// HelpScreen.sendTo brings a page that is out of range to the nearest one.
		run(console, "ie help 7");
		assertEquals("<ItemEffects> Help (1/1)", ChatColor.stripColor(console.getMessages().get(0)));
		assertEquals("/ie give [item] (amount) (player) >> Gives item", lastOfConsole());
	}

	@Test
	public void helpWithAPageThatIsNoNumberSaysSo() {
		run(alice, "ie ? x");
		assertEquals("'x' is not a Number", last(alice));
	}

	@Test
	public void itemsListsTheFiveItems() {
		run(alice, "ie items");
		String list = last(alice);
		for (String name : new String[] { "Fireball", "VortexBomb", "HidePowder", "NauseaBall", "StormCrystal" })
			assertTrue(list, list.contains(name));
	}

	@Test
	public void givePutsATaggedStackIntoThePlayersInventory() {
		// The item name matches whatever its case, and the stack is expected to land in the
		// receiver's hand.
		run(server.getConsoleSender(), "ie give nauseaball 3 alice");
		ItemStack s = alice.getItemInHand();
		assertTrue(plugin.getItem("NauseaBall").isItem(s));
		assertEquals(3, s.getAmount());
		assertEquals("Giving 3 NauseaBall to alice", lastOfConsole());
		assertEquals("Giving 3 NauseaBall to You", last(alice));
	}

	@Test
	public void giveErrorPaths() {
		ConsoleCommandSender console = server.getConsoleSender();
		run(console, "ie give");
		assertEquals("Use '/ie items' to see the itemlist", lastOfConsole());
		run(console, "ie give Rock");
		assertEquals("Item 'Rock' not found...", lastOfConsole());
		run(console, "ie give Fireball many alice");
		assertEquals("'many' is not a number", lastOfConsole());
		run(console, "ie give Fireball 1 carol");
		assertEquals("Player 'carol' not found!", lastOfConsole());
		run(console, "ie give Fireball 1");
		assertEquals("You have to be a Player", lastOfConsole());
		// A player who is not op gets CommandArgs' permission message, and none of the attempts
		// above leaves MAGMA_CREAM in her inventory.
		run(alice, "ie give Fireball");
		assertEquals("You don't have permission to do that", last(alice));
		assertEquals(0, alice.getInventory().all(Material.MAGMA_CREAM).size());
	}

	@Test
	public void patternRules() {
		alice.setOp(true);
		// Upper-case words still match, because plain pattern words are compared ignoring case,
		// and a left-out amount gives 1.
		run(alice, "IE GIVE fireball");
		assertEquals("Giving 1 Fireball to You", last(alice));
		// One argument more than any pattern has places matches nothing, so the usage lines are
		// printed instead.
		run(alice, "ie items extra");
		assertEquals("/ie [? [page] | help [page] | items | give <item> [amount] [player]]", last(alice));
		run(alice, "ie give fireball 1 alice extra");
		assertEquals("/ie [? [page] | help [page] | items | give <item> [amount] [player]]", last(alice));
		run(alice, "ie foo");
		assertEquals("/ie [? [page] | help [page] | items | give <item> [amount] [player]]", last(alice));
	}
}
