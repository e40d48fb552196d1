/*
 * Gathers device and environment facts (telephony values read by reflection, carrier names by code
 * prefix, network type and availability, permission checks, foreground state, package info, and
 * the hardware address for a LAN IP taken from a fixed shell command's output), and turns objects
 * into tagged byte arrays and back. serialize puts a one-byte tag (1 for Parcel data, 0 for Java
 * serialization) before the payload, and deserialize reads that tag to pick the decoder, so its
 * input must come from serialize; writeBytes and readFileBytes move such arrays to and from files.
 * Many helpers catch every Throwable, log it through DimLogger and return a fallback value instead
 * of throwing.
 */
package com.getui.gtc.dim.d;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.igexin.base.util.IOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, and the carrier table is the only shared state.
 */
public final class DeviceUtils {
    // Prefix -> name lookup table used by getCarrierName
    private static final Map<String, String> carrierNames = new HashMap<String, String>() {
        {
            // Each group reuses one name variable for several prefixes, so a new prefix for an
            // existing carrier needs just one more put with that variable.
            String firstPrefix = StringDecoder.decode("").intern();
            String firstCarrier = StringDecoder.decode("").intern();
            put(firstPrefix, firstCarrier);
            put(StringDecoder.decode("").intern(), firstCarrier);
            put(StringDecoder.decode("").intern(), firstCarrier);
            put(StringDecoder.decode("").intern(), firstCarrier);
            String secondPrefix = StringDecoder.decode("").intern();
            String secondCarrier = StringDecoder.decode("").intern();
            put(secondPrefix, secondCarrier);
            put(StringDecoder.decode("").intern(), secondCarrier);
            put(StringDecoder.decode("").intern(), secondCarrier);
            String thirdPrefix = StringDecoder.decode("").intern();
            String thirdCarrier = StringDecoder.decode("").intern();
            put(thirdPrefix, thirdCarrier);
            put(StringDecoder.decode("").intern(), thirdCarrier);
            put(StringDecoder.decode("").intern(), thirdCarrier);
            put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        }
    };

    /**
     * Finds a TelephonyManager method named methodName, with parameter types from
     * getMethodParameterTypes, and invokes it with slotIndex as its only argument. The result's
     * type depends on the method called. A negative slot, a missing service or any failure gives
     * null; failures include no public method by that name or parameters that don't accept one
     * int.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    public static Object getTelephonyInfo(int slotIndex, String methodName, Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode("").intern());
            if (telephonyManager == null) {
                return null;
            }
            if (slotIndex >= 0) {
                return telephonyManager.getClass().getMethod(methodName, getMethodParameterTypes(methodName)).invoke(telephonyManager, new Object[]{Integer.valueOf(slotIndex)});
            }
            return null;
        } catch (Throwable th) {
            DimLogger.warnException(th);
            return null;
        }
    }

    // First byte tells the format: 0 = Serializable, 1 = Parcelable
    public static Object deserialize(byte[] data) throws Exception {
        byte type = data[0];
        byte[] payload = new byte[(data.length - 1)];
        System.arraycopy(data, 1, payload, 0, data.length - 1);
        if (type == 0) {
            return deserializeObject(payload);
        }
        if (type == 1) {
            Object deserializeParcelable = deserializeParcelable(payload);
            // The wrapper is unwrapped, so a List handed to serialize comes back as its items
            // rather than as a ParcelableList.
            return deserializeParcelable instanceof ParcelableList ? ((ParcelableList) deserializeParcelable).items : deserializeParcelable;
        }
        throw new RuntimeException(StringDecoder.decode("").intern());
    }

    /**
     * Reads the int least significant byte first; for 0x0100A8C0 the parts are 192, 168, 0 and 1
     * in that order, joined by the separator. Masking with 255 after each shift removes the sign
     * bits that >> copies in for negative values.
     */
    public static String intToIp(int address) {
        String separator = StringDecoder.decode("").intern();
        return new StringBuilder().append(address & 255).append(separator).append((address >> 8) & 255).append(separator).append((address >> 16) & 255).append(separator).append((address >> 24) & 255).toString();
    }

    /**
     * Returns the value of the first table entry whose key is a prefix of code, or the default
     * name for null, empty or unmatched codes. HashMap iteration order is not defined, so if one
     * key were a prefix of another, either could win.
     */
    public static String getCarrierName(String code) {
        String defaultName = StringDecoder.decode("").intern();
        try {
            if (TextUtils.isEmpty(code)) {
                return defaultName;
            }
            for (Map.Entry entry : carrierNames.entrySet()) {
                if (code.startsWith((String) entry.getKey())) {
                    return (String) entry.getValue();
                }
            }
            return defaultName;
        } catch (Throwable th) {
            DimLogger.warnException(th);
            return defaultName;
        }
    }

