package com.brabetor.android.screen;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.authentication.helper.DocumentState;
import com.brabetor.android.authentication.helper.DocumentStateManager;
import com.brabetor.android.screen.ui.AlertDialogFragment;
import com.brabetor.android.screen.ui.DialogFragmentListener;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

import java.util.HashMap;

/* Generic class to use the camera to take a picture of your documents */
public abstract class GenericCameraActivity extends GenericExpandableListActivity
implements DialogFragmentListener {

	// Tag for logging
	private static final String logTag2 = GenericCameraActivity.class.getSimpleName();

	// Document helper to save and store temporary any document
	protected DocumentStateManager documentHelper;

	// The choice dialog
	private AlertDialogFragment choiceDialog;

	// The current camera document type being photographed
	private Integer documentType;

	// The capture path state
	private Uri captureUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// documentType and captureUri are restored because this activity can be recreated while
		// the camera or gallery is in front. Without them, onActivityResult would fail its null
		// check. The keys must match onSaveInstanceState.
		super.onCreate(savedInstanceState);
		// Document helper to manage the temporary storage of user documents
		documentHelper = DocumentStateManager.getInstance(this);

		// Restore the state of the activity
		if(savedInstanceState!=null) {
			// Document type
			if(savedInstanceState.containsKey("documentTypes")) {
				documentType = savedInstanceState.getInt("documentTypes");
			}
			// Capture path
			if(savedInstanceState.containsKey("capturePaths")) {
				captureUri = savedInstanceState.getParcelable("capturePaths");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Show a selection dialog choice to confirm to the user to take the picture or select a picture from the galery.
	 * @param documentType the document type
	 */
	public void showChoiceDialog(Integer documentType) {

		// Update state
		this.documentType = documentType;

		// Get the title and choice text
		Resources resources = getResources();
		String choiceAlertTitle = resources.getString(R.string.document_choice_mode_retreive_title);
		String choiceAlertMsg = resources.getString(R.string.document_choice_mode_retreive);
		String neutralText = resources.getString(R.string.document_take_picture);
		String negativeText = resources.getString(R.string.button_cancel);
		String positiveText = resources.getString(R.string.document_gallery);
		// Show the choice dialog.
		this.choiceDialog = AlertDialogFragment.newInstance(choiceAlertTitle, choiceAlertMsg, neutralText,
				negativeText,
				positiveText,
				-1, true,false, true);
		// Without this listener, none of the onDialogFragment callbacks below would run.
		this.choiceDialog.setListener((DialogFragmentListener) this);
		this.choiceDialog.show(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Document type
		if(this.documentType!=null) {
			// Only non-null values are saved. onCreate checks containsKey, so an absent key leaves
			// the field null.
			savedInstanceState.putInt("documentTypes", this.documentType);	
		}

		// Capture path
		if(this.captureUri!=null) {
			savedInstanceState.putParcelable("capturePaths", this.captureUri);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
		// Request code 1 is the gallery pick and 100 is the camera capture. They must match the
		// codes passed to startActivityForResult below.
		Log.d(logTag2, "onGenericCameraActivityResult");
		String filePath = null;
		DocumentState documentState = new DocumentState();

		HashMap<Integer, String> filePaths = new HashMap<Integer, String>();

		// If the result code is cancelled, discard everything
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			case 1:
				try {
					// Any failure here, such as no data Uri or an empty query, is only logged and
					// leaves filePath null.
					filePath = getPathFromUri(returnIntent.getData());
				} catch(Exception e) {
					Logger.e(logTag2, "cannot take a picture");
				}

				// Throws NullPointerException if documentType was cleared or never set, for
				// example after the dialog's negative button.
				Preconditions.checkNotNull(this.documentType, "Document Type cannot be null at this stage, this is a bug.");

				if(filePath!=null) {
					// The document type is stored as its decimal string.
					documentState.setDocumentType(String.valueOf(documentType));
					documentState.setFilePath(filePath);
					filePaths.put(this.documentType, filePath);
				} else {
					filePaths.remove(this.documentType);
				}

				// Clear the current picture being taken reference
				this.documentType = null;

				break;

			case 100:
				// The camera writes into captureUri, given as EXTRA_OUTPUT, so the returned intent
				// is not read. Unlike case 1, a failing lookup here is not caught.
				filePath = getPathFromUri(this.captureUri);

				Preconditions.checkNotNull(this.documentType, "Document Type cannot be null at this stage, this is a bug.");

				if(filePath!=null) {
					documentState.setDocumentType(String.valueOf(documentType));
					documentState.setFilePath(filePath);
					filePaths.put(this.documentType, filePath);
				} else {
					filePaths.remove(this.documentType);
				}

				// Clear the current picture being taken reference
				this.documentType = null;
				// Clear the current captured picture
				this.captureUri = null;

				break;
			}

			// Saved even when no path was found, with an empty DocumentState.
			documentHelper.saveDocument(documentState, getApplicationContext());

			// Hand a copy of the stored file paths to the subclass
			onGenericCameraActivityResult((HashMap<Integer, String>) documentHelper.getFilePaths().clone());

		} else {

			// User cancelled the process
			Toast.makeText(this, getResources().getString(R.string.document_camera_cancelled), Toast.LENGTH_LONG).show();
		}

		// super is called on both the OK and the cancelled path.
		super.onActivityResult(requestCode, resultCode, returnIntent);
	}

	/**
	 * Get the path from the Uri. 
	 * @param uri the uri
	 * @return the path
	 */
	private String getPathFromUri(Uri uri) {
		// Reads the MediaStore DATA column of the first row. The query must return a cursor with
		// at least one row, otherwise this throws.
		String[] fileNameColumn = {MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(uri, fileNameColumn, null, null, null);
		try {
			cursor.moveToFirst();
			String picturePath = cursor.getString(cursor.getColumnIndex(fileNameColumn[0]));
			return picturePath;
		} finally {
			cursor.close();
		}
	}

	/**
	 * What to do once the camera activity is finished. (Abstract)
	 * @param fileUris the list of fileUri taken or not.
	 */
	public abstract void onGenericCameraActivityResult(HashMap<Integer, String> fileUris);	

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Closes a choice dialog that is still showing when the activity goes away.
		if(this.choiceDialog!=null) {
			this.choiceDialog.dismissDialog();
		}
	}

	@Override
	public void onDialogFragmentPositiveClick() {
		try {
			// insert returns null when external storage is unavailable. captureUri.toString() then
			// throws, and the catch shows the toast instead of starting the camera.
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, "Image File name");
			captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Logger.i("CameraCapture", "Strating the camera to take picture name %s", captureUri.toString());
			Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
			startActivityForResult(intent, 100);
		} catch (Exception e) {
			Toast.makeText(this, "Please insert an SD card!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDialogFragmentNegativeClick() {

		// Then clear the current picture reference (mark as button cancelled)
		this.documentType = null;
	}
	@Override
	public void onDialogFragmentCancelled() {
		// Nothing to do here
	}

	@Override
	public void onDialogFragmentNeutralClick() {

		// Result code 1 is handled by case 1 in onActivityResult.
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(photoPickerIntent, 1);
	}
}
