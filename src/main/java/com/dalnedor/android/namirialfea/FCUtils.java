/*
 * Identifies the running Android device by Build.MODEL and supplies pen-input parameters for it:
 * the number of pressure levels, the screen resolution in pixels and the physical size in
 * millimetres. getDevice searches SUPPORTED_DEVICES first. Only when the persist.asus.zstylus
 * system property reads 1 does it also search ASUS_Z_STYLUS_SUPPORTED_DEVICES, and it returns null
 * for any other model. getGenericDevice builds a Device for any model from the live display
 * metrics, with a fixed pressure level. A separate list of model names decides whether a Bluetooth
 * stylus is reported, and that list is skipped whenever the Asus stylus is enabled. Nothing is
 * cached between calls: each method reads Build.MODEL afresh, and some also read a system property
 * or the display.
 */
package com.dalnedor.android.namirialfea;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Every member is static; being final, the class cannot be subclassed.
 */
public final class FCUtils {
    /**
     * Each constant is compared with Build.MODEL using exact, case-sensitive String.equals, so it
     * must match the reported value character for character, including hyphens, spaces and
     * prefixes such as SAMSUNG-.
     */
    public final static String GT_N7000 = "GT-N7000";
    public final static String GT_N7000B = "GT-N7000B";
    public final static String GT_N7005 = "GT-N7005";
    public final static String SHV_E160K = "SHV-E160K";
    public final static String SHV_E160L = "SHV-E160L";
    public final static String SHV_E160S = "SHV-E160S";
    public final static String SGH_I717 = "SGH-I717";
    public final static String SC_05D = "SC-05D";
    public final static String SGH_T879 = "SGH-T879";
    public final static String GT_I9220 = "GT-I9220";
    public final static String GT_I9228 = "GT-I9228";
    public final static String SCH_I889 = "SCH-I889";
    public final static String GT_N7100 = "GT-N7100";
    public final static String GT_N7102 = "GT-N7102";
    public final static String GT_N7105 = "GT-N7105";
    public final static String GT_N7108 = "GT-N7108";
    public final static String SCH_I605 = "SCH-I605";
    public final static String SCH_R950 = "SCH-R950";
    public final static String SGH_I317 = "SGH-I317";
    public final static String SGH_I317M = "SGH-I317M";
    public final static String SGH_T889 = "SGH-T889";
    public final static String SGH_T889V = "SGH-T889V";
    public final static String SPH_L900 = "SPH-L900";
    public final static String SCH_N719 = "SCH-N719";
    public final static String SGH_N025 = "SGH-N025";
    public final static String SC_02E = "SC-02E";
    public final static String SHV_E250K = "SHV-E250K";
    public final static String SHV_E250L = "SHV-E250L";
    public final static String SHV_E250S = "SHV-E250S";
    public final static String GT_N5100 = "GT-N5100";
    public final static String GT_N5110 = "GT-N5110";
    public final static String GT_N5120 = "GT-N5120";
    public final static String GT_N8000 = "GT-N8000";
    public final static String GT_N8010 = "GT-N8010";
    public final static String GT_N8020 = "GT-N8020";
    public final static String SM_N900 = "SM-N900";
    public final static String SM_N9002 = "SM-N9002";
    public final static String SM_N9005 = "SM-N9005";
    public final static String SM_N9006 = "SM-N9006";
    public final static String SM_N7505 = "SM-N7505";
    public final static String SM_N910F = "SM-N910F";
    public final static String SM_N910H = "SM-N910H";
    public final static String SM_N910C = "SM-N910C";
    public final static String SM_N910K = "SM-N910K";
    public final static String SM_N910L = "SM-N910L";
    public final static String SM_N910S = "SM-N910S";
    public final static String SM_N910U = "SM-N910U";
    public final static String SM_N910G = "SM-N910G";
    public final static String SM_N910X = "SM-N910X";
    public final static String SAMSUNG_SM_N910A = "SAMSUNG-SM-N910A";
    public final static String SM_N910W8 = "SM-N910W8";
    public final static String SM_N9100 = "SM-N9100";
    public final static String SM_N9106W = "SM-N9106W";
    public final static String SM_N9108V = "SM-N9108V";
    public final static String SM_N9109W = "SM-N9109W";
    public final static String SM_N910P = "SM-N910P";
    public final static String SM_N910T = "SM-N910T";
    public final static String SM_N910R4 = "SM-N910R4";
    public final static String SM_N910V = "SM-N910V";
    public final static String SCL24 = "SCL24";
    public final static String SM_N915K = "SM-N915K";
    public final static String SM_N915L = "SM-N915L";
    public final static String SM_N915S = "SM-N915S";
    public final static String SM_N9150 = "SM-N9150";
    public final static String SM_N915F = "SM-N915F";
    public final static String SM_N915FY = "SM-N915FY";
    public final static String SM_N915G = "SM-N915G";
    public final static String SM_N915X = "SM-N915X";
    public final static String SAMSUNG_SM_N915A = "SAMSUNG-SM-N915A";
    public final static String SM_N915W8 = "SM-N915W8";
    public final static String SM_N915P = "SM-N915P";
    public final static String SM_N915T = "SM-N915T";
    public final static String SM_N915R4 = "SM-N915R4";
    public final static String SM_N915V = "SM-N915V";
    public final static String SM_P600 = "SM-P600";
    public final static String SM_P601 = "SM-P601";
    public final static String SM_P605 = "SM-P605";
    public final static String SM_P900 = "SM-P900";
    public final static String SM_P905 = "SM-P905";
    public final static String FZ_A1B = "FZ-A1B";
    public final static String V_T500_E = "V-T500-E";
    public final static String V_T500_GE = "V-T500-GE";
    public final static String AT10PE_A = "AT10PE-A";
    public final static String AT15PE_A = "AT15PE-A";
    public final static String K00G = "K00G";
    /**
     * The space is part of the match, so a model reporting this name with other spacing or case is
     * not found.
     */
    public final static String OLIPAD_GRAPHOS = "Olipad Graphos";
    public final static String TEGRANOTE_P1640 = "TegraNote-P1640";
    public final static String CINTIQ_COMPANION_HYBRID_13HD = "Cintiq Companion Hybrid 13HD";
    public final static String HP_PRO_SLATE_12 = "HP Pro Slate 12";
    public final static String HP_PRO_SLATE_8 = "HP Pro Slate 8";
    public final static String SM_P555 = "SM-P555";
    public final static String SM_P555M = "SM-P555M";
    public final static String SM_P555C = "SM-P555C";
    public final static String SM_P555Y = "SM-P555Y";
    public final static String SM_P555K = "SM-P555K";
    public final static String SM_P555L = "SM-P555L";
    public final static String SM_P555S = "SM-P555S";
    public final static String SM_P550 = "SM-P550";
    /**
     * Only the value HTT is compared with Build.MODEL; the brand part of the constant name plays
     * no role in matching.
     */
    public final static String BANCOR_HTT = "HTT";
    public final static String HUAWEI_M2_A01L = "HUAWEI M2-A01L";

