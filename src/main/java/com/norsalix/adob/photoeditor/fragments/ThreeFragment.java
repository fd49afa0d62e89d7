/*
 * Shows a horizontal, non-nested-scrolling strip of sticker thumbnails and reports the tapped
 * sticker to the host activity. onCreateView fills a fixed list of drawable names and hands it to
 * ItemsAdapter. Each ItemsViewHolder resolves its name to a drawable at bind time. On tap, it
 * sends the name's prefix through passData to the OnDataPassSticker captured in onAttach. The host
 * activity must implement that interface, or the cast in onAttach throws ClassCastException before
 * any view exists.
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

public class ThreeFragment extends Fragment{

    private RecyclerView recyclerView;
    private ArrayList<String> arrayList;
    private ItemsAdapter mAdapter;
    /**
     * Set once in onAttach from the host context; passData dereferences it, so a tap before
     * attachment would throw NullPointerException.
     */
    OnDataPassSticker dataPasser;

    public interface OnDataPassSticker {
        public void onDataPassSticker(String data);
    }

    public void passData(String data) {
        dataPasser.onDataPassSticker(data);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast fails with ClassCastException if the activity does not implement
        // OnDataPassSticker.
        dataPasser = (OnDataPassSticker) context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_three, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        // Each entry must match a drawable resource name exactly, because bindData looks it up by
        // name; the part before the first underscore is what a tap sends.
        arrayList = new ArrayList<>();
        arrayList.add("stickerone_thumb");
        arrayList.add("stickertwo_thumb");
        arrayList.add("stickerthree_thumb");
        arrayList.add("stickerfour_thumb");
        arrayList.add("stickerfive_thumb");
        arrayList.add("stickersix_thumb");
        arrayList.add("stickerseven_thumb");
        arrayList.add("stickereight_thumb");
        arrayList.add("stickernine_thumb");
        arrayList.add("stickerten_thumb");
        arrayList.add("stickereleven_thumb");
        arrayList.add("stickertewelve_thumb");
        arrayList.add("stickerthirteen_thumb");
        arrayList.add("stickerfourteen_thumb");
        arrayList.add("stickerfifteen_thumb");
        arrayList.add("stickersixteen_thumb");
        arrayList.add("stickerseventeen_thumb");
        arrayList.add("stickereighteen_thumb");
        arrayList.add("stickernineteen_thumb");
        arrayList.add("stickertwenty_thumb");
        arrayList.add("stickertwentyone_thumb");
        arrayList.add("stickertwentytwo_thumb");
        arrayList.add("stickertwentythree_thumb");
        arrayList.add("stickertwentyfour_thumb");
        arrayList.add("stickertwentyfive_thumb");
        arrayList.add("stickertwentysix_thumb");
        arrayList.add("stickertwentyseven_thumb");
        arrayList.add("stickertwentyeight_thumb");
        arrayList.add("stickertwentynine_thumb");
        arrayList.add("stickerthirty_thumb");
        arrayList.add("stickerthirtyone_thumb");
        arrayList.add("stickerthirtytwo_thumb");
        arrayList.add("stickerthirtythree_thumb");

        // A horizontal LinearLayoutManager, with reverseLayout set to false, lays the thumbnails
        // left to right in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ItemsAdapter(arrayList);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);

        return view;
    }

    /**
     * Looks up a resource ID by name and type in the app's own package. getIdentifier returns 0
     * when no match exists, and that case is turned into an IllegalArgumentException, so callers
     * never receive 0.
     */
    protected static final int getResourceID
            (final String resName, final String resType, final Context ctx)
    {
        final int ResourceID =
                ctx.getResources().getIdentifier(resName, resType,
                        ctx.getApplicationInfo().packageName);
        if (ResourceID == 0)
        {
            throw new IllegalArgumentException
                    (
                            "No resource string found with name " + resName
                    );
        }
        else
        {
            return ResourceID;
        }
    }

    private  class ItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {

        /**
         * The ImageView with id image from the stickers_item row.
         */
        private ImageView imageView;
        /**
         * The name this holder was last bound to; onClick reads it, so bindData must run before
         * any click.
         */
        private String mCategory;


        public ItemsViewHolder(View view)
        {
            super(view);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            imageView = view.findViewById(R.id.image);
        }


        public void bindData(String category)
        {

            this.mCategory  = category;
            try{
                // Whitespace is removed and the name lowercased before lookup, so "Sticker
                // One_thumb" would resolve as "stickerone_thumb". A failed lookup is caught below
                // and only logged, which leaves the row without an image.
                int id = getResourceID(mCategory.replaceAll("\\s+","").toLowerCase(), "drawable", getActivity().getApplicationContext());
                imageView.setImageDrawable(getResources().getDrawable(id));
            }catch(Exception e)
            {
                Log.d("imageview",e.toString());
            }
        }

        @Override
        public void onClick(View v)
        {

            // For "stickerone_thumb" the split gives ["stickerone", "thumb"], so "stickerone" is
            // sent. A name without an underscore is sent whole.
            String[] splits = mCategory.split("_");
            passData(splits[0]);

        }

        @Override
        public boolean onLongClick(View v)
        {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }

    private class ItemsAdapter extends RecyclerView.Adapter<ItemsViewHolder>
    {
        /**
         * Holds the same list instance built in onCreateView; it is not copied.
         */
        private ArrayList<String> mCategory;


        public ItemsAdapter(ArrayList<String> items)
        {
            mCategory = items;
        }


        @Override
        public int getItemCount()
        {
            return mCategory.size();
        }

        @Override
        public int getItemViewType(int position)
        {
            return super.getItemViewType(position);

        }

        @Override
        public void onBindViewHolder(ItemsViewHolder holder, int position)
        {


            String category = mCategory.get(position);
            holder.bindData(category);
            // Marks each holder as not recyclable, so a holder's bound name and image stay tied to
            // the row it was bound for.
            holder.setIsRecyclable(false);


        }

        @Override
        public ItemsViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {


            // Rows are inflated with the application context and attached to parent only for
            // layout parameters.
            View view  = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.stickers_item,parent,false);

            return new ItemsViewHolder(view);

        }

    }




}
