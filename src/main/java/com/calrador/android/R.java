package com.calrador.android;

/**
 * R-class to layout, drawable and id files
 */
public final class R {
    public static final class drawable {
        public static final int amex=0x7f02003e;
        public static final int btn_default_normal_holo_light=0x7f02006e;
        public static final int btn_default_pressed_holo_light=0x7f02006f;
        public static final int btn_src_credit_debit=0x7f020070;
        public static final int btn_src_netbanking=0x7f020071;
        public static final int btn_src_wallet=0x7f020072;
        public static final int button_new=0x7f020073;
        public static final int button_pressed_new=0x7f020074;
        public static final int cvv_text_bg=0x7f0200b4;
        public static final int diners=0x7f0200b7;
        public static final int discover=0x7f0200b8;
        public static final int drawer_shadow=0x7f0200b9;
        public static final int edit_text_bg=0x7f0200ba;
        public static final int ic_addcard=0x7f0200c4;
        public static final int ic_card=0x7f0200c5;
        public static final int ic_card_normal=0x7f0200c6;
        public static final int ic_card_selected=0x7f0200c7;
        public static final int ic_craditcard=0x7f0200d0;
        public static final int ic_craditcard_white=0x7f0200d1;
        public static final int ic_cvv=0x7f0200d2;
        public static final int ic_date=0x7f0200d3;
        public static final int ic_menu_delete=0x7f0200dd;
        public static final int ic_navigation=0x7f0200de;
        public static final int ic_netbanking=0x7f0200df;
        public static final int ic_netbanking_white=0x7f0200e0;
        public static final int ic_wallet=0x7f0200eb;
        public static final int ic_wallet_white=0x7f0200ec;
        public static final int maestro=0x7f020171;
        public static final int master=0x7f020172;
        public static final int navigation_cancel=0x7f020188;
        public static final int pg_border=0x7f020194;
        public static final int s_container=0x7f02019d;
        public static final int s_container_rb=0x7f02019e;
        public static final int s_container_rt=0x7f02019f;
        public static final int sel_btn=0x7f0201a3;
        public static final int sel_btn_bottom=0x7f0201a4;
        public static final int sel_btn_left=0x7f0201a5;
        public static final int sel_btn_right=0x7f0201a6;
        public static final int sel_btn_top=0x7f0201a7;
        public static final int spinner=0x7f0201ab;
        public static final int spinner_bg=0x7f0201ac;
        public static final int spinner_selected=0x7f0201ad;
        public static final int textbox=0x7f0201ae;
        public static final int textbox_blanck=0x7f0201af;
        public static final int textbox_red=0x7f0201b0;
        public static final int textbox_selected=0x7f0201b1;
        public static final int visa=0x7f0201b3;
        public static final int zaakpay_icon=0x7f0201b7;
    }
    public static final class array {
        public static final int months=0x7f0d0001;
    }

    public static final class layout {
        public static final int activity_add_card=0x7f04004a;
        public static final int activity_blank_view=0x7f04004b;
        public static final int activity_card_or_netbanking=0x7f04004c;
        public static final int activity_debit_cards=0x7f04004d;
        public static final int activity_get_userdetails=0x7f04004e;
        public static final int activity_login_case_3=0x7f040051;
        public static final int activity_login_case_4=0x7f040052;
        public static final int activity_netbanking=0x7f040053;
        public static final int activity_otplogin=0x7f040054;
        public static final int activity_payment_options_selector=0x7f040055;
        public static final int activity_pg_payment_confirmation=0x7f040057;
        public static final int activity_pg_webview=0x7f040058;
        public static final int activity_wallet_debit_confirmation=0x7f040059;
        public static final int card_layout=0x7f040065;

