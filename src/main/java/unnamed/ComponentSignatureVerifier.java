/*
 * Finds installed components that answer a configured intent and keeps only those whose signing is
 * accepted. configure must run first, then findVerifiedComponents queries the package manager and
 * works out the vendor string. verifyComponents then digests each package's first signature.
 * createVerifiedComponent admits a package either because that digest is in a preset per-package
 * list, or because meta-data carries a signature and certificate chain that verifySignature
 * accepts. Each accepted package becomes a VerifiedComponent scored from shared instance fields
 * such as basePriority, matchedByList, recordListContains and ruleMatchCount, which are rewritten
 * for every package.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.hms.device.CertificateUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ComponentSignatureVerifier {
    /**
     * Supplies the package manager for queries and the default certificate used as the chain root
     * in verifySignature.
     */
    public Context context;

    /** 按组件名 -> 签名匹配 **/
    public Map<String, String[]> allowedSignatures = new HashMap<>();

    /** 按组件名 -> 优先级 **/
    public Map<String, Integer> priorities = new HashMap<>();

    /** 组件名单，用于标记当前组件是否在名单中 **/
    public List<String> allowedNames = new ArrayList<>();

    /**
     * Key/value rules checked against each package's meta-data by matchMetaRules; a rule's a() is
     * the key and its b() the expected value's string form.
     */
    public List<ServiceVerifyKit.b> metaRules = new ArrayList<>();

    /** 规则匹配模式 **/
    public int matchMode = 0;

    /**
     * Only used when componentType is null, to build a fresh intent for a service query.
     */
    public String action;

    /**
     * Compared by CertificateUtils.checkSubject against the leaf certificate from meta-data.
     */
    public String expectedPackage;

    /**
     * Compared by CertificateUtils.checkIssuer against the same leaf certificate.
     */
    public String expectedIssuer;

    /**
     * Meta-data key of the signature string; together with certificateKey it selects certificate
     * verification over the preset list.
     */
    public String signatureKey;

    public String certificateKey;

    /**
     * Used both for the component query and, ORed with meta-data and signature flags, for
     * getPackageInfo.
     */
    public int queryFlags;

    /**
     * Meta-data key whose value compareMetaValue checks against vendor.
     */
    public String manufacturerKey;

    /**
     * When empty, vendor comes from Build.MANUFACTURER; otherwise it is passed to
     * invokeVendorHelper.
     */
    public String helperClass;

    public Intent intent;

    /**
     * Chooses which package manager query runs and whether the package name is read from
     * activityInfo or serviceInfo.
     */
    public ServiceVerifyKit.Builder.ComponentType componentType;

    /**
     * 当前的厂商
     */
    public String vendor;

    /**
     * 组件基础优先级
     */
    public int basePriority = 0;

    /**
     * 是否通过预置签名列表匹配
     */
    public int matchedByList = 0;

    /**
     * 组件是否在名单中
     */
    public int recordListContains = 0;

    /**
     * meta-data 规则匹配结果
     */
    public int ruleMatchCount = 0;

    /**
     * Every field except context keeps its default until configure is called.
     */
    public ComponentSignatureVerifier(Context context) {
        this.context = context;
    }

    /**
     * Loads a fixed helper class and calls its public static one-String method with paramString.
     * Any failure, whether the class is missing or the lookup or call throws, is logged and gives
     * an empty string, so the vendor then never matches a non-empty meta-data value.
     */
    public static String invokeVendorHelper(String paramString) {
        String tag = StringDecoder._se_v1("").intern();
        Class clazz;

        try {
            clazz = Class.forName(StringDecoder._se_v1("").intern());
        } catch (ClassNotFoundException notFoundException) {
            AppLogger.INSTANCE.logError(tag, StringDecoder._se_v1("").intern());
            return "";
        } catch (Exception exception) {
            AppLogger.INSTANCE.logError(tag, StringDecoder._se_v1("").intern());
            return "";
        }

        try {
            Method method = clazz.getMethod(StringDecoder._se_v1("").intern(),
                    String.class);
            return (String) method.invoke(null, paramString);
        } catch (Exception e) {
            AppLogger.INSTANCE.logError(tag, StringDecoder._se_v1("").intern());
        }

        return "";
    }

    /**
     * Adds the meta-data offset to metaOffset, or 1000 when the key is absent or reading it
     * throws. With metaOffset 5, a value of 3 gives 8, and no key gives 1005.
     */
    public final int readMetaOffset(Bundle metaData, int metaOffset) {
        String offsetKey = StringDecoder._se_v1("").intern();
        int basePriority;

        if (metaData.containsKey(offsetKey)) {
            try {
                Integer offsetInt = metaData.getInt(offsetKey);
                basePriority = metaOffset + offsetInt;
            } catch (Exception e) {
                String errMessage = StringDecoder._se_v1("").intern() + metaData.getString(offsetKey) +
                        StringDecoder._se_v1("").intern();
                AppLogger.INSTANCE.logError(StringDecoder._se_v1("").intern(), errMessage);
                basePriority = metaOffset + 1000;
            }
        } else {
            basePriority = metaOffset + 1000;
        }

        return basePriority;
    }

    /**
     * Mode 1 requires every rule to match: it returns 0 at the first miss, and otherwise 1, or 0
     * for an empty list. Mode 2 counts matching rules, so 2 of 3 matching gives 2. Any other mode
     * logs once per rule and returns 0.
     */
    public final int matchMetaRules(Bundle metaData, int matchMode, List<ServiceVerifyKit.b> preRules) {
        int isMatch = 0;
        Iterator<ServiceVerifyKit.b> ruleIterator = preRules.iterator();

        while (true) {
            while (ruleIterator.hasNext()) {
                ServiceVerifyKit.b rule = ruleIterator.next();
                if (matchMode == 1) {
                    if (!metaData.containsKey(rule.a())
                            || !metaData.get(rule.a()).toString().equals(rule.b())) {
                        return 0;
                    }

                    isMatch = 1;
                } else if (matchMode == 2) {
                    if (metaData.containsKey(rule.a())
                            && metaData.get(rule.a()).toString().equals(rule.b())) {
                        ++isMatch;
                    }
                } else {
                    AppLogger.INSTANCE.logError(StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern());
                }
            }

            // The outer loop never repeats, because this return runs as soon as the iterator is
            // exhausted.
            return isMatch;
        }
    }

    /**
     * Returns 1 when the meta-data value equals vendor ignoring case, -1 when it differs, and 0
     * when the key is absent.
     */
    public final int compareMetaValue(Bundle metaData, String vendor) {
        if (metaData.containsKey(this.manufacturerKey)) {
            String metaValue = metaData.getString(this.manufacturerKey);
            return metaValue.equalsIgnoreCase(vendor) ? 1 : -1;
        } else {
            return 0;
        }
    }

    /**
     * 检查名单中是否包含特定组件名称
     *
     * @param serviceName 组件名称
     * @param allowedList 名单
     * @return 是否匹配
     */
    public final int listContains(String serviceName, List<String> allowedList) {
        // The scan does not stop early, so duplicates in the list still give 1, and an empty list
        // gives 0.
        int contains = 0;
        Iterator<String> allowIterator = allowedList.iterator();

        while (allowIterator.hasNext()) {
            String packageName = allowIterator.next();
            if (packageName.equals(serviceName)) {
                contains = 1;
            }
        }

        return contains;
    }

    /**
     * Returns null when meta-data is missing or signing is rejected. Otherwise the fields it
     * rewrites are copied into the new VerifiedComponent, so each result holds the values for its
     * own package.
     */
    public final VerifiedComponent createVerifiedComponent(PackageInfo packageInfo, String originSignature, String componentName, int basePriority) {
        Bundle metaData = packageInfo.applicationInfo.metaData;
        String TAG = StringDecoder._se_v1("").intern();
        if (metaData != null) {
            int serviceFrom = compareMetaValue(metaData, this.vendor);

            // Meta-data with neither key falls back to the preset list. Meta-data with only one of
            // the two keys goes to checkSignatureMeta, which rejects it.
            if (!metaData.containsKey(this.signatureKey) && !metaData.containsKey(this.certificateKey)) {
                // 在签名匹配模式下

                if (!isAllowedSignature(componentName, originSignature)) {
                    AppLogger.INSTANCE.logError(TAG, StringDecoder._se_v1("").intern() + componentName);
                    return null;
                }
                this.matchedByList = 1;
                // On this path the priority comes from the priorities map and not from the resolve
                // priority passed in.
                this.basePriority = this.priorities.get(componentName);
            } else {
                if (!checkSignatureMeta(metaData, componentName, originSignature)) {
                    AppLogger.INSTANCE.logError(TAG, StringDecoder._se_v1("").intern() + componentName);
                    return null;
                }
                this.matchedByList = 0;
                this.basePriority = basePriority;
            }

            // recordListContains and ruleMatchCount are only rewritten when their lists are
            // non-empty; otherwise they keep their current values.
            if (!this.allowedNames.isEmpty()) {
                this.recordListContains = this.listContains(componentName, this.allowedNames);
            }

            if (!this.metaRules.isEmpty()) {
                this.ruleMatchCount = this.matchMetaRules(metaData, this.matchMode, this.metaRules);
            }

            // The meta-data offset is added on top of whichever base priority was chosen above.
            int priority = this.readMetaOffset(metaData, this.basePriority);

            return new VerifiedComponent(componentName, priority, matchedByList, serviceFrom, recordListContains, ruleMatchCount);
        } else {
            AppLogger.INSTANCE.logError(TAG, StringDecoder._se_v1("").intern() + componentName + StringDecoder._se_v1("").intern());

            return null;
        }
    }

    /**
     * 特殊处理Activity和Receiver组件
     * 其余组件直接取service信息
     */
    public final String getPackageName(ResolveInfo res) {
        // Activity and broadcast results carry activityInfo, while service results carry
        // serviceInfo, so reading the wrong one would give null.
        ApplicationInfo applicationInfo;
        if (this.componentType == ServiceVerifyKit.Builder.ComponentType.ACTIVITY || this.componentType == ServiceVerifyKit.Builder.ComponentType.BROADCAST) {
            applicationInfo = res.activityInfo.applicationInfo;
        } else {
            applicationInfo = res.serviceInfo.applicationInfo;
        }

        return applicationInfo.packageName;
    }

    public List<VerifiedComponent> findVerifiedComponents() {
        PackageManager packageManager = this.context.getPackageManager();

        /* 查询所有满足条件的组件 */
        List<ResolveInfo> resolveInfos = queryComponents(packageManager);

        // Null marks that nothing resolved at all, while an empty list from verifyComponents means
        // everything was rejected.
        if (resolveInfos.size() == 0) {
            return null;
        }

        // vendor must be set before verifyComponents, because compareMetaValue reads it for each
        // package.
        if (TextUtils.isEmpty(this.helperClass)) {
            this.vendor = Build.MANUFACTURER;
        } else {
            this.vendor = invokeVendorHelper(this.helperClass);
        }

        /*
         * signatures : 读取签名信息
         * metaData : 读取 <meta-data>
         */
        int PACKAGE_FLAGS = PackageManager.GET_META_DATA
                | PackageManager.GET_SIGNATURES;

        // queryFlags is ORed in so that the package lookup keeps the caller's flags alongside the
        // two it needs.
        return verifyComponents(resolveInfos,
                packageManager, queryFlags | PACKAGE_FLAGS);
    }

    public final List<ResolveInfo> queryComponents(PackageManager packageManager) {
        Intent resolveIntent;
        // With no component type, a new intent is built from action and services are queried; any
        // type other than activity or broadcast also queries services, but with the configured
        // intent.
        if (this.componentType == null) {
            resolveIntent = new Intent(this.action);
        } else if (this.componentType == ServiceVerifyKit.Builder.ComponentType.ACTIVITY) {
            return packageManager.queryIntentActivities(this.intent, this.queryFlags);
        } else if (this.componentType == ServiceVerifyKit.Builder.ComponentType.BROADCAST) {
            return packageManager.queryBroadcastReceivers(this.intent, this.queryFlags);
        } else {
            resolveIntent = this.intent;
        }

        return packageManager.queryIntentServices(resolveIntent, this.queryFlags);
    }

    public final List<VerifiedComponent> verifyComponents(List<ResolveInfo> resolveInfos,
                                                          PackageManager packageManager,
                                                          int packageFlags) {
        String TAG = StringDecoder._se_v1("").intern();
        String errFormat = StringDecoder._se_v1("").intern();
        List<VerifiedComponent> verifiedComponentList = new ArrayList<>();

        // Packages are skipped after logging when they cannot be found or lack application info,
        // when they have no signatures, or when the first signature is empty, and also when the
        // digest algorithm is unavailable.
        for (ResolveInfo res : resolveInfos) {
            String componentName = getPackageName(res);
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(componentName, packageFlags);
            } catch (PackageManager.NameNotFoundException e) {
                AppLogger.INSTANCE.logError(TAG, errFormat + componentName +
                        StringDecoder._se_v1("").intern());
                continue;
            }

            /* check application info */
            if (packageInfo.applicationInfo == null) {
                AppLogger.INSTANCE.logError(TAG, errFormat + componentName +
                        StringDecoder._se_v1("").intern());
                continue;
            }

            Signature[] signatures = packageInfo.signatures;
            if (signatures == null || signatures.length <= 0) {
                AppLogger.INSTANCE.logError(TAG, errFormat + componentName +
                        StringDecoder._se_v1("").intern());
                continue;
            }

            // Only the first signature is digested, and other signatures on the package are
            // ignored.
            byte[] bytes = signatures[0].toByteArray();
            if (bytes.length == 0) {
                AppLogger.INSTANCE.logError(TAG, errFormat + componentName +
                        StringDecoder._se_v1("").intern());
                continue;
            }

            byte[] signatureDigest;

            try {
                MessageDigest digest =
                        MessageDigest.getInstance(StringDecoder._se_v1("").intern());
                signatureDigest = digest.digest(bytes);
            } catch (NoSuchAlgorithmException e) {
                AppLogger.INSTANCE.logError(TAG, errFormat + componentName + StringDecoder._se_v1("").intern());
                continue;
            }

            // This string form of the digest is what isAllowedSignature compares against, and what
            // checkSignatureMeta appends to the component name.
            String originSignature = ByteConverter.bytesToString(signatureDigest);
            VerifiedComponent verifiedComponent
                    = createVerifiedComponent(packageInfo, originSignature, componentName,
                    res.priority);

            if (verifiedComponent != null) {
                verifiedComponentList.add(verifiedComponent);
            }
        }

        return verifiedComponentList;
    }

    /**
     * Must run before findVerifiedComponents. It replaces the collections outright, so the lists
     * and maps given here are the ones read later.
     */
    public void configure(String action, String expectedPackage, String expectedIssuer,
                          String signatureKey, String certificateKey,
                          Map<String, String[]> allowedSignatures,
                          Map<String, Integer> priorities,
                          int queryFlags,
                          List<String> allowedNames,
                          List<ServiceVerifyKit.b> ruleList,
                          int matchMode,
                          String manufacturerKey,
                          String helperClass,
                          Intent intent,
                          ServiceVerifyKit.Builder.ComponentType componentType) {
        this.action = action;
        this.expectedPackage = expectedPackage;
        this.expectedIssuer = expectedIssuer;

        this.signatureKey = signatureKey;
        this.certificateKey = certificateKey;

        this.allowedSignatures = allowedSignatures;
        this.priorities = priorities;

        this.queryFlags = queryFlags;

        this.allowedNames = allowedNames;
        this.metaRules = ruleList;
        this.matchMode = matchMode;

        this.manufacturerKey = manufacturerKey;
        this.helperClass = helperClass;
        this.intent = intent;
        this.componentType = componentType;
    }

    /**
     * Both meta-data keys must be present. The signed message is the package name, a fixed
     * separator and the digest string, so a signature made for one package or certificate digest
     * fails for another.
     */
    public final boolean checkSignatureMeta(Bundle metaData, String componentName,
                                            String originSignature) {
        String TAG = StringDecoder._se_v1("").intern();
        if (metaData.containsKey(this.signatureKey) && metaData.containsKey(this.certificateKey)) {
            String base64SubjectUserId =
                    componentName + StringDecoder._se_v1("").intern() + originSignature;
            if (this.verifySignature(base64SubjectUserId, metaData.getString(this.signatureKey),
                    metaData.getString(this.certificateKey))) {
                return true;
            }

            AppLogger.INSTANCE.logError(TAG, StringDecoder._se_v1("").intern());
            return false;
        } else {
            String errorMessage = StringDecoder._se_v1("").intern() + componentName +
                    StringDecoder._se_v1("").intern();
            AppLogger.INSTANCE.logError(TAG, errorMessage);
            return false;
        }
    }

    /**
     * 判断当前组件的签名是否存在于预置的签名列表中
     */
    public final boolean isAllowedSignature(String packageName, String signature) {
        // Matches are exact and case-sensitive. A package missing from the map, or one mapped to
        // null, is rejected.
        if (this.allowedSignatures.containsKey(packageName)) {
            String[] signatureArray = this.allowedSignatures.get(packageName);

            if (signatureArray != null) {
                String[] candidates = signatureArray;
                int count = signatureArray.length;

                for (int index = 0; index < count; ++index) {
                    String allowedSignature = candidates[index];
                    if (signature.equals(allowedSignature)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public final boolean verifySignature(String subjectUserId, String signature, String signingCer) {
        String TAG = StringDecoder._se_v1("").intern();

        // Checks run in order and the first failure returns false: both strings must be non-empty,
        // the chain must parse to at least one certificate, it must verify against the default
        // certificate from context, and the leaf must match the expected subject and issuer.
        if (!TextUtils.isEmpty(signature) && !TextUtils.isEmpty(signingCer)) {
            // 解析证书链
            List<X509Certificate> certificates =
                    CertificateUtils.parseCertificateChain(signingCer);

            if (certificates.size() == 0) {
                AppLogger.INSTANCE.logError(TAG, StringDecoder._se_v1("").intern());
                return false;
            } else if (!CertificateUtils.verifyChain(CertificateUtils.loadDefaultCertificate(this.context),
                    certificates)) {
                AppLogger.INSTANCE.logError(TAG, StringDecoder._se_v1("").intern());
                return false;
            } else {
                // The first certificate of the parsed chain is treated as the leaf, and it both
                // carries the subject and issuer and checks the signature.
                X509Certificate leaf = certificates.get(0);
                if (!CertificateUtils.checkSubject(leaf, this.expectedPackage)) {
                    AppLogger.INSTANCE.logError(TAG, StringDecoder._se_v1("").intern());
                    return false;
                } else if (!CertificateUtils.checkIssuer(leaf, this.expectedIssuer)) {
                    AppLogger.INSTANCE.logError(TAG, StringDecoder._se_v1("").intern());
                    return false;
                } else {
                    byte[] content = null;

                    try {
                        // If encoding fails, the exception is logged and content stays null when
                        // it is passed on.
                        content = subjectUserId.getBytes(StringDecoder._se_v1("").intern());
                    } catch (UnsupportedEncodingException e) {
                        AppLogger.INSTANCE.logException(TAG, StringDecoder._se_v1("").intern(),
                                e);
                    }

                    // The signature string is turned into bytes with ByteConverter.stringToBytes
                    // and checked against the leaf certificate over the encoded message.
                    if (CertificateUtils.verifySignature(leaf, content,
                            ByteConverter.stringToBytes(signature))) {
                        return true;
                    } else {
                        AppLogger.INSTANCE.logError(TAG, StringDecoder._se_v1("").intern());
                        return false;
                    }
                }
            }
        } else {
            AppLogger.INSTANCE.logError(TAG, StringDecoder._se_v1("").intern());
            return false;
        }
    }
}
