/*
 * Extracts size, profile, level, chroma format, bit depths and pixel aspect ratio from an H.265
 * sequence parameter set. unescape first drops emulation-prevention bytes, then a BitReader walks
 * the result field by field. Fields that are not kept are still read or skipped, because the
 * position of each field depends on everything before it.
 */
package unnamed;

/** H.265 NAL 单元工具：起始码与 SPS 解析。 */
public final class NalUtil {
    public static final byte[] NAL_START_CODE = new byte[]{0, 0, 0, 1};

    /** 宽高比编号 1..16 对应的像素宽高比。 */
    public static final float[] ASPECT_RATIO_IDC_VALUES = new float[]{
            1f, 1f, 12f / 11f, 10f / 11f, 16f / 11f, 40f / 33f, 24f / 11f, 20f / 11f, 32f / 11f,
            80f / 33f, 18f / 11f, 15f / 11f, 64f / 33f, 160f / 99f, 4f / 3f, 3f / 2f, 2f};

    /**
     * aspect_ratio_idc value after which an explicit 16-bit width and 16-bit height follow instead
     * of a table entry.
     */
    public static final int EXTENDED_SAR = 255;

    private NalUtil() {}

    /**
     * Width and height are already cropped by the conformance window and doubled for field
     * sequences. The bit depths are actual depths, and chromaFormat is the raw chroma_format_idc.
     */
    public static final class SpsData {
        public final int generalProfileSpace;
        public final boolean generalTierFlag;
        public final int generalProfileIdc;
        public final int generalProfileCompatibilityFlags;
        public final int[] constraintBytes;
        public final int generalLevelIdc;
        public final int seqParameterSetId;
        public final int width;
        public final int height;
        public final float pixelWidthHeightRatio;
        public final int chromaFormat;
        public final int lumaBitDepth;
        public final int chromaBitDepth;

        public SpsData(int generalProfileSpace, boolean generalTierFlag, int generalProfileIdc, int generalProfileCompatibilityFlags, int[] constraintBytes, int generalLevelIdc, int seqParameterSetId, int width, int height, float pixelWidthHeightRatio, int chromaFormat, int lumaBitDepth, int chromaBitDepth) {
            this.generalProfileSpace = generalProfileSpace;
            this.generalTierFlag = generalTierFlag;
            this.generalProfileIdc = generalProfileIdc;
            this.generalProfileCompatibilityFlags = generalProfileCompatibilityFlags;
            this.constraintBytes = constraintBytes;
            this.generalLevelIdc = generalLevelIdc;
            this.seqParameterSetId = seqParameterSetId;
            this.width = width;
            this.height = height;
            this.pixelWidthHeightRatio = pixelWidthHeightRatio;
            this.chromaFormat = chromaFormat;
            this.lumaBitDepth = lumaBitDepth;
            this.chromaBitDepth = chromaBitDepth;
        }
    }

