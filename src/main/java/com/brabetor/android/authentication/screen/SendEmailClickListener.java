/*
 * Opens an email chooser addressed to the support address, with every stored document attached.
 * The subject comes from a string resource and is formatted with the signed-in username when a
 * global setting asks for it. A body text is added only when another setting enables it.
 */
package com.brabetor.android.authentication.screen;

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

/**
 * Handle the cases related to the user click.
 */
class SendEmailClickListener implements View.OnClickListener {

    /** Documents activity. */
    final DocumentsActivity activity;

    /**
     * Default constructor.
     * 
     * @param activity DocumentsActivity
     */
    SendEmailClickListener(DocumentsActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        // Records the send button as the activity's selected button before the intent is built.
        activity.selectedButton = (DocumentsActivity.DocumentButton.BUTTON_SEND).ordinal();

        String supportEmailAddress = DocumentStorage.getSupportEmail();
        String subject = activity.getResources().getString(R.string.document_email_subject);
        if (GlobalSettingsManager.isUsernameInDocumentSubject()) {
            // The resource string serves as the format, so the username appears only where it
            // holds a placeholder; extra arguments are ignored.
            subject = String.format(subject, AuthenticationManager.getInstance().getUsername());
        }

        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {supportEmailAddress});
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

        if (GlobalSettingsManager.isDocumentEmailMessageEnabled()) {
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, activity.getResources().getString(R.string.document_email_message));
        }

        ArrayList<Uri> uris = new ArrayList<Uri>();

        Map<String, String> map = DocumentStorage.getAllDocuments(activity.getApplicationContext());
        Logger.i("DocumentsActivity", "result size %s -> %s ", map.size(), map.toString());
        for (Map.Entry<String, String> m : map.entrySet()) {
            uris.add(Uri.parse("file://" + m.getValue()));
        }

        sendIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
        // The message/rfc822 type limits the chooser to apps that handle email messages.
        sendIntent.setType("message/rfc822");

        activity.startActivity(Intent.createChooser(sendIntent, "Choisir un client mail :"));

    }
}
