/*
 * Shadow-color panel for text: a horizontal strip of color swatches, a switch and a seek bar each
 * report shadow settings to the host activity through OnDataPassShadow. shadowStr holds the
 * current shadow color and is shared by the switch, the seek bar, the swatch clicks and the picker
 * dialog. onAttach must run before any of them so the host callback is set. The first swatch opens
 * a color picker whose choice is saved under the "color_3" key of the default shared preferences
 * and sent as a decimal color string, while the other swatches send their "#rrggbb" text.
 */
package com.norsalix.adob.photoeditor.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.jaredrummler.android.colorpicker.ColorPickerView;
import com.norsalix.adob.photoeditor.R;

import java.util.ArrayList;

public class TextFiveFragment extends Fragment {

    private RecyclerView recyclerView;
    private ArrayList<String> arrayList;
    private ColorPanelView newColorPanelView;
    private ItemsAdapter mAdapter;
    private ColorPickerView colorPickerView;
    private Dialog dialog;
    private SeekBar seekBar;
    private String shadowStr;
    private Switch shadowSwitch;

    /**
     * Host callback, set in onAttach and used by both passDataShadow overloads.
     */
    OnDataPassShadow dataPasserShadow;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host activity implements OnDataPassShadow,
        // so every activity showing this fragment must implement it.
        dataPasserShadow = (OnDataPassShadow) context;
    }

    public void passDataShadow(String str) {
        dataPasserShadow.onDataPassShadow(str);
    }

    /**
     * Sends the color together with a numeric value; the seek bar uses this form to report its
     * progress.
     */
    public void passDataShadow(String str, int value) {
        dataPasserShadow.onDataPassShadow(str, value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_five_text, container, false);
        shadowSwitch = view.findViewById(R.id.switch_id);
        seekBar = view.findViewById(R.id.seekbar);
        recyclerView = view.findViewById(R.id.recycler_view);

        // Item 0 is a marker for the picker icon rather than a color; every other entry must parse
        // with Color.parseColor, or binding that swatch throws.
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
        // Starts as red, the first real swatch, so the switch and seek bar have a color to send
        // before the user picks one.
        shadowStr = "#ff0000";

        shadowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sends the current color, unchecked sends the literal "no shadow"; the
                // host can only tell them apart by the string.
                if (isChecked)
                    passDataShadow(shadowStr);
                else
                    passDataShadow("no shadow");
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires on every progress change, user-driven or not, and sends the current color
                // alongside, even while the switch is off.
                passDataShadow(shadowStr,progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        return view;
    }

    /**
     * Binds the string list to swatch views; the constructor keeps the caller's list reference, so
     * later edits to arrayList reach the adapter but show only after it is notified.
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
            // bindData sets either a drawable or a background and never clears the other, so
            // holders are kept out of the recycle pool to stop a reused view from showing a
            // previous item's look.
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
     * mCategory is the string bound last and clicks act on it, so bindData must have run before a
     * click is handled.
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
                // For "color_dropper" the whitespace strip and lowercasing change nothing, so the
                // lookup is for the drawable named color_dropper.
                imageView.setImageDrawable(getResources().getDrawable(getResourceID(mCategory.replaceAll("\\s+", "").toLowerCase(), "drawable", getActivity().getApplicationContext())));
            } else {
                imageView.setBackgroundColor(Color.parseColor(mCategory));
            }
        }


        @Override
        public void onClick(View v) {
            if (mCategory.equals("color_dropper")) {
                colorPickerDialog();
            } else {
                // Updating shadowStr first means later seek bar moves and switch toggles reuse
                // this color.
                shadowStr = mCategory;
                passDataShadow(mCategory);
                // setChecked fires the switch listener only when the state changes: if the switch
                // was off, the host gets this color a second time through that listener; if it was
                // on, only the call above reaches it.
                shadowSwitch.setChecked(true);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    }

    /**
     * Resolves a resource id by name within the app's own package; getIdentifier returns 0 for an
     * unknown name, which is turned into an IllegalArgumentException instead of being returned.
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

    private void colorPickerDialog() {
        dialog = new Dialog(getActivity());
        // requestFeature must come before setContentView; Android rejects feature requests once
        // content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.color_picker_dialog, null));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Falls back to black when no color has been saved yet; TextFourFragment reads and writes
        // the same key, so both pickers start from the last color chosen in either.
        int initialColor = prefs.getInt("color_3", Color.BLACK);

        colorPickerView = dialog.findViewById(R.id.cpv_color_picker_view);
        ColorPanelView colorPanelView = dialog.findViewById(R.id.cpv_color_panel_old);
        newColorPanelView = dialog.findViewById(R.id.cpv_color_panel_new);
        Button btnOK = dialog.findViewById(R.id.okButton);
        Button btnCancel = dialog.findViewById(R.id.cancelButton);

        ((LinearLayout) colorPanelView.getParent())
                .setPadding(colorPickerView.getPaddingLeft(), 0, colorPickerView.getPaddingRight(), 0);

        // Keeps the new-color panel in step with the picker while the user drags.
        colorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
                newColorPanelView.setColor(colorPickerView.getColor());
                Log.d("colorpicker", newColor + "");
            }
        });

        // Runs after the listener is registered, so with the callback flag set the new-color panel
        // is filled too; the old panel keeps the starting color for comparison.
        colorPickerView.setColor(initialColor, true);
        colorPanelView.setColor(initialColor);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putInt("color_3", colorPickerView.getColor());
                editor.apply();
                // The picker color is a packed ARGB int, so the string is decimal, not "#rrggbb":
                // black, for example, becomes "-16777216".
                shadowStr = String.valueOf(colorPickerView.getColor());
                passDataShadow(String.valueOf(colorPickerView.getColor()));
                // As with a swatch click, this turns the shadow on, and if the switch was off the
                // host receives the color again via the switch listener.
                shadowSwitch.setChecked(true);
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
    }

    /**
     * Callback the host activity implements; the one-argument form gets a color string or "no
     * shadow", the two-argument form a color string and the seek bar progress.
     */
    public interface OnDataPassShadow {
        void onDataPassShadow(String data);

        void onDataPassShadow(String data,int value);
    }
}
