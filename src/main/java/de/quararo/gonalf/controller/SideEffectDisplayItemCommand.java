/*
 * Starts the single side effect screen for the item at a given position, which the constructor
 * keeps and execute sends as the int extra "item_index".
 */
package de.quararo.gonalf.controller;

import android.content.Context;
import android.content.Intent;

import de.quararo.gonalf.activities.support.SideEffectsItem;

public class SideEffectDisplayItemCommand implements Command {

	public static final String TAG = SideEffectDisplayItemCommand.class.getSimpleName();
	
	private int mItemIndex;

	private Context mActivityContext;
	
	public SideEffectDisplayItemCommand(int itemIndex, Context activityContext){
		mItemIndex = itemIndex;
		mActivityContext = activityContext;
	}
	
	@Override
	public void execute() {
		Intent toJumpTo = new Intent(mActivityContext, SideEffectsItem.class);
        // The index is passed as given; nothing here checks that it falls inside the list that
        // screen shows.
        toJumpTo.putExtra("item_index", mItemIndex);
        mActivityContext.startActivity(toJumpTo);
	}

}
