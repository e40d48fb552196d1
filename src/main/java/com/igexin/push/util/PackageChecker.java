/*
 * Answers whether packages are allowed, installed or running, using rules and lists read from
 * PushConfig's static fields. Rule and list checks split the configured strings and match by exact
 * package name, or by brand ignoring case. Running-package discovery lists numeric directory
 * entries under a decoded root and reads a text file for each. It keeps only names that pass a
 * pattern and prefix filter and belong to non-system or updated system apps. Package-manager
 * lookups go through PushConfig.context, and most failures come back as false, null or an empty
 * result.
 */
package com.igexin.push.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.push.core.PushConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Utility for discovering installed packages or user processes.
 */
public final class PackageChecker {

    private static final String EMPTY = "";

    /**
     * Formats a decoded path template with the given number and returns that file's trimmed text.
     * If the result is null or empty, a second template's file is read instead: the piece after
     * the first split separator is kept and two decoded substrings are removed from it. Each
     * attempt swallows its own exception, so failure shows only as a null or empty return.
     */
    private static String readUserName(int uid) {
        String result = null;
        try {
            result = readFileContent(
                    String.format(StringDecoder.decode("").intern(), uid)).trim();
        } catch (Exception ignored) {
        }

        try {
            if (TextUtils.isEmpty(result)) {
                result = readFileContent(String.format(StringDecoder.decode("").intern(), uid)).split(StringDecoder.decode("").intern())[1]
                        .replace(StringDecoder.decode("").intern(), EMPTY).replace(StringDecoder.decode("").intern(), EMPTY);
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * Catching Throwable rather than Exception lets a class-loading error, and not just an
     * exception, map to false.
     */
    public static boolean isHostAvailable() {
        try {
            // Reading the field makes SecurityHelper load; a failure means it is not available.
            String _toAscii = SecurityHelper.errorMsg;
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns true if a rule in {@link PushConfig#packageRules} for the current brand
     * allows the given package.
     */
    public static boolean isPackageAllowed(String packageName) {
        // An unset rules string and a split that leaves no entries log the same message and deny
        // every package.
        boolean noRules = TextUtils.isEmpty(PushConfig.packageRules);
        String noRulesMessage = StringDecoder.decode("").intern();
        if (noRules) {
            DebugLog.log(noRulesMessage);
            return false;
        }

        String[] rules = PushConfig.packageRules.split(StringDecoder.decode("").intern());
        if (rules.length == 0) {
            DebugLog.log(noRulesMessage);
            return false;
        }

        // Without a brand no rule can match, so the check returns before the loop.
        String brand = PushConfig.brand;
        if (TextUtils.isEmpty(brand)) {
            return false;
        }
        DebugLog.log(StringDecoder.decode("").intern() + brand);

        for (String rule : rules) {
            if (TextUtils.isEmpty(rule)) {
                continue;
            }

            // The first field is compared with the brand ignoring case, and only rules with three
            // or four fields count. With three fields the second is the flag; with four, the
            // second is a package name and the third is the flag. Boolean.parseBoolean is true
            // only for the text true in any case, so any other flag allows. Example: a four-field
            // rule whose second field equals packageName and whose third is false returns true;
            // with True instead, the loop moves on.
            String[] fields = rule.split(StringDecoder.decode("").intern());
            String expectedBrand = fields[0];

            if (brand.equalsIgnoreCase(expectedBrand)) {
                // rule without package name
                if (fields.length == 3) {
                    boolean disabled = Boolean.parseBoolean(fields[1]);
                    if (!disabled) {
                        return true;
                    }
                } else if (fields.length == 4) {
                    String expectedPackage = fields[1];
                    boolean disabled = Boolean.parseBoolean(fields[2]);
                    if (packageName.equals(expectedPackage) && !disabled) {
                        return true;
                    }
                }
            }

        }

        return false;
    }

    /**
     * Running names are matched against the configured list exactly and case-sensitively, so a
     * null or empty input or an unset list gives false.
     */
    public static boolean hasAnyPackageInList(List<String> runningProcs) {
        if (runningProcs == null || runningProcs.isEmpty()) {
            return false;
        }

        if (TextUtils.isEmpty(PushConfig.packageList)) {
            return false;
        }

        String[] candidatePkgs = PushConfig.packageList.split(StringDecoder.decode("").intern());
        List<String> allowedList = Arrays.asList(candidatePkgs);
        for (String pkg : runningProcs) {
            if (allowedList.contains(pkg)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isBlockedProcess() {
        try {
            String keywordsConfig = PushConfig.keywords;
            // A null keywords or manufacturer value throws inside the try and yields false. Each
            // entry is a case-insensitive substring test against the manufacturer.
            String[] entries = keywordsConfig.split(StringDecoder.decode("").intern());
            for (String entry : entries) {
                if (PushConfig.manufacturer.toLowerCase().contains(entry.toLowerCase())) {
                    return true;
                }
            }
        } catch (Throwable ex) {
        }
        return false;
    }

    public static boolean isInPackageList(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        if (TextUtils.isEmpty(PushConfig.packageList)) {
            return false;
        }

        String[] candidates = PushConfig.packageList.split(StringDecoder.decode("").intern());
        for (String candidate : candidates) {
            if (packageName.equals(candidate)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true when any preferred package from {@link PushConfig#packageList} is present.
     */
    public static boolean hasInstalledPackage() {
        if (!TextUtils.isEmpty(PushConfig.packageList)) {
            String[] preferredPackages = PushConfig.packageList.split(StringDecoder.decode("").intern());
            // Stops at the first installed package in list order and logs only that one.
            for (String pkgName : preferredPackages) {
                if (isPackageInstalled(pkgName)) {
                    DebugLog.log(StringDecoder.decode("").intern() + pkgName + StringDecoder.decode("").intern());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * getPackageInfo throws when the package is absent, and catching Exception also covers a null
     * PushConfig.context, so both read as not installed.
     */
    private static boolean isPackageInstalled(String packageName) {
        try {
            PushConfig.context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * A name passes only if the decoded pattern finds a match in it and it starts with none of
     * three decoded prefixes. Anything after the decoded separator is dropped. The name is then
     * returned only when the package manager knows it and it is either not a system app or an
     * updated one; otherwise the result is null.
     */
    private static String filterUserPackage(String packageName) {
        Pattern packagePattern = Pattern.compile(StringDecoder.decode("").intern());
        if (packagePattern.matcher(packageName).find()
                && !packageName.startsWith(StringDecoder.decode("").intern())
                && !packageName.startsWith(StringDecoder.decode("").intern())
                && !packageName.startsWith(StringDecoder.decode("").intern())) {
            String separator = StringDecoder.decode("").intern();
            if (packageName.contains(separator)) {
                packageName = packageName.split(separator)[0];
            }

            try {
                PackageInfo pkgInfo = PushConfig.context.getPackageManager().getPackageInfo(packageName, 0);
                int flags = pkgInfo.applicationInfo.flags;
                if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0 || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    return packageName;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        return null;
    }

    public static List<String> listUserPackages() {
        List<String> collectedNames = new ArrayList<>();

        File procDir = new File(StringDecoder.decode("").intern());
        // Keeps directories whose names parse as integers of at least 2000; names that fail to
        // parse are rejected by the catch.
        File[] children = procDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                int pid;
                try {
                    pid = Integer.parseInt(pathname.getName());
                    if (pathname.isDirectory() && pid >= 2000) {
                        return true;
                    }
                } catch (Exception ignored) {

                }
                return false;
            }
        });

        // A catch around each entry lets one failing entry be skipped without ending the scan. The
        // contains check keeps names unique, in the order they were first seen.
        for (File procEntry : children) {
            try {
                String pkgName = readUserName(Integer.parseInt(procEntry.getName()));
                if (!TextUtils.isEmpty(pkgName)) {
                    pkgName = filterUserPackage(pkgName);
                }

                if (!TextUtils.isEmpty(pkgName) && !collectedNames.contains(pkgName)) {
                    collectedNames.add(pkgName);
                }
            } catch (Exception ignored) {
            }
        }

        return collectedNames;
    }

    /**
     * Appends a decoded separator after every line, then drops the last two characters when the
     * text is longer than two. Any read failure returns null, and both readers are closed in the
     * finally block.
     */
    private static String readFileContent(String metadataPath) {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            StringBuilder builder = new StringBuilder();
            String line;
            fileReader = new FileReader(metadataPath);
            bufferedReader = new BufferedReader(fileReader);

            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line).append(StringDecoder.decode("").intern());
            }

            if (builder.length() > 2) {
                return builder.substring(0, builder.length() - 2);
            }

            return builder.toString();
        } catch (Exception ignored) {
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception ignored) {
                }
            }

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
        }

        return null;
    }

    /**
     * Scans only below API level 28; from 28 on, it returns Collections.emptyList(), which is
     * immutable.
     */
    private static List<String> listPackagesForOldSdk() {
        int sdkLevel = Build.VERSION.SDK_INT;
        if (sdkLevel < 28) {
            List<String> collectedNames = listUserPackages();
            DebugLog.log(StringDecoder.decode("").intern() + sdkLevel + StringDecoder.decode("").intern()
                    + collectedNames.toString());
            return collectedNames;
        }

        return Collections.emptyList();
    }
}
