/*
 * Holds the plugin's shared storage in static fields: the player points file and the shop items
 * file are opened when the class loads. Per-player history files are opened on request. The config
 * is reached through the plugin instance, so setVP must run before getConfig, saveConfig or set,
 * or those calls meet a null reference.
 */
package me.alex.Data;

import me.alex.Info.PlayerData;
import me.alex.VotePoints.VotePoints;

import org.bukkit.configuration.file.FileConfiguration;

import java.io.File;
import java.io.IOException;

public class DataHandler {
    public static String CFG_MP_REGEN = "mpregen";
    private static VotePoints vp;
    public static PlayerData playerData = new PlayerData(new PropertiesManager("plugins/VotePoints/save.properties"));
    public static PropertiesManager shopItemsData = new PropertiesManager("plugins/VotePoints/shopItems.properties");

    /**
     * Builds the history file path from the player name and compares canonical paths. A name such
     * as "../save" resolves outside the ShopHistory folder and is rejected with
     * IllegalArgumentException before any file is created.
     */
    public static PropertiesManager getHistoryData(String player) {
        String path = "plugins/VotePoints/ShopHistory/" + player + ".properties";
        try {
            String base = new File("plugins/VotePoints/ShopHistory").getCanonicalPath() + File.separator;
            if (!new File(path).getCanonicalPath().startsWith(base)) {
                throw new IllegalArgumentException("Invalid player name: " + player);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid player name: " + player, e);
        }
        return new PropertiesManager(path);
    }

    public static void setVP(VotePoints vp0) {
        vp = vp0;
    }

    public static FileConfiguration getConfig() {
        return vp.getConfig();
    }

    public static void saveConfig(){
        vp.saveConfig();
    }

    /**
     * Writes the value and saves the config at once, so each call persists immediately.
     */
    public static void set(String path, Object value) {
        getConfig().set(path, value);
        saveConfig();
    }
}
