/*
 * Writes one DocumentState to the document preferences on a background thread through
 * DocumentStorage, holding the context only weakly.
 */
package com.brabetor.android.authentication.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.google.common.base.Preconditions;

import java.lang.ref.WeakReference;

public class DocumentSaveTask extends AsyncTask<DocumentState, Void, Void> {

	private final WeakReference<Context> contextRef;

	public DocumentSaveTask(Context context) {
		Preconditions.checkNotNull(context, "Context cannot be null");
		// The application context is kept, not an activity, and only weakly, so the task keeps no
		// screen alive.
		contextRef = new WeakReference<Context>(context.getApplicationContext());
	}
	

	@Override
	protected Void doInBackground(DocumentState... params) {
		return saveDocument(params);
	}

	protected Void saveDocument(DocumentState... documentState) {
		// If the context was collected or already cleared, nothing is saved.
		if (contextRef != null && contextRef.get() != null) {
			try {
				Context context = contextRef.get();
				// Only the first argument is saved; an empty call throws inside the try and is
				// swallowed.
				DocumentStorage.saveDocument(documentState[0], context);
			} catch (Exception e) {
				return null;
			} finally {
				// Cleared even on failure, so each task saves at most once.
				contextRef.clear();
			}
		}

		return null;
	}
}
