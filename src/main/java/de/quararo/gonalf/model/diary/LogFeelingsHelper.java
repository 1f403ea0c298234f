/*
 * Converts between the eight feeling flags of a DayLog and either checkbox resource ids or display
 * text. getSelectedCheckboxIdsFromDayLog and applySelectedCheckboxIdsToDayLog map in opposite
 * directions, so a form can be filled from a log and the ticked boxes written back.
 * getFeelingsLineFromDayLog builds one readable line from the localized labels that
 * getFeelingLabelsFromDayLog collects.
 */
package de.quararo.gonalf.model.diary;

import android.content.res.Resources;

import de.quararo.gonalf.R;

import java.util.ArrayList;

public class LogFeelingsHelper{
	/**
	 * Holds every feeling checkbox id in the same order as the checks in
	 * getSelectedCheckboxIdsFromDayLog. Adding a feeling means extending this array, each if chain
	 * and the switch below.
	 */
	public static final int[] ALL_CHECKBOX_RES_IDS = {R.id.chk_happy, R.id.chk_sad, R.id.chk_tired, R.id.chk_ok, R.id.chk_positive, R.id.chk_negative, R.id.chk_dizzy, R.id.chk_achey};
	
	/**
	 * Returns one id per flag that is true, in the order happy, sad, tired, ok, positive,
	 * negative, dizzy, achey. If no flag is set, the list is empty.
	 */
	public static ArrayList<Integer> getSelectedCheckboxIdsFromDayLog(DayLog dayLog){
		ArrayList<Integer> ids = new ArrayList<Integer>();
		
		if(dayLog.isHappy){
			ids.add(R.id.chk_happy);
		}
		if(dayLog.isSad){
			ids.add(R.id.chk_sad);
		}
		if(dayLog.isTired){
			ids.add(R.id.chk_tired);
		}
		if(dayLog.isOk){
			ids.add(R.id.chk_ok);
		}
		if(dayLog.isPositive){
			ids.add(R.id.chk_positive);
		}
		if(dayLog.isNegative){
			ids.add(R.id.chk_negative);
		}
		if(dayLog.isDizzy){
			ids.add(R.id.chk_dizzy);
		}
		if(dayLog.isAchey){
			ids.add(R.id.chk_achey);
		}
		
		return ids;
	}
	
	/**
	 * The label order here is negative, sad, achey, happy, tired, positive, ok, dizzy, which
	 * differs from the checkbox order. Displayed text therefore does not follow
	 * ALL_CHECKBOX_RES_IDS.
	 */
	public static ArrayList<String> getFeelingLabelsFromDayLog(DayLog dayLog, Resources r){
		ArrayList<String> labels = new ArrayList<String>();
		
		if(dayLog.isNegative){
			labels.add(r.getString(R.string.label_feeling_negative));
		}
		if(dayLog.isSad){
			labels.add(r.getString(R.string.label_feeling_sad));
		}
		if(dayLog.isAchey){
			labels.add(r.getString(R.string.label_feeling_achey));
		}
		if(dayLog.isHappy){
			labels.add(r.getString(R.string.label_feeling_happy));
		}
		if(dayLog.isTired){
			labels.add(r.getString(R.string.label_feeling_tired));
		}
		if(dayLog.isPositive){
			labels.add(r.getString(R.string.label_feeling_positive));
		}
		if(dayLog.isOk){
			labels.add(r.getString(R.string.label_feeling_ok));
		}
		if(dayLog.isDizzy){
			labels.add(r.getString(R.string.label_feeling_dizzy));
		}
		
		return labels;
	}
	
	/**
	 * Joins the labels with ", " and puts no separator after the last one. Two labels A and B give
	 * "A, B", and a single label stays as it is. With no flags set the loop never runs, so the
	 * result is empty.
	 */
	public static String getFeelingsLineFromDayLog(DayLog dayLog, Resources r){
		String ret = "";
		ArrayList<String> labels = getFeelingLabelsFromDayLog(dayLog, r);
		for(int i = 0; i < labels.size(); i++){
			String label = labels.get(i);
			if(i < labels.size() - 1){
				ret += (label + ", ");
			}else{
				ret += label;
			}
		}
		return ret;
	}
	
	/**
	 * All eight flags are cleared first, so the list replaces the stored feelings rather than
	 * adding to them. Any feeling missing from ids ends up false. Unknown ids fall through the
	 * switch unchanged, and repeated ids just set the same flag again.
	 */
	public static void applySelectedCheckboxIdsToDayLog(DayLog dayLog, ArrayList<Integer> ids){
		dayLog.isHappy = false;
		dayLog.isSad = false;
		dayLog.isTired = false;
		dayLog.isOk = false;
		dayLog.isPositive = false;
		dayLog.isNegative = false;
		dayLog.isDizzy = false;
		dayLog.isAchey = false;
		for(int selectedResId : ids){
			switch(selectedResId){
				case R.id.chk_happy:
					dayLog.isHappy = true;
					break;
		
				case R.id.chk_sad:
					dayLog.isSad = true;
					break;
				
				case R.id.chk_tired:
					dayLog.isTired = true;
					break;
				
				case R.id.chk_ok:
					dayLog.isOk = true;
					break;
				
				case R.id.chk_positive:
					dayLog.isPositive = true;
					break;
				
				case R.id.chk_negative:
					dayLog.isNegative = true;
					break;
				
				case R.id.chk_dizzy:
					dayLog.isDizzy = true;
					break;
				
				case R.id.chk_achey:
					dayLog.isAchey = true;
					break;
					
			}
		}
	}
}
