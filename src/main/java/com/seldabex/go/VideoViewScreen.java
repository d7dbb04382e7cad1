/*
 * Opens the URI from the launching Intent in a WebView with JavaScript on, and lets the page's
 * video go fullscreen inside this activity. The inner chrome client swaps the activity's content
 * view between the normal layout holding the WebView and a black full-screen container holding the
 * page's custom view. The fields shared between its show and hide callbacks hold that state, and
 * mCustomView is non-null while fullscreen is on.
 */
package com.seldabex.go;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class VideoViewScreen extends AppCompatActivity {

    private WebView myWebView;
    private FrameLayout mCustomViewContainer;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private View mCustomView;
    private RelativeLayout mContentView;

    private MyWebChromeClient mWebChromeClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view_screen);

        myWebView = (WebView) findViewById(R.id.webView);
        // set the MyWebChromeClient()
        mWebChromeClient = new MyWebChromeClient();
        myWebView.setWebChromeClient(mWebChromeClient);
        myWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false;
            }
        });

        myWebView.getSettings().setJavaScriptEnabled(true);


        Intent i = getIntent();
        // The page address comes only from the Intent's data URI, so callers must launch this
        // screen with one set.
        Uri uriVideo = i.getData();

        myWebView.loadUrl(uriVideo.toString());

    }


    public class MyWebChromeClient extends WebChromeClient {

        // Set Layout Parameters of Video Player
        FrameLayout.LayoutParams LayoutParameters = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        @Override
        public void onShowCustomView(View view,
                                     CustomViewCallback callback) {

            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                // Only one custom view is shown at a time, so a second request is declined at once
                // through its own callback.
                callback.onCustomViewHidden();
                return;
            }

            // The normal layout is looked up and kept here so onHideCustomView can restore it
            // after the fullscreen container replaces it.
            mContentView = (RelativeLayout) findViewById(R.id.activity_main);
            mContentView.setVisibility(View.GONE);
            mCustomViewContainer = new FrameLayout(VideoViewScreen.this);
            mCustomViewContainer.setLayoutParams(LayoutParameters);
            mCustomViewContainer.setBackgroundResource(android.R.color.black);
            view.setLayoutParams(LayoutParameters);
            mCustomViewContainer.addView(view);
            mCustomView = view;
            // The callback is kept so onHideCustomView can tell the WebView that fullscreen has
            // ended.
            mCustomViewCallback = callback;
            mCustomViewContainer.setVisibility(View.VISIBLE);
            setContentView(mCustomViewContainer);
        }

        @Override
        public void onHideCustomView() {
            if (mCustomView == null) {// not in fullscreen
                return;
            } else {
                // Hide the custom view.
                mCustomView.setVisibility(View.GONE);
                // Remove the custom view from its container.
                mCustomViewContainer.removeView(mCustomView);
                // Clearing this marks fullscreen as over, so a later onShowCustomView request is
                // accepted again.
                mCustomView = null;
                mCustomViewContainer.setVisibility(View.GONE);
                mCustomViewCallback.onCustomViewHidden();
                // Show the content view.
                mContentView.setVisibility(View.VISIBLE);
                // Setting the saved layout back as the content view brings the WebView back on
                // screen.
                setContentView(mContentView);
            }
        }
    }
}
