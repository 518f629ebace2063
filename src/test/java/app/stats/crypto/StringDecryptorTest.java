/*
 * Checks StringDecryptor against ciphertext that the test makes itself: AES in CBC mode with PKCS5
 * padding, Base64-encoded, under a fixed key and IV. Valid input must round-trip, and each bad
 * input must give null rather than throw.
 */
package app.stats.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringDecryptorTest {
    private static final String KEY = "0123456789abcdef";

    /**
     * The key and IV here must match the ones the decryptor uses, or the round trip fails.
     */
    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("1234567890123456".getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void decryptsBase64CiphertextMadeWithTheSameKeyAndIv() throws Exception {
        // The non-ASCII characters make the charset argument matter when the decrypted bytes are
        // turned back into text.
        String plain = "level 12 \u00e9t\u00e9";
        assertEquals(plain, StringDecryptor.instance.decrypt(encrypt(plain), KEY, StandardCharsets.UTF_8));
    }

    @Test
    public void badInputGivesNull() throws Exception {
        StringDecryptor decryptor = StringDecryptor.instance;
        String data = encrypt("secret");
        assertNull(decryptor.decrypt(null, KEY, StandardCharsets.UTF_8));
        assertNull(decryptor.decrypt("%%not base64%%", KEY, StandardCharsets.UTF_8));
        // Eight Base64 characters decode to six bytes, which is less than one 16-byte AES block.
        assertNull(decryptor.decrypt(data.substring(0, 8), KEY, StandardCharsets.UTF_8));
        // A key that is not 16 characters long must give null, not an exception.
        assertNull(decryptor.decrypt(data, "short", StandardCharsets.UTF_8));
    }
}
