// The stand-in server's start and console: loads the plug-ins in plugins/, then runs one line of
// standard input at a time until "stop" or the end of input, and disables the plug-ins.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;
import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import net.milkbowl.vault.permission.Permission;

public class StandInServer {
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.getPluginManager().loadPlugins(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			run(server, line.trim());
		}
		server.shutdown();
	}

	/**
	 * Runs one console line. A line that is none of the console's own words is a command that the
	 * console runs.
	 */
	public static void run(Server server, String line) {
		String[] w = line.split(" +");
		try {
			switch (w[0]) {
			case "":
				break;
			case "join":
				server.join(w[1]);
				break;
			case "as":
				server.dispatchCommand(player(server, w[1]), line.split(" +", 3)[2]);
				break;
			case "vote":
				server.getPluginManager().callEvent(new VotifierEvent(new Vote(w[1])));
				break;
			case "perm":
				server.getServicesManager().getRegistration(Permission.class).getProvider().playerAdd(player(server, w[1]), w[2]);
				break;
			case "set":
				set(server, player(server, w[1]), w);
				break;
			case "click":
				Player clicker = player(server, w[1]);
				PlayerInteractEvent event = new PlayerInteractEvent(clicker, Action.valueOf((w[2] + "_click_" + w[3]).toUpperCase()), clicker.getItemInHand());
				server.getPluginManager().callEvent(event);
				if (event.isCancelled())
					server.log("* " + clicker.getName() + "'s click was cancelled");
				break;
			case "info":
				info(server, player(server, w[1]));
				break;
			case "block":
				server.log("block " + w[1] + ", " + w[2] + ", " + w[3] + ": "
						+ server.getWorld().getType(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])));
				break;
			case "wait":
				for (int i = Integer.parseInt(w[1]); i > 0; i--)
					server.getScheduler().tick();
				break;
			default:
				server.dispatchCommand(server.getConsoleSender(), line);
			}
		} catch (Exception e) {
			server.log("error: " + e);
		}
	}

	private static Player player(Server server, String name) {
		Player player = server.getPlayer(name);
		if (player == null)
			throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	/**
	 * set NAME food|health|level N, mode creative|survival, sneak|sprint true|false,
	 * hold MATERIAL [AMOUNT], at X Y Z [YAW PITCH], faction TAG|none.
	 */
	private static void set(Server server, Player p, String[] w) {
		switch (w[2]) {
		case "food":
			p.setFoodLevel(Integer.parseInt(w[3]));
			break;
		case "health":
			p.setHealth(Integer.parseInt(w[3]));
			break;
		case "level":
			p.setLevel(Integer.parseInt(w[3]));
			break;
		case "mode":
			p.setGameMode(GameMode.valueOf(w[3].toUpperCase()));
			break;
		case "sneak":
			p.setSneaking(Boolean.parseBoolean(w[3]));
			break;
		case "sprint":
			p.setSprinting(Boolean.parseBoolean(w[3]));
			break;
		case "hold":
			p.setItemInHand(new ItemStack(Material.valueOf(w[3].toUpperCase()), w.length > 4 ? Integer.parseInt(w[4]) : 1));
			break;
		case "at":
			p.teleport(new Location(server.getWorld(), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]),
					w.length > 6 ? Float.parseFloat(w[6]) : 0, w.length > 7 ? Float.parseFloat(w[7]) : 0));
			break;
		case "faction":
			FPlayers.i.get(p).setFaction(w[3].equals("none") ? null : FPlayers.i.getByTag(w[3]));
			break;
		default:
			throw new IllegalArgumentException("no setting " + w[2]);
		}
	}

	private static void info(Server server, Player p) {
		Location l = p.getLocation();
		ItemStack item = p.getItemInHand();
		Faction faction = FPlayers.i.get(p).getFaction();
		server.log(p.getName() + ": at " + l + ", yaw " + l.getYaw() + ", pitch " + l.getPitch() + "; health " + p.getHealth()
				+ ", food " + p.getFoodLevel() + ", level " + p.getLevel() + ", " + p.getGameMode() + "; holding "
				+ item.getAmount() + " " + item.getType() + "; display name " + p.getDisplayName() + "; faction "
				+ (faction == null ? "none" : faction.getTag() + ", power " + faction.getPowerRounded()));
	}
}
