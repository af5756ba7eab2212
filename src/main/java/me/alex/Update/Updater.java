package me.alex.Update;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.plugin.Plugin;

/**
 * Reads the update feed at the config's "updatefeed" address followed by the slug. The feed has
 * two lines: the newest version's name, and the link to its file, relative to the feed. All the
 * work is done in the constructor; a feed or download that fails gives a FAIL result and one
 * console line.
 */
public class Updater
{
	public enum UpdateType
	{
		/** Downloads the newest file into the update folder without comparing versions. */
		NO_VERSION_CHECK,
		/** Compares the newest version with the plug-in's own, without downloading. */
		NO_DOWNLOAD
	}

	public enum UpdateResult { SUCCESS, NO_UPDATE, UPDATE_AVAILABLE, FAIL_FEED, FAIL_DOWNLOAD }

	private UpdateResult result;
	private String versionName;
	private long fileSize;

	/**
	 * @param plugin The plugin to update
	 * @param slug The plugin's name in the feed
	 * @param pluginFile The plugin's jar; the download goes into the update folder beside it, under its name
	 * @param type Whether to check the version or download
	 * @param announce Whether to print the download's progress on the console
	 */
	public Updater(Plugin plugin, String slug, File pluginFile, UpdateType type, boolean announce)
	{
		URLConnection download;
		try
		{
			// Writes the default config first, so that saving the config later keeps all its settings.
			plugin.saveDefaultConfig();
			URL feed = new URL(plugin.getConfig().getString("updatefeed") + slug);
			BufferedReader in = new BufferedReader(new InputStreamReader(feed.openStream(), "UTF-8"));
			versionName = in.readLine();
			download = new URL(feed, in.readLine()).openConnection();
			in.close();
			fileSize = download.getContentLengthLong();
		}
		catch (Exception e)
		{
			System.err.println("Could not read the update feed: " + e);
			result = UpdateResult.FAIL_FEED;
			return;
		}
		if (type == UpdateType.NO_DOWNLOAD)
		{
			result = versionName.equals(plugin.getDescription().getVersion()) ? UpdateResult.NO_UPDATE : UpdateResult.UPDATE_AVAILABLE;
			return;
		}
		File target = new File(pluginFile.getParentFile(), "update/" + pluginFile.getName());
		target.getParentFile().mkdirs();
		try (InputStream in = download.getInputStream(); OutputStream out = new FileOutputStream(target))
		{
			byte[] buffer = new byte[4096];
			long done = 0;
			int n, shown = -10;
			while ((n = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, n);
				done += n;
				int percent = (int) (done * 100 / fileSize);
				if (announce && percent >= shown + 10)
				{
					shown = percent;
					System.out.println("Downloading " + versionName + ": " + shown + "% of " + fileSize + " bytes");
				}
			}
			result = UpdateResult.SUCCESS;
			if (announce) System.out.println("Downloaded " + versionName + " to " + target.getPath());
		}
		catch (Exception e)
		{
			System.err.println("Could not download the update: " + e);
			result = UpdateResult.FAIL_DOWNLOAD;
		}
	}

	public UpdateResult getResult() { return result; }

	public String getLatestVersionString() { return versionName; }

	public long getFileSize() { return fileSize; }
}
