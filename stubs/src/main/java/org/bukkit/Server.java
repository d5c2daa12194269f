// Stand-in for the game server: it loads a plug-in jar, enables it and runs the commands typed on standard input.
package org.bukkit;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final Map<String, List<Entity>> worlds = new LinkedHashMap<>();
    private final Map<String, Player> online = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private long ticks;

    private record Task(Runnable run, long first, long period) {
    }

    public Server() {
        // Each new Server overwrites the static one that Bukkit hands out, which lets a test start
        // several servers. Bukkit's own setServer throws once a server is set.
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load(Path.of(args[0]));
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            try {
                server.command(in.nextLine());
            } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
                System.out.println("usage: join <player> <world> | wolf <world> [<owner>] | tick [<n>] | list");
            }
        }
    }

    public void load(Path jar) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, getClass().getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        ((JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance()).onEnable();
    }

    public void command(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "join" -> online.put(words[1], new StandInPlayer(world(words[2]), words[1]));
            case "wolf" -> new StandInWolf(world(words[1]), words.length > 2 ? words[2] : null);
            case "tick" -> {
                for (int n = words.length > 1 ? Integer.parseInt(words[1]) : 1; n > 0; n--) {
                    tick();
                }
            }
            case "list" -> worlds.forEach((name, world) -> {
                Map<String, Integer> wolves = new LinkedHashMap<>();
                for (Entity e : world) {
                    if (e instanceof StandInWolf wolf) wolves.merge(wolf.owner == null ? "untamed" : wolf.owner, 1, Integer::sum);
                }
                System.out.println(name + ": " + wolves);
            });
            default -> throw new IllegalArgumentException(line);
        }
    }

    public void schedule(Runnable run, long delay, long period) {
        tasks.add(new Task(run, ticks + Math.max(delay, 1), period));
    }

    private void tick() {
        ticks++;
        for (Task task : List.copyOf(tasks)) {
            if (ticks >= task.first && (ticks - task.first) % task.period == 0) task.run.run();
        }
    }

    private List<Entity> world(String name) {
        return worlds.computeIfAbsent(name, n -> new ArrayList<>());
    }

    private static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    private static class StandInEntity implements Entity {
        final List<Entity> world;

        StandInEntity(List<Entity> world) {
            this.world = world;
            world.add(this);
        }

        public void remove() {
            world.remove(this);
        }
    }

    private static class StandInPlayer extends StandInEntity implements Player {
        final String name;

        StandInPlayer(List<Entity> world, String name) {
            super(world);
            this.name = name;
        }

        public UUID getUniqueId() {
            return uuid(name);
        }

        public void sendMessage(String message) {
            System.out.println("[to " + name + "] " + message);
        }
    }

    // An owner who is not online is given as an AnimalTamer that is not a Player, with the same UUID.
    private class StandInWolf extends StandInEntity implements Wolf {
        final String owner;

        StandInWolf(List<Entity> world, String owner) {
            super(world);
            this.owner = owner;
        }

        public boolean isTamed() {
            return owner != null;
        }

        public AnimalTamer getOwner() {
            return owner == null ? null : online.containsKey(owner) ? online.get(owner) : () -> uuid(owner);
        }
    }
}
