package com.lorvelia.videoplayer;

public final class R {
    public static final class attr {
        public static final int max = 2130968932;
        public static final int numberProgressBarStyle = 2130968962;
        public static final int progress = 2130969031;
        public static final int progress_reached_bar_height = 2130969038;
        public static final int progress_reached_color = 2130969039;
        public static final int progress_text_color = 2130969040;
        public static final int progress_text_offset = 2130969041;
        public static final int progress_text_size = 2130969042;
        public static final int progress_text_visibility = 2130969043;
        public static final int progress_unreached_bar_height = 2130969044;
        public static final int progress_unreached_color = 2130969045;
        public static final int rcAutoTextChange = 2130969077;
        public static final int rcBackgroundColor = 2130969078;
        public static final int rcBackgroundPadding = 2130969079;
        public static final int rcBackgroundRadius = 2130969080;
        public static final int rcHeaderColor = 2130969081;
        public static final int rcIconPadding = 2130969082;
        public static final int rcIconSize = 2130969083;
        public static final int rcIconSrc = 2130969084;
        public static final int rcMax = 2130969085;
        public static final int rcProgress = 2130969086;
        public static final int rcProgressColor = 2130969087;
        public static final int rcSecondaryProgress = 2130969088;
        public static final int rcSecondaryProgressColor = 2130969089;
        public static final int rcTextProgress = 2130969090;
        public static final int rcTextProgressColor = 2130969091;
        public static final int rcTextProgressPadding = 2130969092;
        public static final int rcTextProgressSize = 2130969093;
        public static final int rcTextProgressUnit = 2130969094;
        public static final int rcTextProgressWidth = 2130969095;
        public static final int vv_base_as_width = 2130969374;
        public static final int vv_scale_height = 2130969375;
        public static final int vv_scale_width = 2130969376;

        public attr() {
        }
    }

    public static final class color {
        public static final int background_content = 2131099679;
        public static final int background_dark = 2131099680;
        public static final int custom_progress_background = 2131099867;
        public static final int custom_progress_blue_header = 2131099868;
        public static final int custom_progress_blue_progress = 2131099869;
        public static final int custom_progress_blue_progress_half = 2131099870;
        public static final int custom_progress_green_header = 2131099871;
        public static final int custom_progress_green_progress = 2131099872;
        public static final int custom_progress_green_progress_half = 2131099873;
        public static final int custom_progress_orange_header = 2131099874;
        public static final int custom_progress_orange_progress = 2131099875;
        public static final int custom_progress_orange_progress_half = 2131099876;
        public static final int custom_progress_purple_header = 2131099877;
        public static final int custom_progress_purple_progress = 2131099878;
        public static final int custom_progress_purple_progress_half = 2131099879;
        public static final int custom_progress_red_header = 2131099880;
        public static final int custom_progress_red_progress = 2131099881;
        public static final int custom_progress_red_progress_half = 2131099882;
        public static final int text = 2131099979;

        public color() {
        }
    }

    public static final class drawable {
        public static final int ic_button_pause = 2131231555;
        public static final int ic_button_play = 2131231556;
        public static final int ic_zoom_stretch = 2131231575;
        public static final int icon_sreem_full = 2131232240;
        public static final int po_seekbar = 2131232780;
        public static final int round_corner_progress_icon = 2131232884;
        public static final int seekbar_thumb = 2131232912;
        public static final int vv_backward = 2131233117;
        public static final int vv_forward = 2131233118;

        public drawable() {
        }
    }

    public static final class id {
        public static final int invisible = 2131297277;
        public static final int round_corner_progress_background = 2131298839;
        public static final int round_corner_progress_header = 2131298840;
        public static final int round_corner_progress_icon = 2131298841;
        public static final int round_corner_progress_progress = 2131298842;
        public static final int round_corner_progress_secondary_progress = 2131298843;
        public static final int round_corner_progress_text = 2131298844;
        public static final int vv_player_ctrl_bt = 2131300175;
        public static final int vv_player_ctrl_progress = 2131300176;
        public static final int vv_player_duration = 2131300177;
        public static final int vv_player_full_screen = 2131300178;
        public static final int vv_player_time = 2131300179;
        public static final int visible = 2131300141;

