/*
 * Encrypts and decrypts strings with AES: text goes through UTF-8, the cipher and then Base64
 * without line breaks, and decrypt reverses those steps with the same derived key.
 */
package net.torritra.utils;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求数据的 AES 加解密（AES/ECB/PKCS5Padding，密文 Base64）。密钥取 UTF-8 字节，补零到 16、24 或 32 字节
 * （超过 32 字节时截断）。
 */
public class Crypto {

    public static String encrypt(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
    }

    private static SecretKeySpec keySpec(String key) throws Exception {
        byte[] bytes = key.getBytes("UTF-8");
        // Pads or cuts the key to a valid AES length: a 20-byte key gets four zero bytes to reach
        // 24, and a 40-byte key keeps its first 32.
        int length = bytes.length <= 16 ? 16 : bytes.length <= 24 ? 24 : 32;
        return new SecretKeySpec(Arrays.copyOf(bytes, length), "AES");
    }
}
