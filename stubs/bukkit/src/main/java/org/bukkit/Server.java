/* Stand-in for the Bukkit server (1.6 era API). It plays the server for a plugin: loads it from the
 * plugin.yml on the class path, keeps players and one world, runs ticks through the scheduler and
 * delivers commands. Minecraft itself (physics, rendering, networking) is not rebuilt. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private static final Logger logger = Logger.getLogger("Minecraft");
	static {
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord r) {
				System.out.println("[" + r.getLevel() + "] " + r.getMessage());
				if (r.getThrown() != null)
					r.getThrown().printStackTrace(System.out);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	private final File folder;
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<Player> players = new ArrayList<>();
	private final List<World> worlds = new ArrayList<>();
	private final ConsoleCommandSender console = new ConsoleCommandSender();

	/** A server whose plugins keep their data under folder/plugins/; it becomes Bukkit's server. */
	public Server(File folder) {
		this.folder = folder;
		worlds.add(new World("world"));
		Bukkit.setServer(this);
	}

	public File getFolder() {
		return folder;
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public List<World> getWorlds() {
		return new ArrayList<>(worlds);
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Player[] getOnlinePlayers() {
		return players.toArray(new Player[players.size()]);
	}

	public Player getPlayer(String name) {
		for (Player p : players)
			if (p.getName().equalsIgnoreCase(name))
				return p;
		return null;
	}

	/** A player joins at the spawn point of the first world. */
	public Player addPlayer(String name) {
		Player p = new Player(name, new Location(worlds.get(0), 0.5, 64, 0.5));
		players.add(p);
		return p;
	}

	/** Loads and enables every plugin whose plugin.yml lies on the class path. */
	public void start() {
		for (Plugin p : pluginManager.loadPlugins())
			pluginManager.enablePlugin(p);
	}

	public void stop() {
		for (Plugin p : pluginManager.getPlugins())
			pluginManager.disablePlugin(p);
	}

	/** Runs one server tick. */
	public void tick() {
		scheduler.tick();
	}

	/** Runs a command line as typed, with or without its leading '/'. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split(" +");
		Command command = pluginManager.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"help\" for help.");
			return false;
		}
		try {
			if (!command.getPlugin().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
				for (String usage : command.getUsage().replace("<command>", words[0]).split("\n"))
					sender.sendMessage(usage);
		} catch (RuntimeException e) {
			logger.log(Level.SEVERE, "Unhandled exception executing '" + line + "'", e);
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
		}
		return true;
	}

	/** Starts a server in the current folder with the players named in args online, ticking twenty
	 * times a second and running each line of standard input as a console command until "stop". */
	public static void main(String[] args) throws Exception {
		final Server server = new Server(new File("."));
		for (String name : args)
			server.addPlayer(name);
		server.start();
		Thread ticker = new Thread(() -> {
			try {
				while (true) {
					synchronized (server) {
						server.tick();
					}
					Thread.sleep(50);
				}
			} catch (InterruptedException e) {
				return;
			}
		});
		ticker.setDaemon(true);
		ticker.start();
		logger.info("Done. Type a command, or stop");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().replaceFirst("^/", "").equals("stop");)
			if (!line.trim().isEmpty())
				synchronized (server) {
					server.dispatchCommand(server.getConsoleSender(), line);
				}
		ticker.interrupt();
		ticker.join();
		server.stop();
	}
}
