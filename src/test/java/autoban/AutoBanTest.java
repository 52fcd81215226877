/*
 * Drives the AutoBan plug-in end to end by feeding text lines to ConsoleServer, then checks what
 * players were shown and what the plug-in's SQLite file holds. Each test gets a fresh temp folder,
 * a local HTTP server that serves the mutable banList field, and a captured System.out. start sets
 * the ban list URL property and redirects output before it builds the ConsoleServer, so the
 * plug-in is enabled with both already in place. run, statuses and openDatabaseFiles are the
 * probes: printed text, Status values per UID, and open handles on the database file.
 */
package autoban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.risingworld.api.ConsoleServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads AutoBan in the console stand-in for the game server, with the ban list served on 127.0.0.1. */
class AutoBanTest {

    /**
     * A new folder for every test holds both the world's world.db and the plug-in's
     * World/database.db, so no rows carry from one test to the next.
     */
    @TempDir
    Path dir;
    HttpServer http;
    /**
     * The handler reads this on every request, so a test can change the list between console
     * lines; the empty default serves a body of zero bytes.
     */
    String banList = "";
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final PrintStream console = System.out;
    ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/BanList.txt", exchange -> {
            byte[] body = banList.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the string length, so the response matches
            // what is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        System.setProperty("autoban.banlist", "http://127.0.0.1:" + http.getAddress().getPort() + "/BanList.txt");
        // Autoflush pushes each println into out before run reads it.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        server = new ConsoleServer("World", dir + "/plugins/AutoBan", dir + "/world");
    }

    @AfterEach
    void stop() {
        System.setOut(console);
        http.stop(0);
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) throws SQLException {
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        // ConsoleServer prints the stack trace of any exception a listener throws to System.out,
        // so any failure inside the plug-in fails here, with the output as the message.
        assertFalse(printed.contains("Exception"), printed);
        return printed;
    }

    /** The Status of each BannedPlayer row whose PlayerUID is like the pattern. */
    List<Integer> statuses(String uid) throws SQLException {
        List<Integer> statuses = new ArrayList<>();
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + dir + "/plugins/AutoBan/World/database.db");
                PreparedStatement query = db.prepareStatement("SELECT Status FROM BannedPlayer WHERE PlayerUID LIKE ?")) {
            // With LIKE, "%" matches every row, while a plain UID such as "1001" matches only that
            // UID.
            query.setString(1, uid);
            ResultSet result = query.executeQuery();
            while (result.next()) {
                statuses.add(result.getInt(1));
            }
        }
        return statuses;
    }

    void sql(String path, String sql) throws SQLException {
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + dir + path)) {
            db.createStatement().execute(sql);
        }
    }

    /** How many times this process has the plug-in's database file open. */
    long openDatabaseFiles() throws IOException {
        // toRealPath resolves links in the temp path, because the /proc/self/fd links point at
        // real paths.
        Path file = dir.resolve("plugins/AutoBan/World/database.db").toRealPath();
        // Linux only: the entries are this JVM's open descriptors, so the count includes the
        // plug-in's own connection plus any other connection left open.
        try (Stream<Path> handles = Files.list(Path.of("/proc/self/fd"))) {
            return handles.filter(handle -> {
                try {
                    return Files.readSymbolicLink(handle).equals(file);
                } catch (IOException e) {
                    // A descriptor can close between listing and reading, or not be a link; it is
                    // not counted.
                    return false;
                }
            }).count();
        }
    }

    /** Adds players 2000, 2001, ... to the world and puts them all on the ban list. */
    void worldPlayers(int count) throws SQLException {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // For count 3 this adds rows 2000/p0, 2001/p1 and 2002/p2, and sets banList to
            // "2000,2001,2002".
            sql("/world/world.db", "INSERT INTO player (uid, name) VALUES (" + (2000 + i) + ", 'p" + i + "')");
            list.append(i == 0 ? "" : ",").append(2000 + i);
        }
        banList = list.toString();
    }

    @Test
    void enableCreatesTableAndDisableClosesDatabase() throws SQLException {
        // No rows, but the query succeeds, so enabling made the BannedPlayer table.
        assertEquals(List.of(), statuses("1"));
        run("quit");
        // After quit the plug-in's database is closed, so any query on it throws.
        assertThrows(SQLException.class, () -> server.plugin.AutoBandatabase.executeQuery("SELECT 1"));
    }

    @Test
    void connectRecordsListedPlayersOfThisWorldOnce() throws SQLException {
        run("connect 1001 bob", "connect 1002 carol");
        // The list is set only after bob and carol joined, so their own connects recorded nothing;
        // alice's admin connect finds them, and 9999 is not in the world's player table.
        banList = "1001,1002,9999";
        String told = run("connect 1000 alice admin");
        assertTrue(told.contains("[alice] <color=red>Bad Player Has Been Found On This Server,</color> Name=bob UID=1001"), told);
        assertTrue(told.contains("player Not Found in server DB UID=9999"), told);
        assertEquals(List.of(1), statuses("1001"));
        assertEquals(List.of(1), statuses("1002"));
        assertEquals(List.of(), statuses("9999"));

        // The second admin connect neither adds a second row for 1001 nor sets its Status back to
        // 1.
        sql("/plugins/AutoBan/World/database.db", "UPDATE BannedPlayer SET Status = 0 WHERE PlayerUID = 1001");
        run("connect 1000 alice admin");
        assertEquals(List.of(0), statuses("1001"));
        assertEquals(List.of(1), statuses("1002"));
    }

    @Test
    void spawnKicksOnlyPlayersWhoseRowSaysOne() throws SQLException {
        banList = "1001";
        assertTrue(run("connect 1001 bob").contains("[bob] kicked: you are not allowed on this server!!!"));
        // With Status 0, bob is still on the list but is no longer kicked.
        sql("/plugins/AutoBan/World/database.db", "UPDATE BannedPlayer SET Status = 0");
        assertFalse(run("connect 1001 bob").contains("kicked"));
    }

    @Test
    void autoBanShowsPageOneToAdminsOnly() throws SQLException, IOException {
        banList = "1001";
        String shown = run("connect 1001 bob", "connect 1000 alice admin", "alice /AutoBan", "show alice");
        assertTrue(shown.contains(" <b> Banned Players:</b> \n\n  Page 1 / 1\n  ID=1 UserName=bob PlayerUID=1001 Status=banned\n"), shown);
        // The whole output is compared, so a non-admin gets the message and no panel is shown.
        assertEquals("[bob] Only Admins Can Use This AutoBan tool\n", run("bob /AutoBan", "show bob"));
        assertEquals(1, openDatabaseFiles());
    }

    @Test
    void banlistTellsTheSenderAndRecordsNothing() throws SQLException {
        run("connect 1001 bob");
        banList = "1001,9999";
        String told = run("bob /Banlist");
        assertTrue(told.contains("[bob] <color=red>Player Has Been Found On This Server,</color> Name=bob UID=1001"), told);
        assertTrue(told.contains("[bob] <color=Green>player Not Found in server DB</color> UID=9999"), told);
        assertEquals(List.of(), statuses("%"));
    }

    @Test
    void panelButtonsBanUnbanExitAndTurnPages() throws SQLException, IOException {
        worldPlayers(30);
        // The typed 5 selects the row with ID=5, which is p4, UID 2004, as the assertions on 2004
        // show.
        run("connect 1000 alice admin", "type alice 5", "alice /AutoBan", "click alice Unban Player");
        assertEquals(List.of(0), statuses("2004"));
        run("alice /AutoBan", "click alice Ban Player");
        assertEquals(List.of(1), statuses("2004"));

        String page = run("alice /AutoBan", "click alice Next", "show alice");
        // Thirty rows at 28 per page make two pages: page 2 holds only IDs 1 and 2, and page 1
        // holds IDs 3 to 30.
        assertTrue(page.contains(" <b> Banned Players:</b> \n\n  Page 2 / 2\n  ID=1 UserName=p0 PlayerUID=2000 Status=banned\n  ID=2 "), page);
        assertFalse(page.contains("ID=3 "), page);
        // Two Backs from page 2 end on page 1, not below it.
        page = run("click alice Back", "click alice Back", "show alice");
        assertTrue(page.contains(" <b> Banned Players:</b> \n\n  Page 1 / 2\n  ID=3 UserName=p2 PlayerUID=2002 Status=banned\n"), page);
        assertTrue(page.contains("ID=30 "), page);
        assertEquals(1, openDatabaseFiles());

        // No element's text has "Nothing", so the click event carries a null element and must not
        // throw.
        run("click alice Nothing");
        // Exit leaves no visible element, so show prints nothing.
        assertEquals("", run("click alice Exit", "show alice"));
    }

    @Test
    void pagesHoldTwentyEightRows() throws SQLException {
        // Exactly 28 rows still fit on one page.
        worldPlayers(28);
        String page = run("connect 1000 alice admin", "alice /AutoBan", "show alice");
        assertTrue(page.contains("Page 1 / 1\n  ID=1 "), page);
    }

    @Test
    void banListThatMatchesNoPlayerRecordsNothing() throws SQLException {
        run("connect 1001 bob");
        // The quoted text matches no UID in the world, so no row is added.
        banList = "x' OR '1'='1";
        run("connect 1001 bob");
        // With the list server down the fetch fails, yet connecting must neither print an
        // exception nor kick.
        http.stop(0);
        assertFalse(run("connect 1001 bob").contains("kicked"));
        assertEquals(List.of(), statuses("%"));
    }
}
