package com.brabetor.android.favorites.model;

import java.io.Serializable;

/**
 * The response for adding a favorite. It has no fields: the manager reads nothing from it.
 */
public class AddInFavoritesResponseContent implements Serializable {

	private static final long serialVersionUID = 5102296263585018735L;

}
