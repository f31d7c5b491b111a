/*
 * Checks ToolUtil against a Robolectric package manager that install fills with fake packages,
 * each requesting RECEIVE_BOOT_COMPLETED and carrying any number of boot receivers. The scan test
 * mixes a user app, a system app, a disabled receiver and a resolve entry for a package that is
 * not installed. The size test reads ToolUtil's static fields after idling the main looper. The
 * Wi-Fi test moves one reading in and out of the shown range.
 */
package com.evrerel.ots.applist.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.evrerel.ots.applist.model.AppInfo;
import com.evrerel.ots.applist.model.DApplication;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ToolUtilTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final PackageManager pm = context.getPackageManager();

	/**
	 * versionName and firstInstallTime follow the receiver count: two receivers give "1.2" and
	 * 172800000 ms, two days, which the scan test spells out; permissionFlags applies to the one
	 * requested permission.
	 */
	static PackageInfo install(PackageManager pm, String pkg, int flags, int permissionFlags, String... receivers) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1." + receivers.length;
		info.firstInstallTime = 86400000L * receivers.length;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.flags = flags;
		info.requestedPermissions = new String[] {"android.permission.RECEIVE_BOOT_COMPLETED"};
		info.requestedPermissionsFlags = new int[] {permissionFlags};
		shadowOf(pm).installPackage(info);
		for (String receiver : receivers) {
			ActivityInfo activityInfo = new ActivityInfo();
			activityInfo.packageName = pkg;
			activityInfo.name = receiver;
			activityInfo.applicationInfo = info.applicationInfo;
			shadowOf(pm).addOrUpdateReceiver(activityInfo);
			// This filter is what lets the receiver resolve for ACTION_BOOT_COMPLETED.
			shadowOf(pm).addIntentFilterForReceiver(new ComponentName(pkg, receiver), new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
		}
		return info;
	}

	@Test
	public void listsEnabledBootReceiversOncePerAppByCategory() throws Exception {
		// Two receivers in one package, yet the user list is expected to hold one entry.
		install(pm, "user", 0, PackageInfo.REQUESTED_PERMISSION_GRANTED, "a.Boot", "a.Boot2");
		install(pm, "system", ApplicationInfo.FLAG_SYSTEM, 0, "b.Boot");
		install(pm, "off", 0, 0, "c.Off");
		// With its only receiver disabled, "off" is expected in no list.
		pm.setComponentEnabledSetting(new ComponentName("off", "c.Off"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		ResolveInfo gone = new ResolveInfo();
		gone.activityInfo = new ActivityInfo();
		gone.activityInfo.packageName = gone.activityInfo.name = "gone";
		// gone resolves but was never installed; the total of 2 means it is skipped.
		shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED), gone);

		AppInfo infos = ToolUtil.getApplicationInfo(context);

		assertEquals(2, infos.getTotalAppSize().size());
		DApplication user = infos.getUserAppSize().get(0);
		DApplication system = infos.getSystemAppSize().get(0);
		assertEquals(1, infos.getUserAppSize().size());
		// Formatting with ToolUtil.sdFormat itself keeps the expected date in step with its
		// pattern and time zone.
		assertEquals("user Yes User app 1.2 " + ToolUtil.sdFormat.format(new Date(2 * 86400000L)), user.getPackagename()
				+ " " + user.getLaunch() + " " + user.getCategory() + " " + user.getVersion() + " " + user.getFirstInstallTime());
		assertEquals("system No System app", system.getPackagename() + " " + system.getLaunch() + " " + system.getCategory());
	}

	@Test
	public void sizeObserverSumsThePackageStats() {
		PackageStats stats = new PackageStats("user");
		stats.cacheSize = 1024;
		stats.dataSize = 2048;
		stats.codeSize = 4096;
		// With no receivers, install gives version "1.0" and time 0; addPackage attaches the
		// stats.
		shadowOf(pm).addPackage(install(pm, "user", 0, 0), stats);

		pm.getPackageSizeInfo("user", new ToolUtil.PkgSizeObserver(context));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2048, ToolUtil.datasize);
		// 7168 = 1024 + 2048 + 4096, so the total adds cache, data and code.
		assertEquals(7168, ToolUtil.totalsize);
	}

	@Test
	public void wifiSignalShowsOnlyReadingsInsideTheRange() {
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
		shadowOf(wifiInfo).setRssi(-65);
		assertEquals("-65", ToolUtil.getwifiSingal(context));
		shadowOf(wifiInfo).setRssi(-10);
		// -10 lies outside the accepted range, so it shows as "--".
		assertEquals("--", ToolUtil.getwifiSingal(context));
	}
}
