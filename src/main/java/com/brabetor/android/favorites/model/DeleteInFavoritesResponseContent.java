package com.brabetor.android.favorites.model;

import java.io.Serializable;

/**
 * The response for removing a favorite. It has no fields: the manager reads nothing from it.
 */
public class DeleteInFavoritesResponseContent implements Serializable {

	private static final long serialVersionUID = -1718870216338342610L;

}
