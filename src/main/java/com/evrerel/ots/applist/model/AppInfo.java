/*
 * Groups three DApplication lists, one holding every app and two splitting it into system and
 * user; getters return the stored list itself, so adding to it changes this object.
 */
package com.evrerel.ots.applist.model;

import java.util.ArrayList;
import java.util.List;

// The boot-start apps: all, system and user ones.
public class AppInfo {
	/**
	 * Each list starts empty, so an unfilled AppInfo reads as zero apps, not null.
	 */
	private List<DApplication> totalAppSize = new ArrayList<DApplication>();
	private List<DApplication> systemAppSize = new ArrayList<DApplication>();
	private List<DApplication> userAppSize = new ArrayList<DApplication>();

	public List<DApplication> getTotalAppSize() {
		return totalAppSize;
	}
	public void setTotalAppSize(List<DApplication> totalAppSize) {
		this.totalAppSize = totalAppSize;
	}
	public List<DApplication> getSystemAppSize() {
		return systemAppSize;
	}
	public void setSystemAppSize(List<DApplication> systemAppSize) {
		this.systemAppSize = systemAppSize;
	}
	public List<DApplication> getUserAppSize() {
		return userAppSize;
	}
	public void setUserAppSize(List<DApplication> userAppSize) {
		this.userAppSize = userAppSize;
	}
}
