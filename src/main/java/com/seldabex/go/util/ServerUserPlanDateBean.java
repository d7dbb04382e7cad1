/*
 * Holds plan date values set only through its three constructors and read back through getters, so
 * an instance does not change after construction.
 */
package com.seldabex.go.util;

public class ServerUserPlanDateBean {
	String PlanDate;
	int PlanID;
	int UserPlanDateID;
	int UserPlanMoveID;
	int MoveID;
	String UniqueID;
	String ParentUniqueID;

	public ServerUserPlanDateBean(String planDate, int planID, int userPlanDateID, String uniqueID, String parentUniqueID) {
		// Delegates to the full constructor with UserPlanMoveID 0.
		this(planDate, planID, userPlanDateID, 0, uniqueID, parentUniqueID);
	}

	public ServerUserPlanDateBean(String planDate, int planID, int userPlanDateID, int userPlanMoveID, String uniqueID, String parentUniqueID) {
		PlanDate = planDate;
		PlanID = planID;
		UserPlanDateID = userPlanDateID;
		UserPlanMoveID = userPlanMoveID;
		UniqueID = uniqueID;
		ParentUniqueID = parentUniqueID;
	}

	/**
	 * Sets only MoveID and UserPlanMoveID; the strings stay null and the other ints 0. MoveID has
	 * no getter, so only code in the same package can read it.
	 */
	public ServerUserPlanDateBean(int moveID, int userPlanMoveID) {
		MoveID = moveID;
		UserPlanMoveID = userPlanMoveID;
	}

	public String getPlanDate() {
		return PlanDate;
	}
	public int getPlanID() {
		return PlanID;
	}
	public int getUserPlanDateID() {
		return UserPlanDateID;
	}
	public int getUserPlanMoveID() {
		return UserPlanMoveID;
	}
	public String getUniqueID() {
		return UniqueID;
	}
	public String getParentUniqueID() {
		return ParentUniqueID;
	}
}
