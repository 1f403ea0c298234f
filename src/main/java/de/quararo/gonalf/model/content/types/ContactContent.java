package de.quararo.gonalf.model.content.types;

/**
 * A contact from Contacts.json or from the user_contacts table. Field names are capitalised, and
 * Gson maps JSON keys of the same case onto them. Getters never return null: a JSON null overrides
 * the field initialisers, so they return "" instead.
 */
public class ContactContent {

	/**
	 * The SQLite _id of a contact stored in user_contacts; 0 when it is not stored. Not JSON data,
	 * so gson leaves it alone.
	 */
	public transient int id;

	/**
	 * No field has a SerializedName, so renaming a field changes the JSON key it reads.
	 */
	private String Identifier = "";
	private String Title = "";
	private String FirstName = "";
	private String LastName = "";
	private String WorkPhone = "";
	private String MobilePhone = "";
	private String Email = "";
	private String Website = "";

	public String getIdentifier() {
		return Identifier == null ? "" : Identifier;
	}

	/**
	 * Setters store null as given; the getters still return "".
	 */
	public void setIdentifier(String identifier) {
		Identifier = identifier;
	}

	public String getTitle() {
		return Title == null ? "" : Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getFirstName() {
		return FirstName == null ? "" : FirstName;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public String getLastName() {
		return LastName == null ? "" : LastName;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}

	public String getWorkPhone() {
		return WorkPhone == null ? "" : WorkPhone;
	}

	public void setWorkPhone(String workPhone) {
		WorkPhone = workPhone;
	}

	public String getMobilePhone() {
		return MobilePhone == null ? "" : MobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		MobilePhone = mobilePhone;
	}

	public String getEmail() {
		return Email == null ? "" : Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getWebsite() {
		return Website == null ? "" : Website;
	}

	public void setWebsite(String website) {
		Website = website;
	}
}
