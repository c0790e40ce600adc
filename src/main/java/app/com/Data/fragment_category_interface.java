/*
 * Lets each pager page accept a search term and a changed item.
 */
package app.com.Data;

public interface fragment_category_interface {
	public void Search(String sSearch);
	public void refresh(Object arg);
}
