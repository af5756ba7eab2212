/*
 * Tests mana, which is the food level out of 20, and the spells it pays for; each spell also needs
 * the node vp.<spell>. Positions, health and food are set through console lines, and the effects
 * are read from the server's printed lines and player state. The costs can be read from the food
 * left: heal 4, strike 6, armageddon 10, shout 7, blink 5, tp 3 and storm 14.
 */
package votepoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

/** Mana and the spells it pays for. Alice stands at spawn, 0.5, 64, 0.5, with every spell's node. */
public class SpellTest extends PluginTest {
	private Player alice, bob;

	@Before
	public void joinPlayers() {
		alice = join("alice", "vp.heal", "vp.strike", "vp.armageddon", "vp.shout", "vp.storm", "vp.blink", "vp.tp", "vp.cloak");
		// Bob has only vp, so he can be checked for permission refusals.
		bob = join("bob");
	}

	@Test
	public void mpShowsFoodAsMana() {
		run("set alice food 13");
		assertHas(run("as alice vp mp"), "-> alice: Mana: 13/20");
	}

	@Test
	public void spellsNeedManaAndTheirNode() {
		run("set alice food 2");
		for (String spell : new String[] { "heal", "strike", "armageddon", "shout", "storm", "blink", "tp" })
			assertHas(run("as alice vp " + spell), "-> alice: Not enough mana!");
		// With 2 food every spell is refused, and nothing is deducted.
		assertEquals(2, alice.getFoodLevel());
		for (String spell : new String[] { "heal", "strike", "armageddon", "shout", "storm", "blink", "tp", "cloak" })
			assertHas(run("as bob vp " + spell), "-> bob: " + NO_PERMISSION);
		// The console cannot cast.
		assertHas(run("vp heal"), "-> console: " + INVALID_SYNTAX);
	}

	@Test
	public void healHealsEveryoneWithinThirty() {
		join("carol");
		// Bob stands 20 blocks away, within range, and carol 31, beyond it.
		run("set bob health 5", "set bob at 20.5 64 0.5", "set carol health 5", "set carol at 31.5 64 0.5", "set alice health 1");
		assertHas(run("as alice vp heal"), "-> bob: You have been healed by alice", "-> alice: Healed 2 people.");
		assertEquals(20, bob.getHealth());
		// Alice is healed too: the count of 2 covers bob and alice, while carol, out of range,
		// stays at 5.
		assertEquals(20, alice.getHealth());
		assertEquals(5, server.getPlayer("carol").getHealth());
		// Heal costs 4: 20 - 4 = 16.
		assertEquals(16, alice.getFoodLevel());
	}

	@Test
	public void strikeHurtsOthersByDistance() {
		run("set bob at 12.5 64 0.5");
		String out = run("as alice vp strike");
		// The lightning is only a visual effect, placed at bob's position.
		assertHas(out, "* lightning (effect only) at 12.5, 64.0, 0.5", "-> bob: You have been striked by alice", "-> alice: Striked 1 person.");
		// Bob, 12 blocks away, drops from 20 to 8, and the caster is not hurt.
		assertEquals(8, bob.getHealth());
		assertEquals(20, alice.getHealth());
		assertEquals(14, alice.getFoodLevel());
	}

	@Test
	public void armageddonSetsFireInARing() {
		assertHas(run("as alice vp armageddon"), "-> alice: Burn Baby Burn!", "* sound EXPLODE");
		assertHas(run("block 5 64 0", "block 0 64 10", "block 1 64 1", "block 8 64 8", "block 5 63 0"),
				"block 5, 64, 0: FIRE", "block 0, 64, 10: FIRE", "block 1, 64, 1: AIR", "block 8, 64, 8: AIR", "block 5, 63, 0: STONE");
		assertEquals(10, alice.getFoodLevel());
	}

	@Test
	public void shoutHurtsAndPushesAlongTheCastersFacing() {
		run("set alice at 0.5 64 0.5 -90 0", "set bob at 3.5 64 0.5");
		// A yaw of -90 faces +x, so bob, 3 blocks along +x, is pushed and falls from 20 to 2
		// health.
		assertHas(run("as alice vp shout"), "* bob pushed by 2.0, ", "-> bob: You have been hit by alice", "-> alice: FUS ROH DA");
		assertEquals(2, bob.getHealth());
		assertEquals(13, alice.getFoodLevel());
	}

	@Test
	public void blinkMovesWithinTwentyToAnAirSpot() {
		run("set alice at 0.5 64 0.5 30 10");
		assertHas(run("as alice vp blink"), "-> alice: Anglicus Gerialis");
		double dx = alice.getLocation().getX(), dz = alice.getLocation().getZ();
		// She lands within 20 blocks of the origin horizontally (dx² + dz² ≤ 400), on the same
		// level and facing the same way, and not back at the origin.
		assertTrue(dx * dx + dz * dz <= 400 && dx * dx + dz * dz > 0);
		assertEquals(64, alice.getLocation().getY(), 0);
		assertEquals(30, alice.getLocation().getYaw(), 0);
		assertEquals(15, alice.getFoodLevel());
		run("set alice at 0.5 20 0.5");
		// At y 20 the blink is refused, and mana is left untouched.
		assertHas(run("as alice vp blink"), "-> alice: You are in a place you can't teleport from!");
		assertEquals(15, alice.getFoodLevel());
	}

	@Test
	public void tpMovesTenForwardAlongTheLook() {
		run("set alice at 0.5 64 0.5 -90 0");
		// Facing +x, the teleport carries her 10 blocks, from x 0.5 to 10.5.
		assertHas(run("as alice vp tp"), "* alice teleported to 10.5, 64.0, 0.5", "-> alice: Rilcon!");
		assertEquals(17, alice.getFoodLevel());
	}

	@Test
	public void stormsCastTogetherStrikeSevenTimesEach() {
		// The second storm is cast 50 ticks into the first, so the two overlap, and the 14 strikes
		// show that each still strikes seven times.
		String out = run("as alice vp storm", "wait 50", "set alice food 20", "as alice vp storm", "wait 800");
		assertEquals(14, out.split("\\* lightning at ").length - 1);
	}

	@Test
	public void stormStrikesSevenTimesWithinItsRadius() {
		// The position is away from the origin, so the radius check shows the strikes are centred
		// on the caster.
		run("set alice at 100.5 70 -50.5");
		for (int storm = 0; storm < 10; storm++) {
			run("set alice food 20");
			assertHas(run("as alice vp storm"), "Feel the power of Zeus's lightning bolt!");
			// Storm costs 14: 20 - 14 = 6.
			assertEquals(6, alice.getFoodLevel());
			Matcher strike = Pattern.compile("\\* lightning at (\\S+), (\\S+), (\\S+)").matcher(run("wait 400"));
			int strikes = 0;
			for (; strike.find(); strikes++) {
				double dx = Double.parseDouble(strike.group(1)) - 100, dz = Double.parseDouble(strike.group(3)) + 51;
				// Each strike lands within 15 blocks, since 225 = 15², of (100, -51) horizontally,
				// and at y 63.
				assertTrue(strike.group(), dx * dx + dz * dz <= 225);
				assertEquals("63.0", strike.group(2));
			}
			// Within 400 ticks each storm strikes exactly seven times, and the loop checks this
			// for ten storms in a row.
			assertEquals(7, strikes);
		}
	}
}