    public final static String P021 = "P021"; //ASUS ZenPad 10
    public final static String P01T_1 = "P01T_1"; //ASUS ZenPad 10
    public final static String P01MA = "P01MA"; //ASUS ZenPad S 8.0

    //Bluetooth devices
    public final static String ZEBRA_TC700H = "TC700H";
    public final static String ZEBRA_TC75 = "TC75";
    public final static String SONIM_SMART_EX_01 = "Smart-Ex 01";
    /**
     * These Bluetooth constants, like the Zebra and Sonim ones above, appear only in
     * SUPPORTED_BLUETOOTH_DEVICES and never in the pen tables, so getDevice does not recognise
     * these models.
     */
    public static final String GOOGLE_NEXUS_4 = "Nexus 4";
    public static final String GOOGLE_NEXUS_5 = "Nexus 5";
    public static final String GOOGLE_NEXUS_9 = "Nexus 9";
    public static final String SAMSUNG_GALAXY_TAB_S2 = "SM-T815";

    /**
     * Fields are public and non-final, and getDevice returns the shared table element itself.
     * Writing to a field of a returned Device therefore changes what every later lookup of that
     * model sees.
     */
    public static class Device {
        public String name;
        public String friendlyName;
        /**
         * Number of distinct pen pressure steps: 256, 512, 1024 or 2048 in the tables, and 10 for
         * every Device built by getGenericDevice.
         */
        public int pressure_levels;
        /**
         * Pixel size. Each table row pairs it with millimetre sizes in the same orientation:
         * GT-N8000 is 1280 by 800 pixels over 217 by 136 mm, while the Note phones give the
         * shorter side first.
         */
        public int width;
        public int height;
        /**
         * Physical size in millimetres. It is a float so getGenericDevice can keep its computed
         * fractions; the tables use whole numbers.
         */
        public float width_mm;
        public float height_mm;