    /** 解析 [offset, limit) 中带起始码的 H.265 SPS NAL 单元。 */
    public static SpsData parseSpsNalUnit(byte[] data, int offset, int limit) {
        // The NAL unit header is two bytes long.
        BitReader reader = new BitReader(unescape(data, offset + 2, limit));
        reader.skipBits(4); // sps_video_parameter_set_id
        // Three bits, so the value is 0 to 7. It sets how many sub-layer flag pairs follow and how
        // much padding comes after them.
        int maxSubLayersMinus1 = reader.readBits(3);
        reader.skipBits(1); // sps_temporal_id_nesting_flag

        // The general profile fields come to 96 bits: 2 + 1 + 5, then 32 compatibility flags, 48
        // constraint bits and 8 level bits.
        int generalProfileSpace = reader.readBits(2);
        boolean generalTierFlag = reader.readBit();
        int generalProfileIdc = reader.readBits(5);
        int generalProfileCompatibilityFlags = 0;
        // The first flag read lands in bit 0, so stream order is reversed in the int. If only the
        // third flag read is set, the value is 4.
        for (int i = 0; i < 32; i++) {
            if (reader.readBit()) {
                generalProfileCompatibilityFlags |= (1 << i);
            }
        }
        int[] constraintBytes = new int[6];
        for (int i = 0; i < constraintBytes.length; i++) {
            constraintBytes[i] = reader.readBits(8);
        }
        int generalLevelIdc = reader.readBits(8);

        int toSkip = 0;
        // A present sub-layer profile adds 89 bits and a present level adds 8. With
        // maxSubLayersMinus1 = 2 and all four flags set, toSkip = 2 × 97 = 194.
        for (int i = 0; i < maxSubLayersMinus1; i++) {
            if (reader.readBit()) { // sub_layer_profile_present_flag[i]
                toSkip += 89;
            }
            if (reader.readBit()) { // sub_layer_level_present_flag[i]
                toSkip += 8;
            }
        }
        reader.skipBits(toSkip);
        if (maxSubLayersMinus1 > 0) {
            // Pads the flag pairs out to eight. With maxSubLayersMinus1 = 1 this skips 14 bits,
            // which together with the 2 flag bits read makes 16.
            reader.skipBits(2 * (8 - maxSubLayersMinus1));
        }

        // Most fields from here on are Exp-Golomb coded and vary in length, so they have to be
        // read, not skipped.
        int seqParameterSetId = reader.readUnsignedExpGolomb();
        int chromaFormatIdc = reader.readUnsignedExpGolomb();
        if (chromaFormatIdc == 3) {
            reader.skipBits(1); // separate_colour_plane_flag
        }
        int frameWidth = reader.readUnsignedExpGolomb();
        int frameHeight = reader.readUnsignedExpGolomb();
        if (reader.readBit()) { // conformance_window_flag
            int confWinLeftOffset = reader.readUnsignedExpGolomb();
            int confWinRightOffset = reader.readUnsignedExpGolomb();
            int confWinTopOffset = reader.readUnsignedExpGolomb();
            int confWinBottomOffset = reader.readUnsignedExpGolomb();
            // Crop offsets count in chroma units: width is scaled by 2 for idc 1 and 2, height
            // only for idc 1. Example: 1088 at idc 1 with bottom offset 4 gives 1088 − 8 = 1080.
            int subWidthC = chromaFormatIdc == 1 || chromaFormatIdc == 2 ? 2 : 1;
            int subHeightC = chromaFormatIdc == 1 ? 2 : 1;
            frameWidth -= subWidthC * (confWinLeftOffset + confWinRightOffset);
            frameHeight -= subHeightC * (confWinTopOffset + confWinBottomOffset);
        }
        // Both depths are stored minus 8, and the 8 is added back when building SpsData.
        int bitDepthLumaMinus8 = reader.readUnsignedExpGolomb();
        int bitDepthChromaMinus8 = reader.readUnsignedExpGolomb();
        // Kept because each long-term reference entry further down is log2MaxPicOrderCntLsbMinus4
        // + 4 bits wide.
        int log2MaxPicOrderCntLsbMinus4 = reader.readUnsignedExpGolomb();
        // When the ordering flag is set, the loop covers every sub-layer from 0; otherwise it
        // covers only the highest. With maxSubLayersMinus1 = 2 that is three passes or one.
        for (int i = reader.readBit() ? 0 : maxSubLayersMinus1; i <= maxSubLayersMinus1; i++) {
            reader.readUnsignedExpGolomb(); // sps_max_dec_pic_buffering_minus1[i]
            reader.readUnsignedExpGolomb(); // sps_max_num_reorder_pics[i]
            reader.readUnsignedExpGolomb(); // sps_max_latency_increase_plus1[i]
        }
        reader.readUnsignedExpGolomb(); // log2_min_luma_coding_block_size_minus3
        reader.readUnsignedExpGolomb(); // log2_diff_max_min_luma_coding_block_size
        reader.readUnsignedExpGolomb(); // log2_min_luma_transform_block_size_minus2
        reader.readUnsignedExpGolomb(); // log2_diff_max_min_luma_transform_block_size
        reader.readUnsignedExpGolomb(); // max_transform_hierarchy_depth_inter
        reader.readUnsignedExpGolomb(); // max_transform_hierarchy_depth_intra
        // && short-circuits, so the data-present flag is read only when scaling lists are enabled,
        // matching where that flag appears in the stream.
        if (reader.readBit() && reader.readBit()) { // scaling_list_enabled_flag, sps_scaling_list_data_present_flag
            skipScalingList(reader);
        }
        reader.skipBits(2); // amp_enabled_flag, sample_adaptive_offset_enabled_flag
        if (reader.readBit()) { // pcm_enabled_flag
            reader.skipBits(8); // pcm bit depths
            reader.readUnsignedExpGolomb(); // log2_min_pcm_luma_coding_block_size_minus3
            reader.readUnsignedExpGolomb(); // log2_diff_max_min_pcm_luma_coding_block_size
            reader.skipBits(1); // pcm_loop_filter_disabled_flag
        }
        skipShortTermReferencePictureSets(reader);
        if (reader.readBit()) { // long_term_ref_pics_present_flag
            int numLongTermRefPicsSps = reader.readUnsignedExpGolomb();
            for (int i = 0; i < numLongTermRefPicsSps; i++) {
                // Each entry is the POC LSB field plus one flag bit. With
                // log2MaxPicOrderCntLsbMinus4 = 4, that is 9 bits per entry.
                int ltRefPicPocLsbSpsLength = log2MaxPicOrderCntLsbMinus4 + 4;
                reader.skipBits(ltRefPicPocLsbSpsLength + 1);
            }
        }
        reader.skipBits(2); // sps_temporal_mvp_enabled_flag, strong_intra_smoothing_enabled_flag
        // Stays 1 when VUI or aspect info is absent, when an extended ratio has a zero side, or
        // when the idc lies between 17 and 254.
        float pixelWidthHeightRatio = 1;
        if (reader.readBit()) { // vui_parameters_present_flag
            if (reader.readBit()) { // aspect_ratio_info_present_flag
                int aspectRatioIdc = reader.readBits(8);
                if (aspectRatioIdc == EXTENDED_SAR) {
                    int sarWidth = reader.readBits(16);
                    int sarHeight = reader.readBits(16);
                    if (sarWidth != 0 && sarHeight != 0) {
                        pixelWidthHeightRatio = (float) sarWidth / sarHeight;
                    }
                } else if (aspectRatioIdc < ASPECT_RATIO_IDC_VALUES.length) {
                    // The table is indexed by the idc itself, so idc 0 also maps to 1.
                    pixelWidthHeightRatio = ASPECT_RATIO_IDC_VALUES[aspectRatioIdc];
                }
            }
            if (reader.readBit()) { // overscan_info_present_flag
                reader.skipBits(1); // overscan_appropriate_flag
            }
            if (reader.readBit()) { // video_signal_type_present_flag
                reader.skipBits(4); // video_format, video_full_range_flag
                if (reader.readBit()) { // colour_description_present_flag
                    reader.skipBits(24);
                }
            }
            if (reader.readBit()) { // chroma_loc_info_present_flag
                reader.readUnsignedExpGolomb();
                reader.readUnsignedExpGolomb();
            }
            reader.skipBits(1); // neutral_chroma_indication_flag
            if (reader.readBit()) { // field_seq_flag: the height covers one field
                // Doubles the height to a full frame, for example 540 to 1080.
                frameHeight *= 2;
            }
        }

        return new SpsData(generalProfileSpace, generalTierFlag, generalProfileIdc, generalProfileCompatibilityFlags,
                constraintBytes, generalLevelIdc, seqParameterSetId, frameWidth, frameHeight, pixelWidthHeightRatio,
                chromaFormatIdc, bitDepthLumaMinus8 + 8, bitDepthChromaMinus8 + 8);
    }

