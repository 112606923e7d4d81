/*
 * Lists questions for the admin screen and lets a tap change them in the Firebase Realtime
 * Database, under either the Drafts or the Published branch. Tapping a row's question deletes that
 * entry. Tapping its answer writes it as a new Published entry and then removes its draft. Rows
 * leave the local list only in the success callbacks, after the server confirms. Each click reads
 * the row's current adapter position, and isDraftList picks the branch for deletes only.
 */
package app.questions;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.velvovan.premrajindagi.R;
import com.velvovan.premrajindagi.admin.AdminActivity;
import com.velvovan.premrajindagi.model.FirebaseDataModel;
import com.velvovan.premrajindagi.model.SQLiteDataModel;

import app.content.list.QuestionViewHolder;
import app.database.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class QuestionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public AdminActivity activity;
    public List<SQLiteDataModel> questions;
    public FirebaseDatabase database;
    public DatabaseReference draftsRef, publishedRef;
    public boolean isDraftList;


    public QuestionListAdapter(Context context, List<SQLiteDataModel> questions, FirebaseDatabase database, boolean isDraftList) {
        this.context = context;
        this.questions = questions;
        // The context must be an AdminActivity or this cast fails. The same object is used for
        // toasts and the bounce animation.
        this.activity = (AdminActivity) context;
        this.database = database;
        this.isDraftList = isDraftList;

        // Both references are made once here and reused for every delete and publish.
        draftsRef = database.getReference("Drafts");
        publishedRef = database.getReference("Published");
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so a row's id changes when a row above it is removed.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_list_item_layout,
                parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final QuestionViewHolder questionHolder = (QuestionViewHolder) holder;
        final SQLiteDataModel question = questions.get(position);

        questionHolder.questionText.setText(question.getQuestion());
        questionHolder.answerText.setText(question.getAnswer());

        questionHolder.questionText.setTextColor(Color.parseColor("#ff8800"));
        questionHolder.answerText.setTextColor(Color.GREEN);

        // Every row gets the same fixed colours and shows the tag, whatever the item's state.
        questionHolder.usedTag.setVisibility(View.VISIBLE);

        questionHolder.questionText.setOnClickListener((View v) -> {
            AppUtils.animateBounce(activity, v);
            // The position is read at click time rather than at bind time, since rows above may
            // have been removed after binding.
            deleteItem(questions.get(holder.getAdapterPosition()));
        });
        questionHolder.answerText.setOnClickListener((View view) -> {
            AppUtils.animateBounce(activity, view);
            publishItem(questions.get(holder.getAdapterPosition()));
        });
    }

    /**
     * Only the drafts branch drops the row from the local list. Deleting a published entry shows
     * the toast but keeps the row. The row is found again when the server answers, as rows above
     * it may have gone meanwhile.
     */
    private void deleteItem(SQLiteDataModel question) {
        Task<Void> task;
        OnFailureListener failureListener;
        if (isDraftList) {
            task = draftsRef.child(question.getUid()).removeValue()
                    .addOnSuccessListener((Void aVoid) -> {
                        AppUtils.showShortToast(context, "Deleted :)");
                        // indexOf runs before remove so that notifyItemRemoved gets the slot the
                        // row held. The full refresh after it rebinds the remaining rows.
                        int position = questions.indexOf(question);
                        questions.remove(question);
                        notifyItemRemoved(position);
                        notifyDataSetChanged();
                    });
            failureListener = (Exception e) -> AppUtils.showShortToast(context, "Failed To Delete !");
        } else {
            task = publishedRef.child(question.getUid()).removeValue()
                    .addOnSuccessListener((Void aVoid) -> AppUtils.showShortToast(context, "Deleted :)"));
            failureListener = (Exception e) -> AppUtils.showShortToast(context, "Failed To Delete !");
        }
        // Both branches fail with the same toast and leave the list unchanged.
        task.addOnFailureListener(failureListener);
    }


    private void publishItem(SQLiteDataModel model) {
        // This is the current time as digits from year down to seconds, read as one number, so a
        // later publish gives a larger value.
        long date = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.ENGLISH).format(new Date()));

        FirebaseDataModel firebaseDataModel = new FirebaseDataModel(
                model.getQuestion(), model.getAnswer(), date, false);

        // push() makes a new unique key, and the value is written under it, so each publish adds
        // an entry rather than overwriting one.
        publishedRef.child(publishedRef.push().getKey()).setValue(firebaseDataModel)
                .addOnSuccessListener((Void aVoid) -> {
                    // The draft is removed only after the publish write succeeds. If this removal
                    // fails, the entry stays in both branches and the row stays listed.
                    draftsRef.child(model.getUid()).removeValue()
                            .addOnSuccessListener((Void v) -> {
                                AppUtils.showShortToast(context, "Published :)");
                                int position = questions.indexOf(model);
                                questions.remove(model);
                                notifyItemRemoved(position);
                                notifyDataSetChanged();
                            }).addOnFailureListener((Exception e) ->
                            AppUtils.showShortToast(context, "Failed To Delete From Drafts !"));
                }).addOnFailureListener((Exception e) -> AppUtils.showShortToast(context, "Failed To Publish !"));
    }
}
