package com.brabetor.android.challenge.model;

import java.io.Serializable;

/**
 * Serializable request body of "addUserPromotionSubscription": the promotion (challenge) the user
 * subscribes to.
 */
public class AddUserPromotionSubscriptionRequestContent implements Serializable {

	private static final long serialVersionUID = 3570248315186742081L;

	private Integer mPromotionContentId;

	public AddUserPromotionSubscriptionRequestContent() {
	}

	public Integer getPromotionContentId() {
		return mPromotionContentId;
	}

	public void setPromotionContentId(Integer promotionContentId) {
		this.mPromotionContentId = promotionContentId;
	}
}
