/*
 * Tests enabling, the help pages and the update commands. serveFeed runs a local JDK HttpServer:
 * its feed path answers with two lines, a version and a relative file link, and every other path
 * answers with 3000 zero bytes. The plug-in is then restarted with updatefeed pointing at that
 * server. stopFeed stops the server after each test that started one.
 */
package votepoints;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Enabling, the help pages, and checking for and downloading updates. */
public class EnableHelpAndUpdateTest extends PluginTest {
	private HttpServer feed;

	/**
	 * Serves a feed naming that version and a file of 3000 bytes, and starts the plug-in with it.
	 */
	private void serveFeed(String version, String config) throws Exception {
		// Port 0 lets the system choose a free port, which is read back later through getAddress.
		feed = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		byte[] file = new byte[3000];
		feed.createContext("/", exchange -> {
			// The feed is /feed/votepoints, so the link files/new.jar resolves against it to
			// /feed/files/new.jar, and that request takes the file branch.
			byte[] body = exchange.getRequestURI().getPath().equals("/feed/votepoints") ? (version + "\nfiles/new.jar\n").getBytes() : file;
			// Sending the exact length sets the Content-Length that the update reports as the
			// file's size, 3000 bytes.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		feed.start();
		// The given config lines come before updatefeed, for example "update: false\n".
		start(config + "updatefeed: http://localhost:" + feed.getAddress().getPort() + "/feed/\n");
	}

	@After
	public void stopFeed() {
		if (feed != null)
			feed.stop(0);
	}

	@Test
	public void enablingWritesTheConfigAndTheCommandAnswers() throws Exception {
		assertHas(server.lines.get(0), "Enabling VotePoints v1.0");
		assertHas(run("vp"), "-> console: Correct syntax is /vp flag. Flags can be found using /vp help or /vp ?");
		assertHas(read("plugins/VotePoints/config.yml"), "update: true", "mpregen: false");
		assertHas(run("vp nothing"), "-> console: " + INVALID_SYNTAX);
	}

	@Test
	public void withoutVaultThePluginDisablesItself() throws Exception {
		// This system property makes the server start without Vault for the restart. Clearing it
		// in finally keeps it from reaching later tests.
		System.setProperty("standin.without", "Vault");
		try {
			restart();
		} finally {
			System.clearProperty("standin.without");
		}
		String out = String.join("\n", server.lines);
		assertHas(out, "Enabling VotePoints v1.0", "Disabling VotePoints");
		// The plug-in neither fails with an error nor reports that it has been enabled.
		assertLacks(out, "Error while enabling", "has been enabled");
	}

	@Test
	public void senderWithoutTheNodeVpGetsNothing() {
		run("join bob");
		// Without the node vp, each command prints nothing, so the joined output is empty.
		assertEquals("", run("as bob vp", "as bob vp show", "as bob vp help"));
	}

	@Test
	public void helpPagesFollowTheSendersNodes() {
		join("alice", "vp.blink");
		String page1 = run("as alice vp help");
		assertHas(page1, "-----[Page 1]-----", "[bind] [command]", "[blink]");
		// Alice's page 1 lists only commands her nodes allow, while the console's page 1 starts
		// with add.
		assertLacks(page1, "[add]", "[armageddon]");
		assertHas(run("vp ? 1"), "[add] [name] [points]", "[addshopitem]");
		assertLacks(run("vp ? 1"), "[bind]");
		assertHas(run("as alice vp ? 4"), "[give]", "[history] - shows");
		assertLacks(run("as alice vp ? 4"), "[history] [player]", "[historyplayers]");
		assertHas(run("vp help 6"), "-----[Page 6]-----", "[togglemp]", "[update]");
		assertHas(run("vp help 7"), "-----[Page 7]-----");
		assertHas(run("vp help x"), NUMBER_ONLY);
	}

	@Test
	public void checkUpdateFindsANewerVersionWithItsSize() throws Exception {
		serveFeed("1.1", "");
		assertHas(run("vp checkupdate"), "-> console: Update found:", "-> console: 1.1 (3000 bytes)");
		join("alice");
		assertHas(run("as alice vp checkupdate"), NO_PERMISSION);
		assertHas(run("as alice vp update"), NO_PERMISSION);
	}

	@Test
	public void updateDownloadsIntoTheUpdateFolder() throws Exception {
		serveFeed("1.1", "");
		assertHas(run("vp update"), "-> console: 1.1 (3000 bytes)", "Update applied on next restart.");
		assertEquals(3000, new File("plugins/update/VotePoints.jar").length());
		// After a download, checkupdate reports that no update is required, even though the feed
		// still offers 1.1.
		assertHas(run("vp checkupdate"), "-> console: No update required.");
	}

	@Test
	public void sameVersionNeedsNoUpdate() throws Exception {
		serveFeed("1.0", "");
		assertHas(run("vp checkupdate"), "-> console: No update required.");
		assertHas(run("vp update"), "-> console: No update required.");
		// When the versions match, nothing is downloaded, so the update folder is never created.
		assertEquals(false, new File("plugins/update").exists());
	}

	@Test
	public void updatesDisabledInTheConfig() throws Exception {
		serveFeed("1.1", "update: false\n");
		assertHas(run("vp checkupdate"), "-> console: This option is disabled in the config file.");
		assertHas(run("vp update"), "-> console: This option is disabled in the config file.");
		// With update: false both commands are refused before the feed is used.
		assertEquals(false, new File("plugins/update").exists());
	}

	@Test
	public void unreachableFeedDoesNotStopEnabling() throws Exception {
		int port;
		// The socket is opened on a free port and closed at once, which leaves a port with nothing
		// listening, so reading the feed fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		start("updatefeed: http://localhost:" + port + "/\n");
		// A feed that cannot be read gives "No update required" rather than an error, and enabling
		// still completes.
		assertHas(run("vp checkupdate"), "-> console: No update required.");
		assertHas(run("vp update"), "-> console: No update required.");
	}
}
