/*
 * Shows comments from a list given to the constructor as one styled line each. The line holds the
 * commentator, an optional reply word, the replied-to name and the content, with emoji replaced.
 */
package app.ui.adapter;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import app.ui.emoji.ContentTextFormatter;

import com.jaltenia.app.model.Comment;

import java.util.List;

import mobi.brisatia.mobile.view.R;
import mobi.brisatia.mobile.view.listview.BaseAdapter;
import mobi.brisatia.mobile.view.listview.BaseViewHolder;

public class CommentAdapter2 extends BaseAdapter<Comment> {

    public CommentAdapter2(List<Comment> dataList) {
        super(dataList);
    }

    /**
     * The three parts get back-to-back colour spans. For lengths 3, 2 and 4 the spans cover 0 to 3
     * (content colour), 3 to 5 (hint colour) and 5 to 9 (content colour). The content is appended
     * afterwards with no colour span.
     */
    public final SpannableStringBuilder formatComment(BaseViewHolder holder,String commentator, String splitter, String reply, String content) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(commentator + splitter + reply);
        spannableString.setSpan(new ForegroundColorSpan(holder.getContext().getResources().getColor(R.color.common_text_content)), 0, commentator.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(holder.getContext().getResources().getColor(R.color.common_text_hint)), commentator.length(), commentator.length()+splitter.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(holder.getContext().getResources().getColor(R.color.common_text_content)), commentator.length()+splitter.length(), commentator.length() + splitter.length() + reply.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The content passes through ContentTextFormatter.replaceEmoji with 16 before it is
        // appended.
        SpannableString contentSpan = SpannableString.valueOf(ContentTextFormatter.replaceEmoji(holder.getContext(), content,16));
        spannableString.append(contentSpan);
        return spannableString;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseViewHolder holder = BaseViewHolder.createViewHolder(convertView, parent, R.layout.item_list_comment2);
        final Comment comment = getItem(position);
        // Without a reply, the splitter is empty and the reply part is just ":  ", so the
        // hint-coloured span has zero length. With a reply, the splitter is the reply string and
        // the reply part is the other nickname plus ":  ".
        holder.setText(R.id.text_comment, formatComment(holder, comment.getNickname(), comment.getReply() != null ? holder.getContext().getResources().getString(R.string.reply) : "", comment.getReply() != null ? comment.getReply().getNickname() + ":  ":":  ", comment.getContent()));
        return holder.getConvertView();
    }
}
