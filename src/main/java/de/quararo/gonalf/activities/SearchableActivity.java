package de.quararo.gonalf.activities;

/**
 * Implemented by screens that offer a text search box.
 */
public interface SearchableActivity
{
	/**
	 * Begin a search.
	 */
	public abstract boolean doSearch(String searchString);

	/**
	 * Called when the search field is modified.
	 */
	public abstract boolean searchFieldModified(String currentText);
}
