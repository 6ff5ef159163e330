/*
 * Binds a list of Comment objects to item_comment rows. Replies come as a raw JSON array on each
 * comment and are inflated into a nested LinearLayout at bind time, not as adapter items. The
 * owner fills the list with clear and setItems, and neither of these notifies. Callbacks carry the
 * comment and its adapter position.
 */
package com.garmetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.R;
import com.garmetec.model.Comment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * A comment thread: each comment with its author, text and date, reply/edit/delete links, and its
 * replies below it with edit/delete links. A delete of a comment goes to onDeleteClick; every
 * other link goes to onActionClick with the tapped view, the comment and, for a reply's links,
 * that reply's row, author name, picture and raw JSON.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    public interface CommentActionListener {
        void onActionClick(View view, Comment comment, int position, View replyView, String subname, String photopath, JsonObject subComment);

        void onDeleteClick(View view, Comment comment, int adapterPosition);
    }

    private final Context context;
    private final CommentActionListener listener;
    private final ArrayList<Comment> items = new ArrayList<>();

    public CommentAdapter(Context context, CommentActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void clear() {
        items.clear();
    }

    /**
     * Appends rather than replaces, so call clear first to avoid duplicate comments.
     */
    public void setItems(ArrayList<Comment> comments) {
        items.addAll(comments);
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(final CommentHolder holder, int position) {
        final Comment comment = items.get(position);
        // A comment with no user shows an empty name and passes an empty photo path.
        final String name = comment.getUser() == null ? "" : comment.getUser().getName();
        final String photo = comment.getUser() == null ? "" : comment.getUser().getPhotoPath(context);
        holder.txtName.setText(name);
        holder.txtComment.setText(comment.getCommentText());
        holder.txtDate.setText(comment.getCommentDate());

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the comment's own delete link goes to onDeleteClick; reply and edit go to
                // onActionClick with a null reply JSON.
                if (v.getId() == R.id.textDeleteComment) {
                    listener.onDeleteClick(v, comment, holder.getAdapterPosition());
                } else {
                    // Passes the whole comment row as the reply view, along with the comment
                    // author's name and photo.
                    listener.onActionClick(v, comment, holder.getAdapterPosition(), holder.itemView, name, photo, null);
                }
            }
        };
        holder.textReplyComment.setOnClickListener(click);
        holder.textUpdateComment.setOnClickListener(click);
        holder.textDeleteComment.setOnClickListener(click);

        // Rows are recycled, so the old reply views must be removed before this comment's replies
        // are added; otherwise an earlier comment's replies would stay.
        holder.layoutSubComments.removeAllViews();
        JsonArray subComments = comment.getSubComments();
        // No reply array means no replies are shown; the listeners above are already set.
        if (subComments == null) {
            return;
        }
        for (JsonElement element : subComments) {
            // Each element must be a JSON object, because getAsJsonObject throws otherwise.
            addSubComment(holder, comment, element.getAsJsonObject());
        }
    }

    private void addSubComment(final CommentHolder holder, final Comment comment, final JsonObject subComment) {
        // Inflated with the reply container as parent for its layout params but not attached;
        // addView at the end attaches it.
        final View row = LayoutInflater.from(context).inflate(R.layout.item_sub_comment, holder.layoutSubComments, false);
        JsonElement user = subComment.get("SubUserDetails");
        // The name is empty when SubUserDetails is missing or JSON null, or when its Name is JSON
        // null; PhotoPath follows the same rule.
        final String subName = user == null || user.isJsonNull() || user.getAsJsonObject().get("Name").isJsonNull()
                ? "" : user.getAsJsonObject().get("Name").getAsString();
        final String subPhoto = user == null || user.isJsonNull() || user.getAsJsonObject().get("PhotoPath").isJsonNull()
                ? "" : user.getAsJsonObject().get("PhotoPath").getAsString();
        ((TextView) row.findViewById(R.id.txtName)).setText(subName);
        ((TextView) row.findViewById(R.id.txtComment)).setText(subComment.get("SubCommentText").getAsString());

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit and delete of a reply both go to onActionClick, and the caller tells them
                // apart by the view's id.
                listener.onActionClick(v, comment, holder.getAdapterPosition(), row, subName, subPhoto, subComment);
            }
        };
        row.findViewById(R.id.textEditCommentRep).setOnClickListener(click);
        row.findViewById(R.id.textDeleteCommentRep).setOnClickListener(click);
        holder.layoutSubComments.addView(row);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final TextView txtComment;
        final TextView txtDate;
        final View textReplyComment;
        final View textUpdateComment;
        final View textDeleteComment;
        /**
         * Container for the reply rows, emptied and refilled on every bind.
         */
        final LinearLayout layoutSubComments;

        CommentHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtComment = itemView.findViewById(R.id.txtComment);
            txtDate = itemView.findViewById(R.id.txtDate);
            textReplyComment = itemView.findViewById(R.id.textReplyComment);
            textUpdateComment = itemView.findViewById(R.id.textUpdateComment);
            textDeleteComment = itemView.findViewById(R.id.textDeleteComment);
            layoutSubComments = itemView.findViewById(R.id.layoutSubComments);
        }
    }
}
