/*
 * Keeps a local SQLite copy of workout plans as a four-level hierarchy of plan, date, move and set
 * rows. The levels are linked both by numeric ids (PlanID, UserPlanDateID, UserPlanMoveID) and by
 * ParentUniqueID text. Alongside them sit template-based workout tables, lookup lists, side tables
 * that record ids and comments, spinner choices and a scratch table of added sets. onCreate builds
 * all sixteen tables, and the data methods each run one or a few statements against them: writes
 * open the database, run an INSERT, UPDATE or DELETE built from the arguments and mostly close it
 * again, while queries return a Cursor that the caller reads and closes.
 */
package com.seldabex.go.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLiteOpenHelper opens MyMoves.db lazily on the first getWritableDatabase or getReadableDatabase
 * call. It runs onCreate when the file is new and onUpgrade when the stored version is lower than
 * DATABASE_VERSION.
 */
public class DataBaseHelper_myMoves extends SQLiteOpenHelper {

	/**
	 * Database file name passed to the superclass constructor; a different name makes the helper
	 * create and fill a separate file through onCreate.
	 */
	public static final String DATABASE_NAME = "MyMoves.db";
	/**
	 * Schema version handed to SQLiteOpenHelper at construction; raising it makes onUpgrade run
	 * once on devices holding an older file. It is read only in the constructor, so a later
	 * assignment affects only helpers built afterwards.
	 */
	private static int DATABASE_VERSION = 1;
	/**
	 * Names of the sixteen tables created in onCreate. The SpinnerSet CREATE statement spells its
	 * table name literally instead of using the constant, so renaming the constant alone would not
	 * rename that table.
	 */
	public static final String ServerUserPlanList_Table = "ServerUserPlanList";
	public static final String ServerUserPlanDateList_Table = "ServerUserPlanDateList";
	public static final String ServerUserPlanMoveList_Table = "ServerUserPlanMoveList";
	public static final String ServerUserPlanMoveSetList_Table = "ServerUserPlanMoveSetList";
	public static final String TABLE_NAME="UserWorkoutPlan_Table";
	public static final String workout_Table = "workout_Table";
	public static final String ListOfTitle_Table="ListOfTitle_Table";
	public static final String ListOfTags_Table="ListOfTags_Table";
	public static final String ListOfBodyPart_Table="ListOfBodyPart_Table";
	public static final String Comments_Table="Comments_Table";
	public static final String Delete_Table= "Delete_Table";
	public static final String Deleteset_Table= "Deleteset_Table";
	public static final String WorkoutMethodUpdate_Table= "WorkoutMethodUpdate_Table";
	public static final String UniqueIdList_Table = "UniqueIdList";
	public static final String AddSets = "AddSets";
	public static final String SpinnerSet = "SpinnerSet";
	/**
	 * Column names of ServerUserPlanList in the order of its CREATE statement. The insert lists
	 * them in the same order as its VALUES, so a column added here needs a matching value at the
	 * same position.
	 */
	public static final String nCOL_1="PlanID";
	public static final String nCOL_2="UserID";
	public static final String nCOL_3="PlanName";
	public static final String nCOL_4="Notes";
	public static final String nCOL_5="LastUpdated";
	public static final String nCOL_6="UniqueID";
	public static final String nCOL_7="Status";
	public static final String nCOL_8="SyncResult";
	public static final String nCOL_9="UserPlanDates";


	/**
	 * Columns of ServerUserPlanDateList. UniqueID (nCOL2_5) identifies a single row, while
	 * ParentUniqueID (nCOL2_8) is what delete_Date_p matches on.
	 */
	public static final String nCOL2_1="UserPlanDateID";
	public static final String nCOL2_2="PlanID";
	public static final String nCOL2_3="PlanDate";
	public static final String nCOL2_4="LastUpdated";
	public static final String nCOL2_5="UniqueID";
	public static final String nCOL2_6="Status";
	public static final String nCOL2_7="SyncResult";
	public static final String nCOL2_8="ParentUniqueID";
	public static final String nCOL2_9="UserPlanMoves";

	/**
	 * Columns of ServerUserPlanMoveList; UserPlanDateID links a move to its date row, and
	 * SearchUserplanDateId reads moves back by it.
	 */
	public static final String nCOL3_1="UserPlanMoveID";
	public static final String nCOL3_2="UserPlanDateID";
	public static final String nCOL3_3="MoveID";
	public static final String nCOL3_4="MoveName";
	public static final String nCOL3_5="VideoLink";
	public static final String nCOL3_6="Notes";
	public static final String nCOL3_7="LastUpdated";
	public static final String nCOL3_8="UniqueID";
	public static final String nCOL3_9="Status";
	public static final String nCOL3_10="SyncResult";
	public static final String nCOL3_11="ParentUniqueID";
	public static final String nCOL3_12="UserPlanMoveSets";
 
	/**
	 * Checkbox is written at insert time and later by updateCheckbox, keyed by the row's UniqueID.
	 */
	public static final String nCOL3_13="Checkbox";


	/**
	 * Columns of ServerUserPlanMoveSetList. UserPlanMoveID links each set to its move, and
	 * updatemethods1 and updatemethods2 rewrite the unit columns of all sets sharing one.
	 */
	public static final String nCOL4_1="SetID";
	public static final String nCOL4_2="UserPlanMoveID";
	public static final String nCOL4_3="SetNumber";
	public static final String nCOL4_4="Unit1ID";
	public static final String nCOL4_5="Unit1Value";
	public static final String nCOL4_6="Unit2ID";
	public static final String nCOL4_7="Unit2Value";
	public static final String nCOL4_8="Unit1Name";
	public static final String nCOL4_9="Unit2Name";
	public static final String nCOL4_10="LastUpdated";
	public static final String nCOL4_11="UniqueID";
	public static final String nCOL4_12="Status";
	public static final String nCOL4_13="SyncResult";
	public static final String nCOL4_14="ParentUniqueID";


	/**
	 * Date column of UniqueIdList, paired with uniqueId by pushUniqueId and checkUniqueIdForDate.
	 */
	public static final String strDate = "Date";
	/**
	 * Column in AddSets tying each scratch set row to a move id.
	 */
	public static final String PlanMoveId = "PlanMoveId";

	//////////////   UserWorkoutPlan_Table /////////////////
		public static final String COL_1 = "MON_YEAR";
		/**
		 * Columns of UserWorkoutPlan_Table, numbered in CREATE order from COL_1; insertData fills
		 * COL_1 to COL_24 only.
		 */
		public static final String COL_2 = "WorkoutDate";
		public static final String COL_3 = "WorkoutTemplateId";
		public static final String COL_4 = "TemplateName";
		public static final String COL_5 = "ExerciseName";
		public static final String COL_6 = "workout";
		public static final String COL_7 = "WorkoutMethodID";
		public static final String COL_8 = "ExerciseNotes";
		public static final String COL_9 = "VideoURL";
		public static final String COL_10 = "UserID";
		public static final String COL_11 = "UserName";
		public static final String COL_12 = "CategoryID";
		public static final String COL_13 = "CategoryName";
		public static final String COL_14 = "ProcessID";
		public static final String COL_15 = "TagsId";
		public static final String COL_16 = "Tags";
		public static final String COL_17 = "WorkoutID";
		public static final String COL_18 = "SessionNotes";
		public static final String COL_19 = "Status";
		public static final String COL_20 = "Comments";
		public static final String COL_21 = "WorkoutUserID";
		public static final String COL_22 = "Edited";
		public static final String COL_23 = "WorkoutUserDateID";
		public static final String COL_24 = "Function";
		/**
		 * IsEdited is not in insertData's column list, so new rows hold NULL here until
		 * updateStatusistoEdited sets it. Until then the LIKE search in Searchisedited skips them.
		 */
		public static final String COL_25 = "IsEdited";
		
