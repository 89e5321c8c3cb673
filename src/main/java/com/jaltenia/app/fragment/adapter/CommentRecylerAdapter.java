/*
 * Binds Comment items to recycler rows. Each row shows the time, emoji-formatted content,
 * nickname, praise count, avatar and a nested ListView of replies. Replies are capped at five
 * unless expandAll is set. After layout, a posted check decides whether the content was cut short
 * and so whether to show its expand toggle. Clicks on the row, avatar, praise, reply, more link
 * and any reply are passed to the optional CommentActionListener, together with the Comment bound
 * to that row.
 */
package com.jaltenia.app.fragment.adapter;

import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.adapter.CommentAdapter2;
import app.ui.emoji.ContentTextFormatter;

import com.jaltenia.app.R;
import com.jaltenia.app.model.Comment;

import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.utils.TimeUtils;
import mobi.brisatia.mobile.view.recyleview.BaseRecyclerAdapter;
import mobi.brisatia.mobile.view.recyleview.BaseViewHolder;

public class CommentRecylerAdapter extends BaseRecyclerAdapter<Comment> {

    /**
     * Read only while binding, so a change shows only after rows are rebound. When true, every
     * reply is listed and the comment_more link stays hidden.
     */
    public boolean expandAll=false;
    public CommentActionListener listener;

    public void setExpandAll(boolean expandAll) {
        this.expandAll = expandAll;
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent, R.layout.fragment_comment_item);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {

        final Comment comment = getItem(position);
        holder.setText(R.id.comment_time, TimeUtils.formatRecentTime(comment.getCreateTime()));
        holder.setText(R.id.comment_content, ContentTextFormatter.replaceEmoji(holder.getContext(), comment.getContent(), 18));
        holder.setText(R.id.comment_name, comment.getNickname());
        holder.setText(R.id.comment_praise_num, "" + comment.getPraise());
        holder.setImageSelected(R.id.comment_praise, comment.getPraise() == 1);
        ImageLoader.getInstance().displayImageCircle(comment.getAvatar(), R.drawable.default_avatar_male, (ImageView) holder.getView(R.id.comment_avatar));

        // getComments() must return a list, not null, or this throws. An empty list hides both the
        // more link and the reply list.
        if (!comment.getComments().isEmpty()) {
            holder.setText(R.id.comment_more, holder.getContext().getResources().getString(R.string.more_num, comment.getComments().size()));
            // The link's text always carries the full reply count, but the link is visible only
            // when replies are truncated. Example: with 7 replies and expandAll false, the link
            // shows the count 7 and the list below gets replies 0 to 4. With 5 replies, the link
            // is gone and all five are listed.
            holder.setVisibility(R.id.comment_more, !expandAll && comment.getComments().size() > 5 ? View.VISIBLE : View.GONE);

            holder.setVisibility(R.id.subListView, View.VISIBLE);
            ListView listView = (ListView) holder.getView(R.id.subListView);
            listView.setDividerHeight(8);
            // A new CommentAdapter2 is built on every bind, so a recycled row never keeps the
            // previous comment's replies.
            CommentAdapter2 commentAdapter = new CommentAdapter2(!expandAll && comment.getComments().size() > 5 ? comment.getComments().subList(0, 5) : comment.getComments());
            listView.setAdapter(commentAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(listener!=null){
                        // The outer comment comes from the one captured at bind time. The
                        // sub-comment is the tapped row's item from the nested list's adapter.
                        listener.onSubCommentClick(comment,(Comment)parent.getItemAtPosition(position));
                    }
                }
            });
        } else {
            holder.setVisibility(R.id.comment_more, View.GONE);
            holder.setVisibility(R.id.subListView, View.GONE);
        }

        final TextView textView = (TextView) holder.getView(R.id.comment_content);
        final TextView moreButton = (TextView) holder.getView(R.id.comment_content_more);
        // Posting defers the check until the TextView has been laid out; before that getLayout()
        // returns null and nothing changes. A non-zero ellipsis count on the last line means the
        // text was truncated, so the toggle is shown. INVISIBLE rather than GONE keeps the
        // toggle's space in the row.
        textView.post(new Runnable() {
            @Override
            public void run() {
                Layout l = textView.getLayout();
                if (l != null) {
                    int ellipsisCount = l.getEllipsisCount(l.getLineCount() - 1);
                    if (ellipsisCount > 0) {
                        moreButton.setVisibility(View.VISIBLE);
                    } else {
                        moreButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ellipsize setting doubles as the expand state. If it is null the text is
                // fully expanded, so a click collapses it to 5 lines with an end ellipsis.
                // Otherwise the line limit is lifted and ellipsizing is cleared.
                if (textView.getEllipsize() == null) {
                    textView.setMaxLines(5);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    moreButton.setText(R.string.comment_content_more);
                } else {
                    textView.setMaxLines(Integer.MAX_VALUE);
                    textView.setEllipsize(null);
                    moreButton.setText(R.string.comment_content_hide);
                }
            }
        });

        // Every handler checks the listener when clicked, not when bound, so a listener set after
        // binding still receives clicks.
        holder.setOnClickListener(R.id.comment_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCommentClick(comment);
                }
            }
        });
        holder.setOnClickListener(R.id.comment_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onAvatarClick(comment);
                }
            }
        });
        holder.setOnClickListener(R.id.comment_praise_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onPraiseClick(comment);
                }
            }
        });
        holder.setOnClickListener(R.id.comment_reply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onReplyClick(comment);
                }
            }
        });
        holder.setOnClickListener(R.id.comment_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onMoreClick(comment);
                }
            }
        });
    }

    /**
     * Every callback receives the row's top-level Comment. onSubCommentClick also gets the tapped
     * reply.
     */
    public static interface CommentActionListener {
        void onCommentClick(Comment comment);
        void onAvatarClick(Comment comment);
        void onPraiseClick(Comment comment);
        void onReplyClick(Comment comment);
        void onMoreClick(Comment comment);
        void onSubCommentClick(Comment comment,Comment subComment);
    }
}
