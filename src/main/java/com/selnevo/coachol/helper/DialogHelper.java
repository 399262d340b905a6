/*
 * Builds the app's modal dialogs on top of AlertDialog. Each static method creates and shows a
 * dialog, replaces its window content with a custom layout, fills the views and wires clicks to
 * one of the nested listener interfaces. No state is shared between calls: each dialog lives only
 * in the closures of its own click handlers. Every click handler dismisses the dialog, and every
 * listener is optional, with a null check before each callback. Where a dialog can be closed by
 * back press or an outside touch, it closes without any listener call.
 */
package com.selnevo.coachol.helper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.support.framework.model.UpgradeModel;
import com.selnevo.support.ui.util.StringResolver;
import com.wx.wheelview.widget.WheelView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DialogHelper {

    /**
     * Receives the position chosen in a list dialog, or the packed pair of positions from the
     * wheel dialog.
     */
    public interface IndexListener {
        void onSelect(int index);
    }

    public interface InputListener {
        void onInput(String text);
    }

    /**
     * Used by the two-button and update dialogs; the update dialog only ever calls onPositive.
     */
    public interface DialogButtonListener {
        void onPositive();

        void onNegative();
    }

    /**
     * Three-way callback for showAlertDialog, with one method for each of its buttons, including
     * the close button.
     */
    public interface DialogActionListener {
        void onConfirm();

        void onCancel();

        void onClose();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Shows the version and the description from upgradeModel, each after a localized label, with
     * the description starting on a new line.
     */
    public static void showUpdateDialog(final Context context, UpgradeModel upgradeModel, boolean isForceUpdate, final DialogButtonListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Not cancelable, so back press and outside taps cannot close it. With isForceUpdate the
        // cancel view is also disabled, which leaves update as the only way out.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // A ColorDrawable built with no arguments is transparent, so only the layout's own
        // background shows.
        window.setBackgroundDrawable(new ColorDrawable());
        // The content is set on the window after show(), which replaces the default AlertDialog
        // content. All view lookups below go through this window.
        window.setContentView(R.layout.dialog_update);

        TextView editionText = (TextView) window.findViewById(R.id.edition);
        editionText.setText(StringResolver.getString(context, R.string.edition) + upgradeModel.getAppVersion());
        TextView descText = (TextView) window.findViewById(R.id.desc);
        descText.setText(StringResolver.getString(context, R.string.update_desc) + "\n" + upgradeModel.getDesc());

        TextView cancelView = (TextView) window.findViewById(R.id.cancel__);
        // Cancel closes the dialog without calling the listener. In forced mode it is disabled and
        // greyed with the hint colour.
        cancelView.setEnabled(!isForceUpdate);
        if (isForceUpdate) {
            cancelView.setTextColor(StringResolver.getColor(context, R.color.color_default_text_hint));
        } else {
            cancelView.setTextColor(StringResolver.getColor(context, R.color.color_default_text));
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView updateView = (TextView) window.findViewById(R.id.update_);
        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismissal, while the dialog is still showing.
                if (listener != null) {
                    listener.onPositive();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows an input dialog whose confirm view stays inert until there is text. Input is capped at
     * 14 display units as measured by TextHelper.getDisplayLength.
     */
    public static void showEditDialog(final Context context, String cancelText, String sureString, final InputListener inputListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_edit);
        final TextView confirmView = (TextView) window.findViewById(R.id.item2);
        final EditText editText = (EditText) window.findViewById(R.id.editer);
        // Clearing this flag lets the soft keyboard appear for the EditText placed in the
        // AlertDialog window.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); //alt_focusable_im

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Display length never exceeds the char count, so text over 14 units has more than
                // 14 chars and subSequence(0, 14) is in range. The cut keeps 14 chars, not 14
                // units: 15 CJK chars become 14, while 20 ASCII chars (10 units) are left alone.
                // setText re-enters this watcher, but the shortened text is at most 14 units, so
                // the cut does not repeat.
                if (TextHelper.getDisplayLength(s.toString()) > 14) {
                    editText.setText(s.subSequence(0, 14));
                    editText.setSelection(14);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, whitespace included, enables and restyles the confirm view.
                // Empty text greys it out and makes it unclickable.
                String inputString = editText.getText().toString();
                if (!TextUtils.isEmpty(inputString)) {
                    confirmView.setClickable(true);
                    confirmView.setTextColor(context.getResources().getColor(R.color.alert_text));
                    confirmView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_alert_button));
                } else {
                    confirmView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radius_background_gray_12));
                    confirmView.setClickable(false);
                    confirmView.setTextColor(context.getResources().getColor(R.color.Gray_Medium));
                }
            }
        });

        TextView item1 = (TextView) window.findViewById(R.id.item1);
        // item1 is the cancel side here: it closes without a callback.
        item1.setText(cancelText);
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmView.setText(sureString);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputListener != null) {
                    String cont = editText.getText().toString();
                    // Passes the text as typed, untrimmed.
                    inputListener.onInput(cont);
                }
                dialog.dismiss();
            }
        });

        // This must come after setOnClickListener, which makes the view clickable again. It gives
        // the empty field its initial disabled state.
        confirmView.setClickable(false);
        confirmView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radius_background_gray_12));
        confirmView.setTextColor(context.getResources().getColor(R.color.Gray_Medium));
    }

    /**
     * item1 maps to onPositive and item2 to onNegative. Cancelling by back press or an outside
     * touch calls neither.
     */
    public static void showTwoButtonDialog(Context context, String title, String okText, String cancelText, final DialogButtonListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_input);
        TextView titleView = (TextView) window.findViewById(R.id.title);
        titleView.setText(title);

        TextView item1 = (TextView) window.findViewById(R.id.item1);
        item1.setText(okText);
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss is requested before the callback, the reverse of the order in the other
                // dialogs here.
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });

        TextView item2 = (TextView) window.findViewById(R.id.item2);
        item2.setText(cancelText);
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });
    }


    /**
     * Shows a single-button notice that cannot be cancelled, so the dialog closes only through the
     * confirm view, which calls onConfirm.
     */
    public static void showConfirmDialog(Context context, String title, String content, String confirmText, final ConfirmListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_input_);
        TextView titleView = (TextView) window.findViewById(R.id.title);
        titleView.setText(title);
        TextView contentView = (TextView) window.findViewById(R.id.content);
        contentView.setText(content);

        TextView item1 = (TextView) window.findViewById(R.id.confirm);
        item1.setText(confirmText);
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onConfirm();
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * Shows an image-topped dialog whose confirm, cancel and close views map one-to-one to
     * DialogActionListener.
     */
    public static void showAlertDialog(final Context context, String imageUrl, String title, String content, String confirmText, String cancelText, final DialogActionListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Outside taps are ignored, but back press can still cancel the dialog, and that calls no
        // listener method.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.translucent);
        window.setContentView(R.layout.alert_dialog);

        SimpleDraweeView draweeView = (SimpleDraweeView) window.findViewById(R.id.topimage);
        // Only null hides the image; any non-null string is parsed and handed to the drawee.
        if (imageUrl == null) {
            draweeView.setVisibility(View.GONE);
        } else {
            draweeView.setVisibility(View.VISIBLE);
            draweeView.setImageURI(Uri.parse(imageUrl));
        }

        TextView titleView = (TextView) window.findViewById(R.id.title);
        titleView.setText(title);

        TextView contentView = (TextView) window.findViewById(R.id.content);
        contentView.setText(content);

        TextView confirmView = (TextView) window.findViewById(R.id.confirm);
        confirmView.setText(confirmText);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onConfirm();
                }

                dialog.dismiss();
            }
        });

        TextView cancelView = (TextView) window.findViewById(R.id.cancel);
        cancelView.setText(cancelText);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCancel();
                }
                dialog.dismiss();

            }
        });

        Button close = (Button) window.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onClose();
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * Vertical variant of showListDialogLayout.
     */
    public static void showListDialog(final Context context, String[] items, final IndexListener listener) {
        showListDialogLayout(context, items, listener, false);
    }


    /**
     * Fills the chosen layout with one inflated row per item.
     */
    public static void showListDialogLayout(final Context context, String[] items, final IndexListener listener, boolean isHorizonLayout) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.translucent);
        // isHorizonLayout picks which container layout holds the rows. Both layouts must provide a
        // ViewGroup with the id content.
        int layoutId = isHorizonLayout ? R.layout.alert_list_horizontal : R.layout.alert_list_dialog;
        window.setContentView(layoutId);

        ViewGroup contentView = (ViewGroup) window.findViewById(R.id.content);
        // One listener serves every row, and each row's tag carries its index, so tapping the
        // third item reports 2.
        View.OnClickListener tapListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    int index = (Integer) view.getTag();
                    listener.onSelect(index);
                }
                dialog.dismiss();
            }
        };

        for (int i = 0; i < items.length; i++) {
            // Rows are inflated without a parent and appended in array order; an empty array
            // leaves an empty container.
            View itemView = LayoutInflater.from(context).inflate(R.layout.alert_list_dialog_item, null);
            TextView textView = (TextView) itemView.findViewById(R.id.text);
            textView.setText(items[i]);
            itemView.setTag(i);
            itemView.setOnClickListener(tapListener);
            contentView.addView(itemView);
        }
    }

    /**
     * Shows two wheels: the main one lists itemsdata, and the sub one lists the subData entry for
     * the selected main item. first and second are the initial positions.
     */
    public static void showWheelDialog(final Context context, final String[] itemsdata, final HashMap<String, List<String>> subData, final int first, final int second, final IndexListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_wheel);
        final TextView okText = (TextView) window.findViewById(R.id.ok);
        final WheelView wheelView = (WheelView) window.findViewById(R.id.main_wheelview);
        wheelView.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter<>(context));
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelData(Arrays.asList(itemsdata));

        // Both wheels share one style object: size 20 for the selected row and 16 for the others.
        WheelView.ViewStyle style = new WheelView.ViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;
        wheelView.setStyle(style);
        wheelView.setSelection(first);

        final WheelView wheelView2 = (WheelView) window.findViewById(R.id.sub_wheelview);
        wheelView2.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter<>(context));
        wheelView2.setSkin(WheelView.Skin.Holo);
        // Reads back the main selection set just above, so the initial sub list is the subData
        // entry for itemsdata[first]. A key missing from subData passes null to setWheelData.
        String key = Arrays.asList(itemsdata).get(wheelView.getSelection());
        wheelView2.setWheelData(subData.get(key));
        wheelView2.setStyle(style);
        wheelView2.setSelection(second);

        // Links the sub wheel to the main wheel and hands it subData, which is keyed by main item
        // text like the lookup above.
        wheelView.join(wheelView2);
        wheelView.joinDatas(subData);

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Packed as main * 10000 + sub: main 3 and sub 7 give 30007. This splits back with
                // / 10000 and % 10000 only while the sub index stays below 10000.
                if (null != listener) {
                    // main index and sub index packed into one value
                    listener.onSelect(wheelView.getCurrentPosition() * 10000 + wheelView2.getCurrentPosition());
                }
                dialog.dismiss();
            }
        });
    }
}
