/*
 * Holds one question-and-answer row's views in a RecyclerView, including the used tag, the child
 * layout and the overlay layouts, found once at creation for reuse across binds.
 */
package app.content.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velvovan.premrajindagi.R;

public class QuestionViewHolder extends RecyclerView.ViewHolder {

    public TextView questionText, answerText;
    public ImageView usedTag;
    /**
     * The row layout's views must match these declared types, ConstraintLayout here and
     * RelativeLayout for overlaysLayout, or the assignment in the constructor fails with a cast
     * error.
     */
    public ConstraintLayout childLayout, overlaysBottomLayout;
    public RelativeLayout overlaysLayout;

    public QuestionViewHolder(View itemView) {
        super(itemView);
        questionText = itemView.findViewById(R.id.tv_content_list_item_question);
        answerText = itemView.findViewById(R.id.tv_content_list_item_answer);
        usedTag = itemView.findViewById(R.id.iv_content_used_tag_item_content);
        childLayout = itemView.findViewById(R.id.view_content_list_item_layout_child);
        overlaysLayout = itemView.findViewById(R.id.view_content_list_item_overlays);
        overlaysBottomLayout = itemView.findViewById(R.id.view_content_list_item_overlays_bottom);
    }

}
