package net.londatiga.android.twitter;

public final class R {

    public static final class layout {
        public static final int activity_main = 2130968603;
    }

    public static final class id {
        public static final int action_settings = 2131624308;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837662;
        public static final int twitter_icon = 2130837720;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296272;
        public static final int activity_vertical_margin = 2131296322;
    }

    public static final class menu {
        public static final int main = 2131689472;
    }

    public static final class string {
        public static final int action_settings = 2131230801;
        public static final int app_name = 2131230802;
        public static final int hello_world = 2131230816;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361795;
        public static final int AppTheme = 2131361830;
    }
}
