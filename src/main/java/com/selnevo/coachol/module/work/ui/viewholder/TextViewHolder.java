/*
 * Shows a single string in a blank comment layout. Rows get plain text through updateItem, while
 * updateSingle also attaches a click listener that pushes tagged copies of the text to header and
 * "none" data.
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.coachol.R;
import com.selnevo.typicalslideview.ui.viewholder.TypicalItemViewHolder;

public class TextViewHolder extends TypicalItemViewHolder {

    @BindView(R.id.text)
    TextView text;

    public static TextViewHolder create(Context context, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.viewholder_comment_blank, parent, false);
        return new TextViewHolder(v);
    }

    public TextViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void updateItem(int position, Object data) {
        bindTextItem(position, (String) data);
    }

    @Override
    public void updateSingle(Object data) {
        bindText((String) data);
    }

    public void bindTextItem(int position, String data) {
        text.setText(data);
    }

    public void bindText(String content) {

        // Copied into a final local so the anonymous listener can capture it.
        final String finalContent = content;
        text.setText(content);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping "abc" sends "abc:header" as header data and "abc:none" through
                // updateNoneData.
                updateHeaderData(finalContent+":header");
                updateNoneData(finalContent+":none");
            }
        });
    }
}
