/*
 * Lists dictionaries in a RecyclerView with one title row each. A tap hands the dictionary's id to
 * the owning group and then closes the drawer from the tapped view. setDictionaries only swaps the
 * list and notifies nothing, so callers follow it with refresh to redraw the rows.
 */
package search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.navigation_manager.NavigationAdapter;

import java.util.List;

import screens.ScreenType;

/**
 * The dictionaries listed under the drawer's Search entry. Choosing one makes it the drawer's
 * pending search dictionary and closes the drawer; the drawer opens it once it is closed.
 */
public final class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.DictionaryHolder> {

    /**
     * The drawer group that owns this list and takes the chosen dictionary.
     */
    public interface SearchGroupItem {
        void onDictionaryChosen(Dictionary.DictionaryId dictionaryId);
    }

    public static final class DictionaryHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public DictionaryHolder(View view) {
            super(view);
            titleView = view.findViewById(android.R.id.text1);
        }
    }

    public final FragmentActivity activity;
    public final SearchGroupItem group;
    /**
     * This must not be null, because getItemCount calls size on it for every layout pass.
     */
    public List<Dictionary> dictionaries;

    public SearchAdapter(FragmentActivity activity, List<Dictionary> dictionaries, SearchGroupItem group) {
        this.activity = activity;
        this.dictionaries = dictionaries;
        this.group = group;
    }

    public void setDictionaries(List<Dictionary> dictionaries) {
        this.dictionaries = dictionaries;
    }

    public void refresh() {
        // This rebinds every row. It is needed after setDictionaries, since the adapter cannot
        // tell which rows of the new list differ.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dictionaries.size();
    }

    @Override
    public DictionaryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DictionaryHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(DictionaryHolder holder, int position) {
        // The click listener captures this dictionary. If the list is replaced without a refresh,
        // a tap still reports the dictionary this row shows, not the one now at its position.
        Dictionary dictionary = dictionaries.get(position);
        holder.titleView.setText(dictionary.title.getText());
        holder.itemView.setOnClickListener(view -> {
            // The id goes to the group before the drawer starts closing, so it is already pending
            // by the time the close finishes.
            group.onDictionaryChosen(dictionary.id);
            NavigationAdapter.closeDrawerFrom(view);
        });
    }
}
