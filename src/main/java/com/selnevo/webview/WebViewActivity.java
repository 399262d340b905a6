/*
 * Hosts a web page in a BasicWebview and bridges it to native screens. Every navigation is
 * intercepted: custom-scheme routes open native screens, jsbridge URLs are parsed by
 * jsBridgeRouter into share, login, upload, jump or video-play actions, and other URLs load in the
 * same view. Actions that need a result start an activity under a request code, and
 * onActivityResult answers by loading a javascript: URL that calls the function named by the
 * latest bridge URL. Page file inputs also go through onActivityResult, with the page's pending
 * callback held in uploadFile or uploadFiles.
 */
package com.selnevo.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telrevel.account.AccountManager;
import com.selnevo.support.ui.base.BaseActivity;
import com.selnevo.support.ui.util.ColorUtil;
import com.selnevo.support.ui.model.FromDetailBuilder;
import com.selnevo.support.ui.widgets.LeappWebView;
import com.selnevo.webview.base.WebviewConstant;
import com.selnevo.webview.model.ShareData;
import com.selnevo.webview.widget.BasicWebview;

import java.util.List;
import java.util.regex.Pattern;

public class WebViewActivity extends BaseActivity {

    /**
     * LOGIN_KEY, DO_UPLOAD_KEY and SELECT_KEY are the request codes that onActivityResult switches
     * on, so they must stay distinct from each other.
     */
    public final static int LOGIN_KEY = 123;
    public final static int DO_UPLOAD_KEY = 1;
    public final static String CALLBACK_FUNCTION_KEY = "callBackFunction";
    public final static String BRIDGE_ACTION_SHARE_KEY = "shareAction";
    public final static String BRIDGE_ACTION_LOGIN_KEY = "loginAction";
    public final static String BRIDGE_ACTION_UPLOAD_VIDEO_KEY = "uploadVideoAction";
    public final static String BRIDGE_ACTION_JUMP_KEY = "jumpAction";
    public final static String BRIDGE_ACTION_PLAY_VIDEO_KEY = "videoPlay";
    public final static String BRIDGE_ACTION_SHARE_SETTING_KEY = "shareSettingAction";
    public final static String JS_BRIDGE_KEY = "jsbridge";
    public final static String FROM_WEBVIEW = "from__web__view";
    public final static String URL_KEY = "url";
    public final static int SELECT_KEY = 456;
    /**
     * Accepts one or more JavaScript identifiers joined by dots, such as done or app.ui.done;
     * anything containing spaces, brackets or quotes, such as alert(1), does not match.
     */
    private static final Pattern FUNCTION_NAME_PATTERN =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    private String uploadTitle;
    private List<String> uploadTags;
    private String uploadDesc;
    /**
     * Set by the share, login and upload actions and never cleared here; it decides whether a
     * finished file pick also calls back into the page.
     */
    private boolean needExcuteCallback;
    private boolean shareBtnShow;
    private ImageButton leftButton;
    private TextView title;
    private ImageButton button;
    private String url;
    private ShareData shareData;
    /**
     * Overwritten by every bridge URL, so each result is delivered to whichever callback the most
     * recent bridge request named.
     */
    private String callBackFunction;

    BasicWebview webView;
    SeekBar progressBar;

