/*
 * Encrypts and decrypts text with one AES key per installation, loaded lazily from private
 * preferences and cached for the process. The public pair needs Core.init to have run; the
 * package-level overloads take the key directly.
 */
package com.nornera.android.core.private_;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.nornera.android.core.Core;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM encryption of text. The key is made once per installation and kept in the app's
 * private storage; each message gets a fresh IV, stored in front of the cipher text, and the
 * result is Base64 text.
 */
public class CryptoUtils {

    /**
     * Name of the private SharedPreferences file holding the key as Base64 text; changing it makes
     * a new key, so text encrypted before can no longer be read.
     */
    static final String KEY_FILE = "com.nornera.android.core.private_.CryptoUtils";

    private static final String KEY_NAME = "key";

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    /**
     * 12-byte IV, the usual GCM nonce size; decrypt reads exactly this many bytes off the front.
     */
    private static final int IV_LENGTH = 12;

    /**
     * 128-bit tag, which doFinal appends, so each body is 16 bytes longer than its UTF-8 input.
     */
    private static final int TAG_BITS = 128;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Read without a lock on the fast path and written only inside the synchronized block, hence
     * volatile.
     */
    private static volatile SecretKey installationKey;

    public static String encrypt(String text) throws GeneralSecurityException {
        // Fails with GeneralSecurityException before Core.init, as the context is null then and no
        // key is cached.
        return encrypt(text, getInstallationKey(Core.getContext()));
    }

    public static String decrypt(String encrypted) throws GeneralSecurityException {
        return decrypt(encrypted, getInstallationKey(Core.getContext()));
    }

    static String encrypt(String text, SecretKey key) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
        byte[] body = cipher.doFinal(text.getBytes(UTF_8));
        // IV then cipher text with tag: "hi" gives 2 + 16 = 18 body bytes, 30 in all, and 40
        // Base64 characters.
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * @throws GeneralSecurityException when the text was not made with this key or was altered
     */
    static String decrypt(String encrypted, SecretKey key) throws GeneralSecurityException {
        byte[] in;
        try {
            in = Base64.decode(encrypted, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Not an encrypted text", e);
        }
        // Input no longer than the IV holds no cipher text; inputs too short for the 16 tag bytes
        // fail in doFinal instead.
        if (in.length <= IV_LENGTH) {
            throw new GeneralSecurityException("Not an encrypted text");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
        // doFinal checks the tag and throws AEADBadTagException, a GeneralSecurityException, on a
        // wrong key or altered bytes.
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), UTF_8);
    }

    static SecretKey getInstallationKey(Context context) throws GeneralSecurityException {
        SecretKey key = installationKey;
        if (key != null) {
            return key;
        }
        // The context only matters for the first load; once a key is cached any context, even
        // null, is ignored.
        if (context == null) {
            throw new GeneralSecurityException("No context to load the key from");
        }
        synchronized (CryptoUtils.class) {
            // Second check under the lock, so threads racing past the fast path create and store
            // only one key.
            if (installationKey == null) {
                SharedPreferences file = context.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
                String stored = file.getString(KEY_NAME, null);
                if (stored == null) {
                    KeyGenerator generator = KeyGenerator.getInstance("AES");
                    generator.init(256);
                    stored = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
                    // commit writes synchronously; if it fails the cache stays null and the next
                    // call tries again with a new key.
                    if (!file.edit().putString(KEY_NAME, stored).commit()) {
                        throw new GeneralSecurityException("Could not store the key");
                    }
                }
                // The cached key is always rebuilt from the stored text, so it matches what later
                // processes load from the file.
                installationKey = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
            }
            return installationKey;
        }
    }
}
