package com.norletra.starssky;

public final class R {
    public static final class drawable {
        public static final int bkg_0=0x7f010000;
        public static final int bkg_1=0x7f010001;
        public static final int bkg_2=0x7f010002;
        public static final int bkg_3=0x7f010003;
        public static final int bkg_4=0x7f010004;
        public static final int bkg_5=0x7f010005;
        public static final int bkg_6=0x7f010006;
        public static final int bkg_fade=0x7f010007;
        public static final int btn_menu_hover=0x7f010008;
        public static final int btn_menu_normal=0x7f010009;
        public static final int btn_play_level_hover=0x7f01000a;
        public static final int btn_play_level_normal=0x7f01000b;
        public static final int galactic=0x7f01000c;
        public static final int galactic_done=0x7f01000d;
        public static final int icon=0x7f01000e;
        public static final int level_current=0x7f01000f;
        public static final int level_current_hover=0x7f010010;
        public static final int level_locked=0x7f010011;
        public static final int level_locked_hover=0x7f010012;
        public static final int level_unlocked=0x7f010013;
        public static final int level_unlocked_hover=0x7f010014;
        public static final int main_title=0x7f010015;
        public static final int particle_1=0x7f010016;
        public static final int particle_2=0x7f010017;
        public static final int particle_3=0x7f010018;
        public static final int particle_4=0x7f010019;
        public static final int particle_5=0x7f01001a;
        public static final int particle_6=0x7f01001b;
        public static final int particle_7=0x7f01001c;
        public static final int particle_confetti_1=0x7f01001d;
        public static final int particle_confetti_2=0x7f01001e;
        public static final int particle_confetti_3=0x7f01001f;
        public static final int particle_confetti_4=0x7f010020;
        public static final int particle_confetti_5=0x7f010021;
        public static final int particle_confetti_6=0x7f010022;
        public static final int particle_confetti_7=0x7f010023;
        public static final int star1=0x7f010024;
        public static final int star2=0x7f010025;
        public static final int star_disabled=0x7f010026;
        public static final int star_enabled=0x7f010027;
        public static final int top_bkg=0x7f010028;
    }
    public static final class id {
        public static final int id_norletra_relative_layout=0x7f020000;
        public static final int id_norletra_view=0x7f020001;
        public static final int txtMain=0x7f020002;
    }
    public static final class layout {
        public static final int cookies_view=0x7f030000;
        public static final int norletra_layout=0x7f030001;
    }
    public static final class raw {
        public static final int level_finished=0x7f040000;
        public static final int music_game=0x7f040001;
        public static final int music_menu=0x7f040002;
        public static final int star_connected=0x7f040003;
    }
    public static final class string {
        public static final int IDS_BTN_DETAILS=0x7f050000;
        public static final int IDS_COOKIES_INFO=0x7f050001;
        public static final int app_name=0x7f050002;
        public static final int kasuroidactivity_base=0x7f050003;
    }
}
