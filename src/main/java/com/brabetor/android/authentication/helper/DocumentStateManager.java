/*
 * Process-wide singleton that keeps document file paths by numeric type, starting the asynchronous
 * save of each one to preferences. Creating it wipes the document preferences, so stored paths
 * last only for one instance.
 */
package com.brabetor.android.authentication.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Preconditions;

import java.util.HashMap;

public class DocumentStateManager {

	private static final String TAG = DocumentStateManager.class.getSimpleName();

	/**
	 * Starts true in the constructor; nothing in this class reads it besides isEnabled.
	 */
	private boolean enabled;

	/**
	 * In-memory copy of saved paths keyed by the parsed type; a later save of the same type
	 * replaces the path.
	 */
	private HashMap<Integer, String> filePathsByType;

	private static DocumentStateManager instance;

	private int userId;

	private int selectedButton;

	private DocumentStateManager(Context context) {
		Preconditions.checkNotNull(context, "context cannot be null");

		SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("document_shared_preference", 0).edit();
		// Clears every stored document each time a new instance is built, including after release.
		editor.clear();
		editor.commit();

		filePathsByType = new HashMap<Integer, String>();
		enabled = true;
	}

	/**
	 * Synchronized so two threads cannot each build an instance and clear preferences twice.
	 */
	public static synchronized DocumentStateManager getInstance(Context context) {
		if (instance == null) {
			instance = new DocumentStateManager(context);
		}

		return instance;
	}


	public void saveDocument(DocumentState document, Context context) {

		DocumentSaveTask task = new DocumentSaveTask(context.getApplicationContext());
		// The background save is started before the map update, so it runs even if parsing the
		// type below throws.
		task.execute(document);

		// The type must be a decimal number string: "2" becomes key 2, while "id" throws
		// NumberFormatException.
		filePathsByType.put(Integer.valueOf(document.getDocumentType()), document.getFilePath());
	}

	public HashMap<Integer, String> getFilePaths() {
		// Returns the live map, so callers' changes affect this manager.
		return filePathsByType;
	}

	public void release() {
		// The next getInstance builds a fresh manager, which clears the stored documents again.
		instance = null;
		filePathsByType = null;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param selectedButton ordinal of the document button used for the last capture
	 */
	public void setSelectedButton(int selectedButton) {
		this.selectedButton = selectedButton;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
