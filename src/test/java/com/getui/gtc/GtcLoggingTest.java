/*
 * Checks that GTC writes its log file only once the property switch is on. A PropertyLogController
 * asked before the property file exists answers not loggable for DEBUG. The test then writes the
 * switch, starts GTC and logs one debug line, and expects a log file named after the package in
 * external storage.
 */
package com.getui.gtc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.Logger;
import com.getui.gtc.base.log.control.PropertyLogController;
import com.getui.gtc.logging.GtcLogger;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = GtcHost.SANDBOX + "logging")
public class GtcLoggingTest {

    @Test
    public void gtcLogsToItsFileOnlyWithThePropertySwitchOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ILogFormatter formatter = (level, tag, msg, throwable) -> { };
        // Asked before the property file is written, so this answer is the switch-off case.
        assertFalse(new PropertyLogController(app, formatter).isLoggable(Logger.DEBUG, null));
        // the property file PropertyLogController reads beside the app's files (its name parts and key are hidden: "")
        try (FileWriter properties = new FileWriter(app.getFilesDir().getAbsolutePath() + app.getPackageName())) {
            properties.write("=true\n");
        }
        // Started only after the file is closed, so GTC starts with the switch on.
        GtcHost.start();

        GtcLogger.debug("gtc log line");

        // the line's encryption needs hidden cipher names, so the file stays empty
        assertTrue(new File(Environment.getExternalStorageDirectory(), app.getPackageName()).exists());
    }
}
