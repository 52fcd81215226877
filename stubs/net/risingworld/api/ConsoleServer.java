/*
 * Stand-in for the game server, not the server: a console that loads AutoBan as a plug-in, fires
 * the player events into the listeners it registers, and prints what the players are shown.
 */
package net.risingworld.api;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import autoban.AutoBan;
import net.risingworld.api.database.WorldDatabase;
import net.risingworld.api.events.EventMethod;
import net.risingworld.api.events.Listener;
import net.risingworld.api.events.player.PlayerCommandEvent;
import net.risingworld.api.events.player.PlayerConnectEvent;
import net.risingworld.api.events.player.PlayerSpawnEvent;
import net.risingworld.api.events.player.ui.PlayerUIElementClickEvent;
import net.risingworld.api.objects.Player;
import net.risingworld.api.ui.UIElement;
import net.risingworld.api.ui.UITextField;

public class ConsoleServer {

    static final String USAGE = "lines: connect <uid> <name> [admin] | <name> /<command> | type <name> <text>"
            + " | click <name> <words> | show <name> | quit";

    public final AutoBan plugin;
    private final Connection world;
    private final Map<String, Player> players = new HashMap<>();

    /** Opens the world, makes its player table if it is missing, and enables the plug-in. */
    public ConsoleServer(String worldName, String pluginFolder, String worldFolder) throws SQLException {
        World.name = worldName;
        Plugin.path = pluginFolder;
        Plugin.worldDatabase = new WorldDatabase(worldFolder + "/world.db");
        world = DriverManager.getConnection("jdbc:sqlite:" + worldFolder + "/world.db");
        try (Statement statement = world.createStatement()) {
            statement.execute("CREATE TABLE IF NOT EXISTS `player` (`uid` BIGINT PRIMARY KEY, `name` VARCHAR(64))");
        }
        plugin = new AutoBan();
        plugin.onEnable();
    }

    /** Runs one console line; false once the plug-in is disabled by quit. */
    public boolean handle(String line) throws SQLException {
        String[] words = line.trim().split("\\s+", 3);
        if (words[0].equals("quit")) {
            plugin.onDisable();
            return false;
        }
        if (words[0].equals("connect")) {
            String[] args = line.trim().split("\\s+");
            Player player = new Player(args[1], args[2], args.length > 3 && args[3].equals("admin"));
            // The game keeps every player who joined in the world's player table.
            try (PreparedStatement insert = world.prepareStatement("INSERT OR IGNORE INTO `player` (`uid`, `name`) VALUES (?, ?)")) {
                insert.setString(1, player.getUID());
                insert.setString(2, player.getName());
                insert.executeUpdate();
            }
            players.put(player.getName(), player);
            // Connect and spawn fire back to back here with nothing in between, while in the game
            // a player spawns only after loading into the world.
            fire(new PlayerConnectEvent(player));
            fire(new PlayerSpawnEvent(player));
            return true;
        }
        boolean command = words[1].startsWith("/");
        Player player = players.get(command ? words[0] : words[1]);
        if (player == null) {
            System.out.println("no such player: " + line);
        } else if (command) {
            fire(new PlayerCommandEvent(player, line.trim().substring(words[0].length()).trim()));
        } else if (words[0].equals("type")) {
            for (UIElement element : player.getUIElements()) {
                if (element instanceof UITextField) {
                    element.setText(words[2]);
                    break;
                }
            }
        } else if (words[0].equals("click")) {
            UIElement clicked = null;
            for (UIElement element : shown(player)) {
                // A click here picks the first visible, clickable element whose text contains the
                // words, rather than whatever is under the cursor as in the game.
                if (element.isClickable() && element.getText().contains(words[2])) {
                    clicked = element;
                    break;
                }
            }
            fire(new PlayerUIElementClickEvent(player, clicked));
        } else if (words[0].equals("show")) {
            for (UIElement element : shown(player)) {
                System.out.println("[" + player.getName() + "] " + element.getClass().getSimpleName() + ": " + element.getText());
            }
        } else {
            System.out.println(USAGE);
        }
        return true;
    }

    /** The elements on screen, in the order they were added, each before its children. */
    private static List<UIElement> shown(Player player) {
        List<UIElement> shown = new ArrayList<>();
        for (UIElement element : player.getUIElements()) {
            if (element.getParent() == null) {
                addShown(element, shown);
            }
        }
        return shown;
    }

    private static void addShown(UIElement element, List<UIElement> shown) {
        if (element.isVisible()) {
            shown.add(element);
            for (UIElement child : element.getChildren()) {
                addShown(child, shown);
            }
        }
    }

    /** Calls each @EventMethod method of each registered listener that takes this event. */
    private void fire(Object event) {
        for (Listener listener : ((Plugin) plugin).listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventMethod.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        e.getCause().printStackTrace(System.out);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** Arguments: world name, plug-in folder, world folder; each has a default under target/. */
    public static void main(String[] args) throws Exception {
        String worldName = args.length > 0 ? args[0] : "World";
        ConsoleServer server = new ConsoleServer(worldName, args.length > 1 ? args[1] : "target/plugins/AutoBan",
                args.length > 2 ? args[2] : "target/worlds/" + worldName);
        System.out.println(USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!line.isBlank() && !server.handle(line)) {
                    return;
                }
            } catch (RuntimeException e) {
                System.out.println(USAGE);
            }
        }
        server.plugin.onDisable();
    }
}
