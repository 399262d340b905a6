/*
 * Builds three styles of custom dialog on an AlertDialog: an image alert with confirm, cancel and
 * close actions, a two-choice dialog, and a one-button notice. Each method shows the dialog first,
 * then replaces the window content with its own layout, binds the texts and wires click handlers
 * that call the optional callback and dismiss the dialog. No dialog is returned, so callers hear
 * about it only through the callbacks.
 */
package com.selnevo.coacholupload.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coacholupload.R;

public class AlertUtils {
    public static void alert(Context PContext,
                             String imageUri,
                             String title,
                             String text,
                             String confirmText,
                             String cancelText,
                             final AlertCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(PContext).create();
        // Outside touches do not close it, but the back key still can, and that path calls no
        // callback.
        dialog.setCanceledOnTouchOutside(false);
        // Showing first lets AlertDialog build its own content, which setContentView below then
        // replaces; a layout set before show would be overwritten.
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.translucent);
        //当需要自定义dialog的布局和样式的时候，需要添加如下语句，将自定义的布局文件设置给dialog(此时自定义窗口代替原生的dialog)
        window.setContentView(R.layout.alert_dialog);
        SimpleDraweeView alertImage = (SimpleDraweeView) window.findViewById(R.id.topimage);
        // A null imageUri hides the image view; any other string, even an empty one, is passed
        // through Uri.parse to the view.
        if (imageUri == null) {
            alertImage.setVisibility(View.GONE);
        } else {
            alertImage.setVisibility(View.VISIBLE);
            alertImage.setImageURI(Uri.parse(imageUri));
        }
        TextView alertTitle = (TextView) window.findViewById(R.id.title);
        alertTitle.setText(title);
        TextView alertContent = (TextView) window.findViewById(R.id.content);
        alertContent.setText(text);
        TextView alertConfirm = (TextView) window.findViewById(R.id.confirm);
        alertConfirm.setText(confirmText);
        alertConfirm.setOnClickListener(new View.OnClickListener() {
            //确定
            @Override
            public void onClick(View v) {
                // The callback is optional; with null the button only dismisses the dialog.
                if (callback != null) {
                    callback.confirm();
                }
                // Here the callback runs before dismissing, whereas the two-choice dialog
                // dismisses first and then calls back.
                dialog.dismiss();
            }
        });
        TextView alertCancel = (TextView) window.findViewById(R.id.cancel);
        alertCancel.setText(cancelText);
        alertCancel.setOnClickListener(new View.OnClickListener() {
            //取消
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.cancel();
                }
                dialog.dismiss();
            }
        });
        // Only a click handler is set; the close button keeps whatever label its layout gives it.
        Button alertClose = (Button) window.findViewById(R.id.close);
        alertClose.setOnClickListener(new View.OnClickListener() {
            //关闭
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.close();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * One method is called per button press; dismissal by the back key calls none of them.
     */
    public interface AlertCallback {
        void confirm();

        void cancel();

        void close();
    }

    /**
     * Two-choice dialog that back or an outside touch can dismiss without any callback. Both items
     * dismiss before invoking the callback.
     */
    public static void alertConfirm(Context PContext,
                                    String title,
                                    String positiveText,
                                    String negativeText,
                                    final Alert1In2Callback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(PContext).create();
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_input);

        TextView title2 = (TextView) window.findViewById(R.id.title);
        title2.setText(title);

        TextView item1 = (TextView) window.findViewById(R.id.item1);
        item1.setText(positiveText);
        item1.setOnClickListener(new View.OnClickListener() {
            //确定
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.positive();
                }
            }
        });

        TextView item2 = (TextView) window.findViewById(R.id.item2);
        item2.setText(negativeText);
        item2.setOnClickListener(new View.OnClickListener() {
            //取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.negative();
                }
            }
        });
    }

    public interface Alert1In2Callback {
        void positive();

        void negative();

        void close();
    }

    /**
     * Same name and arity as the two-choice overload, both taking four Strings before the
     * callback, so only the callback type picks the method; a literal null callback matches both
     * and does not compile.
     */
    public static void alertConfirm(Context PContext,
                                    String title,
                                    String content,
                                    String confirmText,
                                    final AlertConfirmCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(PContext).create();
        // Not cancelable, so back and outside touches leave it open; the confirm button wired
        // below is the only dismissal set up here.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // Uses dialog_input_, a separate layout from the two-choice dialog's dialog_input.
        window.setContentView(R.layout.dialog_input_);

        TextView title2 = (TextView) window.findViewById(R.id.title);
        title2.setText(title);

        TextView content2 = (TextView) window.findViewById(R.id.content);
        content2.setText(content);

        TextView confirm = (TextView) window.findViewById(R.id.confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            //确定
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.confirm();
                }
                dialog.dismiss();
            }
        });
    }

    public interface AlertConfirmCallback {
        void confirm();

    }
}
