// Stand-in for the Bukkit API, which no registry serves: only what the plug-in calls.
package org.bukkit.entity;

public interface Wolf extends Entity {
    boolean isTamed();

    AnimalTamer getOwner();
}
