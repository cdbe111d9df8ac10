package com.brabetor.android.screen.account;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabetor.android.R;

import java.util.List;
import java.util.Map;

/**
 * Lists bonus tool entries. The map is keyed by list position, and the first string of each
 * entry's list picks the row label.
 */
public class BonusToolsAdapter extends BaseAdapter {
	 
    private final LayoutInflater mLayoutInflater;

private Map<Integer, List<String>> mElementList;

private final Context mContext;



    public BonusToolsAdapter(Context context, Map<Integer, List<String>> elements) {
    	 
        mLayoutInflater = LayoutInflater.from(context);
        mElementList = elements;
        mContext = context;
    }
    
    /**
     * Must stay above every value getItemViewType returns. Every row reports type 0, so all rows
     * share one pool of recycled views.
     */
    public int getViewTypeCount (){
    	return 45;
    }
    
    @Override	
    public int getItemViewType(int position) {
    	return BonusToolsAdapter.MENU_CELL_TYPE_BONUS_ITEM;
    }

    @Override
	public View getView(int position, View v, ViewGroup parent) {		
		if (v == null ) {
			// Inflate the view, we have no "conversion view" to reuse it.
			v = mLayoutInflater.inflate(R.layout.account_screen_bonus_tools,null);
		}
		
		Resources resources = mContext.getResources();
		String label = "";
		
		// A position with no map entry leaves label empty, so a recycled view shows no text for
		// that row.
		if (mElementList.get(position) != null)
		{
			// The match is exact and case-sensitive on the first element. An unlisted value leaves
			// label empty, and an empty list makes get(0) throw IndexOutOfBoundsException.
			if (mElementList.get(position).get(0).equals("Detail"))
				label = resources.getString(R.string.account_bonus_tool_url_detail);
			
			else if (mElementList.get(position).get(0).equals("In progress"))
				label = resources.getString(R.string.account_bonus_tool_url_in_progress);
			
			else if (mElementList.get(position).get(0).equals("Overview"))
				label = resources.getString(R.string.account_bonus_tool_url_overview);
			
			else if (mElementList.get(position).get(0).equals("Pending"))
				label = resources.getString(R.string.account_bonus_tool_url_pending);
			
			else if (mElementList.get(position).get(0).equals("Used"))
				label = resources.getString(R.string.account_bonus_tool_url_used);
		}
		
		if (label != null) {
			((TextView)v.findViewById(R.id.account_bonus_tools_cell_text)).setText(label);
		}

		
		return v;
	}
	

	@Override
	public int getCount() {
		// The row count is the map size, so keys are expected to run from 0 to size - 1. A missing
		// key becomes a row without a label.
		return mElementList.size();
	}

	@Override
	public Object getItem(int position) {
		return mElementList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * This only swaps the reference. The list redraws only after notifyDataSetChanged is called.
	 */
	public void setElementList(Map<Integer, List<String>> elements)
	{
		mElementList = elements;
	}
    
    private static final int MENU_CELL_TYPE_BONUS_ITEM = 0;

 
}
