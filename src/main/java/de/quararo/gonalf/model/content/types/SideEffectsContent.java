/*
 * Holds one side effect: a title, two description texts and a search string. ContentManager reads
 * them from Sideeffects.json with Gson and sorts them by title.
 */
package de.quararo.gonalf.model.content.types;

public class SideEffectsContent {
	/**
	 * Gson fills these fields by their exact names, so renaming one breaks the parse.
	 */
	private String Title;
	private String FDescription;
	private String MDescription;
	private String Search;
	public int index;
		
	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getFDescription() {
		return FDescription;
	}

	public void setFDescription(String fDescription) {
		FDescription = fDescription;
	}

	public String getMDescription() {
		return MDescription;
	}

	public void setMDescription(String mDescription) {
		MDescription = mDescription;
	}

	public String getSearch() {
		return Search;
	}

	public void setSearch(String search) {
		Search = search;
	}



}
