/*
 * A search field composed from the search_bar layout that reports to the hosting activity, which
 * must be a SearchableActivity (and so an Activity) because the context is cast to those types.
 * Focusing the edit text attaches this view as its text watcher and shows the cancel button, so
 * each edit is passed on through searchFieldModified. The IME search action or
 * performSearch(String) passes the text to doSearch, then moves focus to the container and hides
 * the keyboard, which detaches the watcher again. init must inflate before getLayoutReferences, or
 * the lookups return null.
 */
package de.quararo.gonalf.widgets.searchbar;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.activities.SearchableActivity;

public class SearchBar extends FrameLayout implements View.OnClickListener,
        View.OnFocusChangeListener, TextView.OnEditorActionListener, TextWatcher
{

    public final static String TAG = SearchBar.class.getSimpleName();

    private LinearLayout mSearchBox;
    private EditText     mEditText;
    private TextView     mCancelButton;

    public SearchBar(Context context)
    {
        super(context);
        processAttributes(null);
        init();
    }

    public SearchBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        processAttributes(attrs);
        init();
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        processAttributes(attrs);
        init();
    }

    public void processAttributes(AttributeSet attrs)
    {

    }

    public void init()
    {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view means the inflated children are found through this view's own
        // findViewById.
        inflater.inflate(R.layout.search_bar, this);
        getLayoutReferences();
        mSearchBox.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mCancelButton.setVisibility(View.GONE);
        mEditText.setOnFocusChangeListener(this);
        mEditText.setOnEditorActionListener(this);

        updateDisplay();
    }
    
    protected void getLayoutReferences(){
        mCancelButton = (TextView) findViewById(R.id.cancel);
        mEditText = (EditText) findViewById(R.id.search_box);
        mSearchBox = (LinearLayout) findViewById(R.id.search_box_container);
    }

    private void updateDisplay()
    {
        
    }

    @Override
    public void onClick(View v)
    {
        Log.d(TAG,"info onClick : ");
        switch(v.getId()) {
            // Clearing happens before focus moves away, so while the watcher is still attached the
            // activity is first told the field is now "".
            case R.id.cancel:
                mEditText.setText("");
                stopEditingText();
                break;
        }
    }
    
    private void stopEditingText(){
        //Moving focus away from the edit text removes the text watcher and hides the cancel button
        mSearchBox.requestFocus();
        hideKeyboard();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        switch (v.getId()) {
            case R.id.search_box:
                // Tying the watcher to focus means programmatic setText while unfocused, such as
                // in performSearch(String), reports nothing to searchFieldModified.
                if( hasFocus ) {
                    mEditText.addTextChangedListener(this);
                    mCancelButton.setVisibility(View.VISIBLE);
                } else {
                    mEditText.removeTextChangedListener(this);
                    mCancelButton.setVisibility(View.GONE);
                }
                break;
        }
    }

    protected void hideKeyboard() {
        // The window token of whatever view currently has focus is used, so there must be a
        // focused view for hiding to happen.
        Activity currentActivity = (Activity) getContext();
        if( currentActivity != null ) {
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if( (inputManager != null) && (currentActivity.getCurrentFocus() != null) ) {
                inputManager.hideSoftInputFromWindow(currentActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      boolean handled = false;
      // Only the search action is consumed; any other action returns false and gets the editor's
      // default handling.
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          performSearch();
          handled = true;
      }

      return handled;
    }

    private void performSearch() {
        SearchableActivity currentActivity = (SearchableActivity) getContext();
        if (currentActivity != null) {
            // The search runs first and focus is moved afterwards, so doSearch sees the typed text
            // before the field loses focus.
            currentActivity.doSearch(mEditText.getText().toString());
        }
        stopEditingText();
    }

    /**
     * Puts the given text into the search field and runs the search.
     */
    public void performSearch(String searchTerm) {
        mEditText.setText(searchTerm);
        performSearch();
    }

    private void searchFieldModified() {
        SearchableActivity currentActivity = (SearchableActivity) getContext();
        if (currentActivity != null) {
            currentActivity.searchFieldModified(mEditText.getText().toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires after every edit while focused, reporting the whole text each time: typing "ab"
        // reports "a", then "ab".
        searchFieldModified();
    }
}
