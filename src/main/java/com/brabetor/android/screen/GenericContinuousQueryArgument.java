/*
 * Holds a set of string key/value arguments and gives the holder value semantics: two instances
 * with equal maps are equal and hash alike.
 */
package com.brabetor.android.screen;

import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

public class GenericContinuousQueryArgument {
	

	// Arguments
    private Map<String, String> arguments = new HashMap<String, String>();
	
	/**
	 * Update the arguments maps.
	 * @param arguments the map of arguments.
	 */
	public void setArguments(Map<String, String> arguments) {
		Preconditions.checkNotNull(arguments);
		// Clearing and then copying keeps this instance's own map, so later changes to the
		// caller's map do not reach it.
		this.arguments.clear();
		this.arguments.putAll(arguments);
	}
	
	public Map<String, String> getArguments() {
		// Returns the internal map itself, so changing it changes this object's equality and hash
		// code.
		return this.arguments;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For an empty map the result is 31 * 1 + 0 = 31.
		result = prime * result + ((this.arguments == null) ? 0 : this.arguments.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass()!= obj.getClass()) {
			return false;
		}
		GenericContinuousQueryArgument other = (GenericContinuousQueryArgument) obj;
		if (this.arguments == null) {
			if (other.arguments != null) {
				return false;
			}
		} else if (!this.arguments.equals(other.arguments)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return this.arguments != null ? this.arguments.toString() : super.toString();
	}
}
