// Stand-in for the backend's ad video files: an MP4 the stand-in writes itself (no file kept), one
// H.264 (avc1, baseline) track of 16x16 frames, two a second, each frame one I_PCM macroblock in
// the seed's colour, in an ftyp/moov/mdat container with a single chunk.
package standin;

import java.io.ByteArrayOutputStream;

/** The MP4 served for a video ad's asset (GET /assets/ads/{id}.mp4). */
final class AdVideo {
    private AdVideo() {
    }

    /** Frames per second and the video's length. */
    private static final int FPS = 2;
    static final int SECONDS = 4;
    private static final int TIMESCALE = 1000;

    /** An MP4 of {@link #SECONDS} seconds whose frames take their colour from the seed. */
    static byte[] mp4(int seed) {
        byte[] sps = sps();
        byte[] pps = pps();
        int frames = FPS * SECONDS;
        byte[][] samples = new byte[frames][];
        for (int i = 0; i < frames; i++) {
            samples[i] = lengthPrefixed(idrFrame(i, seed));
        }
        int durationMs = SECONDS * 1000;

        byte[] ftyp = box("ftyp", concat(ascii("isom"), u32(0x200), ascii("isom"), ascii("iso2"), ascii("avc1"), ascii("mp41")));
        byte[] avcC = box("avcC", concat(new byte[]{1, sps[1], sps[2], sps[3], (byte) 0xFF, (byte) 0xE1},
                u16(sps.length), sps, new byte[]{1}, u16(pps.length), pps));
        byte[] avc1 = box("avc1", concat(new byte[6], u16(1), new byte[16], u16(16), u16(16),
                u32(0x00480000), u32(0x00480000), u32(0), u16(1), new byte[32], u16(0x18), u16(0xFFFF), avcC));
        byte[] stsd = fullBox("stsd", 0, concat(u32(1), avc1));
        byte[] stts = fullBox("stts", 0, concat(u32(1), u32(frames), u32(TIMESCALE / FPS)));
        byte[] stsc = fullBox("stsc", 0, concat(u32(1), u32(1), u32(frames), u32(1)));
        ByteArrayOutputStream sizes = new ByteArrayOutputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (byte[] s : samples) {
            sizes.writeBytes(u32(s.length));
            data.writeBytes(s);
        }
        byte[] stsz = fullBox("stsz", 0, concat(u32(0), u32(frames), sizes.toByteArray()));

        // The chunk offset depends on the moov's size, which does not depend on the offset's value.
        for (int pass = 0, offset = 0; ; pass++) {
            byte[] stco = fullBox("stco", 0, concat(u32(1), u32(offset)));
            byte[] stbl = box("stbl", concat(stsd, stts, stsc, stsz, stco));
            byte[] dinf = box("dinf", fullBox("dref", 0, concat(u32(1), fullBox("url ", 1, new byte[0]))));
            byte[] minf = box("minf", concat(fullBox("vmhd", 1, new byte[8]), dinf, stbl));
            byte[] hdlr = fullBox("hdlr", 0, concat(u32(0), ascii("vide"), new byte[12], ascii("VideoHandler"), new byte[1]));
            byte[] mdhd = fullBox("mdhd", 0, concat(u32(0), u32(0), u32(TIMESCALE), u32(durationMs), u16(0x55C4), u16(0)));
            byte[] mdia = box("mdia", concat(mdhd, hdlr, minf));
            byte[] tkhd = fullBox("tkhd", 3, concat(u32(0), u32(0), u32(1), u32(0), u32(durationMs), new byte[8],
                    u16(0), u16(0), u16(0), u16(0), matrix(), u32(16 << 16), u32(16 << 16)));
            byte[] trak = box("trak", concat(tkhd, mdia));
            byte[] mvhd = fullBox("mvhd", 0, concat(u32(0), u32(0), u32(1000), u32(durationMs), u32(0x00010000),
                    u16(0x0100), new byte[10], matrix(), new byte[24], u32(2)));
            byte[] moov = box("moov", concat(mvhd, trak));
            int dataStart = ftyp.length + moov.length + 8;
            if (dataStart == offset || pass > 0) {
                return concat(ftyp, moov, box("mdat", data.toByteArray()));
            }
            offset = dataStart;
        }
    }

