/*
 * Block cipher that passes its padding setting to CipherBase.
 */
package app.stats.crypto;

public final class BlockCipher extends CipherBase {
    public BlockCipher(int padding) {
        super(padding);
    }
}
