// Stand-in for the Bukkit API, which no registry serves: only what the plug-in calls.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Entity;

public interface World {
    List<Entity> getEntities();
}