        /**
         * Private, so instances come only from the two tables and from getGenericDevice in this
         * class.
         */
        private Device(String name, String friendlyName, int pressure_levels,
                       int width, int height, float width_mm, float height_mm) {
            this.name = name;
            this.friendlyName = friendlyName;
            this.pressure_levels = pressure_levels;
            this.width = width;
            this.height = height;
            this.width_mm = width_mm;
            this.height_mm = height_mm;
        }
    }

    /**
     * getDevice scans this array from index 0 and returns the first entry whose name equals the
     * model, so array order decides which row is returned when a name occurs more than once. The
     * array reference is final, but its slots and the Device fields can still be changed by any
     * code holding it.
     */
    public static final Device[] SUPPORTED_DEVICES = {
            new Device(GT_N7000, "Samsung Galaxy Note " + GT_N7000, 256, 800, 1280, 71, 114),
            new Device(GT_N7000B, "Samsung Galaxy Note " + GT_N7000B, 256, 800, 1280, 71, 114),
            new Device(GT_N7005, "Samsung Galaxy Note " + GT_N7005, 256, 800, 1280, 71, 114),
            new Device(SHV_E160K, "Samsung Galaxy Note " + SHV_E160K, 256, 800, 1280, 71, 114),
            new Device(SHV_E160L, "Samsung Galaxy Note " + SHV_E160L, 256, 800, 1280, 71, 114),
            new Device(SHV_E160S, "Samsung Galaxy Note " + SHV_E160S, 256, 800, 1280, 71, 114),
            new Device(SGH_I717, "Samsung Galaxy Note " + SGH_I717, 256, 800, 1280, 71, 114),
            new Device(SC_05D, "Samsung Galaxy Note " + SC_05D, 256, 800, 1280, 71, 114),
            new Device(SGH_T879, "Samsung Galaxy Note " + SGH_T879, 256, 800, 1280, 71, 114),
            new Device(GT_I9220, "Samsung Galaxy Note " + GT_I9220, 256, 800, 1280, 71, 114),
            new Device(GT_I9228, "Samsung Galaxy Note " + GT_I9228, 256, 800, 1280, 71, 114),
            new Device(SCH_I889, "Samsung Galaxy Note " + SCH_I889, 256, 800, 1280, 71, 114),
            new Device(GT_N7100, "Samsung Galaxy Note II " + GT_N7100, 1024, 720, 1280, 69, 123),
            new Device(GT_N7102, "Samsung Galaxy Note II " + GT_N7102, 1024, 720, 1280, 69, 123),
            new Device(GT_N7105, "Samsung Galaxy Note II " + GT_N7105, 1024, 720, 1280, 69, 123),
            new Device(GT_N7108, "Samsung Galaxy Note II " + GT_N7108, 1024, 720, 1280, 69, 123),
            new Device(SCH_I605, "Samsung Galaxy Note II " + SCH_I605, 1024, 720, 1280, 69, 123),
            new Device(SCH_R950, "Samsung Galaxy Note II " + SCH_R950, 1024, 720, 1280, 69, 123),
            new Device(SGH_I317, "Samsung Galaxy Note II " + SGH_I317, 1024, 720, 1280, 69, 123),
            new Device(SGH_I317M, "Samsung Galaxy Note II " + SGH_I317M, 1024, 720, 1280, 69, 123),
            new Device(SGH_T889, "Samsung Galaxy Note II " + SGH_T889, 1024, 720, 1280, 69, 123),
            new Device(SGH_T889V, "Samsung Galaxy Note II " + SGH_T889V, 1024, 720, 1280, 69, 123),
            new Device(SPH_L900, "Samsung Galaxy Note II " + SPH_L900, 1024, 720, 1280, 69, 123),
            new Device(SCH_N719, "Samsung Galaxy Note II " + SCH_N719, 1024, 720, 1280, 69, 123),
            new Device(SGH_N025, "Samsung Galaxy Note II " + SGH_N025, 1024, 720, 1280, 69, 123),
            new Device(SC_02E, "Samsung Galaxy Note II " + SC_02E, 1024, 720, 1280, 69, 123),
            new Device(SHV_E250K, "Samsung Galaxy Note II " + SHV_E250K, 1024, 720, 1280, 69, 123),
            new Device(SHV_E250L, "Samsung Galaxy Note II " + SHV_E250L, 1024, 720, 1280, 69, 123),
            new Device(SHV_E250S, "Samsung Galaxy Note II " + SHV_E250S, 1024, 720, 1280, 69, 123),
            new Device(GT_N5100, "Samsung Galaxy Note 8 " + GT_N5100, 1024, 800, 1280, 107, 172),
            new Device(GT_N5110, "Samsung Galaxy Note 8 " + GT_N5110, 1024, 800, 1280, 107, 172),
            new Device(GT_N5120, "Samsung Galaxy Note 8 " + GT_N5120, 1024, 800, 1280, 107, 172),
            new Device(GT_N8000, "Samsung Galaxy Note 10.1 " + GT_N8000, 1024, 1280, 800, 217, 136),
            new Device(GT_N8010, "Samsung Galaxy Note 10.1 " + GT_N8010, 1024, 1280, 800, 217, 136),
            new Device(GT_N8020, "Samsung Galaxy Note 10.1 " + GT_N8020, 1024, 1280, 800, 217, 136),
            new Device(SM_N900, "Samsung Galaxy Note III " + SM_N900, 1024, 1080, 1920, 71, 126),
            new Device(SM_N9002, "Samsung Galaxy Note III " + SM_N9002, 1024, 1080, 1920, 71, 126),
            new Device(SM_N9005, "Samsung Galaxy Note III " + SM_N9005, 1024, 1080, 1920, 71, 126),
            new Device(SM_N9006, "Samsung Galaxy Note III " + SM_N9006, 1024, 1080, 1920, 71, 126),
            new Device(SM_N7505, "Samsung Galaxy Note III Neo " + SM_N7505, 1024, 720, 1280, 68, 121),

            new Device(SM_N910F, "Samsung Galaxy Note IV " + SM_N910F, 2048, 1440, 2560, 70, 125),

            new Device(SM_N910F, "Samsung Galaxy Note IV " + SM_N910F, 2048, 1440, 2560, 70, 125),
            new Device(SM_N910H, "Samsung Galaxy Note IV " + SM_N910H, 2048, 1440, 2560, 70, 125),

            new Device(SM_N910C, "Samsung Galaxy Note IV " + SM_N910C, 2048, 1440, 2560, 70, 125),
            new Device(SM_N910K, "Samsung Galaxy Note IV " + SM_N910K, 2048, 1440, 2560, 70, 125),
            new Device(SM_N910L, "Samsung Galaxy Note IV " + SM_N910L, 2048, 1440, 2560, 70, 125),
            new Device(SM_N910S, "Samsung Galaxy Note IV " + SM_N910S, 2048, 1440, 2560, 70, 125),
            new Device(SM_N910U, "Samsung Galaxy Note IV " + SM_N910U, 2048, 1440, 2560, 70, 125),
            new Device(SM_N910G, "Samsung Galaxy Note IV " + SM_N910G, 2048, 1440, 2560, 70, 125),
            new Device(SM_N910X, "Samsung Galaxy Note IV " + SM_N910X, 2048, 1440, 2560, 70, 125),
            new Device(SAMSUNG_SM_N910A, "Samsung Galaxy Note IV " + SAMSUNG_SM_N910A, 2048, 1440, 2560, 70, 125),
            new Device(SM_N910W8, "Samsung Galaxy Note IV " + SM_N910W8, 2048, 1440, 2560, 70, 125),

            new Device(SM_N9100, "Samsung Galaxy Note IV " + SM_N9100, 2048, 1440, 2560, 70, 125),
            new Device(SM_N9106W, "Samsung Galaxy Note IV " + SM_N9106W, 2048, 1440, 2560, 70, 125),
            new Device(SM_N9108V, "Samsung Galaxy Note IV " + SM_N9108V, 2048, 1440, 2560, 70, 125),
            new Device(SM_N9109W, "Samsung Galaxy Note IV " + SM_N9109W, 2048, 1440, 2560, 70, 125),
            new Device(SM_N910P, "Samsung Galaxy Note IV " + SM_N910P, 2048, 1440, 2560, 70, 125),

            new Device(SM_N910T, "Samsung Galaxy Note IV " + SM_N910T, 2048, 1440, 2560, 70, 125),
            new Device(SM_N910R4, "Samsung Galaxy Note IV " + SM_N910R4, 2048, 1440, 2560, 70, 125),
            new Device(SM_N910V, "Samsung Galaxy Note IV " + SM_N910V, 2048, 1440, 2560, 70, 125),

            new Device(SCL24, "Samsung Galaxy Note IV Edge " + SCL24, 2048, 1600, 2560, 73, 121),
            new Device(SM_N915K, "Samsung Galaxy Note IV Edge " + SM_N915K, 2048, 1600, 2560, 73, 121),
            new Device(SM_N915L, "Samsung Galaxy Note IV Edge " + SM_N915L, 2048, 1600, 2560, 73, 121),
            new Device(SM_N915S, "Samsung Galaxy Note IV Edge " + SM_N915S, 2048, 1600, 2560, 73, 121),
            new Device(SM_N9150, "Samsung Galaxy Note IV Edge " + SM_N9150, 2048, 1600, 2560, 73, 121),
            new Device(SM_N915F, "Samsung Galaxy Note IV Edge " + SM_N915F, 2048, 1600, 2560, 73, 121),
            new Device(SM_N915FY, "Samsung Galaxy Note IV Edge " + SM_N915FY, 2048, 1600, 2560, 73, 121),
            new Device(SM_N915G, "Samsung Galaxy Note IV Edge " + SM_N915G, 2048, 1600, 2560, 73, 121),
            new Device(SM_N915X, "Samsung Galaxy Note IV Edge " + SM_N915X, 2048, 1600, 2560, 73, 121),
            new Device(SAMSUNG_SM_N915A, "Samsung Galaxy Note IV Edge " + SAMSUNG_SM_N915A, 2048, 1600, 2560, 73, 121),
            new Device(SM_N915W8, "Samsung Galaxy Note IV Edge " + SM_N915W8, 2048, 1600, 2560, 73, 121),
            new Device(SM_N9150, "Samsung Galaxy Note IV Edge " + SM_N9150, 2048, 1600, 2560, 73, 121),
            new Device(SM_N915P, "Samsung Galaxy Note IV Edge " + SM_N915P, 2048, 1600, 2560, 73, 121),
            new Device(SM_N915T, "Samsung Galaxy Note IV Edge " + SM_N915T, 2048, 1600, 2560, 73, 121),
            new Device(SM_N915R4, "Samsung Galaxy Note IV Edge " + SM_N915R4, 2048, 1600, 2560, 73, 121),
            new Device(SM_N915V, "Samsung Galaxy Note IV Edge " + SM_N915V, 2048, 1600, 2560, 73, 121),

            new Device(SM_P600, "Samsung Galaxy Note 10.1 2014 Edition " + SM_P600, 1024, 2560, 1600, 216, 135),
            new Device(SM_P601, "Samsung Galaxy Note 10.1 2014 Edition " + SM_P601, 1024, 2560, 1600, 216, 135),
            new Device(SM_P605, "Samsung Galaxy Note 10.1 2014 Edition " + SM_P605, 1024, 2560, 1600, 216, 135),

            new Device(SM_P900, "Samsung Galaxy Note Pro 12.2 " + SM_P900, 1024, 2560, 1600, 263, 165),
            new Device(SM_P905, "Samsung Galaxy Note Pro 12.2 " + SM_P905, 1024, 2560, 1600, 263, 165),

            new Device(FZ_A1B, "Panasonic " + FZ_A1B + " " + FZ_A1B, 256, 768, 1024, 152, 202),
            new Device(V_T500_E, "Casio Tablet " + V_T500_E, 256, 1280, 752, 216, 136),
            new Device(V_T500_GE, "Casio Tablet " + V_T500_GE, 256, 1280, 752, 216, 136),
            new Device(AT10PE_A, "Toshiba Excite Write " + AT10PE_A, 1024, 2560, 1600, 217, 128),
            new Device(AT15PE_A, "Toshiba Excite Write " + AT15PE_A, 1024, 2560, 1600, 217, 128),

            new Device(K00G, "Asus FonePad Note 6 " + K00G, 1024, 1080, 1800, 75, 124),

            new Device(OLIPAD_GRAPHOS, "Olivetti " + OLIPAD_GRAPHOS + " " + OLIPAD_GRAPHOS, 512, 768, 1024, 122, 162),
            new Device(TEGRANOTE_P1640, "Evga NVIDIA Tegra Note 7 " + TEGRANOTE_P1640, 1024, 800, 1280, 94, 151),
            new Device(CINTIQ_COMPANION_HYBRID_13HD, "Cintiq Companion Hybrid 13HD " + CINTIQ_COMPANION_HYBRID_13HD, 2048, 1920, 1080, 293, 166),

            new Device(HP_PRO_SLATE_12, "Hp Pro Slate 12 " + HP_PRO_SLATE_12, 2048, 1600, 1200, 249, 180),
            new Device(HP_PRO_SLATE_8, "Hp Pro Slate 8 " + HP_PRO_SLATE_8, 2048, 1536, 2045, 120, 160),

            new Device(SM_P555, "Samsung Galaxy Tab A 9.7 " + SM_P555, 2048, 768, 1024, 147, 197),
            new Device(SM_P555M, "Samsung Galaxy Tab A 9.7 " + SM_P555M, 2048, 768, 1024, 147, 197),
            new Device(SM_P555C, "Samsung Galaxy Tab A 9.7 " + SM_P555C, 2048, 768, 1024, 147, 197),
            new Device(SM_P555Y, "Samsung Galaxy Tab A 9.7 " + SM_P555Y, 2048, 768, 1024, 147, 197),
            new Device(SM_P555K, "Samsung Galaxy Tab A 9.7 " + SM_P555K, 2048, 768, 1024, 147, 197),
            new Device(SM_P555L, "Samsung Galaxy Tab A 9.7 " + SM_P555L, 2048, 768, 1024, 147, 197),
            new Device(SM_P555S, "Samsung Galaxy Tab A 9.7 " + SM_P555S, 2048, 768, 1024, 147, 197),
            new Device(SM_P550, "Samsung Galaxy Tab A 9.7 " + SM_P550, 2048, 768, 1024, 147, 197),

            new Device(BANCOR_HTT, "Bancor " + BANCOR_HTT + " " + BANCOR_HTT, 1024, 1920, 1200, 217, 136),

            new Device(HUAWEI_M2_A01L, "HUAWEI MediaPad M2 10.0 " + HUAWEI_M2_A01L, 2048, 1920, 1200, 217, 135)
    };

