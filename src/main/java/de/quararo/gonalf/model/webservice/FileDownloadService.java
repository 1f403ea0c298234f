/*
 * Downloads a fixed list of JSON content files from BASE_URL and saves each one to disk under its
 * own file name through the inherited fileHelper. A file whose request returns the helper's
 * unknown-error string is not saved.
 */
package de.quararo.gonalf.model.webservice;

import android.content.Context;

public class FileDownloadService extends Webservice{
	
	public final static String BASE_URL = "https://www.contenthost.example/";
	
	public FileDownloadService(Context context){
		super(context);
	}
	
	public void downloadJsonData(){
		
		String[] fileNames = new String[]{
			"Clinics.json",
			"Contacts.json",
			"Faqs.json",
			"Feelingsmessage.json",
			"Sideeffects.json",
			"Videos.json"
		};
				
		for(String fileName : fileNames){
			// Each name is appended directly, since BASE_URL already ends with a slash. Files are
			// fetched one after another in array order.
			String jsonResponse = getJson(BASE_URL + fileName);
			
			if(!jsonResponse.equals(fileHelper.getUnknownJsonError())){
				
				//Save to disk
				fileHelper.saveJsonToDisk(fileName, jsonResponse);
			}
		}
	}
}
