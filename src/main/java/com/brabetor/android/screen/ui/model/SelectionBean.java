/*
 * Public-field holder for a selection's id, odds text, numeric odds and caption.
 */
package com.brabetor.android.screen.ui.model;

public class SelectionBean {
    public int selectionId;
    public String selectionOdd;
	/**
	 * Has no setter; callers assign the public field directly, and it stays 0 otherwise.
	 */
	public float selectionOddValue;
    public String selectionCaption;
    public SelectionBean() {
    }
    
    public void setSelectionId(int selectionId) {
        this.selectionId = selectionId;
    }
    public void setSelectionOdd(String selectionOdd) {
        this.selectionOdd = selectionOdd;
    }
    public void setSelectionCaption(String selectionCaption) {
        this.selectionCaption = selectionCaption;
    }
    
    @Override
    public String toString() {
        return "SelectionBean [selectionId=" + selectionId + ", selectionOdd=" + selectionOdd 
        		+ ", selectionOddValue=" + selectionOddValue
                + ", selectionCaption=" + selectionCaption + "]";
    }

}
