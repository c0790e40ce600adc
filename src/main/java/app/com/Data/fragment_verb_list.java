/*
 * Lists all verbs from a list passed to the constructor, with a case-insensitive search on the
 * verb text and a favorite toggle on each row. A toggle flips Favorite between 1 and 0, swaps the
 * icon, saves the verb via appInfo.db, sends it to each page of Activity_Verb's pager through
 * refresh, and shows a toast. This page's own refresh only copies the Favorite value onto the
 * entry with the same VerbID, so rows are never added or removed here.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.com.englishrules.Activity_Verb;
import app.com.englishrules.R;
import app.com.englishrules.appInfo;

import java.util.ArrayList;

public class fragment_verb_list extends Fragment implements fragment_category_interface {
	private Context context;
    private ArrayList<verb> listData;

    // The system re-creates a page through this one after a rotation or a restart.
    public fragment_verb_list(){
    }

    /**
     * The caller's list is held by reference and is not copied.
     */
    public fragment_verb_list(Context context, ArrayList<verb> listData){
		this.context=context;
        this.listData=listData;
	}
	
	private ListView lstList;
	private String sSearch="";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v=inflater.inflate(R.layout.fragment_verb_list, container, false);
		lstList=(ListView)v.findViewById(R.id.lstList);		
		loadListItem();
		
		return v;
	}
	
	private void loadListItem(){
		try{
			pAdapter adapter;
			// An empty term shows listData; any other term shows a new list filtered from it.
			if(sSearch.equalsIgnoreCase(""))
				adapter = new pAdapter(context, R.layout.fragment_verb_list_rowitem, listData);
			else
				adapter = new pAdapter(context, R.layout.fragment_verb_list_rowitem, filterData(sSearch));
			lstList.setAdapter(adapter);
		}catch(Exception ex){}
	}
	
	private ArrayList<verb> filterData(String sSearch){
		// A term made only of spaces counts as no filter and returns listData.
		if(sSearch.trim().equals("")) 
			return this.listData;
		
		ArrayList<verb> newdata = new ArrayList<verb>();
		for(verb i:this.listData){
			// Substring match that ignores case: "ring" matches "bring" and "spring".
			if(i.Verb.toLowerCase().contains(sSearch.toLowerCase())){
				newdata.add(i);
			}
		}
		return newdata;
	}
	
	@Override
	public void Search(String sSearch) {
		try{
			// Repeating a term in a different letter case returns early and keeps the current
			// adapter.
			if(this.sSearch.equalsIgnoreCase(sSearch)) return;
			
			this.sSearch = sSearch;
			loadListItem();
		}catch(Exception ex){ }
	}
	
	@Override
	public void refresh(Object arg) {
		// Arguments that are not verbs are ignored. For a verb, only the first entry with the same
		// VerbID takes its Favorite value, and that entry may be the same object the click already
		// changed.
		if(arg instanceof verb){
			try{
				for(int i=0; i<listData.size(); i++){
					if(listData.get(i).VerbID == ((verb)arg).VerbID) {
						listData.get(i).Favorite = ((verb)arg).Favorite;
						break;
					}
				}
			}catch(Exception ex){ }
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isFragmentVisible_) {
		try{
			// Repaints the rows so that Favorite values set by refresh show the matching icon;
			// before the view exists this does nothing.
			pAdapter stateAdapter = (pAdapter)lstList.getAdapter();
			stateAdapter.notifyDataSetChanged();
		}catch(Exception ex){ }
	}
	
	@Override
    public void onResume() {    	
    	try{
    		pAdapter stateAdapter = (pAdapter)lstList.getAdapter();
			stateAdapter.notifyDataSetChanged();
    	}catch(Exception ex){ }
		
        super.onResume();
    }
	
	private class pAdapter extends ArrayAdapter<verb> {
		private ArrayList<verb> items;
		private int ViewResourceId = 0;
		
		public pAdapter(Context context, int ViewResourceId, ArrayList<verb> items) {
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
			final verb it = items.get(position);
			if (it != null) {
				TextView toptext = (TextView) v.findViewById(R.id.toptext);
				toptext.setText(Html.fromHtml("<b>"+ it.Verb +"</b>"));

				TextView bottomtext = (TextView) v.findViewById(R.id.bottomtext);
				bottomtext.setText(Html.fromHtml(it.Content));
				
				ImageView icon_d = (ImageView)v.findViewById(R.id.icon_d);
				icon_d.setVisibility(View.GONE);
				
				final ImageView imgFavorite = (ImageView)v.findViewById(R.id.icon_f);
				// Favorite 1 shows the plus icon and any other value shows the minus icon,
				// matching the toggle below.
				if(it.Favorite==1)
					imgFavorite.setImageResource(R.drawable.app_favorite_plus);
				else
					imgFavorite.setImageResource(R.drawable.app_favorite_mi);
				
				imgFavorite.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						String sLog;
						
						// The lookup starts at the clicked view, which is the icon the listener is
						// attached to, so it finds that same icon.
						ImageView imgFavorite = (ImageView)v.findViewById(R.id.icon_f);
						// Worked case: Favorite 1 becomes 0 with sLog "remove from ", so the toast
						// reads "The verb had remove from favorite list."; any other value becomes
						// 1 with "add to ".
						if(it.Favorite == 1){
							it.Favorite = 0;
							imgFavorite.setImageResource(R.drawable.app_favorite_mi);
							sLog = "remove from ";
						}else{
							it.Favorite = 1;
							imgFavorite.setImageResource(R.drawable.app_favorite_plus);
							sLog = "add to ";
						}

						// The whole verb, carrying its new flag, is written to storage, and each
						// page then receives that same object.
						appInfo.db.updateVerb_Favorite(context, it);
						try{
	        				ViewPagerAdapter pagerAdapter = ((ViewPagerAdapter)Activity_Verb.viewPager.getAdapter()); 
	            			
	        				for(int i=0; i<pagerAdapter.getCount(); i++){
	        					((fragment_category_interface)pagerAdapter.getItem(i)).refresh(it);
	        				}
	        			}catch(Exception ex){}
						 
						// The toast uses the activity's application context, not the context
						// field.
						Context context = getActivity().getApplicationContext();
						Toast toast = Toast.makeText(context, "The verb had "+ sLog +"favorite list.", Toast.LENGTH_LONG);
						toast.show();
					}
				});
			}
			return v;
		}
	}
}
