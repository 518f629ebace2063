/*
 * Decrypts a Base64 string with a key and the cipher in BlockCipher, and returns the plaintext
 * decoded in the chosen charset. Null input returns null. Any failure is logged and also returns
 * null.
 */
package app.stats.crypto;

import android.util.Base64;

import com.selvinor.adeasy.base.utils.ADEasyLogUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.nio.charset.Charset;

public final class StringDecryptor {
    public static final StringDecryptor instance = new StringDecryptor();

    public static /* synthetic */ String decrypt$default(StringDecryptor decryptor, String data, String key, Charset charset, int mask, Object marker) {
        // Bit 4 of the mask marks the charset argument as omitted, so it falls back to UTF-16.
        if ((mask & 4) != 0) {
            charset = Charsets.UTF_16;
        }
        return decryptor.decrypt(data, key, charset);
    }

    /**
     * 解密 Base64 编码的密文，失败时返回 null
     */
    public final String decrypt(String data, String key, Charset charset) {
        CipherBase cipher;
        byte[] decrypt;
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(charset, "charset");
        String result = null;
        if (data == null) {
            return null;
        }
        cipher = new BlockCipher(18);
        Charset keyCharset = Charsets.UTF_8;
        String message = "(this as java.lang.String).getBytes(charset)";
        // The key is always encoded as UTF-8, whatever charset is chosen for the output.
        byte[] bytes = key.getBytes(keyCharset);
        Intrinsics.checkNotNullExpressionValue(bytes, message);
        try {
            byte[] ivBytes = "1234567890123456".getBytes(keyCharset);
            Intrinsics.checkNotNullExpressionValue(ivBytes, message);
            cipher.setIv(ivBytes);
            // Flag 2 is Base64.NO_WRAP, so the decoder takes the input as one line with no line
            // breaks.
            decrypt = cipher.decrypt(Base64.decode(data, 2), bytes);
            Intrinsics.checkNotNullExpressionValue(decrypt, "byteData");
            result = new String(decrypt, charset);
            return result;
        } catch (Exception e) {
            ADEasyLogUtil.exception(e);
            return result;
        }
    }
}