    /**
     * Size id 3 steps matrixId by 3, so it has two matrices while each other size id has six, 20
     * in all. A predicted matrix costs one ue value. An explicit one costs coefNum se values, plus
     * a DC value for size ids 2 and 3.
     */
    public static void skipScalingList(BitReader reader) {
        for (int sizeId = 0; sizeId < 4; sizeId++) {
            for (int matrixId = 0; matrixId < 6; matrixId += sizeId == 3 ? 3 : 1) {
                if (!reader.readBit()) { // scaling_list_pred_mode_flag
                    reader.readUnsignedExpGolomb(); // scaling_list_pred_matrix_id_delta
                } else {
                    // Gives 16 coefficients for size id 0 and 64 for the others, since larger
                    // shifts are capped at 64.
                    int coefNum = Math.min(64, 1 << (4 + (sizeId << 1)));
                    if (sizeId > 1) {
                        reader.readSignedExpGolomb(); // scaling_list_dc_coef_minus8
                    }
                    for (int i = 0; i < coefNum; i++) {
                        reader.readSignedExpGolomb(); // scaling_list_delta_coef
                    }
                }
            }
        }
    }

    public static void skipShortTermReferencePictureSets(BitReader reader) {
        int numShortTermRefPicSets = reader.readUnsignedExpGolomb();
        boolean interRefPicSetPredictionFlag = false;
        int numNegativePics;
        int numPositivePics;
        // Holds the delta count of the latest explicitly coded set. The first set never reads a
        // prediction flag, and predicted sets leave this value unchanged.
        int previousNumDeltaPocs = 0;
        for (int stRpsIdx = 0; stRpsIdx < numShortTermRefPicSets; stRpsIdx++) {
            if (stRpsIdx != 0) {
                interRefPicSetPredictionFlag = reader.readBit();
            }
            if (interRefPicSetPredictionFlag) {
                reader.skipBits(1); // delta_rps_sign
                reader.readUnsignedExpGolomb(); // abs_delta_rps_minus1
                // Runs previousNumDeltaPocs + 1 times, and reads use_delta_flag only after a 0
                // flag.
                for (int j = 0; j <= previousNumDeltaPocs; j++) {
                    if (!reader.readBit()) { // used_by_curr_pic_flag[j]
                        reader.skipBits(1); // use_delta_flag[j]
                    }
                }
            } else {
                numNegativePics = reader.readUnsignedExpGolomb();
                numPositivePics = reader.readUnsignedExpGolomb();
                previousNumDeltaPocs = numNegativePics + numPositivePics;
                for (int i = 0; i < numNegativePics; i++) {
                    reader.readUnsignedExpGolomb(); // delta_poc_s0_minus1[i]
                    reader.skipBits(1); // used_by_curr_pic_s0_flag[i]
                }
                for (int i = 0; i < numPositivePics; i++) {
                    reader.readUnsignedExpGolomb(); // delta_poc_s1_minus1[i]
                    reader.skipBits(1); // used_by_curr_pic_s1_flag[i]
                }
            }
        }
    }

