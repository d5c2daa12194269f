/*
 * Once the plugin is enabled, scans every loaded world about once a second and counts tamed wolves
 * per owner. Any wolf found after its owner's count has already reached the max-wolves config
 * value is removed. A new owner-to-wolves map is built on each run, so counts never carry over
 * between scans. Which wolves survive depends on the order in which worlds and their entities are
 * listed.
 */
package com.valtenix.wolflimiter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class WolfLimiter extends JavaPlugin {
    @Override
    public void onEnable() {
        BukkitRunnable runnable = new BukkitRunnable() {
            public void run() {
                HashMap<UUID, List<Wolf>> wolves = new HashMap<>();
                for (World w : Bukkit.getWorlds()) {
                    for (Entity e : w.getEntities()) {
                        if (e instanceof Wolf) {
                            Wolf wolf = (Wolf) e;
                            if (wolf.isTamed()) {
                                // Owners are keyed by UUID, so wolves spread over different worlds
                                // add to one shared count.
                                if (!wolves.containsKey(wolf.getOwner().getUniqueId())) {
                                    wolves.put(wolf.getOwner().getUniqueId(), new ArrayList<>());
                                }
                                List<Wolf> wolfList = wolves.get(wolf.getOwner().getUniqueId());
                                wolfList.add(wolf);
                                // Going over max-wolves removes the wolf just counted. If neither
                                // the config nor its defaults hold the key, getInt gives 0 and
                                // every tamed wolf found is removed.
                                if (wolfList.size() > getConfig().getInt("max-wolves")) {
                                    // Only an owner that is a Player gets the warning, but the
                                    // wolf is removed either way.
                                    if (wolf.getOwner() instanceof Player) {
                                        ((Player) wolf.getOwner()).sendMessage(ChatColor.RED + "You've gone over the wolf limit, one of your wolves have been removed automatically.");
                                    }
                                    wolf.remove();
                                    // Dropping the wolf from the list keeps its size at the limit.
                                    // Each later wolf of the same owner in this scan is then also
                                    // removed.
                                    wolfList.remove(wolf);
                                }
                                wolves.put(wolf.getOwner().getUniqueId(),wolfList);
                            }
                        }
                    }
                }
            }
        };
        // With a delay of 0 and a period of 20 ticks, scanning starts at once and then repeats
        // about every second at the normal 20 ticks per second.
        runnable.runTaskTimer(this, 0, 20);
    }
}
