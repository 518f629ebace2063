package app.stats.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding. The key is used as given, so it must be 16, 24 or 32 bytes, and the iv
 * 16 bytes; otherwise the cipher throws.
 */
public class CipherBase {
    private final int padding;
    private byte[] iv;

    /**
     * padding is kept as given; the transformation's padding is always PKCS5.
     */
    public CipherBase(int padding) {
        this.padding = padding;
    }

    public byte[] getIv() {
        return iv;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    /** Encrypts the UTF-8 bytes of data. */
    public byte[] encrypt(String data, byte[] key) throws GeneralSecurityException {
        return init(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] decrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        return init(Cipher.DECRYPT_MODE, key).doFinal(data);
    }

    private Cipher init(int mode, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
