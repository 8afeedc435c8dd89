/*
 * Handles the package-replaced broadcast for this app by emptying its cache directory and
 * restarting LightManagerService. The shared LightManagerService.lastIntent is stopped first when
 * set and then replaced, so later restarts elsewhere can stop the same service.
 */
package com.dramevel.lightmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;

public class PackageReplacedReceiver extends BroadcastReceiver {
	private SharedPreferences preferences;
	
	public static void clearAppCache(Context context) {
		try {
			// To get cache folder
			File cacheDir = context.getCacheDir();
			// Errors while deleting are swallowed here, so a failed cleanup does not stop the
			// service restart in onReceive.
			if (cacheDir != null && cacheDir.isDirectory())
				deleteRecursive(cacheDir);
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes depth-first because a directory can only be removed once it is empty. For example,
	 * cache/a/b.txt goes b.txt, then a, then cache itself. It returns false at the first entry
	 * that fails and leaves the rest in place; a plain file skips the loop and is deleted
	 * directly.
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
			String[] children = fileOrDirectory.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// The directory is now empty so delete it
		return fileOrDirectory.delete();
	}
		
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			
			// Only this app's own package matches, not another whose name starts with it.
			if (intent.getDataString().equals("package:" + context.getPackageName())) {
				//clear the cache
				clearAppCache(context);
				//restart the service
				if (LightManagerService.lastIntent != null)
					context.stopService(LightManagerService.lastIntent);
				LightManagerService.lastIntent = new Intent(context, LightManagerService.class);
				context.startService(LightManagerService.lastIntent);
			}
		}  catch (Exception e) {
			if (preferences.getBoolean(context.getString(R.string.show_toast_key),true))
				Toast.makeText(context, "PackageReplacedReceiver onReceive() - " + e.getMessage(), Toast.LENGTH_LONG).show();  				
	    }					
	}
}
