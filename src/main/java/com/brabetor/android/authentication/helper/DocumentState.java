/*
 * Serializable pair of a document type and a file path that DocumentStateManager and
 * DocumentStorage save. The type is stored as a string.
 */
package com.brabetor.android.authentication.helper;

import java.io.Serializable;

public class DocumentState implements Serializable{

	private String filePath;
	private String documentType;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getDocumentType() {
		return documentType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	@Override
	public String toString() {
		// Used for logging; both fields may print as null.
		return "DocumementState [filePath=" + filePath + ", documentType=" + documentType + "]";
	}

}
