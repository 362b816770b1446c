package com.gallevik.shatranj;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static final int black = 0x7f050021;
        public static final int purple_200 = 0x7f0502e7;
        public static final int purple_500 = 0x7f0502e8;
        public static final int purple_700 = 0x7f0502e9;
        public static final int teal_200 = 0x7f0502f6;
        public static final int teal_700 = 0x7f0502f7;
        public static final int white = 0x7f0502fa;
    }

    public static final class drawable {
        private drawable() {}
        public static final int ic_launcher_background = 0x7f0700a2;
        public static final int ic_launcher_foreground = 0x7f0700a3;
    }

    public static final class id {
        private id() {}
        public static final int boarddesgin = 0x7f08005f;
        public static final int boardview1 = 0x7f080060;
        public static final int chessopeningsview = 0x7f08007a;
        public static final int chessproblemsview = 0x7f08007b;
        public static final int chesssolverview = 0x7f08007c;
        public static final int daishogiview = 0x7f080095;
        public static final int geimageview = 0x7f0800d4;
        public static final int gobackmain = 0x7f0800d7;
        public static final int imageView = 0x7f0800eb;
        public static final int imagebutton1 = 0x7f0800ec;
        public static final int imagebutton2 = 0x7f0800ed;
        public static final int imagebutton3 = 0x7f0800ee;
        public static final int imagebutton4 = 0x7f0800ef;
        public static final int imagebutton5 = 0x7f0800f0;
        public static final int imagebutton6 = 0x7f0800f1;
        public static final int linearlayout1 = 0x7f080105;
        public static final int linearlayout2 = 0x7f080106;
        public static final int makrukview = 0x7f08010a;
        public static final int match = 0x7f08010d;
        public static final int nchessview = 0x7f08014e;
        public static final int option = 0x7f08016b;
        public static final int othergame = 0x7f08016c;
        public static final int piecedesign = 0x7f08017b;
        public static final int radioButton1 = 0x7f080183;
        public static final int radioButton10 = 0x7f080184;
        public static final int radioButton11 = 0x7f080185;
        public static final int radioButton12 = 0x7f080186;
        public static final int radioButton13 = 0x7f080187;
        public static final int radioButton2 = 0x7f080188;
        public static final int radioButton3 = 0x7f080189;
        public static final int radioButton4 = 0x7f08018a;
        public static final int radioButton5 = 0x7f08018b;
        public static final int radioButton6 = 0x7f08018c;
        public static final int radioButton8 = 0x7f08018d;
        public static final int radioButton9 = 0x7f08018e;
        public static final int radioGroup1 = 0x7f08018f;
        public static final int radioGroup2 = 0x7f080190;
        public static final int rule = 0x7f08019b;
        public static final int shoshogiview = 0x7f0801b6;
        public static final int sittuyinfreeview = 0x7f0801bb;
        public static final int sittuyinview = 0x7f0801bc;
        public static final int sound = 0x7f0801c4;
        public static final int textView1 = 0x7f0801f2;
        public static final int textView2 = 0x7f0801f3;
        public static final int textview1 = 0x7f0801fd;
        public static final int twixtview = 0x7f08020e;
    }

    public static final class layout {
        private layout() {}
        public static final int activity_main = 0x7f0b001c;
        public static final int activity_match = 0x7f0b001d;
        public static final int activity_option = 0x7f0b001e;
        public static final int matchend_dialog = 0x7f0b0037;
        public static final int matchstart_dialog = 0x7f0b0038;
        public static final int othergame_dialog = 0x7f0b006d;
    }

    public static final class mipmap {
        private mipmap() {}
        public static final int background = 0x7f0d0000;
        public static final int blackbase1 = 0x7f0d0001;
        public static final int blackbase2 = 0x7f0d0002;
        public static final int blackbia0 = 0x7f0d0003;
        public static final int blackbia2 = 0x7f0d0004;
        public static final int blackbiangai0 = 0x7f0d0005;
        public static final int blackbiangai2 = 0x7f0d0006;
        public static final int blackbishop2 = 0x7f0d0007;
        public static final int blackelephant2 = 0x7f0d0008;
        public static final int blackkhon0 = 0x7f0d0009;
        public static final int blackkhon2 = 0x7f0d000a;
        public static final int blackkhun0 = 0x7f0d000b;
        public static final int blackkhun2 = 0x7f0d000c;
        public static final int blackking2 = 0x7f0d000d;
        public static final int blackknight2 = 0x7f0d000e;
        public static final int blackma0 = 0x7f0d000f;
        public static final int blackma2 = 0x7f0d0010;
        public static final int blackmet0 = 0x7f0d0011;
        public static final int blackmet2 = 0x7f0d0012;
        public static final int blackpawn2 = 0x7f0d0013;
        public static final int blackqueen2 = 0x7f0d0014;
        public static final int blackrook2 = 0x7f0d0015;
        public static final int blackruea0 = 0x7f0d0016;
        public static final int blackruea2 = 0x7f0d0017;
        public static final int bluemask = 0x7f0d0018;
        public static final int chessopeningsicon = 0x7f0d0019;
        public static final int chessproblemsicon = 0x7f0d001a;
        public static final int chesssolvericon = 0x7f0d001b;
        public static final int chushogiicon = 0x7f0d001c;
        public static final int daishogiicon = 0x7f0d001d;
        public static final int emptybm = 0x7f0d001e;
        public static final int gameend1 = 0x7f0d001f;
        public static final int gameend2 = 0x7f0d0020;
        public static final int gameend3 = 0x7f0d0021;
        public static final int gameend4 = 0x7f0d0022;
        public static final int gameend5 = 0x7f0d0023;
        public static final int gameend6 = 0x7f0d0024;
        public static final int greenmask = 0x7f0d0025;
        public static final int ic_launcher = 0x7f0d0026;
        public static final int ic_launcher_round = 0x7f0d0027;
        public static final int icon_ai = 0x7f0d0028;
        public static final int icon_mono = 0x7f0d0029;
        public static final int icon_online = 0x7f0d002a;
        public static final int icon_person = 0x7f0d002b;
        public static final int inversemakrukboard2 = 0x7f0d002c;
        public static final int inversemakrukboard3 = 0x7f0d002d;
        public static final int inversemakrukboard4 = 0x7f0d002e;
        public static final int inversemakrukboard5 = 0x7f0d002f;
        public static final int makrukboard2 = 0x7f0d0030;
        public static final int makrukboard3 = 0x7f0d0031;
        public static final int makrukboard4 = 0x7f0d0032;
        public static final int makrukboard5 = 0x7f0d0033;
        public static final int nchessicon = 0x7f0d0034;
        public static final int redmask = 0x7f0d0035;
        public static final int shatranjicon = 0x7f0d0036;
        public static final int shoshogiicon = 0x7f0d0037;
        public static final int sittuyinfreeicon = 0x7f0d0038;
        public static final int sittuyinicon = 0x7f0d0039;
        public static final int smartmarkrukicon = 0x7f0d003a;
        public static final int title = 0x7f0d003b;
        public static final int twixticon = 0x7f0d003c;
        public static final int whitebase1 = 0x7f0d003d;
        public static final int whitebase2 = 0x7f0d003e;
        public static final int whitebia0 = 0x7f0d003f;
        public static final int whitebia2 = 0x7f0d0040;
        public static final int whitebiangai0 = 0x7f0d0041;
        public static final int whitebiangai2 = 0x7f0d0042;
        public static final int whitebishop2 = 0x7f0d0043;
        public static final int whiteelephant2 = 0x7f0d0044;
        public static final int whitekhon0 = 0x7f0d0045;
        public static final int whitekhon2 = 0x7f0d0046;
        public static final int whitekhun0 = 0x7f0d0047;
        public static final int whitekhun2 = 0x7f0d0048;
        public static final int whiteking2 = 0x7f0d0049;
        public static final int whiteknight2 = 0x7f0d004a;
        public static final int whitema0 = 0x7f0d004b;
        public static final int whitema2 = 0x7f0d004c;
        public static final int whitemet0 = 0x7f0d004d;
        public static final int whitemet2 = 0x7f0d004e;
        public static final int whitepawn2 = 0x7f0d004f;
        public static final int whitequeen2 = 0x7f0d0050;
        public static final int whiterook2 = 0x7f0d0051;
        public static final int whiteruea0 = 0x7f0d0052;
        public static final int whiteruea2 = 0x7f0d0053;
        public static final int yellowmask = 0x7f0d0054;
    }

    public static final class raw {
        private raw() {}
        public static final int cancel = 0x7f0f0000;
        public static final int flying_pan = 0x7f0f0001;
        public static final int kick1 = 0x7f0f0002;
        public static final int mens_yeah1 = 0x7f0f0003;
        public static final int middle_kick = 0x7f0f0004;
        public static final int middle_punch1 = 0x7f0f0005;
        public static final int middle_punch2 = 0x7f0f0006;
        public static final int people_performance_cheer2 = 0x7f0f0007;
        public static final int people_stadium_cheer1 = 0x7f0f0008;
        public static final int people_stadium_cheer2 = 0x7f0f0009;
        public static final int select = 0x7f0f000a;
        public static final int spray1 = 0x7f0f000b;
    }

    public static final class string {
        private string() {}
        public static final int ad_unit_id = 0x7f10001b;
        public static final int app_name = 0x7f10001d;
        public static final int button_back = 0x7f100025;
        public static final int button_backtomain = 0x7f100026;
        public static final int button_boarddesign = 0x7f100027;
        public static final int button_cancel = 0x7f100028;
        public static final int button_clear = 0x7f100029;
        public static final int button_close = 0x7f10002a;
        public static final int button_continue = 0x7f10002b;
        public static final int button_level0 = 0x7f10002c;
        public static final int button_level1 = 0x7f10002d;
        public static final int button_level2 = 0x7f10002e;
        public static final int button_level3 = 0x7f10002f;
        public static final int button_level4 = 0x7f100030;
        public static final int button_level5 = 0x7f100031;
        public static final int button_next = 0x7f100032;
        public static final int button_ok = 0x7f100033;
        public static final int button_option = 0x7f100034;
        public static final int button_othergame = 0x7f100035;
        public static final int button_piecedisign = 0x7f100036;
        public static final int button_play_chess = 0x7f100037;
        public static final int button_restart = 0x7f100038;
        public static final int button_rule = 0x7f100039;
        public static final int button_sound_off = 0x7f10003a;
        public static final int button_sound_on = 0x7f10003b;
        public static final int button_user = 0x7f10003c;
        public static final int message_black_checkmate = 0x7f100085;
        public static final int message_black_lonelyking = 0x7f100086;
        public static final int message_black_player = 0x7f100087;
        public static final int message_black_stalemate = 0x7f100088;
        public static final int message_black_to_play = 0x7f100089;
        public static final int message_check = 0x7f10008a;
        public static final int message_fifty_moves = 0x7f10008b;
        public static final int message_overwrite = 0x7f10008c;
        public static final int message_restart = 0x7f10008d;
        public static final int message_select_player = 0x7f10008e;
        public static final int message_showing_black_movable = 0x7f10008f;
        public static final int message_showing_nothing = 0x7f100090;
        public static final int message_showing_white_movable = 0x7f100091;
        public static final int message_threefold_repetition = 0x7f100092;
        public static final int message_white_checkmate = 0x7f100093;
        public static final int message_white_lonelyking = 0x7f100094;
        public static final int message_white_player = 0x7f100095;
        public static final int message_white_stalemate = 0x7f100096;
        public static final int message_white_to_play = 0x7f100097;
    }

    public static final class style {
        private style() {}
        public static final int Theme_Shatranj = 0x7f110272;
    }

    public static final class xml {
        private xml() {}
        public static final int backup_rules = 0x7f130000;
        public static final int data_extraction_rules = 0x7f130001;
    }
}
