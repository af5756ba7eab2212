/*
 * Tests binding a command to the held item. The @Before bind of "vp mp" to alice's stick is shared
 * by every test, and each test then drives clicks, sneaking, other items and other players through
 * console lines and checks what is printed.
 */
package votepoints;

import org.junit.Before;
import org.junit.Test;

/** Commands bound to the item in hand, run by clicking with it. */
public class BindTest extends PluginTest {
	@Before
	public void bindStick() {
		join("alice");
		run("set alice hold stick");
		// The command is given without a leading slash, and the confirmation names the material in
		// upper case, STICK.
		assertHas(run("as alice vp bind vp mp"), "-> alice: Successfully bound the command vp mp to STICK. Crouch to use item as usual.");
	}

	@Test
	public void clickWithTheBoundItemRunsTheCommand() {
		String out = run("click alice right air");
		assertHas(out, "-> alice: Mana: 20/20");
		assertLacks(out, "cancelled");
		// A left click on a block runs it as well, and unlike the right click in the air, this
		// click is reported as cancelled.
		assertHas(run("click alice left block"), "-> alice: Mana: 20/20", "* alice's click was cancelled");
		// A stack of five sticks still counts as the bound item.
		run("set alice hold stick 5");
		assertHas(run("click alice right air"), "-> alice: Mana: 20/20");
	}

	@Test
	public void otherItemsOthersAndSneakingDoNotRunIt() {
		run("set alice sneak true");
		assertLacks(run("click alice right block"), "Mana", "cancelled");
		run("set alice sneak false", "set alice hold blaze_rod");
		assertLacks(run("click alice right air"), "Mana");
		join("bob");
		run("set bob hold stick");
		assertLacks(run("click bob right air"), "Mana");
	}

	@Test
	public void unbindAndRefusedBinds() {
		assertHas(run("as alice vp bind /vp mp"), "-> alice: Command must be without '/'");
		assertHas(run("as alice vp bind"), "-> alice: Successfully unbound command from STICK");
		assertLacks(run("click alice right air"), "Mana");
		// A second unbind finds nothing, because the first one already removed the binding.
		assertHas(run("as alice vp bind"), "-> alice: No binding for the item STICK found.");
	}
}
