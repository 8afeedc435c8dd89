/*
 * Builds MainActivity through its full lifecycle, runs the first service it started, then prints
 * the toolbar title and walks the preference page, drawer menu and toolbar menu with two recursive
 * print overloads.
 */
package com.dramevel.lightmanager;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The README's start command: launches MainActivity in Robolectric as Android would, starts the
 * service it asks for, and prints what the screen shows. Surefire's default patterns skip it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Takes only the first service the activity requested; it is null when none was started,
		// so the block below is skipped.
		Intent service = Shadows.shadowOf(activity).getNextStartedService();
		if (service != null) {
			// Creates the service before delivering the start command, with flags 0 and start id
			// 1.
			Robolectric.buildService(LightManagerService.class, service).create().startCommand(0, 1);
			System.out.println("Started " + service.getComponent().getShortClassName());
		}
		System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
		System.out.println("Page:");
		print(MainActivity.rootScreen, "  ");
		System.out.println("Drawer:");
		print(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu(), "  ");
		System.out.println("Menu:");
		print(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu(), "  ");
	}

	private static void print(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			// A null summary prints the title alone, so title Theme with summary Dark shows as
			// Theme - Dark.
			System.out.println(indent + preference.getTitle() + (preference.getSummary() == null ? "" : " - " + preference.getSummary()));
			if (preference instanceof PreferenceGroup)
				print((PreferenceGroup) preference, indent + "  ");
		}
	}

	private static void print(Menu menu, String indent) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			System.out.println(indent + item.getTitle());
			// Items with a submenu recurse one level deeper, adding two spaces per level of
			// nesting.
			if (item.hasSubMenu())
				print(item.getSubMenu(), indent + "  ");
		}
	}
}
