/*
 * Encrypts and decrypts bytes, strings and file streams with AES/CBC/PKCS5Padding under one fixed
 * key and IV, and hashes strings to SHA-256 hex. The constructor fills the static key and IV
 * specs. Each cipher method then takes a fresh Cipher from newCipher and initialises it with them,
 * so an instance must be built before any cipher call. String encryption may hash first, encrypts
 * the UTF-8 bytes and returns Base64 text that decryptBase64ToString reverses. Checked crypto
 * exceptions are logged and become null.
 */
package com.dalrotra.pidgenius.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RijndaelCryptUtils {

    // Logging
    public static final String TAG = LogUtils.makeLogTag(RijndaelCryptUtils.class);

    private static String ALGORITHM = "AES";
    /**
     * PKCS5 padding always adds 1 to 16 bytes, so the ciphertext length is the next multiple of 16
     * above the input length.
     */
    private static String TRANSFORMATION = ALGORITHM + "/CBC/PKCS5Padding";

    /**
     * AES accepts only 16-, 24- or 32-byte keys, and CBC needs a 16-byte IV; other lengths make
     * init throw, which the methods turn into null.
     */
    private static byte[] KEY = "YOUR_AES_KEY_16B".getBytes();
    private static byte[] IV = "YOUR_AES_IV_16BY".getBytes();

    private static String DIGEST = "SHA-256";

    /**
     * Static and set only by the constructor, so they are null until the first instance is built
     * and are then shared by all instances.
     */
    private static IvParameterSpec _IVParamSpec;
    private static SecretKey _key;
    private static Cipher _cipher;

    /**
     * If Cipher.getInstance fails, _key is already set but _IVParamSpec is not, and the error is
     * only logged.
     */
    public RijndaelCryptUtils() {

        try {
            _key = new SecretKeySpec(KEY, ALGORITHM);
            _cipher = Cipher.getInstance(TRANSFORMATION);
            _IVParamSpec = new IvParameterSpec(IV);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.LOGE(TAG, "No such algorithm " + ALGORITHM, e);
        } catch (NoSuchPaddingException e) {
            LogUtils.LOGE(TAG, "No such padding PKCS7", e);
        }
    }

    /**
     * A new Cipher per call keeps concurrent calls and open streams from sharing cipher state;
     * returns null after logging if the transformation is unavailable.
     */
    private static Cipher newCipher() {
        try {
            return Cipher.getInstance(TRANSFORMATION);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.LOGE(TAG, "No such algorithm " + ALGORITHM, e);
        } catch (NoSuchPaddingException e) {
            LogUtils.LOGE(TAG, "No such padding PKCS7", e);
        }
        return null;
    }

    /**
     * Returns the lowercase hex SHA-256 of the UTF-8 bytes, which is 64 characters for the 32-byte
     * digest; any exception, including one from a null message, is logged and yields an empty
     * string.
     */
    public String hashSHA(String message) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance(DIGEST);

            // update digest using selected algorithm
            md.update(message.getBytes("UTF-8"));
            byte[] byteData = md.digest();

            // convert the bytes to hex format
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Masking stops sign extension: byte -1 becomes 255 and prints "ff", not
                // "ffffffff", while byte 5 prints "5" and gets a leading zero so every byte takes
                // two characters.
                String hex = Integer.toHexString(0xff & byteData[i]);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }

            result = hexString.toString();

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "hashSHA", e);
        }
        return result;
    }

    /**
     * Null or empty text returns "". With needToHash, the 64-character hex digest is encrypted
     * instead of the text, so decryption yields the hash and not the original; its 64 bytes pad to
     * 80 and encode to 108 Base64 characters.
     */
    public String encryptToBase64(String text, boolean needToHash) {
        String result = "";
        if (!TextUtils.isEmpty(text)) {
            try {
                result = (!needToHash ? encryptToBase64(text.getBytes("UTF-8")) : encryptToBase64((hashSHA(text).getBytes("UTF-8"))));
            } catch (UnsupportedEncodingException e) {
                LogUtils.LOGE(TAG, "hashSHA", e);
            }
        }
        return result;
    }

    private String encryptToBase64(byte[] text) {

        byte[] cipherText = null;

        try {
            Cipher cipher = newCipher();
            cipher.init(Cipher.ENCRYPT_MODE, _key, _IVParamSpec);
            cipherText = cipher.doFinal(text);
        } catch (InvalidKeyException e) {
            LogUtils.LOGE(TAG, "Invalid key  (invalid encoding, wrong length, uninitialized, etc).", e);
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            LogUtils.LOGE(TAG, "Invalid or inappropriate algorithm parameters for " + ALGORITHM, e);
            return null;
        } catch (IllegalBlockSizeException e) {
            LogUtils.LOGE(TAG, "The length of data provided to a block cipher is incorrect", e);
            return null;
        } catch (BadPaddingException e) {
            LogUtils.LOGE(TAG, "The input data but the data is not padded properly.", e);
            return null;
        }

        byte[] enc;
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline; trim drops only
        // the trailing one, so longer results keep inner line breaks, which Base64.decode ignores.
        enc = Base64.encodeToString(cipherText, Base64.DEFAULT).trim().getBytes();

        return new String(enc);
    }

    /**
     * Returns raw ciphertext: 20 input bytes give 32, and an empty array gives 16 bytes of padding
     * alone; decrypt reverses it.
     */
    public byte[] encrypt(byte[] src) {

        byte[] cipherText = null;

        try {
            Cipher cipher = newCipher();
            cipher.init(Cipher.ENCRYPT_MODE, _key, _IVParamSpec);
            cipherText = cipher.doFinal(src);
        } catch (InvalidKeyException e) {
            LogUtils.LOGE(TAG, "Invalid key  (invalid encoding, wrong length, uninitialized, etc).", e);
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            LogUtils.LOGE(TAG, "Invalid or inappropriate algorithm parameters for " + ALGORITHM, e);
            return null;
        } catch (IllegalBlockSizeException e) {
            LogUtils.LOGE(TAG, "The length of data provided to a block cipher is incorrect", e);
            return null;
        } catch (BadPaddingException e) {
            LogUtils.LOGE(TAG, "The input data but the data is not padded properly.", e);
            return null;
        }

        return cipherText;
    }

    /**
     * The final padded block is written only when the returned stream is closed, so callers must
     * close it rather than just flush.
     */
    public CipherOutputStream getCipherOutputStream(FileOutputStream src) {
        try {
            Cipher cipher = newCipher();
            cipher.init(Cipher.ENCRYPT_MODE, _key, _IVParamSpec);
            return new CipherOutputStream(src, cipher);
        } catch (InvalidKeyException e) {
            LogUtils.LOGE(TAG, "Invalid key  (invalid encoding, wrong length, uninitialized, etc).", e);
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            LogUtils.LOGE(TAG, "Invalid or inappropriate algorithm parameters for " + ALGORITHM, e);
            return null;
        }
    }


    /**
     * Reverses encryptToBase64(text, false) and builds the String in the platform default charset.
     * Malformed Base64 throws IllegalArgumentException, which is not caught here, while a wrong
     * key or damaged data usually ends in BadPaddingException and null.
     */
    public String decryptBase64ToString(String inBase64) {
        try {
            Cipher cipher = newCipher();
            cipher.init(Cipher.DECRYPT_MODE, _key, _IVParamSpec);
            byte[] decodedBytes = Base64.decode(inBase64.getBytes(), Base64.DEFAULT);
            byte[] original = cipher.doFinal(decodedBytes);
            return new String(original);
        } catch (InvalidKeyException e) {
            LogUtils.LOGE(TAG, "Invalid key  (invalid encoding, wrong length, uninitialized, etc).", e);
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            LogUtils.LOGE(TAG, "Invalid or inappropriate algorithm parameters for " + ALGORITHM, e);
            return null;
        } catch (IllegalBlockSizeException e) {
            LogUtils.LOGE(TAG, "The length of data provided to a block cipher is incorrect", e);
            return null;
        } catch (BadPaddingException e) {
            LogUtils.LOGE(TAG, "The input data but the data is not padded properly.", e);
            return null;
        }
    }

    /**
     * Decrypts the string's own bytes with no Base64 step, so the input must already be ciphertext
     * bytes whose length is a multiple of 16; otherwise IllegalBlockSizeException gives null.
     */
    public String decryptStringToString(String inBase64) {
        try {
            Cipher cipher = newCipher();
            cipher.init(Cipher.DECRYPT_MODE, _key, _IVParamSpec);
            byte[] original = cipher.doFinal(inBase64.getBytes());
            return new String(original);
        } catch (InvalidKeyException e) {
            LogUtils.LOGE(TAG, "Invalid key  (invalid encoding, wrong length, uninitialized, etc).", e);
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            LogUtils.LOGE(TAG, "Invalid or inappropriate algorithm parameters for " + ALGORITHM, e);
            return null;
        } catch (IllegalBlockSizeException e) {
            LogUtils.LOGE(TAG, "The length of data provided to a block cipher is incorrect", e);
            return null;
        } catch (BadPaddingException e) {
            LogUtils.LOGE(TAG, "The input data but the data is not padded properly.", e);
            return null;
        }
    }

    public byte[] decrypt(byte[] src) {
        try {
            Cipher cipher = newCipher();
            cipher.init(Cipher.DECRYPT_MODE, _key, _IVParamSpec);
            return cipher.doFinal(src);
        } catch (InvalidKeyException e) {
            LogUtils.LOGE(TAG, "Invalid key  (invalid encoding, wrong length, uninitialized, etc).", e);
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            LogUtils.LOGE(TAG, "Invalid or inappropriate algorithm parameters for " + ALGORITHM, e);
            return null;
        } catch (IllegalBlockSizeException e) {
            LogUtils.LOGE(TAG, "The length of data provided to a block cipher is incorrect", e);
            return null;
        } catch (BadPaddingException e) {
            LogUtils.LOGE(TAG, "The input data but the data is not padded properly.", e);
            return null;
        }
    }


    /**
     * Reads return the plaintext of data written through getCipherOutputStream; null comes back
     * only when init fails, since decryption errors arise later, while reading.
     */
    public CipherInputStream getCipherInputStream(FileInputStream src) {
        try {
            Cipher cipher = newCipher();
            cipher.init(Cipher.DECRYPT_MODE, _key, _IVParamSpec);
            return new CipherInputStream(src, cipher);
        } catch (InvalidKeyException e) {
            LogUtils.LOGE(TAG, "Invalid key  (invalid encoding, wrong length, uninitialized, etc).", e);
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            LogUtils.LOGE(TAG, "Invalid or inappropriate algorithm parameters for " + ALGORITHM, e);
            return null;
        }
    }

}
