/*
 * Adapts a list of plan dates to a RecyclerView whose last two positions are fixed footer views
 * owned by the hosting MymovesActivityy. Row binding is handed to a MymoveslistAdapt built from
 * the same constructor arguments, so its getCount drives both the item count and the split between
 * row and footer types.
 */
package com.seldabex.go;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.seldabex.go.util.ServerUserPlanDateBean;

import java.util.ArrayList;
import java.util.List;

/*
 * MymoveslistAdapt's rows in a RecyclerView: each row is bound by MymoveslistAdapt.bindRow. After the rows come
 * MymovesActivityy's two footers, the add-a-move button and the comments box.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    private static final int ROW = 0, ADD_MOVE = 1, COMMENTS = 2;

    private final Activity context;
    private final MymoveslistAdapt rows;

    public MyRecyclerViewAdapter(Activity context, List<ServerUserPlanDateBean> planDates,
                                 ArrayList<String> listTemplateID, String mFormatedate) {
        this.context = context;
        rows = new MymoveslistAdapt(context, planDates, listTemplateID, mFormatedate);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 rows, positions 0 to 2 are ROW, 3 is ADD_MOVE and 4 is COMMENTS, matching the
        // count of 3 + 2 below.
        return position < rows.getCount() ? ROW : position == rows.getCount() ? ADD_MOVE : COMMENTS;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ROW) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.mymoveslist, parent, false));
        }
        // The cast requires the context to be a MymovesActivityy. Each footer is a single shared
        // View, so it is detached from any earlier parent first, because a View cannot be added to
        // a second parent.
        View footer = viewType == ADD_MOVE ? ((MymovesActivityy) context).footer : ((MymovesActivityy) context).footer2;
        if (footer.getParent() != null) {
            ((ViewGroup) footer.getParent()).removeView(footer);
        }
        return new ViewHolder(footer);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Footers are never rebound and keep whatever state the activity gave them.
        if (position < rows.getCount()) {
            rows.bindRow(position, holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return rows.getCount() + 2;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
