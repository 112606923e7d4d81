/*
 * Draws section headers over a RecyclerView with one inflated header view that is reused for every
 * header. getItemOffsets reserves headerHeight pixels above each position the SectionCallback
 * marks as a header. onDrawOver then creates and measures the shared view on its first call, and
 * for each header it draws, sets the view's text and draws it above the visible child it belongs
 * to. The callback alone decides section boundaries and titles.
 */
package app.content.list;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvovan.premrajindagi.R;

public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    public final SectionCallback callback;
    public View headerView;
    public TextView headerText;
    public final int headerHeight;

    public SectionHeaderDecoration(int headerHeight, @NonNull SectionCallback callback) {
        this.headerHeight = headerHeight;
        this.callback = callback;
    }

    private View createHeaderView(RecyclerView parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.z_recycler_section_header_layout, parent, false);
    }

    private void drawHeader(Canvas c, View child, View headerView) {
        c.save();
        // Draws the header just above the child, clamped at 0 so the top section's header stays
        // pinned to the top edge; a child at top 10 with a 40px header draws at 0.
        c.translate(0, Math.max(0, child.getTop() - headerView.getHeight()));
        headerView.draw(c);
        c.restore();
    }

    /**
     * Measures the header view to make sure its size is greater than 0 and will be drawn
     */
    private void measureAndLayoutHeader(View headerView, ViewGroup parent) {
        // Width is forced to the parent's width less its padding, while height is left
        // unconstrained so the header uses its own layout height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                headerView.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                headerView.getLayoutParams().height);

        headerView.measure(childWidth, childHeight);
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The position can be RecyclerView.NO_POSITION for a view being removed, and is passed to
        // the callback unchanged.
        int position = parent.getChildAdapterPosition(view);
        if (callback.isHeaderPosition(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c,
                  @NonNull RecyclerView parent,
                  @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Created and measured once, against the parent's size on the first draw.
        if (headerView == null) {
            headerView = createHeaderView(parent);
            headerText = headerView.findViewById(R.id.tv_recycler_section_header);
            measureAndLayoutHeader(headerView, parent);
        }

        CharSequence previousHeaderTitle = "";
        // A header is drawn for the first visible child, then whenever the title changes or the
        // callback marks a header position. With titles A, A, B it draws at children 0 and 2. The
        // text is set before each draw, since the one header view is shared.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            CharSequence title = callback.getHeaderTitle(position);

            headerText.setText(title);
            if (previousHeaderTitle.equals(title) && !callback.isHeaderPosition(position))
                continue;
            drawHeader(c, child, headerView);
            previousHeaderTitle = title;
        }
    }

    public interface SectionCallback {
        boolean isHeaderPosition(int position);

        CharSequence getHeaderTitle(int position);
    }

}
