/*
 * Lets a tap on a clickable span in comment text fire that span while showing a pressed
 * background. A tap outside any span can optionally be forwarded as a click on the TextView or its
 * parent. A down event records the spans under the finger and highlights the first one. The
 * matching up event uses that recorded array, so a span fires only after a down on it. Other
 * events pass to the standard Touch handling.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.selnevo.coachol.R;

public class CommentTextMovementMethod extends BaseMovementMethod {
    private BackgroundColorSpan highlightSpan;
    /**
     * Spans found at the last down position; empty when the touch landed past the end of a line,
     * and null before any down.
     */
    private ClickableSpan[] clickableSpans;
    private boolean noSpanPressed = true;
    /**
     * When true, taps outside any span are delivered as a click on the widget or its parent.
     */
    private boolean clickParent = false;
    private int pressedColor;  //点击后背景色

    public CommentTextMovementMethod(Context context) {
        pressedColor = context.getResources().getColor(R.color.color_comment_text_pressed_bg);
    }

    public CommentTextMovementMethod(Context context, boolean shouldClickParent) {
        pressedColor = context.getResources().getColor(R.color.color_comment_text_pressed_bg);
        clickParent = shouldClickParent;
    }

    private void setNoSpanPressed(boolean noSpanPressed) {
        this.noSpanPressed = noSpanPressed;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Converts the touch point to layout coordinates; for example, x 50 with 12 px total
            // left padding and scrollX 0 becomes 38.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            int limit = (int) layout.getLineWidth(line);
            // A touch right of the line's text would otherwise map to the line's last offset and
            // hit a span ending there, so the spans are cleared and the down is consumed.
            if (x > limit) {
                clickableSpans = new ClickableSpan[0];
                return true;
            }
            clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);
            if (clickableSpans.length > 0) {
                setNoSpanPressed(false);
                Selection.setSelection(buffer, buffer.getSpanStart(clickableSpans[0]),
                        buffer.getSpanEnd(clickableSpans[0]));
                highlightSpan = new BackgroundColorSpan(pressedColor);
                buffer.setSpan(
                        highlightSpan,
                        buffer.getSpanStart(clickableSpans[0]),
                        buffer.getSpanEnd(clickableSpans[0]),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                setNoSpanPressed(true);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Firing a span consumes the up event, so neither Touch nor the parent click runs.
            if (clickableSpans != null) {
                Selection.removeSelection(buffer);
                if (clickableSpans.length > 0) {
                    clickableSpans[0].onClick(widget);
                    if (highlightSpan != null) {
                        buffer.removeSpan(highlightSpan);
                    }
                    return true;
                }
            }

            // 点击文字非span区域时，判断是否需要触发View的点击回调
            if (clickParent) {
                // Uses the widget's own listener if it has one; otherwise the enclosing
                // ViewGroup's click is invoked.
                if (widget.hasOnClickListeners()) {
                    // 自身有点击事件
                    return widget.callOnClick();
                } else {
                    // 自身暂无点击事件，但其父可能有
                    ViewParent parent = widget.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        return ((ViewGroup) parent).callOnClick();
                    }
                }
            }
        } else if (action != MotionEvent.ACTION_MOVE) {
            // Cancel and other non-move events clear the highlight; move keeps it while the finger
            // stays down.
            if (highlightSpan != null) {
                buffer.removeSpan(highlightSpan);
            }
        }
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
