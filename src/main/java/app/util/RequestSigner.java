/*
 * Builds signed request parameters. signParams fills a map with app id, timestamp, random nonce,
 * token, locale, app version, data-partition disk space and approximate boot time, then signs the
 * whole map. The signature is md5Hex over the entries sorted by key with EntryKeyComparator,
 * URL-encoded and joined as key=value&, followed by key= and the configured sign key. The caller's
 * map is filled in place and returned, so its values under these keys are overwritten and its
 * other entries are signed too.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import config.SdkConfig;

import net.youmi.overseas.android.YoumiOffersWallSdk;

public final class RequestSigner {
    /**
     * Returns the uppercase 32-character hex MD5 of the string's bytes in the platform default
     * charset, or an empty string if MD5 is unavailable.
     */
    public static String md5Hex(String str) {
        try {
            // 获取MD5算法实例
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 更新字符串数据
            md.update(str.getBytes());
            // 完成计算并获取结果
            byte[] digest = md.digest();
            StringBuilder hexString = new StringBuilder();
            
            // 将字节数组转换为十六进制字符串
            for (byte b : digest) {
                String hex = Integer.toHexString(0xFF & b);
                // Bytes below 16 give one hex digit (0x0a gives a), so a leading zero keeps every
                // byte at two characters.
                if (hex.length() < 2) {
                    hex = "0" + hex;
                }
                hexString.append(hex);
            }
            // 返回大写的MD5字符串
            return hexString.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
    
    
    public static HashMap<String, String> signParams(HashMap<String, String> hashMap) {
        // A null argument is replaced by a new map, so the caller still gets a filled map back.
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        
        hashMap.put("app_id", TextUtils.isEmpty(SdkConfig.getInstance().appId) ? "" : SdkConfig.getInstance().appId);
        hashMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        hashMap.put("nonce", UUID.randomUUID().toString());
        hashMap.put("sign_type", "MD5");
        hashMap.put("token", !TextUtils.isEmpty(SdkConfig.getInstance().token) ? SdkConfig.getInstance().token : "");
        hashMap.put("locale", Locale.getDefault().getLanguage());
        hashMap.put("version", String.valueOf(11));
        
        Context context = YoumiOffersWallSdk.getInstance();
        String versionName = "unknown";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        hashMap.put("app_version_name", versionName);
        
        YoumiOffersWallSdk.getInstance();
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long blockSizeLong = statFs.getBlockSizeLong();
        long availableBytes = statFs.getAvailableBlocksLong() * blockSizeLong;
        long totalBytes = blockSizeLong * statFs.getBlockCountLong();
        double pow = Math.pow(2.0d, 20.0d);
        // Space is reported in MiB as available/total, each truncated. For example, 5368709120
        // free of 68719476736 bytes gives 5120/65536.
        hashMap.put("disk", ((long) (((double) availableBytes) / pow)) + "/" + ((long) (((double) totalBytes) / pow)));
        
        YoumiOffersWallSdk.getInstance();
        // Wall-clock now minus the time since boot gives the boot instant, which is formatted to
        // the second in the default time zone.
        long currentTimeMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        hashMap.put("last_reboot_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                new Date(currentTimeMillis)));
        
        // Sign: MD5 over the key-sorted, URL-encoded parameters followed by the key
        String str = null;
        try {
            ArrayList arrayList = new ArrayList(hashMap.entrySet());
            Collections.sort(arrayList, new EntryKeyComparator());
            
            StringBuilder sb = new StringBuilder();
            Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Entries with an empty key, or with a value that is null or encodes to empty, are
                // left out of the signed string but stay in the map.
                if (!TextUtils.isEmpty((CharSequence) entry.getKey())) {
                    String key = (String) entry.getKey();
                    String encode = entry.getValue() == null ? "" : URLEncoder.encode((String) entry.getValue(), "UTF-8");
                    if (!TextUtils.isEmpty(encode)) {
                        sb.append(key);
                        sb.append("=");
                        sb.append(encode);
                        sb.append("&");
                    }
                }
            }
            // URLEncoder writes spaces as +, and these become %20 before hashing, so a value a b
            // is signed as a%20b. A literal + in a value is already %2B and is not affected, but
            // any + in the sign key is replaced too.
            str = md5Hex(sb.append("key=").append(SdkConfig.getInstance().signKey).toString()
                    .replaceAll("\\+", "%20"));
        } catch (Exception ignored) { }
        
        // If anything in the signing block throws, sign is stored as null.
        hashMap.put("sign", str);
        return hashMap;
    }
    
    
    
}