    /** 去掉 [offset, limit) 中的防竞争字节 (0x000003 中的 03)。 */
    public static byte[] unescape(byte[] data, int offset, int limit) {
        // Sized for the case where nothing is removed, or 0 when limit is not above offset. The
        // result is trimmed to the real length at the end.
        byte[] out = new byte[Math.max(0, limit - offset)];
        int length = 0;
        int zeros = 0;
        for (int i = offset; i < limit; i++) {
            int b = data[i] & 0xFF;
            // A 3 after two or more zeros is dropped and the zero count restarts. Example: 00 00
            // 03 00 00 03 01 becomes 00 00 00 00 01.
            if (zeros >= 2 && b == 3) {
                zeros = 0;
                continue;
            }
            out[length++] = (byte) b;
            zeros = b == 0 ? zeros + 1 : 0;
        }
        byte[] result = new byte[length];
        System.arraycopy(out, 0, result, 0, length);
        return result;
    }

    /** 按位读取字节数组，读出界时按 0 处理。 */
    public static final class BitReader {
        public final byte[] data;
        public int bitOffset;

        public BitReader(byte[] data) {
            this.data = data;
        }

        public boolean readBit() {
            int byteIndex = bitOffset >> 3;
            // Reads the most significant bit first. Past the end of data a bit reads as 0, but the
            // offset still advances. Example: with data[0] = 0xA0, the first three reads give 1,
            // 0, 1.
            int bit = byteIndex < data.length ? (data[byteIndex] >> (7 - (bitOffset & 7))) & 1 : 0;
            bitOffset++;
            return bit == 1;
        }

        public int readBits(int numBits) {
            int value = 0;
            for (int i = 0; i < numBits; i++) {
                value = (value << 1) | (readBit() ? 1 : 0);
            }
            return value;
        }

        public void skipBits(int numBits) {
            // No bounds check here; skipping past the end only makes later reads return 0.
            bitOffset += numBits;
        }

        public int readUnsignedExpGolomb() {
            int leadingZeros = 0;
            // Counts zero bits up to the terminating 1. The cap of 32 stops the loop past the end
            // of data, where every bit reads as 0.
            while (!readBit() && leadingZeros < 32) {
                leadingZeros++;
            }
            // The value is 2^n − 1 plus the next n bits. Example: bits 00111 give n = 2, then 11 =
            // 3, so 3 + 3 = 6.
            return (1 << leadingZeros) - 1 + (leadingZeros > 0 ? readBits(leadingZeros) : 0);
        }

        public int readSignedExpGolomb() {
            int codeNum = readUnsignedExpGolomb();
            // Maps code numbers 0, 1, 2, 3, 4 to 0, 1, −1, 2, −2: odd numbers become positive and
            // even numbers negative.
            return ((codeNum % 2) == 0 ? -1 : 1) * ((codeNum + 1) / 2);
        }
    }
}
