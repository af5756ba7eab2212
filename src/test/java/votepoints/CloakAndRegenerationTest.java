/*
 * Tests cloaking and mana regeneration, where mana is the player's food level out of 20. Alice
 * holds vp.cloak, bob holds neither extra node, and carol holds vp.seecloaked. "wait n" advances
 * the server n ticks, so drain and regeneration are measured as changes in food level.
 */
package votepoints;

import static org.junit.Assert.assertEquals;

import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

/** Cloaking, which drains mana on ticks, and mana regeneration. */
public class CloakAndRegenerationTest extends PluginTest {
	private Player alice;

	@Before
	public void joinPlayers() {
		alice = join("alice", "vp.cloak");
		join("bob");
		join("carol", "vp.seecloaked");
	}

	@Test
	public void cloakHidesFromOthersButNotFromSeers() {
		String out = run("as alice vp cloak");
		assertHas(out, "* alice hidden from bob", "-> alice: Cloaking engaged.");
		// Carol's node keeps her seeing alice, and the caster is never hidden from herself.
		assertLacks(out, "hidden from carol", "hidden from alice");
		// Engaging costs one point at once, taking food from 20 to 19.
		assertEquals(19, alice.getFoodLevel());
		out = run("as alice vp cloak");
		assertHas(out, "* alice shown to bob", "-> alice: Cloaking disabled.");
		assertLacks(out, "shown to carol");
		run("wait 100");
		// Once alice is uncloaked, 100 ticks pass with no further drain.
		assertEquals(19, alice.getFoodLevel());
	}

	@Test
	public void cloakDrainsOnTicksByPace() {
		run("as alice vp cloak", "wait 1");
		// Walking, the first tick drains 2 (19 to 17). Thirty ticks of sneaking then drain 1 more,
		// to 16, and thirty of sprinting drain 3 more, to 13.
		assertEquals(17, alice.getFoodLevel());
		run("set alice sneak true", "wait 30");
		assertEquals(16, alice.getFoodLevel());
		run("set alice sneak false", "set alice sprint true", "wait 30");
		assertEquals(13, alice.getFoodLevel());
	}

	@Test
	public void cloakEndsAtFoodZero() {
		run("set alice food 3", "as alice vp cloak");
		// From 3 food the cast leaves 2, the first tick's drain reaches 0, and that ends the
		// cloak.
		assertHas(run("wait 1"), "* alice shown to bob", "-> alice: Cloaking disabled.");
		assertEquals(0, alice.getFoodLevel());
		run("set alice food 5", "wait 100");
		// Regeneration is off by default, so food stays at 5.
		assertEquals(5, alice.getFoodLevel());
		run("set alice food 2", "as alice vp cloak");
		assertHas(run("wait 1"), "-> alice: Cloaking disabled.");
		// From 2 food the cast leaves 1, and the drain stops at 0 rather than going negative.
		assertEquals(0, alice.getFoodLevel());
		run("set alice food 0");
		// At 0 food the cast itself is refused.
		assertHas(run("as alice vp cloak"), "-> alice: Not enough mana!");
	}

	@Test
	public void eachCloakDrainsAndEndsOnItsOwn() {
		run("perm bob vp.cloak", "as alice vp cloak", "as bob vp cloak", "as alice vp cloak", "wait 31");
		// Alice's second cast uncloaks her, so she keeps only the cast cost, 19. Bob's cloak goes
		// on draining and leaves him at 15.
		assertEquals(19, alice.getFoodLevel());
		assertEquals(15, server.getPlayer("bob").getFoodLevel());
	}

	@Test
	public void creativeCloakNeedsItsNode() {
		run("set alice mode creative");
		assertHas(run("as alice vp cloak"), "-> alice: Cannot cloak while in creative mode.");
		run("perm alice vp.creativecloak");
		assertHas(run("as alice vp cloak"), "-> alice: Cloaking engaged.");
	}

	@Test
	public void togglempSwitchesRegenerationAndSavesIt() throws Exception {
		run("set bob food 10");
		assertHas(run("vp togglemp"), "-> console: Mana regeneration turned on.");
		// Toggling from the console also writes the new state into config.yml.
		assertHas(read("plugins/VotePoints/config.yml"), "mpregen: true");
		run("wait 79");
		assertEquals(10, server.getPlayer("bob").getFoodLevel());
		run("wait 1");
		// Regeneration adds one point per 80 ticks: after 79 ticks bob is still at 10, and the
		// 80th tick brings 11. Alice, already at 20, gets nothing.
		assertEquals(11, server.getPlayer("bob").getFoodLevel());
		assertEquals(20, alice.getFoodLevel());
		assertHas(run("vp togglemp"), "-> console: Mana regeneration turned off.");
		// Rewriting the config keeps the other setting, update: true.
		assertHas(read("plugins/VotePoints/config.yml"), "mpregen: false", "update: true");
		run("wait 160");
		assertEquals(11, server.getPlayer("bob").getFoodLevel());
		assertHas(run("as bob vp togglemp"), NO_PERMISSION);
	}

	@Test
	public void regenerationSkipsTheCloaked() {
		run("vp togglemp", "set alice sneak true", "as alice vp cloak", "wait 80");
		// The cast takes 20 to 19, sneaking drains 3 over 80 ticks, and regeneration adds nothing
		// to a cloaked player.
		assertEquals(19 - 3, alice.getFoodLevel());
	}

	@Test
	public void mpregenInTheConfigStartsRegeneration() throws Exception {
		// Restarts with a config that already has regeneration on, with no togglemp.
		start("mpregen: true\n");
		join("bob");
		run("set bob food 10", "wait 80");
		assertEquals(11, server.getPlayer("bob").getFoodLevel());
	}
}
