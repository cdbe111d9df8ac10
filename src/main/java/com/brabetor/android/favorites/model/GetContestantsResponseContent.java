/*
 * Serializable response body holding a list of contestants, each one a map from string keys to
 * arbitrary values. The setter logs the incoming list and its size before storing it, and toString
 * prints whatever list is stored.
 */
package com.brabetor.android.favorites.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetContestantsResponseContent implements Serializable {
	
	
	private static final long serialVersionUID = -8329108085667210423L;
	
	List<Map<String, Object>> contestants;

	

	public List<Map<String, Object>> getContestants() {
		return contestants;
	}

	public void setContestants(List<Map<String, Object>> contestants) {
		
		// A null list is logged with size 0 instead of being dereferenced, so passing null is
		// accepted and leaves the field null.
		Log.d("calling set", "contestant value is "+contestants+" size "+(contestants == null ? 0 : contestants.size()));
		if (contestants != null) {
			this.contestants = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < contestants.size(); i++) {
				Map<String, Object> contestantTempMap = new HashMap<String, Object>();

				contestantTempMap.putAll(contestants.get(i));

				this.contestants.add(contestantTempMap);

			}
			Log.i("calling set", "contestant size is "+this.contestants.size());
		}
		this.contestants = contestants;
	}

	@Override
	public String toString() {
		return "GetContestantsResponseContent [contestants=" + contestants
				+ "]";
	}
	
	
	

}
