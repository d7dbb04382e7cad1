package com.seldabex.go.util;

/*
 * The Today screen's last shown values, shown again while the screen reloads them.
 */
public class MainScreenEntity {
	public static String strRecomdedCal = "", strRemainingCal = "", strGoal = "", strFood = "";
	public static String strExercise = "0", strNet = "", strFat = "", strProtein = "", strCarbs = "";
	public static String strFat1 = "", strProtein1 = "", strCarbs1 = "";
	public static String strGoalWeight = "", strCurrentWeight = "", strCurrentBMI = "", strBodyFat = "";
}