        public id() {
        }
    }

    public static final class layout {
        public static final int vv_player_ctrl = 2131428576;
        public static final int vv_round_corner_layout = 2131428577;
        public static final int vv_round_corner_with_icon_layout = 2131428578;
        public static final int vv_round_corner_with_text_layout = 2131428579;

        public layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131624109;
        public static final int status_pause = 2131625935;
        public static final int status_play = 2131625936;

        public string() {
        }
    }

    public static final class style {
        public static final int NumberProgressBar_Beauty_Red = 2131689656;
        public static final int NumberProgressBar_Default = 2131689657;
        public static final int NumberProgressBar_Funny_Orange = 2131689658;
        public static final int NumberProgressBar_Grace_Yellow = 2131689659;
        public static final int NumberProgressBar_Passing_Green = 2131689660;
        public static final int NumberProgressBar_Relax_Blue = 2131689661;
        public static final int NumberProgressBar_Twinkle_Night = 2131689662;
        public static final int NumberProgressBar_Warning_Red = 2131689663;
        public static final int RoundProgressBar_Green = 2131689681;
        public static final int vv_player_ctrl_button = 2131690003;

        public style() {
        }
    }

    public static final class styleable {
        public static final int[] NumberProgressBar = new int[]{2130968932, 2130969031, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045};
        public static final int NumberProgressBar_max = 0;
        public static final int NumberProgressBar_progress = 1;
        public static final int NumberProgressBar_progress_reached_bar_height = 2;
        public static final int NumberProgressBar_progress_reached_color = 3;
        public static final int NumberProgressBar_progress_text_color = 4;
        public static final int NumberProgressBar_progress_text_offset = 5;
        public static final int NumberProgressBar_progress_text_size = 6;
        public static final int NumberProgressBar_progress_text_visibility = 7;
        public static final int NumberProgressBar_progress_unreached_bar_height = 8;
        public static final int NumberProgressBar_progress_unreached_color = 9;
        public static final int[] RoundCornerProgress = new int[]{2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095};
        public static final int RoundCornerProgress_rcAutoTextChange = 0;
        public static final int RoundCornerProgress_rcBackgroundColor = 1;
        public static final int RoundCornerProgress_rcBackgroundPadding = 2;
        public static final int RoundCornerProgress_rcBackgroundRadius = 3;
        public static final int RoundCornerProgress_rcHeaderColor = 4;
        public static final int RoundCornerProgress_rcIconPadding = 5;
        public static final int RoundCornerProgress_rcIconSize = 6;
        public static final int RoundCornerProgress_rcIconSrc = 7;
        public static final int RoundCornerProgress_rcMax = 8;
        public static final int RoundCornerProgress_rcProgress = 9;
        public static final int RoundCornerProgress_rcProgressColor = 10;
        public static final int RoundCornerProgress_rcSecondaryProgress = 11;
        public static final int RoundCornerProgress_rcSecondaryProgressColor = 12;
        public static final int RoundCornerProgress_rcTextProgress = 13;
        public static final int RoundCornerProgress_rcTextProgressColor = 14;
        public static final int RoundCornerProgress_rcTextProgressPadding = 15;
        public static final int RoundCornerProgress_rcTextProgressSize = 16;
        public static final int RoundCornerProgress_rcTextProgressUnit = 17;
        public static final int RoundCornerProgress_rcTextProgressWidth = 18;
        public static final int[] Themes = new int[]{2130968962};
        public static final int Themes_numberProgressBarStyle = 0;
        public static final int[] VideoView = new int[]{2130969374, 2130969375, 2130969376};
        public static final int VideoView_vv_base_as_width = 0;
        public static final int VideoView_vv_scale_height = 1;
        public static final int VideoView_vv_scale_width = 2;

        public styleable() {
        }
    }
}
