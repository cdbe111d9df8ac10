/*
 * Builds and launches an email with attachments that sends the user's stored documents to the
 * support address. It records BUTTON_SEND as the activity's last button and picks a subject with
 * or without the username from a settings flag. A body is added only for the FR app version, and
 * every path DocumentStorage returns is attached. The user then picks a mail app from a chooser.
 */
package com.brabetor.android.screen.account;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brabetor.android.R;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.helper.DocumentStorage;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.log.Logger;

import java.util.ArrayList;
import java.util.Map;

class SendEmailClickListener implements View.OnClickListener {
    final AccountActivity activity;
    SendEmailClickListener( AccountActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View v ) {
        activity.lastButtonOrdinal = AccountActivity.ButtonType.BUTTON_SEND.ordinal();
        final String[] recipients = new String[] { DocumentStorage.getSupportEmail() };
        String subject = "";
        // The subject resource is used as a format pattern with the username as its argument, so
        // the username only appears if the string holds a placeholder such as %s.
        if( GlobalSettingsManager.isUsernameInDocumentSubject() ) {
            subject = String.format( activity.getResources().getString( R.string.document_email_subject ),
                    AuthenticationManager.getInstance().getUsername() );
        } else {
            subject = activity.getResources().getString( R.string.document_email_subject );
        }

        final Intent email = new Intent( Intent.ACTION_SEND_MULTIPLE );
        email.putExtra( Intent.EXTRA_EMAIL, recipients );
        email.putExtra( Intent.EXTRA_SUBJECT, subject );
        if( GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.FR ) {
            email.putExtra( Intent.EXTRA_TEXT, activity.getResources().getString( R.string.document_email_message ) );
        }
        final ArrayList<Uri> uris = new ArrayList<Uri>();
        final Map<String, String> result = DocumentStorage.getAllDocuments( activity.getApplicationContext() );

        Logger.i( AccountActivity.logTag3, "result size %s -> %s ", result.size(), result.toString() );
        for( final Map.Entry<String, String> entry : result.entrySet() ) {
            uris.add( Uri.parse( "file://" + entry.getValue() ) );
        }
        email.putParcelableArrayListExtra( Intent.EXTRA_STREAM, uris );
        // need this to prompts email client only
        email.setType( "message/rfc822" );

        activity.startActivity( Intent.createChooser( email, "Choisir un client mail :" ) );
    }
}
