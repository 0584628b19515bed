/*
 * Snapshots device build properties, app version name, SDK name, network name, local IP and MAC
 * address into public final fields. Every value is read once, when the object is constructed, so
 * each build() call captures the state at that moment. Because the class extends BaseData,
 * writeJson serialises this snapshot through GsonUtils.
 */
package com.vallenix.android.common.data;

import android.os.Build;

import com.vallenix.android.common.FbAppConfig;

import java.util.Date;

import unnamed.DeviceInfo;

/**
 * 封装手机信息
 */
public class PhoneInfo extends BaseData{

    public final String BOARD = Build.BOARD;
    public final String BOOTLOADER = Build.BOOTLOADER;
    public final String BRAND = Build.BRAND;
    public final String CPU_ABI = Build.CPU_ABI;
    public final String CPU_ABI2 = Build.CPU_ABI2;
    public final String DEVICE = Build.DEVICE;
    public final String DISPLAY = Build.DISPLAY;
    public final String FINGERPRINT = Build.FINGERPRINT;
    public final String HARDWARE = Build.HARDWARE;
    public final String HOST = Build.HOST;
    public final String ID = Build.ID;
    public final String MANUFACTURER = Build.MANUFACTURER;
    public final String MODEL = Build.MODEL;
    public final String PRODUCT = Build.PRODUCT;
    public final String RADIO = Build.RADIO;
    public final String TAGS = Build.TAGS;
    /**
     * Build.TIME is in milliseconds since the epoch; Date.toGMTString renders it as a GMT string,
     * not as the raw number.
     */
    public final String TIME = new Date(Build.TIME).toGMTString(); //GMT 格林尼治时间
    public final String TYPE = Build.TYPE;
    public final String USER = Build.USER;
    public final String VERSION = FbAppConfig.getInstance().getVersionName();
    public final String SDK = DeviceInfo.getInstance().getSdkVersionName();
    public final String NETWORK = DeviceInfo.getInstance().getNetworkName();
    public final String IP = DeviceInfo.getInstance().getLocalIp();
    public final String MAC = DeviceInfo.getInstance().getMacAddress();

    /**
     * The private constructor leaves build() as the only way to create an instance from outside
     * this class.
     */
    private PhoneInfo(){}

    public static PhoneInfo build(){
        return new PhoneInfo();
    }


}
