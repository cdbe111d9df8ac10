/*
 * Value object for one favorite contestant row, filled from a cursor by the matches manager.
 * Equality and hash use only contestantExternalId and contestantTypeId, so two rows that differ in
 * locale, user, sport or labels are equal. This is the same pair that containsMatch checks. copy
 * and clone build a new object from the scalar fields.
 */
package com.brabetor.android.favorites.authentication;

import java.util.ArrayList;

public class FavoriteMatch{
 
	private Integer localeId;
	private Integer contestantExternalId;
	private Integer contestantTypeId;
	private Integer userId;
	private Integer contestantTradId;
	private Integer sportId;
	private String sportLabel;
	private String contestantLabel1;
	private boolean isExpanded;
	
	/**
	 * Never assigned in this class; it appears only in toString, and copy leaves it null.
	 */
	private ArrayList<FavoriteMatch> teamsChild;
 
	/**
	 * Overrides Object.clone without implementing Cloneable or calling super.clone, so it never
	 * throws CloneNotSupportedException; it returns copy().
	 */
	@Override
	public Object clone() {
		return copy();
	}

	public void setLocaleId(Integer localeId) {
		this.localeId = localeId;
	}

	public Integer getContestantExternalId() {
		return contestantExternalId;
	}

	public void setContestantExternalId(Integer aContestantExternalId) {
		this.contestantExternalId = aContestantExternalId;
	}

	public Integer getContestantTypeId() {
		return contestantTypeId;
	}

	public void setContestantTypeId(Integer contestantTypeId) {
		this.contestantTypeId = contestantTypeId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setContestantTradId(Integer contestantTradId) {
		this.contestantTradId = contestantTradId;
	}

	public Integer getSportId() {
		return sportId;
	}

	public void setSportId(Integer sportId) {
		this.sportId = sportId;
	}

	 

	public void setSportLabel(String sportLabel) {
		this.sportLabel = sportLabel;
	}

	 

	public String getContestantLabel1() {
		return contestantLabel1;
	}

	public void setContestantLabel1(String contestantLabel1) {
		this.contestantLabel1 = contestantLabel1;
	}

	 

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}
	 
	/**
	 * Field-by-field copy that shares the Integer and String values, both of which are immutable
	 * types; teamsChild is not carried over.
	 */
	public FavoriteMatch copy() {
		FavoriteMatch match = new FavoriteMatch();
		match.setContestantExternalId(contestantExternalId);
		match.setContestantLabel1(contestantLabel1);
		match.setContestantTradId(contestantTradId);
		match.setContestantTypeId(contestantTypeId);
		match.setExpanded(isExpanded);
		match.setLocaleId(localeId);
		match.setSportId(sportId);
		match.setSportLabel(sportLabel);
		match.setUserId(userId);
		return match;
	}
	
	
 
	@Override
	public int hashCode() {
	    // Example: external id 10 and type id 2 give 31 * (31 * 1 + 10) + 2 = 1273.
	    final int prime = 31;
	    int result = 1;
	    result = prime * result + ((contestantExternalId == null) ? 0 : contestantExternalId.hashCode());
	    result = prime * result + ((contestantTypeId == null) ? 0 : contestantTypeId.hashCode());
	    return result;
	}

	@Override
	public boolean equals(Object obj) {
		 if (this == obj)
	            return true;
	        if (obj == null)
	            return false;
	        // Compares with getClass rather than instanceof, so a subclass instance is never equal
	        // to a FavoriteMatch.
	        if (getClass() != obj.getClass())
	            return false;
	        FavoriteMatch other = (FavoriteMatch) obj;
	        // A null field equals only null, which keeps equals consistent with hashCode, where
	        // null maps to 0.
	        if (contestantExternalId == null) {
	            if (other.contestantExternalId != null)
	                return false;
	        } else if (!contestantExternalId.equals(other.contestantExternalId))
	            return false;
	        if (contestantTypeId == null) {
	            if (other.contestantTypeId != null)
	                return false;
	        } else if (!contestantTypeId.equals(other.contestantTypeId))
	            return false;
	        return true;
	}

	
	@Override
	public String toString() {
		return "FavoriteMatch [localeId=" + localeId + ", contestantExternalId=" + contestantExternalId + ", contestantTypeId=" + contestantTypeId
				+ ", userId=" + userId + ", contestantTradId=" + contestantTradId + ", sportId=" + sportId + ", sportLabel=" + sportLabel
				+ ", contestantLabel1=" + contestantLabel1 + ", isExpanded=" + isExpanded + ", teamsChild=" + teamsChild + "]";
	}

	 

 
}
