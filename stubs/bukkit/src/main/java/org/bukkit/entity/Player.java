/* Stand-in for Bukkit's Player (1.6 era API): name, game mode, sneaking, inventory, visibility,
 * permissions and the messages sent to it, which are kept and printed after the player's name. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
	private final String name;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean sneaking;
	private boolean op;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Set<Player> hidden = new HashSet<>();
	private final Map<String, Boolean> permissions = new HashMap<>();
	private final List<String> messages = new ArrayList<>();

	public Player(String name, Location location) {
		super(location);
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneak) {
		sneaking = sneak;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean value) {
		op = value;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItemInHand(item);
	}

	public void hidePlayer(Player player) {
		hidden.add(player);
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		for (String line : message.split("\n"))
			System.out.println(name + ": " + ChatColor.stripColor(line));
	}

	/** The messages sent so far, oldest first. */
	public List<String> getMessages() {
		return messages;
	}

	/** Sets a permission for this player, as a permissions plugin would; it overrides plugin.yml's default. */
	public void setPermission(String permission, boolean value) {
		permissions.put(permission.toLowerCase(), value);
	}

	@Override
	public boolean hasPermission(String permission) {
		Boolean set = permissions.get(permission.toLowerCase());
		return set != null ? set : Bukkit.getPluginManager().getPermissionDefault(permission, op);
	}
}
