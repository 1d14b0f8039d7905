/*
 * Displays a web page whose address is passed in the fragment arguments under the key "Url", with
 * JavaScript enabled and a progress bar shown while each page loads. onCreateView reuses a cached
 * root view, loads the URL and installs a WebViewClient. That client keeps link navigation inside
 * the same WebView and toggles the progress bar from the page start and finish callbacks.
 */
package com.renvaria.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.renvaria.R;

public class WebViewFragment extends Fragment {
    private final String TAG = "WebViewFragment";
    private Context mContext;
    View rootView = null;
    WebView webView;
    ProgressBar pbar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using this fragment's view token, which exists only after
        // onCreateView.
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached root view is detached from any previous parent, since a view can belong to
        // only one parent. An InflateException is swallowed and leaves rootView null.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            try {
                rootView = inflater.inflate(R.layout.activity_web_view,
                        container, false);
            } catch (InflateException e) {

            }
        }

        // The fragment must be created with arguments holding a "Url" string; getArguments returns
        // null otherwise, and this line throws.
        String url = getArguments().getString("Url");
        webView = rootView
                .findViewById(R.id.webView1);
        pbar = rootView
                .findViewById(R.id.progressBar1);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView instead of passing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar is shown for each page start, including redirects and followed
                // links, and hidden again in onPageFinished.
                pbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pbar.setVisibility(View.GONE);

            }

        });
        return rootView;
    }
}
