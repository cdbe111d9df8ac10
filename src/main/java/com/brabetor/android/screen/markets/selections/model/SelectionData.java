/*
 * Mutable bean holding one selection's values, with a getter and setter per field and no checks.
 */
package com.brabetor.android.screen.markets.selections.model;

public class SelectionData {

    /**
     * Every field is boxed and starts null, so a getter returns null until its setter has run.
     * Callers that unbox getOdds or getSelected throw NullPointerException on an unset value.
     */
    private Integer selectionId;
    private Integer categoryId;
    private String caption;
    private Integer order;
    private Float odds;
    private Boolean selected;
    private Integer marketId;
    /**
     * No format is checked; any string, including null, is stored as given.
     */
    private String key;

    public Integer getSelectionId() {
        return selectionId;
    }

    public void setSelectionId(Integer selectionId) {
        this.selectionId = selectionId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Integer getMarketId() {
        return marketId;
    }

    public void setMarketId(Integer marketId) {
        this.marketId = marketId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Float getOdds() {
        return odds;
    }

    public void setOdds(Float odds) {
        this.odds = odds;
    }
}