        public static final int fragment_saved_cards=0x7f040079;
        public static final int layout_cvv=0x7f04007c;
        public static final int layout_otp_waiting=0x7f04007d;
        public static final int mk_header=0x7f040086;
        public static final int mk_wallet_footer=0x7f040087;
        public static final int payment_page=0x7f040094;
    }
    public static final class string {
        public static final int add_money_wallet=0x7f08004d;
        public static final int add_money_wallet_partial=0x7f08004e;
        public static final int app_name=0x7f080051;
        public static final int apiResponseParsingError=0x7f080050;
        public static final int card_page_payto_msg=0x7f08005f;
        public static final int card_page_payto_msg_pg=0x7f080060;
        public static final int clientError=0x7f08006c;
        public static final int email=0x7f08008d;
        public static final int drawerHeading=0x7f08008a;
       public static final int httpStatusError=0x7f0800a4;
       public static final int otp=0x7f0800e2;
        public static final int otp_login_msg=0x7f0800e6;
       public static final int timeOutError=0x7f08012b;
        public static final int title_activity_mkauth=0x7f08012c;
        public static final int title_activity_pgweb_view=0x7f08012d;
        public static final int unsupportedAPIQuery=0x7f080136;
        public static final int wallet_balance_msg=0x7f08013c;
        public static final int wallet_footer=0x7f08013d;
        public static final int wallet_pay_amount_msg=0x7f08013e;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_padding=0x7f090001;
        public static final int activity_vertical_margin=0x7f090002;
        public static final int button_margin_top=0x7f090003;
        public static final int center_container_margin_top=0x7f090004;
        public static final int center_container_padding_bottom=0x7f090005;
        public static final int center_container_padding_left=0x7f090006;
        public static final int center_container_padding_right=0x7f090007;
        public static final int center_container_padding_top=0x7f090008;
        public static final int fields_margin_top=0x7f090009;
        public static final int logo_margin_left=0x7f0900c8;
        public static final int padding_main=0x7f0900cc;
        public static final int padding_white_container=0x7f0900cd;
    }
    public static final class id {
        public static final int addAmountMsg=0x7f0f03c7;
        public static final int amount=0x7f0f0387;
        public static final int btnAddCard=0x7f0f037f;
        public static final int button_credit=0x7f0f0389;
        public static final int button_payment_gateway_add_card=0x7f0f0452;
        public static final int button_saved=0x7f0f0388;
        public static final int card_number=0x7f0f0374;
        public static final int card_types=0x7f0f036d;
        public static final int cardPay=0x7f0f042e;
        public static final int cbSaveCardDetails=0x7f0f042d;
        public static final int cvvHelp=0x7f0f037c;
        public static final int drawer_layout=0x7f0f036a;

        public static final int editText_cvv=0x7f0f037d;
        public static final int editEmail=0x7f0f038e;
        public static final int editPhone=0x7f0f038f;

        public static final int errorVMonth=0x7f0f0379;
        public static final int errorVYear=0x7f0f037b;

