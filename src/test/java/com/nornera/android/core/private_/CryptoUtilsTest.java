/*
 * Checks that CryptoUtils.encrypt hides the plaintext and that decrypt returns the same text with
 * the same key. It also checks that decrypt throws GeneralSecurityException with any other key.
 */
package com.nornera.android.core.private_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.security.GeneralSecurityException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

    /**
     * Each call yields a new random 256-bit AES key, so two calls give different keys.
     */
    private static SecretKey newKey() throws GeneralSecurityException {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        return generator.generateKey();
    }

    @Test
    public void roundTripsAndRejectsAnotherKey() throws GeneralSecurityException {
        SecretKey key = newKey();
        String encrypted = CryptoUtils.encrypt("{\"street\":\"Rua A, 10\"}", key);

        assertFalse(encrypted.contains("Rua A"));
        assertEquals("{\"street\":\"Rua A, 10\"}", CryptoUtils.decrypt(encrypted, key));
        try {
            // The empty catch is the passing path; reaching fail means a foreign key decrypted the
            // text.
            CryptoUtils.decrypt(encrypted, newKey());
            fail("decrypted with another key");
        } catch (GeneralSecurityException expected) {
        }
    }
}
