package com.meltelix.wibmo.sdk;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        /**  Custom spb attributes 
         */
        public static final int spbStyle=2130772106;
        public static final int spb_background=2130772119;
        public static final int spb_color=2130772107;
        public static final int spb_colors=2130772117;
        public static final int spb_generate_background_with_colors=2130772120;
        public static final int spb_gradients=2130772121;
        public static final int spb_interpolator=2130772114;
        public static final int spb_mirror_mode=2130772116;
        public static final int spb_progressiveStart_activated=2130772118;
        public static final int spb_progressiveStart_speed=2130772112;
        public static final int spb_progressiveStop_speed=2130772113;
        public static final int spb_reversed=2130772115;
        public static final int spb_sections_count=2130772110;
        public static final int spb_speed=2130772111;
        public static final int spb_stroke_separator_length=2130772109;
        public static final int spb_stroke_width=2130772108;
    }
    public static final class layout {
        public static final int activity_inapp_browser=2130968655;
        public static final int activity_inapp_init=2130968656;
    }
    public static final class color {
        public static final int default_text_color_dark=2131624019;
        public static final int default_text_color_light=2131624020;
        public static final int logo_color_blue=2131624053;
        public static final int logo_color_green=2131624054;
        public static final int logo_color_orange=2131624055;
        public static final int spb_default_color=2131624094;
        public static final int to_confirm_paper_color=2131624100;
    }
    public static final class integer {
        public static final int spb_default_interpolator=2131492870;
        public static final int spb_default_sections_count=2131492871;
    }
    public static final class drawable {
        public static final int home_logo=2130837698;
        public static final int ic_launcher=2130837716;
        public static final int layout_shadow=2130837869;
        public static final int paper_bottom=2130837903;
        public static final int paper_top=2130837904;
        public static final int pay_with_wibmo_44dp=2130837907;
        public static final int wibmo_logo_only=2130837941;
    }
    public static final class id {
        public static final int abort_button=2131690392;
        public static final int action_settings=2131690693;
        public static final int image=2131689580;
        public static final int layout_root=2131690386;
        public static final int main_view=2131690385;
        public static final int smoothprogressbar=2131690391;
        public static final int spb_interpolator_accelerate=2131689534;
        public static final int spb_interpolator_acceleratedecelerate=2131689535;
        public static final int spb_interpolator_decelerate=2131689536;
        public static final int spb_interpolator_linear=2131689537;
        public static final int text=2131690389;
        public static final int txn_pl_wait=2131690390;
        public static final int webView=2131690388;
        public static final int web_view_progress_bar=2131690387;
    }
    public static final class menu {
        public static final int main=2131755009;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=2131296256;
        public static final int activity_vertical_margin=2131296258;
        public static final int spb_default_stroke_separator_length=2131296464;
        public static final int spb_default_stroke_width=2131296465;
    }
    public static final class bool {
        public static final int spb_default_mirror_mode=2131427335;
        public static final int spb_default_progressiveStart_activated=2131427336;
        public static final int spb_default_reversed=2131427337;
    }
    public static final class string {
        /**  Common strings 
         */
        public static final int action_settings=2131230795;
        public static final int app_name=2131230801;
        public static final int define_smoothprogressbar=2131230842;
        public static final int library_smoothprogressbar_author=2131230895;
        public static final int library_smoothprogressbar_authorWebsite=2131230896;
        public static final int library_smoothprogressbar_isOpenSource=2131230897;
        public static final int library_smoothprogressbar_libraryDescription=2131230898;
        public static final int library_smoothprogressbar_libraryName=2131230899;
        public static final int library_smoothprogressbar_libraryVersion=2131230900;
        public static final int library_smoothprogressbar_libraryWebsite=2131230901;
        public static final int library_smoothprogressbar_licenseId=2131230902;
        public static final int library_smoothprogressbar_repositoryLink=2131230903;
        public static final int menu_cancel=2131230913;
        public static final int spb_default_speed=2131231006;
        public static final int start_qco_call=2131231007;
        public static final int title_sdk_inapp=2131231022;
    }
    public static final class style {
        /**  Base attrs and Theme 
         */
        public static final int SPB=2131361814;
        public static final int SmoothProgressBar=2131361987;
        public static final int Theme_SmoothProgressBarDefaults=2131362057;
        public static final int Theme_Transparent=2131362058;
        public static final int WibmoConfirmTitle=2131362069;
        public static final int WibmoFont=2131362070;
        public static final int WibmoFontHeading=2131362071;
        public static final int WibmoFontLabel=2131362072;
        public static final int WibmoIAPWait=2131362073;
    }
    public static final class array {
        public static final int spb_colors=2131558405;
    }
    public static final class styleable {
        public static final int[] SmoothProgressBar = {
            2130772106, 2130772107, 2130772108, 2130772109, 
            2130772110, 2130772111, 2130772112, 2130772113, 
            2130772114, 2130772115, 2130772116, 2130772117, 
            2130772118, 2130772119, 2130772120, 2130772121
        };
        public static final int SmoothProgressBar_spbStyle = 0;
        public static final int SmoothProgressBar_spb_background = 13;
        public static final int SmoothProgressBar_spb_color = 1;
        public static final int SmoothProgressBar_spb_colors = 11;
        public static final int SmoothProgressBar_spb_generate_background_with_colors = 14;
        public static final int SmoothProgressBar_spb_gradients = 15;
        public static final int SmoothProgressBar_spb_interpolator = 8;
        public static final int SmoothProgressBar_spb_mirror_mode = 10;
        public static final int SmoothProgressBar_spb_progressiveStart_activated = 12;
        public static final int SmoothProgressBar_spb_progressiveStart_speed = 6;
        public static final int SmoothProgressBar_spb_progressiveStop_speed = 7;
        public static final int SmoothProgressBar_spb_reversed = 9;
        public static final int SmoothProgressBar_spb_sections_count = 4;
        public static final int SmoothProgressBar_spb_speed = 5;
        public static final int SmoothProgressBar_spb_stroke_separator_length = 3;
        public static final int SmoothProgressBar_spb_stroke_width = 2;
    };
}
