/*
 * Picks one device-ID retrieval strategy per process from the device manufacturer and exposes it
 * through the static isSupported and getId methods. A static initializer upper-cases
 * Build.MANUFACTURER, matches it against a table of constants and builds one IdProvider: a Binder
 * service caller, a ContentProvider query, a reflective call, or a Binder caller that also sends
 * the app's package and signature digest. A manufacturer that matches nothing leaves provider
 * null. Callers must set appContext, getId also needs initialized to be true, and Binder providers
 * return nothing until isReady has bound their service. Each provider keeps its first non-empty ID
 * in a static field and reuses it.
 */
package com.getui.gtc.dim.device;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DeviceIdManager {
    /**
     * Created lazily with double-checked locking; volatile makes the fully constructed object
     * visible to other threads before they skip the lock.
     */
    private static volatile DeviceIdManager instance;
    public static ThreadPoolExecutor executor;

    /**
     * Must be set before use; isSupported returns false and getId returns null while it is null.
     */
    public static Context appContext;
    public static boolean fallbackEnabled;
    public static boolean initialized = false;    //是否进行过初始化

    private IdConfig serviceProvider = null;

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查是否支持获取ID
     */
    public static boolean isSupported() {
        // Any Throwable from the provider is swallowed, so a failing check reports false.
        boolean ret = false;
        try {
            if (appContext == null) {
                return false;
            }
            // Null when the manufacturer matched none of the table entries in the static
            // initializer.
            if (provider == null) {
                return false;
            }
            ret = provider.isSupported(appContext);
        } catch (Throwable e) {
            // do nothing
        }
        return ret;
    }

    /**
     * 获取ID
     */
    public static String getId() {
        String ret = null;
        try {
            if (appContext == null) {
                return null;
            }
            if (provider != null) {
                // getId does not call isReady itself, so a Binder-based provider returns null here
                // until isReady has been called on it and the bind has produced a service.
                if (initialized) {
                    ret = provider.getId(appContext);
                }
            }
        } catch (Throwable e) {
            // do nothing
        }
        return ret;
    }


    public interface IdConfig {

    }

    /**
     * Contract used by every strategy below: isSupported checks that the source exists, isReady
     * prepares it (binding a service for Binder variants, nothing otherwise), and getId reads the
     * value.
     */
    public interface IdProvider {
        /**
         * 检查条件是否满足获取id的条件
         *
         * @return true表示支持，false表示不支持
         */
        boolean isSupported(Context context);

        /**
         * 返回id，如果不支持该id则为空
         */
        String getId(Context context);

        /**
         * 是否准备好获取id
         *
         * @return true表示可以获取，false表示不可获取
         */
        boolean isReady(Context context);
    }

    /**
     * 基于Binder调用机制来获取指定ID
     */
    public static class ServiceProvider implements IdProvider {
        /**
         * Static, so one value is shared by every ServiceProvider subclass in the process; once
         * non-empty, getId returns it without another transaction.
         */
        private static String cachedId;
        /**
         * Also static, so the first completed support check is reused by all instances.
         */
        private static boolean supported, checked;
        /**
         * Shared with count one; after any connection counts it down, later awaits return at once.
         */
        private static final CountDownLatch connectedLatch = new CountDownLatch(1);

        private String packageName, className, action, descriptor;
        private BindingConnection connection;

        /**
         * descriptor is the interface token written into each transaction and used for the
         * local-interface lookup; className or action may be null, which changes how isReady
         * builds its intent.
         */
        public ServiceProvider(String packageName, String className, String action, String descriptor) {
            this.packageName = packageName;
            this.className = className;
            this.action = action;
            this.descriptor = descriptor;
        }

        /**
         * Default hooks return null; callService skips null or empty strings, so the base class
         * sends only the interface token.
         */
        public String getAction() {
            return null;
        }

        public String getAppPackage(Context context) {
            return null;
        }

        public String getAppSignature(Context context) {
            return null;
        }

        /**
         * Transaction code passed to IBinder.transact; TypeA and TypeE override it to 2.
         */
        public int getTransactionCode() {
            return 1;
        }

        @Override
        public boolean isSupported(Context context) {
            if (checked) {
                return supported;
            }
            boolean result = false;
            if (context != null && !TextUtils.isEmpty(packageName)) {
                PackageInfo pi;
                try {
                    // getPackageInfo throws when the package is not installed; the catch returns
                    // false without setting checked, so the check runs again next time.
                    pi = context.getPackageManager().getPackageInfo(packageName, 0);
                    // On API 28 and above the result is returned directly without being stored in
                    // supported or checked, so each call repeats the lookup there; older versions
                    // require versionCode above zero.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        return pi != null && pi.getLongVersionCode() >= 1L;
                    }
                } catch (Throwable ignored) {
                    return false;
                }
                if (pi != null && pi.versionCode > 0) {
                    result = true;
                }
            }
            supported = result;
            checked = true;
            return supported;
        }

        @Override
        public String getId(Context context) {
            // A remote call happens only when nothing is cached and isReady has left a connected
            // RemoteInterface on the connection.
            if (TextUtils.isEmpty(cachedId) && connection != null && connection.service != null) {
                try {
                    cachedId = connection.service.callService(getAppPackage(context), getAppSignature(context), getAction(), getTransactionCode());
                    // Unbinds once a non-empty ID arrives; the cached value then answers later
                    // calls without touching the connection.
                    if ((!TextUtils.isEmpty(cachedId)) && this.connection != null) {
                        context.unbindService(this.connection);
                    }
                } catch (Throwable ignored) {

                }
            }
            return cachedId;
        }

        @Override
        public boolean isReady(Context context) {
            // Binds the service so that getId has a RemoteInterface to call.
            if (context == null || TextUtils.isEmpty(packageName)) {
                return false;
            }
            // The connection is reused across calls; its bindService returns true at once when a
            // service is already attached.
            if (connection == null) {
                connection = new BindingConnection(descriptor, connectedLatch);
            }
            Intent intent = new Intent();
            // With a class name the intent is explicit; otherwise it is limited to the package
            // and, as in TypeD, relies on the action to find the service.
            if (TextUtils.isEmpty(className)) {
                intent.setPackage(packageName);
            } else {
                intent.setComponent(new ComponentName(packageName, className));
            }
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }
            return connection.bindService(context, intent);
        }
    }

    /**
     * 使用ContentProvider查询机制来获取ID
     */
    public static class ProviderIdProvider implements IdProvider {
        /**
         * checked is per instance while supported and cachedValue are static, so a second instance
         * re-runs the check but shares the result field.
         */
        private String authority, path;
        private static String cachedValue;
        /**
         * Passed as the fourth argument of ContentResolver.query, which is the selection-argument
         * array, not the column projection.
         */
        public String[] projection;
        public boolean checked = false;
        public static boolean supported;

        public ProviderIdProvider(String authority, String path) {
            this.authority = authority;
            this.path = path;
        }

        @Override
        public boolean isSupported(Context context) {
            if (checked) {
                return supported;
            }
            if (context == null) {
                return false;
            }
            try {
                PackageManager pm = context.getPackageManager();
                // resolveContentProvider returns null when no provider is registered for the
                // authority, which yields false.
                supported = pm != null && pm.resolveContentProvider(authority, 0) != null;
            } catch (Throwable ignored) {
                supported = false;
            }
            checked = true;
            return supported;
        }

        @Override
        public String getId(Context context) {
            if (TextUtils.isEmpty(cachedValue)) {
                // The URI string is a StringDecoder constant, the authority, a second constant and
                // the path, joined in that order.
                Uri uri = Uri.parse(StringDecoder._se_v1("").intern() + authority + StringDecoder._se_v1("").intern() + path);
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(uri, null, null, projection, null);
                    if (cursor != null) {
                        // With no rows, or a missing column where getColumnIndex gives -1,
                        // getString throws and the catch leaves cachedValue null, so the query is
                        // retried next call.
                        cursor.moveToFirst();
                        cachedValue = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
                    }
                } catch (Throwable e) {
                    cachedValue = null;
                } finally {
                    // Closed in finally so the cursor is released on both the success and the
                    // exception path.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return cachedValue;
        }

        @Override
        public final boolean isReady(Context context) {
            // Nothing needs preparing for a query, so the provider is always reported ready.
            return true;
        }
    }

    /**
     * 使用反射的机制来获取ID
     */
    public static final class ReflectionIdProvider implements IdProvider {
        private static String cachedValue;
        /**
         * Set by isSupported; getId on an instance whose isSupported never succeeded hits a null
         * class, and the catch turns that into null.
         */
        private Class reflectedClass = null;

        @SuppressLint("PrivateApi")
        @Override
        public boolean isSupported(Context context) {
            try {
                // Not cached: every isSupported call repeats the class lookup and overwrites
                // reflectedClass.
                reflectedClass = Class.forName(StringDecoder._se_v1("").intern());
                return true;
            } catch (Throwable ignore) {
                return false;
            }
        }

        @Override
        public String getId(Context context) {
            if (TextUtils.isEmpty(cachedValue)) {
                try {
                    // Needs a public no-argument constructor and a public method taking a Context;
                    // Objects.toString with a null default keeps a null return as null rather than
                    // the text "null".
                    Object obj = reflectedClass.newInstance();
                    cachedValue = Objects.toString(reflectedClass.getMethod(StringDecoder._se_v1("").intern(), Context.class).invoke(obj, context), null);
                } catch (Throwable e) {
                    cachedValue = null;
                }
            }
            return cachedValue;
        }

        @Override
        public final boolean isReady(Context context) {
            return true;
        }
    }

    /**
     * 基于包名签名获取ID
     */
    public static final class SignatureIdProvider extends ServiceProvider {
        /**
         * Separate from the superclass field of the same name; it holds the calling app's own
         * package, not the target service's package.
         */
        private String packageName;
        private String cachedSignature;

        public SignatureIdProvider() {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }

        @Override
        public String getAction() {
            // Sent as the third string of the transaction, after the package and signature.
            return StringDecoder._se_v1("").intern();
        }

        @Override
        public String getAppPackage(Context context) {
            // Fetched once from the context and then reused.
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }
            return packageName;
        }

        @SuppressLint("PackageManagerGetSignatures")
        @Override
        public String getAppSignature(Context context) {
            if (TextUtils.isEmpty(cachedSignature)) {
                try {
                    packageName = getAppPackage(context);
                    PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                    Signature[] signatures = pi == null ? null : pi.signatures;
                    // Only the first signature is hashed; with none, cachedSignature stays null
                    // and callService leaves it out of the parcel.
                    if (signatures != null && signatures.length > 0) {
                        byte[] data = signatures[0].toByteArray();
                        // The digest algorithm name comes from StringDecoder; an unavailable
                        // algorithm throws and is swallowed, leaving no signature.
                        MessageDigest md = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
                        byte[] digest = md.digest(data);
                        StringBuilder stringBuilder = new StringBuilder();
                        for (byte i : digest) {
                            // Masking gives 0 to 255 and OR 0x100 forces three hex digits, so
                            // substring keeps two: byte 0x0A becomes 10a then 0a, and byte -1
                            // becomes 1ff then ff.
                            stringBuilder.append(Integer.toHexString(i & 0xFF | 0x100).substring(1, 3));
                        }
                        cachedSignature = stringBuilder.toString();
                    }
                } catch (Throwable ignored) {
                }
            }
            return cachedSignature;
        }
    }

    public static final class BindingConnection implements ServiceConnection {
        /**
         * Built from the binder after the wait in bindService and cleared on disconnect.
         */
        public RemoteInterface service;
        private IBinder binder;
        private String descriptor;
        private CountDownLatch latch;

        public BindingConnection(String descriptor, CountDownLatch latch) {
            this.descriptor = descriptor;
            this.latch = latch;
        }

        public boolean bindService(Context context, Intent intent) {
            if (context == null) {
                return false;
            }
            // Already connected, so no new bind is attempted.
            if (service != null) {
                return true;
            }
            try {
                // BIND_AUTO_CREATE starts the service if it is not running.
                boolean bind = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                // Waits at most one second and ignores whether the wait timed out; if no callback
                // arrived, binder is still null, service stays null and getId returns nothing
                // until a later isReady tries again.
                latch.await(1, TimeUnit.SECONDS);
                service = RemoteInterface.asInterface(binder, descriptor);
                return bind;
            } catch (Throwable e) {
                return false;
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // Only stores the binder and releases the waiting thread, which builds the
                // RemoteInterface itself.
                this.binder = binder;
                latch.countDown();
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing both lets the next isReady call bind again instead of returning early.
            service = null;
            binder = null;
        }
    }

    public static final class RemoteInterface implements IInterface {
        private IBinder binder;
        private String descriptor;

        private RemoteInterface(IBinder iBinder, String descriptor) {
            this.binder = iBinder;
            this.descriptor = descriptor;
        }

        public static RemoteInterface asInterface(IBinder binder, String descriptor) {
            if (binder == null) {
                return null;
            }
            // When the service lives in the same process, the local object registered for the
            // descriptor is returned.
            IInterface iInterface = binder.queryLocalInterface(descriptor);
            if (iInterface instanceof RemoteInterface) {
                return ((RemoteInterface) iInterface);
            }
            // Otherwise the raw binder is wrapped so callService can transact through it.
            return new RemoteInterface(binder, descriptor);
        }

        /**
         * The parcel holds the token, then appPackage, appSignature and configName, each only if
         * non-empty, so an omitted string shifts the later ones forward; SignatureIdProvider sends
         * all four, the base class only the token.
         */
        public String callService(String appPackage, String appSignature, String configName, int transactionCode) {
            Parcel data = Parcel.obtain(), reply = Parcel.obtain();
            String result;
            try {
                data.writeInterfaceToken(descriptor);
                if (!TextUtils.isEmpty(appPackage)) {
                    data.writeString(appPackage);
                }
                if (!TextUtils.isEmpty(appSignature)) {
                    data.writeString(appSignature);
                }
                if (!TextUtils.isEmpty(configName)) {
                    data.writeString(configName);
                }
                binder.transact(transactionCode, data, reply, 0);
                // readException rethrows an exception reported by the remote side; that, like any
                // other failure, ends in the catch.
                reply.readException();
                result = reply.readString();
            } catch (Throwable ignored) {
                try {
                    // 回收参数
                    data.recycle();
                    reply.recycle();
                } catch (Exception e) {
                    // do nothing
                }
                // Returning an empty string keeps getId's emptiness check true, so the call is
                // retried next time.
                result = "";
            }
            return result;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }
    }

    /**
     * 厂商接入方式：基于Binder调用机制来宿主和服务之间的通信
     */
    public static final class ServiceProviderTypeE extends ServiceProvider {
        public ServiceProviderTypeE() {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }

        @Override
        public final int getTransactionCode() {
            return 2;
        }
    }


    /**
     * 厂商接入方式：基于Binder调用机制来宿主和服务之间的通信
     */
    public static final class ServiceProviderTypeA extends ServiceProvider {
        public ServiceProviderTypeA() {
            // Passes a null action, so the intent is identified by component only.
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, StringDecoder._se_v1("").intern());
        }

        @Override
        public final int getTransactionCode() {
            return 2;
        }
    }

    /**
     * 厂商接入方式：基于Binder调用机制来宿主和服务之间的通信。
     */
    public static final class ServiceProviderTypeB extends ServiceProvider {
        public ServiceProviderTypeB() {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, StringDecoder._se_v1("").intern());
        }
    }

    /**
     * 厂商接入方式：基于Binder调用机制来宿主和服务之间的通信
     */
    public static final class ServiceProviderTypeC extends ServiceProvider {
        public ServiceProviderTypeC() {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, StringDecoder._se_v1("").intern());
        }
    }

    /**
     * 厂商接入方式：基于Binder调用机制来宿主和服务之间的通信
     */
    public static final class ServiceProviderTypeD extends ServiceProvider {
        public ServiceProviderTypeD() {
            // Passes a null class name, so the intent is built from the package and action.
            super(StringDecoder._se_v1("").intern(), null, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
    }


    /**
     * 厂商接入方式：使用ContentProvider查询机制来获取ID
     */
    public static final class ProviderOnlyIdProvider extends ProviderIdProvider {
        public ProviderOnlyIdProvider() {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
    }

    /**
     * 厂商接入方式：使用ContentProvider查询机制来获取ID
     */
    public static final class ProviderQueryIdProvider extends ProviderIdProvider {
        public ProviderQueryIdProvider() {
            // An empty path, so the query URI ends right after the separator constant.
            super(StringDecoder._se_v1("").intern(), "");
        }

        @SuppressLint("Recycle")
        @Override
        public boolean isSupported(Context context) {
            // Tries the base resolveContentProvider check first; only when it fails is a second
            // URI queried as a fallback test.
            if (!super.isSupported(context)) {
                Uri uri = Uri.parse(StringDecoder._se_v1("").intern());
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(uri, null, null, new String[]{StringDecoder._se_v1("").intern()}, null);
                    if (cursor == null) {
                        // Returns false without setting checked, so the fallback query runs again
                        // next time.
                        return false;
                    }
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndex(StringDecoder._se_v1("").intern());
                    if (index >= 0) {
                        String result = cursor.getString(index);
                        // An empty value returns false without caching the result.
                        if (TextUtils.isEmpty(result)) {
                            return false;
                        }
                        // Support holds only when the returned value equals one fixed constant.
                        supported = StringDecoder._se_v1("").intern().equals(result);
                    } else {
                        supported = false;
                    }
                } catch (Throwable e) {
                    supported = false;
                    return false;
                }
            } else {
                supported = true;
            }

            //处理成功则checked设置为true
            checked = true;
            return supported;
        }

        @Override
        public String getId(Context context) {
            // Sets the selection arguments before every read; the base getId only queries while
            // cachedValue is empty.
            this.projection = new String[]{StringDecoder._se_v1("").intern()};
            return super.getId(context);
        }
    }

    /**
     * Assigned once by the static initializer below and never changed; null when the manufacturer
     * matches no table entry.
     */
    public static final IdProvider provider;

    static {
        // 按厂商选择ID获取方式
        String manufacturer = Build.MANUFACTURER.toUpperCase(Locale.ROOT);
        // The manufacturer is upper-cased with Locale.ROOT so its hash and comparison do not
        // depend on the device locale; index stays -1 when nothing matches.
        int index = -1;
        // The hash picks a candidate and equals confirms it, so two names with the same hash
        // cannot select the wrong entry.
        switch (manufacturer.hashCode()) {
            case -2053026509:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -1712043046:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case -1706170181:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case -1134767290:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case 89198:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 4;
                }
                break;
            case 2018896:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 5;
                }
                break;
            case 2255112:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 6;
                }
                break;
            case 2432928:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 7;
                }
                break;
            case 2634924:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 8;
                }
                break;
            case 68924490:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 9;
                }
                break;
            case 73239724:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 10;
                }
                break;
            case 77852109:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 11;
                }
                break;
            case 1670208650:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 12;
                }
                break;
            case 1972178256:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 13;
                }
                break;
            case 2141820391:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    index = 14;
                }
                break;
            default:
                break;
        }
        IdProvider selected;
        // Several indices share one provider type, such as 2, 3 and 11 all using
        // ReflectionIdProvider.
        switch (index) {
            case 0:
            case 4:
                selected = new ServiceProviderTypeB();
                break;
            case 1:
                selected = new ServiceProviderTypeC();
                break;
            case 2:
            case 3:
            case 11:
                selected = new ReflectionIdProvider();
                break;
            case 5:
                selected = new ServiceProviderTypeE();
                break;
            case 6:
            case 8:
                selected = new ProviderOnlyIdProvider();
                break;
            case 7:
                selected = new SignatureIdProvider();
                break;
            case 9:
            case 13:
            case 14:
                selected = new ServiceProviderTypeD();
                break;
            case 10:
                selected = new ProviderQueryIdProvider();
                break;
            case 12:
                selected = new ServiceProviderTypeA();
                break;
            // No match leaves provider null, so isSupported reports false and getId returns null.
            default:
                selected = null;
                break;
        }
        provider = selected;
    }
}
