/*
 * Feeds an ExpandableListView from three collections held by reference: the ordered header strings
 * define the groups, the map keyed by those same strings gives each group's child strings, and the
 * tick list decides which headers show the tick icon. Group and child rows reuse convertView when
 * one is given and are otherwise inflated, then filled with the string at their position.
 */
package com.seldabex.go;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * The month's days (groups) with the names of their plans (children); days whose workouts are all done show a tick.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> listDataHeader;
    /**
     * Children are looked up by the header string itself, so two equal headers share one list and
     * a header changed without its key loses its children.
     */
    private HashMap<String, List<String>> listDataChild;
    /**
     * Matched with contains(), so a day is ticked only when its header text equals an entry
     * exactly.
     */
    private ArrayList<String> dayWithTick;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listDataChild, ArrayList<String> dayWithTick) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        this.dayWithTick = dayWithTick;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no map entry yields zero children instead of an exception.
        List<String> children = listDataChild.get(listDataHeader.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds reports false, so the list cannot track rows by
        // id across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false applies the layout's params while
            // the list view does the attaching.
            convertView = LayoutInflater.from(context).inflate(R.layout.mymoves_list_group, parent, false);
        }
        String day = (String) getGroup(groupPosition);
        TextView tvdateview = (TextView) convertView.findViewById(R.id.tvdateview);
        tvdateview.setText(day);
        // The day string is also kept as the text view's tag, so code that later holds this view
        // can read the day without its position.
        tvdateview.setTag(day);
        // Visibility is set both ways on every bind because a recycled row may still show the
        // previous day's tick; GONE also frees the icon's space.
        convertView.findViewById(R.id.imageViewTick).setVisibility(dayWithTick.contains(day) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mymoves_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvPlanName)).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive clicks from the list.
        return true;
    }
}
