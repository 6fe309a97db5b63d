/* Stands in for media3's TrackOutput: receives a track's format. */
package media.extractor;

import media.TrackFormat;

public interface TrackOutput {
    void format(TrackFormat format);

    /** media3's TrackOutput.CryptoData: the crypto mode, block pattern and key. */
    final class CryptoData {
        /**
         * Unlike media3's CryptoData, this stub defines no equals or hashCode.
         */
        public final int cryptoMode;
        public final int encryptedBlocks;
        public final int clearBlocks;
        public final byte[] encryptionKey;

        public CryptoData(int cryptoMode, int encryptedBlocks, int clearBlocks, byte[] encryptionKey) {
            this.cryptoMode = cryptoMode;
            this.encryptedBlocks = encryptedBlocks;
            this.clearBlocks = clearBlocks;
            this.encryptionKey = encryptionKey;
        }
    }
}
