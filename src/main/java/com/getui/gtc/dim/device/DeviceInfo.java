/*
 * Collects device, SIM, network, location, Wi-Fi, cell and installed-app details through static
 * methods. Each collecting method wraps its work in a catch of Throwable, logs through DimLogger
 * and returns a fallback such as an empty string, null, -1 or an empty list instead of throwing.
 * Most of them run a DeviceUtils permission check before the platform call. Four static maps
 * choose ROM commands and app-list permissions, and the public maps take precedence over the
 * private ones. One lock and its condition pair the Wi-Fi scan with signalReceiver, and the
 * advertising-id, OAID and scan methods refuse the main thread because they block for up to a few
 * seconds.
 */
package com.getui.gtc.dim.device;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.dim.d.DeviceUtils;
import com.getui.gtc.dim.d.DimLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public final class DeviceInfo {
    /**
     * Brand-to-permission pairs consulted by getInstalledPackagesByBrand only when
     * brandPermissions has no entry for the brand. Lookups use the brand lower-cased with
     * Locale.ROOT, so keys only match in lower case.
     */
    private static final Map<String, String> fallbackBrandPermissions = new HashMap<String, String>() {
        {
            put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        }
    };
    /**
     * Default brand-or-manufacturer to command table for getRom, consulted after romOverrides
     * misses. Several keys share one command through sharedValue, so those brands or manufacturers
     * run the same command. Keys are compared against lower-cased names.
     */
    private static final Map<String, String> romKeywords = new HashMap<String, String>() {
        {
            put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            String sharedKey = StringDecoder.decode("").intern();
            String sharedValue = StringDecoder.decode("").intern();
            put(sharedKey, sharedValue);
            put(StringDecoder.decode("").intern(), sharedValue);
            put(StringDecoder.decode("").intern(), sharedValue);
            put(StringDecoder.decode("").intern(), sharedValue);
            put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            put(StringDecoder.decode("").intern(), sharedValue);
            put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        }
    };
    /**
     * Public, mutable override of fallbackBrandPermissions. An entry here wins over the private
     * table for the same lower-cased brand.
     */
    public static final Map<String, String> brandPermissions = new HashMap<>();
    /**
     * Public, mutable override of romKeywords. getRom checks this map first for both brand and
     * manufacturer.
     */
    public static final Map<String, String> romOverrides = new HashMap<>();
    /**
     * Guards the Wi-Fi scan handshake. getWifiScanResults holds it while waiting, and
     * signalReceiver takes it before signalling.
     */
    private static Lock initLock = new ReentrantLock();

    /**
     * Created from initLock, so it can only be awaited or signalled while initLock is held. await
     * in getWifiScanResults releases the lock, which is what lets signalReceiver acquire it and
     * wake the waiter.
     */
    private static Condition scanCondition = initLock.newCondition();

    /**
     * Wakes a thread blocked in getWifiScanResults when the matching broadcast arrives. It
     * acquires initLock with a 5-second limit and then signals scanCondition. If the lock is not
     * obtained, signal and unlock throw, and the catch blocks log or swallow those exceptions.
     */
    public static BroadcastReceiver signalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("".equals(action)) {
                try {
                    getInitLock().tryLock(5000, TimeUnit.MILLISECONDS);
                    getScanCondition().signal();
                } catch (Throwable e) {
                    DimLogger.warnException(e);
                } finally {
                    try {
                        getInitLock().unlock();
                    } catch (Throwable e) {
                        // ignore lock exception
                    }
                }
            }
        }
    };

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "mac")
    public static String getMacAddress(Context context) {
        String macAddress = "";
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                if (StringDecoder.decode("").intern().equalsIgnoreCase(networkInterface.getName())) {
                    byte[] bytes = networkInterface.getHardwareAddress();
                    if (bytes != null && bytes.length != 0) {
                        StringBuilder builder = new StringBuilder();
                        for (byte b : bytes) {
                            // Each byte is formatted separately and appended, so the builder holds
                            // one formatted chunk per byte.
                            builder.append(String.format(StringDecoder.decode("").intern(), b));
                        }
                        if (builder.length() > 0) {
                            // Drops the final character of the joined text so the result does not
                            // end with what the format leaves after the last byte.
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        macAddress = builder.toString();
                    }
                }
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return macAddress;
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "imei")
    public static String getImei(Context context) {
        String imei = "";
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                throw new RuntimeException(StringDecoder.decode("").intern());
            }
            String permission = StringDecoder.decode("").intern();
            // The permission check runs before any telephony call is made.
            DeviceUtils.requirePermission(context, permission, true);
            TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.decode("").intern());
            // getDeviceId is called twice, once for the emptiness test and once for the value, so
            // a null or empty id leaves the empty default in place.
            if (!TextUtils.isEmpty(manager.getDeviceId())) {
                imei = manager.getDeviceId();
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return imei;
    }

    @MutableMethod(name = "imei")
    public static String getImeiBySlot(int simId, Context context){
        String imei = "";
        try {
            int version = Build.VERSION.SDK_INT;
            if(version >= 29){
                throw new RuntimeException(StringDecoder.decode("").intern());
            }
            // The brand comparison ignores case and only applies when the SDK level is below 26.
            // The same brand on API 26 to 28 proceeds normally.
            boolean unsupportedBrand = StringDecoder.decode("").intern().equalsIgnoreCase(getBrand()) && version < 26;
            if(unsupportedBrand){
                throw new RuntimeException(StringDecoder.decode("").intern());
            }
            String permission = StringDecoder.decode("").intern();
            DeviceUtils.requirePermission(context, permission, true);
            // A null result keeps the empty default; a non-null result is cast to String, and a
            // non-String value would throw into the catch.
            Object result = DeviceUtils.getTelephonyInfo(simId, StringDecoder.decode("").intern(), context);
            if (result != null) {
                imei = (String) result;
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return imei;
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "imsi")
    public static String getImsi(Context context) {
        String imsi = "";
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                throw new RuntimeException(StringDecoder.decode("").intern());
            }
            String permission = StringDecoder.decode("").intern();
            DeviceUtils.requirePermission(context, permission, true);
            TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.decode("").intern());
            String subscriberId = manager.getSubscriberId();
            if (!TextUtils.isEmpty(subscriberId)) {
                imsi = subscriberId;
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return imsi;
    }

    @MutableMethod(name = "imsi")
    public static String getImsiBySlot(int simId, Context context) {
        String imsi = "";
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                throw new RuntimeException(StringDecoder.decode("").intern());
            }
            String permission = StringDecoder.decode("").intern();
            DeviceUtils.requirePermission(context, permission, true);
            Object result = DeviceUtils.getTelephonyInfo(simId, StringDecoder.decode("").intern(), context);
            if (result != null) {
                imsi = (String) result;
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return imsi;
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "imsi")
    public static int getSubscriptionIdBySlot(int simId, Context context) {
        String idColumn = StringDecoder.decode("").intern();
        int subscriptionId = -1;
        Cursor cursor = null;
        try {
            String permission = StringDecoder.decode("").intern();
            DeviceUtils.requirePermission(context, permission, true);
            try {
                // If no subscription is active in the slot,
                // getActiveSubscriptionInfoForSimSlotIndex yields null and the chained call
                // throws, which also routes to the provider fallback.
                subscriptionId = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(simId).getSubscriptionId();
                // An id of -1 from the manager is treated as a failure, so the provider is
                // consulted rather than returning -1 directly.
                if (subscriptionId == -1) {
                    throw new RuntimeException(StringDecoder.decode("").intern());
                }
                // Returning here still runs the outer finally. The cursor is still null on this
                // path, so nothing is closed.
                return subscriptionId;
            } catch (Throwable t) {
                // fall back to the content provider lookup
                cursor = context.getContentResolver().query(Uri.parse(StringDecoder.decode("").intern()),
                        new String[]{idColumn, StringDecoder.decode("").intern()},
                        StringDecoder.decode("").intern(),
                        new String[]{String.valueOf(simId)}, null);
                // Only the first matching row is read. If the cursor is empty, subscriptionId
                // keeps whatever the failed first attempt left, which is -1 when the manager
                // returned -1 or threw.
                if (cursor != null && cursor.moveToFirst()) {
                    subscriptionId = cursor.getInt(cursor.getColumnIndex(idColumn));
                }
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
        } finally {
            // Closes the cursor on every exit, including when the provider query throws after the
            // cursor was created.
            if (cursor != null) {
                cursor.close();
            }
        }
        return subscriptionId;
    }

    @MutableMethod(name = "brand")
    public static String getBrand() {
        String brand = "";
        try {
            brand = Build.BRAND;
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return brand;
    }

    @MutableMethod(name = "manufacturer")
    public static String getManufacturer() {
        String manufacturer = "";
        try {
            manufacturer = Build.MANUFACTURER;
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return manufacturer;
    }

    @MutableMethod(name = "model")
    public static String getModel() {
        String model = "";
        try {
            model = Build.MODEL;
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return model;
    }

    @MutableMethod(name = "sysVersion")
    public static String getSystemVersion() {
        String version = "";
        try {
            version = Build.VERSION.RELEASE;
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return version;
    }

    @MutableMethod(name = "androidId")
    public static String getAndroidId(Context context) {
        String id = "";
        try {
            id = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode("").intern());
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return id;
    }

    @MutableMethod(name = "serialnumber")
    public static String getSerialNumber(Context context){
        String serialNumber = null;
        try {
            Object result = null;
            if(Build.VERSION.SDK_INT < 26) {
                Class<?> systemPropertiesClass = Class.forName(StringDecoder.decode("").intern());
                Method getMethod = systemPropertiesClass.getMethod(StringDecoder.decode("").intern(), String.class);
                // The method is static, so the class object passed as receiver is ignored by
                // Method.invoke.
                result = getMethod.invoke(systemPropertiesClass, StringDecoder.decode("").intern());
            } else {
                String permission = StringDecoder.decode("").intern();
                DeviceUtils.requirePermission(context, permission, true);
                Class<?> buildClass = Class.forName(StringDecoder.decode("").intern());
                Method getSerialMethod = buildClass.getMethod(StringDecoder.decode("").intern());
                result = getSerialMethod.invoke(buildClass);
            }
            // The cast throws into the catch if the reflected call returns a non-String, leaving
            // serialNumber null.
            serialNumber = (String) result;
        } catch(Throwable t) {
            DimLogger.warnException(t);
        }
        return serialNumber;
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "iccid")
    public static String getIccid(Context context){
        String simId = "";
        try {
            String permission = StringDecoder.decode("").intern();
            DeviceUtils.requirePermission(context, permission, true);

            TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.decode("").intern());
            simId = manager.getSimSerialNumber();
            if (TextUtils.isEmpty(simId)) {
                simId = "";
            }
            // Length rule: a 19-character serial becomes "", while a 20-character one is returned
            // as is.
            if (!TextUtils.isEmpty(simId) && simId.length() < 20) {
                simId = "";
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return simId;
    }

    @MutableMethod(name = "iccid")
    public static String getIccidBySlot(int simId, Context context){
        String value = "";
        try {
            String permission = StringDecoder.decode("").intern();
            DeviceUtils.requirePermission(context, permission, true);
            Object result = DeviceUtils.getTelephonyInfo(simId, StringDecoder.decode("").intern(), context);
            if (result != null) {
                value = (String) result;
            }
            if (!TextUtils.isEmpty(value) && value.length() < 20) {
                value = "";
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return value;
    }

    @MutableMethod(name = "advertisingId")
    public static String getAdvertisingId(Context context) {
        try {
            if (CommonUtil.isMainThread()) {
                throw new RuntimeException(StringDecoder.decode("").intern());
            }
            // The package lookup only logs when the package is missing. The method still goes on
            // to attempt the bind.
            try {
                PackageManager packageManager = context.getPackageManager();
                packageManager.getPackageInfo(StringDecoder.decode("").intern(), 0);
            } catch (Throwable t) {
                DimLogger.warnException(t);
            }

            String serviceAction = StringDecoder.decode("").intern();
            Intent intent = new Intent(serviceAction);
            intent.setPackage(StringDecoder.decode("").intern());
            IdServiceConnection connection = new IdServiceConnection();
            // BIND_AUTO_CREATE asks the system to start the service if needed. A false return
            // means no binding was made, so it throws before the unbind in the inner finally would
            // be reached.
            boolean bindService = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (!bindService) {
                // fail to bind service
                throw new IOException(StringDecoder.decode("").intern());
            }
            try {
                if (connection.bound) {
                    // already bound
                    throw new IllegalStateException();
                }
                connection.bound = true;

                // Blocks until onServiceConnected hands over the binder or 3 seconds pass. On
                // timeout the binder is null, the transaction in queryId fails inside its own
                // catch, and the method returns null rather than an empty string.
                IBinder advertisingBinder = connection.binderQueue.poll(3000, TimeUnit.MILLISECONDS);
                IdServiceProxy proxy = new IdServiceProxy(advertisingBinder);
                return proxy.queryId();
            } catch (Exception e) {
                throw e;
            } finally {
                // Runs on success and on failure, so the connection never outlives this call.
                context.unbindService(connection);
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return "";
    }

    /**
     * Minimal client-side proxy over the remote binder. It writes the interface token, sends
     * transaction code 1 and reads a string reply.
     */
    private static class IdServiceProxy implements IInterface {
        private IBinder remote;

        public IdServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Obtains both parcels from the pool and recycles them in finally. Any exception,
         * including a remote exception rethrown by readException or a null binder, is logged and
         * yields null.
         */
        public String queryId() throws RemoteException {
            Parcel parcel = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                parcel.writeInterfaceToken(StringDecoder.decode("").intern());
                remote.transact(1, parcel, reply, 0);
                // readException must come before readString. It consumes the reply header and
                // rethrows an exception raised by the service.
                reply.readException();
                // read result from binder transaction
                return reply.readString();
            } catch (Exception e) {
                DimLogger.warnException(e);
            } finally {
                reply.recycle();
                parcel.recycle();
            }
            return null;
        }
    }

    /**
     * Bridges the asynchronous service callback to the thread blocked in getAdvertisingId through
     * a queue that holds at most one binder.
     */
    private static class IdServiceConnection implements ServiceConnection {
        public boolean bound = false;
        public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put waits for space when the queue already holds a binder, so a repeat
                // connection callback blocks until the first binder is taken.
                binderQueue.put(service);
            } catch (Throwable t) {
                DimLogger.warnException(t);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "mac")
    public static String readMacFromShell() {
        String macAddress = "";
        String separator = StringDecoder.decode("").intern();
        BufferedReader reader = null;
        Process process = null;
        try {
            StringBuilder builder = new StringBuilder();
            String command = StringDecoder.decode("").intern();
            process = Runtime.getRuntime().exec(command);
            InputStream inputStream = process.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                String linePattern = StringDecoder.decode("").intern();
                if (Pattern.matches(linePattern, line)) {
                    // Text starts two characters after the first separator and is then cut at the
                    // next separator. A line without a second separator makes indexOf return -1,
                    // and substring throws into the catch.
                    String mac = line.substring(line.indexOf(separator) + 2);
                    // A decoded delimiter is inserted before every entry except the first, so
                    // entries come out joined without a leading delimiter.
                    builder.append(builder.length() == 0 ? "" : StringDecoder.decode("").intern());
                    builder.append(mac.substring(0, mac.indexOf(separator)));
                    builder.append(StringDecoder.decode("").intern());
                    String macAttributes = reader.readLine();
                    // When the output ends right after a matching line, no attribute is appended.
                    // The next readLine then returns null and the loop ends.
                    if (macAttributes == null) {
                        continue;
                    }
                    // Takes the text between two decoded markers, starting 11 characters past the
                    // first marker. A missing marker makes the bounds invalid and aborts the whole
                    // parse.
                    builder.append(macAttributes.substring(macAttributes.indexOf(StringDecoder.decode("").intern()) + 11, macAttributes.indexOf(StringDecoder.decode("").intern())));
                }
            }
            macAddress = builder.toString();
        } catch (Throwable t) {
            DimLogger.warnException(t);
        } finally {
            // The reader and the process are released independently, so a failure closing one
            // still lets the other be cleaned up.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable t1) {
                    // ignore exception
                }
            }
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable t1) {
                    // ignore exception
                }
            }
        }
        return macAddress;
    }

    @MutableMethod(name = "rom")
    public static String getRom() {
        try {
            String brand = getBrand();
            if (!TextUtils.isEmpty(brand)) {
                brand = brand.toLowerCase(Locale.ROOT);
                if (romOverrides.containsKey(brand)) {
                    return DeviceUtils.execCommand(romOverrides.get(brand), "");
                } else if (romKeywords.containsKey(brand)) {
                    return DeviceUtils.execCommand(romKeywords.get(brand), "");
                }
            }
            String manufacturer = getManufacturer();
            if (!TextUtils.isEmpty(manufacturer)) {
                manufacturer = manufacturer.toLowerCase(Locale.ROOT);
                if (romOverrides.containsKey(manufacturer)) {
                    return DeviceUtils.execCommand(romOverrides.get(manufacturer), "");
                } else if (romKeywords.containsKey(manufacturer)) {
                    return DeviceUtils.execCommand(romKeywords.get(manufacturer), "");
                }
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "carrier")
    public static String getCarrier(Context context) {
        String carrier = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.decode("").intern());
            carrier = DeviceUtils.getCarrierName(manager.getSimOperator());
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return carrier;
    }

    @MutableMethod(name = "oaid")
    public static String getOaid(Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new RuntimeException(StringDecoder.decode("").intern());
            }
            // getInstance is called before provider is read, and its return value is not used
            // here.
            DeviceIdManager.getInstance();
            DeviceIdManager.IdProvider provider = DeviceIdManager.provider;
            // The static fields are refreshed only when a provider exists and a context was
            // passed. Otherwise any initialized value left by an earlier call still decides the
            // result below.
            if (provider != null && context != null) {
                DeviceIdManager.appContext = context.getApplicationContext();
                DeviceIdManager.fallbackEnabled = DeviceIdManager.isSupported();
                if (DeviceIdManager.fallbackEnabled) {
                    // initialized is only updated when isSupported reports true. When support is
                    // lost, an earlier true value is kept.
                    DeviceIdManager.initialized = provider.isReady(DeviceIdManager.appContext);
                }
            }

            if (DeviceIdManager.initialized) {
                return DeviceIdManager.getId();
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
            return "";
        }
        return null;
    }

    /**
     * Reads a file under the shared storage path given by GtcProvider and decodes its bytes with
     * the decoded charset name. It returns an empty string when the file cannot be read.
     */
    public static String readSdcardFile() {
        try {
            File file = new File(GtcProvider.getSdcardPath() + StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            byte[] bytes = DeviceUtils.readFileBytes(file);
            return new String(bytes, StringDecoder.decode("").intern());
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return "";
    }

    @MutableMethod(name = "ip")
    public static String getIpv6Addresses(Context context) {
        boolean isMobile = false;
        boolean isWifi = false;
        List<String> mobileAddresses = null;
        List<String> wifiAddresses = null;
        try {
            boolean connected = DeviceUtils.isNetworkActive(context);
            if (!connected) {
                throw new IllegalStateException(StringDecoder.decode("").intern());
            }
            isMobile = DeviceUtils.isMobileNetwork(context);
            isWifi = DeviceUtils.isWifiNetwork(context);
            String mobileNamePart = StringDecoder.decode("").intern();
            String altMobileNamePart = StringDecoder.decode("").intern();
            String wifiNamePart = StringDecoder.decode("").intern();
            mobileAddresses = new ArrayList<>();
            wifiAddresses = new ArrayList<>();
            List<String> ipv6AddressList;
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                String interfaceName = networkInterface.getName().toLowerCase();
                // Names are lower-cased with the default locale before the contains checks.
                if ((isMobile && (interfaceName.contains(mobileNamePart) || interfaceName.contains(altMobileNamePart)))
                        || (isWifi && interfaceName.contains(wifiNamePart))) {
                    List<InterfaceAddress> addressList = networkInterface.getInterfaceAddresses();

                    boolean hasIpv4 = false;
                    ipv6AddressList = new ArrayList<>();
                    for (InterfaceAddress interfaceAddress : addressList) {
                        InetAddress inetAddress = interfaceAddress.getAddress();
                        if (!inetAddress.isLoopbackAddress()) {
                            if (inetAddress instanceof Inet6Address) {
                                ipv6AddressList.add(inetAddress.getHostAddress());
                            } else if (inetAddress instanceof Inet4Address) {
                                hasIpv4 = true;
                            }
                        }
                    }

                    // only interfaces that also have an ipv4 address contribute their ipv6 addresses
                    if (hasIpv4) {
                        // When both flags are true, the same addresses go into both lists, but
                        // only the mobile list is used for output.
                        if (isMobile) {
                            mobileAddresses.addAll(ipv6AddressList);
                        }
                        if (isWifi) {
                            wifiAddresses.addAll(ipv6AddressList);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
            return "";
        }

        String separator = StringDecoder.decode("").intern();
        try {
            if (isMobile) {
                StringBuilder builder = new StringBuilder();
                for (String item : mobileAddresses) {
                    builder.append(item).append(separator);
                }
                // Deletes only one character at the end, so the trailing-separator cleanup assumes
                // a one-character separator. An empty list yields an empty string.
                if (builder.toString().endsWith(separator)) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            } else if (isWifi) {
                StringBuilder builder = new StringBuilder();
                for (String item : wifiAddresses) {
                    builder.append(item).append(separator);
                }
                if (builder.toString().endsWith(separator)) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        // Reached when neither transport is flagged, or when joining fails.
        return "";
    }

    @MutableMethod(name = "ip")
    public static String getIpAddresses(Context context) {
        boolean isMobile = false;
        boolean isWifi = false;
        List<String> mobileAddresses = null;
        List<String> wifiAddresses = null;
        try {
            boolean connected = DeviceUtils.isNetworkActive(context);
            if (!connected) {
                throw new IllegalStateException(StringDecoder.decode("").intern());
            }
            isMobile = DeviceUtils.isMobileNetwork(context);
            isWifi = DeviceUtils.isWifiNetwork(context);
            String mobileNamePart = StringDecoder.decode("").intern();
            String wifiNamePart = StringDecoder.decode("").intern();
            mobileAddresses = new ArrayList<>();
            wifiAddresses = new ArrayList<>();

            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                String interfaceName = networkInterface.getName().toLowerCase();
                if ((isMobile && interfaceName.contains(mobileNamePart))
                        || (isWifi && interfaceName.contains(wifiNamePart))) {
                    List<InterfaceAddress> addressList = networkInterface.getInterfaceAddresses();
                    List<String> addresses = new ArrayList<>();
                    for (InterfaceAddress interfaceAddress : addressList) {
                        InetAddress inetAddress = interfaceAddress.getAddress();
                        if (!inetAddress.isLoopbackAddress()) {
                            addresses.add(inetAddress.getHostAddress());
                        }
                    }
                    // Every matched interface's addresses go into each list whose flag is true.
                    // Which list is returned is decided afterwards, and mobile comes first.
                    if (isMobile) {
                        mobileAddresses.addAll(addresses);
                    }
                    if (isWifi) {
                        wifiAddresses.addAll(addresses);
                    }
                }
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
            return "";
        }

        String separator = StringDecoder.decode("").intern();
        try {
            if (isMobile) {
                StringBuilder builder = new StringBuilder();
                for (String item : mobileAddresses) {
                    builder.append(item).append(separator);
                }
                if (builder.toString().endsWith(separator)) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            } else if (isWifi) {
                StringBuilder builder = new StringBuilder();
                for (String item : wifiAddresses) {
                    builder.append(item).append(separator);
                }
                if (builder.toString().endsWith(separator)) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static String getNetworkType(Context context) {
        String type = StringDecoder.decode("").intern();
        try {
            String permission = StringDecoder.decode("").intern();
            DeviceUtils.requirePermission(context, permission, true);

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode("").intern());
            if (connectivityManager == null) {
                throw new IllegalStateException(StringDecoder.decode("").intern());
            }
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null) {
                throw new IllegalStateException(StringDecoder.decode("").intern());
            }
            if (!info.isAvailable()) {
                throw new IllegalStateException(StringDecoder.decode("").intern());
            }
            // An active Wi-Fi network wins even when the active network info describes another
            // transport.
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
                // wifi network connected
                return StringDecoder.decode("").intern();
            }
            int networkType = info.getSubtype();
            TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.decode("").intern());
            // The TelephonyManager value replaces the subtype of the active network whenever the
            // manager is available. The subtype is only used when no manager is returned.
            if (manager != null) {
                networkType = manager.getNetworkType();
            }
            switch (networkType) {
                // This group holds the 2G-era radio technologies. For example, code 2 (EDGE) falls
                // here.
                case TelephonyManager.NETWORK_TYPE_GPRS:     //1
                case TelephonyManager.NETWORK_TYPE_EDGE:		//2
                case TelephonyManager.NETWORK_TYPE_CDMA:     //4
                case TelephonyManager.NETWORK_TYPE_1xRTT: 	//7
                case TelephonyManager.NETWORK_TYPE_IDEN:     //11
                    return StringDecoder.decode("").intern();

                // This group holds the 3G-family technologies, including the CDMA EVDO variants
                // and eHRPD.
                case TelephonyManager.NETWORK_TYPE_UMTS:		    //3
                case TelephonyManager.NETWORK_TYPE_HSDPA:        //8
                case TelephonyManager.NETWORK_TYPE_HSUPA:        //9
                case TelephonyManager.NETWORK_TYPE_HSPA:			//10
                case TelephonyManager.NETWORK_TYPE_EVDO_0:       //5
                case TelephonyManager.NETWORK_TYPE_EVDO_A:       //6
                case TelephonyManager.NETWORK_TYPE_EVDO_B:       //12
                case TelephonyManager.NETWORK_TYPE_EHRPD:        //14
                case TelephonyManager.NETWORK_TYPE_HSPAP:        //15
                    return StringDecoder.decode("").intern();

                // Only LTE maps here. NR has its own case below, and any unlisted code falls to
                // the default.
                case TelephonyManager.NETWORK_TYPE_LTE:		//13
                    return StringDecoder.decode("").intern();

                case TelephonyManager.NETWORK_TYPE_NR:	//20
                    return StringDecoder.decode("").intern();

                default:
                    return type;
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return type;
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "location")
    public static Location getLastLocation(Context context){
        try{
            String permission = StringDecoder.decode("").intern();
            DeviceUtils.requirePermission(context, permission, true);
            LocationManager manager = (LocationManager) context.getSystemService(StringDecoder.decode("").intern());
            String provider = StringDecoder.decode("").intern();
            return manager.getLastKnownLocation(provider);
        }catch (Throwable t){
            DimLogger.warnException(t);
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "location")
    public static Location getSecondaryLocation(Context context) {
        try {
            String permission = StringDecoder.decode("").intern();
            DeviceUtils.requirePermission(context, permission, true);
            LocationManager manager = (LocationManager) context.getSystemService(StringDecoder.decode("").intern());
            String provider = StringDecoder.decode("").intern();
            return manager.getLastKnownLocation(provider);
        } catch (Throwable t) {
            DimLogger.warnException(t);
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "wifi")
    public static WifiInfo getWifiInfo(Context context) {
        try {
            String permission = StringDecoder.decode("").intern();
            DeviceUtils.requirePermission(context, permission, true);

            Context applicationContext = context.getApplicationContext();
            WifiManager wifiManager = (WifiManager) applicationContext.getSystemService(StringDecoder.decode("").intern());
            return wifiManager.getConnectionInfo();
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "wifi")
    public static List getWifiScanResults(Context context) {
        try {
            // The lock is taken before the main-thread check, so the main-thread refusal still
            // goes through finally and unlock.
            initLock.tryLock(5000, TimeUnit.MILLISECONDS);
            if (CommonUtil.isMainThread()) {
                throw new IllegalStateException(StringDecoder.decode("").intern());
            }
            String permission = StringDecoder.decode("").intern();
            DeviceUtils.requirePermission(context, permission, true);
            String secondPermission = StringDecoder.decode("").intern();
            DeviceUtils.requirePermission(context, secondPermission, true);
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode("").intern());
            // startScan returning false skips the wait. The return still passes through finally,
            // so the lock is released.
            boolean res = wifiManager.startScan();
            if (!res) {
                return null;
            }
            // woken up by signalReceiver or after the timeout
            scanCondition.await(4000, TimeUnit.MILLISECONDS);
            List<ScanResult> list = wifiManager.getScanResults();
            if (list != null && list.size() > 0) {
                return list;
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
        } finally {
            try {
                initLock.unlock();
            } catch (Throwable t1) {
                // ignore lock exception
            }
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "wifi")
    public static String getWifiSummary(Context context){
        try {
            String permission = StringDecoder.decode("").intern();
            DeviceUtils.requirePermission(context, permission, true);
            if (DeviceUtils.isWifiNetwork(context)) {
                WifiManager manager = (WifiManager) context.getSystemService(StringDecoder.decode("").intern());
                WifiInfo info = manager.getConnectionInfo();
                String ssid = info.getSSID();
                DhcpInfo dhcpInfo = manager.getDhcpInfo();
                int gateway = dhcpInfo.gateway;
                // The gateway arrives as an int from DhcpInfo and is converted to a dotted address
                // before the MAC lookup.
                String ip = DeviceUtils.intToIp(gateway);
                String gatewayMac = DeviceUtils.getMacByIp(ip);
                ssid = ssid.replace(StringDecoder.decode("").intern(), "");
                return new StringBuilder(StringDecoder.decode("").intern()).append(ssid).append(StringDecoder.decode("").intern()).append(gatewayMac).toString();
            } else {
                return StringDecoder.decode("").intern();
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "cell")
    public static String getCellInfo(Context context) {
        String sep = StringDecoder.decode("").intern();
        int mcc = 0;
        int mnc = 0;
        int lac = 0;
        int cellId = 0;
        List neighboringCellInfos = null;
        try {
            int version = Build.VERSION.SDK_INT;
            String permission = StringDecoder.decode("").intern();
            // From API 29 one permission is required through requirePermission. Below it, either
            // of two permissions is enough, and the second is only checked when the first is
            // missing.
            if (version >= 29) {
                DeviceUtils.requirePermission(context, permission, true);
            } else {
                boolean hasFirstPermission = DeviceUtils.hasPermission(context, StringDecoder.decode("").intern());
                if (!hasFirstPermission) {
                    boolean hasSecondPermission = DeviceUtils.hasPermission(context, permission);
                    if (!hasSecondPermission) {
                        throw new IllegalStateException(StringDecoder.decode("").intern());
                    }
                }
            }
            TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.decode("").intern());
            int simState = manager.getSimState();
            if (simState == TelephonyManager.SIM_STATE_READY) {
                String operator = manager.getNetworkOperator();
                // The first three characters are the country code and the rest is the network
                // code. For example, "31026" gives mcc 310 and mnc 26. An operator of exactly
                // three characters leaves an empty network part, and parseInt then throws to the
                // outer catch.
                if (operator != null && operator.length() >= 3) {
                    String mccStr = operator.substring(0, 3);
                    mcc = Integer.parseInt(mccStr);
                    String mncStr = operator.substring(3);
                    mnc = Integer.parseInt(mncStr);
                }
                // A failure reading the serving cell is logged but does not stop the neighbour
                // lookup, so lac and cellId stay 0.
                try {
                    CellLocation cellLocation = manager.getCellLocation();
                    if (cellLocation instanceof GsmCellLocation) {
                        lac = ((GsmCellLocation) cellLocation).getLac();
                        cellId = ((GsmCellLocation) cellLocation).getCid();
                    } else if (cellLocation instanceof CdmaCellLocation) {
                        lac = ((CdmaCellLocation) cellLocation).getNetworkId();
                        // For CDMA the system id only fills in mnc when the operator string did
                        // not already yield a nonzero value.
                        if (mnc == 0) {
                            mnc = ((CdmaCellLocation) cellLocation).getSystemId();
                        }
                        cellId = ((CdmaCellLocation) cellLocation).getBaseStationId();
                    }
                } catch (Throwable t) {
                    DimLogger.warnException(t);
                }
                if (Build.VERSION.SDK_INT < 29) {
                    // The neighbour-cell method is looked up by decoded name and invoked
                    // reflectively, and only below API 29. On newer levels the neighbour list
                    // stays null.
                    Method method = manager.getClass().getMethod(StringDecoder.decode("").intern());
                    neighboringCellInfos = (List) method.invoke(manager);
                }
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
            return StringDecoder.decode("").intern();
        }
        try {
            StringBuilder builder = new StringBuilder();
            // The separator is also appended after the cell id, so without neighbours the string
            // ends in a separator.
            builder.append(mcc).append(sep).append(mnc).append(sep).append(lac).append(sep).append(cellId).append(sep);
            if (neighboringCellInfos != null) {
                // Neighbour ids are joined with a decoded delimiter that is placed only between
                // entries, never after the last one.
                for (int i = 0; i < neighboringCellInfos.size(); i++) {
                    NeighboringCellInfo neighboringCellInfo = (NeighboringCellInfo) neighboringCellInfos.get(i);
                    builder.append(neighboringCellInfo.getCid());
                    if (i < neighboringCellInfos.size() - 1) {
                        builder.append(StringDecoder.decode("").intern());
                    }
                }
            }
            return builder.toString();
        } catch (Throwable t) {
            DimLogger.warnException(t);
            return StringDecoder.decode("").intern();
        }
    }


    @SuppressLint("MissingPermission")
    @MutableMethod(name = "cell")
    public static String getCellSummary(Context context) {
        String emptyValue = StringDecoder.decode("").intern();
        String sep = StringDecoder.decode("").intern();
        try {
            int mcc = 0;
            int mnc = 0;
            int tac = 0;
            int ci = 0;
            String permission = StringDecoder.decode("").intern();
            DeviceUtils.requirePermission(context, permission, true);
            TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.decode("").intern());
            Set<Integer> neighboringCellInfos = new HashSet<>();
            // The cell list is fetched before the SIM state is checked, so a permission or
            // platform failure here returns emptyValue through the catch even when the SIM is not
            // ready.
            List<CellInfo> cellList = manager.getAllCellInfo();
            int simState = manager.getSimState();
            if (simState != TelephonyManager.SIM_STATE_READY) {
                return emptyValue;
            }
            if (cellList == null || cellList.size() == 0) {
                return getCellInfo(context);
            } else {
                for (int i = 0; i < cellList.size(); i++) {
                    try {
                        if (cellList.get(i) instanceof CellInfoLte) {
                            // The first LTE or WCDMA entry with a nonzero country code becomes the
                            // serving cell. Any later entry, of either type, only contributes its
                            // cell id to the neighbour set.
                            if (mcc == 0) {
                                CellInfoLte cellInfo = (CellInfoLte) cellList.get(i);
                                CellIdentityLte cellIdentity = cellInfo.getCellIdentity();
                                mcc = cellIdentity.getMcc();
                                mnc = cellIdentity.getMnc();
                                tac = cellIdentity.getTac();
                                ci = cellIdentity.getCi();
                            } else {
                                CellInfoLte cellInfo = (CellInfoLte) cellList.get(i);
                                CellIdentityLte cellIdentity = cellInfo.getCellIdentity();
                                neighboringCellInfos.add(cellIdentity.getCi());
                            }
                        } else if (cellList.get(i) instanceof CellInfoWcdma) {
                            if (mcc == 0) {
                                CellInfoWcdma cellInfo = (CellInfoWcdma) cellList.get(i);
                                CellIdentityWcdma cellIdentity = cellInfo.getCellIdentity();
                                mcc = cellIdentity.getMcc();
                                mnc = cellIdentity.getMnc();
                                // For WCDMA the location area code fills the tac slot and the cell
                                // id fills the ci slot, so both radio types produce the same
                                // four-field layout.
                                tac = cellIdentity.getLac();
                                ci = cellIdentity.getCid();
                            } else {
                                CellInfoWcdma cellInfo = (CellInfoWcdma) cellList.get(i);
                                CellIdentityWcdma cellIdentity = cellInfo.getCellIdentity();
                                neighboringCellInfos.add(cellIdentity.getCid());
                            }
                        }
                    } catch (Exception t) {
                        DimLogger.warnException(t);
                    }
                }
                StringBuilder builder = new StringBuilder();
                builder.append(mcc).append(sep).append(mnc).append(sep).append(tac).append(sep).append(ci).append(sep);
                // The HashSet removes duplicate ids and does not keep the order of cellList, so
                // neighbour order can vary between calls.
                for (Integer info : neighboringCellInfos) {
                    builder.append(info).append(StringDecoder.decode("").intern());
                }
                // Only a trailing ',' is removed. If no neighbours were added, whatever the
                // separator left at the end stays unless it is a comma.
                if (builder.charAt(builder.length() - 1) == ',') {
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            }
        } catch (Throwable t) {
            DimLogger.warnException(t);
            return emptyValue;
        }
    }

    @MutableMethod(name = "appList")
    public static List<PackageInfo> getLauncherPackages(Context context) {
        try {
            List<PackageInfo> packageInfos = new ArrayList<>();
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode("").intern());
            intent.addCategory(StringDecoder.decode("").intern());
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            if (list.size() > 0) {
                for (ResolveInfo resolveInfo : list) {
                    PackageInfo info = DeviceUtils.getPackageInfo(context, resolveInfo.activityInfo.packageName);
                    if (info != null) {
                        packageInfos.add(info);
                    }
                }
            }
            return packageInfos;
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return Collections.emptyList();
    }

    @MutableMethod(name = "appList")
    public static List<PackageInfo> getInstalledPackagesByBrand(Context context) {
        try {
            String brand = getBrand().toLowerCase(Locale.ROOT);
            String permission = "";
            if (brandPermissions.containsKey(brand)) {
                permission = brandPermissions.get(brand);
            } else if (fallbackBrandPermissions.containsKey(brand)) {
                permission = fallbackBrandPermissions.get(brand);
            } else {
                throw new RuntimeException(StringDecoder.decode("").intern().concat(String.valueOf(brand)));
            }

            DeviceUtils.requirePermission(context, permission, false);

            PackageManager pManager = context.getPackageManager();
            return pManager.getInstalledPackages(132);
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return Collections.emptyList();
    }

    @MutableMethod(name = "appList")
    public static List<PackageInfo> getPackagesByCacheDir(Context context) {
        try {
            String storagePermission = StringDecoder.decode("").intern();
            DeviceUtils.requirePermission(context, storagePermission, true);

            File cacheDirectory = context.getExternalCacheDir();
            File packageDirectory = null;
            // getExternalCacheDir returns null when external storage is unavailable, which leads
            // to the empty list below.
            if (cacheDirectory != null) {
                File parentDirectory = cacheDirectory.getParentFile();
                if (parentDirectory != null) {
                    packageDirectory = parentDirectory.getParentFile();
                }
            }

            if (packageDirectory == null || !packageDirectory.isDirectory()) {
                return Collections.emptyList();
            }

            String[] packageDirectories = packageDirectory.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    try {
                        // The filter checks the listed directory, dir, rather than each entry, and
                        // then matches the name against the decoded substring. Any exception
                        // excludes the name.
                        return dir.isDirectory() && filename.contains(StringDecoder.decode("").intern());
                    } catch (Throwable t) {
                        return false;
                    }
                }
            });

            if (packageDirectories == null) {
                return Collections.emptyList();
            }

            List<PackageInfo> packageList = new ArrayList<>();
            PackageManager packageManager = context.getPackageManager();
            int flags = 0;
            // With flags 0 only basic package fields are requested. A lookup failure for one name
            // is swallowed so the remaining names are still tried.
            for (String dir : packageDirectories) {
                try {
                    PackageInfo info = packageManager.getPackageInfo(dir, flags);
                    packageList.add(info);
                } catch (Throwable t) {
                    // catch package info exception
                }
            }
            return packageList;
        } catch (Throwable t) {
            DimLogger.warnException(t);
        }
        return Collections.emptyList();
    }

    /**
     * Exposes initLock so signalReceiver locks the same instance that getWifiScanResults holds.
     */
    public static Lock getInitLock() {
        return initLock;
    }

    /**
     * Exposes scanCondition; callers must hold getInitLock() when signalling or awaiting it.
     */
    public static Condition getScanCondition() {
        return scanCondition;
    }
}
