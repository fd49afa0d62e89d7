/*
 * Text color panel: a horizontal strip of swatches whose clicks send a "#rrggbb" string to the
 * host through TextOneFragment.OnDataPass, the same channel that carries the text formatting
 * commands. The first swatch instead opens a transparent, undimmed color picker dialog. Its OK
 * button saves the color under the "color_3" default-preferences key, shared with
 * TextFiveFragment, and sends it as a decimal string through OnDataPassPencil. onAttach must run
 * first so both host callbacks exist.
 */
package com.norsalix.adob.photoeditor.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.jaredrummler.android.colorpicker.ColorPickerView;
import com.norsalix.adob.photoeditor.R;

import java.util.ArrayList;

public class TextFourFragment extends Fragment {

    private RecyclerView recyclerView;
    private ArrayList<String> arrayList;
    private ColorPanelView newColorPanelView;
    private ItemsAdapter mAdapter;
    private ColorPickerView colorPickerView;
    private Dialog dialog;

    /**
     * Both callbacks come from the same host object, which must implement both interfaces.
     */
    TextOneFragment.OnDataPass dataPasser;
    OnDataPassPencil dataPasserPencil;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Either cast throws ClassCastException if the activity lacks that interface.
        dataPasser = (TextOneFragment.OnDataPass) context;
        dataPasserPencil = (OnDataPassPencil)context;
    }

    public void passData(String str) {
        dataPasser.onDataPass(str);
    }

    public void passDataPencil(String str) {
        dataPasserPencil.onDataPassPencil(str);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_four_text, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);

        // Entry 0 marks the picker icon; all others must be valid Color.parseColor strings or
        // binding them throws.
        arrayList = new ArrayList<>();
        arrayList.add("color_dropper");
        arrayList.add("#ff0000");
        arrayList.add("#e6ac00");
        arrayList.add("#e6e600");
        arrayList.add("#a6ff4d");
        arrayList.add("#00ff00");
        arrayList.add("#00cc00");
        arrayList.add("#00ffff");
        arrayList.add("#0099ff");
        arrayList.add("#660066");
        arrayList.add("#adad85");
        arrayList.add("#ccccb3");
        arrayList.add("#e0e0d1");
        arrayList.add("#ffffff");
        arrayList.add("#000000");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ItemsAdapter(arrayList);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);

        return view;
    }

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
            // Holders stay out of the recycle pool because bindData sets either an image or a
            // background and never clears the other.
            holder.setIsRecyclable(false);
        }

        @Override
        public ItemsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity().getApplicationContext())
                    .inflate(R.layout.color_items, parent, false);

            return new ItemsViewHolder(view);
        }
    }

    /**
     * Holds the last bound string in mCategory, and onClick branches on it.
     */
    private class ItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private String mCategory;
        private ImageView imageView;

        public ItemsViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            imageView = view.findViewById(R.id.image);
        }

        public void bindData(String category) {
            mCategory = category;

            if (mCategory.equals("color_dropper")) {
                // Whitespace removal and lowercasing leave "color_dropper" unchanged, so it
                // resolves to the drawable of that name.
                imageView.setImageDrawable(getResources().getDrawable(getResourceID(mCategory.replaceAll("\\s+", "").toLowerCase(), "drawable", getActivity().getApplicationContext())));
            } else {
                imageView.setBackgroundColor(Color.parseColor(mCategory));
            }
        }


        @Override
        public void onClick(View v) {
            if (mCategory.equals("color_dropper")) {

                // A new dialog is built on every picker click; the field holds the latest one so
                // the button handlers can dismiss it.
                dialog = new Dialog(getActivity());
                // Must precede setContentView, since Android refuses feature requests after
                // content is added.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.color_picker_dialog, null));
                // Setting alpha 0 on the window's background drawable hides the dialog frame; the
                // cast requires the theme to supply an InsetDrawable there, or it throws
                // ClassCastException.
                InsetDrawable insetDrawable = (InsetDrawable) dialog.getWindow().getDecorView().getBackground();
                insetDrawable.setAlpha(0);

                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                // Zero dim together with clearing FLAG_DIM_BEHIND keeps the screen behind the
                // dialog undimmed.
                wlp.dimAmount = 0.0f;

                //Center the dialog and adjust its window flags
                wlp.gravity = Gravity.CENTER;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(wlp);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // Black is the default until a picker in either fragment has saved a color.
                int initialColor = prefs.getInt("color_3", Color.BLACK);

                colorPickerView = dialog.findViewById(R.id.cpv_color_picker_view);
                ColorPanelView colorPanelView = dialog.findViewById(R.id.cpv_color_panel_old);
                newColorPanelView = dialog.findViewById(R.id.cpv_color_panel_new);
                Button btnOK = dialog.findViewById(R.id.okButton);
                Button btnCancel = dialog.findViewById(R.id.cancelButton);

                ((LinearLayout) colorPanelView.getParent())
                        .setPadding(colorPickerView.getPaddingLeft(), 0, colorPickerView.getPaddingRight(), 0);

                // Mirrors the picked color into the new-color panel as the user drags.
                colorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int newColor) {
                        newColorPanelView.setColor(colorPickerView.getColor());
                        Log.d("colorpicker", newColor + "");
                    }
                });

                // The listener is registered first, so this callback-enabled set also fills the
                // new-color panel; the old panel keeps the starting color for comparison.
                colorPickerView.setColor(initialColor, true);
                colorPanelView.setColor(initialColor);

                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                        editor.putInt("color_3", colorPickerView.getColor());
                        editor.apply();
                        // Sent as the decimal form of the ARGB int, so pure red gives "-65536",
                        // unlike the hex strings the swatches send through passData.
                        passDataPencil(String.valueOf(colorPickerView.getColor()));
                        dialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            } else {
                // Sends the swatch's hex text, such as "#0099ff", on the same text channel that
                // also receives commands like "bold".
                passData(mCategory);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    }

    /**
     * Looks up a resource id by name in the app's package; getIdentifier yields 0 for unknown
     * names, which becomes an IllegalArgumentException.
     */
    protected final static int getResourceID
            (final String resName, final String resType, final Context ctx) {
        final int ResourceID =
                ctx.getResources().getIdentifier(resName, resType,
                        ctx.getApplicationInfo().packageName);
        if (ResourceID == 0) {
            throw new IllegalArgumentException
                    (
                            "No resource string found with name " + resName
                    );
        } else {
            return ResourceID;
        }
    }

    /**
     * Receives the picker's color as a decimal ARGB string.
     */
    public interface OnDataPassPencil {
        void onDataPassPencil(String data);
    }
}
