package com.solteria.biliklinet.app;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099730;
        public static final int activity_vertical_margin = 2131099731;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher = 2131165286;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_settings = 2131230787;
        public static final int fullscreen_content_controls = 2131230924;
        public static final int progressbar = 2131231067;
        public static final int web_engine = 2131231202;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131427356;
        public static final int fragment_main = 2131427373;

        private layout() {
        }
    }

    public static final class menu {
        public static final int main = 2131492866;

        private menu() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131623963;
        public static final int app_name = 2131623965;
        public static final int hello_world = 2131623978;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131689480;
        public static final int Theme = 2131689977;
        public static final int background = 2131690527;

        private style() {
        }
    }
}