    private void jsBridgeRouter(Uri uriData) {

        if (uriData.getAuthority().equals(BRIDGE_ACTION_SHARE_SETTING_KEY)) {
            // Each share-setting call builds a fresh ShareData, so any field left out of the URL
            // becomes null instead of keeping its earlier value.
            shareData = new ShareData();
            shareData.setTitle(uriData.getQueryParameter("title"));
            shareData.setDescription(uriData.getQueryParameter("desc"));

            // setting share image
            shareData.setShareImg(uriData.getQueryParameter("img"));

            // setting share url
            shareData.setShareUrl(uriData.getQueryParameter("url"));

            // setting share btn show
            shareBtnShow = uriData.getBooleanQueryParameter("shareBtnShow",false);

            // A missing shareBtnShow parameter reads as false, so this setup hides the share
            // button unless the page asks for it again.
            onSetupRightButton(button);
        } else if (uriData.getAuthority().equals(BRIDGE_ACTION_SHARE_KEY)) {
            String type = uriData.getQueryParameter("shareType");
            // Sharing needs an earlier share-setting call that supplied a share URL; shareType is
            // then stored on that data before it goes to the registered share callback, if there
            // is one.
            if (shareData != null && shareData.getShareUrl() != null) {
                shareData.setType(type);
                if (WebviewConstant.getCallBack() != null) {
                    WebviewConstant.getCallBack().onShare(shareData, "webview");
                }
            }
            needExcuteCallback = true;
        } else if (uriData.getAuthority().equals(BRIDGE_ACTION_LOGIN_KEY)) {
            // If the user is already logged in, only cookies are synced and no activity starts, so
            // no login result comes back through onActivityResult for this request.
            if (AccountManager.getInstance().isLogin()) {
                synCookies();
            } else {
                String loginUrl = "coachol://coachol-login";
                startActivityForResult(loginUrl, WebViewActivity.LOGIN_KEY);
            }
            needExcuteCallback = true;
        } else if (uriData.getAuthority().equals(BRIDGE_ACTION_UPLOAD_VIDEO_KEY)) {
            WebUploadManager.getInstance().setUpLoadRoot(FROM_WEBVIEW);
            String uploadRouter = "coachol://angle-tip";
            startActivityForResult(uploadRouter, DO_UPLOAD_KEY);
            uploadTitle = uriData.getQueryParameter("title");
            // getQueryParameters collects every tag value, so tag=a&tag=b gives [a, b], and a URL
            // without tag gives an empty list.
            uploadTags = uriData.getQueryParameters("tag");
            uploadDesc = uriData.getQueryParameter("desc");
            needExcuteCallback = true;
        } else if (uriData.getAuthority().equals(BRIDGE_ACTION_JUMP_KEY)) {
            String jumpUrl = uriData.getQueryParameter(URL_KEY);
            if (jumpUrl != null) {
                startActivity(jumpUrl);
            }
        } else if (uriData.getAuthority().equals(BRIDGE_ACTION_PLAY_VIDEO_KEY)) {

            // videoIndex is parsed only to check that it is an integer; a missing or non-numeric
            // value makes Integer.parseInt throw NumberFormatException, which ends routing with no
            // screen opened. The raw string, not the parsed number, goes into the play route, and
            // videoList is copied through as given.
            String indexStr = uriData.getQueryParameter("videoIndex");
            Integer index;
            try {
                index = Integer.parseInt(indexStr);
            } catch (NumberFormatException e) {
                return;
            }
            String url = "coachol://web-play?videoIndex=" + indexStr
                    + "&videoList=" + uriData.getQueryParameter("videoList");

            startActivity(url);
        }
    }

    /**
     * Returns the name unchanged when it fully matches FUNCTION_NAME_PATTERN, and null otherwise,
     * including for null input; for example, app.onLogin passes while onLogin();x fails.
     */
    private static String toFunctionName(String name) {
        if (name != null && FUNCTION_NAME_PATTERN.matcher(name).matches()) {
            return name;
        }
        return null;
    }

