/*
 * Holds a sport's numeric id and caption; SportUtils matches sports by id alone.
 */
package com.brabetor.android.screen.calendar.cursor;

public class SportInfo {
	private int id;
	private String caption;
	
	
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	

}
