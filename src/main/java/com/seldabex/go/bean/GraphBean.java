/*
 * Holds one logged weight entry: an id, int deleted and entry_type values, and a log time kept in
 * two forms. setLogtime stores the raw text and then derives logtime2 from it, so the two stay in
 * step only when the value goes through setLogtime.
 */
package com.seldabex.go.bean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class GraphBean implements Serializable 
{
	private int grpId;

	private double weight;

	private String logtime;

	private String logtime2;

	private int deleted;

	private int entry_type;

	public int getGrpId() {
		return grpId;
	}

	public void setGrpId(int grpId) {
		this.grpId = grpId;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public String getLogtime() {
		return logtime;
	}

	public void setLogtime(String logtime) {
		this.logtime = logtime;
		setLogtime2(logtime);
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public int getEntry_type() {
		return entry_type;
	}

	public void setEntry_type(int entry_type) {
		this.entry_type = entry_type;
	}

	public String getLogtime2() {
		return logtime2;
	}

	/**
	 * Parses the text as yyyy-MM-dd and reformats it as MMM dd, using the default locale's month
	 * names. On ParseException it prints the trace and leaves logtime2 at its previous value,
	 * which is null if it was never set.
	 */
	public void setLogtime2(String logtime) {
		SimpleDateFormat formatBefore = new SimpleDateFormat(
				"yyyy-MM-dd");
		SimpleDateFormat formatAfter = new SimpleDateFormat("MMM dd");
		try {
			this.logtime2 = formatAfter
					.format(formatBefore.parse(logtime));
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

}
