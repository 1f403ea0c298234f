/*
 * Two integer codes that tell support-group contacts apart from user contacts.
 */
package de.quararo.gonalf.model.contacts;

public class ContactConstants {
	public static final int CONTACT_SUPPORT_GROUPS = 1;
	public static final int CONTACT_USER_CONTACTS = 2;
}
