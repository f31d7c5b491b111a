/*
 * Collects the apps that own an enabled receiver for the boot-completed broadcast. It sorts them
 * into user and system lists, each entry recording whether the package holds the boot permission.
 * It also reports the current Wi-Fi signal strength as text. PkgSizeObserver stores one package's
 * cache, data and code sizes in static fields that callers read after the callback fires.
 */
package com.evrerel.ots.applist.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.RemoteException;
import android.text.format.Formatter;

import com.evrerel.ots.applist.model.AppInfo;
import com.evrerel.ots.applist.model.DApplication;
import com.evrerel.ots.applist.model.Setting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ToolUtil {
	/**
	 * Checked for each package by checkStartPermission to fill the launch field of every collected
	 * entry.
	 */
	private static final String BOOT_START_PERMISSION = "android.permission.RECEIVE_BOOT_COMPLETED";
	/**
	 * Shared results written only by PkgSizeObserver.onGetStatsCompleted; each callback overwrites
	 * all four, so they hold the most recently reported package.
	 */
	public static long cachesize;
	public static long datasize;
	public static long codesize;
	public static long totalsize;
	/**
	 * Millisecond timestamp pattern used for both the first-install time and the time each entry
	 * was recorded.
	 */
	public static SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
	private static Context context;
	
	/**
	 * Walks every boot-completed receiver and builds one DApplication per usable receiver, with
	 * its launch, category and timing fields filled. Each entry is added to the total list and to
	 * either the user or the system list, and the three lists are returned inside an AppInfo.
	 */
	public static AppInfo getApplicationInfo(Context context) throws PackageManager.NameNotFoundException{
		//初始化任务数据
		AppInfo infos = new AppInfo();
		
		List<DApplication>totalApps = new ArrayList<DApplication>();
		List<DApplication>systemApps = new ArrayList<DApplication>();
		List<DApplication>userApps = new ArrayList<DApplication>();
		
		PackageManager packageManager = context.getPackageManager();		
		
		try {
			Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED);
			// GET_DISABLED_COMPONENTS also returns receivers disabled in the manifest; their live
			// state is then filtered by getComponentEnabledSetting below.
			List<ResolveInfo> resolveInfoList = packageManager.queryBroadcastReceivers(intent,PackageManager.GET_DISABLED_COMPONENTS);
			for (ResolveInfo resolveInfo : resolveInfoList) {
				ComponentName mComponentName = new 
						ComponentName(resolveInfo.activityInfo.packageName,
						resolveInfo.activityInfo.name);
			    int appState = packageManager.getComponentEnabledSetting(mComponentName);
				// DEFAULT counts as usable, so only receivers explicitly set to a disabled state
				// are dropped.
				if (appState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
				     || appState == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {//判断是否是可用状态
							String name = resolveInfo.loadLabel(packageManager).toString();
							String packagename = resolveInfo.activityInfo.packageName;
							PackageInfo pinfo;
							try {
								pinfo = packageManager.getPackageInfo(packagename, 0);
							} catch (PackageManager.NameNotFoundException e) {
								// The package can vanish between the receiver query and this
								// lookup; skipping it keeps one missing package from ending the
								// whole scan.
								continue;
							}
							String firstInstallTime = sdFormat.format(new Date(pinfo.firstInstallTime));
							String version = pinfo.versionName;
							// A clear FLAG_SYSTEM bit marks a user app. The two branches differ
							// only in the category string and in which list gets the entry.
							if((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0){
								DApplication info = new DApplication();
								if(checkStartPermission(context, packagename)){
									info.setLaunch(Setting.languageManager.getString("true"));
								}
								else{
									info.setLaunch(Setting.languageManager.getString("false"));
								}
								info.setTime(sdFormat.format(new Date()));
								info.setName(name);
								info.setVersion(version);
								info.setFirstInstallTime(firstInstallTime);
								info.setPackagename(packagename);
								info.setCategory(Setting.languageManager.getString("userfalg"));
								// A package with several boot receivers yields one entry per
								// receiver, so these checks depend on how DApplication defines
								// equality.
								if(!totalApps.contains(info)){
									totalApps.add(info);
								}
								if(!userApps.contains(info)){
									userApps.add(info);
								}
							}
							else{
								DApplication info = new DApplication();
								if(checkStartPermission(context, packagename)){
									info.setLaunch(Setting.languageManager.getString("true"));
								}
								else{
									info.setLaunch(Setting.languageManager.getString("false"));
								}
								info.setTime(sdFormat.format(new Date()));
								info.setName(name);
								info.setVersion(version);
								info.setFirstInstallTime(firstInstallTime);
								info.setPackagename(packagename);
								info.setCategory(Setting.languageManager.getString("systemfalg"));
								if(!totalApps.contains(info)){
									totalApps.add(info);
								}
								if(!systemApps.contains(info)){
									systemApps.add(info);
								}
							}
						}
				
						// These calls sit inside the loop and run for every receiver. With no
						// receivers found they never run, and the lists in infos keep whatever
						// AppInfo starts with.
						infos.setSystemAppSize(systemApps);
						infos.setTotalAppSize(totalApps);
						infos.setUserAppSize(userApps);
			    }
			    return infos;
		} catch (Exception e) {
				e.printStackTrace();
			}  
		return infos;
	}
	
	private static String formateFileSize(long size){
        return Formatter.formatFileSize(context, size);
    }
	
	//判断开机自启动的权限
	private static boolean checkStartPermission(Context context,String packagname){
		PackageManager packageManager = context.getPackageManager();
		int flag = packageManager.checkPermission(BOOT_START_PERMISSION, packagname);
		// PERMISSION_GRANTED means the package may start at boot.
		if(flag==PackageManager.PERMISSION_GRANTED){
			return true;
			}
		else{
			return false;
			}
		}
	
	public static class PkgSizeObserver extends IPackageStatsObserver.Stub {
        Context cont ;
        public PkgSizeObserver(Context context) {
            cont = context;
        }

		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException{
			cachesize = pStats.cacheSize;
			datasize = pStats.dataSize;
			codesize = pStats.codeSize; 
			totalsize = cachesize+datasize+codesize;
			}
	}
	
	public static String getwifiSingal(Context mContext) {
		WifiManager mWifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
		int wifisignel = mWifiInfo.getRssi();
		// Only readings strictly between -130 and -10 are shown. For example, -65 returns "-65",
		// while -10 or -130 returns "--".
		if(wifisignel < -10 && wifisignel > -130)
		return String.valueOf(wifisignel);
		else
		return "--";
	}

}
