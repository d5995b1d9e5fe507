package bjm.ycsdk;

public final class R {
    private R() { /* cannot be instantiated */}

    public static final class drawable {
        private drawable() { /* cannot be instantiated */}

        public static int yc_dialog_btn_left_pressed = 2130969231;
        public static int yc_dialog_btn_right_pressed = 2130969232;
    }

    public static final class id {
        private id() { /* cannot be instantiated */}

        public static int btn_no_back_negativeButton = 2131034637;
        public static int btn_no_back_positiveButton = 2131034638;
        public static int ll_no_back_content = 2131034798;
        public static int tv_no_back_message = 2131034911;
        public static int tv_no_back_title = 2131034912;
        public static int view_divide_ngandpt = 2131034930;
    }

    public static final class layout {
        private layout() { /* cannot be instantiated */}

        public static int yc_dialog_exit_game = 2131165346;
    }

    public static final class string {
        private string() { /* cannot be instantiated */}

        public static int yc_version = 2131298046;
    }

    public static final class style {
        private style() { /* cannot be instantiated */}

        public static int yc_basestyle_Dialog = 2131362217;
    }
}
