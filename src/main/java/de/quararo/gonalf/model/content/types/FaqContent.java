package de.quararo.gonalf.model.content.types;

/**
 * A question and answer from Faqs.json. Field names are capitalised, and Gson maps JSON keys of
 * the same case onto them. Getters never return null: a JSON null overrides the field
 * initialisers, so they return "" instead.
 */
public class FaqContent {

	/**
	 * Renaming either field stops it reading its key in Faqs.json, as the key is the field name.
	 */
	private String Question = "";
	private String Answer = "";

	public String getQuestion() {
		return Question == null ? "" : Question;
	}

	public String getAnswer() {
		return Answer == null ? "" : Answer;
	}
}
