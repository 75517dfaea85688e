package com.quanerel.fileexploer;

public final class R {
    public static final class attr {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f040000;
        public static final int activity_vertical_margin = 0x7f040001;
    }

    public static final class drawable {
        public static final int add_n = 0x7f020000;
        public static final int add_p = 0x7f020001;
        public static final int application_bg_welcome = 0x7f020002;
        public static final int btn_code_lock_default_holo = 0x7f020003;
        public static final int create = 0x7f020004;
        public static final int d = 0x7f020005;
        public static final int doc = 0x7f020006;
        public static final int f = 0x7f020007;
        public static final int ic_launcher = 0x7f020008;
        public static final int indicator_code_lock_drag_direction_green_up_holo = 0x7f020009;
        public static final int indicator_code_lock_drag_direction_red_up_holo = 0x7f02000a;
        public static final int indicator_code_lock_point_area_default_holo = 0x7f02000b;
        public static final int indicator_code_lock_point_area_green_holo = 0x7f02000c;
        public static final int indicator_code_lock_point_area_red_holo = 0x7f02000d;
        public static final int lo = 0x7f02000e;
        public static final int locus_line = 0x7f02000f;
        public static final int locus_line_bule = 0x7f020010;
        public static final int locus_line_error = 0x7f020011;
        public static final int locus_line_semicircle = 0x7f020012;
        public static final int locus_line_semicircle_error = 0x7f020013;
        public static final int log = 0x7f020014;
        public static final int logo = 0x7f020015;
        public static final int m2 = 0x7f020016;
        public static final int more = 0x7f020017;
        public static final int music = 0x7f020018;
        public static final int photo = 0x7f020019;
        public static final int question = 0x7f02001a;
        public static final int slidmenu_n = 0x7f02001b;
        public static final int slidmenu_p = 0x7f02001c;
        public static final int vedio2 = 0x7f02001d;
        public static final int welcome_bg = 0x7f02001e;
    }

    public static final class id {
        public static final int LinearLayout1 = 0x7f080005;
        public static final int action_settings = 0x7f08000e;
        public static final int btn_addEncrypt = 0x7f080006;
        public static final int btn_more = 0x7f080009;
        public static final int checkBox = 0x7f080002;
        public static final int editPwd = 0x7f08000a;
        public static final int editText = 0x7f08000b;
        public static final int imageView = 0x7f080000;
        public static final int lay = 0x7f080008;
        public static final int listView = 0x7f08000d;
        public static final int listviewSecret = 0x7f080007;
        public static final int login_toast = 0x7f080003;
        public static final int mLocusPassWordView = 0x7f080004;
        public static final int textView = 0x7f080001;
        public static final int tvText = 0x7f08000c;
    }

    public static final class layout {
        public static final int file = 0x7f030000;
        public static final int login_activity = 0x7f030001;
        public static final int main_activity = 0x7f030002;
        public static final int password = 0x7f030003;
        public static final int rename_dialog = 0x7f030004;
        public static final int set_ges_password = 0x7f030005;
        public static final int show = 0x7f030006;
    }

    public static final class menu {
        public static final int main = 0x7f070000;
    }

    public static final class string {
        public static final int action_settings = 0x7f050001;
        public static final int app_name = 0x7f050000;
        public static final int ask_cancel_new_folder_for_name = 0x7f050016;
        public static final int ask_cancel_new_folder_for_name_repeat = 0x7f050017;
        public static final int ask_set_pwd = 0x7f050012;
        public static final int ask_sure_delete1 = 0x7f05002e;
        public static final int ask_sure_delete2 = 0x7f05002f;
        public static final int attention = 0x7f050011;
        public static final int cancel = 0x7f050010;
        public static final int confirm = 0x7f050037;
        public static final int delete_fail = 0x7f050031;
        public static final int delete_file = 0x7f050025;
        public static final int delete_sucess = 0x7f050030;
        public static final int first_set_pwd = 0x7f050008;
        public static final int give_up = 0x7f050039;
        public static final int hello_world = 0x7f050002;
        public static final int if_sure_move = 0x7f050021;
        public static final int make_ges_pwd_again = 0x7f05001a;
        public static final int move = 0x7f050026;
        public static final int move_fail = 0x7f05002a;
        public static final int move_fail_for_null = 0x7f050022;
        public static final int move_sucess = 0x7f050028;
        public static final int new_folder_name = 0x7f050014;
        public static final int new_folder_success = 0x7f050015;
        public static final int new_foldre = 0x7f050013;
        public static final int no = 0x7f050036;
        public static final int no_permission = 0x7f050003;
        public static final int ok = 0x7f050038;
        public static final int open_file = 0x7f050023;
        public static final int p_err_input = 0x7f050006;
        public static final int p_err_no_change = 0x7f05000f;
        public static final int p_r_login_s = 0x7f050005;
        public static final int parent = 0x7f050033;
        public static final int please_enter_old_ges_pwd = 0x7f050019;
        public static final int please_input_file_name = 0x7f05002d;
        public static final int please_input_ges_pwd = 0x7f050007;
        public static final int please_input_new_ges = 0x7f05001f;
        public static final int please_input_new_ges_again = 0x7f050020;
        public static final int please_input_pwd = 0x7f050029;
        public static final int please_input_the_original_pwd = 0x7f05000d;
        public static final int please_select = 0x7f050009;
        public static final int please_set_pwd = 0x7f050027;
        public static final int pwd_error = 0x7f05001e;
        public static final int pwd_rigth = 0x7f05001d;
        public static final int pwd_short = 0x7f050034;
        public static final int query_file = 0x7f05000a;
        public static final int remind = 0x7f050018;
        public static final int rename = 0x7f050024;
        public static final int rename_fail = 0x7f05002c;
        public static final int rename_sucess = 0x7f05002b;
        public static final int root = 0x7f050032;
        public static final int set_pwd_s = 0x7f050004;
        public static final int set_pwd_success = 0x7f05001b;
        public static final int sure = 0x7f05000e;
        public static final int two_ges_not_same = 0x7f05001c;
        public static final int update_ges_pwd = 0x7f05000b;
        public static final int update_pwd = 0x7f05000c;
        public static final int yes = 0x7f050035;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f060000;
        public static final int AppTheme = 0x7f060001;
    }
}
