/*
 * Reads and writes document file paths in the private "document_shared_preference" file, keyed by
 * document type, and picks a support email from global settings.
 */
package com.brabetor.android.authentication.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.brabetor.android.settings.GlobalSettingsManager;

import java.util.Map;

public class DocumentStorage {
	public static void saveDocument(DocumentState document, Context context) {

		SharedPreferences.Editor documentEditor = context.getSharedPreferences("document_shared_preference", 0).edit();

		// commit writes synchronously; that is fine here because DocumentSaveTask calls this off
		// the main thread.
		documentEditor.putString(document.getDocumentType(), document.getFilePath()).commit();
	}

	public static Map<String, String> getAllDocuments(Context context) {
		SharedPreferences shared = context.getSharedPreferences("document_shared_preference", 0);
		// The unchecked cast assumes only string values were stored, as saveDocument does.
		Map<String, String> allDocumentPreferenceMap = (Map<String, String>) shared.getAll();

		return allDocumentPreferenceMap;
	}

	public static final String getSupportEmail() {
		// Stays empty when the version is neither French nor Italian.
		String mail = "";
		// The result depends only on the environment and the language version checks.
		if (GlobalSettingsManager.environment == GlobalSettingsManager.AppEnvironment.STAGE) {

			if (GlobalSettingsManager.isFrenchVersion()) {
				mail = "documents@fr-support.example";
			} else if (GlobalSettingsManager.isItalianVersion()) {
				mail = "assistenza@it-support.example";
			}

		} else {

			if (GlobalSettingsManager.isFrenchVersion()) {
				mail = "documents@fr-support.example";
			} else if (GlobalSettingsManager.isItalianVersion()) {
				mail = "assistenza@it-support.example";
			}

		}

		return mail;
	}
}