    /**
     * Asks the system, through a chooser, for any openable content of any MIME type; the pick
     * comes back to onActivityResult under SELECT_KEY.
     */
    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "choose photo"), SELECT_KEY);
    }

    private void synCookies() {
        webView.synCookies(this, url);
    }

    @Override
    public String getLogInfo() {
        // log info
        return new FromDetailBuilder().setUrl(url).generateFromDetailJson();
    }

    @Override
    public String getLogName() {
        // log name
        return "web";
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK and RESULT_CANCELED are handled; any other result code leaves pending
        // file callbacks untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case LOGIN_KEY:
                    // If the login has not registered by the time the result arrives, the check is
                    // retried once after 1000 ms, and cookies are synced only if the login has
                    // registered by then. The page callback below runs immediately in either case.
                    if (AccountManager.getInstance().isLogin()) {
                        webView.synCookies(this, url);
                    }else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (AccountManager.getInstance().isLogin()) {
                                    webView.synCookies(WebViewActivity.this, url);
                                }
                            }
                        },1000);

                    }

                    String jsCallback = "javascript:" + callBackFunction + "()";
                    webView.loadUrl(jsCallback);
                    break;
                case DO_UPLOAD_KEY:
                    // The upload screen's result is read from getExtraData and cast to String.
                    // With a video id of 42, the page's callback receives an object with videoId
                    // "42" and code "1"; without an id, it receives an object whose code is "0".
                    String videoId = (String) getExtraData();
                    JSONObject json = null;
                    if (videoId != null) {
                        json = JSONObject.parseObject("{\"videoId\":\"" + videoId + "\",\"code\":\"1\"}");
                    } else {
                        json = JSON.parseObject("{\"code\":\"0\"}");
                    }
                    String jsCallback2 = "javascript:" + callBackFunction + "(" + json + ")";
                    webView.loadUrl(jsCallback2);

                    break;
                case SELECT_KEY:
                    // Whichever of the two page callbacks is pending receives the picked Uri, or
                    // null when no data came back, and is then cleared so it is not answered
                    // twice.
                    if (null != uploadFile) {
                        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }
                    if (null != uploadFiles) {
                        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                        uploadFiles.onReceiveValue(new Uri[]{result});
                        uploadFiles = null;
                    }
                    // The page callback runs here only if an earlier share, login or upload action
                    // set needExcuteCallback.
                    if (needExcuteCallback) {
                        json = JSON.parseObject("{\"sel_pic\":\"ture\"}");
                        String jsCallback3 = "javascript:" + callBackFunction + "(" + json + ")";
                        webView.loadUrl(jsCallback3);
                    }
                    break;
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Answering with null tells the WebView that the pick was cancelled and releases its
            // pending file request.
            if (null != uploadFile) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (null != uploadFiles) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history and leaves the activity only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        title = ((TextView) findViewById(R.id.center_title));
        leftButton = (ImageButton) findViewById(R.id.left_button);
        onSetupLeftButton(leftButton);

        button  = ((ImageButton) findViewById(R.id.right_button));
        progressBar = ((SeekBar) findViewById(R.id.progressbar));
        webView = ((BasicWebview) findViewById(R.id.webview));

        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
        }
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);

        webView.init(this, new LeappWebView.LoadListener() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true consumes every navigation, so the WebView never loads a URL on
                // its own: custom-scheme URLs open native screens, jsbridge URLs run a bridge
                // action, and any other URL is loaded explicitly in this view.
                if (url.startsWith("coachol://")) {
                    startActivity(url);
                } else if (url.startsWith(JS_BRIDGE_KEY)) {
                    Uri uriData = Uri.parse(url);
                    jsBridgeRouter(uriData);
                    // The callback name is read after the action has run, and it is kept only if
                    // it passes toFunctionName; otherwise callBackFunction becomes null.
                    callBackFunction = toFunctionName(uriData.getQueryParameter(CALLBACK_FUNCTION_KEY));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedTitle(String title) {
                setTitle(title);
            }

            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(int progress) {

            }

            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }
        });

        // Status bar coloring needs API 21 or higher; any failure here is printed and ignored so
        // that the page still loads.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ColorUtil.getColor(this, R.color.black));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // The page's Uri array callback is stored until onActivityResult answers it, and
                // returning true tells the WebView the request is being handled. The
                // openFileChooser methods below store the single-Uri callback form and open the
                // same chooser.
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            }
        });

        webView.setDownloadListener(new WebViewDownLoadListener());
        // Cookies are synced for url before the first load of that url.
        webView.synCookies(this, url);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideProgress();
    }

    /**
     * 处理 左侧按钮点击事件
     *
     */
    protected void onSetupLeftButton(final ImageButton button) {
        button.setImageResource(R.drawable.btn_back);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 处理 右侧按钮点击事件
     *
     */
    protected void onSetupRightButton(ImageButton button) {
        // The button is stored so that a later share-setting call reconfigures the same view. The
        // click handler reads shareData at click time, so it shares whatever the most recent
        // share-setting call stored.
        this.button = button;

        if (shareBtnShow) {
            button.setImageResource(R.mipmap.share_but);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shareData != null) {
                        if (WebviewConstant.getCallBack() != null) {
                            WebviewConstant.getCallBack().onShare(shareData, "webview");
                        }
                    }

                }
            });
        }else {
            button.setVisibility(View.GONE);
        }

    }


    /**
     * 设置页面标题
     * @param sTitle title
     */
    public void setTitle(String sTitle) {
        title.setText(sTitle);
    }

    /**
     * 设置下载监听
     */
    private class WebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            // Downloads are not handled in-app: the URL is passed to any app that can view it, and
            // if none can, the error is printed and the download is dropped.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

}