    /** Sequence parameter set: baseline profile, level 1.0, 16x16, frame numbers of 4 bits, POC type 2. */
    private static byte[] sps() {
        Bits b = new Bits();
        b.u(8, 0x67);
        b.u(8, 66).u(8, 0xC0).u(8, 10);
        b.ue(0);      // seq_parameter_set_id
        b.ue(0);      // log2_max_frame_num_minus4
        b.ue(2);      // pic_order_cnt_type
        b.ue(1);      // max_num_ref_frames
        b.u(1, 0);    // gaps_in_frame_num_value_allowed_flag
        b.ue(0);      // pic_width_in_mbs_minus1
        b.ue(0);      // pic_height_in_map_units_minus1
        b.u(1, 1);    // frame_mbs_only_flag
        b.u(1, 1);    // direct_8x8_inference_flag
        b.u(1, 0);    // frame_cropping_flag
        b.u(1, 0);    // vui_parameters_present_flag
        return b.trailing();
    }

    /** Picture parameter set: CAVLC, one slice group, deblocking control present. */
    private static byte[] pps() {
        Bits b = new Bits();
        b.u(8, 0x68);
        b.ue(0).ue(0); // pic_parameter_set_id, seq_parameter_set_id
        b.u(1, 0).u(1, 0); // entropy_coding_mode_flag, bottom_field_pic_order_in_frame_present_flag
        b.ue(0);      // num_slice_groups_minus1
        b.ue(0).ue(0); // num_ref_idx_l0/l1_default_active_minus1
        b.u(1, 0).u(2, 0); // weighted_pred_flag, weighted_bipred_idc
        b.se(0).se(0).se(0); // pic_init_qp/qs_minus26, chroma_qp_index_offset
        b.u(1, 1).u(1, 0).u(1, 0); // deblocking_filter_control_present, constrained_intra_pred, redundant_pic_cnt_present
        return b.trailing();
    }

    /** One IDR slice of the single macroblock, coded as I_PCM (raw samples). */
    private static byte[] idrFrame(int index, int seed) {
        Bits b = new Bits();
        b.u(8, 0x65);
        b.ue(0);      // first_mb_in_slice
        b.ue(7);      // slice_type: I (all slices)
        b.ue(0);      // pic_parameter_set_id
        b.u(4, 0);    // frame_num
        b.ue(index & 1); // idr_pic_id: neighbouring IDR pictures differ
        b.u(1, 0).u(1, 0); // no_output_of_prior_pics_flag, long_term_reference_flag
        b.se(0);      // slice_qp_delta
        b.ue(1);      // disable_deblocking_filter_idc
        b.ue(25);     // mb_type: I_PCM
        b.align();
        int y = 0x40 + (seed & 0x7F), cb = 0x40 + ((seed >> 8) & 0x7F), cr = 0x40 + ((seed >> 16) & 0x7F);
        for (int i = 0; i < 256; i++) b.u(8, y);
        for (int i = 0; i < 64; i++) b.u(8, cb);
        for (int i = 0; i < 64; i++) b.u(8, cr);
        return b.trailing();
    }

    private static byte[] lengthPrefixed(byte[] nal) {
        return concat(u32(nal.length), nal);
    }

    private static byte[] box(String type, byte[] payload) {
        return concat(u32(8 + payload.length), ascii(type), payload);
    }

    private static byte[] fullBox(String type, int flags, byte[] payload) {
        return box(type, concat(u32(flags & 0xFFFFFF), payload));
    }

    private static byte[] matrix() {
        return concat(u32(0x00010000), u32(0), u32(0), u32(0), u32(0x00010000), u32(0), u32(0), u32(0), u32(0x40000000));
    }

    private static byte[] u32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    private static byte[] u16(int v) {
        return new byte[]{(byte) (v >>> 8), (byte) v};
    }

    private static byte[] ascii(String s) {
        return s.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }

    /** An RBSP bit writer with exp-Golomb codes. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int acc;
        private int count;

        Bits u(int n, int v) {
            for (int i = n - 1; i >= 0; i--) {
                acc = (acc << 1) | ((v >>> i) & 1);
                if (++count == 8) {
                    out.write(acc);
                    acc = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int v) {
            int x = v + 1;
            int len = 32 - Integer.numberOfLeadingZeros(x);
            u(len - 1, 0);
            return u(len, x);
        }

        Bits se(int v) {
            return ue(v <= 0 ? -2 * v : 2 * v - 1);
        }

        void align() {
            while (count != 0) u(1, 0);
        }

        /** The stop bit, the padding, and emulation prevention (00 00 0x becomes 00 00 03 0x). */
        byte[] trailing() {
            u(1, 1);
            align();
            byte[] raw = out.toByteArray();
            ByteArrayOutputStream nal = new ByteArrayOutputStream();
            int zeros = 0;
            for (int i = 0; i < raw.length; i++) {
                int v = raw[i] & 0xFF;
                if (zeros >= 2 && v <= 3 && i > 0) {
                    nal.write(3);
                    zeros = 0;
                }
                nal.write(v);
                zeros = v == 0 ? zeros + 1 : 0;
            }
            return nal.toByteArray();
        }
    }
}
