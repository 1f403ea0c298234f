package de.quararo.gonalf.helpers;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.ArrayList;

// Keeps a single button checked among the added radio buttons, without a RadioGroup
public class CustomRadioGroup implements CompoundButton.OnCheckedChangeListener 
{
    private ArrayList<RadioButton> mRadioButtons;
    private CompoundButton checkedButton = null;

    public CustomRadioGroup()
    {
    	mRadioButtons = new ArrayList<RadioButton>();
    }
    
    /**
     * This replaces any listener already set on the button. The first button added becomes the
     * checked one, even if it is not actually checked.
     */
    public void addRadioButton(RadioButton rb)
    {
    	rb.setOnCheckedChangeListener(this);
    	if (checkedButton == null)
    		checkedButton = rb;
    	mRadioButtons.add(rb);
    }
    
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The first added button counts as checked until another is, so checking it unchecks nothing.
        if (isChecked && buttonView != checkedButton)
        {
            // This triggers this listener again with isChecked false, which the condition above
            // ignores.
            checkedButton.setChecked(false);
            checkedButton = buttonView;
        }
    }
    
    /**
     * Returns null until a button has been added.
     */
    public CompoundButton getCheckedRadioButton()
    {
        return checkedButton;        
    }
    
    public void setVisibilityOfAll(int vis)
    {
    	for (CompoundButton cb:mRadioButtons)
    	{
    		cb.setVisibility(vis);
    	}
    }
}