		/**
		 * UniqueID column of UniqueIdList, kept as its own constant although nCOL_6 holds the same
		 * text.
		 */
		public static final String uniqueId = "UniqueID";

	////////////   workout_Table ///////////////
		public static final String COL1_1 = "WorkoutTemplateId";
		/**
		 * Columns of workout_Table. The CREATE statement spells two of them Edited_Workout and
		 * Add_Workout; SQLite matches column names without regard to case, so COL1_11 and COL1_12
		 * still resolve.
		 */
		public static final String COL1_2 = "WorkoutMethodID";
		public static final String COL1_3 = "WorkoutMethodValueID";
		public static final String COL1_4 = "P1Number";
		public static final String COL1_5 = "TableP2ID";
		public static final String COL1_6 = "TableP2Name";
		public static final String COL1_7 = "P2Value";
		public static final String COL1_8 = "TableP3ID";
		public static final String COL1_9 = "TableP3Name";
		public static final String COL1_10 = "P3Value";
		public static final String COL1_11 = "Edited_workout";
		public static final String COL1_12 = "Add_workout";
		public static final String COL1_13 = "Edited_method";
		
	///////////////   ListOfTitle_Table ///////////
		public static final String COL2_1 = "WorkoutID";
		/**
		 * Columns of ListOfTitle_Table; rows are looked up by WorkoutID or by WorkoutTagsID.
		 */
		public static final String COL2_2 = "WorkoutCategoryID";
		public static final String COL2_3 = "WorkoutTagsID";
		public static final String COL2_4 = "WorkoutName";
		public static final String COL2_5 = "Link";
		public static final String COL2_6 = "Notes";

	////////////// ListOfBodyPart_Table  /////////////
		public static final String COL3_1 = "WorkoutCategoryID";
		public static final String COL3_2 = "WorkoutCategoryName";

	////////////   ListOfTags_Table   /////////////////
		public static final String COL4_1 = "WorkoutTagsID";
		/**
		 * ListOfTags_Table links each tag id to a category id, which SearchselectedCategoryId
		 * filters on.
		 */
		public static final String COL4_2 = "WorkoutCategoryID";
		public static final String COL4_3 = "Tags";

	////////////  Delete_Table  /////////////////////////
		public static final String COL5_1 ="WorkoutTemplateId";
		/**
		 * Delete_Table rows pair a template id with a user date id; Insert_DeleteTable writes them
		 * and getDeleteTable reads them all back.
		 */
		public static final String COL5_2 ="WorkoutUserDateID";
	
	////////////  Comments_Table  //////////////////////
		public static final String COL6_1 = "WorkoutDate";
		/**
		 * Comments_Table keys comments by WorkoutDate text. Updates and deletes match the date
		 * exactly, while SearchCommentsTable matches it by substring.
		 */
		public static final String COL6_2 = "Comments";
		
	////////////  Deleteset_Table  //////////////////////
			public static final String COL7_1 = "WorkoutMethodValueID";	
			
    ////////////   WorkoutMethodUpdate_Table ///////////////
		public static final String COL8_1 = "WorkoutMethodID";
		/**
		 * WorkoutMethodUpdate_Table columns. insert_WorkoutMethodUpdate_Table stores its second
		 * argument in WorkoutMethodValueID and its third and fourth in Methodp2 and Methodp3.
		 */
		public static final String COL8_2 = "WorkoutMethodValueID";
		public static final String COL8_3 = "Methodp2";
		public static final String COL8_4 = "Methodp3";
		
		/**
		 * IsUpdated tags SpinnerSet rows; the spinner update methods change only rows whose
		 * IsUpdated equals the given text.
		 */
		public static final String IsUpdated = "IsUpdated";
		
		/**
		 * SpinnerSet columns holding the chosen item text and list position of two spinners.
		 */
		public static final String FirstSpnr_Col_Val = "FirstSpinnerItem";
		public static final String FirstSpnrPos = "FirstSpItemPos";
		public static final String SecondSpnr_Col_Val = "SecondSpinnerItem";
		public static final String SecondSpnrPos = "SecondSpItemPos";
		
		/**
		 * AddSets columns; addSets writes the spinner item into FirstSetCol and the set value into
		 * SecondSetCol.
		 */
		public static final String SetNumber = "SetNumber";
		public static final String FirstSetCol = "FirstSetCol";
		public static final String SecondSetCol = "SecondSetCol";

		

	/**
	 * Only records the name and version; no file is opened or created until a method asks the
	 * superclass for the database.
	 */
	public DataBaseHelper_myMoves(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}

