/*
 * Stand-in for the list item of the UITableView library (br.com.dina.ui, a grouped-table widget
 * that no package registry serves), under the obfuscated name the app uses: an item with a title
 * and, set through a(int), an icon drawable resource.
 */
package br.com.dina.ui.a;

public class a {

    private final String title;

    private int drawable;

    public a(String title) {
        this.title = title;
    }

    /**
     * Sets the icon shown before the title.
     */
    public void a(int drawable) {
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return the icon drawable resource, 0 for none.
     */
    public int getDrawable() {
        return drawable;
    }
}
