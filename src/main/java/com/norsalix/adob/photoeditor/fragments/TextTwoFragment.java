/*
 * Shows a horizontal list of font names, each drawn as a preview image whose drawable shares the
 * name, and sends the tapped name to the hosting activity through OnDataPassFont. The activity
 * must implement that interface, because onAttach casts the context to it. A name without a
 * matching drawable is only logged, and its row stays without a preview image.
 */
package com.norsalix.adob.photoeditor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsalix.adob.photoeditor.R;

import java.util.ArrayList;

public class TextTwoFragment extends Fragment {

    /**
     * Set in onAttach. Before that, passDataFont would throw NullPointerException.
     */
    OnDataPassFont dataPasser;

    public interface OnDataPassFont {
        public void onDataPassFont(String data);
    }

    public void passDataFont(String data) {
        dataPasser.onDataPassFont(data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host activity does not implement OnDataPassFont.
        dataPasser = (OnDataPassFont) context;
    }

    private RecyclerView recyclerView;
    private ItemsAdapter mAdapter;
    private ArrayList<String> arrayList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two_text, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        arrayList = new ArrayList<>();
        // Each name serves two purposes: it is the drawable looked up for the preview and the
        // exact string sent to the host on click. The names are already lowercase and contain no
        // whitespace, so the normalising in bindData leaves them as they are.
        arrayList.add("ainsworth");
        arrayList.add("arial");
        arrayList.add("arial_script");
        arrayList.add("cambria");
        arrayList.add("cleargothiclh");
        arrayList.add("comic_sans_ms");
        arrayList.add("continuum_bold");
        arrayList.add("gabriola");
        arrayList.add("gill");
        arrayList.add("impact");
        arrayList.add("lato");
        arrayList.add("mv_boli");
        arrayList.add("nougat");
        arrayList.add("orbitron");
        arrayList.add("roboto");
        arrayList.add("segoe");
        arrayList.add("terminal");
        arrayList.add("trinite");
        arrayList.add("zapfino");

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ItemsAdapter(arrayList);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Resolves a resource id by name and type in the app package. getIdentifier reports a miss as
     * 0, which becomes IllegalArgumentException, so a successful return is never 0.
     */
    protected static final int getResourceID
            (final String resName, final String resType, final Context ctx) {
        final int ResourceID =
                ctx.getResources().getIdentifier(resName, resType,
                        ctx.getApplicationInfo().packageName);
        if (ResourceID == 0) {
            throw new IllegalArgumentException
                    ("No resource string found with name " + resName);
        } else {
            return ResourceID;
        }
    }

    /**
     * Uses the fragment's list object directly, so its size and order drive the rows.
     */
    private class ItemsAdapter extends RecyclerView.Adapter<ItemsViewHolder> {

        private ArrayList<String> mCategory;

        public ItemsAdapter(ArrayList<String> items) {
            mCategory = items;
        }

        @Override
        public int getItemCount() {
            return mCategory.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(ItemsViewHolder holder, int position) {
            String category = mCategory.get(position);
            holder.bindData(category);
            // Holders are not recycled. A failed lookup leaves the ImageView untouched, so a
            // reused holder would otherwise keep another font's preview.
            holder.setIsRecyclable(false);
        }

        @Override
        public ItemsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows use the templates_items layout, whose ImageView with id image receives the
            // preview.
            View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.templates_items, parent, false);
            return new ItemsViewHolder(view);
        }

    }

    private class ItemsViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        private String mCategory;
        private ImageView imageView;

        public ItemsViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            imageView = view.findViewById(R.id.image);
        }

        /**
         * Stores the name first so a click sends it even when no preview could be loaded. A
         * missing drawable throws from getResourceID, and the catch logs it, so one bad name does
         * not stop the list from binding.
         */
        public void bindData(String category) {
            mCategory = category;
            try {
                imageView.setImageDrawable(getResources().getDrawable(getResourceID(mCategory.replaceAll("\\s+", "").toLowerCase(), "drawable", getActivity().getApplicationContext())));
            } catch (Exception e) {
                Log.d("imageview", e.toString());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false lets long clicks pass through unconsumed.
            return false;
        }

        @Override
        public void onClick(View v) {
            // Sends the name as listed, for example "comic_sans_ms", not a typeface or resource
            // id.
            passDataFont(mCategory);
        }
    }
}
