/*
 * Shows recently opened categories and rules as an expandable list, grouped by
 * ExpandableListAdapter_RecentCate from the shared Activity_Category.ls_rec list. When the page is
 * built, shown or resumed, the adapter points at that list again, madeData rebuilds its groups
 * with the current search term, and every group is expanded. Tapping a child opens the quiz, rules
 * or rule-detail screen through MainActivity's interstitial helper. refresh does nothing, because
 * the list is read again each time the page is displayed.
 */
package app.com.Data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import app.com.englishrules.Activity_Category;
import app.com.englishrules.Activity_Detail_Text;
import app.com.englishrules.Activity_Quiz;
import app.com.englishrules.Activity_Rules;
import app.com.englishrules.MainActivity;
import app.com.englishrules.R;

public class fragment_category_recents extends Fragment implements fragment_category_interface {		
	private Context context;

	// The system re-creates a page through this one after a rotation or a restart.
	public fragment_category_recents(){
	}

	/**
	 * Only the context is kept, and only in a field.
	 */
	public fragment_category_recents(Context context){
		this.context=context;
	}
	
	/**
	 * Held apart from the adapter so that a term set before onCreateView can be copied into the
	 * first adapter.
	 */
	private String sSearch="";  
	private ExpandableListView expListView;
	private ExpandableListAdapter_RecentCate listAdapter;	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_category_recents, container, false);

		expListView = (ExpandableListView) v.findViewById(R.id.lvExp);
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				advService.saveAdvAction(context);
				
				ExpandableListAdapter_RecentCate ls = (ExpandableListAdapter_RecentCate)parent.getExpandableListAdapter();		    	  
				recent_cate it = (recent_cate)ls.getChild(groupPosition, childPosition);

                Intent oIntent;
                // A MenuID of 5 opens Activity_Quiz with only the category. Otherwise an entry
                // without a rule opens Activity_Rules, and an entry with a rule opens that rule's
                // text screen.
                if(it.cate.MenuID==5){
                    oIntent = new Intent(context, Activity_Quiz.class);
                }else{
                    if(it.cate_rule==null) {
                        oIntent = new Intent(context, Activity_Rules.class);
                        oIntent.putExtra("Menu", Activity_Category.menu);
                    } else {
                        oIntent = new Intent(context, Activity_Detail_Text.class);
                        oIntent.putExtra("Menu", Activity_Category.menu);
                        oIntent.putExtra("rule", it.cate_rule);
                    }
                }

                oIntent.putExtra("category", it.cate);
		        MainActivity.showInterstitialAds(context, oIntent); 

				// Returning false marks the click as not handled, so the list's default
				// child-click handling also runs.
				return false;
			}
		});
		
		loadListItem();
		
		return v;
	}
	
	private void loadListItem(){
		try{
			listAdapter = new ExpandableListAdapter_RecentCate(context, Activity_Category.ls_rec);
			// A term pushed before this view was built still filters the new adapter.
			listAdapter.sSearch = sSearch;
			listAdapter.madeData();
			expListView.setAdapter(listAdapter);
			
			// madeData can change the group count, so expansion runs after it and covers every
			// group.
			for(int i=0; i < listAdapter.getGroupCount(); i++)
	    	{
	    		expListView.expandGroup(i); 
	    	}		
		}catch(Exception ex){}
	}
	
	@Override
	public void setUserVisibleHint(boolean isFragmentVisible_) {
		try{
			// Binding to ls_rec again picks up entries added while another page or screen was
			// showing.
			listAdapter.listData = Activity_Category.ls_rec;
			listAdapter.madeData();
			listAdapter.notifyDataSetChanged();
			
			for(int i=0; i < listAdapter.getGroupCount(); i++)
	    	{
	    		expListView.expandGroup(i); 
	    	}
		}catch(Exception ex){ }
	}
	
	@Override
    public void onResume() {   			 

		try{			
			listAdapter.listData = Activity_Category.ls_rec;
			listAdapter.madeData();
			listAdapter.notifyDataSetChanged();
			
			for(int i=0; i < listAdapter.getGroupCount(); i++)
	    	{
	    		expListView.expandGroup(i); 
	    	}
		}catch(Exception ex){ }			
		
        super.onResume();
    }

	@Override
	public void Search(String sSearch) {
		try{
			// The same-term check ignores case, so "Past" after "past" keeps the current groups.
			if(this.sSearch.equalsIgnoreCase(sSearch)) return;
			
			this.sSearch=sSearch;		    
			// Unlike loadListItem, this rebuilds the existing adapter in place and does not expand
			// the groups again.
			listAdapter.sSearch = sSearch;
			listAdapter.madeData();
			listAdapter.notifyDataSetChanged();
		}catch(Exception ex){}
	}

	@Override
	public void refresh(Object arg) {

	}
}
