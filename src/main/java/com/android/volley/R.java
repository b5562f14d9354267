package com.android.volley;

public final class R {
    public R() {
    }

    public static final class string {
        public string() {
        }

        public static final int auth_failed = 2131689522;
        public static final int generic_error = 2131689555;
        public static final int generic_server_down = 2131689556;
        public static final int generic_server_timeout = 2131689557;
        public static final int no_internet = 2131689584;
        public static final int no_network_connection = 2131689585;
        public static final int parsing_failed = 2131689590;
    }

    public static final class color {
        public color() {
        }

        public static final int photo_crop_highlight_color = 2131099752;
        public static final int photo_crop_dim_color = 2131099751;
        public static final int solid_black = 2131099774;
    }

    public static final class dimen {
        public dimen() {
        }

        public static final int photo_crop_stroke_width = 2131165343;
        public static final int photo_crop_width = 2131165344;
        public static final int photo_preview_size = 2131165345;
    }
}
