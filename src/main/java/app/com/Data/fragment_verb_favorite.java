/*
 * Lists favorite verbs from a list passed to the constructor, with a search filter on the verb
 * text. Deleting a row sets its Favorite to 0, removes it through the adapter, saves it via
 * appInfo.db and sends it to each page of Activity_Verb's pager through refresh. refresh keeps
 * listData in step: it removes a verb whose Favorite is not 1 and adds one marked 1 when its
 * VerbID is absent. The ListView learns of these changes only in setUserVisibleHint and onResume.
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

import app.com.englishrules.Activity_Verb;
import app.com.englishrules.R;
import app.com.englishrules.appInfo;

import java.util.ArrayList;

public class fragment_verb_favorite extends Fragment implements fragment_category_interface {
	private Context context;
    private ArrayList<verb> listData;

    // The system re-creates a page through this one after a rotation or a restart.
    public fragment_verb_favorite(){
    }

    /**
     * The list is held by reference, so verbs added or removed here also change the caller's list.
     */
    public fragment_verb_favorite(Context context, ArrayList<verb> listData){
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
			// With no term the adapter wraps listData itself; with a term it wraps a new filtered
			// list.
			if(sSearch.equalsIgnoreCase(""))
				adapter = new pAdapter(context, R.layout.fragment_verb_list_rowitem, listData);
			else
				adapter = new pAdapter(context, R.layout.fragment_verb_list_rowitem, filterData(sSearch));
			lstList.setAdapter(adapter);
		}catch(Exception ex){}
	}
	
	private ArrayList<verb> filterData(String sSearch){
		// Trimming only decides whether the term is blank; a non-blank term is matched with its
		// spaces, so " go" matches "let go" but not "go".
		if(sSearch.trim().equals("")) 
			return this.listData;
		
		ArrayList<verb> newdata = new ArrayList<verb>();
		for(verb i:this.listData){
			// Case-insensitive substring match on Verb: the term "TAK" matches "take" and
			// "mistake".
			if(i.Verb.toLowerCase().contains(sSearch.toLowerCase())){
				newdata.add(i);
			}
		}
		return newdata;
	}
	
	@Override
	public void Search(String sSearch) {
		try{
			// A term repeated in any letter case returns before a new adapter is built.
			if(this.sSearch.equalsIgnoreCase(sSearch)) return;
			
			this.sSearch = sSearch;
			loadListItem();
		}catch(Exception ex){ }
	}
	
	@Override
	public void refresh(Object arg) {
		try{
			// A verb with any Favorite other than 1 is removed by VerbID, first match only; an
			// unknown VerbID leaves the list unchanged.
			if(((verb)arg).Favorite != 1){
				for(int i=0; i<listData.size(); i++){
					if(listData.get(i).VerbID == ((verb)arg).VerbID) {
						listData.remove(i);
						break;
					}
				}	
			}else{
				// exists compares VerbID, so a second object for the same verb is not appended.
				if(!exists((verb)arg))
					listData.add((verb)arg);
			}
		}catch(Exception ex){ }
	}
	
	private boolean exists(verb item){
		for(verb i : listData){
			if(i.VerbID == item.VerbID)
			{
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void setUserVisibleHint(boolean isFragmentVisible_) {
		try{
			// Redraws from the current list so that changes made by refresh appear; before the
			// view exists, the null list throws and the exception is ignored.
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
	
	/**
	 * items is the same list handed to ArrayAdapter, so a remove through the adapter also shrinks
	 * it.
	 */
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
				// The verb is wrapped in bold tags and rendered as HTML, and Content is rendered
				// as HTML too.
				toptext.setText(Html.fromHtml("<b>"+ it.Verb +"</b>"));

				TextView bottomtext = (TextView) v.findViewById(R.id.bottomtext);
				bottomtext.setText(Html.fromHtml(it.Content));

				ImageView icon_f = (ImageView)v.findViewById(R.id.icon_f);
				// The favorite icon is hidden and the delete icon is used in its place.
				icon_f.setVisibility(View.GONE);
				
				ImageView imgDelete = (ImageView)v.findViewById(R.id.icon_d);
				imgDelete.setImageResource(R.drawable.app_delete_f);
				imgDelete.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						pAdapter dataAdapter = (pAdapter)lstList.getAdapter();
						it.Favorite = 0;
						// The flag is cleared first so that the refresh calls treat the verb as
						// removed; when the adapter wraps listData, this page's own refresh then
						// finds no match.
						dataAdapter.remove(it);						
						dataAdapter.notifyDataSetChanged();
						
						appInfo.db.updateVerb_Favorite(context, it);
						try{
	        				ViewPagerAdapter pagerAdapter = ((ViewPagerAdapter)Activity_Verb.viewPager.getAdapter()); 
	            			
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