	/**
	 * Runs once, on the first open of a new file. IF NOT EXISTS turns each statement into a no-op
	 * for a table already present, which onUpgrade relies on when it calls back here. Column types
	 * set SQLite affinity: INTEGER columns turn quoted numbers such as '42' into 42, and TEXT
	 * columns keep an int such as 12 as the text '12'.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists "+ServerUserPlanList_Table+"(PlanID INTEGER,UserID INTEGER,PlanName TEXT,Notes TEXT,LastUpdated TEXT, UniqueID TEXT,Status TEXT,SyncResult TEXT, UserPlanDates TEXT)");
		db.execSQL("create table if not exists "+ServerUserPlanDateList_Table+"(UserPlanDateID INTEGER,PlanID INTEGER,PlanDate TEXT,LastUpdated TEXT, UniqueID TEXT,Status TEXT,SyncResult TEXT, ParentUniqueID TEXT , UserPlanMoves TEXT)");
		db.execSQL("create table if not exists "+ServerUserPlanMoveList_Table+"(UserPlanMoveID INTEGER,UserPlanDateID INTEGER,MoveID INTEGER,MoveName TEXT,VideoLink TEXT,Notes TEXT,LastUpdated TEXT, UniqueID TEXT,Status TEXT,SyncResult TEXT, ParentUniqueID TEXT , UserPlanMoveSets TEXT,Checkbox TEXT)");
		db.execSQL("create table if not exists "+ServerUserPlanMoveSetList_Table+"( SetID INTEGER, UserPlanMoveID INTEGER,SetNumber INTEGER,Unit1ID INTEGER,Unit1Value INTEGER,Unit2ID INTEGER,Unit2Value TEXT,Unit1Name TEXT,Unit2Name TEXT,LastUpdated TEXT, UniqueID TEXT,Status TEXT,SyncResult TEXT, ParentUniqueID TEXT)");
		db.execSQL("create table if not exists "+TABLE_NAME+"(MON_YEAR TEXT,WorkoutDate TEXT ,WorkoutTemplateId INTEGER,TemplateName TEXT,ExerciseName TEXT,workout TEXT,WorkoutMethodID INTEGER,ExerciseNotes TEXT,VideoURL TEXT,UserID INTEGER,UserName TEXT, CategoryID INTEGER, CategoryName TEXT, ProcessID INTEGER, TagsId INTEGER, Tags TEXT, WorkoutID INTEGER, SessionNotes TEXT,Status TEXT,Comments TEXT,WorkoutUserID INTEGER,Edited TEXT,WorkoutUserDateID INTEGER ,Function TEXT,IsEdited TEXT)");
		db.execSQL("create table if not exists "+workout_Table+"(WorkoutTemplateId INTEGER,WorkoutMethodID INTEGER,WorkoutMethodValueID INTEGER,P1Number INTEGER,TableP2ID INTEGER,TableP2Name TEXT,P2Value INTEGER,TableP3ID INTEGER,TableP3Name TEXT,P3Value INTEGER,Edited_Workout TEXT,Add_Workout TEXT,Edited_method TEXT)");
		db.execSQL("create table if not exists "+ListOfTitle_Table+"(WorkoutID INTEGER,WorkoutCategoryID INTEGER,WorkoutTagsID INTEGER,WorkoutName TEXT,Link TEXT,Notes TEXT)");
		db.execSQL("create table if not exists "+ListOfBodyPart_Table+"(WorkoutCategoryID INTEGER,WorkoutCategoryName TEXT)");
		db.execSQL("create table if not exists "+ListOfTags_Table+"(WorkoutTagsID INTEGER,WorkoutCategoryID INTEGER,Tags TEXT)");
		db.execSQL("create table if not exists "+Delete_Table+"(WorkoutTemplateId INTEGER,WorkoutUserDateID INTEGER)");
		db.execSQL("create table if not exists "+Comments_Table+"(WorkoutDate TEXT,Comments TEXT)");
		db.execSQL("create table if not exists "+Deleteset_Table+"(WorkoutMethodValueID INTEGER)");
		db.execSQL("create table if not exists "+WorkoutMethodUpdate_Table+"(WorkoutMethodID INTEGER,WorkoutMethodValueID INTEGER,Methodp2 INTEGER,Methodp3 INTEGER)");
		db.execSQL("create table if not exists "+UniqueIdList_Table+"(UniqueID TEXT,Date TEXT)");
		db.execSQL("create table if not exists "+AddSets+"(SetNumber INTEGER,FirstSetCol TEXT,SecondSetCol TEXT,PlanMoveId INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS SpinnerSet(FirstSpinnerItem TEXT,FirstSpItemPos INTEGER,SecondSpinnerItem TEXT,SecondSpItemPos INTEGER,IsUpdated TEXT);");


		
	}

	/**
	 * Drops only ServerUserPlanList and then reruns onCreate. That table comes back empty, while
	 * the other fifteen keep their rows and existing columns because their CREATE statements are
	 * skipped.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS "+ServerUserPlanList_Table+"");
		onCreate(db);
		
	}
	
	/**
	 * Adds one plan row through an INSERT literal built from the arguments. replace is called on
	 * PlanName and Notes, so both must be non-null. Any other null string is concatenated as the
	 * four-letter text null, not SQL NULL. The int ids are quoted, and INTEGER affinity stores
	 * them as numbers.
	 */
	public void insert_ServerUserPlanList(int PlanID,int UserID,String PlanName,String Notes,String LastUpdated,String UniqueID,String Status,String SyncResult,String UserPlanDates)
	{
	
		// Double single quotes so free text doesn't break the SQL literal
		PlanName = PlanName.replace("'", "''");
		Notes = Notes.replace("'", "''");
		 SQLiteDatabase sq = this.getWritableDatabase();
		 // The column list and the VALUES list run in the same nine-column order; swapping two
		 // entries in one list would put values into the wrong columns.
		 sq.execSQL("INSERT INTO "+ServerUserPlanList_Table+"("+nCOL_1+","+nCOL_2+","+nCOL_3+","+nCOL_4+","+nCOL_5+","+nCOL_6+","+nCOL_7+","+nCOL_8+","+nCOL_9+") VALUES('"+PlanID+"','"+UserID+"','"+PlanName+"','"+Notes+"','"+LastUpdated+"','"+UniqueID+"','"+Status+"','"+SyncResult+"','"+UserPlanDates+"')");
		 sq.close();
	}
	
	
	/**
	 * Adds one date row, linking it to its plan through PlanID and ParentUniqueID; the strings are
	 * placed into the SQL text as given.
	 */
	public void insert_ServerUserPlanDateList(int UserPlanDateID,int PlanID,String PlanDate,String LastUpdated,String UniqueID,String Status,String SyncResult,String ParentUniqueID,String UserPlanMoves)
	{
		
		 SQLiteDatabase sq = this.getWritableDatabase();
		 sq.execSQL("INSERT INTO "+ServerUserPlanDateList_Table+"("+nCOL2_1+","+nCOL2_2+","+nCOL2_3+","+nCOL2_4+","+nCOL2_5+","+nCOL2_6+","+nCOL2_7+","+nCOL2_8+","+nCOL2_9+") VALUES('"+UserPlanDateID+"','"+PlanID+"','"+PlanDate+"','"+LastUpdated+"','"+UniqueID+"','"+Status+"','"+SyncResult+"','"+ParentUniqueID+"','"+UserPlanMoves+"')");
		 sq.close();
	}
	
	
	/**
	 * Writes to ServerUserPlanDateList with the same columns and order as
	 * insert_ServerUserPlanDateList. Its rows cannot be told apart from those rows and are found
	 * by the same date-list queries.
	 */
	public void insert_ServerCustomMoveList(int UserPlanDateID,int PlanID,String PlanDate,String LastUpdated,String UniqueID,String Status,String SyncResult,String ParentUniqueID,String UserPlanMoves)
	{
		
		 SQLiteDatabase sq = this.getWritableDatabase();
		 sq.execSQL("INSERT INTO "+ServerUserPlanDateList_Table+"("+nCOL2_1+","+nCOL2_2+","+nCOL2_3+","+nCOL2_4+","+nCOL2_5+","+nCOL2_6+","+nCOL2_7+","+nCOL2_8+","+nCOL2_9+") VALUES('"+UserPlanDateID+"','"+PlanID+"','"+PlanDate+"','"+LastUpdated+"','"+UniqueID+"','"+Status+"','"+SyncResult+"','"+ParentUniqueID+"','"+UserPlanMoves+"')");
		 sq.close();
	}
	
	
	
