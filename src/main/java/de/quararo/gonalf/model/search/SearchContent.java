/*
 * Runs a case-insensitive substring search over the FAQ and side-effect content held by the
 * application's content manager. A SearchContent is built with a phrase and a location.
 * executeSearch returns a SearchResults holding that phrase plus one KeywordFound per matching
 * item. Each KeywordFound records the section and the item's index in the content list, so the
 * index only points at the right item while that list keeps its order.
 */
package de.quararo.gonalf.model.search;

import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.content.types.FaqContent;
import de.quararo.gonalf.model.content.types.SideEffectsContent;

import java.util.ArrayList;

public class SearchContent{
	
	public enum SearchLocation{
		ALL,
		FAQS,
		SIDE_EFFECTS
	}

	private String mSearchPhrase;
	
	private SearchLocation mSearchLocation;
	
	public SearchContent(String searchPhrase, SearchLocation searchLocation){
		mSearchPhrase = searchPhrase;
		mSearchLocation = searchLocation;
	}
	
	/**
	 * When the location is ALL, FAQ matches are listed before side-effect matches. The else-if
	 * checks the answer, or the title, only when the question, or the search text, did not match,
	 * so each item is added at most once. Both sides are lowercased, so "Pain" matches "pain
	 * relief". An empty phrase matches every item.
	 */
	public SearchResults executeSearch(){
		SearchResults results = new SearchResults();
		results.searchPhrase = mSearchPhrase;
		
		if(mSearchLocation == SearchLocation.ALL || mSearchLocation == SearchLocation.FAQS){
			ArrayList<FaqContent> allFaqContent = GonalFApplication.getInstance().getContentManager().getFaqContent();
			
			for(int i=0; i < allFaqContent.size(); i++){
				FaqContent searchFaqContent = allFaqContent.get(i);
				
				if(searchFaqContent.getQuestion().toLowerCase().contains(mSearchPhrase.toLowerCase())){
					results.keywordsFound.add(new KeywordFound(SearchLocation.FAQS, i));
					
				}else if(searchFaqContent.getAnswer().toLowerCase().contains(mSearchPhrase.toLowerCase())){
					results.keywordsFound.add(new KeywordFound(SearchLocation.FAQS, i));
				}
			}
		}
		
		if(mSearchLocation == SearchLocation.ALL || mSearchLocation == SearchLocation.SIDE_EFFECTS){
			ArrayList<SideEffectsContent> allSideEffectsContent = GonalFApplication.getInstance().getContentManager().getSideEffectsContent();
			
			for(int i=0; i < allSideEffectsContent.size(); i++){
				SideEffectsContent searchSideEffectsContent = allSideEffectsContent.get(i);
				
				if(searchSideEffectsContent.getSearch().toLowerCase().contains(mSearchPhrase.toLowerCase())){
					results.keywordsFound.add(new KeywordFound(SearchLocation.SIDE_EFFECTS, i));
					
				}else if(searchSideEffectsContent.getTitle().toLowerCase().contains(mSearchPhrase.toLowerCase())){
					results.keywordsFound.add(new KeywordFound(SearchLocation.SIDE_EFFECTS, i));
				}
			}
		}
		
		return results;
	}
	
	/**
	 * These are inner, non-static classes, so each instance belongs to the SearchContent that
	 * created it.
	 */
	public class SearchResults{
		public String searchPhrase;
		public ArrayList<KeywordFound> keywordsFound = new ArrayList<KeywordFound>();
	}
	
	public class KeywordFound{
		public SearchLocation locationFound;
		/**
		 * This is the position in the list that the content manager returns for locationFound.
		 */
		public int indexPos;
		
		public KeywordFound(SearchLocation locationVal, int indexPosValue){
			locationFound = locationVal;
			indexPos = indexPosValue;
		}
	}
}
