/*
 * Registers the app's default shared preferences file with Android's backup framework, so its
 * settings can be backed up and restored.
 */
package com.dramevel.lightmanager;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;

public class MyBackupAgent extends BackupAgentHelper {
    
    // Name of the default shared preferences file
    private static String getPreferencesName(Context context) {
        // Follows the file name getDefaultSharedPreferences uses: the package name plus
        // "_preferences".
        return context.getPackageName() + "_preferences";
    }

    @Override
    public void onCreate() {
        SharedPreferencesBackupHelper sharedPreferencesBackupHelper =
                new SharedPreferencesBackupHelper(this, getPreferencesName(this));
        addHelper("prefs", sharedPreferencesBackupHelper);
    }
}