	/**
	 * Uses bound arguments: execSQL substitutes the thirteen values for the placeholders in order.
	 * Quotes in MoveName or Notes need no escaping, and a null string is stored as SQL NULL. The
	 * Cheakbox argument fills the Checkbox column.
	 */
	public void insert_ServerUserPlanMoveList(int UserPlanMoveID,int UserPlanDateID,int MoveID,String MoveName,String VideoLink,String Notes,String LastUpdated,String UniqueID,String Status,String SyncResult,String ParentUniqueID,String UserPlanMoveSets,String Cheakbox)
	{
		
		 SQLiteDatabase sq = this.getWritableDatabase();
		 sq.execSQL("INSERT INTO "+ServerUserPlanMoveList_Table+"("+nCOL3_1+","+nCOL3_2+","+nCOL3_3+","+nCOL3_4+","+nCOL3_5+","+nCOL3_6+","+nCOL3_7+","+nCOL3_8+","+nCOL3_9+","+nCOL3_10+","+nCOL3_11+","+nCOL3_12+","+nCOL3_13+") VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{UserPlanMoveID,UserPlanDateID,MoveID,MoveName,VideoLink,Notes,LastUpdated,UniqueID,Status,SyncResult,ParentUniqueID,UserPlanMoveSets,Cheakbox});
		 sq.close();
	}
	
	/**
	 * Adds one set row. Unit1Value lands in an INTEGER column. Unit2Value, though an int here,
	 * lands in a TEXT column and is kept as text: 12 becomes '12', so comparisons against it
	 * follow text rules.
	 */
	public void insert_ServerUserPlanMoveSetList(int SetID,int UserPlanMoveID,int SetNumber,int Unit1ID,int Unit1Value,int Unit2ID,int Unit2Value,String Unit1Name,String Unit2Name,String LastUpdated,String UniqueID,String Status,String SyncResult,String ParentUniqueID)
	{
		
		SQLiteDatabase sq = this.getWritableDatabase();
		 sq.execSQL("INSERT INTO "+ServerUserPlanMoveSetList_Table+"("+nCOL4_1+","+nCOL4_2+","+nCOL4_3+","+nCOL4_4+","+nCOL4_5+","+nCOL4_6+","+nCOL4_7+","+nCOL4_8+","+nCOL4_9+","+nCOL4_10+","+nCOL4_11+","+nCOL4_12+","+nCOL4_13+","+nCOL4_14+") VALUES('"+SetID+"','"+UserPlanMoveID+"','"+SetNumber+"','"+Unit1ID+"','"+Unit1Value+"','"+Unit2ID+"','"+Unit2Value+"','"+Unit1Name+"','"+Unit2Name+"','"+LastUpdated+"','"+UniqueID+"','"+Status+"','"+SyncResult+"','"+ParentUniqueID+"')");
		 sq.close();
	}
	
	/**
	 * Removes plan rows whose UniqueID equals the argument exactly; date, move and set rows under
	 * the plan are left in place.
	 */
	public void delete_Plan(String UniqueID)
	{
		
		 SQLiteDatabase sq = this.getWritableDatabase();
		 sq.execSQL("DELETE FROM "+ServerUserPlanList_Table+" WHERE "+nCOL_6+" = '"+UniqueID+"'");
		sq.close();
		
	}
	
	/**
	 * Removes the date row with this UniqueID; deleteByDate runs the same statement.
	 */
	public void delete_Date(String UniqueId)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		sq.execSQL("DELETE FROM "+ServerUserPlanDateList_Table+" WHERE "+nCOL2_5+" = '"+UniqueId+"'");
		sq.close();
	}
	
