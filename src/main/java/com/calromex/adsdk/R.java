package com.calromex.adsdk;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int c15_white = 2131099742;
        public static final int c19_white = 2131099743;
        public static final int shape_corner_20_solid_yellow = 2131099756;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_cancel = 2131165267;
        public static final int btn_sure = 2131165270;
        public static final int tv_content = 2131165436;

        private id() {
        }
    }

    public static final class layout {
        public static final int dialog_general_style_two_btn = 2131361821;
        public static final int uninstall_sw = 2131361835;

        private layout() {
        }
    }

    public static final class style {
        public static final int DialogTheme_dim = 2131558561;

        private style() {
        }
    }
}
