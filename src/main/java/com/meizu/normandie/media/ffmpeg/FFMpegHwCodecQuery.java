/*
 * Maps FFmpeg-style H.264 and HEVC profile numbers to Android MediaCodecInfo.CodecProfileLevel
 * constants, then asks the device's MediaCodecList whether a codec exists for that case.
 * checkSupport first calls convert2AndroidProfile and returns false when it gets -1. Otherwise it
 * scans every codec whose encoder/decoder direction matches and whose supported types include the
 * MIME type, and stops at the first one that advertises the profile. test runs decoder-side checks
 * over the defined profile constants and only logs the outcome.
 */
package com.meizu.normandie.media.ffmpeg;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.support.annotation.Keep;
import android.util.Log;

/**
 * Keeps the class and its members from being stripped or renamed by code shrinkers.
 */
@Keep
public class FFMpegHwCodecQuery {
    private final static String TAG = "FFMpegHwCodecQuery";

    private static final int FF_PROFILE_H264_CAVLC_444 = 44;

    private static final int FF_PROFILE_H264_BASELINE = 66;
    /* constraint_set1_flag */
    private static final int FF_PROFILE_H264_CONSTRAINED_BASELINE = (66 | (1 << 9));
    private static final int FF_PROFILE_H264_EXTENDED = 88;

    private static final int FF_PROFILE_H264_MAIN = 77;

    private static final int FF_PROFILE_H264_HIGH = 100;
    private static final int FF_PROFILE_H264_HIGH_10 = 110;
    private static final int FF_PROFILE_H264_HIGH_422 = 122;

    private static final int FF_PROFILE_H264_HIGH_444 = 144;
    private static final int FF_PROFILE_H264_CONSTRAINED = 1 << 9;  // 8+1; constraint_set1_flag
    /**
     * 2048; OR-ed into a base profile below to mark the intra variants.
     */
    private static final int FF_PROFILE_H264_INTRA = (1 << 11);  // 8+3; constraint_set3_flag
    /**
     * 110 | 2048 = 2158.
     */
    private static final int FF_PROFILE_H264_HIGH_10_INTRA = (110 | (1 << 11));   ///< constraint_set3_flag
    private static final int FF_PROFILE_H264_HIGH_422_INTRA = (122 | (1 << 11));  ///< constraint_set3_flag
    private static final int FF_PROFILE_H264_HIGH_444_PREDICTIVE = 244;
    /**
     * 244 | 2048 = 2292.
     */
    private static final int FF_PROFILE_H264_HIGH_444_INTRA = (244 | (1 << 11));   ///< constraint_set3_flag

    private static final int FF_PROFILE_HEVC_MAIN = 1;
    private static final int FF_PROFILE_HEVC_MAIN_10 = 2;
    private static final int FF_PROFILE_HEVC_MAIN_STILL_PICTURE = 3;
    private static final int FF_PROFILE_HEVC_REXT = 4;


    private static final String VIDEO_AVC = "video/avc";
    private static final String VIDEO_HEVC = "video/hevc";

    /**
     * Compares the MIME type case-insensitively, so "VIDEO/AVC" is treated as AVC, and calling it
     * with a null mime throws. Any MIME or profile not listed returns -1, e.g. 244 (High 4:4:4
     * Predictive) or HEVC 4 (REXT). Intra and constrained variants fold onto their base Android
     * profile, e.g. 2158 maps to AVCProfileHigh10.
     */
    public static int convert2AndroidProfile(String mime, int ffProfile) {
        if (mime.equalsIgnoreCase(VIDEO_AVC)) {
            switch (ffProfile) {
                case FF_PROFILE_H264_BASELINE:
                case FF_PROFILE_H264_CONSTRAINED_BASELINE:
                    return MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
                case FF_PROFILE_H264_EXTENDED:
                    return MediaCodecInfo.CodecProfileLevel.AVCProfileExtended;
                case FF_PROFILE_H264_MAIN:
                    return MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
                case FF_PROFILE_H264_HIGH:
                    return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
                case FF_PROFILE_H264_HIGH_10:
                case FF_PROFILE_H264_HIGH_10_INTRA:
                    return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh10;
                case FF_PROFILE_H264_HIGH_422:
                case FF_PROFILE_H264_HIGH_422_INTRA:
                    return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh422;
                case FF_PROFILE_H264_HIGH_444:
                case FF_PROFILE_H264_CAVLC_444:
                case FF_PROFILE_H264_HIGH_444_INTRA:
                    return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444;
            }
        }else if (mime.equalsIgnoreCase(VIDEO_HEVC)) {
            switch (ffProfile) {
                case FF_PROFILE_HEVC_MAIN:
                // Still Picture has no separate constant here and is reported as HEVC Main.
                case FF_PROFILE_HEVC_MAIN_STILL_PICTURE:
                    return MediaCodecInfo.CodecProfileLevel.HEVCProfileMain;
                case FF_PROFILE_HEVC_MAIN_10:
                    return MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10;
            }
        }
        return -1;
    }