	/**
	 * Matches ParentUniqueID instead of UniqueID, removing in one statement every date row that
	 * carries this parent id.
	 */
	public void delete_Date_p(String UniqueId)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		sq.execSQL("DELETE FROM "+ServerUserPlanDateList_Table+" WHERE "+nCOL2_8+" = '"+UniqueId+"'");
		sq.close();
	}
	
	/**
	 * Removes move rows by UniqueID outright. deleteMove instead only rewrites Status and leaves
	 * the row for searchByDeleted. deleteMoveName runs this same statement.
	 */
	public void delete_Move(String UniqueId)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		sq.execSQL("DELETE FROM "+ServerUserPlanMoveList_Table+" WHERE "+nCOL3_8+" = '"+UniqueId+"'");
		sq.close();
	}
	
	/**
	 * Removes set rows by their UniqueID text.
	 */
	public void delete_Set(String UniqueId)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		sq.execSQL("DELETE FROM "+ServerUserPlanMoveSetList_Table+" WHERE "+nCOL4_11+" = '"+UniqueId+"'");
		sq.close();
	}
	
	/**
	 * Removes set rows by SetID. The id arrives as a string but is compared against an INTEGER
	 * column, where SQLite converts numeric text such as '7' to 7 before comparing.
	 */
	public void delSet (String SetId){
		SQLiteDatabase sq = this.getWritableDatabase();
		sq.execSQL("DELETE FROM "+ServerUserPlanMoveSetList_Table+" WHERE "+nCOL4_1+" = '"+SetId+"'");
		sq.close();
	}
	
	/**
	 * Returns plan rows whose Status contains creStatus anywhere. SQLite LIKE ignores case for
	 * ASCII letters, so "NEW" would also match "new" or "RENEWED". The database stays open because
	 * the Cursor reads from it, and the caller closes the Cursor.
	 */
	public Cursor searchNewFromUserPlanList (String creStatus)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursUserPlanList = sq.rawQuery("SELECT * FROM "+ServerUserPlanList_Table+" WHERE "+nCOL_7+" LIKE '%"+creStatus+"%'", null);
		return cursUserPlanList;
	}
	
	/**
	 * Same substring Status search as searchNewFromUserPlanList, run on the date list.
	 */
	public Cursor searchNewFromUserPlanDateList (String creStatus)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursUserDateList = sq.rawQuery("SELECT * FROM "+ServerUserPlanDateList_Table+" WHERE "+nCOL2_6+" LIKE '%"+creStatus+"%'", null);
		return cursUserDateList;
	}
	
	/**
	 * Same substring Status search, run on the move list.
	 */
	public Cursor searchNewFromUserPlanMoveList (String creStatus)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursUserMoveList = sq.rawQuery("SELECT * FROM "+ServerUserPlanMoveList_Table+" WHERE "+nCOL3_9+" LIKE '%"+creStatus+"%'", null);
		return cursUserMoveList;
	}
	
	/**
	 * Same substring Status search, run on the set list.
	 */
	public Cursor searchNewFromUserPlanMoveSetList (String creStatus)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursUserPlanMoveSetList= sq.rawQuery("SELECT * FROM "+ServerUserPlanMoveSetList_Table+" WHERE "+nCOL4_12+" LIKE '%"+creStatus+"%'", null);
		return cursUserPlanMoveSetList;
	}
	
	/**
	 * Records a unique id with a date in UniqueIdList. Nothing stops the same pair from being
	 * stored twice, and checkUniqueIdForDate would then return both rows.
	 */
	public void pushUniqueId (String UniqueId,String date)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		sq.execSQL("INSERT INTO "+UniqueIdList_Table+"("+uniqueId+","+strDate+") VALUES('"+UniqueId+"','"+date+"')");
		sq.close();
		
	}
	
	/**
	 * Exact match on the Date text, unlike the LIKE searches elsewhere, so the caller must pass
	 * the same text that pushUniqueId stored.
	 */
	public Cursor checkUniqueIdForDate(String Date) 
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("SELECT * FROM "+UniqueIdList_Table+" WHERE "+strDate+" = '"+Date+"'",null);
		return cursor;
	}
	
	/**
	 * Returns sets whose ParentUniqueID contains the argument as a substring, so a short id that
	 * is part of longer ids also returns the sets of those longer ids.
	 */
	public Cursor searchSetListTable (String parentUniqueId)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("SELECT * FROM "+ServerUserPlanMoveSetList_Table+" WHERE "+nCOL4_14+" LIKE '%"+parentUniqueId+"%'", null);
		return cursor;
	}
	
	
	/**
	 * Returns every move row in table order, with no filter.
	 */
	public Cursor SrchUserPlanMoveListUniqueId ()
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("SELECT * FROM "+ServerUserPlanMoveList_Table+"",null);
		return cursor;
	}
	
	/**
	 * Updates every SpinnerSet row whose IsUpdated equals Updated. insertSpinnerItem seeds a row
	 * with IsUpdated 'DONE', so passing "DONE" targets that row. A value that matches no row
	 * changes nothing and raises no error.
	 */
	public void updateFirstSpnrItem (String FirstSpnrItemValue,int FirstSpItemPos,String Updated)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		sq.execSQL("UPDATE "+SpinnerSet+" set "+FirstSpnr_Col_Val+" = '"+FirstSpnrItemValue+"', "+FirstSpnrPos+" = '"+FirstSpItemPos+"' WHERE "+IsUpdated+" = '"+Updated+"'");
		sq.close();
	}
	
	/**
	 * Counterpart of updateFirstSpnrItem for the second spinner's item text and position.
	 */
	public void updateSecondSpnrItem (String SecondSpnrItemValue,int SecondSpItemPos,String Update)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		sq.execSQL("update "+SpinnerSet+" SET "+SecondSpnr_Col_Val+" = '"+SecondSpnrItemValue+"', "+SecondSpnrPos+" = '"+SecondSpItemPos+"' WHERE "+IsUpdated+" = '"+Update+"'");
		sq.close();
	}
	
	

	/**
	 * Returns SpinnerSet rows whose IsUpdated contains the argument.
	 */
	public Cursor searchSpinnerItem (String upDated)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursSpnr = sq.rawQuery("SELECT * FROM "+SpinnerSet+" WHERE "+IsUpdated+" LIKE '%"+upDated+"%'", null);
		return cursSpnr;
	}
	
	/**
	 * Seeds a row with NONE text and position 0 for both spinners and IsUpdated 'DONE'. Each call
	 * adds another such row, and the update methods then change all of them together.
	 */
	public void insertSpinnerItem()
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		sq.execSQL("INSERT INTO "+SpinnerSet+"("+FirstSpnr_Col_Val+","+FirstSpnrPos+","+SecondSpnr_Col_Val+","+SecondSpnrPos+","+IsUpdated+") VALUES('NONE','0','NONE','0','DONE')");
		sq.close();
	}
	
	
	/**
	 * Returns every SpinnerSet row.
	 */
	public Cursor getSpinnerItems()
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("select * from "+SpinnerSet+"", null);
		return cursor;
	}
	
	/**
	 * The parameters SetNumber and PlanMoveId shadow the class constants of the same names, so the
	 * column names are reached through DataBaseHelper_myMoves; unqualified, the argument values
	 * would become column names. FirstSpinnerItem goes to FirstSetCol and FirstSetValue to
	 * SecondSetCol.
	 */
	public void addSets(int SetNumber,String FirstSpinnerItem,String FirstSetValue,int PlanMoveId)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		sq.execSQL("INSERT INTO "+AddSets+"("+DataBaseHelper_myMoves.SetNumber+","+FirstSetCol+","+SecondSetCol+","+DataBaseHelper_myMoves.PlanMoveId+") VALUES('"+SetNumber+"','"+FirstSpinnerItem+"','"+FirstSetValue+"','"+PlanMoveId+"')");
		sq.close();
	}
	
	/**
	 * Finds AddSets rows with this set number and move id. Only SetNumber needs qualifying here,
	 * since the other parameter is named moveId.
	 */
	public Cursor searchSetsByNum (int SetNumber,int moveId)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor currentData = sq.rawQuery("SELECT * FROM "+AddSets+" WHERE "+DataBaseHelper_myMoves.SetNumber+" = '"+SetNumber+"' AND "+PlanMoveId+" = '"+moveId+"'", null);
		return currentData;
	}
	
	/**
	 * Returns all scratch sets recorded for one move id.
	 */
	public Cursor searchSetsByPlanMoveId (int planMoveId)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor currentData = sq.rawQuery("SELECT * FROM "+AddSets+" WHERE "+PlanMoveId+" = '"+planMoveId+"'", null);
		return currentData;
	}
	
	/**
	 * Marks a move by writing status into its Status column instead of deleting the row.
	 */
	public void deleteMove (String status,String UniqueId)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		sq.execSQL("update "+ServerUserPlanMoveList_Table+" set "+nCOL3_9+" = '"+status+"' where "+nCOL3_8+" = '"+UniqueId+"'");
		sq.close();
	}
	
	/**
	 * Finds moves whose Status contains the given text, such as a value written by deleteMove.
	 */
	public Cursor searchByDeleted(String status)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("SELECT * FROM "+ServerUserPlanMoveList_Table+" WHERE "+nCOL3_9+" LIKE '%"+status+"%'", null);
		return cursor;
	}
	
	/**
	 * Same DELETE by UniqueID as delete_Move.
	 */
	public void deleteMoveName(String uniqueId)
	{
		SQLiteDatabase sqd = this.getWritableDatabase();
		sqd.execSQL("DELETE FROM "+ServerUserPlanMoveList_Table+" WHERE "+nCOL3_8+" = '"+uniqueId+"'");
		sqd.close();
	}
	
	/**
	 * Same DELETE by UniqueID as delete_Date.
	 */
	public void deleteByDate(String uniqueId)
	{
		SQLiteDatabase sqd= this.getWritableDatabase();
		sqd.execSQL("DELETE FROM "+ServerUserPlanDateList_Table+" WHERE "+nCOL2_5+" = '"+uniqueId+"'");
		sqd.close();
	}
	
	/**
	 * Sets Unit1Value for the set with this SetID. A numeric string such as "15" is stored as the
	 * integer 15 through the column's INTEGER affinity, while other text stays text.
	 */
	public void editServerUserPlanMoveSetList(String edval1,String setID)
	{
		SQLiteDatabase sqd = this.getWritableDatabase();
		sqd.execSQL("update "+ServerUserPlanMoveSetList_Table+" set "+nCOL4_5+" = '"+edval1+"' where "+nCOL4_1+" = '"+setID+"'");
		sqd.close();
	}
	
	/**
	 * Sets Unit2Value, a TEXT column, so the string is stored as given.
	 */
	public void edServerUserPlanMoveSetList(String edval2,String setID)
	{
		SQLiteDatabase sqd = this.getWritableDatabase();
		sqd.execSQL("update "+ServerUserPlanMoveSetList_Table+" set "+nCOL4_7+" = '"+edval2+"' where "+nCOL4_1+" = '"+setID+"'");
		sqd.close();
	}
	
	/**
	 * Rewrites Unit1ID, Unit1Name and Status on every set of the move, not on a single set: a move
	 * with four sets has all four changed.
	 */
	public void updatemethods1(int moveId, int MethodId,String MethodName,String Status)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		sq.execSQL("update "+ServerUserPlanMoveSetList_Table+" set Unit1ID = '"+MethodId+"',Unit1Name = '"+MethodName+"',Status = '"+Status+"' where "+nCOL4_2+" = '"+moveId+"'");
		sq.close();
	}
	
	/**
	 * Counterpart of updatemethods1 for Unit2ID and Unit2Name, again across all sets of the move.
	 */
	public void updatemethods2(int moveId, int MethodId,String MethodName,String Status)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		sq.execSQL("update "+ServerUserPlanMoveSetList_Table+" set Unit2ID = '"+MethodId+"',Unit2Name = '"+MethodName+"',Status = '"+Status+"' where "+nCOL4_2+" = '"+moveId+"'");
		sq.close();
	}
	
	/**
	 * Sets Checkbox on the move with this UniqueID.
	 */
	public void updateCheckbox(String uniqueId, String checkStatus)
	{
		SQLiteDatabase sqd = this.getWritableDatabase();
		sqd.execSQL("update "+ServerUserPlanMoveList_Table+" set "+nCOL3_13+" = '"+checkStatus+"' where "+nCOL3_8+" = '"+uniqueId+"'");
		sqd.close();
	}
	
	/**
	 * Finds date rows whose PlanDate contains moveDate, so a partial text matches every PlanDate
	 * that contains it.
	 */
	public Cursor Search (String moveDate)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("SELECT * FROM "+ServerUserPlanDateList_Table+" WHERE "+nCOL2_3+" LIKE '%"+moveDate+"%'", null);
		return cursor;
	}
	
	/**
	 * Exact PlanID match; SearchselectedPlanId runs the same query with the id passed as a string.
	 */
	public Cursor SearchplanId(int plnid) {
		
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("SELECT * FROM "+ServerUserPlanList_Table+" WHERE "+nCOL_1+" = '"+plnid+"'", null);
		return cursor;
	}
	
	/**
	 * Matches the plan list's own UniqueID column by substring; SearchParentUniqueId runs the
	 * identical query.
	 */
	public Cursor SearchParentUniqueId1(String UniqueId) {
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("SELECT * FROM "+ServerUserPlanList_Table+" WHERE "+nCOL_6+" LIKE '%"+UniqueId+"%'", null);
		return cursor;
	}

	 
	public Cursor SearchParentUniqueId(String UniqueId) {
		
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("SELECT * FROM "+ServerUserPlanList_Table+" WHERE "+nCOL_6+" LIKE '%"+UniqueId+"%'", null);
		return cursor;
	}
	
	/**
	 * Returns the moves belonging to one date, matched by UserPlanDateID.
	 */
	public Cursor SearchUserplanDateId(int userPlnDateId) {
		
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("SELECT * FROM "+ServerUserPlanMoveList_Table+" WHERE "+nCOL3_2+" = '"+userPlnDateId+"'", null);
		return cursor;
	}
	
	/**
	 * Returns the moves whose UserPlanMoveID equals the argument.
	 */
	public Cursor SearchUserplanMoveId(int userPlnMoveId) {
		
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("SELECT * FROM "+ServerUserPlanMoveList_Table+" WHERE "+nCOL3_1+" = '"+userPlnMoveId+"'", null);
		return cursor;
	}
	
	/**
	 * Returns moves whose ParentUniqueID contains the argument.
	 */
	public Cursor SearchUserPlanParentUniqueId( String ParentUniqueID) {
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("SELECT * FROM "+ServerUserPlanMoveList_Table+" WHERE "+nCOL3_11+" LIKE '%"+ParentUniqueID+"%'", null);
		return cursor;
	}
	
	public Cursor SearchselectedPlanId(String pId) {
		
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("SELECT * FROM "+ServerUserPlanList_Table+" WHERE "+nCOL_1+" = '"+pId+"'", null);
		return cursor;
	}
	                   
	/**
	 * Returns the sets of one move, matched on UserPlanMoveID.
	 */
	public Cursor SearchServerUserPlanMoveSetList_Table(int userPlnMoveId) {
		
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("SELECT * FROM "+ServerUserPlanMoveSetList_Table+" WHERE "+nCOL4_2+" = '"+userPlnMoveId+"'", null);
		return cursor;
	}

	/**
	 * Inserts one row into UserWorkoutPlan_Table with 24 bound values whose array order must
	 * follow COL_1 to COL_24 exactly. The int tags goes to TagsId and the string tag to Tags.
	 * IsEdited is left NULL.
	 */
	public void insertData( String monyear, String wdate,int templatId,String tmpname, String exerciseName, String workout, int wMethodId,
			String execNotes,String Url,int userId,String userName,int catId,String catName,int processId,int tags,String tag,int wrkId,String session,String Status,String Comments,int WorkoutUserID,String Edited,int WorkoutUserDateID,String Function) {
		
		SQLiteDatabase sqd = this.getWritableDatabase();


		sqd.execSQL("INSERT INTO "+TABLE_NAME+"("+COL_1+","+COL_2+","+COL_3+","+COL_4+","+COL_5+","+COL_6+","+COL_7+","+COL_8+","+COL_9+","+COL_10+","+COL_11+","+COL_12+","+COL_13+","+COL_14+","+COL_15+","+COL_16+","+COL_17+","+COL_18+","+COL_19+","+COL_20+","+COL_21+","+COL_22+","+COL_23+","+COL_24+") VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{monyear,wdate,templatId,tmpname,exerciseName,workout,wMethodId,execNotes,Url,userId,userName,catId,catName,processId,tags,tag,wrkId,session,Status,Comments,WorkoutUserID,Edited,WorkoutUserDateID,Function});
		sqd.close();

	}

	/**
	 * Inserts ten columns, leaving Edited_workout, Add_workout and Edited_method NULL. NULL LIKE
	 * anything is never true, so the LIKE searches on those flags skip new rows until an update
	 * sets them.
	 */
	public void insert_WorkoutData(int TemplateId,int WorkoutMethodId,int WorkoutMethodValueId, int P1Number,int TableP2ID,String TableP2Name,int P2value,int TableP3Id,String TableP3Name,int Value_P3) {
		
		SQLiteDatabase sqd1 = this.getWritableDatabase();
		sqd1.execSQL("INSERT INTO "+workout_Table+"("+COL1_1+","+COL1_2+","+COL1_3+","+COL1_4+","+COL1_5+","+COL1_6+","+COL1_7+","+COL1_8+","+COL1_9+","+COL1_10+") VALUES('"+TemplateId+"','"+WorkoutMethodId+"','"+WorkoutMethodValueId+"','"+P1Number+"','"+TableP2ID+"','"+TableP2Name+"','"+P2value+"','"+TableP3Id+"','"+TableP3Name+"','"+Value_P3+"')");
		sqd1.close();
	}	

	/**
	 * Bound insert of one title row, so names and notes may contain quotes.
	 */
	public void insert_ListOfTitle_Table(int WorkoutID,int WorkoutCategoryID,int WorkoutTagsID, String WorkoutName,String Link,String Notes) {
		
		SQLiteDatabase sqd2 = this.getWritableDatabase();
		sqd2.execSQL("INSERT INTO "+ListOfTitle_Table+"("+COL2_1+","+COL2_2+","+COL2_3+","+COL2_4+","+COL2_5+","+COL2_6+") VALUES(?,?,?,?,?,?)", new Object[]{WorkoutID,WorkoutCategoryID,WorkoutTagsID,WorkoutName,Link,Notes});
		sqd2.close();
	}
	
	/**
	 * WorkoutMethodId fills WorkoutMethodID, Method_P1 fills WorkoutMethodValueID, Method_P2 fills
	 * Methodp2 and Method_P3 fills Methodp3.
	 */
	public void insert_WorkoutMethodUpdate_Table(int WorkoutMethodId,int Method_P1,int Method_P2,int Method_P3) {
		
		SQLiteDatabase sqd8 = this.getWritableDatabase();
		sqd8.execSQL("INSERT INTO "+WorkoutMethodUpdate_Table+"("+COL8_1+","+COL8_2+","+COL8_3+","+COL8_4+") VALUES('"+WorkoutMethodId+"','"+Method_P1+"','"+Method_P2+"','"+Method_P3+"')");
		sqd8.close();
	}
	
	
	/**
	 * Returns titles whose WorkoutTagsID equals the given tag id.
	 */
	public Cursor SearchselectedWorkoutTagsID(int wTagId) {
		
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("SELECT * FROM "+ListOfTitle_Table+" WHERE "+COL2_3+" = '"+wTagId+"'", null);
		return cursor;
	}

	/**
	 * Bound insert of one category id and name.
	 */
	public void insert_ListOfBodyPart_Table(int WorkoutCategoryID, String WorkoutCategoryName) {
		
		SQLiteDatabase sqd3 = this.getWritableDatabase();
		sqd3.execSQL("INSERT INTO "+ListOfBodyPart_Table+"("+COL3_1+","+COL3_2+") VALUES(?,?)", new Object[]{WorkoutCategoryID,WorkoutCategoryName});
		sqd3.close();
	}
	
	/**
	 * Returns every category row.
	 */
	public Cursor getAllDataBodyPart_Table() {
		
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("select * from "+ListOfBodyPart_Table+"", null);
		return cursor;
	}
	

	/**
	 * Bound insert of one tag under a category.
	 */
	public void insert_ListOfTags_Table(int WorkoutTagsID,int WorkoutCategoryID, String Tags) {
		
		SQLiteDatabase sqd3 = this.getWritableDatabase();
		sqd3.execSQL("INSERT INTO "+ListOfTags_Table+"("+COL4_1+","+COL4_2+","+COL4_3+") VALUES(?,?,?)", new Object[]{WorkoutTagsID,WorkoutCategoryID,Tags});
		sqd3.close();
	}

	/**
	 * Returns tags whose WorkoutCategoryID equals cId.
	 */
	public Cursor SearchselectedCategoryId(int cId) {
		
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("SELECT * FROM "+ListOfTags_Table+" WHERE "+COL4_2+" = '"+cId+"'", null);
		return cursor;
	}



	/**
	 * Returns every UserWorkoutPlan_Table row.
	 */
	public Cursor getAllData() {
		
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("select * from "+TABLE_NAME+"", null);
		return cursor;
	}
	
	/**
	 * Matches WorkoutDate by substring.
	 */
	public Cursor Searchworkoutstatus(String workoutDate) {
		
		 SQLiteDatabase sq =this.getWritableDatabase();
		 Cursor cursor = sq.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE "+COL_2+" LIKE '%"+workoutDate+"%'",null);
		return cursor;
	}
	
	/**
	 * Returns the rows of one template id. The string is compared to an INTEGER column, so '15'
	 * finds 15.
	 */
	public Cursor SearchTemplateid(String templateid) {
		
		 SQLiteDatabase sq =this.getWritableDatabase();
		 Cursor cursor = sq.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE "+COL_3+" = '"+templateid+"'",null);
		return cursor;
	}
	
	
	/**
	 * Returns the workout_Table rows of one template.
	 */
	public Cursor SearchTemplateIdInWorkoutTable(String template) {
		
		 SQLiteDatabase sq =this.getWritableDatabase();
		 Cursor cursor = sq.rawQuery("SELECT * FROM "+workout_Table+" WHERE "+COL1_1+" = '"+template+"'",null);
		return cursor;
	}
	
	
	/**
	 * Returns the title rows with this WorkoutID.
	 */
	public Cursor SearchworkoutIdinlistTitle(String workout)
	{
		 SQLiteDatabase sq =this.getWritableDatabase();
		 Cursor cursor = sq.rawQuery("SELECT * FROM "+ListOfTitle_Table+" WHERE "+COL2_1+" = '"+workout+"'",null);
		return cursor;
	}
	
	
	/**
	 * Removes one template id from three tables in turn: the plan rows, their workout rows, and
	 * move-list rows whose UserPlanMoveID equals that id. The statements run separately without a
	 * transaction, so if a later one throws, the earlier deletes remain.
	 */
	public void deleteRecordAlternate(String workoutTemplateid)
	{
		SQLiteDatabase sq =this.getWritableDatabase();
		sq.execSQL("delete from "+TABLE_NAME+" where "+COL_3+" = '"+workoutTemplateid+"'");
		sq.execSQL("delete from "+workout_Table+" where "+COL1_1+" = '"+workoutTemplateid+"'");
		sq.execSQL("delete from "+ServerUserPlanMoveList_Table+" where "+nCOL3_1+" = '"+workoutTemplateid+"'");
		sq.close();
	}
	
	/**
	 * Returns rows whose IsEdited contains the text; rows still NULL there never match.
	 */
	public Cursor Searchisedited(String Isedited)
	{
		SQLiteDatabase sq =this.getWritableDatabase();
		 Cursor cursor = sq.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE "+COL_25+" LIKE '%"+Isedited+"%'",null);
		return cursor;
	}
	
	/**
	 * Sets Status on every row of the template.
	 */
	public void updateStatus(String templateId,String value)
	{
		SQLiteDatabase sq =this.getWritableDatabase();
		sq.execSQL("update "+TABLE_NAME+" set "+COL_19+" = '"+value+"' where "+COL_3+" = '"+templateId+"'");
		sq.close();	
	}
	
	/**
	 * Sets IsEdited on every row of the template.
	 */
	public void updateStatusistoEdited(String templateId,String value)
	{
		SQLiteDatabase sq =this.getWritableDatabase();
		sq.execSQL("update "+TABLE_NAME+" set "+COL_25+" = '"+value+"' where "+COL_3+" = '"+templateId+"'");
		sq.close();	
	}

	/**
	 * Bound update of Comments on every row whose WorkoutDate equals workoutDate exactly.
	 */
	public void updateCOmments(String workoutDate,String value)
	{
		SQLiteDatabase sq =this.getWritableDatabase();
		sq.execSQL("update "+TABLE_NAME+" set "+COL_20+" = ? where "+COL_2+" = ?", new Object[]{value, workoutDate});
		sq.close();	
	}
	/**
	 * Sets P2Value and P3Value on rows matching both the method id and the method value id. val2
	 * and val3 are strings, converted to integers by INTEGER affinity when numeric.
	 */
	public void updateSetnumber(String methodId,String methodValueId,String val2,String val3)
	{
		
		SQLiteDatabase sq =this.getWritableDatabase();
		sq.execSQL("update "+workout_Table+" set "+COL1_7+" = '"+val2+"',"+COL1_10+" = '"+val3+"' where "+COL1_2+" = '"+methodId+"' AND "+COL1_3+" = '"+methodValueId+"'");
		sq.close();	
	}
	
	/**
	 * Sets TableP2ID and the Edited_method flag on all rows of the method.
	 */
	public void updatemethod1 (int methodId,int P2MethodId,String Edited_method)
	{
		SQLiteDatabase sq =this.getWritableDatabase();
		sq.execSQL("update "+workout_Table+" set "+COL1_5+" = '"+P2MethodId+"',"+COL1_13+" = '"+Edited_method+"' where "+COL1_2+" = '"+methodId+"'");
		sq.close();
	}
	
	/**
	 * Sets TableP3ID and the Edited_method flag on all rows of the method.
	 */
	public void updatemethod2 (int methodId,int P3MethodId,String Edited_method)
	{
		SQLiteDatabase sq =this.getWritableDatabase();
		sq.execSQL("update "+workout_Table+" set "+COL1_8+" = '"+P3MethodId+"',"+COL1_13+" = '"+Edited_method+"' where "+COL1_2+" = '"+methodId+"'");
		sq.close();
	}
	
	/**
	 * Returns rows whose Edited_method contains medited, the flag written by updatemethod1 and
	 * updatemethod2.
	 */
	public Cursor Searchmethod(String medited)
	{
		 SQLiteDatabase sq =this.getWritableDatabase();
		 Cursor cursor = sq.rawQuery("SELECT * FROM "+workout_Table+" WHERE "+COL1_13+" LIKE '%"+medited+"%'",null);
		return cursor;
	}
	
	
	/**
	 * Records a template id and user date id pair in Delete_Table; getDeleteTable returns every
	 * stored pair, duplicates included.
	 */
	public void Insert_DeleteTable(int templateid,int userdateid)
	{
		 SQLiteDatabase sq =this.getWritableDatabase();
		 sq.execSQL("INSERT INTO "+Delete_Table+"("+COL5_1+","+COL5_2+") VALUES('"+templateid+"','"+userdateid+"')");
	}
	
	public Cursor getDeleteTable()
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("select * from "+Delete_Table+"", null);
		return cursor;
	}
	
	/**
	 * Bound insert of a date and its comments.
	 */
	public void Insert_CommentsTable(String Date,String Comments)
	{
		 SQLiteDatabase sq =this.getWritableDatabase();
		 sq.execSQL("INSERT INTO "+Comments_Table+"("+COL6_1+","+COL6_2+")"+"VALUES(?,?)", new Object[]{Date,Comments});
	}
	   
	/**
	 * Bound update of the comments for an exact date. When no row matches, none is added, so a
	 * first comment needs Insert_CommentsTable.
	 */
	public void updateStatus_CommentsTable(String date,String value) {

		SQLiteDatabase sq = this.getWritableDatabase();
		sq.execSQL("update " + Comments_Table + " set " + COL6_2 + " = ? where " + COL6_1 + " = ?", new Object[]{value, date});
		sq.close();
	}
	
	/**
	 * Returns comment rows whose date contains the argument.
	 */
	public Cursor SearchCommentsTable(String date)
    {
		 SQLiteDatabase sq =this.getWritableDatabase();
		 Cursor cursor = sq.rawQuery("SELECT * FROM "+Comments_Table+" WHERE "+COL6_1+" LIKE '%"+date+"%'",null);
		return cursor;	
    }
	
	/**
	 * Removes the comments for an exact date.
	 */
	public void deleteComments(String date)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		sq.execSQL("delete from "+Comments_Table+" where "+COL6_1+" = '"+date+"'");
		sq.close();
	}
	
	public Cursor getCommentsTable()
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("select * from "+Comments_Table+"", null);
		return cursor;
	}

	
	/**
	 * Returns rows whose Edited column contains the text.
	 */
	public Cursor SearchEdited(String edited) {
		
		 SQLiteDatabase sq =this.getWritableDatabase();
		 Cursor cursor = sq.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE "+COL_22+" LIKE '%"+edited+"%'",null);
		return cursor;
	}
	
	/**
	 * Sets Edited_workout on rows with this method value id; SearchEdited_Status_workoutsetsEdit
	 * finds them by substring.
	 */
	public void updateStatus_workoutsetsEdit(int methodValueId,String value)
	{
		SQLiteDatabase sq =this.getWritableDatabase();
		sq.execSQL("update "+workout_Table+" set "+COL1_11+" = '"+value+"' where "+COL1_3+" = '"+methodValueId+"'");
		sq.close();
	}
	
	public Cursor SearchEdited_Status_workoutsetsEdit(String edited) {
		
		 SQLiteDatabase sq =this.getWritableDatabase();
		 Cursor cursor = sq.rawQuery("SELECT * FROM "+workout_Table+" WHERE "+COL1_11+" LIKE '%"+edited+"%'",null);
		return cursor;
	}
	
	/**
	 * Sets Add_workout on rows with this method value id; SearchEdited_Status_workoutsetsAdd finds
	 * them by substring.
	 */
	public void updateStatus_workoutsetsAdd(int methodValueId,String value) {
		  
		SQLiteDatabase sq = this.getWritableDatabase();
		sq.execSQL("update " + workout_Table + " set " + COL1_12 + " = '"+ value + "' where " + COL1_3 + " = '"+ methodValueId + "'");
		sq.close();
	}
	
	public Cursor SearchEdited_Status_workoutsetsAdd(String add) {
		
		 SQLiteDatabase sq =this.getWritableDatabase();
		 Cursor cursor = sq.rawQuery("SELECT * FROM "+workout_Table+" WHERE "+COL1_12+" LIKE '%"+add+"%'",null);
		return cursor;
	}
	
	/**
	 * Removes workout_Table rows with this method value id; Insert_DeletesetTable records the same
	 * id separately.
	 */
	public void deleteset(int methodValueId)
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		sq.execSQL("delete from "+workout_Table+" where "+COL1_3+" = '"+methodValueId+"'");
		sq.close();
	}
	
	
	/**
	 * Appends a method value id to Deleteset_Table; getDeletesetTable returns them all.
	 */
	public void Insert_DeletesetTable(int methodValueId)
	{
		 SQLiteDatabase sq =this.getWritableDatabase();
		 sq.execSQL("INSERT INTO "+Deleteset_Table+"("+COL7_1+")"+"VALUES('"+methodValueId+"')");
	}
	
	public Cursor getDeletesetTable()
	{
		SQLiteDatabase sq = this.getWritableDatabase();
		Cursor cursor = sq.rawQuery("select * from "+Deleteset_Table+"", null);
		return cursor;
	}
	
	
	/**
	 * Returns rows whose Status contains the text.
	 */
	public Cursor Searchchecked_workingStatus(String status) {
		
		 SQLiteDatabase sq =this.getWritableDatabase();
		 Cursor cursor = sq.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE "+COL_19+" LIKE '%"+status+"%'",null);
		return cursor;
	}
	
	
	/**
	 * Empties the date list. getReadableDatabase returns the writable database whenever it can be
	 * opened for writing, so the DELETE runs.
	 */
	public void deleteDateListTable()
	{
		SQLiteDatabase sq = this.getReadableDatabase();
		sq.execSQL("delete from "+ServerUserPlanDateList_Table+"");
	}

	
	/**
	 * Clears five tables: the plan, date, move and set lists plus UniqueIdList. The workout,
	 * lookup, comment, spinner and AddSets tables keep their rows. No foreign keys are declared,
	 * so the order of the deletes has no effect.
	 */
	public void DeleteAllTables()
	{
		try
		{
			SQLiteDatabase sq = this.getReadableDatabase();
			sq.execSQL("delete from "+ServerUserPlanList_Table+"");
			sq.execSQL("delete from "+ServerUserPlanDateList_Table+"");
			sq.execSQL("delete from "+ServerUserPlanMoveList_Table+"");
			sq.execSQL("delete from "+ServerUserPlanMoveSetList_Table+"");
			sq.execSQL("delete from "+UniqueIdList_Table+"");
			Log.e("Deleted","Deletsd");
		}catch(Exception e)
		{
			// Any exception is printed and swallowed, so the caller gets no signal, and tables
			// cleared before the failure stay cleared.
			e.printStackTrace();
		}
	}
	
	
}
