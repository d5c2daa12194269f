package com.valvotix.wolflimiter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

// Each server loads the plug-in from target/classes through the stand-in server's load step.
class WolfLimiterTest {
    static final Path CONFIG = Path.of("plugins/WolfLimiter/config.yml");
    /**
     * %d is the configured limit, and the newline comes from the println in sendMessage.
     */
    static final String MESSAGE = "[to alice] \u00a7cYou've gone over the wolf limit of %d, one of your wolves have been removed automatically.\n";

    static String run(Server server, String... lines) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Messages and list output both go to System.out, so it is buffered while the commands
        // run.
        System.setOut(new PrintStream(out, true));
        for (String line : lines) server.command(line);
        System.setOut(console);
        return out.toString();
    }

    static Server start() throws Exception {
        Server server = new Server();
        server.load(Path.of("target/classes"));
        return server;
    }

    @Test
    void enableWritesTheDefaultsAndKeepsAnExistingFile() throws Exception {
        Files.deleteIfExists(CONFIG);
        start();
        // The config written on enable must match the packaged default byte for byte.
        assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(CONFIG));

        Files.writeString(CONFIG, "max-wolves: 1\n");
        // With a limit of 1, alice's two wolves lose one on the first tick, and the file the test
        // wrote is left unchanged.
        assertEquals(String.format(MESSAGE, 1) + "world: {alice=1}\n",
                run(start(), "join alice world", "wolf world alice", "wolf world alice", "tick", "list"));
        assertEquals("max-wolves: 1\n", Files.readString(CONFIG));
    }

    @Test
    void eachPassRemovesTheWolvesPastTheLimitOverAllWorlds() throws Exception {
        Files.deleteIfExists(CONFIG);
        Server server = start();
        run(server, "join alice world", "join carol world_nether", "wolf world alice", "wolf world alice",
                "wolf world_nether alice", "wolf world_nether alice", "wolf world_nether carol", "wolf world_nether carol",
                "wolf world carol", "wolf world bob", "wolf world bob", "wolf world bob", "wolf world bob", "wolf world");
        // With the default limit of 3, alice's 4 wolves lose one in world_nether, and bob's 4 lose
        // one with no message because he never joined. Carol's 3 and the untamed wolf stay.
        assertEquals(String.format(MESSAGE, 3) + "world: {alice=2, carol=1, bob=3, untamed=1}\nworld_nether: {alice=1, carol=2}\n",
                run(server, "tick", "list"));
        assertEquals(2, Bukkit.getWorlds().stream().mapToLong(w -> w.getEntities().stream().filter(Player.class::isInstance).count()).sum());

        assertEquals("world: {alice=3, carol=1, bob=3, untamed=1}\nworld_nether: {alice=1, carol=2}\n",
                run(server, "wolf world alice", "tick 19", "list"));
        assertEquals(String.format(MESSAGE, 3), run(server, "tick"));
    }
}