    /**
     * Returns true as soon as one codec matches, so the result means "at least one codec". The
     * check ignores level, so a codec listing the profile at any level counts.
     */
    public static boolean checkSupport(boolean isencoder, String mime, int ffProfile, int ffResolution) {

        int androidprofile = convert2AndroidProfile(mime, ffProfile);
        if (androidprofile == -1) {
            return false;
        }

        boolean findCodec = false;
        for (int i = 0; i < MediaCodecList.getCodecCount() && !findCodec; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            // Encoders are skipped when a decoder is requested, and the reverse.
            if (info.isEncoder() == isencoder) {
                String[] codecTypes = info.getSupportedTypes();
                for (int j = 0; j < codecTypes.length; j++) {
                    if (codecTypes[j].equalsIgnoreCase(mime)) {
                        // Capabilities are requested with the caller's mime, which equals
                        // codecTypes[j] apart from case.
                        MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(mime);
                        MediaCodecInfo.CodecProfileLevel[] codecprofiles = capabilities.profileLevels;
                        for (MediaCodecInfo.CodecProfileLevel p : capabilities.profileLevels) {
                            // Only the profile field is compared.
                            if (p.profile == androidprofile) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Always queries decoders (isencoder false) and passes 0 for the resolution.
     */
    private static void testcheckSupport(String mime, int ffprofile) {
        if (checkSupport(false, mime, ffprofile, 0)) {
            Log.i(TAG, "support " + " "+mime+" profile "+ffprofile);
        } else {
            Log.i(TAG, "unsupport "+mime+" profile "+ffprofile);
        }
    }

    /**
     * The profiles that convert2AndroidProfile does not map (244 and HEVC 4) always log as
     * unsupported, because checkSupport returns false before scanning.
     */
    public   static void test() {
        testcheckSupport(VIDEO_AVC, FF_PROFILE_H264_BASELINE);
        testcheckSupport(VIDEO_AVC, FF_PROFILE_H264_CONSTRAINED_BASELINE);
        testcheckSupport(VIDEO_AVC, FF_PROFILE_H264_MAIN);
        testcheckSupport(VIDEO_AVC, FF_PROFILE_H264_EXTENDED);
        testcheckSupport(VIDEO_AVC, FF_PROFILE_H264_HIGH);
        testcheckSupport(VIDEO_AVC, FF_PROFILE_H264_HIGH_10);
        testcheckSupport(VIDEO_AVC, FF_PROFILE_H264_HIGH_10_INTRA);
        testcheckSupport(VIDEO_AVC, FF_PROFILE_H264_HIGH_422);
        testcheckSupport(VIDEO_AVC, FF_PROFILE_H264_HIGH_422_INTRA);
        testcheckSupport(VIDEO_AVC, FF_PROFILE_H264_HIGH_444);
        testcheckSupport(VIDEO_AVC, FF_PROFILE_H264_HIGH_444_PREDICTIVE);
        testcheckSupport(VIDEO_AVC, FF_PROFILE_H264_HIGH_444_INTRA);
        testcheckSupport(VIDEO_AVC, FF_PROFILE_H264_CAVLC_444);
        testcheckSupport(VIDEO_HEVC, FF_PROFILE_HEVC_MAIN);
        testcheckSupport(VIDEO_HEVC, FF_PROFILE_HEVC_MAIN_10);
        testcheckSupport(VIDEO_HEVC, FF_PROFILE_HEVC_MAIN_STILL_PICTURE);
        testcheckSupport(VIDEO_HEVC, FF_PROFILE_HEVC_REXT);
    }
}
