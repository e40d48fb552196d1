/*
 * Flutter plugin that answers one method-channel call with facts about the host app: its label,
 * package name, version name and code, a hex digest of its signing certificates, and its
 * installer. onAttachedToEngine must run first, because it stores the application context that
 * onMethodCall reads PackageManager through. The helpers each pick the API that suits the running
 * SDK level. onDetachedFromEngine drops the handler and the context.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Objects;

public final class PackageSignaturePlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {
   public static final Companion Companion = new Companion(null);
   public Context context;
   public MethodChannel channel;

   /**
    * Produces two uppercase hex digits per byte, high nibble first, with no separators. The mask
    * maps the signed byte to 0..255, so byte -1 gives 255 and "FF", and byte 10 gives "0A". An
    * empty array yields an empty string.
    */
   public final String toHex(byte[] data) {
      char[] HEX = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
      char[] hexChars = new char[data.length * 2];
      int length = data.length;

      for(int i = 0; i < length; ++i) {
         int value = data[i] & 255;
         hexChars[i * 2] = HEX[value >>> 4];
         hexChars[i * 2 + 1] = HEX[value & 15];
      }

      return new String(hexChars);
   }

   /**
    * Hashes the whole array in one update, using the algorithm named by the StringDecoder result,
    * and hex-encodes the digest. An unknown algorithm name raises NoSuchAlgorithmException.
    */
   public final String digestHex(byte[] data) throws NoSuchAlgorithmException {
      MessageDigest md = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
      md.update(data);
      byte[] digest = md.digest();
      return this.toHex(digest);
   }

   public final String getSigningHash(PackageManager pm) {
      try {
         if (Build.VERSION.SDK_INT >= 28) {
            // 134217728 = PackageManager.GET_SIGNING_CERTIFICATES
            SigningInfo signingInfo = pm.getPackageInfo(this.context.getPackageName(), 134217728).signingInfo;
            if (signingInfo == null) {
               return null;
            } else {
               byte[] sig;
               // With several signers, the current APK signers are hashed together. With one
               // signer, the certificate history is hashed instead, which on Android also includes
               // earlier certificates after key rotation.
               if (signingInfo.hasMultipleSigners()) {
                  Signature[] signers = signingInfo.getApkContentsSigners();
                  sig = ArrayUtils.toStream(signers).toByteArray();
               } else {
                  Signature[] history = signingInfo.getSigningCertificateHistory();
                  sig = ArrayUtils.toStream(history).toByteArray();
               }

               return this.digestHex(sig);
            }
         } else {
            // 64 = PackageManager.GET_SIGNATURES
            Signature[] signatures = pm.getPackageInfo(this.context.getPackageName(), 64).signatures;
            if (signatures != null && signatures.length != 0) {
               if (ArrayUtils.toStream(signatures) != null) {
                  byte[] sig = ArrayUtils.toStream(signatures).toByteArray();
                  return this.digestHex(sig);
               }
            }

            return null;
         }
      } catch (PackageManager.NameNotFoundException e) {
         // A missing package or digest algorithm comes back as a null hash rather than an
         // exception.
         return null;
      } catch (NoSuchAlgorithmException e) {
         return null;
      }
   }

   public final String getInstallerPackageName() throws PackageManager.NameNotFoundException {
      PackageManager pm = this.context.getPackageManager();
      String pkg = this.context.getPackageName();
      // API 30 and up reads the initiating installer from InstallSourceInfo; older levels use the
      // older PackageManager call. Either may return null.
      return Build.VERSION.SDK_INT >= 30 ? pm.getInstallSourceInfo(pkg).getInitiatingPackageName() : pm.getInstallerPackageName(pkg);
   }

   public final long getVersionCode(PackageInfo pi) {
      // From API 28 the long code also carries versionCodeMajor in its upper 32 bits; before that,
      // the int versionCode is widened, so 42 becomes 42L.
      return Build.VERSION.SDK_INT >= 28 ? pi.getLongVersionCode() : (long)pi.versionCode;
   }

   @Override
   public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
      this.context = binding.getApplicationContext();
      this.channel = new MethodChannel(binding.getBinaryMessenger(), StringDecoder._se_v1("").intern());
      this.channel.setMethodCallHandler(this);
   }

   @Override
   public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
      this.context = null;
      // The handler is cleared before the channel reference is dropped, so no later call reaches
      // this object with a null context.
      this.channel.setMethodCallHandler(null);
      this.channel = null;
   }

   @Override
   public void onMethodCall(MethodCall call, MethodChannel.Result result) {
      try {
         if (Objects.equals(call.method, StringDecoder._se_v1("").intern())) {
            PackageManager pm = this.context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(this.context.getPackageName(), 0);
            String signingHash = this.getSigningHash(pm);
            String installer = this.getInstallerPackageName();
            HashMap<String, String> payload = new HashMap<>();
            payload.put(StringDecoder._se_v1("").intern(), info.applicationInfo.loadLabel(pm).toString());
            payload.put("", this.context.getPackageName());
            payload.put("", info.versionName);
            payload.put("", String.valueOf(this.getVersionCode(info)));
            if (signingHash != null) {
               payload.put("", signingHash);
            }

            if (installer != null) {
               payload.put("", installer);
            }

            result.success(payload);
         } else {
            result.notImplemented();
         }
      } catch (PackageManager.NameNotFoundException e) {
         String message = e.getMessage();
         result.error(StringDecoder._se_v1("").intern(), message, null);
      }

   }

   /**
    * Holds no state; the second constructor ignores its argument and delegates to the first.
    */
   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultArgsMarker marker) {
         this();
      }
   }
}
