/*
 * Carries one app's details as plain strings set one by one, and bases identity on packagename
 * alone, so hashed collections keep a single entry per package whatever the other fields hold.
 */
package com.evrerel.ots.applist.model;

// One app of the boot-start list; two entries of the same package compare equal.
public class DApplication {
	private String launch;
	private String time;
	private String name;
	private String version;
	private String firstInstallTime;
	private String packagename;
	private String category;

	public String getLaunch() {
		return launch;
	}
	public void setLaunch(String launch) {
		this.launch = launch;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getFirstInstallTime() {
		return firstInstallTime;
	}
	public void setFirstInstallTime(String firstInstallTime) {
		this.firstInstallTime = firstInstallTime;
	}
	public String getPackagename() {
		return packagename;
	}
	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}

	@Override
	public boolean equals(Object o) {
		// A null packagename on this object throws NullPointerException; a null argument fails
		// instanceof and gives false.
		return o instanceof DApplication && packagename.equals(((DApplication) o).packagename);
	}

	@Override
	public int hashCode() {
		// Must stay consistent with equals; it also throws when packagename is unset.
		return packagename.hashCode();
	}
}
