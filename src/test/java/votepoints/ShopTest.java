/*
 * Tests the shop's pages and search, editing its items, and purchase history. Items are stored in
 * shopItems.properties as name=price:description, with the colon escaped as \: in the properties
 * format, and an item's id is its position, counted from 0. History is one properties file per
 * player under ShopHistory.
 */
package votepoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** The shop's pages and search, and keeping its items. */
public class ShopTest extends PluginTest {
	/**
	 * Relative to the working folder, so it points into the plugins folder that each start
	 * rebuilds.
	 */
	private static final String ITEMS = "plugins/VotePoints/shopItems.properties";

	@Test
	public void pagesOfFiveItems() {
		// Six items get ids 0 to 5 and fill two pages of five.
		for (int i = 1; i <= 6; i++)
			run("vp addshopitem item" + i + " " + i + " number " + i);
		String page1 = run("vp shop");
		// Page 1 holds ids 0 to 4, and id 5 moves to page 2.
		assertHas(page1, "-----[1/2]-----", "[0]", "[4]", "To buy an item, use /vp buy [item-id].");
		assertLacks(page1, "[5]");
		assertHas(run("vp shop 2"), "-----[2/2]-----", "[5]");
		assertLacks(run("vp shop 2"), "[4]");
		// A page past the last one and page 0 are both refused, and the message names the highest
		// page, 2.
		assertHas(run("vp shop 3"), "Page must be a positive number and lower or equal to 2.");
		assertHas(run("vp shop 0"), "Page must be a positive number and lower or equal to 2.");
	}

	@Test
	public void searchFindsItemsByPartOfTheirName() {
		run("vp addshopitem Heal 3 heals", "vp addshopitem Storm 5 lightning");
		// The search ignores case and matches part of the name, so "EAL" finds Heal.
		String found = run("vp shop search EAL");
		assertHas(found, "Heal for 3 points. heals");
		assertLacks(found, "Storm");
		assertHas(run("vp shop search zzz"), "-> console: No Search results.");
		assertHas(run("vp shop search"), "Missing search keyword");
	}

	@Test
	public void emptyShop() {
		assertHas(run("vp shop"), "-> console: The shop is currently out of stock.");
		join("alice");
		assertHas(run("as alice vp buy 0"), "-> alice: Shop is empty.");
	}

	@Test
	public void itemWithAnEmptyDescriptionIsListedAndRepriced() throws Exception {
		// The Java text "Bare=3\\:\n" is the file line Bare=3\:, which has price 3 and an empty
		// description.
		Files.write(Paths.get(ITEMS), "Bare=3\\:\n".getBytes());
		// Restarts on the same folder so the hand-written file is loaded; start() would wipe the
		// folder first.
		restart();
		// An empty description still leaves the space after "points.".
		assertHas(run("vp shop"), "-> console: [0]Bare for 3 points. ");
		assertHas(run("vp shop search are"), "-> console: [0]Bare for 3 points. ");
		run("vp changeprice Bare 5");
		// Repricing keeps the empty description after the escaped colon.
		assertHas(read(ITEMS), "Bare=5\\:");
	}

	@Test
	public void addRemoveAndClearItems() throws Exception {
		assertHas(run("vp addshopitem Heal 3 heals you"), "Successfully added the item Heal to the shop.");
		run("vp addshopitem Storm 5 lightning");
		// A description with spaces is kept whole.
		assertHas(read(ITEMS), "Heal=3\\:heals you", "Storm=5\\:lightning");
		assertHas(run("vp removeshopitem Heal"), "Successfully removed Heal from the shop.");
		assertLacks(read(ITEMS), "Heal");
		assertHas(run("vp clearshop"), "Shop cleared.");
		assertLacks(read(ITEMS), "Storm");
		// Removing from an empty shop gives its own message, not "No such item!".
		assertHas(run("vp removeshopitem Storm"), "The shop is empty.");
		// A description is required, so name and price alone are refused.
		assertHas(run("vp addshopitem Heal 3"), INVALID_SYNTAX);
		join("alice");
		assertHas(run("as alice vp addshopitem Heal 3 x"), NO_PERMISSION);
		assertHas(run("as alice vp removeshopitem Heal"), NO_PERMISSION);
		assertHas(run("as alice vp clearshop"), NO_PERMISSION);
	}

