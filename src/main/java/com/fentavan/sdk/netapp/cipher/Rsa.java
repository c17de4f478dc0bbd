/*
 * Wraps RSA operations that all use one fixed X.509-encoded public key. It can encrypt text,
 * decrypt data made with the matching private key, and check SHA1withRSA signatures, taking and
 * returning Base64 text. Each call rebuilds the key from pubKey, so a Rsa instance must be
 * constructed before any method works. Failures are printed and turned into an empty string, false
 * or null rather than thrown.
 */
package com.fentavan.sdk.netapp.cipher;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA安全加密算法, 1024位key的情况下最大加密117字节,最大解密128
 *
 */
@SuppressWarnings("restriction")
public class Rsa {

	/**
	 * Static, so it is shared by all instances. Until a constructor has run it is null, and every
	 * key-based method falls into its catch block.
	 */
	private static String pubKey;

	public Rsa() {
		pubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDirp0gnK4hyB7Qf82NWftiDqlw\n+2vO10sJJKZ9aLsBN2qiAcW93uo44V7k4G8PU/H+ZDxe2POzAGRQWBiLRXyw/Rgl\nWPVUAOS5e+l+2/qqUO82CRxHN3VNFsXFVGGWXez30/5GlXHskCXvBUxI3Prq8ODC\nzl2djrFl9GSk9wYcKwIDAQAB";
	}

	/**
	 * 公钥加密
	 */
	public String encryptByPublicKey(String data) {
		String outStr = "";
		byte[] cipherText = null;
		try {
			// get the public key
			byte[] keyBytes = base64decode(pubKey.trim());
			// Get the public key object
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
			// encrypt
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// Text becomes bytes in the platform default charset, and decryptByPublicKey rebuilds
			// text with the same default.
			cipherText = cipher.doFinal(data.getBytes());
			outStr = base64encode(cipherText);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return outStr;
	}

	/**
	 * 公钥解密
	 */
	public String decryptByPublicKey(String cipherdata) {
		String outStr = "";
		byte[] clearText = null;
		try {
			// read the public key
			byte[] keyBytes = base64decode(pubKey.trim());
			// convert the public key into a PublicKey object
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
			// decrypt
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			// Decrypting with the public key recovers data that was produced with the matching
			// private key.
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			clearText = cipher.doFinal(base64decode(cipherdata));
			outStr = new String(clearText);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return outStr;
	}



	public boolean verifyByPublicKey(String signature, String data) {
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");

			byte[] keyBytes = base64decode(pubKey.trim());
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
			sig.initVerify(publicKey);
			sig.update(data.getBytes());
			return sig.verify(base64decode(signature));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private String base64encode(byte[] bytes) {
		// Drops every CR and LF so the Base64 text comes out as a single line.
		return new BASE64Encoder().encode(bytes).replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", "");
	}

	public byte[] base64decode(String str) {
		try {
			return new BASE64Decoder().decodeBuffer(str);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after the decoder throws IOException.
		return null;
	}

	public static void main(String[] args) {
	}

}
