/*
 * Stand-in for br.com.dina.ui.widget.UITableView (a grouped-table widget that no package registry
 * serves), with the obfuscated nested click listener `a` the app implements. Layouts name it; items
 * added with addBasicItem are shown by commit() as rows (icon and title), and a click on a row
 * calls the listener with the row's index.
 */
package br.com.dina.ui.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UITableView extends LinearLayout {

    /**
     * Click listener: receives the index of the clicked item.
     */
    public interface a {
        void a(int index);
    }

    private final List<br.com.dina.ui.a.a> items = new ArrayList<br.com.dina.ui.a.a>();

    private a clickListener;

    public UITableView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public UITableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setClickListener(a listener) {
        this.clickListener = listener;
    }

    public void addBasicItem(br.com.dina.ui.a.a item) {
        items.add(item);
    }

    public br.com.dina.ui.a.a getItemForIndex(int index) {
        return items.get(index);
    }

    /**
     * Shows the added items, one row each.
     */
    public void commit() {
        removeAllViews();
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
                .getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            final br.com.dina.ui.a.a item = items.get(i);
            final int index = i;
            final TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setCompoundDrawablePadding(padding);
            row.setCompoundDrawablesWithIntrinsicBounds(item.getDrawable(), 0, 0, 0);
            row.setClickable(true);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.a(index);
                    }
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
