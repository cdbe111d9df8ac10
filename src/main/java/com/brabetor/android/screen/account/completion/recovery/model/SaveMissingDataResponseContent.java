/*
 * Reply to "saveMissingData"; it adds nothing to AuthenticationResponseContent, so it can go
 * straight to handleAuthenticationResponse.
 */
package com.brabetor.android.screen.account.completion.recovery.model;

import com.brabetor.android.authentication.model.AuthenticationResponseContent;

public class SaveMissingDataResponseContent extends AuthenticationResponseContent {

	private static final long serialVersionUID = 667237460627550387L;

}
