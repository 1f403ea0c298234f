package de.quararo.gonalf.model.content.types;

/**
 * A clinic from Clinics.json. Field names are capitalised, and Gson maps JSON keys of the same
 * case onto them. Getters never return null: a JSON null overrides the field initialisers, so they
 * return "" instead.
 */
public class ClinicContent {

	/**
	 * No field has a SerializedName, so renaming a field changes the JSON key it reads. These
	 * defaults only cover keys missing from the JSON.
	 */
	private String Identifier = "";
	private String Name = "";
	private String TopLine = "";
	private String Centre = "";
	private String Street = "";
	private String Town = "";
	private String City = "";
	private String County = "";
	private String Country = "";
	private String Postcode = "";
	private String Telephone = "";
	private String Fax = "";
	private String Email = "";
	private String Website = "";

	public String getIdentifier() {
		return Identifier == null ? "" : Identifier;
	}

	public String getName() {
		return Name == null ? "" : Name;
	}

	public String getTopLine() {
		return TopLine == null ? "" : TopLine;
	}

	public String getCentre() {
		return Centre == null ? "" : Centre;
	}

	public String getStreet() {
		return Street == null ? "" : Street;
	}

	public String getTown() {
		return Town == null ? "" : Town;
	}

	public String getCity() {
		return City == null ? "" : City;
	}

	public String getCounty() {
		return County == null ? "" : County;
	}

	public String getCountry() {
		return Country == null ? "" : Country;
	}

	public String getPostcode() {
		return Postcode == null ? "" : Postcode;
	}

	public String getTelephone() {
		return Telephone == null ? "" : Telephone;
	}

	public String getFax() {
		return Fax == null ? "" : Fax;
	}

	public String getEmail() {
		return Email == null ? "" : Email;
	}

	public String getWebsite() {
		return Website == null ? "" : Website;
	}
}
