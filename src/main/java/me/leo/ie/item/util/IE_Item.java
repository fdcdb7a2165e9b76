/*
 * Base for custom items: it checks the item's name, derives an integer tag from it, and uses that
 * tag both as a prefix on an item stack's first lore line and as metadata on entities such as
 * projectiles. Subclasses supply the stack and config defaults, read settings through the config
 * helpers, keep per-player cooldowns, and may get periodic update() calls driven by tick(). Static
 * helpers encode, decode and strip the lore tag and find nearby entities by type.
 */
package me.leo.ie.item.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang.NullArgumentException;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;

public abstract class IE_Item implements Listener{
	private final static String allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	private int tick;
	private final String name;
	private final int tag;
	/**
	 * Maps a cooldown key to its expiry time in epoch milliseconds.
	 */
	private final HashMap<String,Long> cooldowns = new HashMap<>();
	
	/**
	 * Only ASCII letters pass; the tag hashes the lowercased name, so names differing only in case
	 * share a tag.
	 */
	public IE_Item(String name){
		if(name==null) throw new NullArgumentException("the name can't be null");
		for(char c:name.toCharArray())
			if(allowedChars.indexOf(c)==-1) throw new IllegalArgumentException("the name can't contain '"+c+"'");
		this.name = name;
		this.tag = toTag(name);
	}
	
	public void update(){}
	public int getFreq(){return 0;}
	
	protected abstract ItemStack getItem();
	
	public void getConfigDefaults(Map<String,Object> defaults){}
	
	public final Configuration getConfig(){return IE_Config.getConfig(this);}
	public final boolean getConfigBoolean(String path,boolean def){
		Configuration c = this.getConfig();
		return c.isBoolean(path) ? c.getBoolean(path) : def;
	}
	public final int getConfigInt(String path,int def){
		Configuration c = this.getConfig();
		return c.isInt(path) ? c.getInt(path) : def;
	}
	public final double getConfigDouble(String path,double def){
		Configuration c = this.getConfig();
		return c.isDouble(path) ? c.getDouble(path) : def;
	}
	public final String getConfigString(String path,String def){
		Configuration c = this.getConfig();
		return c.isString(path) ? c.getString(path) : def;
	}
	
	public final float getCooldown(Player p){return getCooldown(p, "");}
	public final float getCooldown(Player p, String name){
		// The key is the optional cooldown name, a section sign and a tab, then the lowercased
		// player name. If 2 seconds are set at time T, a call at T+500 ms returns 1.5; an expired
		// or unknown key gives 0.
		name+="§\t"+p.getName().toLowerCase();
		if(cooldowns.containsKey(name)){
			long l = cooldowns.get(name);
			l-=System.currentTimeMillis();
			if(l<0) return 0f;
			return (float)l/1000f;
		}
		return 0f;
	}
	public final void setCooldown(Player p, float f){setCooldown(p,f,"");}
	public final void setCooldown(Player p, float f, String name){
		name+="§\t"+p.getName().toLowerCase();
		cooldowns.put(name, System.currentTimeMillis()+(long)(f*1000f));
	}
	
	public final ItemStack getItemStack(int amount){
		ItemStack s = getItem();
		if(s==null) return new ItemStack(Material.AIR);
		setItemTag(s, tag);
		s.setAmount(amount);
		return s;
	}
	public final boolean isItem(ItemStack i){
		if(i==null)return false;
		// Compares only the first eight lore characters, so untagged items and items of other
		// types don't match.
		return toItemTag(tag).equals(getItemTag(i));
	}
	public final int getTag(){return tag;}
	public final String getName(){return name;}
	
	@Deprecated
	public final void tick(int i){
		int f = getFreq();
		if(f!=0&&i-tick>=f) tick = i;
		else return;
		update();
	}
	
	private final static Random r = new Random();
	
	public static Random getRandom(){
		return r;
	}
	
	public static void addTag(Metadatable m, int tag){
		// Existing IE_TagMeta entries are changed in place before a new one is set.
		List<MetadataValue> vls = m.getMetadata("ietag");
		for(MetadataValue v:vls)
			if(v instanceof IE_TagMeta)
				((IE_TagMeta)v).setTag(tag);
		m.setMetadata("ietag", new IE_TagMeta(tag));
	}
	
	public static boolean hasTag(Metadatable m, int tag){
		List<MetadataValue> vls = m.getMetadata("ietag");
		// only the first tag value decides
		for(MetadataValue v:vls)
			if(v instanceof IE_TagMeta)
				return v.asInt()==tag;
		return false;
	}
	
	public static int getTag(Metadatable m){
		List<MetadataValue> vls = m.getMetadata("ietag");
		for(MetadataValue v:vls)
			if(v instanceof IE_TagMeta)
				return v.asInt();
		// Callers must check hasTag first or handle this exception.
		throw new NullPointerException("No tag found");
	}
	
	public static int toTag(String s){return s.toLowerCase().hashCode();}
	
