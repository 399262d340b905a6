// Stand-in for the FlycoDialog library's NormalDialog (the library is not served): a plain dialog with a title, a message and its buttons.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
    /** Title left-aligned over the message. */
    public static final int STYLE_ONE = 0;
    /** Title and message centred. */
    public static final int STYLE_TWO = 1;

    private String title;
    private String content;
    private String[] buttons = {"Cancel", "OK"};
    private OnBtnClickL[] listeners = new OnBtnClickL[0];
    private int style = STYLE_ONE;
    private float cornerRadius;

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog style(int style) {
        this.style = style;
        return this;
    }

    public NormalDialog cornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    /** The button labels, left to right (one to three). */
    public NormalDialog btnText(String... texts) {
        buttons = texts;
        return this;
    }

    /** The buttons' listeners, in the order of their labels (may come after show); a button without one dismisses. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    @Override
    public void show() {
        Context context = getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        int gravity = style == STYLE_TWO ? Gravity.CENTER : Gravity.START;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * dp);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(cornerRadius * dp);
        root.setBackground(background);
        if (title != null && !title.trim().isEmpty()) {
            root.addView(text(context, title, 18, gravity));
        }
        root.addView(text(context, content, 15, gravity));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Here the number of buttons follows the labels passed to btnText; the library sets it
        // separately with btnNum, defaulting to two.
        for (int i = 0; i < buttons.length; i++) {
            TextView button = text(context, buttons[i], 16, Gravity.CENTER);
            button.setTextColor(Color.rgb(0x1E, 0x88, 0xE5));
            button.setPadding(pad, pad, pad, pad / 2);
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the callers set the listeners after show(): looked up at the click
                    OnBtnClickL listener = index < listeners.length ? listeners[index] : null;
                    if (listener != null) {
                        listener.onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        setContentView(root);
        super.show();
    }

    private static TextView text(Context context, String text, int sizeSp, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        view.setGravity(gravity);
        return view;
    }
}
