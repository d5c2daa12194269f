/*
 * Once enabled, scans every loaded world about once a second and removes each tamed wolf beyond
 * the max-wolves limit for its owner, warning the owner when they are a Player. Default config
 * handling is set up before the timer starts, so every scan reads the limit from a config that has
 * defaults available. A new owner-to-wolves map is built on each run, so counts never carry over
 * between scans.
 */
package com.valvotix.wolflimiter;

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
        // Saving the config will now write default keys along with the user's values.
        // saveDefaultConfig copies the bundled config.yml into the data folder only when no such
        // file exists yet.
        this.getConfig().options().copyDefaults(true);
        this.saveDefaultConfig();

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
                                // The wolf that brings the count over max-wolves is removed, so
                                // with max-wolves 3 an owner keeps at most 3 wolves.
                                if (wolfList.size() > getConfig().getInt("max-wolves")) {
                                    // Only an owner that is a Player gets the warning, but the
                                    // wolf is removed either way.
                                    if (wolf.getOwner() instanceof Player) {
                                        ((Player) wolf.getOwner()).sendMessage(ChatColor.RED + "You've gone over the wolf limit, one of your wolves have been removed automatically.");
                                    }
                                    wolf.remove();
                                    // Dropping the wolf from the list keeps its size at the limit,
                                    // so each later wolf of that owner in this scan is removed
                                    // too.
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
        // about every second.
        runnable.runTaskTimer(this, 0, 20);
    }

}