	public static String getItemTag(ItemStack i){
		if(i == null||i.getType()==Material.AIR) return null;
		@SuppressWarnings("deprecation")
		ItemMeta m = i.getItemMeta();
		List<String> lore = m.getLore();
		if(lore!=null&&lore.size()>0&&isItemTag(lore.get(0)))
			return lore.get(0).substring(0,8);
		return null;
	}
	public static void setItemTag(ItemStack i, int tag){
		if(i==null) return;
		@SuppressWarnings("deprecation")
		ItemMeta m = i.getItemMeta();
		List<String> lore = m.getLore();
		if(lore==null) lore = new ArrayList<>();
		if(lore.size()>0){
			String s = lore.get(0);
			if(s==null) s="";
			s=removeItemTag(s);
			// The old tag is stripped and the new one put in front, with a RESET between it and
			// text that doesn't begin with its own formatting code. An empty lore gets a line
			// holding only the tag.
			if(s.length()==0)
				s=toItemTag(tag);
			else if(s.startsWith("§"))
				s=toItemTag(tag)+s;
			else s=toItemTag(tag)+ChatColor.RESET+s;
			lore.set(0, s);
		}
		else lore.add(toItemTag(tag));
		m.setLore(lore);
		i.setItemMeta(m);
	}
	
	public static String toItemTag(String lore){
		if(isItemTag(lore))
			return lore.substring(0,8);
		return null;
	}
	public static String toItemTag(int tag){
		String s = "";
		for(int i=3;i>=0;i--){
			// Each byte, high byte first, follows a section sign, so tag 0x01020304 becomes eight
			// chars alternating the sign with 0x01, 0x02, 0x03, 0x04; fromItemTag reads positions
			// 1, 3, 5 and 7 back in order.
			s+=("§"+(char)((tag>>>8*i)&0xff));
		}
		return s;
	}
	public static int fromItemTag(String s){
		if(!isItemTag(s)) throw new NullPointerException("Wrong format");
		char[] c = s.toCharArray();
		int res = 0;
		for(int i=0;i<4;i++){
			res<<=8;
			res|=c[i*2+1]&0xff;
		}
		return res;
	}
	public static boolean isItemTag(String s){
		if(s==null) return false;
		char[] c = s.toCharArray();
		char col = '§';
		// Only the signs at positions 0, 2, 4 and 6 are checked, not the value chars.
		if(s.length()>=8)
			if(c[0]==col&&c[2]==col&&c[4]==col&&c[6]==col)
				return true;
		return false;
	}
	public static String removeItemTag(String s){
		if(!isItemTag(s))return s;
		if(s.length()==8) return "";
		return s.substring(8, s.length());
	}
	
	public static void setLore(ItemStack s, String...lore){
		List<String> l = new ArrayList<>();
		for(String st:lore)
			l.add(st);
		@SuppressWarnings("deprecation")
		ItemMeta m = s.getItemMeta();
		if(m==null) return;
		List<String> old = m.getLore();
		String itemTag = null;
		if(old!=null&&old.size()>0)
			itemTag = toItemTag(old.get(0));
		// The new first line keeps the stack's existing tag, so isItem still matches; with no new
		// lines the lore becomes the tag alone.
		if(itemTag!=null){
			if(l.size()>0){
				String lo = l.get(0);
				if(lo.startsWith("§"))
					l.set(0, itemTag+lo);
				else l.set(0, itemTag+ChatColor.RESET+lo);
			}
			else l.add(itemTag);
		}
		m.setLore(l);
		s.setItemMeta(m);
	}
	
	public static <T extends Entity> ArrayList<T> getNearbyEntitysByType(Location l, float radius, Class<T> type){
		float r2 = radius*radius;
		int x = l.getBlockX();
		int y = l.getBlockY();
		int z = l.getBlockZ();
		final int chr;
		// Scans floor(radius/16) chunks each way, at least 1: radius 5 covers a 3 by 3 grid,
		// radius 40 a 5 by 5 grid.
		if(radius<16)chr=1;
		else chr = (int)((radius-(radius%16))/16);
		ArrayList<T> ret = new ArrayList<>();
		for(int cX = 0-chr;cX<=chr;cX++)for(int cZ = 0-chr;cZ<=chr;cZ++){
			Location l2 = new Location(l.getWorld(),(x+(cX*16)),y,(z+(cZ*16)));
			for(Entity e:l2.getChunk().getEntities())
				if(type.isAssignableFrom(e.getClass())){
					Location l1 = e.getLocation();
					// Distance is measured from l's block coordinates, not its exact position, and
					// must be strictly below the radius.
					double distSq = (l1.getX()-x)*(l1.getX()-x)+(l1.getY()-y)*(l1.getY()-y)+(l1.getZ()-z)*(l1.getZ()-z);
					if(distSq<r2)ret.add(type.cast(e));
				}
		}
		return ret;
	}
	
	
}
