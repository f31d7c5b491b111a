package com.evrerel.ots.applist.model;

import java.util.ResourceBundle;

public class Setting {
	// The words the app shows, by key, from language.properties.
	public static ResourceBundle languageManager = ResourceBundle.getBundle("language");
}
