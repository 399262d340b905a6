/*
 * Shows a centered dialog for one comment that offers copy to everyone and delete only to the
 * comment's author. onCreate inflates the layout first, then sizes the window and wires both
 * buttons. Copy puts the message on the clipboard and shows a toast. Delete hands the comment to
 * the listener set through setDeleteListener. Both actions then dismiss the dialog.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevo.coachol.R;
import com.selnevo.coachol.model.work.CommentModel;

public class CommentDialog extends Dialog {
    /**
     * Receives the comment chosen for deletion; the dialog itself removes nothing.
     */
    public interface CommentDeleteListener {
        public void onDelete(CommentModel comment);
    }
    private CommentDeleteListener deleteListener;
    private Context context;
    /**
     * Compared with the comment author's id to decide whether delete appears; it must be non-null
     * because equals is called on it.
     */
    private String currentLeappId;
    private CommentModel comment;

    public CommentDialog(Context context, String currentLeappId, CommentModel comment) {
        super(context, R.style.comment_dialog);
        this.context = context;
        this.currentLeappId = currentLeappId;
        this.comment = comment;
    }

    /**
     * Makes the dialog 65% of the default display width and centers it; for example, a 720 px
     * screen gives a 468 px dialog.
     */
    private void setDialogWidth() {
        Window dialogWindow = this.getWindow();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.65);    //宽度设置

        dialogWindow.setGravity(Gravity.CENTER);  //设置对话框居中
        dialogWindow.setAttributes(p);
    }

    private void setupButtons() {
        TextView copyTv = (TextView) findViewById(R.id.copyTv);
        copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(comment.getMessage());
                Toast.makeText(getContext(), context.getString(R.string.copytoclip), Toast.LENGTH_SHORT).show();
                CommentDialog.this.dismiss();
            }
        });

        TextView deleteTv = (TextView) findViewById(R.id.deleteTv);
        // Only the author sees delete; for anyone else it is GONE, so it takes no space in the
        // layout.
        if (currentLeappId.equals(comment.getUserInfo().getLeappId())) {
            deleteTv.setVisibility(View.VISIBLE);
        }
        else {
            deleteTv.setVisibility(View.GONE);
        }
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, delete just closes the dialog.
                if (deleteListener != null) {
                    deleteListener.onDelete(comment);
                }
                CommentDialog.this.dismiss();
            }
        });

        this.dismiss();
    }

    /**
     * Can be called before or after show, because the click handler reads the field at click time.
     */
    public void setDeleteListener(CommentDeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment);

        // Must follow setContentView, because setupButtons looks up views in the inflated layout.
        setDialogWidth();
        setupButtons();
    }
}
