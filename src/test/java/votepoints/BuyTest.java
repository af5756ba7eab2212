/*
 * Tests buying each kind of shop item. buy() empties the shop, lists a single item at price 3,
 * sets alice to 10 points and has her buy item 0. Every purchase therefore starts from 10 points:
 * a charged buy leaves 7, and a refused one leaves 10. Granted nodes are checked through the Vault
 * Permission provider registered with the server.
 */
package votepoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

import net.milkbowl.vault.permission.Permission;

/** Buying each kind of shop item. */
public class BuyTest extends PluginTest {
	private Player alice;

	@Before
	public void joinAlice() {
		alice = join("alice");
	}

	/**
	 * Alice, with 10 points, buys the shop's one item for 3 points.
	 */
	private String buy(String item, String... extra) {
		// Resetting the balance on each call means that a balance of 10 after a later buy shows
		// nothing was charged.
		run("vp clearshop", "vp addshopitem " + item + " 3 desc", "vp set alice 10");
		// Only the first extra argument is appended, so buy("factionname", "Blues") runs "as alice
		// vp buy 0 Blues".
		return run("as alice vp buy 0" + (extra.length > 0 ? " " + extra[0] : ""));
	}

	private boolean has(String node) {
		// Asks the registered Vault Permission provider whether alice holds the node, so the check
		// does not depend on how the plug-in stored the grant.
		return server.getServicesManager().getRegistration(Permission.class).getProvider().has(alice, node);
	}

	private void assertPoints(int points) {
		assertHas(run("vp show alice"), "has " + points + " points");
	}

	@Test
	public void spellItemGrantsItsNodeTakesItsPriceAndIsKept() throws Exception {
		assertHas(run("as alice vp heal"), NO_PERMISSION);
		assertHas(buy("Heal"), "-> alice: You have successfully bought Heal");
		assertHas(run("as alice vp heal"), "-> alice: Healed 1 person.");
		assertPoints(7);
		// The purchase is recorded in a per-player properties file under ShopHistory, keyed by the
		// item's name.
		assertHas(read("plugins/VotePoints/ShopHistory/alice.properties"), "Heal=");
		assertHas(buy("Heal"), "-> alice: You have already purchased this item!");
		// The refused repeat costs nothing: buy() reset the balance to 10, and it stays there.
		assertPoints(10);
	}

	@Test
	public void eachSpellItemGrantsItsNode() {
		for (String spell : new String[] { "Armageddon", "Shout", "Blink", "TP", "Strike", "Storm", "Cloak" }) {
			buy(spell);
			assertTrue(spell, has("vp." + spell));
		}
	}

	@Test
	public void notEnoughPointsAndUnknownItems() {
		join("bob");
		run("vp addshopitem Heal 3 desc", "vp set bob 2");
		assertHas(run("as bob vp buy 0"), "-> bob: You don't have enough vote points!");
		// Names the shop cannot fulfil are refused with the same message and are not charged.
		assertHas(buy("Sword"), "-> alice: This item is unpurchasable or the command syntax is incorrect.");
		assertPoints(10);
		assertHas(buy("DCDragon"), "-> alice: This item is unpurchasable or the command syntax is incorrect.");
		assertPoints(10);
		assertHas(run("as alice vp buy x"), NUMBER_ONLY);
		assertHas(run("as alice vp buy"), INVALID_SYNTAX);
	}

	@Test
	public void disguiseItemGrantsItsMobNode() {
		assertHas(buy("DCPig"), "Please relog for the changes to be saved.", "You have successfully bought DCPig");
		assertTrue(has("disguisecraft.mob.Pig"));
		// The lower-case "dcpig" is found as already bought, so the check ignores case, and this
		// refusal ends with a full stop rather than "!".
		assertHas(buy("dcpig"), "-> alice: You have already purchased this item.");
		assertPoints(10);
	}

	@Test
	public void colorsGrantsChatAndNickColours() {
		buy("Colors");
		assertTrue(has("essentials.chat.color") && has("essentials.nick.color"));
		assertHas(buy("Colors"), "You have already purchased this item!");
	}

	@Test
	public void expDropsBottlesByLevel() {
		// At level 0 two bottles drop at alice's spawn position; at level 20 the same purchase
		// drops eleven.
		assertHas(buy("EXP"), "* dropped 2 EXP_BOTTLE at 0.5, 64.0, 0.5");
		run("set alice level 20");
		assertHas(buy("EXP"), "* dropped 11 EXP_BOTTLE");
		// Each buy resets to 10 and charges 3, so the balance is 7 no matter how many times EXP
		// was bought.
		assertPoints(7);
	}

	@Test
	public void factionPowerNeedsAFactionAndRaisesItsPower() {
		// Without a faction, the purchase is refused and the points are kept.
		assertHas(buy("FactionPower"), "-> alice: [Get a faction first.]");
		assertPoints(10);
		join("bob");
		run("set bob faction Reds", "set alice faction Reds");
		buy("FactionPower");
		buy("FactionPower");
		// Alice's two purchases raise the power of the faction she shares with bob, and that power
		// is what info reports for bob.
		assertHas(run("info bob"), "faction Reds, power 6");
	}

	@Test
	public void factionNameRetagsTheFaction() {
		// The faction check comes before the name check: here the name is given, but she has no
		// faction yet.
		assertHas(buy("factionname", "Blues"), "You have to be in a faction to do this.");
		run("set alice faction Reds");
		// A missing name is refused without a charge, as the next assertion shows.
		assertHas(buy("factionname"), "You must enter new faction name at the end");
		assertPoints(10);
		assertHas(buy("factionname", "Blues"), "You have successfully bought factionname");
		assertHas(run("info alice"), "faction Blues");
	}

	@Test
	public void nickSetsTheDisplayNameForOnce() {
		// "nick" without a nick is refused, while "nickname" with one succeeds.
		assertHas(buy("nick"), "You must enter desired nick at the end");
		assertHas(buy("nickname", "Ally"), "-> alice: Your nickname is now Ally.", "You have successfully changed your nickname to Ally");
		assertEquals("Ally", alice.getDisplayName());
		// The display name is set directly, and the essentials.nick node is not granted.
		assertFalse(has("essentials.nick"));
		assertPoints(7);
	}
}
