package de.quararo.gonalf.model.content;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import de.quararo.gonalf.helpers.FileHelper;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.content.types.ClinicContent;
import de.quararo.gonalf.model.content.types.ContactContent;
import de.quararo.gonalf.model.content.types.FaqContent;
import de.quararo.gonalf.model.content.types.FeelingsContent;
import de.quararo.gonalf.model.content.types.SideEffectsContent;
import de.quararo.gonalf.model.content.types.VideoContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/***
 * 
 * Retrieves content from the asset folder and converts it into object within
 * memory.
 * 
 * 
 */
public class ContentManager {

	private FileHelper fileHelper;
	private Gson gson;

	public ContentManager(Context context) {
		fileHelper = new FileHelper(context);
		gson = new Gson();
	}

	/**
	 * Clinics are returned sorted by name, so callers see them in alphabetical order rather than
	 * file order.
	 */
	public ArrayList<ClinicContent> getClinicContent() {
		ArrayList<ClinicContent> clinics = parseJsonFromDisk("Clinics.json",
				ClinicContent.class);
		Collections.sort(clinics, new ClinicContentComparator());
		return clinics;
	}

	public ArrayList<FaqContent> getFaqContent() {
		return parseJsonFromDisk("Faqs.json", FaqContent.class);
	}

	public ArrayList<FeelingsContent> getFeelingsContent() {
		return parseJsonFromDisk("Feelingsmessage.json",
				FeelingsContent.class);
	}

	public ArrayList<SideEffectsContent> getSideEffectsContent() {
		ArrayList<SideEffectsContent> sideEffects = parseJsonFromDisk(
				"Sideeffects.json", SideEffectsContent.class);
		Collections.sort(sideEffects, new SideEffectsContentComparator());
		return sideEffects;
	}

	public ArrayList<VideoContent> getVideoContent() {
		return parseJsonFromDisk("Videos.json", VideoContent.class);
	}

	/**
	 * Reads and sorts the whole clinic file on each call. When several clinics share an identifier
	 * the last one wins; with no match it returns null.
	 */
	public ClinicContent getClinicById(String clinicId) {
		// any chance we could speed this up?
		ArrayList<ClinicContent> allClinics = getClinicContent();
		ClinicContent chosenClinic = null;
		for (ClinicContent clinic : allClinics) {
			if (clinic.getIdentifier().equals(clinicId)) {
				chosenClinic = clinic;
			}
		}
		return chosenClinic;
	}

	/**
	 * This function gets all the contacts that will appear into the support
	 * group screen which includes the ones defined in the json file and the one
	 * for the chosen clinic.
	 */
	public ArrayList<ContactContent> getPatientSupportGroupContent() {
		ArrayList<ContactContent> allContent = getDiskContactContent();
		ContactContent userClinic = getChosenClinicAsContact();
		if (!userClinic.getIdentifier().equalsIgnoreCase("39")) {
			allContent.add(userClinic);
		}
		return allContent;
	}

	public ArrayList<ContactContent> getDefaultPatientSupportGroupContent() {
		ArrayList<ContactContent> allContent = getDiskContactContent();
		return allContent;
	}

	/**
	 * Gets the content for the contacts screen - just the JSON disk data
	 * directly with no cross referencing of other data.
	 */
	public ArrayList<ContactContent> getDiskContactContent() {
		ArrayList<ContactContent> diskContent = parseJsonFromDisk(
				"Contacts.json", ContactContent.class);

		// force in merck as well
		if (GonalFApplication.ADD_MERCK_TO_CONTACTS_AUTO) {
			ContactContent merck = getClinicAsContactByClinicId("39");
			diskContent.add(merck);
		}

		return diskContent;
	}

	/**
	 * Uses the clinic id stored in the user data; that clinic must exist or the conversion fails.
	 */
	public ContactContent getChosenClinicAsContact() {
		String clinicId = GonalFApplication.getInstance().getUserData()
				.getChosenClinicId();
		return getClinicAsContactByClinicId(clinicId);
	}

	/**
	 * Gets a contact object for a clinic.
	 */
	public ContactContent getClinicAsContactByClinicId(String clinicId) {
		ClinicContent chosenClinic = getClinicById(clinicId);
		ContactContent clinicAsContact = new ContactContent();
		clinicAsContact.setIdentifier(chosenClinic.getIdentifier());
		clinicAsContact.setTitle(chosenClinic.getName());
		clinicAsContact.setWorkPhone(chosenClinic.getTelephone());
		clinicAsContact.setEmail(chosenClinic.getEmail());
		clinicAsContact.setWebsite(chosenClinic.getWebsite());
		return clinicAsContact;
	}

	/**
	 * Generic parse of a JSON file that stores an array at the top level.
	 */
	private <T> ArrayList<T> parseJsonFromDisk(String filename, Class<T> type) {
		String json = fileHelper.readJsonFromDisk(filename);
		JsonParser parser = new JsonParser();
		JsonArray array = parser.parse(json).getAsJsonArray();
		Iterator<JsonElement> iterator = array.iterator();

		ArrayList<T> data = new ArrayList<T>();
		while (iterator.hasNext()) {
			JsonElement element = iterator.next();
			T content = gson.fromJson(element, type);
			data.add(content);
		}
		return data;
	}

	/*
	 * Comparators for use in data sorting for some screens.
	 */
	class ClinicContentComparator implements Comparator<ClinicContent> {
		@Override
		public int compare(ClinicContent lhs, ClinicContent rhs) {
			// Plain String compareTo, so ordering is case-sensitive and a null name throws.
			return lhs.getName().compareTo(rhs.getName());
		}
	}

	class SideEffectsContentComparator implements
			Comparator<SideEffectsContent> {
		@Override
		public int compare(SideEffectsContent lhs, SideEffectsContent rhs) {
			return lhs.getTitle().compareTo(rhs.getTitle());
		}
	}


}
