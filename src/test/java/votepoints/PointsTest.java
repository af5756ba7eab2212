/*
 * Tests votes and the commands that show, add, set and give points. Each test checks the chat
 * lines and, where it matters, save.properties, where points are kept under the lower-case name.
 */
package votepoints;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Test;

/** Votes, and showing, adding, setting and giving points. */
public class PointsTest extends PluginTest {
	@Test
	public void voteAddsOnePointAndTellsAnOnlineVoter() throws Exception {
		join("alice");
		// A vote for "Alice" counts for the player alice.
		assertHas(run("vote Alice"), "-> alice: You have earned 1 vote point!");
		run("vote alice");
		// After two votes, no handle to the save file is left open by the process.
		assertEquals(0, openHandles("plugins/VotePoints/save.properties"));
		assertHas(run("as alice vp show"), "-> alice: The player alice has 2 points.");
		// Both votes, "Alice" and "alice", are stored under the same key.
		assertHas(read("plugins/VotePoints/save.properties"), "alice=2");
	}

	/**
	 * How many of this process's open files are that file (Linux).
	 */
	private static long openHandles(String file) throws Exception {
		// toRealPath resolves links so the result can be compared with the descriptors' link
		// targets; it throws if the file does not exist.
		Path path = Paths.get(file).toRealPath();
		// Each entry in /proc/self/fd is a symbolic link to whatever that descriptor has open.
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			return fds.filter(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(path);
				} catch (IOException e) {
					// A descriptor that closes between listing and reading, or cannot be read, is
					// not counted.
					return false;
				}
			}).count();
		}
	}

	@Test
	public void unknownOfflineVoterStartsAtOne() {
		// An offline voter gets no message but still gets the point.
		assertLacks(run("vote dave"), "-> dave");
		// The lookup ignores case, so "Dave" finds dave's single point.
		assertHas(run("vp show Dave"), "-> console: The player Dave has 1 points.");
	}

	@Test
	public void showOwnAnothersAndNeverVoted() {
		join("alice");
		join("bob", "vp.show");
		run("vp set bob 3");
		assertHas(run("as bob vp show"), "-> bob: The player bob has 3 points.");
		assertHas(run("as bob vp show alice"), "-> bob: The player alice has never voted before.");
		// Without vp.show, alice cannot view another player's points.
		assertHas(run("as alice vp show bob"), "-> alice: " + NO_PERMISSION);
		assertHas(run("vp show"), "-> console: The console does not have voting points.");
	}

	@Test
	public void addAndSetRefuseBelowZeroAndNonNumbers() {
		join("alice");
		assertHas(run("vp add alice 5"), "-> alice: You have been added 5 voting points from CONSOLE");
		// A negative amount is refused without a message, and the balance stays at 5.
		run("vp add alice -6");
		assertHas(run("vp show alice"), "has 5 points");
		// "ALICE" sets alice's points, and the -1 that follows is ignored.
		run("vp set ALICE 2", "vp set alice -1");
		assertHas(run("vp show alice"), "has 2 points");
		assertHas(run("vp add alice x"), NUMBER_ONLY);
		// A decimal such as 1.5 is refused as non-numeric.
		assertHas(run("vp set alice 1.5"), NUMBER_ONLY);
		assertHas(run("vp add alice"), INVALID_SYNTAX);
		assertHas(run("as alice vp add alice 5"), NO_PERMISSION);
		assertHas(run("as alice vp set alice 5"), NO_PERMISSION);
		assertHas(run("vp show alice"), "has 2 points");
	}

	@Test
	public void giveMovesPointsToAnother() {
		join("alice");
		join("bob");
		run("vp set alice 10");
		assertHas(run("as alice vp give Bob 10"), "-> alice: You have successfully given 10 voting points to Bob",
				"-> bob: You have gained 10 voting points from alice");
		// Giving all 10 points leaves alice with 0 and bob with 10.
		assertHas(run("vp show alice", "vp show bob"), "alice has 0 points", "bob has 10 points");
	}

	@Test
	public void giveToOneselfOrMoreThanOneHasIsRefused() {
		join("alice");
		run("vp set alice 10");
		String refused = "-> alice: Either you were trying to give voting points to yourself, or you do not have enough voting points.";
		assertHas(run("as alice vp give ALICE 1"), refused);
		assertHas(run("as alice vp give bob 11"), refused);
		// Zero is refused with the same message used for giving to oneself or giving too much.
		assertHas(run("as alice vp give bob 0"), refused);
		assertHas(run("as alice vp give bob ten"), NUMBER_ONLY);
		assertHas(run("vp show alice", "vp show bob"), "alice has 10 points", "bob has never voted");
		// The console has no points, so giving from it is refused as bad syntax.
		assertHas(run("vp give bob 1"), "-> console: " + INVALID_SYNTAX);
	}
}
