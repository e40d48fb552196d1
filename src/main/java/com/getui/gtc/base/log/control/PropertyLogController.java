/*
 * Decides whether log calls pass, using boolean flags read from properties files, and hands
 * accepted calls to a wrapped formatter. loadConfig looks up one key in up to four files named
 * after the package: one in the app assets, one under the SD-card path, one in the external files
 * directory and one in the internal files directory. The asset file sets one flag and the three
 * storage files together set the other; logging is on if either flag is true.
 */
package com.getui.gtc.base.log.control;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.ILogController;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.DestinationWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class PropertyLogController implements ILogController {

    private Context context;
    private ILogFormatter formatter;
    /**
     * Field initializers run before the constructor body, so the constructor's loadConfig call
     * uses this default key.
     */
    private String propertyKey = StringDecoder._se_v1("").intern();
    private boolean enabledInAssets;
    private boolean enabledInStorage;

    public PropertyLogController(Context context, ILogFormatter formatter) {
        this.context = context.getApplicationContext();
        this.formatter = DestinationWrapper.wrap(formatter);
        loadConfig(propertyKey);
    }

    /**
     * Only levels whose bits 4 to 7 are 0 or 0x20 can pass, so 0x23 passes and 0x13 never does;
     * the flags then decide, and the tag is ignored.
     */
    @Override
    public final boolean isLoggable(int level, String tag) {
        if (((level & 0xf0) == 0) || ((level & 0xf0) == 0x20)) {
            return enabledInAssets || enabledInStorage;
        }
        return false;
    }

    /**
     * Bits 4 to 7 are stripped before forwarding, so 0x23 reaches the formatter as 3; isLoggable
     * is not checked here.
     */
    @Override
    public final void log(int level, String tag, String msg, Throwable throwable) {
        if ((level & 0xf0) != 0) level &= 0xf;
        formatter.log(level, tag, msg, throwable);
    }

    public final void loadConfig(String propertyKey) {
        String str1 = StringDecoder._se_v1("").intern();
        InputStream in = null;
        // Used when a file lacks the key; Boolean.parseBoolean yields true only for "true" in any
        // letter case.
        String defaultValue = StringDecoder._se_v1("").intern();
        String fileSuffix = StringDecoder._se_v1("").intern();
        // Kept so the key in use is the one from the latest reload.
        this.propertyKey = propertyKey;
        try {
            in = this.context.getAssets().open(new StringBuilder(this.context.getPackageName())
                    .append(fileSuffix).toString());
            Properties properties = new Properties();
            properties.load(in);
            // If the asset can't be opened or read, the error is swallowed and enabledInAssets
            // keeps its previous value.
            enabledInAssets = Boolean.parseBoolean(
                    properties.getProperty(this.propertyKey, defaultValue));
        } catch (Throwable e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        try {
            final File config =
                    new File(new StringBuilder(GtcProvider.getSdcardPath())
                            .append(StringDecoder._se_v1("").intern())
                            .toString(),
                            new StringBuilder(this.context.getPackageName())
                                    .append(fileSuffix)
                                    .toString());
            in = new FileInputStream(config);
            Properties properties = new Properties();
            properties.load(in);
            // Plain assignment: a readable SD-card file resets enabledInStorage, while the next
            // two files can only turn it on.
            enabledInStorage = Boolean.parseBoolean(
                    properties.getProperty(this.propertyKey, defaultValue));
        } catch (Throwable e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        // getExternalFilesDir can return null; the resulting error is swallowed like a missing
        // file.
        try {
            in = new FileInputStream(new StringBuilder(this.context.getExternalFilesDir(null)
                    .getAbsolutePath())
                    .append(str1)
                    .append(this.context.getPackageName())
                    .append(fileSuffix)
                    .toString());
            Properties properties = new Properties();
            properties.load(in);
            enabledInStorage = enabledInStorage ||
                    Boolean.parseBoolean(
                            properties.getProperty(this.propertyKey, defaultValue));
        } catch (Throwable e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        // The internal files directory is read last and, like the external one, is combined with
        // OR.
        try {
            in = new FileInputStream(new StringBuilder(this.context.getFilesDir().getAbsolutePath())
                    .append(str1)
                    .append(this.context.getPackageName())
                    .append(fileSuffix)
                    .toString());
            Properties properties = new Properties();
            properties.load(in);
            enabledInStorage = enabledInStorage ||
                    Boolean.parseBoolean(
                            properties.getProperty(this.propertyKey, defaultValue));
        } catch (Throwable e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
