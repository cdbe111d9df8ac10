/*
 * Serializable record of a placed stake: its identifiers, ticket number, chosen choice ids with
 * their sport types, and the amount, odds and bonus. Every field is a nullable wrapper with a
 * plain getter and setter, and toString lists all fields for logging.
 */
package com.brabetor.android.model;

import java.io.Serializable;
import java.util.List;

public class StakeInfo implements Serializable{
	
	/**
	 * Fixed serial version, so serialized instances stay readable across builds while the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = -8002549896061994284L;
	private Integer stakeId;
	private Long date;
	private String ticketNumber;
	/**
	 * Both lists are stored and returned by reference, so later changes a caller makes to a list
	 * show through the getters.
	 */
	private List<Integer> choiceIdList;
	private List<Integer> sportTypeList;
	private Float amount;
	private Float odds;
	private Float bonus;
	private Integer avvId;
	private Integer palId;

	public Integer getStakeId() {
		return stakeId;
	}
	public void setStakeId(Integer stakeId) {
		this.stakeId = stakeId;
	}
	public Long getDate() {
		return date;
	}
	public void setDate(Long date) {
		this.date = date;
	}
	public String getTicketNumber() {
		return ticketNumber;
	}
	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}
	public List<Integer> getChoiceIdList() {
		return choiceIdList;
	}
	public void setChoiceIdList(List<Integer> choiceIdList) {
		this.choiceIdList = choiceIdList;
	}
	public List<Integer> getSportTypeList() {
		return sportTypeList;
	}
	public void setSportTypeList(List<Integer> sportTypeList) {
		this.sportTypeList = sportTypeList;
	}
	public Float getAmount() {
		return amount;
	}
	public void setAmount(Float amount) {
		this.amount = amount;
	}
	public Float getOdds() {
		return odds;
	}
	public void setOdds(Float odds) {
		this.odds = odds;
	}
	public Float getBonus() {
		return bonus;
	}
	public void setBonus(Float bonus) {
		this.bonus = bonus;
	}
	public Integer getAvvId() {
		return avvId;
	}
	public void setAvvId(Integer avvId) {
		this.avvId = avvId;
	}
	public Integer getPalId() {
		return palId;
	}
	public void setPalId(Integer palId) {
		this.palId = palId;
	}
	
	@Override
	public String toString() {
		return "StakeInfo [stakeId=" + stakeId + ", date=" + date
				+ ", ticketNumber=" + ticketNumber + ", choiceIdList="
				+ choiceIdList + ", sportTypeList=" + sportTypeList
				+ ", amount=" + amount + ", odds=" + odds + ", bonus=" + bonus
				+ ", avvId=" + avvId + ", palId=" + palId + "]";
	}
	
}
