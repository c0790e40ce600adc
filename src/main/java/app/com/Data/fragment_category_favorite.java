/*
 * Shows the favorite categories of one menu as a list, loaded from appInfo.db by MenuID when the
 * view is built and loaded again whenever refresh is called. Search stores a term and swaps in a
 * new CategoryAdapter over a name-filtered copy, and loadListItem chooses between the full and the
 * filtered list from that stored term. Tapping a row opens the quiz or rules screen through
 * MainActivity's interstitial helper. Tapping a row's delete icon clears the flag in the database,
 * drops the row and passes the category to each page of Activity_Category's pager through refresh.
 */
package app.com.Data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.com.englishrules.Activity_Category;
import app.com.englishrules.Activity_Quiz;
import app.com.englishrules.Activity_Rules;
import app.com.englishrules.MainActivity;
import app.com.englishrules.R;
import app.com.englishrules.appInfo;

import java.util.ArrayList;

public class fragment_category_favorite extends Fragment implements fragment_category_interface {
	private Context context;
    private String MenuID;

	// The system re-creates a page through this one after a rotation or a restart.
	public fragment_category_favorite(){
	}

	/**
	 * Context and MenuID are kept only in fields, so a page made by the empty constructor holds
	 * null for both.
	 */
	public fragment_category_favorite(Context context, String MenuID){
		this.context=context;
        this.MenuID=MenuID;
	}

	/**
	 * Favorite categories of this menu; refresh replaces this list and the delete icon removes
	 * entries from it.
	 */
	public ArrayList<category> data;
	private ListView lstList;
	/**
	 * Current search term, where empty means no filter; loadListItem reads it, so a rebuilt view
	 * keeps the filter.
	 */
	private String sSearch="";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v=inflater.inflate(R.layout.fragment_category_all, container, false);
		lstList=(ListView)v.findViewById(R.id.lstList);
		
		lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	// Records the tap with advService before the target screen is chosen.
		    	advService.saveAdvAction(context);
		    	
		    	category cat=(category)lstList.getItemAtPosition(position);
		        Intent intent;

		        // A category whose MenuID is 5 opens Activity_Quiz and any other value opens
		        // Activity_Rules; both carry the category as the "category" extra.
		        if(cat.MenuID==5) {
		            intent = new Intent(context, Activity_Quiz.class);
		        }else{
		            intent = new Intent(context, Activity_Rules.class);
		        }
		        intent.putExtra("category", cat);

                MainActivity.showInterstitialAds( context, intent);
		    }
		});
		
		// The database connection has to be ready before the favorite query on the next line runs.
		appInfo.connectData(getActivity());
		data = appInfo.db.getCategories_ListFavorite(MenuID);
		
		loadListItem();

		return v;
	}
	
	private void loadListItem(){
		// Any exception here, for example lstList still being null, leaves the previous adapter in
		// place.
		try{
			CategoryAdapter adapter;
			if(!sSearch.equalsIgnoreCase(""))
				adapter = new CategoryAdapter(context, R.layout.fragment_category_rowitem, filterData(sSearch.trim()));
			else
				adapter = new CategoryAdapter(context, R.layout.fragment_category_rowitem, data);
			
			lstList.setAdapter(adapter);
		}catch(Exception ex){}
	}
	
	@Override
	public void setUserVisibleHint(boolean isFragmentVisible_) {
		try{
			CategoryAdapter stateAdapter = (CategoryAdapter)lstList.getAdapter();
			stateAdapter.notifyDataSetChanged();
		}catch(Exception ex){}
	}
	
	@Override
    public void onResume() {    	
    	try{
    		CategoryAdapter stateAdapter = (CategoryAdapter)lstList.getAdapter();
			stateAdapter.notifyDataSetChanged();
    	}catch(Exception ex){ }
		
        super.onResume();
    }
	
	/**
	 * Matches the name with its HTML markup removed, ignoring case: for a name "<b>Past</b>
	 * Tense", fromHtml yields "Past Tense", so the term "past t" matches.
	 */
	private ArrayList<category> filterData(String sSearch){
		// A blank term returns data itself, not a copy.
		if(sSearch.trim().equals(""))
			return this.data;
		
		ArrayList<category> newdata = new ArrayList<category>();
		for(category i:this.data){
			if(Html.fromHtml(i.CatName).toString().toLowerCase().contains(sSearch.toLowerCase())){
				newdata.add(i);
			}
		}
		return newdata;
	}
	
	@Override
	public void Search(String sSearch) {
		try{
			// Terms that differ only in case count as the same, so "Past" after "past" does
			// nothing; the filter ignores case anyway.
			if(this.sSearch.equalsIgnoreCase(sSearch)) return;
			
			this.sSearch = sSearch;			
			
			// The adapter is replaced rather than notified, because filterData builds a new
			// ArrayList for each non-blank term.
			CategoryAdapter adapter = new CategoryAdapter(context, R.layout.fragment_category_rowitem, filterData(sSearch.trim()));
			lstList.setAdapter(adapter);
		}catch(Exception ex){ }
	}

	@Override
	public void refresh(Object arg) {
		try{
			data = appInfo.db.getCategories_ListFavorite(MenuID);

			loadListItem();
		}catch(Exception ex){ }
	}
	
	/**
	 * Row adapter that shows each category name as HTML next to a delete icon that takes the
	 * category off the favorites.
	 */
	private class CategoryAdapter extends ArrayAdapter<category> {
		private ArrayList<category> items;
		
		public CategoryAdapter(Context context, int ViewResourceId, ArrayList<category> items) {
			super(context, ViewResourceId, items);
			this.items = items;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row from the ListView is reused; a new row is inflated only when
			// convertView is null.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.fragment_category_rowitem, null);
			}
			final category it = items.get(position);
			if (it != null) {
				TextView tt = (TextView) v.findViewById(R.id.text_title);
				tt.setText(Html.fromHtml(it.CatName));

				ImageView imgDelete = (ImageView)v.findViewById(R.id.img_cmd);
				imgDelete.setImageResource(R.drawable.app_delete_f);
				imgDelete.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// The favorite flag for this CatID is set to 0 in storage before the
						// in-memory list changes.
						appInfo.db.updateCategory_Favorite(context, it.CatID, 0);
						data.remove(it);
						
						CategoryAdapter stateAdapter = (CategoryAdapter)lstList.getAdapter();
						stateAdapter.notifyDataSetChanged();        				
						
						// Let every page of the pager update its list
        				ViewPagerAdapter pagerAdapter = ((ViewPagerAdapter)Activity_Category.viewPager.getAdapter()); 

        				for(int i=0; i<pagerAdapter.getCount(); i++){
        					// The category object is marked as not favorite before each page
        					// receives it.
        					it.Favorite = 0;
        					((fragment_category_interface)pagerAdapter.getItem(i)).refresh(it);
        				}
					}					
				});
			}
			return v;
		}
	}	
}
