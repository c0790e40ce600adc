/*
 * A list page showing the categories of one menu, with optional name filtering. onCreateView loads
 * the rows through appInfo.db and binds them. Search rebinds a filtered copy. refresh updates a
 * favourite flag in place, and onResume and setUserVisibleHint redraw the list. Tapping a row
 * records an ad action and opens the quiz or rules screen through
 * MainActivity.showInterstitialAds.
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

public class fragment_category_all extends Fragment implements fragment_category_interface {
    private Context context;
    /**
     * Full, unfiltered rows for MenuID. Filtered lists hold these same objects.
     */
    public ArrayList<category> data;
    private ListView lstList;
    private String MenuID;
    /**
     * Current filter text. Empty means no filter.
     */
    private String sSearch="";

    // The system re-creates a page through this one after a rotation or a restart.
    public fragment_category_all(){
    }

    /**
     * context is used for the adapter, the intents and the ad counter.
     */
    public fragment_category_all(Context mContext, String MenuIDa){
        this.context = mContext;
        this.MenuID = MenuIDa;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_all, container, false);

        lstList = view.findViewById(R.id.lstList);
        lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every tap counts toward the interstitial threshold before navigating.
                advService.saveAdvAction(context);

                category cate = (category) lstList.getItemAtPosition(position);
                Intent intent;
                if (cate.MenuID == 5){ //Quiz
                    intent = new Intent(context, Activity_Quiz.class);
                }
                else{
                    intent = new Intent(context, Activity_Rules.class);
                    // Only the rules screen gets the current menu as the extra "Menu".
                    intent.putExtra("Menu",Activity_Category.menu);
                }

                intent.putExtra("category",cate);
                // The intent is handed to showInterstitialAds instead of being started here.
                MainActivity.showInterstitialAds(context,intent);

            }
        });
        appInfo.connectData(getActivity());
        // Reloads from the database each time the view is created.
        data = appInfo.db.getCategories_List(MenuID);
        loadListItem();
        return view;
    }

    private void loadListItem(){
        try{
            CategoryAdapter adapter;
            // Reapplies any saved filter, so a re-created view keeps it.
            if(!sSearch.equalsIgnoreCase("")){
                adapter = new CategoryAdapter(context, R.layout.fragment_category_rowitem, filterData(sSearch.trim()));
            }
            else{
                adapter = new CategoryAdapter(context, R.layout.fragment_category_rowitem, data);
            }
            lstList.setAdapter(adapter);
        }
        catch(Exception ignored){
        }
    }

    /**
     * Case-insensitive substring match on the HTML-stripped name. For example, "<b>Present</b>
     * Tense" becomes "present tense", which matches "pres". Blank text returns data itself, not a
     * copy.
     */
    private ArrayList<category> filterData(String sText){
        if(sText.trim().equals("")){
            return data;
        }
        else{
            ArrayList<category> items = new ArrayList<>();
            for (category s:data) {
                String strText = Html.fromHtml(s.CatName).toString().toLowerCase();
                if (strText.contains(sText.toLowerCase()))
                    items.add(s);
            }
            return items;
        }
    }

    @Override
    public void Search(String sSearch) {
        try{
            // A repeat of the same text, ignoring case, does nothing. The untrimmed text is
            // stored, and filtering uses the trimmed text.
            if (this.sSearch.equalsIgnoreCase(sSearch)){
                return;
            }
            this.sSearch = sSearch;
            CategoryAdapter adapter = new CategoryAdapter(context, R.layout.fragment_category_rowitem, filterData(sSearch.trim()));
            lstList.setAdapter(adapter);
        }
        catch(Exception ignored){
        }
    }

    @Override
    public void refresh(Object v) {
        // Copies the Favorite flag onto the row with the same CatID, stopping at the first match.
        // It does not redraw. The shared row objects mean a filtered list shows the change on the
        // next notify.
        if (v instanceof category){
            for (int i=0;i < data.size(); i++) {
                if(data.get(i).CatID == ((category) v).CatID){
                    data.get(i).Favorite = ((category) v).Favorite;
                    break;
                }
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The catch covers calls made before the list view or its adapter exist.
        try{
            CategoryAdapter adapter;
            adapter = (CategoryAdapter) lstList.getAdapter();
            adapter.notifyDataSetChanged();
        }
        catch(Exception ignored){
        }

    }

    @Override
    public void onResume() {
        try{
            // Redraws rows so changes made on other screens, for example through refresh, become
            // visible.
            CategoryAdapter adapter = (CategoryAdapter) lstList.getAdapter();
            adapter.notifyDataSetChanged();
        }
        catch (Exception ignored){
        }
        super.onResume();
    }

    /**
     * Reuses convertView when possible and sets only the title, with HTML in CatName rendered.
     */
    private class CategoryAdapter extends ArrayAdapter<category> {
        private ArrayList<category> items;

        public CategoryAdapter(Context context, int textViewResourceId, ArrayList<category> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.fragment_category_rowitem, null);
            }

            category cate = items.get(position);
            if (cate != null) {
                ((TextView) v.findViewById(R.id.text_title)).setText(Html.fromHtml(cate.CatName));
            }
            return v;
        }
    }

}
