/*
 * Hosts a web page in a WebView between a themed top bar (title and quit button) and a bottom bar
 * (back, forward, reload). onCreate reads the intent extras and builds the views and WebView, and
 * onPostCreate then loads the URL. The container height is computed after the first layout pass
 * and again after each orientation change. When the soft keyboard opens, the page's
 * getFocusInputPos() reports where the focused input is, and the container's top margin is shifted
 * so the input stays visible; it is restored when the keyboard closes. Page file-chooser requests
 * go to ImagePicker, and the picked file is handed back through whichever pending ValueCallback is
 * set.
 */
package org.zaltador.ftintelligentservicelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivel.framework.Callback;
import com.jalvivel.framework.ImagePicker;
import com.jalvivel.framework.Promise;

import java.io.File;

import org.zaltador.ftintelligentservicelibrary.replugin.utils.WebViewResourceHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class FTIntelligentServiceActivity extends Activity {
    private static final String TAG = "FTIntelligentService";
    private WebView mWebView;
    private LinearLayout layout_webview;
   
    private LinearLayout layout_toolbar;
    private ImageView iv_toolbar_back;
    private ImageView iv_toolbar_forward;
    private ImageView iv_toolbar_reload;
    private LinearLayout layout_toolbar_top;
    private ImageView layout_toolbar_quit_img;
    private TextView tv_title_toolbar_top;
    /**
     * Comes from the "url_input" extra and is loaded in onPostCreate; when it is empty, nothing is
     * loaded.
     */
    private String mUrlInput;
    /**
     * From the "back_key" extra; while false, the system back key is ignored and only the quit
     * button leaves the page.
     */
    private boolean bCanBackKey = false;
    private int mThemeColor;

    /**
     * Pending callback from the single-file openFileChooser overloads; the picker result goes here
     * only when uploadMessageAboveL is null.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser; it takes priority over uploadMessage when the
     * picker result is delivered.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private static final int REQUEST_CODE_MULTI_PICKER = 10082;

    /**
     * The top margin that layoutView last gave the container (toolbar_bottom_height in portrait, 0
     * in landscape); revertMoveY restores it after moveY has shifted the container.
     */
    private int oriWebViewLayoutTopMargin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	// Must run before setContentView, because window features cannot be requested once content is
	// set.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_intelligent_service);

	// The WebView is created in code rather than inflated; initView attaches it to layout_webview,
	// so it must exist before initView and initWebview run.
	mWebView = new WebView(this);
	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

	mUrlInput = getIntent().getStringExtra("url_input");
	String themeColor = getIntent().getStringExtra("theme_color");
	// Color.parseColor accepts forms such as "#FF3366" and throws IllegalArgumentException for
	// text it cannot parse; an absent or empty extra falls back to the toolbar_background
	// resource.
	if(!TextUtils.isEmpty(themeColor)) {
	    mThemeColor = Color.parseColor(themeColor);
	}else{
	    mThemeColor = getResources().getColor(R.color.toolbar_background);
	}

	bCanBackKey = getIntent().getBooleanExtra("back_key", false);
	
	initView();
	initWebview();
	WebViewResourceHelper.addChromeResourceIfNeeded(this);

	// Runs after initView because the toolbar fields are only assigned there.
	layout_toolbar.setBackgroundColor(mThemeColor);
	layout_toolbar_top.setBackgroundColor(mThemeColor);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
	super.onPostCreate(savedInstanceState);

	// Loading waits until onCreate has finished, so the views, WebView settings and clients are
	// all in place first.
	if(!TextUtils.isEmpty(mUrlInput)) {
	    mWebView.loadUrl(mUrlInput);
	}
    }
    
    @Override
    protected void onResume() {
	super.onResume();

    }

    @Override
    protected void onDestroy() {
	if (mWebView != null) {
	    // Blanks the page and clears history, then detaches the WebView from its parent before
	    // destroy(). Nulling the field makes the button handlers' null checks skip any later
	    // clicks.
	    mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
	    mWebView.clearHistory();

	    ((ViewGroup) mWebView.getParent()).removeView(mWebView);
	    mWebView.destroy();
	    mWebView = null;
	}
	super.onDestroy();
    }

    private static long lastClickTime;
    private static long MIN_DELAY_TIME = 1000L;
    /**
     * The timestamp is static, so one throttle is shared by every button, the back key and every
     * instance. Each call updates the timestamp, even a rejected one. For calls at 0, 600 and 1700
     * ms the results are false, true, false, because 1700 − 600 = 1100 is not under 1000.
     */
    public static boolean isFastClick() {
	long currTime = System.currentTimeMillis();
	boolean isFastClick = currTime - lastClickTime < MIN_DELAY_TIME;
	lastClickTime = currTime;
	return isFastClick;
    }
            
    private View statusView;
    private void initView() {
	layout_webview = findViewById(R.id.layout_webview);

	layout_toolbar = findViewById(R.id.layout_toolbar);
	iv_toolbar_back = findViewById(R.id.iv_toolbar_back);
	iv_toolbar_forward = findViewById(R.id.iv_toolbar_forward);
	iv_toolbar_reload = findViewById(R.id.iv_toolbar_reload);
	layout_toolbar_top = findViewById(R.id.layout_toolbar_top);
	layout_toolbar_quit_img = findViewById(R.id.layout_toolbar_quit_img);
	tv_title_toolbar_top = findViewById(R.id.tv_title_toolbar_top);

	// Both arrows start disabled; updateWebviewToolbar enables them from the WebView history after
	// each page finishes.
	iv_toolbar_back.setEnabled(false);
	iv_toolbar_forward.setEnabled(false);
	iv_toolbar_back.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    if(isFastClick()) {
			return;
		    }

		    if(mWebView != null) {
			if(mWebView.canGoBack()) {
			    mWebView.goBack();
			}
		    }
		}
	    });
	iv_toolbar_forward.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    if(isFastClick()) {
			return;
		    }

		    if(mWebView != null) {
			if(mWebView.canGoForward()) {
			    mWebView.goForward();
			}
		    }
		}
	    });
	iv_toolbar_reload.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    if(isFastClick()) {
			return;
		    }

		    if(mWebView != null) {
			mWebView.reload();
		    }
		}
	    });
	layout_toolbar_quit_img.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    if(isFastClick()) {
			return;
		    }

		    // The service is notified before the activity finishes; onBackPressed takes the same
		    // two steps.
		    FTIntelligentService.onBackButtonClicked();
		    finish();
		}
	    });

	
	// setToolbarStatus sets fullscreen and top-bar visibility, then setTranslucentStatus adds or
	// removes the coloured status strip for the same orientation.
	final int orientation = this.getResources().getConfiguration().orientation;
	setToolbarStatus(orientation);
	setTranslucentStatus(orientation);

	//键盘事件监听
	FrameLayout contentLayout = findViewById(android.R.id.content);
	// The helper watches the first child of the content frame and reports the keyboard opening
	// (with its pixel height) and closing to softKeyboardStateListener.
	BJMSystemSoftKeyboardStateHelper softKeyboardStateHelper = new BJMSystemSoftKeyboardStateHelper(contentLayout.getChildAt(0));
	softKeyboardStateHelper.addSoftKeyboardStateListener(softKeyboardStateListener);

	// 初始化布局view的大小
	getWindow().getDecorView().post(new Runnable() {
		@Override
		public void run() {
		    layoutView(orientation);
		}
	    });

	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	mWebView.setLayoutParams(layoutParams);
	// The parent check keeps the WebView from being added twice; addView throws if the child
	// already has a parent.
	if(mWebView.getParent() == null) {
	    layout_webview.addView(mWebView);
	}
    }

    /**
     * Sets the container's height and top margin. In portrait, when the bottom toolbar's on-screen
     * y is positive, the height is y − toolbar_bottom_height − status bar. For example, 1800 − 150
     * − 60 = 1590 px, with a 150 px top margin to clear the top bar. Otherwise the height comes
     * from the long screen side. In landscape the top bar is hidden, so the margin is 0 and the
     * height comes from the short side.
     */
    private void layoutView(int orientation) {
	int statusBarHeightResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	int statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightResId);
	int toolbarBottomHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_bottom_height);
	int toolbarLeftHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_bottom_height);
		
	DisplayMetrics dm = new DisplayMetrics();
	Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	display.getMetrics(dm);

	if(orientation == Configuration.ORIENTATION_PORTRAIT){
	    // Taking the larger dimension gives the portrait height whichever way the metrics report
	    // width and height.
	    int iRealScreenHeight = Math.max(dm.widthPixels, dm.heightPixels); 

	    int[] location = new int[2];
	    layout_toolbar.getLocationOnScreen(location);

	    FrameLayout.LayoutParams lp2;
	    if(location[1] > 0) {
		lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, location[1] - toolbarBottomHeight - statusBarHeight);
	    }else{
		lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iRealScreenHeight - toolbarBottomHeight - toolbarLeftHeight -statusBarHeight);
	    }

	    lp2.topMargin = toolbarBottomHeight;
	    oriWebViewLayoutTopMargin = toolbarBottomHeight;
	    layout_webview.setLayoutParams(lp2);
	    
	}else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
	    int iRealScreenHeight = Math.min(dm.widthPixels, dm.heightPixels); //竖屏宽度=横屏高度

	    FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iRealScreenHeight - toolbarLeftHeight);
	    lp2.topMargin = 0;
	    oriWebViewLayoutTopMargin = 0;
	    layout_webview.setLayoutParams(lp2);
	}
    }

    private BJMSystemSoftKeyboardStateHelper.SoftKeyboardStateListener softKeyboardStateListener = new BJMSystemSoftKeyboardStateHelper.SoftKeyboardStateListener() {
	@Override
	public void onSoftKeyboardOpened(final int keyboardHeightInPx) {
	    // Reported heights of 250 px or less are not treated as a keyboard; the toolbar is only
	    // made visible.
	    if(keyboardHeightInPx > 250) {
		mWebView.evaluateJavascript("getFocusInputPos();", new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String jsonString) {
			    // evaluateJavascript returns its result JSON-encoded, so a string result arrives
			    // quoted and escaped. The outer quotes are cut and every backslash removed before
			    // parsing: "\"{\\\"top\\\":300}\"" becomes {"top":300}. A "null" result or one
			    // shorter than two characters is ignored.
			    if(TextUtils.isEmpty(jsonString) || "null".equals(jsonString.toLowerCase()) || jsonString.length() < 2) {
				return;
			    }

			    int keyboardHeight = keyboardHeightInPx;
			    try {
				jsonString = jsonString.substring(1, jsonString.length() - 1).replace("\\", "");
				JSONObject jsonObject = new JSONObject(jsonString);
				
				Double height = jsonObject.optDouble("height");
				Double top = jsonObject.optDouble("top");
				int screenHeight = jsonObject.optInt("screenHeight");

				moveY(keyboardHeight, screenHeight, height, top);
			    } catch (JSONException e) {
				e.printStackTrace();
			    }
			}
		    });
	    }else{
		layout_toolbar.setVisibility(View.VISIBLE);
	    } 
	}

        @Override
	public void onSoftKeyboardClosed() {
	    layout_toolbar.setVisibility(View.VISIBLE);
	    revertMoveY();
	}
    };

    /**
     * Rescales the page's coordinates to container pixels, then pulls the container up just enough
     * to show the input. With screenHeight 800, top 600, height 40 and a 1600 px container, the
     * input spans 1200 to 1280. In portrait, with a 2000 px decor height and an 800 px keyboard,
     * 1200 px stay visible. Because 60 + 1200 < 1280 + 150 + 120, the margin becomes 1200 − 1280 =
     * −80.
     */
    private void moveY(int keyboardHeight, int screenHeight, double inputHeight, double inputTop) {
        int orientation = this.getResources().getConfiguration().orientation;
	FrameLayout.LayoutParams lParamsWebView = (FrameLayout.LayoutParams) layout_webview.getLayoutParams(); //webview
	int iWebViewHeight = lParamsWebView.height; //webview
	int iInputHeight = (int)(inputHeight/screenHeight * iWebViewHeight);
	int iInputTop = (int)(inputTop/screenHeight * iWebViewHeight);

	int statusBarHeightResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	int statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightResId);
	// The input bottom is clamped to the container height, so an input reported below the page end
	// cannot push the margin further up.
	int iInputBottom = Math.min(iInputTop + iInputHeight, iWebViewHeight);
	
	if(orientation == Configuration.ORIENTATION_PORTRAIT){
	    int iScreenHeight = Math.max(getWindow().getDecorView().getHeight(), getWindow().getDecorView().getWidth()); //竖屏屏实际高度
	    int iToolbarHeight = layout_toolbar_top.getHeight();
	    int iRealScreenHeight = iScreenHeight - keyboardHeight;

	    if(statusBarHeight + iRealScreenHeight < (iInputBottom + lParamsWebView.topMargin + iToolbarHeight)) {
		lParamsWebView.topMargin = iRealScreenHeight - iInputBottom;
		layout_webview.setLayoutParams(lParamsWebView);
	    }
	}else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
	    // In landscape the status bar and top bar are not part of the check, because
	    // setToolbarStatus makes the window fullscreen and hides the top bar.
	    int iScreenHeight = Math.min(getWindow().getDecorView().getHeight(), getWindow().getDecorView().getWidth());
	    int iRealScreenHeight = iScreenHeight - keyboardHeight; 
	    if(iRealScreenHeight < (iInputBottom + lParamsWebView.topMargin)) {
		lParamsWebView.topMargin = iRealScreenHeight - iInputBottom;
		layout_webview.setLayoutParams(lParamsWebView);
	    }
	}  
    }

    /**
     * Called when the keyboard closes; it undoes any margin moveY applied.
     */
    private void revertMoveY() {
	FrameLayout.LayoutParams lParamsWebView = (FrameLayout.LayoutParams) layout_webview.getLayoutParams(); //webview
	lParamsWebView.topMargin = oriWebViewLayoutTopMargin; 
	layout_webview.setLayoutParams(lParamsWebView);
    }

    private void setTranslucentStatus(final int orientation) { 
	// The statusView null checks make repeated calls idempotent: portrait adds the translucent
	// flag and one coloured strip to the decor view, and landscape removes that strip. Both
	// branches set fitsSystemWindows on the content root so its content is padded away from the
	// system bars.
	if(orientation == Configuration.ORIENTATION_PORTRAIT && statusView == null) {
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	
	    statusView = createStatusView(mThemeColor);
	    ViewGroup decorView = (ViewGroup) getWindow().getDecorView();  
	    decorView.addView(statusView);
	    
	    ViewGroup contentView = this.findViewById(android.R.id.content);  
	    View rootView = contentView.getChildAt(0);  
	    rootView.setFitsSystemWindows(true);  
	}else if(orientation == Configuration.ORIENTATION_LANDSCAPE && statusView != null) {
	    ViewGroup decorView = (ViewGroup) getWindow().getDecorView();  
	    decorView.removeView(statusView);

	    statusView = null;
	    ViewGroup contentView = this.findViewById(android.R.id.content);  
	    View rootView = contentView.getChildAt(0);  
	    rootView.setFitsSystemWindows(true); 
	}
    }

    /**
     * Returns a plain view as tall as the system status bar, filled with the theme colour, to sit
     * behind the translucent status bar.
     */
    private View createStatusView(int color) {  
    	int statusBarHeightResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    	int statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightResId);
    	
    	View statusView = new View(this);  
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);  
    	statusView.setLayoutParams(lp);
    	statusView.setBackgroundColor(color);
    	return statusView;  
    }

    /**
     * Landscape sets FLAG_FULLSCREEN and hides the top bar; portrait clears the flag and shows the
     * bar again.
     */
    private void setToolbarStatus(int orientation) {
	if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    WindowManager.LayoutParams params = getWindow().getAttributes();
	    params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

	    getWindow().setAttributes(params);
	    layout_toolbar_top.setVisibility(View.GONE);
	}else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
	    WindowManager.LayoutParams params = getWindow().getAttributes();
	    params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
	    getWindow().setAttributes(params);
	    layout_toolbar_top.setVisibility(View.VISIBLE);
	}
    }

    /**
     * Called from onPageFinished, so the arrows' enabled state tracks the WebView's back and
     * forward history after each load.
     */
    private void updateWebviewToolbar() {
	if(mWebView == null) {
	    return;
	}

	if(mWebView.canGoBack()) {
	    iv_toolbar_back.setEnabled(true);
	}else{
	    iv_toolbar_back.setEnabled(false);
	}

	if(mWebView.canGoForward()) {
	    iv_toolbar_forward.setEnabled(true);
	}else{
	    iv_toolbar_forward.setEnabled(false);
	}
    }

    @Override
    public void onBackPressed() {
	if(!bCanBackKey) {
	    return;
	}

	if(isFastClick()) {
	    return;
	}
	
	FTIntelligentService.onBackButtonClicked();
	finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);

	final int orientation = this.getResources().getConfiguration().orientation;
	setToolbarStatus(orientation);
	setTranslucentStatus(orientation);

	// 初始化布局view的大小
	if(layout_toolbar != null) {
	    // Waits for the next layout pass so layoutView measures the toolbar in its new position.
	    layout_toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
			layout_toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this); // once per rotation
			layoutView(orientation);
		    }
		});
	}
    }

    private void initWebview() {
	WebSettings webSettings = mWebView.getSettings();
	webSettings.setBlockNetworkImage(false);
	webSettings.setBlockNetworkLoads(false); 
	webSettings.setJavaScriptEnabled(true);
	webSettings.setBuiltInZoomControls(false);
	webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	webSettings.setLoadsImagesAutomatically(true);
	webSettings.setTextZoom(100);

	webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭缓存

	webSettings.setDomStorageEnabled(true);

	String cacheDirPath = this.getCacheDir().getAbsolutePath();
	// Limits the application cache to 8 × 1024 × 1024 = 8388608 bytes, stored in the app's cache
	// directory.
	webSettings.setAppCacheMaxSize(8 * 1024 *1024);
	webSettings.setAppCachePath(cacheDirPath);

	webSettings.setAllowFileAccess(true);
	webSettings.setAppCacheEnabled(true);

	// With MIXED_CONTENT_NEVER_ALLOW, an https page cannot load http sub-resources.
	webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

	mWebView.setWebViewClient(new WebViewClient() {
		/**
		 * 页面加载完成
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
		    super.onPageFinished(view, url);
		    updateWebviewToolbar();
		}

		/**
		 * 打开网页时不调用系统浏览器， 而是在本web view中显示
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		    return super.shouldOverrideUrlLoading(view, request);
		}
	    });

	mWebView.setWebChromeClient(new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
		    super.onReceivedTitle(view, title);
		    // The page's title is shown in the top bar as soon as the WebView reports it.
		    tv_title_toolbar_top.setText(title);
		}

		// These three overloads carry no @Override; each stores its callback in uploadMessage and
		// starts the same picker flow.
		public void openFileChooser(ValueCallback<Uri> valueCallback) {
		    uploadMessage = valueCallback;
		    openFileChooserAction("");
		}

		public void openFileChooser(ValueCallback valueCallback, String acceptType) {
		    uploadMessage = valueCallback;
		    openFileChooserAction(acceptType);
		}

		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,String capture) {
		    uploadMessage = valueCallback;
		    openFileChooserAction(acceptType);
		}
		
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
		    uploadMessageAboveL = valueCallback;
		    int length = fileChooserParams.getAcceptTypes().length;
		    if (length > 0) {
			openFileChooserAction(fileChooserParams.getAcceptTypes()[0]);
		    } else {
			openFileChooserAction("");
		    }
		    return true;
		}
	    });
    }

    /**
     * Opens ImagePicker with quality 100 and a maximum edge of 1920. The success callback accepts
     * only a non-empty path that exists as a file. It delivers that file as a file Uri to
     * uploadMessageAboveL if set, otherwise to uploadMessage. An invalid path shows the
     * file_invalid toast and delivers null instead.
     */
    private void openFileChooserAction(String acceptType) {
	bjm.fastjson.JSONObject params = new bjm.fastjson.JSONObject();
	params.put("quality", 100);
	params.put("maxEdge", 1920);
	    
	Promise promise = new Promise(new Callback() {
		@Override
		public void invoke(bjm.fastjson.JSONObject result) {
		    String path = result.getString("path");
		    Log.i(TAG, "ImagePicker : path = " + path);

		    if (uploadMessage == null && uploadMessageAboveL == null) {
			return;
		    }

		    if (uploadMessageAboveL != null) {
			if(TextUtils.isEmpty(path)) {
			    Toast.makeText(FTIntelligentServiceActivity.this, getString(R.string.file_invalid), Toast.LENGTH_LONG).show();
			    uploadMessageAboveL.onReceiveValue(null);
			    return;
			}
					
			File file = new File(path);
			if(!file.exists()) {
			    Toast.makeText(FTIntelligentServiceActivity.this, getString(R.string.file_invalid), Toast.LENGTH_LONG).show();
			    uploadMessageAboveL.onReceiveValue(null);
			    return;
			}
			uploadMessageAboveL.onReceiveValue(new Uri[]{Uri.fromFile(file)});
		    } else {
			if(TextUtils.isEmpty(path)) {
			    Toast.makeText(FTIntelligentServiceActivity.this, R.string.file_invalid, Toast.LENGTH_LONG).show();
			    uploadMessage.onReceiveValue(null);
			    return;
			}
					
			File file = new File(path);
			if(!file.exists()) {
			    Toast.makeText(FTIntelligentServiceActivity.this, R.string.file_invalid, Toast.LENGTH_LONG).show();
			    uploadMessage.onReceiveValue(null);
			    return;
			}
			uploadMessage.onReceiveValue(Uri.fromFile(file));
		    }
		}
	    }, new Callback() {
		@Override
		public void invoke(bjm.fastjson.JSONObject result) {
		    // The failure callback logs the message and shows the user_cancel toast only when the
		    // code equals "1001". Exceptions while reading the fields are caught, so null is still
		    // delivered below and the page's chooser request is always answered.
		    try {
			String code = result.getString("code");
			String message = result.getString("message");
			Log.i(TAG, message);

			if("1001".equals(code)) {
			    Toast.makeText(FTIntelligentServiceActivity.this, R.string.user_cancel, Toast.LENGTH_LONG).show();
			}
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		    
		    if (uploadMessage == null && uploadMessageAboveL == null) {
			return;
		    }
						
		    if (uploadMessageAboveL != null) {
			uploadMessageAboveL.onReceiveValue(null);
		    }else{
			uploadMessage.onReceiveValue(null);
		    }
		}
	});
	

	// The picker's result comes back through onActivityResult and onRequestPermissionsResult, both
	// of which forward to ImagePicker.
	ImagePicker.getInstance().openPicker(this, params, promise);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	super.onActivityResult(requestCode, resultCode, intent);
	
	// Every activity result is forwarded unfiltered, whatever its request code.
	ImagePicker.onActivityResult(this, requestCode, resultCode, intent);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	// Exceptions from the picker's permission handling are printed rather than allowed to crash
	// the activity.
	try {
	    ImagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
