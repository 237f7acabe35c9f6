/*
 * Reads facts about the installed app and the device for an Activity: signing certificate details,
 * version code and name, free storage in megabytes, a device identifier packed into JSON and a
 * Base64 SHA-1 key hash. It also generates random strings. The methods keep no state beyond the
 * Activity and query PackageManager or system services on every call. Where a method catches a
 * failure, it prints the stack trace and returns a fallback such as "", 0 or null instead of
 * throwing.
 */
package com.lanmerix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Random;

import org.json.JSONObject;

public class ecApk
{

    private Activity mActivity;

    public ecApk(Activity activity)
    {
        mActivity = activity;
    }

    /** 打印签名信息
     */
    public String getSignInfo()
    {
        String pkgName = mActivity.getApplication().getPackageName();
        PackageInfo pkgInfo = null;
        try
        {
            pkgInfo = mActivity.getPackageManager().getPackageInfo(pkgName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // The first lookup only checks that the package is found, and "" is returned when it is
        // not.
        if (pkgInfo == null)
        {
            return "";
        }

        System.out.println("Get '" + pkgName + "' Sign Info");
        String pubKey = null;
        try
        {
            // The second lookup uses GET_SIGNATURES; only the first signature is parsed, and any
            // failure here leaves pubKey null.
            Signature[] signatures = mActivity.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
            Signature signature = signatures[0];
            pubKey = parseSignature(signature.toByteArray());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return pubKey;
    }


    private String parseSignature(byte[] signature)
    {
        String pubKey = null;
        try
        {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            // The signature bytes are the DER-encoded signing certificate, so they parse as X.509.
            // The returned text is the public key's toString form, not its encoded bytes, and a
            // CertificateException yields null.
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
            pubKey = cert.getPublicKey().toString();
            String signNumber = cert.getSerialNumber().toString();
            System.out.println("pubKey:" + pubKey);
            System.out.println("signNumber:" + signNumber);
        }
        catch (CertificateException e)
        {
            e.printStackTrace();
        }
        return pubKey;
    }

    /**
     * 产生随机字符串
     */
    public String RandomString(int length)
    { //length表示生成字符串的长度
        // The alphabet has 62 characters, and each position is drawn uniformly and independently,
        // so length 8 yields 8 such characters and a length of 0 or less yields "".
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++)
        {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * SD卡剩余空间
     */
    public int getSD_availSize()
    {
        String sdcard = Environment.getExternalStorageState();
        if (sdcard.equals(Environment.MEDIA_MOUNTED)) // 检查是否安装SD卡
        {
            File file = Environment.getExternalStorageDirectory(); // 获取SD卡根目录
            StatFs mStatFs = new StatFs(file.getPath());// 一个StatFs对象，通过它可以获取指定目录的文件系统上的信息
            long blockSize = mStatFs.getBlockSize(); // block大小
            long blockCount = mStatFs.getBlockCount(); // block数目
            long availableBlocks = mStatFs.getAvailableBlocks(); // 可用的block数目
            // The products stay in long before the int cast. For example, 25,000 free blocks of
            // 4,096 bytes make 102,400,000 bytes; dividing by 1024 gives 100,000 KB, and dividing
            // by 1024 again gives 97 MB after integer division.
            int availSize = (int) (availableBlocks * blockSize / 1024 / 1024); // 可用空间
            System.out.println("block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + blockSize * blockCount / 1024 + "KB");
            System.out.println("可用的block数目：:" + availableBlocks + ",剩余空间:" + availSize + "MB");
            return availSize;
        }
        // An unmounted or absent external card reports 0 MB.
        return 0;
    }

    /*
     * 获取内部存储空间剩余大小
     */
    public int getSystem_availSize()
    {
        // 获取内部存储根目录
        File path = Environment.getDataDirectory();
        // 系统的空间工具类
        StatFs stat = new StatFs(path.getPath());
        // 每个区块占字节数
        long blockSize = stat.getBlockSize();
        // 区块总数
        long totalBlocks = stat.getBlockCount();
        // 可用区块总数
        long availableBlocks = stat.getAvailableBlocks();
        // Uses the same megabyte arithmetic as getSD_availSize, applied to the internal data
        // partition, with no mounted check.
        int availSize = (int) (availableBlocks * blockSize / 1024 / 1024); // 可用空间
        System.out.println("block大小:" + blockSize + ",block数目:" + totalBlocks + ",总大小:" + blockSize * totalBlocks / 1024 + "KB");
        System.out.println("可用的block数目：:" + availableBlocks + ",可用大小:" + availSize + "MB");
        return availSize;
    }

    // 获取本地应用的版本号
    public int getVersionCode()
    {
        String pkgName = mActivity.getApplication().getPackageName();

        PackageInfo pkgInfo = null;
        try
        {
            pkgInfo = mActivity.getPackageManager().getPackageInfo(pkgName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (pkgInfo == null)
        {
            // 0 is returned when the package lookup fails; getVersionName returns "" in the same
            // case.
            return 0;
        }
        return pkgInfo.versionCode;
    }

    // 获取本地应用的版本名
    public String getVersionName()
    {
        String pkgName = mActivity.getApplication().getPackageName();

        PackageInfo pkgInfo = null;
        try
        {
            pkgInfo = mActivity.getPackageManager().getPackageInfo(pkgName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (pkgInfo == null)
        {
            return "";
        }
        return pkgInfo.versionName;
    }

    //Get device info
    public String getDeviceInfo(Context context)
    {
        try
        {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            //获取唯一设备号
            String device_id = null;
            try
            {
                // A SecurityException, such as one thrown without phone-state permission, is
                // caught here so the fallbacks below still run.
                device_id = tm.getDeviceId();
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
            //获取mac地址
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            String mac = wifiInfo.getMacAddress();
            //将获取的信息放入json数据中
            json.put("mac", mac);
            // Android 6 and newer give every app this same placeholder instead of the MAC address
            if (TextUtils.isEmpty(device_id) && !"02:00:00:00:00:00".equals(mac))
            {
                // The fallback order is the telephony device id, then the MAC address, then
                // ANDROID_ID; with no device id and the placeholder MAC, ANDROID_ID is stored.
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id))
            {
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        }
        catch (Exception e)
        {
            // Any other exception makes the method return null instead of JSON.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * In MessageDigest, "SHA" names SHA-1, so each hash is 20 bytes, or 28 Base64 characters. The
     * loop overwrites publicName, so the last signature's hash is returned, or "" if the lookup
     * fails.
     */
    String GetKeyHash()
    {
        String pkgName = mActivity.getApplication().getPackageName();
        String publicName = "";

        try
        {
            PackageInfo info = mActivity.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures)
            {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                publicName = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Base64.DEFAULT ends its output with a line break, which is removed here.
        return publicName.replaceAll("\n", "");
    }
}