    /**
     * Runs a command made of two fixed pieces plus argument and joins every stdout line with no
     * separator between them, so lines "a" and "b" give "ab". A command with no output returns "",
     * and only an exception returns defaultValue.
     */
    public static String execCommand(String argument, String defaultValue) {
        StringBuilder command = new StringBuilder(StringDecoder.decode("").intern()).append(StringDecoder.decode("").intern()).append(argument);
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec(command.toString()).getInputStream()));
            String output = "";
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    return output;
                }
                output = output + line;
            }
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The granted argument only counts when the permission lookup itself throws; otherwise the
     * lookup result replaces it (0 is PackageManager.PERMISSION_GRANTED). Throws
     * IllegalStateException naming the permission when it ends up not granted.
     */
    public static void requirePermission(Context context, String permission, boolean granted) {
        try {
            granted = context.getPackageManager().checkPermission(permission, context.getPackageName()) == 0;
        } catch (Throwable th) {
            DimLogger.warnException(th);
        }
        if (!granted) {
            throw new IllegalStateException(new StringBuilder(StringDecoder.decode("").intern()).append(permission).append(StringDecoder.decode("").intern()).toString());
        }
    }

    /**
     * True only when there is an active network and it reports available. A null
     * ConnectivityManager throws inside the try, so it is caught and gives false.
     */
    @SuppressLint({"MissingPermission"})
    @MutableMethod(name = "networkActive")
    public static boolean isNetworkActive(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode("").intern())).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                return false;
            }
            return true;
        } catch (Throwable th) {
            DimLogger.warnException(th);
            return false;
        }
    }

    /**
     * A failed permission lookup counts as granted, so this returns true in that case.
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            return context.getPackageManager().checkPermission(permission, context.getPackageName()) == 0;
        } catch (Throwable th) {
            DimLogger.warnException(th);
            return true;
        }
    }

    /**
     * Null data returns false without touching the file. Otherwise the file is overwritten, data
     * is copied in 521-byte chunks, and I/O errors reach the caller after both streams are closed.
     */
    public static boolean writeBytes(byte[] data, File file) throws Exception {
        if (data == null) {
            return false;
        }
        ByteArrayInputStream byteArrayInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(data);
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[521];
            while (true) {
                int read = byteArrayInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
        } finally {
            IOUtils.close(byteArrayInputStream);
            IOUtils.close(fileOutputStream);
        }
        return true;
    }

    /**
     * writeParcelable records the object's class name before its fields, which lets readParcelable
     * find the matching creator later. Tag 1 is placed before the marshalled bytes, and the Parcel
     * is recycled back to its pool even when writing throws.
     */
    private static byte[] serializeParcelable(Parcelable parcelable) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.writeParcelable(parcelable, 0);
            byte[] marshall = parcel.marshall();
            byte[] result = new byte[(marshall.length + 1)];
            result[0] = 1;
            System.arraycopy(marshall, 0, result, 1, marshall.length);
            return result;
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    /**
     * Loads the whole file into memory. A missing file throws FileNotFoundException to the caller.
     */
    public static byte[] readFileBytes(File file) throws Exception {
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[521];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } finally {
            IOUtils.close(fileInputStream);
            IOUtils.close(byteArrayOutputStream);
        }
    }

    /**
     * The payload gets tag 0 in front of it. Errors while closing either stream are ignored, so
     * only write errors reach the caller.
     */
    private static byte[] serializeObject(Serializable serializable) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(serializable);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byte[] result = new byte[(byteArray.length + 1)];
            result[0] = 0;
            System.arraycopy(byteArray, 0, result, 1, byteArray.length);
            return result;
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (Throwable th) {
            }
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (Throwable th) {
                }
            }
        }
    }

    /**
     * Parcelable is checked first, so an object that is both Parcelable and Serializable takes the
     * Parcel format. A non-empty List whose first element is Parcelable is wrapped in
     * ParcelableList; later elements are not checked. An empty list falls through to the
     * Serializable check. For null every instanceof is false and obj.getClass() throws
     * NullPointerException.
     */
    public static byte[] serialize(Object obj) throws Exception {
        if (obj instanceof Parcelable) {
            return serializeParcelable((Parcelable) obj);
        }
        if ((obj instanceof List) && !((List) obj).isEmpty() && (((List) obj).get(0) instanceof Parcelable)) {
            return serializeParcelable(new ParcelableList((List) obj));
        }
        if (obj instanceof Serializable) {
            return serializeObject((Serializable) obj);
        }
        throw new IllegalArgumentException(StringDecoder.decode("").intern() + obj.getClass().getName());
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // The flags are PackageManager.GET_META_DATA (128) and GET_SERVICES (4). An unknown
            // package throws NameNotFoundException, which is caught and gives null.
            return context.getPackageManager().getPackageInfo(packageName, 128 | 4);
        } catch (Throwable th) {
            DimLogger.warnException(th);
            return null;
        }
    }

    /**
     * Any failure, such as a class not found or a corrupt stream, is logged and gives null, so
     * deserialize can return null for tag 0.
     */
    private static Object deserializeObject(byte[] data) {
        ObjectInputStream objectInputStream = null;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            return objectInputStream.readObject();
        } catch (Throwable th) {
            DimLogger.warnException(th);
            return null;
        } finally {
            try {
                byteArrayInputStream.close();
            } catch (Throwable th) {
            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (Throwable th) {
                }
            }
        }
    }

    /**
     * Returns "" for an empty ip or one equal, ignoring case, to a fixed excluded value. Otherwise
     * it scans the command's output lines and returns field 4, with a pattern removed, from the
     * first qualifying line whose field 0 equals ip ignoring case. "" is returned when nothing
     * matches.
     */
    public static String getMacByIp(String ip) {
        if (TextUtils.isEmpty(ip) || StringDecoder.decode("").intern().equalsIgnoreCase(ip)) {
            return "";
        }
        BufferedReader bufferedReader = null;
        Process process = null;
        String result = "";
        try {
            process = Runtime.getRuntime().exec(StringDecoder.decode("").intern());
            InputStream inputStream = process.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            int count = 0;
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                int nextCount = count;
                try {
                    // A line qualifies only if it contains one of two markers and not a third, and
                    // it must split into at least six fields before it is counted.
                    if ((!line.contains(StringDecoder.decode("").intern()) && !line.contains(StringDecoder.decode("").intern())) || line.contains(StringDecoder.decode("").intern())) {
                        continue;
                    }
                    String[] split = line.split(StringDecoder.decode("").intern());
                    if (split.length < 6) {
                        continue;
                    }
                    // For example, with count at 257 the 258th qualifying line breaks here before
                    // its fields are compared, so at most 257 lines are compared. A line that
                    // throws after this still advances the count.
                    nextCount = count + 1;
                    // Give up after scanning too many matching entries
                    if (count > 256) {
                        break;
                    }
                    String mac = split[4].replaceAll(StringDecoder.decode("").intern(), "");
                    if (ip.equalsIgnoreCase(split[0])) {
                        result = mac;
                        break;
                    }
                } catch (Throwable th) {
                    DimLogger.warnException(th);
                }
                // Lines skipped by continue never reach here, but nextCount still equals count for
                // them.
                count = nextCount;
            }
        } catch (Throwable th) {
            DimLogger.warnException(th);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    DimLogger.warnException(e);
                }
            }
            // Destroying the process ensures the shell command does not outlive the scan even when
            // the loop breaks early.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable th) {
                    DimLogger.warnException(th);
                }
            }
        }
        return result;
    }

    @SuppressLint({"MissingPermission"})
    @MutableMethod(name = "networkType")
    public static boolean isMobileNetwork(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode("").intern())).getActiveNetworkInfo();
            // Type 0 is ConnectivityManager.TYPE_MOBILE; with no active network the result is
            // false.
            if (activeNetworkInfo == null || activeNetworkInfo.getType() != 0) {
                return false;
            }
            return true;
        } catch (Throwable th) {
            DimLogger.warnException(th);
            return false;
        }
    }

    /**
     * unmarshall leaves the read position at the end, so setDataPosition(0) must come before
     * readParcelable. The loader from GtcProvider.context() lets app classes such as
     * ParcelableList resolve. Unlike deserializeObject, errors here reach the caller.
     */
    private static Object deserializeParcelable(byte[] data) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            return parcel.readParcelable(GtcProvider.context().getClassLoader());
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    @SuppressLint({"MissingPermission"})
    @MutableMethod(name = "networkType")
    public static boolean isWifiNetwork(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode("").intern())).getActiveNetworkInfo();
            // Type 1 is ConnectivityManager.TYPE_WIFI.
            if (activeNetworkInfo == null || activeNetworkInfo.getType() != 1) {
                return false;
            }
            return true;
        } catch (Throwable th) {
            DimLogger.warnException(th);
            return false;
        }
    }

    /**
     * Returns the parameter types of the first overload named methodName that takes at least one
     * parameter. If only no-arg overloads exist, it returns the last one's empty array, and null
     * if none match; getMethod treats null as no parameters. Declared-method order is not
     * specified, so which overload wins among several is not fixed. Non-public matches cause
     * getMethod in getTelephonyInfo to fail.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    private static Class[] getMethodParameterTypes(String methodName) {
        Class[] parameterTypes = null;
        try {
            for (Method method : TelephonyManager.class.getDeclaredMethods()) {
                if (methodName.equals(method.getName())) {
                    parameterTypes = method.getParameterTypes();
                    if (parameterTypes.length > 0) {
                        return parameterTypes;
                    }
                }
            }
        } catch (Throwable th) {
            DimLogger.warnException(th);
        }
        return parameterTypes;
    }

    /**
     * True only when a running process named exactly like the package has importance 100
     * (IMPORTANCE_FOREGROUND), so other processes of the app don't count. A null manager or
     * process list gives false, and failures are logged at error level.
     */
    public static boolean isAppInForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode("").intern());
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses == null) {
                    return false;
                }
                for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                    if (processInfo.processName.equals(context.getPackageName()) && processInfo.importance == 100) {
                        return true;
                    }
                }
            }
        } catch (Throwable th) {
            DimLogger.error(th);
        }
        return false;
    }
}
