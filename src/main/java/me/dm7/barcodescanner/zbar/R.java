package me.dm7.barcodescanner.zbar;

public final class R {
    public static final class attr {
        public static final int shouldScaleToFill = 2130772174;
    }

    public static final class color {
        public static final int viewfinder_border = 2131689664;
        public static final int viewfinder_laser = 2131689665;
        public static final int viewfinder_mask = 2131689666;
    }

    public static final class integer {
        public static final int viewfinder_border_length = 2131492864;
        public static final int viewfinder_border_width = 2131492865;
    }

    public static final class styleable {
        public static final int[] BarcodeScannerView = {2130772174};
        public static final int BarcodeScannerView_shouldScaleToFill = 0;
    }
}
