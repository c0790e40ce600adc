/*
 * Lists favorite words from a list passed to the constructor, reusing the verb list layout with
 * word rows and filtering on Content. Deleting a row sets Favorite to 0, removes the word through
 * the adapter, saves it via appInfo.db and passes it to each page of Activity_Word's pager through
 * refresh. refresh drops a word whose Favorite is not 1, matching by WordID, and appends one
 * marked 1 when its WordID is absent. The list redraws in setUserVisibleHint and onResume.
 */
package app.com.Data;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.com.englishrules.Activity_Word;
import app.com.englishrules.R;
import app.com.englishrules.appInfo;

import java.util.ArrayList;

public class fragment_word_favorite extends Fragment implements fragment_category_interface {
	private Context context;
    private ArrayList<word> listData;

    // The system re-creates a page through this one after a rotation or a restart.
    public fragment_word_favorite(){
    }

    /**
     * The list is held by reference, so refresh and the delete icon change the caller's list.
     */
    public fragment_word_favorite(Context context, ArrayList<word> listData){
		this.context=context;
        this.listData=listData;
	}
	
	private ListView lstList;
	private String sSearch="";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The verb list layout is inflated here; only the row layout is specific to words.
		View v=inflater.inflate(R.layout.fragment_verb_list, container, false);
		lstList=(ListView)v.findViewById(R.id.lstList);
		
		loadListItem();

		return v;
	}
	
	private void loadListItem(){
		try{
			pAdapter adapter;
			// With no term the adapter wraps listData itself; with a term it wraps a new filtered
			// list.
			if(sSearch.equalsIgnoreCase(""))
				adapter = new pAdapter(context, R.layout.fragment_word_list_rowitem, listData);
			else
				adapter = new pAdapter(context, R.layout.fragment_word_list_rowitem, filterData(sSearch));
			
			lstList.setAdapter(adapter);
		}catch(Exception ex){}
	}
	
	private ArrayList<word> filterData(String sSearch){
		if(sSearch.trim().equals("")) 
			return this.listData;
		
		ArrayList<word> newdata = new ArrayList<word>();
		for(word i:this.listData){
			// Matches the raw Content before HTML rendering, ignoring case: "Run" matches
			// "running".
			if(i.Content.toLowerCase().contains(sSearch.toLowerCase())){
				newdata.add(i);
			}
		}
		return newdata;
	}
	
	@Override
	public void Search(String sSearch) {
		try{
			// A term repeated in another letter case returns before any adapter is built.
			if(this.sSearch.equalsIgnoreCase(sSearch)) return;
			
			this.sSearch = sSearch;				
			loadListItem();
		}catch(Exception ex){ }
	}
	
	@Override
	public void refresh(Object arg) {
		try{
			// A Favorite other than 1 removes the first entry with the same WordID; a Favorite of
			// 1 adds the word unless exists finds its WordID.
			if(((word)arg).Favorite != 1){
				for(int i=0; i<listData.size(); i++){
					if(listData.get(i).WordID == ((word)arg).WordID) {
						listData.remove(i);
						break;
					}
				}	
			}else{
				// exists compares WordID, so the same word is not listed twice.
				if(!exists((word)arg))
					listData.add((word)arg);
			}
		}catch(Exception ex){ }
	}
	
	private boolean exists(word item){
		for(word i : listData){
			if(i.WordID == item.WordID)
			{
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void setUserVisibleHint(boolean isFragmentVisible_) {
		try{
			// Shows the changes refresh made to listData; before onCreateView the null list view
			// throws and the exception is ignored.
			pAdapter stateAdapter = (pAdapter)lstList.getAdapter();
			stateAdapter.notifyDataSetChanged();
		}catch(Exception ex){}
	}
	
	@Override
    public void onResume() {    	
    	try{
    		pAdapter stateAdapter = (pAdapter)lstList.getAdapter();
			stateAdapter.notifyDataSetChanged();
    	}catch(Exception ex){ }
		
        super.onResume();
    }

	private class pAdapter extends ArrayAdapter<word> {
		private ArrayList<word> items;
		private int ViewResourceId = 0;
		
		public pAdapter(Context context, int ViewResourceId, ArrayList<word> items) {
			super(context, ViewResourceId, items);
			this.items = items;
			this.ViewResourceId = ViewResourceId;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(ViewResourceId, null);
			}
			final word it = items.get(position);
			if (it != null) {
				TextView toptext = (TextView) v.findViewById(R.id.toptext);
				// Only the top line is filled, with Content rendered as HTML.
				toptext.setText(Html.fromHtml(it.Content));

				ImageView icon_f = (ImageView)v.findViewById(R.id.icon_f);
				// The favorite icon is hidden and the delete icon is shown in its place.
				icon_f.setVisibility(View.GONE);
				
				ImageView imgDelete = (ImageView)v.findViewById(R.id.icon_d);
				imgDelete.setImageResource(R.drawable.app_delete_f);
				imgDelete.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						pAdapter dataAdapter = (pAdapter)lstList.getAdapter();
						// Cleared before the refresh calls so that every page sees a removal; when
						// the adapter wraps listData, this page's own refresh then finds nothing
						// left to remove.
						it.Favorite = 0;

						dataAdapter.remove(it);						
						dataAdapter.notifyDataSetChanged();
						
						// Storage is updated after the row has already left the list.
						appInfo.db.updateWord_Favorite(context, it);
						
						try{
	        				ViewPagerAdapter pagerAdapter = ((ViewPagerAdapter)Activity_Word.viewPager.getAdapter()); 
	            			
	        				for(int i=0; i<pagerAdapter.getCount(); i++){
	        					((fragment_category_interface)pagerAdapter.getItem(i)).refresh(it);
	        				}
	        			}catch(Exception ex){}
					}					
				});
			}
			return v;
		}
	}
}
