package com.synolix.tvmaster.encryption;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.synolix.tvmaster.util.OTRApp;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stored portal credentials: AES-GCM with a random 12-byte IV, written as Base64 of
 * IV followed by ciphertext. The 128-bit key is made at random on first use and kept in the app's
 * private file {@value #KEY_FILE}.
 */
public class Encrypt {
    private static final String KEY_FILE = "ORT_CIPHER";
    private static final String KEY_NAME = "aes_key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_BYTES = 12;
    private static final int TAG_BITS = 128;

    /** The text encrypted as Base64; null in, null out. */
    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_BYTES];
            // Every call gets a fresh IV, because GCM must never use one IV twice under one key;
            // the same text therefore encrypts differently each time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // The result is 12 IV bytes, then the ciphertext and a 16-byte tag. For example, 5
            // bytes of text give 33 bytes, which is 44 Base64 characters.
            return Base64.encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array(),
                    Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES is not available", e);
        }
    }

    /** The text of Base64 made by {@link #encrypt}; null in, null out, and null when it does not decrypt. */
    public static String decrypt(String sealed) {
        if (sealed == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(sealed, Base64.NO_WRAP);
            // The data is too short to hold any ciphertext after the IV.
            if (data.length <= IV_BYTES) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, data, 0, IV_BYTES));
            return new String(cipher.doFinal(data, IV_BYTES, data.length - IV_BYTES), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * The method is synchronized so two first calls cannot each make a key, which would leave one
     * caller's text unreadable.
     */
    private static synchronized SecretKey key() throws GeneralSecurityException {
        // OTRApp.appContext must be set before the first call. If this file is lost, every stored
        // value decrypts to null.
        SharedPreferences file = OTRApp.appContext.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        String stored = file.getString(KEY_NAME, null);
        if (stored != null) {
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        SecretKey key = generator.generateKey();
        // commit writes the key synchronously, before any text is sealed with it.
        file.edit().putString(KEY_NAME, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
        return key;
    }
}
