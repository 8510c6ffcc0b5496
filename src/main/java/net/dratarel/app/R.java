package net.dratarel.app;

public final class R {

    private R() {}

    public static final class color {
        public static int ic_launcher_dark_bg = 2131034218;
        public static int ic_launcher_light_bg = 2131034219;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_dark_fg = 2131165329;
        public static int ic_launcher_light_fg = 2131165330;
        public static int launch_background = 2131165331;
        public static int widget_card_bg = 2131165348;
        public static int widget_card_bg_dark = 2131165349;
        public static int widget_config_button_bg = 2131165350;
        public static int widget_config_card_bg = 2131165351;
        public static int widget_config_dialog_bg = 2131165352;
        public static int widget_config_row_bg = 2131165353;
        public static int widget_dot = 2131165354;
        public static int widget_preview = 2131165355;
        public static int widget_preview_large = 2131165356;
        public static int widget_preview_small = 2131165357;
        public static int widget_sign_dark_0 = 2131165358;
        public static int widget_sign_dark_1 = 2131165359;
        public static int widget_sign_dark_2 = 2131165360;
        public static int widget_sign_dark_3 = 2131165361;
        public static int widget_sign_dark_4 = 2131165362;
        public static int widget_sign_dark_5 = 2131165363;
        public static int widget_sign_light_0 = 2131165364;
        public static int widget_sign_light_1 = 2131165365;
        public static int widget_sign_light_2 = 2131165366;
        public static int widget_sign_light_3 = 2131165367;
        public static int widget_sign_light_4 = 2131165368;
        public static int widget_sign_light_5 = 2131165369;

        private drawable() {}
    }

    public static final class id {
        public static int appearance_row = 2131230789;
        public static int appearance_value = 2131230790;
        public static int done_button = 2131230916;
        public static int group_row = 2131230935;
        public static int group_value = 2131230936;
        public static int item_check = 2131230948;
        public static int item_label = 2131230949;
        public static int large_date = 2131230951;
        public static int large_root = 2131230952;
        public static int large_sign = 2131230953;
        public static int large_upcoming_label = 2131230954;
        public static int large_weekday = 2131230955;
        public static int slot0 = 2131231020;
        public static int slot0_discipline = 2131231021;
        public static int slot0_divider = 2131231022;
        public static int slot0_dot = 2131231023;
        public static int slot0_room = 2131231024;
        public static int slot0_time = 2131231025;
        public static int slot1 = 2131231026;
        public static int slot1_discipline = 2131231027;
        public static int slot1_divider = 2131231028;
        public static int slot1_dot = 2131231029;
        public static int slot1_room = 2131231030;
        public static int slot1_time = 2131231031;
        public static int slot2 = 2131231032;
        public static int slot2_discipline = 2131231033;
        public static int slot2_dot = 2131231034;
        public static int slot2_room = 2131231035;
        public static int slot2_time = 2131231036;
        public static int slot_empty = 2131231037;
        public static int slot_empty_text = 2131231038;
        public static int small_bar0 = 2131231039;
        public static int small_bar1 = 2131231040;
        public static int small_bar2 = 2131231041;
        public static int small_date = 2131231042;
        public static int small_discipline0 = 2131231043;
        public static int small_discipline1 = 2131231044;
        public static int small_discipline2 = 2131231045;
        public static int small_empty = 2131231046;
        public static int small_lessons = 2131231047;
        public static int small_room0 = 2131231048;
        public static int small_room1 = 2131231049;
        public static int small_room2 = 2131231050;
        public static int small_root = 2131231051;
        public static int small_row0 = 2131231052;
        public static int small_row1 = 2131231053;
        public static int small_row2 = 2131231054;
        public static int small_time0 = 2131231055;
        public static int small_time1 = 2131231056;
        public static int small_time2 = 2131231057;
        public static int small_weekday = 2131231058;
        public static int widget_date = 2131231118;
        public static int widget_root = 2131231119;
        public static int widget_upcoming_label = 2131231120;
        public static int widget_weekday = 2131231121;
        public static int xslot0 = 2131231124;
        public static int xslot0_discipline = 2131231125;
        public static int xslot0_divider = 2131231126;
        public static int xslot0_dot = 2131231127;
        public static int xslot0_room = 2131231128;
        public static int xslot0_teacher = 2131231129;
        public static int xslot0_time = 2131231130;
        public static int xslot1 = 2131231131;
        public static int xslot1_discipline = 2131231132;
        public static int xslot1_divider = 2131231133;
        public static int xslot1_dot = 2131231134;
        public static int xslot1_room = 2131231135;
        public static int xslot1_teacher = 2131231136;
        public static int xslot1_time = 2131231137;
        public static int xslot2 = 2131231138;
        public static int xslot2_discipline = 2131231139;
        public static int xslot2_divider = 2131231140;
        public static int xslot2_dot = 2131231141;
        public static int xslot2_room = 2131231142;
        public static int xslot2_teacher = 2131231143;
        public static int xslot2_time = 2131231144;
        public static int xslot3 = 2131231145;
        public static int xslot3_discipline = 2131231146;
        public static int xslot3_dot = 2131231147;
        public static int xslot3_room = 2131231148;
        public static int xslot3_teacher = 2131231149;
        public static int xslot3_time = 2131231150;
        public static int xslot_empty = 2131231151;
        public static int xslot_empty_text = 2131231152;

        private id() {}
    }

    public static final class layout {
        public static int schedule_widget = 2131428551;
        public static int schedule_widget_large = 2131428552;
        public static int schedule_widget_small = 2131428553;
        public static int widget_config_dialog_item = 2131428562;
        public static int widget_configure_activity = 2131428563;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_dark = 2131492865;
        public static int ic_launcher_light = 2131492866;
        public static int launcher_icon = 2131492867;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131623964;
        public static int gcm_defaultSenderId = 2131624006;
        public static int google_api_key = 2131624009;
        public static int google_app_id = 2131624010;
        public static int google_crash_reporting_api_key = 2131624011;
        public static int google_storage_bucket = 2131624012;
        public static int project_id = 2131624015;
        public static int widget_description = 2131624021;
        public static int widget_description_large = 2131624022;
        public static int widget_description_small = 2131624023;

        private string() {}
    }

    public static final class style {
        public static int LaunchTheme = 2131689665;
        public static int NormalTheme = 2131689666;
        public static int WidgetConfigureDialogTheme = 2131689893;
        public static int WidgetConfigureTheme = 2131689894;

        private style() {}
    }

    public static final class xml {
        public static int network_security_config = 2131820545;
        public static int schedule_widget_info = 2131820546;
        public static int schedule_widget_large_info = 2131820547;
        public static int schedule_widget_small_info = 2131820548;

        private xml() {}
    }
}