    /**
     * Consulted only after SUPPORTED_DEVICES has no match, and only while persist.asus.zstylus
     * reads 1; otherwise getDevice treats a model listed here as unsupported.
     */
    public static final Device[] ASUS_Z_STYLUS_SUPPORTED_DEVICES = {
        new Device(P021, "Asus " + "ZenPad 10" + " + Z Stylus " + P021, 1024, 1280, 800, 217, 136),
        new Device(P01T_1, "Asus " + "ZenPad 10" + " + Z Stylus " + P01T_1, 1024, 1280, 800, 217, 136),
        new Device(P01MA, "Asus " + "ZenPad S 8.0" + " + Z Stylus " + P01MA, 1024, 1952, 2048, 160, 120)
    };

    /**
     * Used as pressure_levels for every Device that getGenericDevice builds.
     */
    private final static int mFingerPressureLevel = 10;

    /**
     * Returns a shared table entry or null. The result is null for a model in neither table, and
     * also for an Asus Z Stylus model whose property is off; isDeviceSupported then reports false.
     */
    public static Device getDevice() {
        String dn = Build.MODEL;

        for (int i = 0; i < SUPPORTED_DEVICES.length; i++) {
            Device device = SUPPORTED_DEVICES[i];
            if (device.name.equals(dn)) {
                return device;
            }
        }

        // isAsusZStylusEnabled already scans the Asus table once, so a match here scans it a
        // second time. Both scans read the same Build.MODEL.
        if (isAsusZStylusEnabled()) {
            return getAsusZStylusDevice();
        }

        return null;
    }

