/*
 * List adapter for comments. Each row shows the date, content with emoji, author, praise count and
 * avatar, plus a nested ListView of replies fed by CommentAdapter2, and each clickable part
 * reports to an optional OnCommentActionListener. Content starts limited to five lines, and a
 * toggle appears only once layout shows the text was cut. The toggle switches between limited and
 * full text by checking the current ellipsize setting.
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
import mobi.brisatia.mobile.view.listview.BaseAdapter;
import mobi.brisatia.mobile.view.listview.BaseViewHolder;

public class CommentAdapter extends BaseAdapter<Comment> {
    /**
     * When false, a comment with more than five replies lists only the first five and shows
     * more_reply_text; when true, every reply is listed and the link is hidden.
     */
    public boolean expanded=false;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public OnCommentActionListener listener;

    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BaseViewHolder viewHolder = BaseViewHolder.createViewHolder(convertView, parent, R.layout.layout_comment_item);
        final Comment comment = getItem(position);
        viewHolder.setText(R.id.comment_date_text, TimeUtils.formatRecentTime(comment.getCreateTime()));
        viewHolder.setText(R.id.comment_content_text, ContentTextFormatter.replaceEmoji(viewHolder.getContext(), comment.getContent(), 18));
        viewHolder.setText(R.id.comment_user_text,comment.getNickname());
        viewHolder.setText(R.id.comment_like_text,""+comment.getPraise());
        // The like image is selected only when the praise count is exactly 1, the same value the
        // count text shows.
        viewHolder.setImageSelected(R.id.comment_like_img,1==comment.getPraise());
        imageLoader.displayImageCircle(comment.getAvatar(), 2131230944, (ImageView)viewHolder.getView(R.id.comment_user_img));
        if(!comment.getComments().isEmpty()){
            viewHolder.setText(R.id.more_reply_text, viewHolder.getContext().getResources().getString(R.string.more_reply, comment.getComments().size()));
            // Example: with 7 replies and expanded false, the link shows and replies 0 to 4 are
            // listed; with 5 replies, all five are listed and there is no link.
            viewHolder.setVisibility(R.id.more_reply_text,(!expanded&&comment.getComments().size()>5)?View.VISIBLE:View.GONE);
            viewHolder.setVisibility( R.id.comment_reply_list,View.VISIBLE);
            ListView reply_list=(ListView)viewHolder.getView(R.id.comment_reply_list);
            reply_list.setDividerHeight(8);
            // A new nested adapter is built on each bind, so a recycled row shows the replies of
            // its current comment.
            reply_list.setAdapter(new CommentAdapter2((!expanded&&comment.getComments().size()>5)?comment.getComments().subList(0, 5):comment.getComments()));
            reply_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This position belongs to the nested list; the reply comes from there, and
                    // the outer comment is passed as its parent.
                    Comment reply= (Comment) parent.getItemAtPosition(position);
                    if(listener!=null)listener.onSubCommentClick(comment,reply);
                }
            });
        }else{
            // Both reply views are hidden explicitly so that a recycled row drops the previous
            // comment's replies.
            viewHolder.setVisibility( R.id.more_reply_text,View.GONE);
            viewHolder.setVisibility( R.id.comment_reply_list,View.GONE);
        }
        final TextView comment_content_text=(TextView)viewHolder.getView(R.id.comment_content_text);
        final TextView comment_content_toggle=(TextView)viewHolder.getView(R.id.comment_content_toggle);
        // A recycled row may have been expanded, so each bind starts collapsed.
        comment_content_text.setMaxLines(5);
        comment_content_text.setEllipsize(TextUtils.TruncateAt.END);
        comment_content_toggle.setText(R.string.zhankai);
        // Runs after layout; getEllipsisCount on the last line is positive only when the five-line
        // limit cut text off, and a null layout leaves the toggle as it was.
        comment_content_text.post(new Runnable() {
            public void run() {
                Layout l = comment_content_text.getLayout();
                if (l != null) {
                    int lines = l.getLineCount();
                    if (l.getEllipsisCount(lines - 1) > 0){
                        //您的文本在这里被剪断
                        comment_content_toggle.setVisibility(View.VISIBLE);
                    }else{
                        comment_content_toggle.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        comment_content_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null ellipsize means the text is expanded, so the tap limits it to five lines
                // again; otherwise it removes both the line limit and the ellipsis.
                if(comment_content_text.getEllipsize()==null){
                    comment_content_text.setMaxLines(5);
                    comment_content_text.setEllipsize(TextUtils.TruncateAt.END);
                    comment_content_toggle.setText(R.string.zhankai);
                }else{
                    comment_content_text.setMaxLines(Integer.MAX_VALUE);
                    comment_content_text.setEllipsize(null);
                    comment_content_toggle.setText(R.string.shouqi);
                }
            }
        });
        viewHolder.setOnClickListener(R.id.comment_reply_img,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)listener.onCommentClick(comment);
            }
        });
        viewHolder.setOnClickListener(R.id.comment_user_img,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)listener.onAvatarClick(comment);
            }
        });
        viewHolder.setOnClickListener(R.id.comment_reply_text,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)listener.onReplyClick(comment);
            }
        });
        viewHolder.setOnClickListener(2131296606,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)listener.onLikeClick(comment);
            }
        });
        // The whole comment goes to the listener; the adapter does not change expanded itself.
        viewHolder.setOnClickListener(R.id.more_reply_text,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)listener.onMoreClick(comment);
            }
        });
        return viewHolder.getConvertView();
    }
    public interface OnCommentActionListener {
        public void onCommentClick(Comment comment);
        public void onReplyClick(Comment comment);
        public void onMoreClick(Comment comment);
        public void onLikeClick(Comment comment);
        public void onAvatarClick(Comment comment);
        public void onSubCommentClick(Comment parent,Comment comment);
    }
}
