/*
 * Serializable response telling which validation banners to show: a count of remaining days and
 * two display flags, each a nullable wrapper with plain accessors.
 */
package com.brabetor.android.model;

import java.io.Serializable;

public class ValidationProcessBannerResponseContent implements Serializable {
    private static final long serialVersionUID = 280514309580896271L;

    /**
     * The field keeps the capitalized name RemainingDays, so anything that maps by field name must
     * use that exact spelling, while the accessors are getRemainingDays and setRemainingDays.
     */
    private Integer RemainingDays;
    private Boolean displayDocumentBanner;
    private Boolean displayActivationCodeBanner;

    public Integer getRemainingDays() {
        return RemainingDays;
    }

    public void setRemainingDays(Integer remainingDays) {
        RemainingDays = remainingDays;
    }

    public Boolean getDisplayDocumentBanner() {
        return displayDocumentBanner;
    }

    public void setDisplayDocumentBanner(Boolean displayDocumentBanner) {
        this.displayDocumentBanner = displayDocumentBanner;
    }

    public Boolean getDisplayActivationCodeBanner() {
        return displayActivationCodeBanner;
    }

    public void setDisplayActivationCodeBanner(Boolean displayActivationCodeBanner) {
        this.displayActivationCodeBanner = displayActivationCodeBanner;
    }
}
