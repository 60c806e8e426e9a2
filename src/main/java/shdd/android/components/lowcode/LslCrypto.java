/*
 * Provides static cryptographic helpers that report failures through LslResult codes instead of
 * exceptions: Blowfish ECB keyed by an MD5 digest, message digests, PEM public-key parsing, raw
 * RSA decryption with a public key, and SHA384withRSA signature checks. Each JCA object is kept in
 * a ThreadLocal, so every thread creates its own instance once and reuses it without sharing its
 * internal state across threads. Within a method a nullable result travels through the steps: the
 * first failure sets it, later steps are skipped, and a null result at the end means success.
 * rsaDecrypt and verifySignature both start from parsePublicKey.
 */
package shdd.android.components.lowcode;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class LslCrypto
{
	public static final ThreadLocal<KeyFactory> keyFactoryCache;
	public static final ThreadLocal<Signature> signatureCache;
	public static final ThreadLocal<MessageDigest> md5Cache;
	public static final ThreadLocal<MessageDigest> digestCacheOne;
	public static final ThreadLocal<MessageDigest> digestCacheTwo;
	public static final ThreadLocal<Cipher> rsaCipherCache;
	public static final ThreadLocal<Cipher> blowfishCipherCache;

	/**
	 * b chooses encryption (true) or decryption (false); n is the code reported for most failures,
	 * while a missing algorithm reports algorithmUnavailable. With NoPadding the input length must
	 * be a multiple of the 8-byte block, otherwise doFinal throws and n is returned.
	 */
	public static LslResult blowfishCrypt(final boolean b, final int n, final String other, final byte[] array) {
		// The cipher key is the MD5 of the passphrase followed by a zero byte
		LslResult result = computeDigest(LslCrypto.md5Cache, "MD5", LslError.noHashFlag, true, other.getBytes());
		byte[] key;
		// A successful digest is the 16-byte MD5 value and is used directly as the Blowfish key; a
		// failed digest's result is what the method finally returns.
		if (result.code == LslError.success && result.payload instanceof byte[]) {
			key = (byte[])result.payload;
			result = null;
		}
		else {
			key = null;
		}
		if (result == null && key == null) {
			result = new LslResult(n, null);
		}
		Cipher cipher = null;
		if (result == null) {
			try {
				cipher = LslCrypto.blowfishCipherCache.get();
				if (cipher == null) {
					cipher = Cipher.getInstance("BLOWFISH/ECB/NoPadding");
					LslCrypto.blowfishCipherCache.set(cipher);
				}
			}
			catch (NoSuchAlgorithmException | NoSuchPaddingException ex) {
				result = new LslResult(LslError.algorithmUnavailable, null);
			}
		}
		if (result == null && cipher == null) {
			result = new LslResult(n, null);
		}
		byte[] output = null;
		if (result == null) {
			try {
				// 1 and 2 are Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE; init runs on every
				// call, so the reused cipher always gets the current key and mode.
				cipher.init(b ? 1 : 2, new SecretKeySpec(key, "BLOWFISH"));
				output = cipher.doFinal(array);
			}
			catch (IllegalArgumentException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | IllegalStateException ex) {
				result = new LslResult(n, null);
				output = null;
			}
		}
		if (result == null && output == null) {
			result = new LslResult(n, null);
		}
		if (result != null) {
			return result;
		}
		return new LslResult(LslError.success, output);
	}

	/**
	 * Hashes array with the named algorithm using the thread's MessageDigest from the given
	 * ThreadLocal, and when b is true appends one zero byte after the data. n is the code for
	 * failures other than a missing algorithm.
	 */
	public static LslResult computeDigest(final ThreadLocal<MessageDigest> threadLocal, final String algorithm, final int n, final boolean b, final byte[] array) {
		MessageDigest digest = null;
		LslResult result;
		try {
			digest = threadLocal.get();
			if (digest == null) {
				digest = MessageDigest.getInstance(algorithm);
				threadLocal.set(digest);
			}
			result = null;
		}
		catch (NoSuchAlgorithmException ex) {
			result = new LslResult(LslError.algorithmUnavailable, null);
		}
		if (result == null && digest == null) {
			result = new LslResult(n, null);
		}
		byte[] hash;
		if (result == null) {
			digest.update(array);
			if (b) {
				digest.update(new byte[] { 0 });
			}
			// digest() also resets the MessageDigest, so the cached instance starts clean on the
			// next call.
			hash = digest.digest();
		}
		else {
			hash = null;
		}
		if (result == null && hash == null) {
			result = new LslResult(n, null);
		}
		if (result != null) {
			return result;
		}
		return new LslResult(LslError.success, hash);
	}

	/**
	 * Returns null on success, with the key in array[0], and an LslResult only on failure, unlike
	 * the other methods. After trimming, the text must start with the BEGIN line plus a newline
	 * and end with the END line; what lies between is Base64-decoded as an X.509 RSA key.
	 */
	public static LslResult parsePublicKey(String substring, final PublicKey[] array) {
		substring = substring.trim();
		LslResult result;
		if (substring.startsWith("-----BEGIN PUBLIC KEY-----\n") && substring.endsWith("-----END PUBLIC KEY-----")) {
			substring = substring.substring("-----BEGIN PUBLIC KEY-----\n".length(), substring.length() - "-----END PUBLIC KEY-----".length());
			result = null;
		}
		else {
			result = new LslResult(LslError.badInput, null);
		}
		if (result == null) {
			KeyFactory instance = null;
			try {
				instance = LslCrypto.keyFactoryCache.get();
				if (instance == null) {
					instance = KeyFactory.getInstance("RSA");
					LslCrypto.keyFactoryCache.set(instance);
				}
			}
			catch (NoSuchAlgorithmException ex) {
				result = new LslResult(LslError.algorithmUnavailable, null);
			}
			// If the factory lookup failed, instance stays null and the algorithmUnavailable
			// result is returned.
			if (instance != null) {
				try {
					// Invalid Base64 throws IllegalArgumentException and a non-X.509 key throws
					// InvalidKeySpecException; both report badInput.
					array[0] = instance.generatePublic(new X509EncodedKeySpec(Base64.decode(substring, 0)));
				}
				catch (IllegalArgumentException | InvalidKeySpecException ex) {
					result = new LslResult(LslError.badInput, null);
				}
			}
		}
		return result;
	}

	/**
	 * s is the PEM key text; the public key is applied to array with no padding, and the unpadded
	 * output is returned in a success result.
	 */
	public static LslResult rsaDecrypt(final String s, final byte[] array) {
		final PublicKey[] array2 = {
				null
		};
		LslResult result = parsePublicKey(s, array2);
		int offset = 0;
		if (result == null && array2[0] == null) {
			result = new LslResult(LslError.decryptError, null);
		}
		Cipher cipher = null;
		if (result == null) {
			try {
				cipher = LslCrypto.rsaCipherCache.get();
				if (cipher == null) {
					cipher = Cipher.getInstance("RSA/NONE/NoPadding");
					LslCrypto.rsaCipherCache.set(cipher);
				}
			}
			catch (NoSuchAlgorithmException | NoSuchPaddingException ex) {
				result = new LslResult(LslError.algorithmUnavailable, null);
			}
		}
		if (result == null && cipher == null) {
			result = new LslResult(LslError.decryptError, null);
		}
		byte[] output = null;
		if (result == null) {
			try {
				cipher.init(Cipher.DECRYPT_MODE, array2[0]);
				output = cipher.doFinal(array);
				// Skip the leading zero bytes left by the unpadded decryption
				if (output != null) {
					// Raw RSA output is as long as the modulus, so shorter data comes back
					// preceded by zeros; with a 2048-bit key the output is 256 bytes, and a 5-byte
					// message follows 251 zeros.
					while (offset < output.length && output[offset] == 0) {
						offset++;
					}
				}
			}
			catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | IllegalStateException ex) {
				result = new LslResult(LslError.decryptError, null);
			}
		}
		if (result == null && output == null) {
			result = new LslResult(LslError.decryptError, null);
		}
		if (result != null) {
			return result;
		}
		// If every byte is zero, offset equals the length and the payload is an empty array.
		return new LslResult(LslError.success, Arrays.copyOfRange(output, offset, output.length));
	}

	/**
	 * s is the PEM key, s2 the signed text (hashed as its default-charset bytes) and s3 the Base64
	 * signature. A completed check returns success with a Boolean payload, so a mismatched
	 * signature is not an error code and the caller must read the payload.
	 */
	public static LslResult verifySignature(final String s, final String s2, final String s3) {
		final PublicKey[] array2 = {
				null
		};
		LslResult result = parsePublicKey(s, array2);
		boolean verified = false;
		if (result == null && array2[0] == null) {
			result = new LslResult(LslError.signatureError, null);
		}
		Signature signature = null;
		if (result == null) {
			try {
				signature = LslCrypto.signatureCache.get();
				if (signature == null) {
					signature = Signature.getInstance("SHA384withRSA");
					LslCrypto.signatureCache.set(signature);
				}
			}
			catch (NoSuchAlgorithmException ex) {
				result = new LslResult(LslError.algorithmUnavailable, null);
			}
		}
		if (result == null && signature == null) {
			result = new LslResult(LslError.signatureError, null);
		}
		if (result == null) {
			try {
				signature.initVerify(array2[0]);
				signature.update(s2.getBytes());
				// Flag 2 is Base64.NO_WRAP; malformed Base64 throws IllegalArgumentException,
				// which is reported as badInput.
				verified = signature.verify(Base64.decode(s3, 2));
			}
			catch (IllegalArgumentException ex2) {
				result = new LslResult(LslError.badInput, null);
			}
			catch (InvalidKeyException | SignatureException ex3) {
				result = new LslResult(LslError.signatureError, null);
			}
		}
		if (result != null) {
			return result;
		}
		return new LslResult(LslError.success, Boolean.valueOf(verified));
	}

	static {
		keyFactoryCache = new ThreadLocal<>();
		signatureCache = new ThreadLocal<>();
		md5Cache = new ThreadLocal<>();
		digestCacheOne = new ThreadLocal<>();
		digestCacheTwo = new ThreadLocal<>();
		rsaCipherCache = new ThreadLocal<>();
		blowfishCipherCache = new ThreadLocal<>();
	}
}