        public static final int name_on_card=0x7f0f037e;
        public static final int content_frame=0x7f0f036b;
        public static final int header_id=0x7f0f0369;
        public static final int header_text=0x7f0f0460;
        public static final int footer_icon=0x7f0f0464;
        public static final int footer_powered_by=0x7f0f0462;
        public static final int footer_text=0x7f0f0463;
        public static final int label_bank=0x7f0f038c;
        public static final int orderValueText=0x7f0f03c5;
        public static final int imageView1=0x7f0f0381;
        public static final int imageViewAddCard=0x7f0f0461;
        public static final int imageViewMenu=0x7f0f045f;
        public static final int imageView_visa=0x7f0f036e;
        public static final int imageView_master=0x7f0f036f;
        public static final int imageView_amex=0x7f0f0373;
        public static final int imageView_diners=0x7f0f0370;
        public static final int imageView_discover=0x7f0f0371;
        public static final int imageView_maestro=0x7f0f0372;
        public static final int text_maestro_note=0x7f0f0375;
        public static final int layout_card_or_nb_main=0x7f0f0385;
        public static final int layout_expiry=0x7f0f0376;
        public static final int layout_expiry1=0x7f0f0377;
        public static final int spinner_netBanking=0x7f0f03af;
        public static final int mk_header_flipper=0x7f0f045e;
        public static final int merchant=0x7f0f03b1;
        public static final int btnNetbankingContinue=0x7f0f03b0;
        public static final int otpMsg=0x7f0f03b2;
        public static final int otp=0x7f0f03b3;
        public static final int new_po_container=0x7f0f0386;
        public static final int LoginButton=0x7f0f03b4;
        public static final int ResendOtpButton=0x7f0f03b5;
        public static final int payToMerchant=0x7f0f03ce;
        public static final int list_debitcards=0x7f0f038d;
        public static final int btnGetDetailsOk=0x7f0f0390;
        public static final int layout_saved_cards=0x7f0f0451;
        public static final int layout_cvv_block=0x7f0f0455;
        public static final int vf_case3_container=0x7f0f039a;
        public static final int edit_case3_ph=0x7f0f039b;
        public static final int btn_case3_sendOTP=0x7f0f039c;
        public static final int edit_case3_otp=0x7f0f039e;
        public static final int btn_case3_continue=0x7f0f039f;
        public static final int txt_case3_otp_msg=0x7f0f039d;
        public static final int edit_case3_email=0x7f0f03a0;
        public static final int btn_case3_yes=0x7f0f03a1;
        public static final int btn_case3_no=0x7f0f03a2;
        public static final int edit_case3_type_email=0x7f0f03a4;
        public static final int btn_case3_login=0x7f0f03a5;
        public static final int edit_case3_email2=0x7f0f03a3;
        public static final int rlayout_case4_1=0x7f0f03a6;
        public static final int rb_case4_1=0x7f0f03a7;
        public static final int txt_case4_ph_1=0x7f0f03a9;
        public static final int txt_case4_email_1=0x7f0f03a8;
        public static final int rlayout_case4_2=0x7f0f03aa;
        public static final int rb_case4_2=0x7f0f03ab;
        public static final int txt_case4_ph_2=0x7f0f03ad;
        public static final int txt_case4_email_2=0x7f0f03ac;
        public static final int btn_case4_continue=0x7f0f03ae;
        public static final int payment_selector_spinner=0x7f0f0482;
        public static final int container_pg1=0x7f0f042c;
        public static final int container_pg=0x7f0f0399;
        public static final int payment_frame=0x7f0f0483;
        public static final int pg_fragment_container=0x7f0f03ca;
        public static final int drawer_list=0x7f0f0384;
        public static final int btnContinueWithNewCard=0x7f0f0453;
        public static final int confPay=0x7f0f03cf;
        public static final int walletUsr=0x7f0f03cb;
        public static final int UsrMsg=0x7f0f03c2;
        public static final int confButtonAdd=0x7f0f03c9;
        public static final int spinner_month=0x7f0f0378;
        public static final int txtDebitToMerchant=0x7f0f03c8;
        public static final int spinner_year=0x7f0f037a;
        public static final int container_add_card=0x7f0f036c;
        public static final int button_netbanking=0x7f0f038b;
        public static final int walletBalAmt=0x7f0f03c4;
        public static final int button_debit=0x7f0f038a;
        public static final int textView2=0x7f0f0380;
        public static final int walletTopupSuccess=0x7f0f03cc;
        public static final int walletBalTxt=0x7f0f03c3;
        public static final int orderValueAmount=0x7f0f03c6;
        public static final int walletPayAmt=0x7f0f03cd;
        public static final int button_savedcard_pay=0x7f0f0456;
        public static final int textView6=0x7f0f0382;
        public static final int waitingOtpProgressBar=0x7f0f0457;
        public static final int waitingOtpText=0x7f0f0458;
        public static final int left_drawer=0x7f0f0383;
    };
    public static final class color {
        public static final int blue_text_state_list=0x7f0e00ca;
        public static final int button_background_new=0x7f0e00cb;
        public static final int button_bg_normal=0x7f0e0014;
        public static final int button_bg_pressed=0x7f0e0015;
        public static final int s_btn_txt=0x7f0e00cf;
        public static final int secondary_btn_text_selector=0x7f0e00d0;
        public static final int text_color=0x7f0e00a3;
        public static final int uic_btn_bg=0x7f0e00a8;
        public static final int uic_btn_disable=0x7f0e00a9;
        public static final int uic_btn_pressed=0x7f0e00aa;
        public static final int uic_bg=0x7f0e00a7;
        public static final int uic_btn_selected=0x7f0e00ab;
        public static final int uic_btn_selected_dull=0x7f0e00ac;
        public static final int uic_btn_txt_normal=0x7f0e00ad;
        public static final int uic_btn_txt_selected=0x7f0e00ae;
        public static final int uic_header_bg=0x7f0e00af;
    }
    public static final class style{
        public static final int body_new=0x7f0a0167;
        public static final int footer=0x7f0a0170;
        public static final int full_layout=0x7f0a0171;

        public static final int LightErrorFix=0x7f0a00b3;
        public static final int main_container=0x7f0a0172;
        public static final int new_button=0x7f0a0173;
        public static final int new_layout_container=0x7f0a0174;
        public static final int new_secondary_button=0x7f0a0175;
        public static final int SDKTheme=0x7f0a0015;
        public static final int Theme_Transparent=0x7f0a010a;
        public static final int text=0x7f0a0176;
        public static final int textBlueHeading=0x7f0a0177;
        public static final int text_tableCell=0x7f0a0178;
        public static final int wallet_textbox=0x7f0a017a;
        public static final int wallet_textbox_cvv=0x7f0a017b;
        public static final int white_container=0x7f0a017c;
    }
}
