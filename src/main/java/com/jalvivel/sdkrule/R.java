package com.jalvivel.sdkrule;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int ft_sdk_login_dialog_account_unequal_password = 0x7f0903a4;

        public static int ft_sdk_login_dialog_account_unequal_password_cn = 0x7f0903a5;

        public static int ft_sdk_login_dialog_account_unequal_password_de = 0x7f0903a6;

        public static int ft_sdk_login_dialog_account_unequal_password_en = 0x7f0903a7;

        public static int ft_sdk_login_dialog_account_unequal_password_fr = 0x7f0903a8;

        public static int ft_sdk_login_dialog_account_unequal_password_kr = 0x7f0903a9;

        public static int ft_sdk_login_dialog_account_unequal_password_tw = 0x7f0903aa;

        public static int ft_sdk_login_dialog_confirm_password_unequal = 0x7f0903ab;

        public static int ft_sdk_login_dialog_confirm_password_unequal_cn = 0x7f0903ac;

        public static int ft_sdk_login_dialog_confirm_password_unequal_de = 0x7f0903ad;

        public static int ft_sdk_login_dialog_confirm_password_unequal_en = 0x7f0903ae;

        public static int ft_sdk_login_dialog_confirm_password_unequal_fr = 0x7f0903af;

        public static int ft_sdk_login_dialog_confirm_password_unequal_kr = 0x7f0903b0;

        public static int ft_sdk_login_dialog_confirm_password_unequal_tw = 0x7f0903b1;

        public static int ft_sdk_login_dialog_invalid_old_password = 0x7f0903b2;

        public static int ft_sdk_login_dialog_invalid_old_password_cn = 0x7f0903b3;

        public static int ft_sdk_login_dialog_invalid_old_password_de = 0x7f0903b4;

        public static int ft_sdk_login_dialog_invalid_old_password_en = 0x7f0903b5;

        public static int ft_sdk_login_dialog_invalid_old_password_fr = 0x7f0903b6;

        public static int ft_sdk_login_dialog_invalid_old_password_kr = 0x7f0903b7;

        public static int ft_sdk_login_dialog_invalid_old_password_tw = 0x7f0903b8;

        public static int ft_sdk_login_dialog_new_password_unequal = 0x7f0903b9;

        public static int ft_sdk_login_dialog_new_password_unequal_cn = 0x7f0903ba;

        public static int ft_sdk_login_dialog_new_password_unequal_de = 0x7f0903bb;

        public static int ft_sdk_login_dialog_new_password_unequal_en = 0x7f0903bc;

        public static int ft_sdk_login_dialog_new_password_unequal_fr = 0x7f0903bd;

        public static int ft_sdk_login_dialog_new_password_unequal_kr = 0x7f0903be;

        public static int ft_sdk_login_dialog_new_password_unequal_tw = 0x7f0903bf;

        public static int ft_sdk_new_confirm_text = 0x7f0903c0;

        public static int ft_sdk_new_confirm_text_cn = 0x7f0903c1;

        public static int ft_sdk_new_confirm_text_de = 0x7f0903c2;

        public static int ft_sdk_new_confirm_text_en = 0x7f0903c3;

        public static int ft_sdk_new_confirm_text_fr = 0x7f0903c4;

        public static int ft_sdk_new_confirm_text_kr = 0x7f0903c5;

        public static int ft_sdk_new_confirm_text_tw = 0x7f0903c6;

        public static int ft_sdk_new_text = 0x7f0903c7;

        public static int ft_sdk_new_text_cn = 0x7f0903c8;

        public static int ft_sdk_new_text_de = 0x7f0903c9;

        public static int ft_sdk_new_text_en = 0x7f0903ca;

        public static int ft_sdk_new_text_fr = 0x7f0903cb;

        public static int ft_sdk_new_text_kr = 0x7f0903cc;

        public static int ft_sdk_new_text_tw = 0x7f0903cd;

        public static int ft_sdk_rule_account_and_password = 0x7f0903ce;

        public static int ft_sdk_rule_account_and_password_cn = 0x7f0903cf;

        public static int ft_sdk_rule_account_and_password_de = 0x7f0903d0;

        public static int ft_sdk_rule_account_and_password_en = 0x7f0903d1;

        public static int ft_sdk_rule_account_and_password_fr = 0x7f0903d2;

        public static int ft_sdk_rule_account_and_password_kr = 0x7f0903d3;

        public static int ft_sdk_rule_dialog_wish_account_login_cn = 0x7f0903d4;

        public static int ft_sdk_rule_dialog_wish_account_login_de = 0x7f0903d5;

        public static int ft_sdk_rule_dialog_wish_account_login_en = 0x7f0903d6;

        public static int ft_sdk_rule_dialog_wish_account_login_fr = 0x7f0903d7;

        public static int ft_sdk_rule_dialog_wish_account_login_jp = 0x7f0903d8;

        public static int ft_sdk_rule_dialog_wish_account_login_kr = 0x7f0903d9;

        public static int ft_sdk_rule_login_dialog_account_unequal_password = 0x7f0903da;

        public static int ft_sdk_rule_login_dialog_account_unequal_password_cn = 0x7f0903db;

        public static int ft_sdk_rule_login_dialog_account_unequal_password_de = 0x7f0903dc;

        public static int ft_sdk_rule_login_dialog_account_unequal_password_en = 0x7f0903dd;

        public static int ft_sdk_rule_login_dialog_account_unequal_password_fr = 0x7f0903de;

        public static int ft_sdk_rule_login_dialog_account_unequal_password_kr = 0x7f0903df;

        public static int ft_sdk_rule_login_dialog_account_unequal_password_relogin_cn = 0x7f0903e0;

        public static int ft_sdk_rule_login_dialog_account_unequal_password_relogin_de = 0x7f0903e1;

        public static int ft_sdk_rule_login_dialog_account_unequal_password_relogin_en = 0x7f0903e2;

        public static int ft_sdk_rule_login_dialog_account_unequal_password_relogin_fr = 0x7f0903e3;

        public static int ft_sdk_rule_login_dialog_account_unequal_password_relogin_jp = 0x7f0903e4;

        public static int ft_sdk_rule_login_dialog_account_unequal_password_relogin_kr = 0x7f0903e5;

        public static int ft_sdk_rule_login_dialog_account_unequal_password_tw = 0x7f0903e6;

        public static int ft_sdk_rule_login_dialog_check_code_expired_cn = 0x7f0903e7;

        public static int ft_sdk_rule_login_dialog_check_code_expired_de = 0x7f0903e8;

        public static int ft_sdk_rule_login_dialog_check_code_expired_en = 0x7f0903e9;

        public static int ft_sdk_rule_login_dialog_check_code_expired_fr = 0x7f0903ea;

        public static int ft_sdk_rule_login_dialog_check_code_expired_jp = 0x7f0903eb;

        public static int ft_sdk_rule_login_dialog_check_code_expired_kr = 0x7f0903ec;

        public static int ft_sdk_rule_login_dialog_confirm_cn = 0x7f0903ed;

        public static int ft_sdk_rule_login_dialog_confirm_de = 0x7f0903ee;

        public static int ft_sdk_rule_login_dialog_confirm_en = 0x7f0903ef;

        public static int ft_sdk_rule_login_dialog_confirm_fr = 0x7f0903f0;

        public static int ft_sdk_rule_login_dialog_confirm_jp = 0x7f0903f1;

        public static int ft_sdk_rule_login_dialog_confirm_kr = 0x7f0903f2;

        public static int ft_sdk_rule_login_dialog_confirm_password_unequal_cn = 0x7f0903f3;

        public static int ft_sdk_rule_login_dialog_confirm_password_unequal_de = 0x7f0903f4;

        public static int ft_sdk_rule_login_dialog_confirm_password_unequal_en = 0x7f0903f5;

        public static int ft_sdk_rule_login_dialog_confirm_password_unequal_fr = 0x7f0903f6;

        public static int ft_sdk_rule_login_dialog_confirm_password_unequal_jp = 0x7f0903f7;

        public static int ft_sdk_rule_login_dialog_confirm_password_unequal_kr = 0x7f0903f8;

        public static int ft_sdk_rule_login_dialog_correct_check_code_cn = 0x7f0903f9;

        public static int ft_sdk_rule_login_dialog_correct_check_code_de = 0x7f0903fa;

        public static int ft_sdk_rule_login_dialog_correct_check_code_en = 0x7f0903fb;

        public static int ft_sdk_rule_login_dialog_correct_check_code_fr = 0x7f0903fc;

        public static int ft_sdk_rule_login_dialog_correct_check_code_in_mail_cn = 0x7f0903fd;

        public static int ft_sdk_rule_login_dialog_correct_check_code_in_mail_de = 0x7f0903fe;

        public static int ft_sdk_rule_login_dialog_correct_check_code_in_mail_en = 0x7f0903ff;

        public static int ft_sdk_rule_login_dialog_correct_check_code_in_mail_fr = 0x7f090400;

        public static int ft_sdk_rule_login_dialog_correct_check_code_in_mail_jp = 0x7f090401;

        public static int ft_sdk_rule_login_dialog_correct_check_code_in_mail_kr = 0x7f090402;

        public static int ft_sdk_rule_login_dialog_correct_check_code_jp = 0x7f090403;

        public static int ft_sdk_rule_login_dialog_correct_check_code_kr = 0x7f090404;

        public static int ft_sdk_rule_login_dialog_correct_mail_cn = 0x7f090405;

        public static int ft_sdk_rule_login_dialog_correct_mail_de = 0x7f090406;

        public static int ft_sdk_rule_login_dialog_correct_mail_en = 0x7f090407;

        public static int ft_sdk_rule_login_dialog_correct_mail_fr = 0x7f090408;

        public static int ft_sdk_rule_login_dialog_correct_mail_jp = 0x7f090409;

        public static int ft_sdk_rule_login_dialog_correct_mail_kr = 0x7f09040a;

        public static int ft_sdk_rule_login_dialog_correct_password_cn = 0x7f09040b;

        public static int ft_sdk_rule_login_dialog_correct_password_de = 0x7f09040c;

        public static int ft_sdk_rule_login_dialog_correct_password_en = 0x7f09040d;

        public static int ft_sdk_rule_login_dialog_correct_password_fr = 0x7f09040e;

        public static int ft_sdk_rule_login_dialog_correct_password_jp = 0x7f09040f;

        public static int ft_sdk_rule_login_dialog_correct_password_kr = 0x7f090410;

        public static int ft_sdk_rule_login_dialog_correct_six_check_code_cn = 0x7f090411;

        public static int ft_sdk_rule_login_dialog_correct_six_check_code_de = 0x7f090412;

        public static int ft_sdk_rule_login_dialog_correct_six_check_code_en = 0x7f090413;

        public static int ft_sdk_rule_login_dialog_correct_six_check_code_fr = 0x7f090414;

        public static int ft_sdk_rule_login_dialog_correct_six_check_code_jp = 0x7f090415;

        public static int ft_sdk_rule_login_dialog_correct_six_check_code_kr = 0x7f090416;

        public static int ft_sdk_rule_login_dialog_get_check_code_cn = 0x7f090417;

        public static int ft_sdk_rule_login_dialog_get_check_code_de = 0x7f090418;

        public static int ft_sdk_rule_login_dialog_get_check_code_en = 0x7f090419;

        public static int ft_sdk_rule_login_dialog_get_check_code_fr = 0x7f09041a;

        public static int ft_sdk_rule_login_dialog_get_check_code_jp = 0x7f09041b;

        public static int ft_sdk_rule_login_dialog_get_check_code_kr = 0x7f09041c;

        public static int ft_sdk_rule_login_dialog_invalid_account = 0x7f09041d;

        public static int ft_sdk_rule_login_dialog_invalid_account_cn = 0x7f09041e;

        public static int ft_sdk_rule_login_dialog_invalid_account_de = 0x7f09041f;

        public static int ft_sdk_rule_login_dialog_invalid_account_en = 0x7f090420;

        public static int ft_sdk_rule_login_dialog_invalid_account_fr = 0x7f090421;

        public static int ft_sdk_rule_login_dialog_invalid_account_kr = 0x7f090422;

        public static int ft_sdk_rule_login_dialog_invalid_account_length = 0x7f090423;

        public static int ft_sdk_rule_login_dialog_invalid_account_length_cn = 0x7f090424;

        public static int ft_sdk_rule_login_dialog_invalid_account_length_de = 0x7f090425;

        public static int ft_sdk_rule_login_dialog_invalid_account_length_en = 0x7f090426;

        public static int ft_sdk_rule_login_dialog_invalid_account_length_fr = 0x7f090427;

        public static int ft_sdk_rule_login_dialog_invalid_account_length_kr = 0x7f090428;

        public static int ft_sdk_rule_login_dialog_invalid_account_length_tw = 0x7f090429;

        public static int ft_sdk_rule_login_dialog_invalid_account_no_letter = 0x7f09042a;

        public static int ft_sdk_rule_login_dialog_invalid_account_no_letter_cn = 0x7f09042b;

        public static int ft_sdk_rule_login_dialog_invalid_account_no_letter_de = 0x7f09042c;

        public static int ft_sdk_rule_login_dialog_invalid_account_no_letter_en = 0x7f09042d;

        public static int ft_sdk_rule_login_dialog_invalid_account_no_letter_fr = 0x7f09042e;

        public static int ft_sdk_rule_login_dialog_invalid_account_no_letter_kr = 0x7f09042f;

        public static int ft_sdk_rule_login_dialog_invalid_account_no_letter_tw = 0x7f090430;

        public static int ft_sdk_rule_login_dialog_invalid_account_same_letter = 0x7f090431;

        public static int ft_sdk_rule_login_dialog_invalid_account_same_letter_cn = 0x7f090432;

        public static int ft_sdk_rule_login_dialog_invalid_account_same_letter_de = 0x7f090433;

        public static int ft_sdk_rule_login_dialog_invalid_account_same_letter_en = 0x7f090434;

        public static int ft_sdk_rule_login_dialog_invalid_account_same_letter_fr = 0x7f090435;

        public static int ft_sdk_rule_login_dialog_invalid_account_same_letter_kr = 0x7f090436;

        public static int ft_sdk_rule_login_dialog_invalid_account_same_letter_tw = 0x7f090437;

        public static int ft_sdk_rule_login_dialog_invalid_account_special_symbol = 0x7f090438;

        public static int ft_sdk_rule_login_dialog_invalid_account_special_symbol_cn = 0x7f090439;

        public static int ft_sdk_rule_login_dialog_invalid_account_special_symbol_de = 0x7f09043a;

        public static int ft_sdk_rule_login_dialog_invalid_account_special_symbol_en = 0x7f09043b;

        public static int ft_sdk_rule_login_dialog_invalid_account_special_symbol_fr = 0x7f09043c;

        public static int ft_sdk_rule_login_dialog_invalid_account_special_symbol_kr = 0x7f09043d;

        public static int ft_sdk_rule_login_dialog_invalid_account_special_symbol_tw = 0x7f09043e;

        public static int ft_sdk_rule_login_dialog_invalid_account_tw = 0x7f09043f;

        public static int ft_sdk_rule_login_dialog_invalid_check_code_cn = 0x7f090440;

        public static int ft_sdk_rule_login_dialog_invalid_check_code_de = 0x7f090441;

        public static int ft_sdk_rule_login_dialog_invalid_check_code_en = 0x7f090442;

        public static int ft_sdk_rule_login_dialog_invalid_check_code_fr = 0x7f090443;

        public static int ft_sdk_rule_login_dialog_invalid_check_code_jp = 0x7f090444;

        public static int ft_sdk_rule_login_dialog_invalid_check_code_kr = 0x7f090445;

        public static int ft_sdk_rule_login_dialog_invalid_confirm_password_cn = 0x7f090446;

        public static int ft_sdk_rule_login_dialog_invalid_confirm_password_de = 0x7f090447;

        public static int ft_sdk_rule_login_dialog_invalid_confirm_password_en = 0x7f090448;

        public static int ft_sdk_rule_login_dialog_invalid_confirm_password_fr = 0x7f090449;

        public static int ft_sdk_rule_login_dialog_invalid_confirm_password_jp = 0x7f09044a;

        public static int ft_sdk_rule_login_dialog_invalid_confirm_password_kr = 0x7f09044b;

        public static int ft_sdk_rule_login_dialog_invalid_mail_cn = 0x7f09044c;

        public static int ft_sdk_rule_login_dialog_invalid_mail_de = 0x7f09044d;

        public static int ft_sdk_rule_login_dialog_invalid_mail_en = 0x7f09044e;

        public static int ft_sdk_rule_login_dialog_invalid_mail_fr = 0x7f09044f;

        public static int ft_sdk_rule_login_dialog_invalid_mail_jp = 0x7f090450;

        public static int ft_sdk_rule_login_dialog_invalid_mail_kr = 0x7f090451;

        public static int ft_sdk_rule_login_dialog_invalid_password = 0x7f090452;

        public static int ft_sdk_rule_login_dialog_invalid_password_cn = 0x7f090453;

        public static int ft_sdk_rule_login_dialog_invalid_password_de = 0x7f090454;

        public static int ft_sdk_rule_login_dialog_invalid_password_en = 0x7f090455;

        public static int ft_sdk_rule_login_dialog_invalid_password_fr = 0x7f090456;

        public static int ft_sdk_rule_login_dialog_invalid_password_jp = 0x7f090457;

        public static int ft_sdk_rule_login_dialog_invalid_password_kr = 0x7f090458;

        public static int ft_sdk_rule_login_dialog_invalid_password_length = 0x7f090459;

        public static int ft_sdk_rule_login_dialog_invalid_password_length_cn = 0x7f09045a;

        public static int ft_sdk_rule_login_dialog_invalid_password_length_de = 0x7f09045b;

        public static int ft_sdk_rule_login_dialog_invalid_password_length_en = 0x7f09045c;

        public static int ft_sdk_rule_login_dialog_invalid_password_length_fr = 0x7f09045d;

        public static int ft_sdk_rule_login_dialog_invalid_password_length_jp = 0x7f09045e;

        public static int ft_sdk_rule_login_dialog_invalid_password_length_kr = 0x7f09045f;

        public static int ft_sdk_rule_login_dialog_invalid_password_length_tw = 0x7f090460;

        public static int ft_sdk_rule_login_dialog_invalid_password_same_letter = 0x7f090461;

        public static int ft_sdk_rule_login_dialog_invalid_password_same_letter_cn = 0x7f090462;

        public static int ft_sdk_rule_login_dialog_invalid_password_same_letter_de = 0x7f090463;

        public static int ft_sdk_rule_login_dialog_invalid_password_same_letter_en = 0x7f090464;

        public static int ft_sdk_rule_login_dialog_invalid_password_same_letter_fr = 0x7f090465;

        public static int ft_sdk_rule_login_dialog_invalid_password_same_letter_jp = 0x7f090466;

        public static int ft_sdk_rule_login_dialog_invalid_password_same_letter_kr = 0x7f090467;

        public static int ft_sdk_rule_login_dialog_invalid_password_same_letter_tw = 0x7f090468;

        public static int ft_sdk_rule_login_dialog_invalid_password_special_symbol = 0x7f090469;

        public static int ft_sdk_rule_login_dialog_invalid_password_special_symbol_cn = 0x7f09046a;

        public static int ft_sdk_rule_login_dialog_invalid_password_special_symbol_de = 0x7f09046b;

        public static int ft_sdk_rule_login_dialog_invalid_password_special_symbol_en = 0x7f09046c;

        public static int ft_sdk_rule_login_dialog_invalid_password_special_symbol_fr = 0x7f09046d;

        public static int ft_sdk_rule_login_dialog_invalid_password_special_symbol_jp = 0x7f09046e;

        public static int ft_sdk_rule_login_dialog_invalid_password_special_symbol_kr = 0x7f09046f;

        public static int ft_sdk_rule_login_dialog_invalid_password_special_symbol_tw = 0x7f090470;

        public static int ft_sdk_rule_login_dialog_invalid_password_tw = 0x7f090471;

        public static int ft_sdk_rule_login_dialog_login_cn = 0x7f090472;

        public static int ft_sdk_rule_login_dialog_login_de = 0x7f090473;

        public static int ft_sdk_rule_login_dialog_login_en = 0x7f090474;

        public static int ft_sdk_rule_login_dialog_login_fr = 0x7f090475;

        public static int ft_sdk_rule_login_dialog_login_jp = 0x7f090476;

        public static int ft_sdk_rule_login_dialog_login_kr = 0x7f090477;

        public static int ft_sdk_rule_login_dialog_mail_cn = 0x7f090478;

        public static int ft_sdk_rule_login_dialog_mail_de = 0x7f090479;

        public static int ft_sdk_rule_login_dialog_mail_en = 0x7f09047a;

        public static int ft_sdk_rule_login_dialog_mail_fr = 0x7f09047b;

        public static int ft_sdk_rule_login_dialog_mail_jp = 0x7f09047c;

        public static int ft_sdk_rule_login_dialog_mail_kr = 0x7f09047d;

        public static int ft_sdk_rule_login_dialog_mail_run_out_cn = 0x7f09047e;

        public static int ft_sdk_rule_login_dialog_mail_run_out_de = 0x7f09047f;

        public static int ft_sdk_rule_login_dialog_mail_run_out_en = 0x7f090480;

        public static int ft_sdk_rule_login_dialog_mail_run_out_fr = 0x7f090481;

        public static int ft_sdk_rule_login_dialog_mail_run_out_jp = 0x7f090482;

        public static int ft_sdk_rule_login_dialog_mail_run_out_kr = 0x7f090483;

        public static int ft_sdk_rule_login_dialog_password_cn = 0x7f090484;

        public static int ft_sdk_rule_login_dialog_password_de = 0x7f090485;

        public static int ft_sdk_rule_login_dialog_password_en = 0x7f090486;

        public static int ft_sdk_rule_login_dialog_password_fr = 0x7f090487;

        public static int ft_sdk_rule_login_dialog_password_jp = 0x7f090488;

        public static int ft_sdk_rule_login_dialog_password_kr = 0x7f090489;

        public static int ft_sdk_rule_login_dialog_send_mail_to_check_cn = 0x7f09048a;

        public static int ft_sdk_rule_login_dialog_send_mail_to_check_de = 0x7f09048b;

        public static int ft_sdk_rule_login_dialog_send_mail_to_check_en = 0x7f09048c;

        public static int ft_sdk_rule_login_dialog_send_mail_to_check_fr = 0x7f09048d;

        public static int ft_sdk_rule_login_dialog_send_mail_to_check_jp = 0x7f09048e;

        public static int ft_sdk_rule_login_dialog_send_mail_to_check_kr = 0x7f09048f;

        public static int ft_sdk_rule_login_dialog_verification_code_cn = 0x7f090490;

        public static int ft_sdk_rule_login_dialog_verification_code_de = 0x7f090491;

        public static int ft_sdk_rule_login_dialog_verification_code_en = 0x7f090492;

        public static int ft_sdk_rule_login_dialog_verification_code_fr = 0x7f090493;

        public static int ft_sdk_rule_login_dialog_verification_code_jp = 0x7f090494;

        public static int ft_sdk_rule_login_dialog_verification_code_kr = 0x7f090495;

        public static int ft_sdk_rule_login_dialog_wait_mail_again_cn = 0x7f090496;

        public static int ft_sdk_rule_login_dialog_wait_mail_again_de = 0x7f090497;

        public static int ft_sdk_rule_login_dialog_wait_mail_again_en = 0x7f090498;

        public static int ft_sdk_rule_login_dialog_wait_mail_again_fr = 0x7f090499;

        public static int ft_sdk_rule_login_dialog_wait_mail_again_jp = 0x7f09049a;

        public static int ft_sdk_rule_login_dialog_wait_mail_again_kr = 0x7f09049b;
    }
}
