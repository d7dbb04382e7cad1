/*
 * Holds one message record, an int id, sender and read flag plus text and date strings, set
 * through the full constructor or the setters. The empty constructor leaves the ints at 0 and the
 * strings null, and nothing is validated.
 */
package com.seldabex.go.util;

public class MessagesBean {
	int id;
	int sender;
	int readflag;
	String text;
	String date;

	public MessagesBean() {
	}

	public MessagesBean(int id, int sender, int readflag, String text, String date) {
		this.id = id;
		this.sender = sender;
		this.readflag = readflag;
		this.text = text;
		this.date = date;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSender() {
		return sender;
	}
	public void setSender(int sender) {
		this.sender = sender;
	}
	public int getReadflag() {
		return readflag;
	}
	public void setReadflag(int readflag) {
		this.readflag = readflag;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
}
