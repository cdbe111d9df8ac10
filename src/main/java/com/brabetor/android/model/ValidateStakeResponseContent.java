/*
 * Holds the result of a stake validation: a message, a minimum number of choices, whether a
 * multiple-bet bonus exists, the current and next bonus percentages, and the ids of incompatible
 * choices. Every field is a nullable wrapper with plain accessors, so callers must check for null
 * before unboxing, and toString prints all of them.
 */
package com.brabetor.android.model;

import java.util.List;

public class ValidateStakeResponseContent {
    private String message;
    private Integer minNbChoices;
    /**
     * A Boolean wrapper, so the getter can return null, which differs from false, and unboxing
     * that null throws NullPointerException.
     */
    private Boolean isMultipleBetBonusExist;
    private Float bonusPercent;
    private Float bonusPercentNext;
    private List<Integer> incompatibleChoices;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getMinNbChoices() {
        return minNbChoices;
    }

    public void setMinNbChoices(Integer minNbChoices) {
        this.minNbChoices = minNbChoices;
    }

    public Boolean getIsMultipleBetBonusExist() {
        return isMultipleBetBonusExist;
    }

    public void setIsMultipleBetBonusExist(Boolean isMultipleBetBonusExist) {
        this.isMultipleBetBonusExist = isMultipleBetBonusExist;
    }

    public Float getBonusPercent() {
        return bonusPercent;
    }

    public void setBonusPercent(Float bonusPercent) {
        this.bonusPercent = bonusPercent;
    }

    public Float getBonusPercentNext() {
        return bonusPercentNext;
    }

    public void setBonusPercentNext(Float bonusPercentNext) {
        this.bonusPercentNext = bonusPercentNext;
    }

    public List<Integer> getIncompatibleChoices() {
        return incompatibleChoices;
    }

    public void setIncompatibleChoices(List<Integer> incompatibleChoices) {
        this.incompatibleChoices = incompatibleChoices;
    }

    @Override
    public String toString() {
        return "ValidateStakeResponseContent [message=" + message + ", minNbChoices=" + minNbChoices + ", isMultipleBetBonusExist="
                + isMultipleBetBonusExist + ", bonusPercent=" + bonusPercent + ", bonusPercentNext=" + bonusPercentNext
                + ", incompatibleChoices=" + incompatibleChoices + "]";
    }
}
