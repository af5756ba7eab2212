package votepoints;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Before;

import standin.StandInServer;

/**
 * Starts the stand-in server in the working folder (target/test-server) with plugins/ holding only
 * the plug-in's jar, as the server starts it, and drives it through its console lines.
 */
public abstract class PluginTest {
	protected Server server;

	@Before
	public void start() throws Exception {
		start(null);
	}

	/**
	 * Starts afresh, with that config.yml when it is given.
	 */
	protected void start(String config) throws Exception {
		if (server != null)
			server.shutdown();
		if (new File("plugins").exists()) {
			try (Stream<Path> files = Files.walk(Paths.get("plugins"))) {
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		new File("plugins/VotePoints").mkdirs();
		Files.copy(Paths.get("../VotePoints.jar"), Paths.get("plugins/VotePoints.jar"));
		if (config != null)
			Files.write(Paths.get("plugins/VotePoints/config.yml"), config.getBytes());
		server = new Server();
		server.getPluginManager().loadPlugins(new File("plugins"));
	}

	/**
	 * Starts the server again on the same plugins/ folder.
	 */
	protected void restart() throws Exception {
		server.shutdown();
		server = new Server();
		server.getPluginManager().loadPlugins(new File("plugins"));
	}

	@After
	public void stop() throws Exception {
		server.shutdown();
	}

	/**
	 * Runs console lines and returns what the server printed meanwhile.
	 */
	protected String run(String... lines) {
		int from = server.lines.size();
		for (String line : lines)
			StandInServer.run(server, line);
		return String.join("\n", server.lines.subList(from, server.lines.size()));
	}

	/**
	 * A player who joins with the node vp and the nodes given.
	 */
	protected Player join(String name, String... nodes) {
		run("join " + name, "perm " + name + " vp");
		for (String node : nodes)
			run("perm " + name + " " + node);
		return server.getPlayer(name);
	}

	protected static void assertHas(String out, String... expected) {
		for (String line : expected)
			assertTrue("expected \"" + line + "\" in:\n" + out, out.contains(line));
	}

	protected static void assertLacks(String out, String... unexpected) {
		for (String line : unexpected)
			assertFalse("unexpected \"" + line + "\" in:\n" + out, out.contains(line));
	}

	protected static String read(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path)));
	}

	protected static final String NO_PERMISSION = "No! You must finish your homework first";
	protected static final String NUMBER_ONLY = "One or more of the number only flags, includes non-numeric characters.!";
	protected static final String INVALID_SYNTAX = "Invalid command syntax. See /vp ? for more information.";
}
