/* Stand-in for Bukkit's Metadatable (1.6 era API): one value per key and owning plugin. */
package org.bukkit.metadata;

import java.util.List;

public interface Metadatable {
	/** Replaces the key's value of the same owning plugin, if any. */
	void setMetadata(String key, MetadataValue value);

	List<MetadataValue> getMetadata(String key);

	boolean hasMetadata(String key);
}
