package de.quararo.gonalf.model.content.types;

/**
 * A video from Videos.json. Field names are capitalised, and Gson maps JSON keys of the same case
 * onto them. Getters never return null: a JSON null overrides the field initialisers, so they
 * return "" instead. Filename is the iOS file name, e.g. "1-Attach.mp4", which VideoItem maps onto
 * a raw resource.
 */
public class VideoContent {

	private String Identifier = "";
	private String Title = "";
	/**
	 * The name keeps its number and .mp4 extension, as in "1-Attach.mp4".
	 */
	private String Filename = "";

	public String getIdentifier() {
		return Identifier == null ? "" : Identifier;
	}

	public String getTitle() {
		return Title == null ? "" : Title;
	}

	public String getFilename() {
		return Filename == null ? "" : Filename;
	}
}
