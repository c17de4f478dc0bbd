/*
 * Encrypts and decrypts with the SM4 block cipher through the Bouncy Castle provider, in ECB mode
 * with PKCS5 padding. Every public encrypt and decrypt variant converts its input (UTF-8 text or a
 * hex string) to bytes, calls the shared sm4 routine with no IV, and converts the output back.
 * Keys come from generateKey or from the caller.
 */
package com.fentavan.base.utils;

import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Sm4Utils {

    static {
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    private static final String ALGORITHM_NAME = "SM4";
    private static final String ALGORITHM_ECB_PKCS5PADDING = "SM4/ECB/PKCS5Padding";

    private static final int DEFAULT_KEY_SIZE = 128;

    private Sm4Utils() {
    }

    public static synchronized byte[] generateKey() throws Exception {
        KeyGenerator kg = KeyGenerator.getInstance(ALGORITHM_NAME, "BC");
        // A 128-bit key gives a 16-byte array, the size sm4 expects for keyData.
        kg.init(DEFAULT_KEY_SIZE, new SecureRandom());
        return kg.generateKey().getEncoded();
    }

    public static byte[] encrypt(String content, byte[] keyData) throws Exception {
        return sm4(content.getBytes("utf-8"), keyData, ALGORITHM_ECB_PKCS5PADDING, null, Cipher.ENCRYPT_MODE);
    }

    public static byte[] encrypt(byte[] content, byte[] keyData) throws Exception {
        return sm4(content, keyData, ALGORITHM_ECB_PKCS5PADDING, null, Cipher.ENCRYPT_MODE);
    }

    public static String encryptToHexString(String content, byte[] keyData) throws Exception {
        return toHexString(sm4(content.getBytes("utf-8"), keyData, ALGORITHM_ECB_PKCS5PADDING, null, Cipher.ENCRYPT_MODE));
    }

    public static String encryptToHexString(byte[] content, byte[] keyData) throws Exception {
        return toHexString(sm4(content, keyData, ALGORITHM_ECB_PKCS5PADDING, null, Cipher.ENCRYPT_MODE));
    }

    public static String decryptToUTF8String(byte[] cipherText, byte[] keyData) throws Exception {
        return new String(sm4(cipherText, keyData, ALGORITHM_ECB_PKCS5PADDING, null, Cipher.DECRYPT_MODE), "utf-8");
    }

    public static String decryptFromHexStringToUTF8String(String cipherText, byte[] keyData) throws Exception {
        return new String(sm4(toByteArray(cipherText), keyData, ALGORITHM_ECB_PKCS5PADDING, null, Cipher.DECRYPT_MODE), "utf-8");
    }

    public static byte[] decrypt(byte[] cipherText, byte[] keyData) throws Exception {
        return sm4(cipherText, keyData, ALGORITHM_ECB_PKCS5PADDING, null, Cipher.DECRYPT_MODE);
    }

    public static byte[] decryptFromHexString(String cipherText, byte[] keyData) throws Exception {
        return sm4(toByteArray(cipherText), keyData, ALGORITHM_ECB_PKCS5PADDING, null, Cipher.DECRYPT_MODE);
    }

    /**
     * With PKCS5 padding, ciphertext is always a whole number of 16-byte blocks: 5 bytes of input
     * encrypt to 16, and exactly 16 bytes encrypt to 32.
     */
    private static synchronized byte[] sm4(byte[] inData, byte[] key, String algo, byte[] iv, int mode) throws Exception {
        AlgorithmParameterSpec ivSpec = null;
        if (iv != null) {
            ivSpec = new IvParameterSpec(iv);
        }
        Security.getProvider("BC").getVersion();
        SecretKeySpec sm4Key = new SecretKeySpec(key, ALGORITHM_NAME);
        // Replaces whatever is registered as "BC" with a fresh provider before the lookup below.
        // The method is synchronized so concurrent calls cannot interleave this remove and add.
        Security.removeProvider("BC");
        Security.addProvider(new BouncyCastleProvider());
        Cipher cipher = Cipher.getInstance(algo, "BC");
        // Every shown caller passes a null IV, so this branch is the one taken.
        if (ivSpec == null) {
            cipher.init(mode, sm4Key);
        } else {
            cipher.init(mode, sm4Key, ivSpec);
        }
        return cipher.doFinal(inData);
    }

    public static byte[] toByteArray(String hexString) {
        hexString = hexString.toLowerCase();
        // Two hex digits make one byte, and an odd trailing digit is ignored: "0a1F" lowercases to
        // "0a1f" and yields {0x0A, 0x1F}.
        final byte[] byteArray = new byte[hexString.length() / 2];
        int k = 0;
        for (int i = 0; i < byteArray.length; i++) {
            byte high = (byte) (Character.digit(hexString.charAt(k), 16) & 0xff);
            byte low = (byte) (Character.digit(hexString.charAt(k + 1), 16) & 0xff);
            byteArray[i] = (byte) (high << 4 | low);
            k += 2;
        }
        return byteArray;
    }

    public static String toHexString(byte[] byteArray) {
        // Null or empty input returns null rather than an empty string. Each byte becomes two
        // uppercase digits, so -1 gives "FF".
        if (byteArray != null && byteArray.length > 0) {
            StringBuffer md5StrBuff = new StringBuffer(byteArray.length);
            for (byte aByteArray : byteArray) {
                md5StrBuff.append(String.format("%02X", aByteArray));
            }
            return md5StrBuff.toString();
        } else {
            return null;
        }
    }
}
