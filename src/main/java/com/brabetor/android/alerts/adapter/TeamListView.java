package com.brabetor.android.alerts.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Expandable list that reports its full content height instead of scrolling on its own; the three
 * constructors only forward to the framework ones, so XML inflation works.
 */
public class TeamListView extends ExpandableListView {

	public TeamListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TeamListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TeamListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	    // Let the list take its full height so it can sit inside a scrolling parent
	    int expandSpec = MeasureSpec.makeMeasureSpec(  
	        Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
	    super.onMeasure(widthMeasureSpec, expandSpec);  
	}  
	
}
