/*
 * Enforces a per-owner cap on tamed wolves. A repeating task scans every entity in every loaded
 * world every 20 ticks, groups tamed wolves by owner UUID in a map rebuilt from scratch on each
 * run, and removes any wolf found after its owner has reached "max-wolves", telling the owner if
 * it is a Player. Which wolves survive depends only on the order in which worlds and entities are
 * iterated.
 */
package com.valvotix.wolflimiter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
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
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();
        // Runs on the main server thread with no initial delay and a period of 20 ticks.
        new BukkitRunnable() {
            @Override
            public void run() {
                // Keep track of which wolves belong to players
                HashMap<UUID, List<Wolf>> wolves = new HashMap<>();

                for (World w : Bukkit.getWorlds()) {
                    for (Entity e : w.getEntities()) {
                        if (e instanceof Wolf wolf && wolf.isTamed()) {
                            // A tamed wolf with a null owner throws here, ending the current scan.
                            if (!wolves.containsKey(Objects.requireNonNull(wolf.getOwner()).getUniqueId())) {
                                // This player doesn't have any wolves yet.
                                wolves.put(wolf.getOwner().getUniqueId(), new ArrayList<>());
                            }

                            List<Wolf> wolfList = wolves.get(wolf.getOwner().getUniqueId());
                            // add wolf to the list
                            wolfList.add(wolf);

                            int limit = getConfig().getInt("max-wolves");

                            // With a limit of 3, the fourth wolf makes the size 4 and is removed;
                            // removing it brings the size back to 3, so every later wolf of that
                            // owner is removed too.
                            if (wolfList.size() > limit) {
                                // The player has too many wolves
                                String errorMessage = getConfig().getString("error-message").replaceAll("%limit%", String.valueOf(limit));
                                if (wolf.getOwner() instanceof Player) {
                                    // Notify the player of the removal
                                    ((Player) wolf.getOwner()).sendMessage(ChatColor.RED + errorMessage);
                                }
                                wolf.remove();
                                // Remove wolf from list
                                wolfList.remove(wolf);
                            }

                            // Update or add the list to hashmap
                            wolves.put(wolf.getOwner().getUniqueId(), wolfList);
                        }
                    }
                }
            }
        }.runTaskTimer(this, 0L, 20L);
    }


}
