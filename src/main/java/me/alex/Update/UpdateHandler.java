package me.alex.Update;

import me.alex.VotePoints.VotePoints;

public class UpdateHandler 
{
	private static VotePoints vp;

	public UpdateHandler() {}
	
	/**
	 * Sets the plugin main instance
	 * @param vp Main class
	 */
	public static void setVP(VotePoints vp) { UpdateHandler.vp = vp; }
	/**
	 * Gets whether an update is available or not
	 * @return true if an update is available
	 */
	public static boolean isUpdateNecessary()
	{
		if(VotePoints.getUpdater().getResult() == Updater.UpdateResult.UPDATE_AVAILABLE)
			return true;
		else
			return false;
	}
	/**
	 * Gets the update name
	 * @return the name of the update available
	 */
	public static String getUpdateName() { return VotePoints.getUpdater().getLatestVersionString(); }
	/**
	 * Gets the update size
	 * @return the size of the update available
	 */
	public static long getUpdateSize() { return VotePoints.getUpdater().getFileSize(); }
	/**
	 * Initializes the updater, and updates the plugin
	 */
	public static void update() { vp.initUpdater(Updater.UpdateType.NO_VERSION_CHECK, true);
	}
}