	@Test
	public void changeNamePriceAndDescriptionByNameAndById() throws Exception {
		run("vp addshopitem Sword 2 old desc");
		assertHas(run("vp changename Sword Blade"), "changed the name of \"Sword\" to \"Blade\".");
		// A numeric first argument is taken as an id, here 0 for Sword.
		assertHas(run("vp changeprice 0 7"), "changed the price of item ID 0 to 7.");
		assertHas(run("vp changedesc Blade A sharp blade"), "changed the description of \"Blade\" to \"A sharp blade\".");
		assertHas(read(ITEMS), "Blade=7\\:A sharp blade");
		run("vp changename 0 Axe", "vp changeprice Axe 9", "vp changedesc 0 Heavy");
		assertHas(read(ITEMS), "Axe=9\\:Heavy");
		assertHas(run("vp changename Sword X"), "-> console: No such item!");
		assertHas(run("vp changeprice Sword 3"), "-> console: No such item!");
		assertHas(run("vp changedesc Sword x"), "-> console: No such item!");
		// A non-numeric price is refused, and the file keeps the earlier price.
		assertHas(run("vp changeprice Axe cheap"), "-> console: Price can only contain numbers!");
		assertHas(read(ITEMS), "Axe=9\\:Heavy");
		join("alice");
		assertHas(run("as alice vp changename Axe X"), NO_PERMISSION);
	}

	@Test
	public void historyOfOneselfAndOthers() {
		join("Alice");
		run("vp addshopitem Heal 1 heals", "vp set alice 5", "as Alice vp buy 0");
		// The header echoes the name as typed.
		assertHas(run("as Alice vp history"), "-> Alice: -----[Alice]-----", "-> Alice: Heal - ");
		// The file is not stored under the capitalised name, which on a case-sensitive file system
		// means it is kept in lower case.
		assertFalse(new File("plugins/VotePoints/ShopHistory/Alice.properties").exists());
		// The console's request for ALICE finds the same history, and the header echoes ALICE.
		assertHas(run("vp history ALICE"), "-> console: -----[ALICE]-----", "-> console: Heal - ");
		assertHas(run("as Alice vp history bob"), NO_PERMISSION);
		assertHas(run("vp history"), "The console doesn't have shopping history.");
	}

	@Test
	public void historyPlayersPagesAndRemovingHistory() throws Exception {
		new File("plugins/VotePoints/ShopHistory").mkdirs();
		for (int i = 1; i <= 6; i++)
			new File("plugins/VotePoints/ShopHistory/p" + i + ".properties").createNewFile();
		String page1 = run("vp historyplayers");
		assertHas(page1, "--Players with history--[1/2]");
		// One header line plus five names: the line count minus one is 5.
		assertEquals(5, page1.split("\n").length - 1);
		assertEquals(1, run("vp historyplayers 2").split("\n").length - 1);
		// A page past the end is clamped to the last page, 2, rather than refused.
		assertHas(run("vp historyplayers 9"), "--Players with history--[2/2]");
		assertHas(run("vp historyplayers two"), NUMBER_ONLY);
		// "P1" deletes p1.properties, and the message echoes the name as typed.
		assertHas(run("vp removeplayerhistory P1"), "-> console: P1's history was deleted successfully!");
		assertFalse(new File("plugins/VotePoints/ShopHistory/p1.properties").exists());
		// Once the file is gone, a second deletion fails.
		assertHas(run("vp removeplayerhistory p1"), "p1's history failed: non-existent history file.");
		assertHas(run("vp removeplayerhistory"), INVALID_SYNTAX);
		join("alice");
		assertHas(run("as alice vp historyplayers"), NO_PERMISSION);
		assertHas(run("as alice vp removeplayerhistory p2"), NO_PERMISSION);
	}
}
