/*
 * Decides whether an audio track format passes a channel-count limit during track selection. A
 * format passes when the limit is off, when the selector's override flag is true, or when its
 * channel count is unknown or at most two. A format with more than two channels passes in two
 * cases. The first is when it is AC-3, E-AC-3, E-AC-3 JOC or AC-4 and either the SDK is below 32
 * or no supported spatializer exists. The second is when the platform spatializer is supported,
 * available and enabled and reports that the format can be spatialized; every other multichannel
 * format fails.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.Spatializer;
import android.os.Build;

import java.util.Objects;

public final class SpatializerFormatPredicate implements ItemPredicate {
    public final AudioTrackSelector policy;
    public final TrackSelectionParams options;

    public SpatializerFormatPredicate(AudioTrackSelector policy, TrackSelectionParams options) {
        this.policy = policy;
        this.options = options;
    }

    @Override
    public final boolean apply(Object obj) {
        int createChannelMask;
        boolean canBeSpatialized;
        TrackFormat config = (TrackFormat) obj;
        this.policy.getClass();
        TrackSelectionParams opts = this.options;
        if (!opts.constrainChannelCount) {
            return true;
        }
        Boolean isPreferAC3 = this.policy.channelLimitOverride;
        if (isPreferAC3 != null && isPreferAC3) {
            return true;
        }
        int channels = config.channelCount;
        String mimeType = config.sampleMimeType;
        // -1 marks an unknown count, which passes like mono or stereo: 6 channels continues into
        // the checks, while 2 or -1 returns true at the end.
        if (channels != -1 && channels > 2) {
            if (mimeType != null) {
                if (mimeType.equals("audio/ac3") || mimeType.equals("audio/eac3") || mimeType.equals("audio/eac3-joc") || mimeType.equals("audio/ac4")) {
                    if (Build.VERSION.SDK_INT >= 32) {
                        SpatializerHelper spatializer = this.policy.spatializer;
                        if (spatializer == null || !spatializer.supported) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
            }
            // Reached by other multichannel formats, and by the four codecs above on SDK 32 or
            // later when a supported spatializer exists. The spatializer state is rechecked here
            // before the query.
            if (Build.VERSION.SDK_INT >= 32) {
                SpatializerHelper spatializer2 = this.policy.spatializer;
                if (spatializer2 != null && spatializer2.supported) {
                    Spatializer spatializer3 = (Spatializer) this.policy.spatializer.platformSpatializer;
                    if (spatializer3 != null && spatializer3.isAvailable()) {
                        Spatializer spatializer4 = (Spatializer) this.policy.spatializer.platformSpatializer;
                        if (spatializer4 != null && spatializer4.isEnabled()) {
                            SpatializerHelper spatializerHelper = this.policy.spatializer;
                            AudioAttributesWrapper audioAttr = this.policy.audioAttributes;
                            int channelCount = config.channelCount;
                            Spatializer media = (Spatializer) spatializerHelper.platformSpatializer;
                            canBeSpatialized = false;
                            if (media != null) {
                                if (spatializerHelper.supported && media.isAvailable()) {
                                    Spatializer media2 = (Spatializer) spatializerHelper.platformSpatializer;
                                    if (media2 != null && media2.isEnabled()) {
                                        // Counts are adjusted per codec before the mask is built:
                                        // E-AC-3 JOC with 16 becomes 12, IAMF with an unknown
                                        // count becomes 6, and AC-4 with 18 or 21 becomes 24.
                                        if (Objects.equals(mimeType, "audio/eac3-joc")) {
                                            if (channelCount == 16) {
                                                channelCount = 12;
                                            }
                                        } else if (Objects.equals(mimeType, "audio/iamf")) {
                                            if (channelCount == -1) {
                                                channelCount = 6;
                                            }
                                        } else if (Objects.equals(mimeType, "audio/ac4") && (channelCount == 18 || channelCount == 21)) {
                                            channelCount = 24;
                                        }
                                        createChannelMask = CryptoConstants.channelMaskFor(channelCount);
                                        // When channelMaskFor returns 0, canBeSpatialized stays
                                        // false and the format fails.
                                        if (createChannelMask != 0) {
                                            // Encoding 2 is AudioFormat.ENCODING_PCM_16BIT; the
                                            // sample rate is set only when it is known, that is,
                                            // not -1.
                                            AudioFormat.Builder formatBuilder = new AudioFormat.Builder().setEncoding(2).setChannelMask(createChannelMask);
                                            int sampleRate = config.sampleRate;
                                            if (sampleRate != -1) {
                                                formatBuilder.setSampleRate(sampleRate);
                                            }
                                            Spatializer spatializer5 = (Spatializer) spatializerHelper.platformSpatializer;
                                            spatializer5.getClass();
                                            // The platform query takes the selector's audio
                                            // attributes in platform form together with the built
                                            // format.
                                            canBeSpatialized = ((Spatializer) spatializer5).canBeSpatialized(audioAttr.toPlatform(), formatBuilder.build());
                                        }
                                    }
                                }
                            }
                            if (canBeSpatialized) {
                                return true;
                            }
                        }
                    }
                }
            }
            // Any multichannel format not cleared above is rejected.
            return false;
        }
        return true;
    }
}
