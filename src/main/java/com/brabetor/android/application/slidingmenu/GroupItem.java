/*
 * Plain data row for the side menu's expandable list: an event or top-competition entry whose
 * fields are all nullable boxed values, plus a mutable list of child rows. A group row collects
 * its children through addChild, and copyItem produces a child-free duplicate, so a row can be
 * reused as a flat entry without carrying its subtree along.
 */
package com.brabetor.android.application.slidingmenu;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the side menu list: a favourite event or a top competition event. Rows of the same
 * top competition are grouped under the first one as its children.
 */
public class GroupItem {

	private Integer eventId;
	private Integer localeId;
	private Integer topCompetitionId;
	private String topCompetitionLabel;
	private Integer topCompetitionPosition;
	private Integer sportId;
	private String sportName;
	private String eventName;
	private Integer eventPosition;

	/**
	 * Created once and never replaced; getChildren hands out this same list, so a caller adding to
	 * it changes the row directly, just as addChild does.
	 */
	private final List<GroupItem> children = new ArrayList<GroupItem>();

	public GroupItem() {
	}

	public Integer getEventId() {
		return eventId;
	}

	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	public Integer getLocaleId() {
		return localeId;
	}

	public void setLocaleId(Integer localeId) {
		this.localeId = localeId;
	}

	public Integer getTopCompetitionId() {
		return topCompetitionId;
	}

	public void setTopCompetitionId(Integer topCompetitionId) {
		this.topCompetitionId = topCompetitionId;
	}

	public String getTopCompetitionLabel() {
		return topCompetitionLabel;
	}

	public void setTopCompetitionLabel(String topCompetitionLabel) {
		this.topCompetitionLabel = topCompetitionLabel;
	}

	public Integer getTopCompetitionPosition() {
		return topCompetitionPosition;
	}

	public void setTopCompetitionPosition(Integer topCompetitionPosition) {
		this.topCompetitionPosition = topCompetitionPosition;
	}

	public Integer getSportId() {
		return sportId;
	}

	public void setSportId(Integer sportId) {
		this.sportId = sportId;
	}

	public String getSportName() {
		return sportName;
	}

	public void setSportName(String sportName) {
		this.sportName = sportName;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public Integer getEventPosition() {
		return eventPosition;
	}

	public void setEventPosition(Integer eventPosition) {
		this.eventPosition = eventPosition;
	}

	public void addChild(GroupItem child) {
		children.add(child);
	}

	public List<GroupItem> getChildren() {
		return children;
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	/**
	 * A copy of this row's own values, without its children.
	 */
	public GroupItem copyItem() {
		// Each field is copied by reference; Integer and String values are immutable, so the copy
		// cannot alter the source through them.
		GroupItem copy = new GroupItem();
		copy.setEventId(eventId);
		copy.setLocaleId(localeId);
		copy.setTopCompetitionId(topCompetitionId);
		copy.setTopCompetitionLabel(topCompetitionLabel);
		copy.setTopCompetitionPosition(topCompetitionPosition);
		copy.setSportId(sportId);
		copy.setSportName(sportName);
		copy.setEventName(eventName);
		copy.setEventPosition(eventPosition);
		return copy;
	}

	@Override
	public String toString() {
		// Prints the number of children rather than the children themselves, so logging a group
		// does not walk its whole subtree.
		return String.format("GroupItem[eventId=%s, eventName=%s, sportId=%s, topCompetitionId=%s, topCompetitionLabel=%s, children=%s]",
				eventId, eventName, sportId, topCompetitionId, topCompetitionLabel, children.size());
	}
}