    /**
     * True whenever the model is in the Asus table, whatever the stylus property says;
     * isAsusZStylusEnabled adds the property check on top of this.
     */
    public static boolean isAsusZStylusDevice() {
        return getAsusZStylusDevice() != null;
    }

    /**
     * Same linear exact-match scan as getDevice, but over the Asus table only, returning the
     * shared element or null.
     */
    public static Device getAsusZStylusDevice() {
        String dn = Build.MODEL;

        for (int i = 0; i < ASUS_Z_STYLUS_SUPPORTED_DEVICES.length; i++) {
            Device device = ASUS_Z_STYLUS_SUPPORTED_DEVICES[i];
            if (device.name.equals(dn)) {
                return device;
            }
        }

        return null;
    }

    /**
     * Reads the property through reflection because android.os.SystemProperties is hidden from the
     * public SDK. The model check comes first, so on other models no reflection runs and the
     * result is false.
     */
    public static boolean isAsusZStylusEnabled() {
        if (isAsusZStylusDevice()) {
            try {
                Class<?> aClass = Class.forName("android.os.SystemProperties");
                Method methodGet = aClass.getMethod("get", String.class);
                if (methodGet != null) {
                    // Passing null as the receiver works because get is static, and the call
                    // returns the property's value as a String.
                    Object status = methodGet.invoke(null, "persist.asus.zstylus");
                    if (status != null && status instanceof String) {
                        String strStatus = (String) status;
                        // Only the exact text 1 enables the stylus; a property that is unset or
                        // holds any other text, such as true, gives false.
                        return strStatus.equals("1");
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Builds a new Device from the current display rather than from a table, and returns null only
     * for a null context. The result is a fresh object that is not shared with other calls, unlike
     * the results of getDevice.
     */
    public static Device getGenericDevice(Context context) {
        Device device = null;

        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // The swap below relies on widthPixels and heightPixels following the current
            // rotation, while the rotation itself is read from the default display.
            int rotation = display.getRotation();

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            // Report the dimensions in the display's natural orientation
            switch (rotation) {
                // Falls through on purpose: for ROTATION_90 and ROTATION_270 the axes swap, so a
                // phone held in landscape that reports 1920 by 1080 at rotation 90 is stored as
                // 1080 by 1920. ROTATION_0 and ROTATION_180 leave the values as read.
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    int tmp = height;
                    height = width;
                    width = tmp;
            }

            // Inches per millimetre
            float mm_per_inch = 0.03937f;
            // Divides pixels by pixels per millimetre, where dpi times 0.03937 gives dots per mm.
            // For 1080 pixels at 400 dpi: 400 × 0.03937 = 15.748 px/mm, and 1080 / 15.748 ≈ 68.6
            // mm, the same as 2.7 inches × 25.4.
            float screen_width = width / (dm.xdpi * mm_per_inch);
            float screen_height = height / (dm.ydpi * mm_per_inch);

            // The name equals Build.MODEL, as in the table entries; the friendly name's prefix
            // shows the values were computed rather than taken from a table.
            device = new Device(
                    Build.MODEL,
                    "Android device - " + Build.MODEL,
                    mFingerPressureLevel,
                    width,
                    height,
                    screen_width,
                    screen_height);
        }

        return device;
    }

    /**
     * A plain field read. device must not be null, so a null returned by getDevice must be handled
     * before calling, or a NullPointerException is thrown.
     */
    public static int getPressureLevel(Device device) {
        return device.pressure_levels;
    }

    /**
     * Delegates to getDevice, so Asus Z Stylus models count as supported only while their property
     * is on. A model covered only by getGenericDevice counts as unsupported.
     */
    public static boolean isDeviceSupported() {
        return getDevice() != null;
    }

    /**
     * Exact model names checked by isBlueToothStylusEnabled. They are kept apart from the Device
     * tables, so these models get no pressure or size data from getDevice.
     */
    public static final String[] SUPPORTED_BLUETOOTH_DEVICES = {
            ZEBRA_TC700H,
            ZEBRA_TC75,
            SONIM_SMART_EX_01,
            GOOGLE_NEXUS_4,
            GOOGLE_NEXUS_5,
            GOOGLE_NEXUS_9,
            SAMSUNG_GALAXY_TAB_S2
    };

    /**
     * Returns false without looking at the list when the Asus Z Stylus is enabled. The Asus models
     * are not in the list, so for them the result is false either way.
     */
    public static boolean isBlueToothStylusEnabled() {
        if (!isAsusZStylusEnabled()) {
            String deviceName = Build.MODEL;

            // Linear, exact and case-sensitive scan, the same matching rule as the table lookups.
            for (String it : SUPPORTED_BLUETOOTH_DEVICES) {
                if (it.equals(deviceName)) {
                    return true;
                }
            }
        }

        return false;
    }
}
