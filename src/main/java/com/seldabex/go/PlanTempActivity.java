/*
 * Builds a screen of ten groups, each a header row followed by five item rows, inside the layout
 * inflated into the inherited container. onCreate inflates the layout and initialize looks up the
 * container. planItem then uses addHeader and addItem to fill each group before attaching it. Each
 * row's button moves that row within its own group when tapped.
 */
package com.seldabex.go;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class PlanTempActivity extends ContainerActivity {
    private ViewGroup mMainContainer;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_plan_temp, containerLayout);
        mContext =PlanTempActivity.this;
        // Must run before planItem, which adds every group to mMainContainer.
        initialize();
        for (int i=0; i<10; i++)
            planItem();
    }


    private void initialize() {
        mMainContainer = (ViewGroup) findViewById(R.id.container);
    }


    private void planItem(){

        // Inflated with attachToRoot false so the view takes layout params from its parent but is
        // attached only by the explicit addView once it is filled.
        ViewGroup grpCategory = (ViewGroup) LayoutInflater.from(this)
                .inflate(R.layout.custom_plan_child_item, mMainContainer, false);
        this.addHeader(grpCategory);

        for (int i=0; i<5; i++)
            addItem(grpCategory, i);

        mMainContainer.addView(grpCategory);

    }


    /**
     * Adding Header Row
     */
    private void addHeader(ViewGroup grp){
        ViewGroup header = (ViewGroup) LayoutInflater.from(this)
                .inflate(R.layout.custom_plan_item_header, grp, false);
        ((TextView) header.findViewById(R.id.header)).setText("Header");

        grp.addView(header);
    }

    private void addItem(final ViewGroup viewGroup, int i) {
        ViewGroup item = (ViewGroup) LayoutInflater.from(this)
                .inflate(R.layout.customer_plan_item_row, viewGroup, false);
        ((TextView) item.findViewById(R.id.item)).setText("Item :" + i);

        // Moves the tapped row to the end of its group
        ((Button) item.findViewById(R.id.selector)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (int i=0; i<viewGroup.getChildCount(); i++) {
                    ViewGroup viewParent = (ViewGroup) v.getParent();
                    if (viewParent==viewGroup.getChildAt(i)) {
                        viewGroup.removeViewAt(i);
                        // The removal has already lowered the count by one, so this appends at the
                        // end: with a header and five rows, tapping Item :1 at index 2 moves it to
                        // index 5.
                        viewGroup.addView(viewParent, viewGroup.getChildCount());
                    }
                }
            }
        });
        viewGroup.addView(item);
    }



}
