/*
 * Backs a list whose items are listTemplateID while drawing each row from planDates at the same
 * position, so planDates must be at least as long as listTemplateID. getView inflates a new
 * mymoveslist row on every call and shows the plan name only when the plan ID differs from the one
 * remembered in splanId. It shows the user plan move's UniqueID as the row text. The tap listener
 * does nothing and the checkbox listener stores nothing.
 */
package com.seldabex.go;

import android.app.Activity;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldabex.go.util.DataBaseHelper_myMoves;
import com.seldabex.go.util.ServerUserPlanDateBean;

import java.util.ArrayList;
import java.util.List;

class MymoveslistAdapter extends ArrayAdapter<String> {	   			
			 String Temp_Templatename;
			 /**
			  * Plan ID of the most recently drawn row, carried between getView calls, so whether a
			  * header shows depends on the order rows are drawn in.
			  */
			 int splanId=0;
		 private final Activity context;
		 List<ServerUserPlanDateBean> planDates;
			ArrayList<String> listTemplateID;						
			DataBaseHelper_myMoves mydb;
			String mFormatedate;
			 
		 public MymoveslistAdapter(Activity context, ArrayList<String> listTemplateID,List<ServerUserPlanDateBean> planDates, String mFormatedate) {
			super(context, R.layout.mymoveslist, listTemplateID);
			this.context = context;
			this.planDates=planDates;
			this.listTemplateID=listTemplateID;   
			this.mFormatedate=mFormatedate;
		
		  }
			 
			public int getCount() {			
					
					// Row count follows listTemplateID, not planDates.
					return listTemplateID.size();	
				}
			 
			 public String getItem(int position) {					
				 return listTemplateID.get(position);
			   }
			 
		 	@Override
		 	public long getItemId(int position) {			
		 		// Every row reports the same ID.
		 		return 0;
		 	}
		 	 
				
			
			 @Override
			 public View getView(int position, View view, ViewGroup parent) {				 
				 LayoutInflater inflator = context.getLayoutInflater();
				 // The recycled view argument is ignored; each call inflates a fresh row with no
				 // parent attached.
				 View rowView = inflator.inflate(R.layout.mymoveslist, null, true);
				 mydb=new DataBaseHelper_myMoves(context);
				 TextView MoveName = (TextView) rowView.findViewById(R.id.title);
				 LinearLayout liShowExcDetails = (LinearLayout) rowView.findViewById(R.id.liShowExcDetails);
				 CheckBox checkbox = (CheckBox) rowView.findViewById(R.id.checkbox);
				 TextView tvTemplatename= (TextView)rowView.findViewById(R.id.tvTemplatename);
				 
				 
				 Cursor cur = mydb
							.SearchplanId(planDates.get(position).getPlanID());
					
					if (cur.getCount() == 0 || cur == null) {

					} else {
						if (cur.moveToFirst()) {
							do {
								String sPlanName = cur.getString(cur.getColumnIndex("PlanName"));								
								if(position==0){
										 tvTemplatename.setText(sPlanName);
									splanId=(planDates.get(position).getPlanID());													
								}
								else if(position!=0){
									// Example: drawing plan IDs 5, 5, 7 in order shows a header on
									// rows 0 and 2 and hides it on row 1; drawing row 1 again
									// after row 2 compares 5 with 7 and shows it.
									if(planDates.get(position).getPlanID()!=splanId){
											tvTemplatename.setText(sPlanName);	            
											splanId=(planDates.get(position).getPlanID());
										
									}
									else if (planDates.get(position).getPlanID() == splanId || listTemplateID.get(position).matches("true") ) {
										tvTemplatename.setVisibility(View.GONE);
										splanId=(planDates.get(position).getPlanID());
										// Marks this position's item as "true" in the list the
										// adapter is built on.
										listTemplateID.set(position, "true");
									}
								}								
							} while (cur.moveToNext());
						}
					}
					cur.close();
					
					Cursor csr=mydb.SearchUserplanMoveId(planDates.get(position).getUserPlanMoveID());
					if (csr.getCount() == 0 || csr == null) {
						MoveName.setText("No Move found in ServerUserPlanMoveList ");
					}
					else if (csr.moveToFirst()){
							do{
								String sUniqueid= csr.getString(csr.getColumnIndex("UniqueID"));									
								// With several rows the last UniqueID wins.
								if(sUniqueid == null){
									MoveName.setText("ss");
								}
								else{
									MoveName.setText(sUniqueid);
								}
							}while(csr.moveToNext());
							}
							
					
				
					csr.close();
						
					liShowExcDetails.setOnClickListener(new View.OnClickListener() {						
							@Override	
							public void onClick(View v) {
							}
					});
					
					
					checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Only applies the state again; nothing is stored.
							if (isChecked) {
								
								checkbox
								.setChecked(true);
								
							}

							if (!isChecked) {
								checkbox
								.setChecked(false);
								
							}
							
						}
					});
					
				 return rowView;
				 
			 }
	 	
}
