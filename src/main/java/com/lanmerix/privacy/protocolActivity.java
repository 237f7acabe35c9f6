/*
 * Displays a web page full-screen below a CustomTitleBar whose back icon finishes the activity.
 * onCreate reads the "resId" and "url" extras that ecClauseDialog sends. It sets the title from
 * the id and loads the URL in the layout's WebView. Taps on links go to an outside app through
 * ACTION_VIEW, while other navigations stay in the WebView. The system bars are hidden again
 * whenever the window regains focus or the system UI visibility changes.
 */
package com.lanmerix.privacy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanmerix.lib.ResourceUtils;

public class protocolActivity extends Activity{

    private CustomTitleBar customTitleBar;
    private View mDecorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this,"game_agreement_merge"));

        // mDecorView is set before hideSystemUI can run, because both this listener and
        // onWindowFocusChanged use it.
        mDecorView = getWindow().getDecorView();
        mDecorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideSystemUI();
            }
        });
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        customTitleBar = findViewById(ResourceUtils.getId(this,"customTitle"));
        customTitleBar.setLeftIconOnClickListener(new CustomTitleBar.CustomImageViewOnClickListener() {
            @Override
            public void OnClickListener(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        // Without a "resId" extra, the title falls back to the string named privacyTitle.
        int resId = intent.getIntExtra("resId", ResourceUtils.getStringId(this,"privacyTitle"));
        String url = intent.getStringExtra("url");

        setTitleBarTitle(resId);
        startWeb(url);
    }

    private void setTitleBarTitle(int str) {
        customTitleBar.setTvTitle(str);
    }

    private void startWeb(String url) {
        View user_PrivacyLayout = findViewById(ResourceUtils.getId(this,"user_PrivacyLayout"));
        WebView webView = user_PrivacyLayout.findViewById(ResourceUtils.getId(this,"privacy_webView"));
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The hit test reports the kind of element last touched. Anchor types send the URL
                // out; any other type, or a null result, loads it in this WebView.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if(hitTestResult != null) {
                    int type = hitTestResult.getType();
                    // Tapped links are opened by an external app
                    if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }else {
                        view.loadUrl(url);
                    }
                }else {
                    view.loadUrl(url);
                }
                // Returning true means the WebView does not load the URL itself, so each branch
                // above has to load or dispatch it.
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // A wide viewport combined with overview mode fits the page's width to the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        // Before KitKat only the dimmed low-profile mode is applied, since immersive sticky is
        // available only from KitKat on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            // The layout flags let content stay laid out behind the hidden bars, and sticky mode
            // lets a swipe show the bars only briefly.
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

}
