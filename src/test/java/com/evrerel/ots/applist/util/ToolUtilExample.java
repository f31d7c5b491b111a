/*
 * Runs under Robolectric, so the package manager and Wi-Fi service are shadows that the method
 * fills in itself. It scans both app lists, then requests the clock's size through
 * ToolUtil.PkgSizeObserver. It reads that result from static fields on ToolUtil, which only hold
 * it after the main looper has run.
 */
package com.evrerel.ots.applist.util;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.evrerel.ots.applist.model.AppInfo;
import com.evrerel.ots.applist.model.DApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

// Plays the device (two apps, package stats, a Wi-Fi connection), then prints what ToolUtil finds.
@RunWith(RobolectricTestRunner.class)
public class ToolUtilExample {
	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		ToolUtilTest.install(pm, "org.example.notes", 0, PackageInfo.REQUESTED_PERMISSION_GRANTED, "Boot");
		PackageStats stats = new PackageStats("org.example.clock");
		stats.dataSize = 20000;
		stats.codeSize = 1500000;
		// addPackage registers the returned PackageInfo again with its stats so a size query can
		// find them; the clock is a system app without a granted boot permission.
		shadowOf(pm).addPackage(ToolUtilTest.install(pm, "org.example.clock", ApplicationInfo.FLAG_SYSTEM, 0, "Boot"), stats);
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setRssi(-58);
		shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);

		AppInfo infos = ToolUtil.getApplicationInfo(context);
		for (List<DApplication> apps : List.of(infos.getUserAppSize(), infos.getSystemAppSize())) {
			for (DApplication app : apps) {
				System.out.println(app.getCategory() + ": " + app.getPackagename() + ", starts at boot: " + app.getLaunch());
			}
		}
		pm.getPackageSizeInfo("org.example.clock", new ToolUtil.PkgSizeObserver(context));
		// The size callback arrives through the main looper, so the looper is drained before
		// totalsize is read; here that should give 1520000, data plus code.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("org.example.clock takes " + ToolUtil.totalsize + " bytes");
		System.out.println("Wi-Fi signal: " + ToolUtil.getwifiSingal(context));
	}
}
