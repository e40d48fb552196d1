/*
 * Robolectric tests for two plugins that MainActivity's Flutter engine registers: one answers a
 * map built from the app's install source and signing details, and the other starts an activity
 * for a file or for the package. Each test starts a fresh activity in start() and looks the plugin
 * up by class in the engine's registry. It then drives onMethodCall or startPendingFileIntent with
 * an Answer that records the reply. Package details are set up through Robolectric's package
 * manager shadow. A temporary security provider lets the signature test see exactly which bytes
 * were digested.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;

import cn.obmevia.flutter.openim.consumer.MainActivity;
import cn.obmevia.flutter.openim.consumer.MainActivityTest.Answer;

import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.common.MethodCall;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigestSpi;
import java.security.Provider;
import java.security.Security;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

  /**
   * Rebuilt before every test, so activity and plugin state don't carry from one test to the next.
   */
  private MainActivity activity;
  private PluginRegistry plugins;

  @Before
  public void start() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Plugins are fetched from this registry by class, so each test works on the instance the
    // engine registered rather than a new one.
    plugins = activity.getFlutterEngine().getPlugins();
  }

  @Test
  public void packageSignatureAnswersTheInstalledAppsDetails() {
    PackageSignaturePlugin plugin = (PackageSignaturePlugin) plugins.get(PackageSignaturePlugin.class);
    // The same Answer is reused for every call below, and each assertion checks the reply of the
    // call just before it.
    Answer answer = new Answer();
    plugin.onMethodCall(new MethodCall("", null), answer);
    // No install source has been set yet, and the call is answered with an error instead of a map.
    assertEquals("error", answer.outcome);

    // With an install source but no installer names, the reply is a map, not an error.
    shadowOf(activity.getPackageManager()).setInstallSourceInfo(activity.getPackageName(), null, null);
    plugin.onMethodCall(new MethodCall("", null), answer);
    // Every key the code puts is the same hidden string, so the last value found stands.
    assertEquals(Collections.singletonMap("", "1"), answer.value);

    shadowOf(activity.getPackageManager()).setInstallSourceInfo(activity.getPackageName(), "store.pkg", "store.pkg");
    plugin.onMethodCall(new MethodCall("", null), answer);
    assertEquals("store.pkg", ((Map<?, ?>) answer.value).get(""));

    // A method name the plugin doesn't match falls through to notImplemented.
    plugin.onMethodCall(new MethodCall("other", null), answer);
    assertEquals("notImplemented", answer.outcome);
  }

  /** Stands for the digest whose name the code hides (it names none): hands back the bytes it was given. */
  public static final class InputDigest extends MessageDigestSpi {
    /**
     * The provider instantiates this class by name through reflection, so it stays public and
     * static with its implicit no-argument constructor.
     */
    private final ByteArrayOutputStream input = new ByteArrayOutputStream();

    @Override protected void engineUpdate(byte b) { input.write(b); }
    @Override protected void engineUpdate(byte[] b, int offset, int len) { input.write(b, offset, len); }
    /**
     * Returns the collected bytes and clears the buffer, so the output equals the input and a
     * reused instance starts empty.
     */
    @Override protected byte[] engineDigest() { byte[] bytes = input.toByteArray(); input.reset(); return bytes; }
    @Override protected void engineReset() { input.reset(); }
  }

  @Test
  public void withTwoSignersOnlyTheFirstSignatureReachesTheDigest() {
    SigningInfo signing = new SigningInfo();
    // Two signers, bytes 1,2,3 and then 4,5,6; only the first may show up in the answer.
    shadowOf(signing).setSignatures(new Signature[] {new Signature(new byte[] {1, 2, 3}), new Signature(new byte[] {4, 5, 6})});
    // The shadow serves this PackageInfo to the app, so setting signingInfo here changes what the
    // plugin reads.
    shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signingInfo = signing;
    // Without an install source the call would be answered with an error, as the first test shows.
    shadowOf(activity.getPackageManager()).setInstallSourceInfo(activity.getPackageName(), null, null);
    // Security is global to the JVM, so the provider registered here is removed in the finally
    // block to keep other tests from resolving the digest to InputDigest.
    Security.addProvider(new Provider("hidden-name", "1", "") {
      {
        putService(new Service(this, "MessageDigest", "", InputDigest.class.getName(), null, null));
      }
    });
    try {
      // InputDigest echoes its input, so the value is the hex of the digested bytes: 1,2,3 gives
      // 010203, two lowercase digits per byte.
      Answer answer = new Answer();
      ((PackageSignaturePlugin) plugins.get(PackageSignaturePlugin.class)).onMethodCall(new MethodCall("", null), answer);
      // Both signatures joined would give 010203040506.
      assertEquals(Collections.singletonMap("", "010203"), answer.value);
    } finally {
      Security.removeProvider("hidden-name");
    }
  }

  @Test
  public void fileIntentOpensAnExistingFileAndRefusesMissingOrEmptyOnes() throws IOException {
    FileIntentPlugin plugin = (FileIntentPlugin) plugins.get(FileIntentPlugin.class);
    // Three bytes are written so the file both exists and is non-empty, which is what the plugin
    // accepts.
    File file = new File(activity.getCacheDir(), "update.apk");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[] {1, 2, 3});
    }
    Answer answer = new Answer();
    plugin.startPendingFileIntent(file, answer);
    assertEquals(Boolean.TRUE, answer.value);
    // getNextStartedActivity removes the intent from the shadow's queue, so the later null check
    // sees only what the refused calls started.
    Intent started = shadowOf(activity).getNextStartedActivity();
    Uri uri = started.getData();
    assertEquals("content", uri.getScheme());
    // The path equals the absolute file path because the FileProvider stub puts it into the Uri
    // unchanged.
    assertEquals(file.getAbsolutePath(), uri.getPath());
    // Masks out the single flag, so other flags on the intent don't affect the check.
    assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    // Reading the bytes back through the resolver shows that the Uri leads, via the provider's
    // openFile, to the same file.
    try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
      assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
    }

    // A file that doesn't exist and a zero-length file are both refused with FALSE.
    plugin.startPendingFileIntent(new File(activity.getCacheDir(), "missing.apk"), answer);
    assertEquals(Boolean.FALSE, answer.value);
    File empty = new File(activity.getCacheDir(), "empty.apk");
    empty.createNewFile();
    plugin.startPendingFileIntent(empty, answer);
    assertEquals(Boolean.FALSE, answer.value);
    // Neither refused call started an activity, and the plugin's file field stays null.
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertNull(plugin.file);
  }

  @Test
  public void fileIntentCallOpensThePackageSettings() {
    FileIntentPlugin plugin = (FileIntentPlugin) plugins.get(FileIntentPlugin.class);
    Answer answer = new Answer();
    plugin.onMethodCall(new MethodCall("", Collections.emptyMap()), answer);
    assertEquals(Boolean.TRUE, answer.value);
    Intent started = shadowOf(activity).getNextStartedActivity();
    // The data's string form is exactly the package name, with no scheme in front.
    assertEquals(activity.getPackageName(), started.getData().toString());
  }
}
