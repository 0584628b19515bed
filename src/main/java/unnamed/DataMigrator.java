/*
 * Upgrades locally stored data (preferences, alarms, download folders) from the version recorded
 * in KvStore to dataVersion. Each missing step runs in ascending order as one switch case, and
 * afterwards the new version is recorded so the steps do not run again. A device with no recorded
 * version is treated as already current: the version is stored and no step runs.
 */
package unnamed;

import android.content.SharedPreferences;

import com.blankj.utilcode.util.SPUtils;
import com.vallenix.android.uni.data.alarm.AlarmInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 数据迁移
 */
public class DataMigrator {

	private static DataMigrator instance;

	/**
	 * Steps 0 to 14 exist. A new step needs a case equal to the current value, then this value
	 * raised by one.
	 */
	private static int dataVersion = 15;

	private DataMigrator() {
	}

	public static DataMigrator getInstance() {
		if(instance == null) {
			synchronized(DataMigrator.class) {
				if(instance == null) {
					instance = new DataMigrator();
				}
			}
		}
		return instance;
	}

	public void upgradeData() {
		final HostPreferences hostPrefs = HostPreferences.getInstance();

		final int version = KvStore.getDefault().getInt("sharedpreferences.data.version", -1);
		// -1 is the default for a missing entry, which means a first run.
		if(version == -1) {
			KvStore.getDefault().putInt("sharedpreferences.data.version", dataVersion);
		} else {
			// Example: a stored version of 12 runs cases 12, 13 and 14, then stores 15. Each step
			// therefore assumes all earlier steps have already run.
			for(int i = version; i < dataVersion; i++) {
				switch(i) {
					case 0:
						List<AlarmInfo> alarms = AlarmScheduler.getInstance().getAlarms();
						Iterator<AlarmInfo> it = alarms.iterator();
						while(it.hasNext()) {
							AlarmInfo alarm = it.next();
							// Removing through the iterator, not the list, lets type 1 alarms be
							// dropped while iterating.
							if(alarm.getAlarmType() == 1) {
								it.remove();
							}
						}
						AlarmScheduler.getInstance().saveAlarms(alarms);
						break;
					case 1:
						PreferenceUtils.removePreference("host.common.pref", "is.sso.account");
						break;
					case 2:
						// 删除课程缓存是否加载成功的标记
						Map<String, ?> map = PreferenceUtils.getAllPreferences("host.user.pref");
						for(String key : map.keySet()) {
							if(key.contains("mkds.cache.loaded")) {
								PreferenceUtils.removePreference("host.user.pref", key);
							}
						}
						break;
					case 3:
						// 删除 mkds.exam.enter
						PreferenceUtils.removePreference("host.user.pref", "mkds.exam.enter");
						break;
					case 4:
						final String kePrefix = KeCourseSetManager.getInstance().getPrefix();
						final String episodesDir = String.format("%s/episodes", DeviceInfo.getInstance().getAppDir());
						final String materialsDir = String.format("%s/materials", DeviceInfo.getInstance().getAppDir());

						try {
							// A StorageException is only printed, and the alarm update below still
							// runs.
							moveDirectory(episodesDir, PathBuilder.courseDir(kePrefix));
							moveDirectory(materialsDir, MaterialDownloadManager.getMaterialRootDir(kePrefix));
						} catch(StorageException e) {
							e.printStackTrace();
						}

						String prefix = KeCourseSetManager.getInstance().getPrefix();
						List<AlarmInfo> list = AlarmScheduler.getInstance().getAlarms();
						List<AlarmInfo> updateList = new ArrayList<>();
						for(AlarmInfo alarmInfo : list) {
							if(alarmInfo.getAlarmType() == 2) {
								alarmInfo.setCourseSet(prefix);
							} else if(alarmInfo.getAlarmType() == 3) {
								// Type 3 extra info is split on "||". "a||b" sets the course set
								// to "a" and the extra info to "b". A value without "||" sets the
								// course set and leaves the extra info unchanged.
								String[] extras = alarmInfo.getExtraInfo().split("\\|\\|");
								if(extras.length > 0) {
									alarmInfo.setCourseSet(extras[0]);
								}
								if(extras.length > 1) {
									alarmInfo.setExtraInfo(extras[1]);
								}
							}
							updateList.add(alarmInfo);
						}
						AlarmScheduler.getInstance().saveAlarms(updateList);
						// Saved first so that rescheduling works on the updated course sets.
						AlarmScheduler.getInstance().rescheduleAll();
						break;
					case 5:
						PreferenceUtils.removePreference("host.user.pref", "stickToTop.lecture.ids");
						break;
					case 6:
						PreferenceUtils.removePreference("host.user.pref", "last.count.down");
						break;
					case 7:
						// 清除所有 course 相关 pref
						Map<String, ?> maps = PreferenceUtils.getAllPreferences("host.common.pref");
						for(String key : maps.keySet()) {
							if(key.startsWith("course.current") || key.startsWith("course.set.list")
									|| key.startsWith("courseset.current.id") || key.startsWith("current.live.config")) {
								PreferenceUtils.removePreference("host.common.pref", key);
							}
						}
						break;
					case 8:
						Map<String, ?> maps1 = PreferenceUtils.getAllPreferences("host.common.pref");
						for(String key : maps1.keySet()) {
							if(key.startsWith("stickToTop.lecture.ids_")) {
								PreferenceUtils.removePreference("host.common.pref", key);
							}
						}
						break;
					case 9:
						//转移练习题根目录文件夹下所有的文件到新的练习题根目录
						File root = new File(PathBuilder.downloadRoot());
						if(root.exists()) {
							File[] zones = root.listFiles();
							if(!ArrayUtil.isEmpty(zones)) {
								for(File zone : zones) {
									File[] targets = zone.listFiles();
									if(!ArrayUtil.isEmpty(targets)) {
										for(File target : targets) {
											File[] episodes = target.listFiles();
											if(!ArrayUtil.isEmpty(episodes)) {
												String rootPath = "";
												try {
													rootPath = PathBuilder.versionDir(Long.valueOf(target.getName()), 1, zone.getName());
													FileUtils2.createDirectory(new File(rootPath));
												} catch(StorageException e) {
													e.printStackTrace();
												} catch(NumberFormatException e) {
													// A target folder whose name is not a number is
													// skipped, and its files are left in place.
													continue;
												}
												for(File file : episodes) {
													// Only plain files are moved. Subfolders stay where
													// they were.
													if(file.isFile()) {
														file.renameTo(new File(String.format("%s/%s", rootPath, file.getName())));
													}
												}
											}
										}
									}
								}
							}
						}
						break;
					case 10:
						//清除首页引导标记
						PreferenceUtils.removePreference("host.user.pref", "stickToTop.guide.showed");
						break;
					case 11:
						PreferenceUtils.removePreference("host.common.pref", "api.host");
						PreferenceUtils.removePreference("host.common.pref", "cdn.host");
						break;
					case 12:
						// 删除 district 列表版本字段
						SPUtils.getInstance("host.common.pref").remove("district.list.version", true);
						break;
					case 13:
						// 删除旧的 paper pdf 下载目录
						File pdfRoot = new File(String.format("%s/%s/paper_pdf_download/",
								DeviceInfo.getInstance().getAppDir(), UserManager2.getInstance().getUserId()));
						if(pdfRoot.exists()) {
							FileUtils2.delete(pdfRoot);
						}

						// Carries a true "alarm.live" flag over from the user info prefs into
						// HostPreferences, after removing the old entry. A false value is simply
						// dropped.
						SharedPreferences sp = hostPrefs.getUserInfoPrefs();
						boolean alarmLive = sp.getBoolean("alarm.live",false);
						sp.edit().remove("alarm.live").commit();
						if (alarmLive){
							HostPreferences.getInstance().setAlarmLive(true);
						}
						break;
					case 14:
						PreferenceUtils.removePreference("host.common.pref", "apk.download.id");
						break;

				}
			}
			// Only raises the stored version. A stored value at or above dataVersion runs no steps
			// and is left unchanged.
			if(version < dataVersion) {
				KvStore.getDefault().putInt("sharedpreferences.data.version", dataVersion);
			}
		}
	}

	/**
	 * Renames the source folder to the destination, creating the destination path first. Nothing
	 * happens when the source does not exist.
	 */
	public static void moveDirectory(String fromPath, String toPath) {
		File source = new File(fromPath);
		File dist = new File(toPath);
		if(source.exists()) {
			if(!dist.exists()) {
				dist.mkdirs();
			}
			source.renameTo(dist);
		}
	}

}
