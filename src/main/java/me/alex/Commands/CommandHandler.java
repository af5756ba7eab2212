/*
 * Handles the /vp command for players and the console. It checks the base "vp" permission, stores
 * the arguments in a field and builds a fresh Shop for the sender. It then matches the first
 * argument, ignoring case, against VPCommand constants in one long if/else chain. Each branch
 * checks its own permission node and argument count, then hands off to PlayerData, Shop, History,
 * Skills, Binds or UpdateHandler and reports back by chat. The private helpers read the args
 * field, so onCommand must store it before any of them run.
 */
package me.alex.Commands;

import me.alex.Data.DataHandler;
import me.alex.Info.PermHandler;
import me.alex.Info.PlayerData;
import me.alex.Update.UpdateHandler;
import me.alex.VotePoints.Binds;
import me.alex.VotePoints.History;
import me.alex.VotePoints.Shop;
import me.alex.VotePoints.Skills;
import me.alex.VotePoints.VotePoints;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CommandHandler implements CommandExecutor
{
	/**
	 * Plugin instance, used to look up online players by name and passed to the skills and toggles
	 * that need it.
	 */
	private VotePoints							vp;
	/**
	 * Point store taken from DataHandler.playerData once, in the constructor; every point change
	 * in this class goes through it using a lowercased name.
	 */
	private PlayerData							pData;
	/**
	 * Argument array of the command being handled, replaced on every call; isCommand reads index 0
	 * and isSubCommand reads index 1 from it.
	 */
	private String[] 							args;
	/**
	 * Shop built anew for each command with the sender, their balance and the arguments, and set
	 * back to null when the command finishes.
	 */
	private Shop								shop;
	
	/**
	 * Shared reply for a wrong argument count or an unknown flag.
	 */
	private final String						invalidSyntax	= ChatColor.DARK_RED
																		+ "Invalid command syntax. See /vp ? for more information.";
	/**
	 * Reply sent when an argument that must be an integer fails tryParse.
	 */
	private final String						numberOnly		= ChatColor.DARK_RED
																		+ "One or more of the number only flags, includes non-numeric characters.!";
	private final String						noPermission	= ChatColor.DARK_RED
																		+ "No! You must finish your homework first before you can do this! VotePoints is mad!";
	/**
	 * Reply for update and checkUpdate when the config boolean "update" is false.
	 */
	private final String						disabledInCfg	= ChatColor.DARK_RED
			+ "This option is disabled in the config file.";
	
	
	/**
	 * Keeps the reference DataHandler.playerData holds at construction time; if that static field
	 * is reassigned later, this handler still uses the old object.
	 */
	public CommandHandler(VotePoints vp)
	{
		this.vp = vp;
		this.pData = DataHandler.playerData;
	}
	
	/**
	 * Case-insensitive match on the first argument; it needs args set and non-empty, which
	 * onCommand guarantees by returning early when no arguments are given.
	 */
	private boolean isCommand(String cmdName)
	{
		return this.args[0].equalsIgnoreCase(cmdName);
	}
	
	/**
	 * Compares the first argument with the text of cmd.toString(), so typed flags match regardless
	 * of case.
	 */
	private boolean isCommand(VPCommand cmd)
	{
		return isCommand( cmd.toString() );
	}
	
	/**
	 * Reads args[1] without a bounds check, so every caller first confirms through
	 * checkArgsLength(1) or a short-circuit that a second argument exists.
	 */
	private boolean isSubCommand(String subCmdName)
	{
		return this.args[1].equalsIgnoreCase(subCmdName);
	}
	
	/**
	 * True when index length exists in args; for "/vp add Steve 10" args has three entries, so
	 * checkArgsLength(2) is true and args[2] is safe to read.
	 */
	private boolean checkArgsLength(int length)
	{
		if (this.args.length > length)
			return true;
		else
			return false;
	}
		
	/**
	 * Skips null recipients because Server.getPlayer returns null when the named player is not
	 * online, which is common for add, set and give targets.
	 */
	private void msgPlayer(CommandSender recipient, String message)
	{
		if (recipient != null)
			recipient.sendMessage(message);
	}
	
	/**
	 * Parses the amount and applies it to the lowercased name, returning false without touching
	 * any data when the text is not an int; "10" adds ten, while "-3" parses and is passed on as a
	 * negative amount.
	 */
	private boolean addPointsFromArgs(String points, String player)
	{
		if (tryParse(points))
		{
			pData.addPoints(Integer.parseInt(points), player.toLowerCase());
			return true;
		}
		else return false;
	}
	
	/**
	 * Same flow as addPointsFromArgs but replaces the balance; for example "/vp set Steve 50"
	 * stores 50 under "steve".
	 */
	private boolean setPointsFromArgs(String points, String player)
	{
		if (tryParse(points))
		{
			pData.setPoints(Integer.parseInt(points), player.toLowerCase());
			return true;
		}
		else return false;
	}
	
	/**
	 * Integer.parseInt accepts an optional sign but rejects empty text, spaces, decimals and
	 * values outside the int range such as "3000000000"; every such failure lands in the catch and
	 * yields false.
	 */
	private boolean tryParse(String s)
	{
		try
		{
			Integer.parseInt(s);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	/**
	 * Returns true on every path, so Bukkit never falls back to printing the command's usage text.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,
			String[] args)
	{
		// Only the command named vp is handled; a sender without the base "vp" permission gets no
		// reply at all.
		if (cmd.getName().equalsIgnoreCase("vp")
				&& PermHandler.checkPermission(sender, "vp"))
		{
			// Guard so that isCommand can safely read args[0] further down.
			if (args.length == 0)
			{
				sender.sendMessage(ChatColor.RED + "Correct syntax is "
						+ ChatColor.GOLD + "/vp flag" + ChatColor.RED
						+ ". Flags can be found using " + ChatColor.GOLD + "/vp help or /vp ?");
				return true;
			}

			this.args = args;
			
			// Players start the Shop with their current balance; other senders have no points, so
			// the Shop gets 0.
			if (sender instanceof Player)
				this.shop = new Shop(sender, pData.getPoints(sender.getName()), this.args);
			else
				this.shop = new Shop(sender, 0, this.args);
			
			// Any sender that is neither the console nor a player passes the base check but
			// reaches no branch and gets no reply.
			if (sender instanceof ConsoleCommandSender || sender instanceof Player)
			{
				// With a name, showing another player's points needs vp.show; without one, players
				// see their own points and the console is refused.
				if (isCommand(VPCommand.show))
				{
					if (checkArgsLength(1))
					{
						if (PermHandler.checkPermission(sender, "vp.show"))
							pData.showVP(sender, args[1]);
						else
							msgPlayer(sender, noPermission);
					}
					else
					{
						if (sender instanceof Player)
							pData.showVP(sender, sender.getName());
						else
							msgPlayer(sender, "The console does not have voting points.");
					}
				}
				else if (isCommand(VPCommand.update))
				{
					// The config switch is checked before the permission, so when updates are
					// disabled even permitted senders only see disabledInCfg.
					if (DataHandler.getConfig().getBoolean("update"))
					{
						if (PermHandler.checkPermission(sender, "vp.update"))
						{
							if (UpdateHandler.isUpdateNecessary())
							{
								msgPlayer(sender, ChatColor.GREEN + "Update found:");
								msgPlayer(sender,
										ChatColor.GRAY + UpdateHandler.getUpdateName()
												+ " (" + UpdateHandler.getUpdateSize()
												+ " bytes)");
								msgPlayer(
										sender,
										ChatColor.GREEN
												+ "Downloading update. State shown in console. "
												+ "Update applied on next restart.");
								// Starts the download only after the update name and size have
								// been sent; the message tells the sender that progress is logged
								// to the console.
								UpdateHandler.update();
							}
							else
							{
								msgPlayer(sender, ChatColor.RED + "No update required.");
							}
						} else
						{
							msgPlayer(sender, noPermission);
						}
					}
					else
					{
						msgPlayer(sender, disabledInCfg);
					}
				}
				else if (isCommand(VPCommand.checkUpdate))
				{
					// Same gating as update but only reports whether an update exists; nothing is
					// downloaded.
					if (DataHandler.getConfig().getBoolean("update"))
					{
						if (PermHandler.checkPermission(sender, "vp.checkupdate"))
						{
							if (UpdateHandler.isUpdateNecessary())
							{
								msgPlayer(sender, ChatColor.GREEN + "Update found:");
								msgPlayer(sender,
										ChatColor.GRAY + UpdateHandler.getUpdateName()
												+ " (" + UpdateHandler.getUpdateSize()
												+ " bytes)");
							}
							else
							{
								msgPlayer(sender, ChatColor.RED + "No update required.");
							}
						}
						else
						{
							msgPlayer(sender, noPermission);
						}
					}
					else
					{
						msgPlayer(sender, disabledInCfg);
					}
				}
				else if (isCommand(VPCommand.add))
				{
					// Needs "/vp add <player> <points>"; the permission is checked before parsing,
					// so senders without vp.add never see the number error.
					if (checkArgsLength(2))
					{
						if (PermHandler.checkPermission(sender, "vp.add"))
							if (addPointsFromArgs(args[2], args[1]))
							{
								msgPlayer(sender, "You have added " + ChatColor.GREEN + args[2]
										+ ChatColor.WHITE + " voting points to "
										+ ChatColor.GOLD + args[1]);
								// The target is told about the added points only if they are
								// online.
								msgPlayer(vp.getServer().getPlayer(args[1]),
										"You have been added " + ChatColor.GREEN
												+ args[2] + ChatColor.WHITE
												+ " voting points from "
												+ ChatColor.GOLD + sender.getName());
							}
							else
								msgPlayer(sender, numberOnly);
						else
							msgPlayer(sender, noPermission);
					}
					else
						msgPlayer(sender, invalidSyntax);		
				}
				else if (isCommand(VPCommand.set))
				{
					// Needs "/vp set <player> <points>" and follows the same order as add:
					// argument count, then permission, then parsing.
					if (checkArgsLength(2))
					{
						if (PermHandler.checkPermission(sender, "vp.set"))
							if (setPointsFromArgs(args[2], args[1]))
							{
								msgPlayer(sender, "You have set " + ChatColor.GOLD + args[1]
										+ "'s voting points to " + ChatColor.GREEN
										+ args[2]);
								msgPlayer(vp.getServer().getPlayer(args[1]), "The amount of "
										+ "voting points you have has been set to "
										+ ChatColor.GREEN + args[2]);
							}
							else
								msgPlayer(sender, numberOnly);
						else
							msgPlayer(sender, noPermission);
					}
					else
						msgPlayer(sender, invalidSyntax);
				}
				else if (isCommand(VPCommand.shop))
				{
					// A numeric second argument is a page number, "search" followed by a keyword
					// runs a search, and any other second word produces no reply.
					if (checkArgsLength(1))
					{
						if (tryParse(args[1]))
						{
							shop.welcomeMsg( Integer.parseInt(args[1]) );
						}
						else
						{
							if (isSubCommand("search"))
							{
								if (checkArgsLength(2))
								{
									shop.search(args[2]);
								}
								else
								{
									msgPlayer(sender, ChatColor.DARK_RED + "Missing search keyword or"
											+ " page number does not contain only numbers.");
								}
							}
						}
					}
					else
					{
						// A bare "/vp shop" opens page 1.
						shop.welcomeMsg(1);
					}
				}
				else if (isCommand(VPCommand.addshopitem))
				{
					// Needs at least three words after the flag; only args[1] and args[2] are
					// passed here, but the Shop was built with the whole args array.
					if (checkArgsLength(3))
					{
						if (PermHandler.checkPermission(sender, "vp.addshopitem"))
						{
							shop.addItem(args[1], args[2]);
							// This confirmation is sent once addItem returns; no result from it is
							// examined here.
							msgPlayer(sender,
									"Successfully added the item "
									+ ChatColor.AQUA + args[1] + ChatColor.WHITE + " to the shop.");
						}
						else
						{
							msgPlayer (sender, noPermission);
						}
					}
					else
					{
						msgPlayer (sender, invalidSyntax);
					}
				}
				else if (isCommand(VPCommand.removeshopitem))
				{
					// Needs the item name as the second argument; the confirmation is sent without
					// checking whether anything was removed.
					if (checkArgsLength(1))
					{
						if (PermHandler.checkPermission(sender, "vp.removeshopitem"))
						{
							shop.removeItem(args[1]);
							msgPlayer(sender,
									"Successfully removed " + ChatColor.RED + args[1] + ChatColor.WHITE
									+ " from the shop.");
						}
						else
						{
							msgPlayer (sender, noPermission);
						}
					}
					else
					{
						msgPlayer (sender, invalidSyntax);
					}
				}
				else if (isCommand(VPCommand.clearshop))
				{
					// Takes no further arguments; only the vp.clearshop permission is required.
					if (PermHandler.checkPermission(sender, "vp.clearshop"))
					{
						shop.clearShop();
						msgPlayer(sender, ChatColor.GRAY + "Shop cleared.");
					}
					else
					{
						msgPlayer (sender, noPermission);
					}
				}
				else if (isCommand(VPCommand.history))
				{
					// Reading another player's history needs vp.history, while reading your own
					// needs only the base permission.
					if (checkArgsLength(1))
					{
						if (PermHandler.checkPermission(sender, "vp.history"))
						{
							// The name is lowercased when a target is given.
							String[][] his = History.getHistory(args[1].toLowerCase());
							// The header shows the name as typed, while the lookup above used the
							// lowercased form.
							msgPlayer(sender, ChatColor.GREEN + "-----[" + args[1] + "]-----");
							// Each history row is printed as its first entry followed by its
							// second.
							for (int i = 0; i < his.length; i++)
							{
								msgPlayer(sender, ChatColor.RED + his[i][0] + " - " +
										ChatColor.GREEN + his[i][1]);
							}
						}
						else
						{
							msgPlayer(sender, noPermission);
						}
					}
					else
					{
						if (sender instanceof Player)
						{
							// Own history is looked up by the lowercased sender name, matching how
							// the targeted form looks it up.
							String[][] his = History.getHistory(sender.getName().toLowerCase());
							msgPlayer(sender, ChatColor.GREEN + "-----[" + sender.getName() + "]-----");
							for (int i = 0; i < his.length; i++)
							{
								msgPlayer(sender, ChatColor.RED + his[i][0] + " - " +
										ChatColor.GREEN + his[i][1]);
							}
						}
						else
							msgPlayer(sender, "The console doesn't have shopping history.");
					}
				}
				else if (isCommand(VPCommand.historyplayers))
				{
					// Lists the players that have history, one page at a time; a missing page
					// number means page 1 and a non-numeric one gets numberOnly.
					if (PermHandler.checkPermission(sender, "vp.historyplayers"))
					{
						if (checkArgsLength(1))
						{
							if (tryParse(args[1]))
							{
								History.printHistoryPlayers(sender, Integer.parseInt(args[1]));
							}
							else
							{
								msgPlayer(sender, numberOnly);
							}
						}
						else
						{
							History.printHistoryPlayers(sender, 1);
						}
					}
					else
					{
						msgPlayer (sender, noPermission);
					}
				}
				else if (isCommand(VPCommand.removeplayerhistory))
				{
					if (PermHandler.checkPermission(sender, "vp.removeplayerhistory"))
					{
						if (checkArgsLength(1))
						{
							// A false result from removePlayerHistory is reported to the sender as
							// a missing history file.
							if (History.removePlayerHistory(args[1].toLowerCase()))
							{
								msgPlayer(sender, ChatColor.AQUA + args[1] + ChatColor.GREEN + "'s history was deleted successfully!");
							}
							else
							{
								msgPlayer(sender, ChatColor.DARK_RED + "Deleting " + ChatColor.AQUA + args[1]
										+ ChatColor.DARK_RED + "'s history failed: non-existent history file.");
							}
						}
						else
						{
							msgPlayer(sender, invalidSyntax);
						}
					}
					else
					{
						msgPlayer(sender, noPermission);
					}
				}
				else if (isCommand(VPCommand.changename))
				{
					// Needs an item and a new name; a numeric first argument is taken as an item
					// ID and anything else as an item name, so "/vp changename 3 Sword" targets ID
					// 3.
					if (checkArgsLength(2))
					{
						if (PermHandler.checkPermission(sender, "vp.changename"))
						{
							boolean success;
							String msg;
							if (tryParse(args[1]))
							{
								success = shop.changeName(Integer.parseInt(args[1]), args[2]);
								// The success message is built before the outcome is known and is
								// sent only if changeName returned true.
								msg = ChatColor.GREEN
										+ "You have successfully changed the name of item ID \""
										+ ChatColor.RED
										+ args[1]
										+ ChatColor.GREEN
										+ "\" to \""
										+ ChatColor.RED
										+ args[2]
										+ ChatColor.GREEN
										+ "\".";
							}
							else
							{
								success = shop.changeName(args[1], args[2]);
								msg = ChatColor.GREEN
									+ "You have successfully changed the name of \""
									+ ChatColor.RED
									+ args[1]
									+ ChatColor.GREEN
									+ "\" to \""
									+ ChatColor.RED
									+ args[2]
									+ ChatColor.GREEN
									+ "\".";
							}
							if (success)
							{
								msgPlayer(sender, msg);
							}
							else
							{
								msgPlayer(sender, ChatColor.DARK_RED + "No such item!");
							}
						}
						else
						{
							msgPlayer(sender, noPermission);
						}
					}
					else
					{
						msgPlayer(sender, invalidSyntax);
					}
				}
				else if (isCommand(VPCommand.changeprice))
				{
					// Needs an item and a price; the price in args[2] must parse before the item
					// argument is looked at.
					if (checkArgsLength(2))
					{
						if (PermHandler.checkPermission(sender, "vp.changeprice"))
						{
							boolean success;
							String msg;
							if (tryParse(args[2]))
							{
								// As in changename, a numeric item argument selects by ID and
								// anything else selects by name.
								if (tryParse(args[1]))
								{
									success = shop.changePrice(Integer.parseInt(args[1]), Integer.parseInt(args[2]));
									msg = ChatColor.GREEN + "You have successfully changed the price of item ID "
											+ ChatColor.RED + args[1] + ChatColor.GREEN + " to "
											+ ChatColor.RED + args[2] + ChatColor.GREEN + ".";
								}
								else
								{
									success = shop.changePrice(args[1], Integer.parseInt(args[2]));
									msg = ChatColor.GREEN + "You have successfully changed the price of \""
											+ ChatColor.RED + args[1] + ChatColor.GREEN + "\" to "
											+ ChatColor.RED + args[2] + ChatColor.GREEN + ".";
								}
							}
							else
							{
								// Setting success to true routes the price error text in msg out
								// through the success path, instead of the "No such item!" reply.
								success = true;
								msg = ChatColor.DARK_RED + "Price can only contain numbers!";
							}
							if (success)
							{
								msgPlayer(sender, msg);
							}
							else
							{
								msgPlayer(sender, ChatColor.DARK_RED + "No such item!");
							}
						}
						else
						{
							msgPlayer(sender, noPermission);
						}
					}
					else
					{
						msgPlayer(sender, invalidSyntax);
					}
				}
				else if (isCommand(VPCommand.changedesc))
				{
					// Everything after the item argument becomes the description; "/vp changedesc
					// 4 very sharp blade" yields "very sharp blade".
					if (checkArgsLength(2))
					{
						if (PermHandler.checkPermission(sender, "vp.changedesc"))
						{
							String desc = "";
							for (int i = 2; i < args.length; i++)
							{
								desc += args[i] + " ";
							}
							// Removes the trailing space that the join loop leaves after the last
							// word.
							desc = desc.trim();
							boolean success;
							String msg;
							if (tryParse(args[1]))
							{
								success = shop.changeDesc(Integer.parseInt(args[1]), desc);
								msg = ChatColor.GREEN + "You have successfully changed the description of item ID "
										+ ChatColor.RED + args[1] + ChatColor.GREEN + " to "
										+ ChatColor.RED + desc + ChatColor.GREEN + ".";
							}
							else
							{
								success = shop.changeDesc(args[1], desc);
								msg = ChatColor.GREEN + "You have successfully changed the description of \""
										+ ChatColor.RED + args[1] + ChatColor.GREEN + "\" to \""
										+ ChatColor.RED + desc + ChatColor.GREEN + "\".";
							}
							if (success)
							{
								msgPlayer(sender, msg);
							}
							else
							{
								msgPlayer(sender, ChatColor.DARK_RED + "No such item!");
							}
						}
						else
						{
							msgPlayer(sender, noPermission);
						}
					}
					else
					{
						msgPlayer(sender, invalidSyntax);
					}
				}
				else if (isCommand(VPCommand.togglemp))
				{
					// Flips mana regeneration based on Skills.isMpRegen and reports the new state.
					if (PermHandler.checkPermission(sender, "vp.togglemp"))
					{
						if (Skills.isMpRegen())
						{
							Skills.toggleMpBarRegeneration(vp, false);
							msgPlayer(sender, ChatColor.GRAY + "Mana regeneration turned off.");
						}
						else
						{
							Skills.toggleMpBarRegeneration(vp, true);
							msgPlayer(sender, ChatColor.GREEN + "Mana regeneration turned on.");
						}
					}
					else
					{
						msgPlayer(sender, noPermission);
					}
				}
				else if (!isCommand(VPCommand.help) && !isCommand("?"))
				{
					if (sender instanceof Player)
					{
						Player p = (Player) sender;
						// Needs a numeric item ID; the purchase itself and its messages are
						// handled by the Shop.
						if (isCommand(VPCommand.buy))
						{
							if (checkArgsLength(1))
							{
								if (tryParse(args[1]))
									shop.buy(Integer.parseInt(args[1]));
								else
									msgPlayer(p, numberOnly);
							}
							else
								msgPlayer(p, invalidSyntax);
						}
						else if (isCommand(VPCommand.give))
						{
							// Needs "/vp give <player> <points>"; points are moved between two
							// player entries without any permission node beyond the base one.
							if (checkArgsLength(2))
							{
								if (tryParse(args[2]))
								{
									int pointsToGive = Integer.parseInt(args[2]);
									// The transfer requires the balance to stay at zero or above,
									// a positive amount and a target other than yourself (ignoring
									// case); with 10 points, giving 4 leaves 6, while giving 11, 0
									// or -2 is refused.
									if (pData.getPoints(p.getName().toLowerCase()) - pointsToGive >= 0
											&& pointsToGive > 0
											&& !args[1]
													.equalsIgnoreCase(p.getName().toLowerCase()))
									{
										// The debit is applied as a negative add before the
										// credit, and both use lowercased names.
										pData.addPoints(-pointsToGive, p.getName().toLowerCase());
										pData.addPoints(pointsToGive, args[1].toLowerCase());
										msgPlayer(p, "You have successfully given "
												+ ChatColor.GREEN + args[2]
												+ " voting points " + ChatColor.WHITE
												+ "to " + ChatColor.GOLD + args[1]);
										msgPlayer(vp.getServer().getPlayer(args[1]),
												"You have gained " + ChatColor.GREEN
														+ args[2] + " voting points "
														+ ChatColor.WHITE + "from "
														+ ChatColor.GOLD + p.getName());
									}
									else
										msgPlayer(p,
												ChatColor.DARK_RED
														+ "Either you were trying to give voting points to yourself, or you do not have enough voting points.");
								}
								else
									msgPlayer(p, numberOnly);
							}
							else
								msgPlayer(p, invalidSyntax);
						}
						else if (isCommand(VPCommand.bind))
						{
							// The held item is read first because both binding and unbinding are
							// keyed on its type.
							ItemStack item = p.getItemInHand();
							if (checkArgsLength(1))
							{
								// All words after "bind" are joined with single spaces to form the
								// bound command.
								String cmnd = "";
								for (int i = 1; i < args.length; i++)
								{
									cmnd += args[i] + " ";
								}
								// Drops the single trailing space added by the join loop.
								cmnd = cmnd.substring(0, cmnd.length() - 1);
								// Bound commands are stored without a leading slash, so one typed
								// with a slash is refused.
								if (cmnd.charAt(0) != '/')
								{
									Binds.bindItem(p, item, cmnd);
									msgPlayer(p, ChatColor.GREEN + "Successfully bound the "
											+ "command " + ChatColor.AQUA + cmnd
											+ ChatColor.GREEN + " to " + ChatColor.GOLD
											+ item.getType().toString() + ChatColor.WHITE
											+ ". " + ChatColor.DARK_RED
											+ "Crouch to use item as usual.");
								}
								else
									msgPlayer(p, ChatColor.DARK_RED + "Command must be without '/'");
							}
							else
							{
								// A bare "/vp bind" removes the binding for the held item's type,
								// if this player has one.
								if (Binds.playerBinds.containsKey(p)
										&& Binds.playerBinds.get(p).containsKey(item.getType()))
								{
									Binds.playerBinds.get(p).remove(item.getType());
									msgPlayer(p, ChatColor.GREEN + "Successfully unbound command from "
											+ ChatColor.GOLD + item.getType().toString());
								}
								else
									msgPlayer(p, ChatColor.DARK_RED + "No binding for the item "
											+ ChatColor.GOLD + item.getType().toString()
											+ ChatColor.DARK_RED + " found.");
							}
						}

						else if (isCommand(VPCommand.mp))
						{
							// Mana is shown as the player's food level out of 20.
							msgPlayer(p, ChatColor.AQUA + "Mana: " + ChatColor.DARK_AQUA
									+ p.getFoodLevel() + "/20");
						}

						else if (isCommand(VPCommand.heal))
						{
							// Each skill below is gated only by its own vp.<skill> permission;
							// cost and effect are handled inside Skills.
							if (PermHandler.checkPermission(p, "vp.heal"))
								Skills.heal(p);
							else
								msgPlayer(p, noPermission);
						}

						else if (isCommand(VPCommand.strike))
						{
							if (PermHandler.checkPermission(p, "vp.strike"))
								Skills.strike(p);
							else
								msgPlayer(p, noPermission);
						}

						else if (isCommand(VPCommand.armageddon))
						{
							if (PermHandler.checkPermission(p, "vp.armageddon"))
								Skills.armageddon(p, vp);
							else
								msgPlayer(p, noPermission);
						}

						else if (isCommand(VPCommand.shout))
						{
							if (PermHandler.checkPermission(p, "vp.shout"))
								Skills.shout(p);
							else
								msgPlayer(p, noPermission);
						}

						else if (isCommand(VPCommand.storm))
						{
							if (PermHandler.checkPermission(p, "vp.storm"))
								Skills.storm(p, vp);
							else
								msgPlayer(p, noPermission);
						}

						else if (isCommand(VPCommand.blink))
						{
							if (PermHandler.checkPermission(p, "vp.blink"))
								Skills.blink(p);
							else
								msgPlayer(p, noPermission);
						}

						else if (isCommand(VPCommand.tp))
						{
							if (PermHandler.checkPermission(p, "vp.tp"))
								Skills.teleport(p);
							else
								msgPlayer(p, noPermission);
						}

						else if (isCommand(VPCommand.cloak))
						{
							if (PermHandler.checkPermission(p, "vp.cloak"))
								Skills.cloak(p, vp);
							else
								msgPlayer(p, noPermission);
						}
						else
						{
							// An unknown flag from a player gets the generic syntax reply.
							msgPlayer(sender, invalidSyntax);
						}
					}
					else if (sender instanceof ConsoleCommandSender)
					{
						msgPlayer(sender, invalidSyntax);
					}
				}
				else
				{
					// The help header is always printed; the page line follows, and a non-numeric
					// or unmatched page prints no entries because no page branch below matches.
					msgPlayer(sender, ChatColor.DARK_AQUA + "Vote points plugin flags and help. Usage: "
							+ ChatColor.DARK_RED + "/vp flag");
					if (checkArgsLength(1))
					{
						if (tryParse(args[1]))
						{
							msgPlayer(sender, ChatColor.AQUA + "-----[Page " + args[1] + "]-----");
						}
						else
						{
							msgPlayer(sender, numberOnly);
						}
					}
					else
					{
						msgPlayer(sender, ChatColor.AQUA + "-----[Page 1]-----");
					}
					
					// With no page argument, or with "1", the first page is shown; the
					// short-circuit keeps isSubCommand from reading a missing args[1].
					if (!checkArgsLength(1) || isSubCommand("1"))
					{
						if (PermHandler.checkPermission(sender, "vp.add"))
							msgPlayer(sender, VPCommand.add.getHelpMsg(0));
						if (PermHandler.checkPermission(sender, "vp.addshopitem"))
							msgPlayer(sender, VPCommand.addshopitem.getHelpMsg(0));
						// Skill and bind entries appear only for players, since the console cannot
						// use them.
						if (sender instanceof Player)
						{
							if (PermHandler.checkPermission(sender, "vp.armageddon"))
								msgPlayer(sender, VPCommand.armageddon.getHelpMsg(0));
							msgPlayer(sender, VPCommand.bind.getHelpMsg(0));
							msgPlayer(sender, VPCommand.bind.getHelpMsg(1));
							if (PermHandler.checkPermission(sender, "vp.blink"))
								msgPlayer(sender, VPCommand.blink.getHelpMsg(0));
						}
					}
					else
					{
						// Pages 2 to 6 continue the flag list; each entry appears only if the
						// sender holds that flag's permission, and entries for flags that need no
						// extra node are always shown.
						if (isSubCommand("2"))
						{
							if (sender instanceof Player)
								msgPlayer(sender, VPCommand.buy.getHelpMsg(0));
							if (PermHandler.checkPermission(sender, "vp.changename"))
							{
								msgPlayer(sender, VPCommand.changename.getHelpMsg(0));
								msgPlayer(sender, VPCommand.changename.getHelpMsg(1));
							}
							if (PermHandler.checkPermission(sender, "vp.changeprice"))
								msgPlayer(sender, VPCommand.changeprice.getHelpMsg(0));
						}
						else if (isSubCommand("3"))
						{
							if (PermHandler.checkPermission(sender, "vp.changeprice"))
								msgPlayer(sender, VPCommand.changeprice.getHelpMsg(1));
							if (PermHandler.checkPermission(sender, "vp.changedesc"))
							{
								msgPlayer(sender, VPCommand.changedesc.getHelpMsg(0));
								msgPlayer(sender, VPCommand.changedesc.getHelpMsg(1));
							}
							if (PermHandler.checkPermission(sender, "vp.checkupdate"))
								msgPlayer(sender, VPCommand.checkUpdate.getHelpMsg(0));
							if (PermHandler.checkPermission(sender, "vp.clearshop"))
								msgPlayer(sender, VPCommand.clearshop.getHelpMsg(0));
							if (sender instanceof Player && PermHandler.checkPermission(sender, "vp.cloak"))
								msgPlayer(sender, VPCommand.cloak.getHelpMsg(0));
						}
						else if (isSubCommand("4"))
						{
							if (sender instanceof Player)
							{
								msgPlayer(sender, VPCommand.give.getHelpMsg(0));
								if (PermHandler.checkPermission(sender, "vp.heal"))
									msgPlayer(sender, VPCommand.heal.getHelpMsg(0));
							}
							// Help and the own-history entry need no extra permission, so every
							// sender sees them.
							msgPlayer(sender, VPCommand.help.getHelpMsg(0));
							msgPlayer(sender, VPCommand.history.getHelpMsg(0));
							if (PermHandler.checkPermission(sender, "vp.history"))
								msgPlayer(sender, VPCommand.history.getHelpMsg(1));
							if (PermHandler.checkPermission(sender, "vp.historyplayers"))
								msgPlayer(sender, VPCommand.historyplayers.getHelpMsg(0));
							if (sender instanceof Player)
							{
								msgPlayer(sender, VPCommand.mp.getHelpMsg(0));
							}
						}
						else if (isSubCommand("5"))
						{
							if (PermHandler.checkPermission(sender, "vp.removeplayerhistory"))
								msgPlayer(sender, VPCommand.removeplayerhistory.getHelpMsg(0));
							if (PermHandler.checkPermission(sender, "vp.removeshopitem"))
								msgPlayer(sender, VPCommand.removeshopitem.getHelpMsg(0));
							msgPlayer(sender, VPCommand.shop.getHelpMsg(0));
							msgPlayer(sender, VPCommand.shop.getHelpMsg(1));
							if (PermHandler.checkPermission(sender, "vp.set"))
								msgPlayer(sender, VPCommand.set.getHelpMsg(0));
							if (sender instanceof Player && PermHandler.checkPermission(sender, "vp.strike"))
								msgPlayer(sender, VPCommand.strike.getHelpMsg(0));
						}
						else if (isSubCommand("6"))
						{
							if (sender instanceof Player)
							{
								if (PermHandler.checkPermission(sender, "vp.shout"))
									msgPlayer(sender, VPCommand.shout.getHelpMsg(0));
								if (PermHandler.checkPermission(sender, "vp.storm"))
									msgPlayer(sender, VPCommand.storm.getHelpMsg(0));
								// The show entry at index 1 appears only for players; the entry at
								// index 0 needs vp.show.
								msgPlayer(sender, VPCommand.show.getHelpMsg(1));
							}
							if (PermHandler.checkPermission(sender, "vp.show"))
								msgPlayer(sender, VPCommand.show.getHelpMsg(0));
							if (PermHandler.checkPermission(sender, "vp.togglemp"))
								msgPlayer(sender, VPCommand.togglemp.getHelpMsg(0));
							if (sender instanceof Player && PermHandler.checkPermission(sender, "vp.tp"))
								msgPlayer(sender, VPCommand.tp.getHelpMsg(0));
							if (PermHandler.checkPermission(sender, "vp.update"))
								msgPlayer(sender, VPCommand.update.getHelpMsg(0));
						}
					}
				}
			}
			// The Shop is dropped after each command, so the next one builds a new Shop with a
			// fresh balance and arguments.
			this.shop = null;
			System.gc();
		}
		return true;
	}
}
