/*
 * Decodes a 32-bit MPEG audio frame header into version, layer, sample rate, samples per frame,
 * bitrate, frame size in bytes and channel count. parseHeader rejects reserved or invalid field
 * values before writing any field, and returns false for them. The layer, sample rate and bitrate
 * values come from MathUtil tables indexed by the header's bit fields.
 */
package unnamed;

import java.io.Serializable;

public final class MpegFrameHeader {
    public int bitrate;
    public int channels;
    public int frameSize;
    public Serializable layer;
    public int sampleRate;
    public int samplesPerFrame;
    public int version;

    public final boolean parseHeader(int header) {
        // All of the top 11 bits, masked by 0xFFE00000, must be set as the frame sync. Any other
        // value is not a header.
        if ((-2097152 & header) == -2097152) {
            int versionIndex = (header >>> 19) & 3;
            // Version index 1 and layer index 0 are reserved values and are rejected.
            if (versionIndex != 1) {
                int layerIndex = (header >>> 17) & 3;
                if (layerIndex != 0) {
                    int bitrateIndex = (header >>> 12) & 15;
                    // Bitrate indices 0 and 15 are rejected, which also keeps bitrateIndex - 1
                    // within 0–13 for the table lookups below.
                    if (!(bitrateIndex == 0 || bitrateIndex == 15)) {
                        int sampleRateIndex = (header >>> 10) & 3;
                        // Sample-rate index 3 is reserved.
                        if (sampleRateIndex != 3) {
                            this.version = versionIndex;
                            this.layer = MathUtil.layerTable[3 - layerIndex];
                            int baseSampleRate = MathUtil.sampleRateTable[sampleRateIndex];
                            this.sampleRate = baseSampleRate;
                            // Version index 3 keeps the base rate, index 2 halves it and index 0
                            // quarters it. For example, a base of 44100 becomes 22050 or 11025.
                            if (versionIndex == 2) {
                                this.sampleRate = baseSampleRate / 2;
                            } else if (versionIndex == 0) {
                                this.sampleRate = baseSampleRate / 4;
                            }
                            int padding = (header >>> 9) & 1;
                            // Layer indices 3 and 2 give 384 and 1152 samples. Layer index 1 gives
                            // 1152 when versionIndex is 3, and 576 otherwise.
                            if (layerIndex != 1) {
                                if (layerIndex != 2) {
                                    if (layerIndex != 3) {
                                        Preconditions.throwIllegalArgument();
                                        return false;
                                    }
                                    this.samplesPerFrame = 384;
                                } else {
                                    this.samplesPerFrame = 1152;
                                }
                            } else {
                                this.samplesPerFrame = versionIndex == 3 ? 1152 : 576;
                            }
                            int channelCount = 2;
                            if (layerIndex == 3) {
                                if (versionIndex == 3) {
                                    this.bitrate = MathUtil.bitrateTable1[bitrateIndex - 1];
                                } else {
                                    this.bitrate = MathUtil.bitrateTable2[bitrateIndex - 1];
                                }
                                // For layer index 3, the size is counted in 4-byte slots. With
                                // bitrate 128000, sample rate 48000 and padding 1, this gives
                                // ((128000*12)/48000 + 1) * 4 = 132.
                                this.frameSize = ((((this.bitrate * 12) / this.sampleRate) + padding) * 4) + 0;
                            } else {
                                int coefficient = 144;
                                if (versionIndex == 3) {
                                    if (layerIndex == 2) {
                                        this.bitrate = MathUtil.bitrateTable3[bitrateIndex - 1];
                                    } else {
                                        this.bitrate = MathUtil.bitrateTable4[bitrateIndex - 1];
                                    }
                                    // The other layers use 144*bitrate/sampleRate bytes plus
                                    // padding, and the coefficient drops to 72 for layer index 1
                                    // outside version 3. For example, 128000 at 44100 Hz gives 417
                                    // plus padding.
                                    this.frameSize = padding + ((this.bitrate * 144) / this.sampleRate) + 0;
                                } else {
                                    if (layerIndex == 1) {
                                        coefficient = 72;
                                    }
                                    this.bitrate = MathUtil.bitrateTable5[bitrateIndex - 1];
                                    this.frameSize = (((coefficient * this.bitrate) / this.sampleRate) + padding) + 0;
                                }
                            }
                            // Channel mode 3 in bits 6–7 counts as one channel, and every other
                            // mode counts as two.
                            if (((header >> 6) & 3) == 3) {
                                channelCount = 1;
                            }
                            this.channels = channelCount;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
