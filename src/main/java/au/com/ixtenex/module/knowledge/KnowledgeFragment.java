/*
 * Shows a web page in a fragment and lets the user move back through its history. onCreateView
 * inflates the layout and calls initViews, which finds the WebView and an invisible gesture
 * overlay. It then calls requestAndConfigWebView, which applies the WebSettings, installs the
 * clients through configWebView and loads UrlConstant.KNOWLEDGEBASEURL. Each link the page follows
 * is reloaded with a ref=app query parameter, and after each navigation the host HomeActivity's
 * title bar is refreshed two seconds later. A left-edge swipe on the overlay, or a goBack call
 * from the host, steps back one page; isCanBack lets the host ask whether there is history.
 */
package au.com.ixtenex.module.knowledge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import au.com.ixtenex.R;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.util.L;

@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class KnowledgeFragment extends BaseFragment {
    // Null until onCreateView has run; isCanBack checks for that, but goBack does not, so goBack
    // needs the view to exist.
    private WebView mWebView;
    private View mGestureView;
    // Start point of a swipe, saved only when ACTION_DOWN lands in the left strip. Only then does
    // the overlay take the gesture, so the ACTION_UP that reads these values belongs to that same
    // touch.
    float lastX = 0, lastY = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_knowledge, container, false);
        initViews(v);
        return v;
    }

    void initViews(View v) {
        mWebView = ((WebView) v.findViewById(R.id.webview));
        mGestureView = v.findViewById(R.id.gesture_view);
        // Alpha 0 hides the overlay, but it still gets touches, because alpha does not affect hit
        // testing.
        mGestureView.setAlpha(0);
        requestAndConfigWebView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void configWebView() {

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                return super.getDefaultVideoPoster();
            }

            @Override
            public View getVideoLoadingProgressView() {
                return super.getVideoLoadingProgressView();
            }

            @Override
            public void getVisitedHistory(ValueCallback<String[]> callback) {
                super.getVisitedHistory(callback);
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.proceed();
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @TargetApi(23)
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            /**
             * 防止加载网页时调起系统浏览器
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.e(DEBUG_TAG, "====webview========shouldOverrideUrlLoading");
                if (!url.contains("ref=app")) {
                    if (url.contains("?")) {
                        view.loadUrl(String.format("%s&ref=app", url));
                        updateBackBtn();
                        return true;
                    } else {
                        view.loadUrl(String.format("%s?ref=app", url));
                        updateBackBtn();
                        return true;
                    }
                } else {
                    updateBackBtn();
                    return false;
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                L.e(DEBUG_TAG, "====webview========onPageFinished");
            }
        });
        // Only a touch that starts with x under 80 is claimed. Returning true on ACTION_DOWN is
        // what sends the rest of that gesture, including ACTION_UP, to this listener.
        mGestureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (event.getX() < 80) {
                            lastX = event.getX();
                            lastY = event.getY();
                            return true;
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // A back swipe must move right more than 100, move right more than it
                        // moves vertically, and stay under 200 vertically. Example: down at
                        // (20,300) and up at (200,350) gives dx=180 and dy=50, so it goes back. Up
                        // at (150,450) gives dx=130 and dy=150, so it does not.
                        if (event.getX() - lastX > 100 && event.getX() - lastX > Math.abs(event.getY() - lastY) && Math.abs(event.getY() - lastY) < 200) {
                            goBack();
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    // The dismissal is posted on the calling thread's looper and nothing cancels it, so the
    // progress indicator closes after millSecondes whatever happens in the meantime.
    void showProgressWithMill(int millSecondes) {
        showProgress("");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        }, millSecondes);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // The settings are applied before configWebView and loadUrl so that the first page already
    // loads with them.
    void requestAndConfigWebView() {
        mWebView.requestFocus();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        // With a wide viewport, overview mode lays pages out at their declared viewport width and
        // zooms out to fit the view's width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true); //关键点
        mWebView.setInitialScale(1);
        mWebView.getSettings().setBuiltInZoomControls(true); // 显示放大缩小
        webSettings.setBlockNetworkImage(false);
        // setAllowFileAccessFromFileURLs exists only from API 16, so it is guarded by a version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);
        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The clients are installed before loadUrl so that the first navigation already goes
        // through shouldOverrideUrlLoading.
        configWebView();

        mWebView.loadUrl(UrlConstant.KNOWLEDGEBASEURL);

    }

    // The refresh runs 2000 ms after each navigation or back step, and no earlier refresh is
    // cancelled, so quick navigation queues several of them. By then the fragment may be detached,
    // hence the null check. The cast needs the host to be a HomeActivity.
    void updateBackBtn() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).setKnowledgeTitleBar();
                }
            }
        }, 2000);
    }

    // Returns false before the view has been created, so the host can call it at any time.
    public boolean isCanBack() {
        if (mWebView == null) return false;
        return mWebView.canGoBack();
    }

    // The title bar refresh is scheduled even when there is no history and nothing changes.
    public void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
        updateBackBtn();

    }
}
