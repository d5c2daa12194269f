// Stand-in for the Bukkit API, which no registry serves: only what the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

public interface AnimalTamer {
    UUID getUniqueId();
}
