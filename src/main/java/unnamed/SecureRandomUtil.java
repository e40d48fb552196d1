package unnamed;

import android.os.Build;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;

public class SecureRandomUtil {

	public static boolean useFallback;

	public static boolean warnedOnFailure = true;

	/**
	 * Creates an AES CTR DRBG seeded from the platform's secure random source.
	 * Returns the platform source itself if building the DRBG fails, or null if
	 * no platform source is available.
	 */
	public static SecureRandom createSecureRandom() {
		final String TAG = StringDecoder.decode("").intern();
		AppLog.debug(TAG, StringDecoder.decode("").intern());
		SecureRandom random = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			    random = SecureRandom.getInstanceStrong();
			} else {
			    random = SecureRandom.getInstance(StringDecoder.decode("").intern());
			}
			AESEngine aes = new AESEngine();
			byte[] entropy = new byte[32];
			random.nextBytes(entropy);
			random = new SP800SecureRandomBuilder(random, true).setEntropyBitsRequired(384).buildCTR(aes, 256, entropy, false);
		} catch (NoSuchAlgorithmException e) {
			AppLog.error(TAG, StringDecoder.decode("").intern());
		} catch (Throwable t) {
			if (warnedOnFailure) {
				AppLog.error(TAG, StringDecoder.decode("").intern() + t.getMessage()
					+ StringDecoder.decode("").intern());
				warnedOnFailure = false;
			}
		}
		return random;
	}

	public static byte[] randomBytesFromSecureRandom(int nBytes){
		SecureRandom random = createSecureRandom();
		if (random == null)
			return new byte[0];
		byte[] buffer = new byte[nBytes];
		random.nextBytes(buffer);
		return buffer;
	}

	/** Generate {@code nBytes} random bytes of data. */
	public static byte[] randomBytes(int nBytes) {
		if (!useFallback) {
			byte[] buffer = new byte[nBytes];
			try {
				SecureRandom random;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				    random = SecureRandom.getInstanceStrong();
				} else {
				    random = SecureRandom.getInstance(StringDecoder.decode("")
					    .intern());
				}
				random.nextBytes(buffer);
			} catch (NoSuchAlgorithmException e) {
				Log.e(StringDecoder.decode("").intern(),
					StringDecoder.decode("").intern());
				buffer = new byte[0];
			}
			return buffer;
		}

		return randomBytesFromSecureRandom(nBytes);
	}

	/** Generate {@code nBytes} random bytes of data and encode them as a string. */
	public static String randomString(int nBytes) {
		return ByteConverter.encode(randomBytes(nBytes));
	}
}
