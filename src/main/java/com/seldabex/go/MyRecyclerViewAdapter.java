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
 * MymoveslistAdapt's rows in a RecyclerView: each row is bound by MymoveslistAdapt.bindRow.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    private final Activity context;
    private final MymoveslistAdapt rows;

    public MyRecyclerViewAdapter(Activity context, List<ServerUserPlanDateBean> ServerUserPlanDateBean,
                                 ArrayList<String> listTemplateID, String mFormatedate) {
        this.context = context;
        rows = new MymoveslistAdapt(context, ServerUserPlanDateBean, listTemplateID, mFormatedate);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.mymoveslist, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        rows.bindRow(position, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return rows.getCount();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
