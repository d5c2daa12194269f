// Stand-in for the Bukkit API, which no registry serves: only what the plug-in calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static List<World> getWorlds() {
        return server.worlds.values().stream().map(entities -> (World) () -> new ArrayList<>(entities)).toList();
    }
}
