/*
 * Holds a weight value and a log date that setLogDate cuts to its first ten characters.
 */
package com.seldabex.go.downsync.bean;

import android.util.Log;

public class DownSyncWeightBean {
	private String Value;
	private String LogDate;
	
	public String getLogDate() {
		return LogDate;
	}
	
	public void setLogDate(String logDate) {
		// Throws on null or on text under ten characters.
		String onlyDate = logDate.substring(0, 10);
		Log.d("log_tag", "DownSyncWeightBean onlyDate : "+onlyDate);
		this.LogDate = onlyDate;
	}
	
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		this.Value = value;
	}
	
}
