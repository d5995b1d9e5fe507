package org.zaltador.ftintelligentservicelibrary;

/** 
 * static class for easy use
 */
public final class R {
    /**
     * private for can never be instance
     */
    private R() {}
        
    public static final class color {
	public static int toolbar_background = 2130837717;
        public static int toolbar_text = 2130837718;

	private color() {}
    }

    public static final class dimen {
	public static int toolbar_bottom_height = 2130903290;
        public static int fab_margin = 2130903240;

	private dimen() {}
    }

    public static final class drawable {
        public static int toolbar_back_disenable = 2130969209;
        public static int toolbar_back_enable = 2130969210;
        public static int toolbar_back_selector = 2130969211;
	
        public static int toolbar_forward_disenable = 2130969212;
        public static int toolbar_forward_enable = 2130969213;
        public static int toolbar_forward_selector = 2130969214;

        public static int toolbar_quit = 2130969215;
        public static int toolbar_quit_background_center = 2130969216;
        public static int toolbar_quit_background_right = 2130969217;
        public static int toolbar_reload = 2130969218;
	
        private drawable() {}
    }

    public static final class id {
	public static int toolbar_bg_bmp = 2131034908;
        public static int layout_toolbar = 2131034789;
        public static int layout_toolbar_quit_img = 2131034790;
        public static int layout_toolbar_top = 2131034791;
        public static int layout_webview = 2131034792;
        public static int iv_toolbar_back = 2131034781;
        public static int iv_toolbar_forward = 2131034782;
        public static int iv_toolbar_reload = 2131034783;
        public static int tv_title_toolbar_top = 2131034913;

	private id() {}
    }

    public static final class layout {
	public static int activity_intelligent_service = 2131165222;
	
	private layout() {}
    }
    
    public static final class string {
	
	public static int file_invalid = 2131297093;
        public static int permission_toast = 2131297722;
        public static int user_cancel = 2131297995;
        public static int user_denied = 2131297996;

	private string() {}
    }
}
