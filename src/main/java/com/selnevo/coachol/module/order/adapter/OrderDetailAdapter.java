/*
 * Shows an editable order as rows: row 0 holds goods, prices and a remark field, each middle row
 * is one chosen video with a description field and delete button, and the last row offers adding
 * more videos and submitting. There are no rows until setPayRecord supplies a record, and a record
 * that already has videos switches off the editable flag that controls delete buttons and the
 * bottom row. Each row's TextWatcher is stored in its EditText's tag, so a rebind removes the old
 * watcher before adding a new one. Remark and description lengths are capped by TextHelper display
 * length through cutEnd, and description edits are written back into the VideoModel objects.
 */
package com.selnevo.coachol.module.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.TextHelper;
import com.selnevo.coachol.model.work.VideoModel;
import com.selnevo.coachol.module.order.viewholder.OrderBottomHolder;
import com.selnevo.coachol.module.order.viewholder.OrderDetailHolder;
import com.selnevo.coachol.module.order.viewholder.SelectVideoHolder;
import com.selnevo.support.payui.entity.PayRecord;
import com.selnevo.support.ui.util.StringResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter {
    /**
     * setVideos stores the caller's list itself, so deleting a row removes the entry from that
     * same list object.
     */
    private List<VideoModel> videos = new ArrayList<>();
    private PayRecord payRecord;
    private Context context;
    /**
     * The three view types must stay distinct, since onBindViewHolder and onCreateViewHolder
     * branch on them.
     */
    private final int VIEW_TYPE_DETAIL = 11;
    private final int VIEW_TYPE_VIDEO = 12;
    private final int VIEW_TYPE_BOTTOM = 13;
    /**
     * Only setPayRecord changes this flag, and only to false.
     */
    private boolean editable = true;
    /**
     * Holds the remark field of the last bound detail row; it stays null until row 0 is bound, and
     * then getRemarkText returns null.
     */
    private EditText remarkEdit;
    private OnOrderSubmitListener orderListener;
    private OnVideoTagClickListener tagListener;


    public OrderDetailAdapter(Context context) {
        this.context = context;
    }

    public String getRemarkText() {
        if (remarkEdit != null) {
            return remarkEdit.getText().toString();
        }
        return null;
    }

    public void setOnOrderSubmitListener(OnOrderSubmitListener listener) {
        orderListener = listener;
    }

    public void setOnVideoTagClickListener(OnVideoTagClickListener listener) {
        tagListener = listener;
    }

    /**
     * payRecord must not be null, because its videos are read at once.
     */
    public void setPayRecord(PayRecord payRecord) {
        this.payRecord = payRecord;
        // an order that already has videos can no longer be edited
        if(payRecord.getVideos() != null && payRecord.getVideos().size() > 0) {
            editable = false;
        }
        notifyDataSetChanged();
    }


    public void setVideos(List<VideoModel> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 3 videos give 5 rows, with 0 as the detail row, 1 to 3 as videos and 4 as the
        // bottom row; with no videos the two fixed rows still appear.
        return payRecord == null ? 0 : videos.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, and since the count is at least 2 whenever a record is set,
        // the first and last rows never coincide.
        if (position == 0) {
            return VIEW_TYPE_DETAIL;
        } else if (position == getItemCount() - 1) {
            return VIEW_TYPE_BOTTOM;
        } else {
            return VIEW_TYPE_VIDEO;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == VIEW_TYPE_DETAIL) {
            final OrderDetailHolder a = (OrderDetailHolder) holder;
            a.goodsCover.setImageURI(payRecord.getGoods().getThumbUrl());
            a.goodsTitle.setText(payRecord.getGoods().getGoodsName());
            a.priceNum.setText(payRecord.getTotalPrice());
            a.couponNum.setText(payRecord.getEconomizePrice());
            a.realPrice.setText(payRecord.getFinalPrice());
            // A recycled detail row may still carry the watcher from its earlier bind, so it is
            // removed here to keep two watchers from trimming the same text.
            Object oldRemarkWatcher = a.remark.getTag();
            if (oldRemarkWatcher instanceof TextWatcher) {
                a.remark.removeTextChangedListener((TextWatcher) oldRemarkWatcher);
            }
            TextWatcher remarkWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Checks display length, not character count. Above 80 the text is cut to at
                    // most its first 79 characters, fewer if still above 80, and setText
                    // re-enters this watcher with the shorter text.
                    int length = TextHelper.getDisplayLength(s.toString());
                    if (length > 80) {
                        int end = cutEnd(s, 79, 80);
                        a.remark.setText(s.subSequence(0, end));
                        // The cursor moves to the end of the kept text, and the toast formats
                        // upto_num with the 80 limit.
                        a.remark.setSelection(end);
                        String tip = String.format(StringResolver.getString(context, R.string.upto_num), 80);
                        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            a.remark.addTextChangedListener(remarkWatcher);
            a.remark.setTag(remarkWatcher);
            // Keeping this reference lets getRemarkText read whatever the user has typed.
            remarkEdit = a.remark;

        }
        if (getItemViewType(position) == VIEW_TYPE_BOTTOM) {
            OrderBottomHolder a = (OrderBottomHolder) holder;

            a.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderListener != null) {

                        // size is the goods' allowed video count, not the number chosen. The ids
                        // are joined with a comma after each one, e.g. "a,b," for two videos, and
                        // an empty string for none.
                        int size = 0;
                        StringBuilder builder = new StringBuilder();
                        if (videos != null) {
                            size = payRecord.getGoods().getVideoCount();
                            for (VideoModel video : videos) {
                                builder.append(video.getDisplayId());
                                builder.append(",");
                            }
                        }
                        orderListener.onOrderSubmit(size, builder.toString());
                    }
                }
            });
            // Remaining slots are the goods' video count minus the chosen videos. Example: 5
            // allowed with 2 chosen gives 3 between the add_video and ge strings.
            a.videoSize.setText(StringResolver.getString(context, R.string.add_video) + (payRecord.getGoods().getVideoCount() - videos.size()) + StringResolver.getString(context, R.string.ge));
            // With no slots left the bottom row hides whether or not the order is editable;
            // otherwise it shows only while the order is editable.
            if(payRecord.getGoods().getVideoCount() - videos.size() == 0) {
                a.bottomLay.setVisibility(View.GONE);
            } else {
                a.bottomLay.setVisibility(editable ? View.VISIBLE : View.GONE);
            }

        }
        if (getItemViewType(position) == VIEW_TYPE_VIDEO) {
            final SelectVideoHolder b = (SelectVideoHolder) holder;
            // Video rows come after the detail row, so position 1 maps to videos[0], and the
            // number shown is the 1-based position itself.
            final VideoModel video = videos.get(position - 1);

            b.videoNum.setText(StringResolver.getString(context, R.string.has_add) + (position) + StringResolver.getString(context, R.string.nums_video));
            b.selectedCover.setImageURI(videos.get(position - 1).getCover());
            b.selectedCover.setTag(video.getDisplayId());
            b.selectedCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagListener != null) {
                        tagListener.onVideoTagClick((String) v.getTag());
                    }
                }
            });

            // The old watcher is removed before setText, because its closure points at the
            // previously bound video and would otherwise copy this row's text into that video. The
            // new watcher is added only after setText, so loading the stored description does not
            // fire it.
            Object oldWatcher = b.editText.getTag();
            if (oldWatcher instanceof TextWatcher) {
                b.editText.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            b.editText.setText(video.getDescWhenAddToOrder() != null ? video.getDescWhenAddToOrder() : "");
            TextWatcher descWatcher = new TextWatcher() {
                // Holds the text last seen by onTextChanged, which afterTextChanged copies into
                // the video so edits survive rebinding.
                private String s;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    this.s = s.toString();
                    int length = TextHelper.getDisplayLength(s.toString());
                    if (length > 40) {
                        // Same trimming as the remark, with a 40 limit and a first cut to at most
                        // 39 characters.
                        int end = cutEnd(s, 39, 40);
                        b.editText.setText(s.subSequence(0, end));
                        b.editText.setSelection(end);
                        String tip = String.format(StringResolver.getString(context, R.string.upto_num), 40);
                        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    video.setDescWhenAddToOrder(s);
                }
            };
            b.editText.addTextChangedListener(descWatcher);
            b.editText.setTag(descWatcher);
            // Rows of an order that is not editable show no delete button.
            b.delete.setVisibility(editable ? View.VISIBLE : View.GONE);
            b.delete.setTag(videos.get(position - 1).getDisplayId());
            b.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Matching by the display id in the tag, rather than by the bound position,
                    // stays correct after earlier rows are removed. Every video with that id is
                    // removed, and each removal triggers a full refresh that renumbers the rows
                    // and updates the remaining slot count.
                    String deleteId = (String) v.getTag();
                    if (deleteId != null) {
                        for(Iterator<VideoModel> itr = videos.iterator(); itr.hasNext();){
                            VideoModel videoModel = itr.next();
                            if (deleteId.equals(videoModel.getDisplayId())) {
                                itr.remove();
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with a null parent, so the layout params on each layout's root are not
        // applied. A type outside the three constants would return null, but getItemViewType only
        // yields these three.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_DETAIL) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_detail, null);
            viewHolder = new OrderDetailHolder(view);
        } else if (viewType == VIEW_TYPE_VIDEO) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_selected_video, null);
            viewHolder = new SelectVideoHolder(view);
        } else if (viewType == VIEW_TYPE_BOTTOM) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_detail_bottom, null);
            viewHolder = new OrderBottomHolder(view);
        }
        return viewHolder;
    }

    /**
     * Starts at min(maxChars, length) and drops one character at a time until the prefix's display
     * length is at most maxLength, or 0 is reached. Example: if the first 39 characters measure
     * 44, it keeps shortening until the prefix measures 40 or less.
     */
    private static int cutEnd(CharSequence s, int maxChars, int maxLength) {
        int end = Math.min(maxChars, s.length());
        while (end > 0 && TextHelper.getDisplayLength(s.subSequence(0, end).toString()) > maxLength) {
            end--;
        }
        return end;
    }

    public interface OnVideoTagClickListener {
        void onVideoTagClick(String displayId);
    }

    public interface OnOrderSubmitListener {
        /**
         * videoCount is the goods' allowed count, and videoIds is the comma-terminated id string
         * built in the bottom row's click handler.
         */
        void onOrderSubmit(int videoCount, String videoIds);
    }

}
