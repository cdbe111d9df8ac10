/*
 * Plain holder for one player's name, number, position, goals, assists and status flags, with no
 * toString or validation.
 */
package com.brabetor.android.screen.ui.model;

public class PlayerBean {
	
	private String name;
	/**
	 * Has a setter but no getter in this class.
	 */
	private boolean starter;
	private boolean booked;
	private boolean injured;
	private int number;
	
	/**
	 * Primitive counters that read as 0 when never set; number behaves the same way.
	 */
	private int goals;
	private int assists;
	private String position;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setStarter(boolean starter) {
		this.starter = starter;
	}
	public boolean isBooked() {
		return booked;
	}
	public void setBooked(boolean booked) {
		this.booked = booked;
	}
	public boolean isInjured() {
		return injured;
	}
	public void setInjured(boolean injured) {
		this.injured = injured;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public int getGoals() {
		return goals;
	}
	public void setGoals(int goals) {
		this.goals = goals;
	}
	public int getAssists() {
		return assists;
	}
	public void setAssists(int assists) {
		this.assists = assists;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}

}
