/*
 * Holds the user's settings with their defaults and moves them between activities as a Parcel.
 * Each string setter turns null into its default ("" or "-") and setGender turns null into FEMALE,
 * which is why the getters never see null. writeToParcel and the private Parcel constructor must
 * handle the fields in the same order: appName, username, password, the two flags, gender,
 * chosenClinicId.
 */
package de.quararo.gonalf.model.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's settings. Stored by PreferenceHelper and passed between activities as a Parcelable;
 * no getter returns null.
 */
public class UserData implements Parcelable {

	public enum Gender {
		MALE, FEMALE
	}

	/**
	 * The gender shown in the layout editor.
	 */
	public static final Gender PREVIEW_GENDER = Gender.FEMALE;

	private String appName = "";
	private String username = "";
	private String password = "";
	private boolean passwordProtected;
	private boolean firstCalendarUse = true;
	private Gender gender = Gender.FEMALE;
	// "-" means that no clinic has been chosen yet
	private String chosenClinicId = "-";

	public UserData() {
	}

	/**
	 * A Parcel carries no field names, so this must read in exactly the order writeToParcel
	 * writes; a field added to one side only would shift every later value. Reading through the
	 * setters applies their null defaults here too.
	 */
	private UserData(Parcel in) {
		setAppName(in.readString());
		setUsername(in.readString());
		setPassword(in.readString());
		// Flags travel as ints, 1 for true and 0 for false; any non-zero value reads back as true.
		passwordProtected = in.readInt() != 0;
		firstCalendarUse = in.readInt() != 0;
		String genderName = in.readString();
		// Gender travels as its enum name, e.g. "MALE" becomes Gender.MALE; a name not in the enum
		// makes valueOf throw IllegalArgumentException, and null falls back to FEMALE in
		// setGender.
		setGender(genderName == null ? null : Gender.valueOf(genderName));
		setChosenClinicId(in.readString());
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName == null ? "" : appName;
	}

	/**
	 * The e-mail address, which is also the account name for the authentication service.
	 */
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username == null ? "" : username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password == null ? "" : password;
	}

	public boolean isPasswordProtected() {
		return passwordProtected;
	}

	public void setPasswordProtected(boolean passwordProtected) {
		this.passwordProtected = passwordProtected;
	}

	public boolean isFirstCalendarUse() {
		return firstCalendarUse;
	}

	public void setFirstCalendarUse(boolean firstCalendarUse) {
		this.firstCalendarUse = firstCalendarUse;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender == null ? Gender.FEMALE : gender;
	}

	public String getChosenClinicId() {
		return chosenClinicId;
	}

	public void setChosenClinicId(String chosenClinicId) {
		this.chosenClinicId = chosenClinicId == null ? "-" : chosenClinicId;
	}

	@Override
	public int describeContents() {
		// 0 says the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appName);
		dest.writeString(username);
		dest.writeString(password);
		dest.writeInt(passwordProtected ? 1 : 0);
		dest.writeInt(firstCalendarUse ? 1 : 0);
		// gender is never null here, because it starts as FEMALE and setGender replaces null, so
		// name() needs no check.
		dest.writeString(gender.name());
		dest.writeString(chosenClinicId);
	}

	/**
	 * Android finds the rebuilder through this public static field named CREATOR; without it the
	 * object cannot be read back from a Parcel.
	 */
	public static final Parcelable.Creator<UserData> CREATOR = new Parcelable.Creator<UserData>() {

		@Override
		public UserData createFromParcel(Parcel in) {
			return new UserData(in);
		}

		@Override
		public UserData[] newArray(int size) {
			return new UserData[size];
		}
	};
}
