/*
 * Binds each entry of a plan-date list to a mymoveslist row. Each row has a plan name header shown
 * only at the first row of each plan, a move name looked up through two databases, a checkbox read
 * from and written back to the Checkbox column, and a tappable area that opens MymovesDetails. For
 * each row, bindRow finds the user plan move by its ID, then the move by MoveID. It keeps the
 * row's IDs in a fresh ViewHolder that the click and checkbox listeners read later. Each bind also
 * appends to four parallel lists shared by all rows, and moves with no match are collected in
 * MoveDetailsBean.
 */
package com.seldabex.go;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldabex.go.util.DataBaseHelper_myMoves;
import com.seldabex.go.util.Databasehelper;
import com.seldabex.go.util.ServerUserPlanDateBean;
import com.seldabex.go.util.UniqueIdBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MymoveslistAdapt extends BaseAdapter {	 
	
	/**
	 * Gets a (MoveID, UserPlanMoveID) pair for every move whose ID had no match in the move table.
	 */
	public List<ServerUserPlanDateBean> MoveDetailsBean = new ArrayList<ServerUserPlanDateBean>();
	public List<ServerUserPlanDateBean> tempMoveDetailsBean = new ArrayList<ServerUserPlanDateBean>();
	 String Temp_Templatename; int splanId=0;
		 private final Activity context;
		 public List<ServerUserPlanDateBean> planDates;
			ArrayList<String> listTemplateID;						
			DataBaseHelper_myMoves mydb;
			String mFormatedate;
			Databasehelper mydb1;
			/**
			 * strMoveId, strUserPlanMoveiD, listUnqId and CheckboxStatus_l are parallel: every
			 * bind that adds to one adds to all four, with placeholders 0, "0" and "false" for a
			 * row without a move, so index i means the same entry in each. Entries are appended,
			 * not replaced, so binding a row again adds it again.
			 */
			ArrayList<Integer>strMoveId= new ArrayList<Integer>(); 
			ArrayList<Integer>strUserPlanMoveiD= new ArrayList<Integer>();
			ArrayList<String>listUnqId= new ArrayList<String>();
			ArrayList<String>CheckboxStatus_l= new ArrayList<String>();
			UniqueIdBean uniqueIdBean;
			/**
			 * Fades a tapped view from full to 80% opacity; made once and shared by all rows.
			 */
			private AlphaAnimation buttonClick;
			
		 /**
		  * planDates is kept by reference and indexed directly by row position; listTemplateID is
		  * only stored.
		  */
		 public MymoveslistAdapt(Activity context,List<ServerUserPlanDateBean> planDates, ArrayList<String> listTemplateID,String mFormatedate) {
			
			 buttonClick = new AlphaAnimation(1F, 0.8F);
			 this.context = context;
			this.planDates=planDates;
			this.listTemplateID=listTemplateID;   
			this.mFormatedate=mFormatedate;
		
		  }
			 
			public int getCount() {			
				
				// Row count follows planDates, so every position handed to bindRow is a valid
				// index into it.
				return planDates.size();	
			}		 
			 /**
			  * Returns the position itself, boxed, not the bean at that position.
			  */
			 public Object getItem(int position) {					
				 return position;
			   }		 
		 	public long getItemId(int position) {			
		 		return position;
		 	}
		 	 
				
			 @Override
			 public int getViewTypeCount() {
			        return 1;
			    }

			 @Override
			 public int getItemViewType(int position) {
			        return position;
			    }
			 
			 public View getView(final int position, View convertView, ViewGroup parent)
			 {
				 // A recycled row is filled in again for its new position
				 if (convertView == null) {
					 LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					 convertView = inflater.inflate(R.layout.mymoveslist, parent, false);
				 }
				 bindRow(position, convertView);
				       return convertView;
			 }

			 // Fills a mymoveslist row; MyRecyclerViewAdapter binds its rows with it too
			 void bindRow(final int position, View convertView)
			 {
				 // New helpers are made on every bind and kept in fields, which the checkbox
				 // listener later writes through.
				 mydb=new DataBaseHelper_myMoves(context);
				 mydb1=new Databasehelper(context);
					 // A new holder per bind, so iMoveID, iUserPlanMoveID and sUniqueid start at 0
					 // and null and hold only what this bind finds.
					 final ViewHolder holder = new ViewHolder();
					 holder.MoveName = (TextView) convertView.findViewById(R.id.title);
					 holder.liShowExcDetails = (LinearLayout) convertView.findViewById(R.id.liShowExcDetails);
					 holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
					 holder.tvTemplatename= (TextView)convertView.findViewById(R.id.tvTemplatename);
					 holder.L_Movename=(LinearLayout)convertView.findViewById(R.id.L_Movename);
					 convertView.setTag(holder);
					 // The old listener is detached before the box is reset, otherwise
					 // setChecked(false) on a recycled row would fire the previous row's listener
					 // and write "false" for that row's UniqueID.
					 holder.checkbox.setOnCheckedChangeListener(null);
					 holder.checkbox.setChecked(false);
					 // A recycled row may have had these hidden by an earlier bind.
					 holder.tvTemplatename.setVisibility(View.VISIBLE);
					 holder.L_Movename.setVisibility(View.VISIBLE);
				
				  // Looks up plan rows by this entry's parent unique ID; each row found repeats
				  // the header decision with its PlanName.
				  Cursor cur = mydb
							.SearchParentUniqueId(planDates.get(position).getParentUniqueID());
					
					if (cur.getCount() == 0 || cur == null) {

					} else {
						if (cur.moveToFirst()) {
							do {
								String sPlanName = cur.getString(cur.getColumnIndex("PlanName"));								
								// The plan name is shown only where a new plan starts
								if(position==0){
										 holder.tvTemplatename.setText(sPlanName);
									splanId=(planDates.get(position).getPlanID());																	
								}
								else if(position!=0){
									// the row above, whatever row was bound last
									splanId=planDates.get(position - 1).getPlanID();
									// Example: plan IDs 5, 5, 7 give a header on row 0, none on
									// row 1 (5 equals the row above) and a header on row 2 (7
									// differs from 5).
									if(planDates.get(position).getPlanID()!=splanId){
											holder.tvTemplatename.setText(sPlanName);
											splanId=(planDates.get(position).getPlanID());
									}
									else if (planDates.get(position).getPlanID() == splanId ) {
										// GONE rather than blank text, so the row closes up.
										holder.tvTemplatename.setVisibility(View.GONE);
										splanId=(planDates.get(position).getPlanID());
										
									}
								}								
							} while (cur.moveToNext());
						}
					}
					cur.close();
					// Only a nonzero UserPlanMoveID with at least one stored row goes on to the
					// move lookup; otherwise the else branch hides the move line.
					Cursor csr= mydb.SearchUserplanMoveId(planDates.get(position).getUserPlanMoveID());
					if (csr.getCount() != 0 && csr != null && planDates.get(position).getUserPlanMoveID()!=0){
						if (csr.moveToFirst()){
							do{
								int iMoveID = csr.getInt(csr.getColumnIndex("MoveID"));
								String sUniqueid= csr.getString(csr.getColumnIndex("UniqueID"));
								String sCheckbox=csr.getString(csr.getColumnIndex("Checkbox"));								
								// With several rows the holder ends up with the values of the last
								// one.
								holder.sUniqueid=sUniqueid;
							
							if(iMoveID==0){
								
								// A MoveID of 0 gets fixed text and leaves the holder's iMoveID at
								// 0, so tapping the row opens nothing.
								holder.MoveName.setText("ss");
							}
							else{
								
								
								// The move name comes from the second database, keyed by MoveID.
								Cursor cur1=mydb1.SearchMoveId(iMoveID);
								if (cur1.getCount() == 0 || cur1 == null) {
									holder.MoveName.setText("MoveId : "+iMoveID+" is not found");
									MoveDetailsBean.add(new ServerUserPlanDateBean(iMoveID, planDates.get(position).getUserPlanMoveID()));									
								}
								else {
									strMoveId.add(iMoveID);
									listUnqId.add(sUniqueid);
									CheckboxStatus_l.add(sCheckbox);
									strUserPlanMoveiD.add(planDates.get(position).getUserPlanMoveID());
									// Only a found move sets these, which is what enables the tap
									// handler for this row.
									holder.iMoveID=iMoveID;
									holder.iUserPlanMoveID=planDates.get(position).getUserPlanMoveID();
									if (cur1.moveToFirst()){
										do{
										String sMoveName=cur1.getString(cur1.getColumnIndex("MoveName"));
										holder.MoveName.setText(sMoveName);																		
										// The stored state is a string; anything but exactly
										// "true" leaves the box unchecked. The listener is not
										// attached yet, so this does not write back.
										if(sCheckbox.equals("true")){
											holder.checkbox.setChecked(true);
										}
										
										
										}while(cur1.moveToNext());
									}
									
									
								}
								cur1.close();			
								
								Cursor csr_check=mydb.SrchUserPlanMoveListUniqueId();
								if (csr_check.getCount() == 0 || csr_check==null) {}
								
								else if(csr_check.moveToFirst()){
									do{
										String suniqueid=csr_check.getString(csr_check.getColumnIndex("UniqueID"));
										
									}while(csr_check.moveToNext());
								}
								csr_check.close();
								
								
							}
							}while(csr.moveToNext());
						}
						
						
					
					}
					else{
						holder.L_Movename.setVisibility(View.GONE);
						strMoveId.add(0);
						listUnqId.add("0");
						CheckboxStatus_l.add("false");
						strUserPlanMoveiD.add(planDates.get(position).getUserPlanMoveID());
						
						
					}
					
					csr.close();
						
					holder.liShowExcDetails.setOnClickListener(new View.OnClickListener() {						
							@Override	
							public void onClick(View v) {
								v.startAnimation(buttonClick);
							// strMoveId is shared, so this only catches the case where no bind so
							// far appended to it; a row whose own iMoveID is 0 falls through and
							// nothing happens.
							if(strMoveId.size()==0){
								Toast.makeText(context, "No move name found in list", Toast.LENGTH_SHORT).show();
							}
							else{					
					
								// Passes the date given to the constructor and this row's own IDs
								// from the holder.
								Intent i = new Intent(context,MymovesDetails.class);
								
								if(holder.iMoveID!=0){
									int ssMovid=holder.iMoveID;
									String sUniqId= holder.sUniqueid;
									int sUserPlanMoveid= holder.iUserPlanMoveID;									
									
									i.putExtra("FormatedDate", mFormatedate);
									i.putExtra("sMoveId", ssMovid);
									i.putExtra("sUserPlanMoveId", sUserPlanMoveid);
									i.putExtra("sUserPlanMoveUniId", sUniqId);
									context.startActivity(i);
								}
							}
																	
							}
					});
					
					
					holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Setting the same state again has no further effect in
							// CompoundButton; the write goes to the user plan move row named by
							// this holder's UniqueID, which stays null if the row had no stored
							// move.
							if (isChecked) {
								
								holder.checkbox
								.setChecked(true);							
								mydb.updateCheckbox(holder.sUniqueid,"true");
								
							}

							if (!isChecked) {
								holder.checkbox
								.setChecked(false);
								mydb.updateCheckbox(holder.sUniqueid,"false");	
								
							}
							
						}
					});
			 }
		 				 
			 	
		 /**
		  * Made fresh in each bindRow call and also stored as the view's tag.
		  */
		 private class ViewHolder {	 
		 		
		 	TextView MoveName;
		 	TextView tvTemplatename;
		 	LinearLayout liShowExcDetails;
		 	LinearLayout L_Movename;
		 	CheckBox checkbox;
		 	// the row's own move, whatever order the rows are bound in
		 	int iMoveID, iUserPlanMoveID;
		 	String sUniqueid;
		 }		 
}
