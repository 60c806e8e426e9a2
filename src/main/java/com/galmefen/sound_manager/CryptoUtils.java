/*
 * Supplies the steps OnlineSoundLoader.createToken chains: buildKeyPart yields the IV text,
 * decryptAes turns hex ciphertext into text with AES-CBC, and sha256Hex hashes the final string
 * into uppercase hex.
 */
package com.galmefen.sound_manager;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {

    public static String buildKeyPart() {
        // Joins three pieces: the UTF-8 text of one Base64 literal, the literal 715, and the UTF-8
        // text of characters 4 to 15 of another literal.
        return new String(Base64.decode("amVyaHE=", 0), StandardCharsets.UTF_8) + "715" + new String(Base64.decode("88F4enUxeDNxdjc=".substring(4, 16), 0), StandardCharsets.UTF_8);
    }

    private static byte[] hexStringToByteArray(String str) {
        byte[] bArr;
        if (str.length() == 0) {
            bArr = new byte[0];
        } else {
            int length = str.length();
            bArr = new byte[(length / 2)];
            for (int i = 0; i < length; i += 2) {
                // Each pair of hex digits becomes one byte, high digit first: "0aFF" gives {10,
                // -1}; odd-length input throws when charAt reads past the end.
                bArr[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + Character.digit(str.charAt(i + 1), 16));
            }
        }
        return bArr;
    }

    public static String decryptAes(String str, String str2, String str3) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] hexStringToByteArray = hexStringToByteArray(str);
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key and IV are the raw UTF-8 bytes of the strings, so the key must be 16, 24 or 32 bytes
        // and the IV 16 bytes, or init throws.
        instance.init(Cipher.DECRYPT_MODE, new SecretKeySpec(str2.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(str3.getBytes(StandardCharsets.UTF_8)));
        return new String(instance.doFinal(hexStringToByteArray), StandardCharsets.UTF_8);
    }

    public static String sha256Hex(String str) {
        String hexString;
        try {
            // getBytes uses the platform default charset; the 32-byte digest becomes 64 hex
            // characters, e.g. byte 0x3C gives '3' then 'C'.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(str.getBytes());
            if (digest.length == 0) {
                hexString = "";
            } else {
                char[] charArray = "0123456789ABCDEF".toCharArray();
                StringBuilder sb2 = new StringBuilder(digest.length * 2);
                for (byte b : digest) {
                    sb2.append(charArray[(b & 240) >> 4]);
                    sb2.append(charArray[b & 15]);
                }
                hexString = sb2.toString();
            }
            return hexString.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
