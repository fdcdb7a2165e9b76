/*
 * Each test gets a new server rooted in a JUnit temporary folder, with one world, alice online and
 * the ItemEffects plugin started. Helpers tick the scheduler, fire events, run command lines and
 * read the last message.
 */
package me.leo.ie;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Starts the stand-in server with the plugin in a fresh folder, with the player alice online. */
public abstract class ServerHarness {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected Server server;
	protected IE_Plugin plugin;
	protected World world;
	protected Player alice;

	@Before
	public void start() {
		// A new Server also becomes the one Bukkit hands out, so each test has its own world and
		// players.
		server = new Server(folder.getRoot());
		world = server.getWorlds().get(0);
		// Alice is added before start, so she is already online when the plugin is enabled.
		alice = server.addPlayer("alice");
		server.start();
		plugin = (IE_Plugin) server.getPluginManager().getPlugin("ItemEffects");
	}

	@After
	public void stop() {
		server.stop();
	}

	protected File configFile() {
		return new File(folder.getRoot(), "plugins/ItemEffects/config.yml");
	}

	/** Sets values in config.yml (path, value, path, value...) and starts the server again. */
	protected void restartWith(Object... pathsAndValues) throws IOException {
		stop();
		YamlConfiguration c = YamlConfiguration.loadConfiguration(configFile());
		// Reads the arguments as path and value pairs, in order. An odd count throws at the last
		// path, before anything is saved.
		for (int i = 0; i < pathsAndValues.length; i += 2)
			c.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
		c.save(configFile());
		// start builds a new server and world, so the earlier players, entities and listeners are
		// gone. Only the folder, and so config.yml, carries over.
		start();
	}

	protected void ticks(int n) {
		for (int i = 0; i < n; i++)
			server.tick();
	}

	protected void call(Event e) {
		server.getPluginManager().callEvent(e);
	}

	protected void run(CommandSender sender, String line) {
		server.dispatchCommand(sender, line);
	}

	/** The last message the player got, without colours. */
	protected static String last(Player p) {
		return last(p.getMessages());
	}

	protected static String last(List<String> messages) {
		return messages.isEmpty() ? null : ChatColor.stripColor(messages.get(messages.size() - 1));
	}
}
