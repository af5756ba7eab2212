/*
 * Plugin entry point: on enable it disables itself unless Vault and a Permission service are
 * registered, then sets up the update handler, updater, permission provider, data, command
 * executor, listeners and mana regeneration in that order. loadData saves the default config
 * before initMpBarRegeneration reads the regen flag from it.
 */
package me.alex.VotePoints;

import me.alex.Commands.CommandHandler;
import me.alex.Data.DataHandler;
import me.alex.Info.PermHandler;
import me.alex.Info.PlayerData;
import me.alex.Update.UpdateHandler;
import me.alex.Update.Updater;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class VotePoints extends JavaPlugin {
	private static Updater updater;
	@SuppressWarnings("unused")
	private PlayerData pData = null;
	private VListener vl;
	private BukkitTask task = null;
	
	public void onEnable() {
		// Returning here skips all setup once the plugin has disabled itself.
		if (!checkVaultDependency()) return;
		initUpdateHandler();
		initUpdater(Updater.UpdateType.NO_DOWNLOAD, false);
		initPermHandler();
		loadData();
		initExecutors();
		initVoteListeners();
		initMpBarRegeneration();
		System.out.println("[Info] VotePoints plugin has been enabled.");
	}

	public void onDisable() {
		if (task != null) {
			task.cancel();
		}
	}

	private void initExecutors() {
		getCommand("vp").setExecutor(new CommandHandler(this));
	}

	private void initPermHandler() {
		RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
		// checkVaultDependency has already confirmed this registration exists, so rsp is not null
		// at this point.
		PermHandler.perms  = rsp.getProvider();
	}

	private void initVoteListeners() {
		vl = new VListener(this);
		this.getServer().getPluginManager().registerEvents(vl, this);
		this.getServer().getPluginManager().registerEvents(new MyPlayerListener(), this);
	}

	private boolean checkVaultDependency() {
		if (getServer().getPluginManager().getPlugin("Vault") == null || getServer().getServicesManager().getRegistration(Permission.class) == null) {
			System.err.println("Vault plugin required. VotePoints disabled.");
			getServer().getPluginManager().disablePlugin(this);
			return false;
		}
		return true;
	}

	private void loadData() {
		saveDefaultConfig();
		DataHandler.setVP(this);
		pData = DataHandler.playerData;
		Shop.shopItems = DataHandler.shopItemsData;
		History.loadHistoryDataFolder();
	}

	private void initMpBarRegeneration() {
		// Starts the regeneration timer only when the config flag is true; toggleMpBarRegeneration
		// also writes the flag back to the config.
		Skills.toggleMpBarRegeneration(this, DataHandler.getConfig().getBoolean(DataHandler.CFG_MP_REGEN));
	}

	private void initUpdateHandler() {
	    UpdateHandler.setVP(this);
	}

	public void initUpdater(Updater.UpdateType updateType, boolean announce) {
		// Each call replaces the single static updater that getUpdater returns, so another update
		// type or announce setting can be chosen after startup.
		updater = new Updater(this, "votepoints", this.getFile(), updateType, announce);
	}

	public static Updater getUpdater() {
		return updater;
	}

}
