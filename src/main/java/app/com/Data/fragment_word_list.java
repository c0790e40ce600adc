/*
 * Shows a list of words as one page of a tabbed screen, with a search filter and a favorite toggle
 * on each row. onCreateView finds the list and loadListItem binds an adapter over either the whole
 * list or a case-insensitive filtered copy; Search stores new text and rebinds. Tapping a row's
 * star flips that word's Favorite flag, saves it through appInfo.db and calls refresh on each page
 * of Activity_Word's pager, so pages holding the same WordID copy the new flag. onResume and
 * setUserVisibleHint then redraw rows from the updated items.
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

import app.com.englishrules.Activity_Word;
import app.com.englishrules.R;
import app.com.englishrules.appInfo;

import java.util.ArrayList;

public class fragment_word_list extends Fragment implements fragment_category_interface {
    /**
     * Current filter text; it starts empty, so the first load shows every word.
     */
    private String sSearch ="";
    /**
     * Source list handed in by the caller; refresh changes Favorite on its elements in place, and
     * filterData copies only the list, not the word objects.
     */
    private ArrayList<word> listData;
    private ListView lstList;
    /**
     * Supplied by the constructor and used for the adapter, the row inflater and the favorite
     * database update.
     */
    private Context context;

    // The system re-creates a page through this one after a rotation or a restart.
    public fragment_word_list(){
    }

    public fragment_word_list(Context context, ArrayList<word> listData){
        this.context = context;
        this.listData = listData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_verb_list,container, false);
        lstList = rootView.findViewById(R.id.lstList);

        // Binding must come after lstList is found, because loadListItem sets the adapter on it.
        loadListItem();

        return rootView;
    }

    private void loadListItem(){
        try {
            pAdapter pAd;
            if (sSearch.equalsIgnoreCase(""))
                pAd = new pAdapter(context, R.layout.fragment_word_list_rowitem, listData);
            else
                pAd = new pAdapter(context, R.layout.fragment_word_list_rowitem, filterData(sSearch));
            lstList.setAdapter(pAd);
        }catch(Exception e){
        }
    }

    private ArrayList<word> filterData(String txtSearch){
        // Whitespace-only text returns the original list itself rather than a filtered copy.
        if (txtSearch.trim().isEmpty()) return listData;

        ArrayList<word> list = new ArrayList<>();
        // Both sides are lowercased, so "Run" matches a word whose content contains "overrun". The
        // match runs on the raw Content string, which rows render as HTML, so markup text counts
        // too. The order of listData is kept.
        for(word item : listData)
            if (item.Content.toLowerCase().contains(txtSearch.toLowerCase()))
                list.add(item);
        return  list;
    }

    @Override
    public void Search(String text) {
        try {
            // Text that is equal ignoring case returns early, since filtering is case-insensitive
            // and the rows would not change.
            if (this.sSearch.equalsIgnoreCase(text)) return;
            this.sSearch = text;
            loadListItem();
        }catch(Exception ex){
        }
    }

    @Override
    public void refresh(Object obj) {
        try {
            // Only the Favorite flag of the first element with the same WordID is copied. Rows are
            // not redrawn here; that waits for onResume or setUserVisibleHint to notify the
            // adapter.
            if (obj instanceof word) {
                for(int i=0;i<listData.size();i++) {
                    if (listData.get(i).WordID == ((word) obj).WordID) {
                        listData.get(i).Favorite = ((word) obj).Favorite;
                        break;
                    }
                }
            }
        }
        catch (Exception ex){
            return;
        }
    }

    /**
     * The pager calls this on visibility changes, which can come before onCreateView; lstList is
     * then still null and the catch absorbs the failure.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try{
            ((pAdapter)lstList.getAdapter()).notifyDataSetChanged();
        }catch (Exception ex){ return;}
    }

    @Override
    public void onResume() {
        try{
            ((pAdapter)lstList.getAdapter()).notifyDataSetChanged();
        }catch (Exception ex){ }
        super.onResume();
    }

    /**
     * Row adapter over whatever list loadListItem passed, full or filtered; it reads the
     * fragment's context for inflation and saving.
     */
    private class pAdapter extends ArrayAdapter<word> {
        private int ViewResourceId;
        private ArrayList<word> items;

        public pAdapter(Context context, int textViewResourceId,ArrayList<word> items) {
            super(context, textViewResourceId, items);
            this.items = items;
            this.ViewResourceId = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row is reused as is; only a new row is inflated from ViewResourceId.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(ViewResourceId, null);
            }
            final word item = items.get(position);
            if (item != null) {
                TextView txtWord = v.findViewById(R.id.toptext);
                txtWord.setText(Html.fromHtml(item.Content));

                ImageView icon_d = v.findViewById(R.id.icon_d);
                icon_d.setVisibility(View.GONE);

                ImageView icon_f = v.findViewById(R.id.icon_f);
                // The first row never shows the star, whatever its Favorite value.
                if (position == 0)
                    icon_f.setVisibility(View.GONE);
                else
                    icon_f.setVisibility(View.VISIBLE);

                // A Favorite of 1 draws the plus image; any other value draws the minus image.
                if (item.Favorite == 1)
                    icon_f.setImageResource(R.drawable.app_favorite_plus);
                else
                    icon_f.setImageResource(R.drawable.app_favorite_mi);

                icon_f.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // v is the tapped star itself, and findViewById returns a view when its
                        // own id matches.
                        ImageView icon_f = v.findViewById(R.id.icon_f);

                        String str_favorite;
                        if (item.Favorite == 1) {
                            item.Favorite = 0;
                            icon_f.setImageResource(R.drawable.app_favorite_mi);
                            str_favorite = "remove from ";
                        } else {
                            item.Favorite = 1;
                            icon_f.setImageResource(R.drawable.app_favorite_plus);
                            str_favorite = "add to ";
                        }
                        // The flag is flipped on the shared word object before saving, so this
                        // list already sees the change without refresh.
                        appInfo.db.updateWord_Favorite(context, item);

                        try{
                            // Passes the changed word to each page of Activity_Word's pager; any
                            // cast or lookup exception is caught and ends the loop there.
                            ViewPagerAdapter adapter = (ViewPagerAdapter) Activity_Word.viewPager.getAdapter();
                            for(int i=0;i<adapter.getCount();i++)
                                ((fragment_category_interface)adapter.getItem(i)).refresh(item);
                        }catch(Exception ex){}

                        // The message says whether the word was added to or removed from
                        // favorites.
                        Toast.makeText(fragment_word_list.this.getActivity().getApplicationContext(), "The word had " + str_favorite + "favorite list.", Toast.LENGTH_LONG).show();
                    }
                });

            }
            return v;
        }
    }
}
