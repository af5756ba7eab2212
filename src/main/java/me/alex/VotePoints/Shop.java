package me.alex.VotePoints;

import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.alex.Data.DataHandler;
import me.alex.Data.PropertiesManager;
import me.alex.Info.PermHandler;
import me.alex.Info.ShopItems;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Shop 
{
	private CommandSender sender;
	private int points;
	private FPlayer f;
	private Faction fc;
	private String[] args;
	public static PropertiesManager shopItems;
	private int pages;
	private int itemsPerPage = 5;
	
	public Shop(CommandSender sender, int points, String[] args)
	{
		this.sender = sender;
		this.points = points;
		this.args = args;
		this.pages = (shopItems.getSize() % itemsPerPage == 0 ? shopItems.getSize()/itemsPerPage : (shopItems.getSize()/itemsPerPage)+1);
	}
	/**
	 * Gets the items available in the shop
	 * @param page The page to get the items from
	 */
	public void welcomeMsg(int page)
	{
		if(pages == 0) { sender.sendMessage(ChatColor.RED + "The shop is currently " + ChatColor.GRAY + "out of stock."); } //if there are no pages, nothing to show
		else if(page > 0 && page <= pages) //if the page number is in the Acceptable range
		{
			sender.sendMessage(ChatColor.DARK_AQUA + "Vote Points Shop!" + ChatColor.DARK_RED + " Use /vp shop [page] to browse.");
			sender.sendMessage(ChatColor.AQUA + "-----[" + page + "/" + pages + "]-----");
			if(shopItems.getSize() > 0) //if there are Items in the shop
			{
				for(int i = (page-1) * itemsPerPage; i < itemsPerPage*page; i++) //(page - 1) * itemsPerPage is 0 for page 1, so that the first loop starts on 0. every loop we increase the value of i by 1 until i = itemsPerPage*page, the last item. e.g. itemsPerPage = 5 and page = 1 -> loop ends when i = 5.
					if(i < shopItems.getSize()) //if the current item, i, is lower than the items in the shop
						sender.sendMessage("[" + i + "]" + ChatColor.RED + shopItems.getKey(i) + ChatColor.WHITE + " for " + ChatColor.GREEN + shopItems.getProperty(shopItems.getKey(i)).split(":")[0] + " points. " + ChatColor.AQUA + shopItems.getProperty(shopItems.getKey(i)).split(":", 2)[1]);
				sender.sendMessage(ChatColor.DARK_AQUA + "To buy an item, use " + ChatColor.DARK_RED + "/vp buy [item-id].");
				sender.sendMessage("==============");
				sender.sendMessage(ChatColor.RED + "*The item-id is the number of the item.*");
			}
			else sender.sendMessage(ChatColor.RED + "The shop is currently " + ChatColor.AQUA + "out of stock."); //there are currently no items in the shop
		}
		else sender.sendMessage(ChatColor.DARK_RED + "Page must be a positive number and lower or equal to " + pages + ".");
	}
	/**
	 * Searches the shop for matching items
	 * @param filter The String with the search keys
	 */
	public void search(String filter)
	{
		boolean found = false;
		sender.sendMessage(ChatColor.DARK_AQUA + "Vote Points shop search results for: " + ChatColor.YELLOW + filter + ".");
		for(int i = 0; i < shopItems.getSize(); i++)
			if(StringUtils.containsIgnoreCase(shopItems.getKey(i), filter)) //if the found item has the search key inside it, print it!
			{
				if(!found) found = true;
				sender.sendMessage("[" + i + "]" + ChatColor.RED + shopItems.getKey(i) + ChatColor.WHITE + " for " + ChatColor.GREEN + shopItems.getProperty(shopItems.getKey(i)).split(":")[0] + " points. " + ChatColor.AQUA + shopItems.getProperty(shopItems.getKey(i)).split(":", 2)[1]);
			}
		if(!found) sender.sendMessage(ChatColor.RED + "No Search results.");
		else 
		{
			sender.sendMessage(ChatColor.DARK_AQUA + "To buy an item, use " + ChatColor.DARK_RED + "/vp buy [item-id].");
			sender.sendMessage("==============");
			sender.sendMessage(ChatColor.RED + "*The item-id is the number of the item.*");
		}
	}
	/**
	 * Adds an item to the shop database
	 * @param item The item to add
	 * @param price The price of the item
	 */
	public void addItem(String item, String price)
	{
		String desc = "";
		for(int i = 3; i < args.length; i++) desc += args[i] + " ";
		shopItems.setItem(item, price + ":" + desc);
		shopItems.store();
	}
	/**
	 * Removes an item from the shop database
	 * @param item The item to remove
	 */
	public void removeItem(String item)
	{
		if(shopItems.getSize() > 0) shopItems.remove(item);
		else sender.sendMessage("The shop is empty.");
		shopItems.store();
	}
	/**
	 * Conducts the buying
	 * @param itemId The id of the item to buy
	 */
	public void buy(int itemId)
	{
		if(shopItems.getSize() > 0)
		{
			String itemName = shopItems.getKey(itemId);
			if(points >= Integer.parseInt(shopItems.getProperty(itemName).split(":")[0]))
			{
				if(itemName.length() > 1 && itemName.substring(0,2).equalsIgnoreCase("dc")) //if it is a disguise craft item
				{
					boolean known = false;
					for(ShopItems item : ShopItems.values())
					{
						if(itemName.equalsIgnoreCase(item.toString())) //if item matches any of our items
						{
							known = true;
							String perm = "disguisecraft.mob." + item.toString().substring(2);
							if(PermHandler.checkPermission(sender, perm))	//if the player has already purchased it
							{
								sender.sendMessage(ChatColor.DARK_RED + "You have already purchased this item.");
								return; //return without deducting points
							}
							else PermHandler.addPermission(sender, perm); //add it
						}
					}
					if(!known) { sender.sendMessage(ChatColor.DARK_RED + "This item is unpurchasable or the command syntax is incorrect."); return; }
					sender.sendMessage(ChatColor.DARK_RED + "Please relog for the changes to be saved.");
				}
				else if(itemName.equalsIgnoreCase(ShopItems.FactionPower.toString())) //Faction power
				{
					f = FPlayers.i.get((Player)sender);
					fc = f.getFaction(); 
					if(fc == null) { sender.sendMessage(ChatColor.RED + "[Get a faction first.]"); return; }
					fc.setPermanentPower(fc.getPowerRounded() + Integer.parseInt(shopItems.getProperty(itemName).split(":")[0]));
				}
				else if(itemName.equalsIgnoreCase("factionname")) //Faction name
				{
					if(args.length <= 2) { sender.sendMessage(ChatColor.RED + "You must enter new faction name at the end - /vp buy [id] [new name]"); return; }
					f = FPlayers.i.get((Player)sender);
					fc = f.getFaction(); 
					if(fc == null) { sender.sendMessage(ChatColor.RED + "You have to be in a faction to do this."); return; }
					fc.setTag(args[2]);
				}
				else if(itemName.equalsIgnoreCase(ShopItems.Colors.toString())) //Colors
				{
					if(!(PermHandler.checkPermission(sender, "essentials.chat.color") || PermHandler.checkPermission(sender, "essentials.nick.color"))) //true if player has not purchased this yet
					{
						PermHandler.addPermission(sender, "essentials.chat.color");
						PermHandler.addPermission(sender, "essentials.nick.color");
					}
					else { sender.sendMessage(ChatColor.DARK_RED + "You have already purchased this item!"); return; }
				}
				else if(itemName.equalsIgnoreCase(ShopItems.EXP.toString())) //EXP
				{
					Player p = ((Player) sender);
					ItemStack item = new ItemStack(Material.EXP_BOTTLE);
					if(p.getLevel() > 0) { item.setAmount( (int)Math.sqrt(p.getExpToLevel()) / 3 + p.getLevel() / 2); } //Cool formula that determines how many exp bottles to give
					else item.setAmount(2);
					p.getWorld().dropItem(p.getLocation(), item); //Add the items!
				}
				else if(itemName.equalsIgnoreCase(ShopItems.Heal.toString())) //Heal
				{
					if(!PermHandler.checkPermission(sender, "vp.heal")) PermHandler.addPermission(sender, "vp.heal");
					else { sender.sendMessage(ChatColor.DARK_RED + "You have already purchased this item!"); return; }
				}
				else if(itemName.equalsIgnoreCase(ShopItems.Armageddon.toString())) //Armageddon
				{
					if(!PermHandler.checkPermission(sender, "vp.armageddon")) PermHandler.addPermission(sender, "vp.armageddon");
					else { sender.sendMessage(ChatColor.DARK_RED + "You have already purchased this item!"); return; }
				}
				else if(itemName.equalsIgnoreCase(ShopItems.Shout.toString())) //Shout
				{
					if(!PermHandler.checkPermission(sender, "vp.shout")) PermHandler.addPermission(sender, "vp.shout");
					else { sender.sendMessage(ChatColor.DARK_RED + "You have already purchased this item!"); return; }
				}
				else if(itemName.equalsIgnoreCase(ShopItems.Blink.toString())) //Blink
				{
					if(!PermHandler.checkPermission(sender, "vp.blink")) PermHandler.addPermission(sender, "vp.blink");
					else { sender.sendMessage(ChatColor.DARK_RED + "You have already purchased this item!"); return; }
				}
				else if(itemName.equalsIgnoreCase(ShopItems.TP.toString())) //TP
				{
					if(!PermHandler.checkPermission(sender, "vp.tp")) PermHandler.addPermission(sender, "vp.tp");
					else { sender.sendMessage(ChatColor.DARK_RED + "You have already purchased this item!"); return; }
				}
				else if(itemName.equalsIgnoreCase(ShopItems.Strike.toString())) //Strike
				{
					if(!PermHandler.checkPermission(sender, "vp.strike")) PermHandler.addPermission(sender, "vp.strike");
					else { sender.sendMessage(ChatColor.DARK_RED + "You have already purchased this item!"); return; }
				}
				else if(itemName.equalsIgnoreCase(ShopItems.Storm.toString())) //Storm
				{
					if(!PermHandler.checkPermission(sender, "vp.storm")) PermHandler.addPermission(sender, "vp.storm");
					else { sender.sendMessage(ChatColor.DARK_RED + "You have already purchased this item!"); return; }
				}
				else if(itemName.equalsIgnoreCase(ShopItems.Cloak.toString())) //Cloak
				{
					if(!PermHandler.checkPermission(sender, "vp.cloak")) PermHandler.addPermission(sender, "vp.cloak");
					else { sender.sendMessage(ChatColor.DARK_RED + "You have already purchased this item!"); return; }
				}
				else if(itemName.equalsIgnoreCase("nick") || itemName.equalsIgnoreCase("nickname")) //Nick
				{
					Player p = ((Player) sender);
					if(args.length <= 2) { p.sendMessage(ChatColor.RED + "You must enter desired nick at the end - /vp buy [id] [nickname]"); return; }
					PermHandler.addPermission(sender, "essentials.nick");
					p.getServer().dispatchCommand(sender, "nick " + args[2]);
					PermHandler.removePermission(sender, "essentials.nick");
					p.sendMessage(ChatColor.GREEN + "You have successfully changed your nickname to " + args[2]);
				}
				else { sender.sendMessage(ChatColor.DARK_RED + "This item is unpurchasable or the command syntax is incorrect."); return; }
				DataHandler.playerData.addPoints(-Integer.parseInt(shopItems.getProperty(itemName).split(":")[0]), sender.getName());
				sender.sendMessage("You have successfully bought " + ChatColor.GOLD + itemName);
				DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				Date date = new Date();
				History.saveHistory(sender.getName().toLowerCase(), itemName, dateFormat.format(date));
			}
			else sender.sendMessage(ChatColor.YELLOW + "You don't have enough vote points!");
		}
		else sender.sendMessage(ChatColor.AQUA + "Shop is empty.");
	}
	/**
	 * Clears the shop Database
	 */
	public void clearShop()
	{
		shopItems.clear();
		shopItems.store();
	}
	/**
	 * Changes an item name in the shop database, by only specifying name
	 * @param oldItemName The old item name
	 * @param newItemName the new item name
	 * @return true if a matching item has been found
	 */
	public boolean changeName(String oldItemName, String newItemName)
	{
		if(!shopItems.containsKey(oldItemName)) return false;
		shopItems.setKey(oldItemName, newItemName);
		shopItems.store();
		return true;
	}
	/**
	 * Changes an item name in the shop database by only specifying the item id
	 * @param oldItemId The old item id
	 * @param newItemName The new item name
	 * @return true if a matching item has been found
	 */
	public boolean changeName(int oldItemId, String newItemName)
	{
		String oldItemName = shopItems.getKey(oldItemId);
		return changeName(oldItemName, newItemName);
	}
	/**
	 * Changes an item price in the shop database by only specifying the name
	 * @param itemName The item name
	 * @param newPrice The new price
	 * @return true if a matching item has been found
	 */
	public boolean changePrice(String itemName, int newPrice)
	{
		if(!shopItems.containsKey(itemName)) return false;
		String desc = shopItems.getProperty(itemName).split(":", 2)[1];
		shopItems.setItem(itemName, Integer.toString(newPrice) + ":" + desc); 
		shopItems.store();
		return true;
	}
	/**
	 * Changes an item price in the shop database by only specifying the id
	 * @param itemId The item id
	 * @param newPrice The new price
	 * @return true if a matching item has been found
	 */
	public boolean changePrice(int itemId, int newPrice)
	{
		String itemName = shopItems.getKey(itemId);
		return changePrice(itemName, newPrice);
	}
	/**
	 * Changes an item description in the shop database by only specifying the name
	 * @param itemName The item name
	 * @param newDesc The new description
	 * @return true if a matching item has been found
	 */
	public boolean changeDesc(String itemName, String newDesc)
	{
		if(!shopItems.containsKey(itemName)) return false;
		int price = Integer.parseInt(shopItems.getProperty(itemName).split(":")[0]);
		shopItems.setItem(itemName, price + ":" + newDesc);
		shopItems.store();
		return true;
	}
	/**
	 * Changes an item description in the shop database by only specifying the id
	 * @param itemId The item id
	 * @param newDesc The new description
	 * @return true if a matching item has been found
	 */
	public boolean changeDesc(int itemId, String newDesc)
	{
		String itemName = shopItems.getKey(itemId);
		return changeDesc(itemName, newDesc);
	}
}
