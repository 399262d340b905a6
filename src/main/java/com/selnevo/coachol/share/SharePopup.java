/*
 * Shows a full-screen share panel as a view added directly through WindowManager, with four
 * platform buttons that send the held ShareInfo to ShareHelper. A caller either uses the static
 * show helper, or builds an instance with a context, sets the ShareInfo and then calls showPopup.
 * The attached and showing flags record whether the view is in the window and whether the back key
 * should close it; dismiss resets both.
 */
package com.selnevo.coachol.share;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnevo.coachol.R;

public class SharePopup {
    private Context context;
    private ShareInfo shareInfo;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ViewGroup rootView;
    private SharePopupListener listener;
    /**
     * True once rootView has been handed to addView; showPopup checks it so the same view is not
     * added twice.
     */
    private boolean  attached;
    /**
     * Read by the key listener: back closes the panel only while this is true, and its value is
     * what onKey returns.
     */
    private boolean  showing;
    TextView weixinText,wxMomentsText,qqText,weiboText;
    private final int animDuration = 250;

    public SharePopup() {

    }
    public SharePopup(Context context, SharePopupListener listener) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.listener = listener;
        initViews();
    }

    /**
     * Builds a new popup on every call, so each call inflates its own layout and adds its own
     * window view.
     */
    public static void show(Context context, ShareInfo info, SharePopupListener listener) {
        SharePopup popup = new SharePopup(context, listener);
        popup.setShareInfo(info);
        popup.showPopup();
    }

    /**
     * Inflates the panel and sets full-screen window params anchored top-left. Each platform text
     * view calls its matching shareTo method, and a tap on the root view outside those children
     * dismisses the panel.
     */
    private void initViews() {
        rootView = (ViewGroup) View.inflate(context,R.layout.sharepopupwindow,null);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        weixinText = (TextView) rootView.findViewById(R.id.weixin_text);
        weixinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWxFriend();
            }
        });
        wxMomentsText = (TextView) rootView.findViewById(R.id.wxpengyouquan_text);
        wxMomentsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWxCircle();
            }
        });
        qqText = (TextView) rootView.findViewById(R.id.qq_text);
        qqText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQQ();
            }
        });
        weiboText = (TextView) rootView.findViewById(R.id.weibo_text);
        weiboText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeibo();
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Key events reach this listener only while rootView has focus, which showPopup requests
        // after adding the view.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // dismiss clears showing before the return below, so the press that closes the
                // panel returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK && showing) {
                    dismiss();
                }
                return showing;
            }
        });
    }

    /**
     * Removes rootView synchronously; because attached is reset, a later showPopup can add the
     * same view again.
     */
    public void dismiss() {
        showing = false;
        attached = false;
        windowManager.removeViewImmediate(rootView);
    }

    public void setShareInfo(ShareInfo info) {
        this.shareInfo = info;
    }
    /**
     * 显示弹出菜单
     */
    public void showPopup() {
        // Set even when the view is already attached, so a repeat call only turns back-key
        // handling on again.
        showing = true;
        Log.i("Log.i","showPopupWindow: "+attached);
        if(!attached){
            attached = true;
            try {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowManager.addView(rootView, layoutParams);
                // Focus is requested so that the back key is delivered to rootView's key listener.
                rootView.setFocusable(true);
                rootView.setFocusableInTouchMode(true);
                rootView.requestFocus();
                rootView.requestFocusFromTouch();

            }catch (Exception e){
                e.printStackTrace();
            }

        }



    }


    /**
     * Every shareTo method follows the same order: set the type string that ShareHelper switches
     * on, report it to onPlatformSelected, start the share, then dismiss without waiting for the
     * result. With no ShareInfo set, nothing happens and the panel stays open.
     */
    public void shareToWeibo() { // 微博
        if (this.shareInfo != null) {
            this.shareInfo.setType("sina");
            if (this.listener != null) {
                this.listener.onPlatformSelected("sina");
            }


            // Only completion reaches the listener, through onShared; cancel and error do nothing.
            // The callback captures the listener field, so it can still fire after the panel is
            // gone.
            ShareHelper.share(this.shareInfo, new ShareHelper.ShareCallback() {
                @Override
                public void onComplete2() {
                    if (listener != null) {
                        listener.onShared();
                    }
                }

                @Override
                public void onCancel2() {

                }

                @Override
                public void onError2() {

                }
            });
            this.dismiss();

        }
    }


    /**
     * Same flow as shareToWeibo, with the type "wxFriend" that ShareHelper sends to WeChat chat.
     */
    public void shareToWxFriend() { //微信
        if (this.shareInfo != null) {
            this.shareInfo.setType("wxFriend");
            if (this.listener != null) {
                this.listener.onPlatformSelected("wxFriend");
            }
            ShareHelper.share(this.shareInfo, new ShareHelper.ShareCallback() {
                @Override
                public void onComplete2() {
                    if (listener != null) {
                        listener.onShared();
                    }
                }

                @Override
                public void onCancel2() {

                }

                @Override
                public void onError2() {

                }
            });
            this.dismiss();
        }

    }

    /**
     * Same flow, with the type "wxCircle" that ShareHelper sends to WeChat moments.
     */
    public void shareToWxCircle() { //微信朋友圈
        if (this.shareInfo != null) {
            this.shareInfo.setType("wxCircle");
            if (this.listener != null) {
                this.listener.onPlatformSelected("wxCircle");
            }
            ShareHelper.share(this.shareInfo, new ShareHelper.ShareCallback() {
                @Override
                public void onComplete2() {
                    if (listener != null) {
                        listener.onShared();
                    }
                }

                @Override
                public void onCancel2() {

                }

                @Override
                public void onError2() {

                }
            });
            this.dismiss();
        }
    }

    /**
     * Same flow, with the type "qqFriend", whose link ShareHelper passes as the title URL.
     */
    public void shareToQQ() { //QQ好友
        if (this.shareInfo != null) {
            this.shareInfo.setType("qqFriend");
            if (this.listener != null) {
                this.listener.onPlatformSelected("qqFriend");
            }
            ShareHelper.share(this.shareInfo, new ShareHelper.ShareCallback() {
                @Override
                public void onComplete2() {
                    if (listener != null) {
                        listener.onShared();
                    }
                }

                @Override
                public void onCancel2() {

                }

                @Override
                public void onError2() {

                }
            });
            this.dismiss();
        }
    }

    /**
     * onPlatformSelected receives the same type strings passed to ShareHelper ("sina", "wxFriend",
     * "wxCircle", "qqFriend"). onShared fires only on completion.
     */
    public interface SharePopupListener {
        void onPlatformSelected(String name);

        void onShared();
    }
}
