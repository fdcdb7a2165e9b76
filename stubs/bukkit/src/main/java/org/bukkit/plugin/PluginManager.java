/* Stand-in for Bukkit's plugin manager (1.6 era API): loads plugins from their plugin.yml, holds
 * their commands and permission defaults, registers listeners and calls events by priority. */
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class PluginManager {
	private final Server server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<String, String> permissionDefaults = new HashMap<>();
	private final List<RegisteredHandler> handlers = new ArrayList<>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/** Loads every plugin whose plugin.yml lies on the class path; a plugin that fails is logged and left out. */
	public Plugin[] loadPlugins() {
		// Bukkit's loadPlugins takes a folder of jars and orders them by depend and softdepend;
		// this one scans the class path and keeps its order.
		List<Plugin> loaded = new ArrayList<>();
		try {
			Enumeration<URL> found = Thread.currentThread().getContextClassLoader().getResources("plugin.yml");
			while (found.hasMoreElements()) {
				URL url = found.nextElement();
				try {
					loaded.add(loadPlugin(url));
				} catch (IOException | ReflectiveOperationException | RuntimeException e) {
					server.getLogger().log(Level.SEVERE, "Could not load " + url, e);
				}
			}
		} catch (IOException e) {
			server.getLogger().log(Level.SEVERE, "Could not look for plugins", e);
		}
		return loaded.toArray(new Plugin[loaded.size()]);
	}

	@SuppressWarnings("unchecked")
	private Plugin loadPlugin(URL descriptor) throws IOException, ReflectiveOperationException {
		Map<String, Object> yml;
		try (InputStream in = descriptor.openStream()) {
			yml = (Map<String, Object>) new Yaml(new SafeConstructor(new LoaderOptions())).load(in);
		}
		String name = (String) yml.get("name");
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(server, name, new File(server.getFolder(), "plugins/" + name));
		Map<String, Map<String, Object>> cmds = (Map<String, Map<String, Object>>) yml.get("commands");
		if (cmds != null)
			for (Map.Entry<String, Map<String, Object>> c : cmds.entrySet()) {
				Object usage = c.getValue() == null ? null : c.getValue().get("usage");
				// Only usage is read; a command's aliases in plugin.yml are ignored, while Bukkit
				// registers them too.
				commands.put(c.getKey().toLowerCase(), new Command(c.getKey(), usage == null ? "" : usage.toString(), plugin));
			}
		Map<String, Map<String, Object>> perms = (Map<String, Map<String, Object>>) yml.get("permissions");
		if (perms != null)
			for (Map.Entry<String, Map<String, Object>> p : perms.entrySet())
				if (p.getValue() != null && p.getValue().get("default") != null)
					permissionDefaults.put(p.getKey().toLowerCase(), p.getValue().get("default").toString().toLowerCase());
		plugins.put(name, plugin);
		server.getLogger().info("Loaded " + name);
		return plugin;
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Plugin[] getPlugins() {
		return plugins.values().toArray(new Plugin[plugins.size()]);
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public void enablePlugin(Plugin plugin) {
		server.getLogger().info("Enabling " + plugin.getName());
		try {
			((JavaPlugin) plugin).setEnabled(true);
		} catch (RuntimeException e) {
			server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
		}
	}

	/** Disables the plugin, then drops its listeners and cancels its tasks. */
	public void disablePlugin(Plugin plugin) {
		server.getLogger().info("Disabling " + plugin.getName());
		((JavaPlugin) plugin).setEnabled(false);
		unregisterEvents(plugin);
		server.getScheduler().cancelTasks(plugin);
	}

	/** The plugin.yml default of a permission: true, false, op or not op; an unlisted one is op. */
	public boolean getPermissionDefault(String permission, boolean op) {
		String d = permissionDefaults.get(permission.toLowerCase());
		if ("true".equals(d))
			return true;
		if ("false".equals(d))
			return false;
		// Only the exact "not op" inverts op here; Bukkit also reads forms such as "notop" and
		// "!op", which here fall through to op.
		if ("not op".equals(d))
			return !op;
		return op;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// No check that the plugin is enabled, unlike Bukkit, which throws when a disabled plugin
		// registers a listener.
		for (Method m : listener.getClass().getMethods()) {
			EventHandler eh = m.getAnnotation(EventHandler.class);
			if (eh != null && m.getParameterTypes().length == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				m.setAccessible(true);
				handlers.add(new RegisteredHandler(listener, plugin, m, eh));
			}
		}
		// A stable sort: handlers of one priority keep the order they were registered in.
		Collections.sort(handlers, Comparator.comparing(h -> h.annotation.priority()));
	}

	/** Drops every handler of the given listener or of the given plugin. */
	public void unregisterEvents(Object owner) {
		handlers.removeIf(h -> h.listener == owner || h.plugin == owner);
	}

	/** Calls the event's handlers from LOWEST to MONITOR, skipping ignoreCancelled ones once it is cancelled. */
	public void callEvent(Event event) {
		for (RegisteredHandler h : new ArrayList<>(handlers)) {
			if (!h.method.getParameterTypes()[0].isInstance(event))
				continue;
			if (h.annotation.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled())
				continue;
			try {
				h.method.invoke(h.listener, event);
			} catch (InvocationTargetException e) {
				server.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + h.plugin.getName(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static final class RegisteredHandler {
		final Listener listener;
		final Plugin plugin;
		final Method method;
		final EventHandler annotation;

		RegisteredHandler(Listener listener, Plugin plugin, Method method, EventHandler annotation) {
			this.listener = listener;
			this.plugin = plugin;
			this.method = method;
			this.annotation = annotation;
		}
	}
}
