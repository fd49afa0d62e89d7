/*
 * Shows a horizontal row of colour swatches and an on/off switch, and reports stroke choices to
 * the hosting activity through OnDataPassStroke, which the activity must implement for the cast in
 * onAttach to succeed. strokeStr holds the current stroke colour. Swatch clicks and the picker
 * dialog update it and then force the switch on. The switch sends either strokeStr or the literal
 * "no stroke". A colour arrives as "#rrggbb" from a swatch, or as the decimal text of a packed int
 * from the picker.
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
import android.widget.Switch;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.jaredrummler.android.colorpicker.ColorPickerView;
import com.norsalix.adob.photoeditor.R;

import java.util.ArrayList;

public class TextSixFragment extends Fragment {

    /**
     * Null until onAttach runs, so passDataStroke before attachment throws NullPointerException.
     */
    OnDataPassStroke dataPasserStroke;

    /**
     * Single host callback. data is a colour string or the "no stroke" marker.
     */
    public interface OnDataPassStroke {
        public void onDataPassStroke(String data);

    }

    public void passDataStroke(String data) {
        dataPasserStroke.onDataPassStroke(data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity lacks OnDataPassStroke.
        dataPasserStroke = (OnDataPassStroke) context;
    }

    private RecyclerView recyclerView;
    private ItemsAdapter mAdapter;
    private ArrayList<String> arrayList;
    private Dialog dialog;
    private ColorPickerView colorPickerView;
    private ColorPanelView newColorPanelView;
    /**
     * Either a hex string from the list or String.valueOf of a picker int, for example "-65536"
     * for opaque red picked in the dialog.
     */
    private String strokeStr;
    private Switch strokeSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_six_text, container, false);
        strokeSwitch = view.findViewById(R.id.switch_id);
        recyclerView = view.findViewById(R.id.recycler_view);
        arrayList = new ArrayList<>();
        // The "color_dropper" entry is a marker that opens the picker. The remaining entries must
        // parse with Color.parseColor or binding throws.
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
        // Default colour, equal to the first real swatch, and sent if the switch is turned on
        // before any pick.
        strokeStr = "#ff0000";
        // Runs only when the checked state really changes, including changes made by setChecked in
        // the click and OK handlers.
        strokeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passDataStroke(strokeStr);
                } else {
                    // Off is signalled with the literal "no stroke" rather than a colour.
                    passDataStroke("no stroke");
                }
            }
        });


        return view;
    }

    /**
     * Looks a resource up by name and type in the app package. The 0 that getIdentifier returns
     * for "not found" is turned into IllegalArgumentException, so the result is always a real id.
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
     * Shares the fragment's list object rather than copying it.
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
            // bindData never clears a previously set drawable or background, so holders are kept
            // out of the recycle pool to stop one row's look leaking into another.
            holder.setIsRecyclable(false);
        }

        @Override
        public ItemsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.color_items, parent, false);
            return new ItemsViewHolder(view);
        }

    }

    /**
     * Holds the string last bound to it, and onClick decides from that string.
     */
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

        public void bindData(String category) {
            mCategory = category;
            if (mCategory.equals("color_dropper")) {
                // Normalising "color_dropper" changes nothing. If the drawable is missing, the
                // IllegalArgumentException from getResourceID is not caught here.
                imageView.setImageDrawable(getResources().getDrawable(getResourceID(mCategory.replaceAll("\\s+", "").toLowerCase(), "drawable", getActivity().getApplicationContext())));
            } else {
                // Throws IllegalArgumentException for any string Color.parseColor does not
                // recognise.
                imageView.setBackgroundColor(Color.parseColor(mCategory));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // false means the long click is not consumed.
            return false;
        }

        @Override
        public void onClick(View v) {
            if (mCategory.equals("color_dropper")) {
                colorPickerDialog();
            } else {
                // strokeStr must be updated before the switch is forced on. A switch that was off
                // fires its listener, which resends strokeStr. A switch already on does not fire,
                // so only the direct send reaches the host.
                strokeStr = mCategory;
                passDataStroke(mCategory);
                strokeSwitch.setChecked(true);
            }
        }
    }

    /**
     * Opens a titleless picker dialog that starts at the colour saved under "color_3", or black if
     * none is saved. That key is shared with TextSevenFragment's picker. OK saves the picked
     * colour under the key, stores it in strokeStr, sends it and turns the switch on. Cancel just
     * dismisses.
     */
    private void colorPickerDialog() {
        dialog = new Dialog(getActivity());
        // requestFeature has to come before setContentView, or Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.color_picker_dialog, null));
        int initialValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("color_3", Color.BLACK);
        colorPickerView = dialog.findViewById(R.id.cpv_color_picker_view);
        final ColorPanelView colorPanelView = dialog.findViewById(R.id.cpv_color_panel_old);
        newColorPanelView = dialog.findViewById(R.id.cpv_color_panel_new);
        Button btnOK = dialog.findViewById(R.id.okButton);
        Button btnCancel = dialog.findViewById(R.id.cancelButton);
        ((LinearLayout) colorPanelView.getParent()).setPadding(colorPickerView.getPaddingLeft(), 0, colorPickerView.getPaddingRight(), 0);

        // Copies each colour change into the "new" panel.
        colorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
                newColorPanelView.setColor(colorPickerView.getColor());
                Log.d("colorpicker", newColor + "");
            }
        });
        // The true flag makes the picker call its listener, so the new panel also starts at the
        // saved colour.
        colorPickerView.setColor(initialValue, true);
        colorPanelView.setColor(initialValue);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putInt("color_3", colorPickerView.getColor());
                editor.apply();
                // Decimal text of the packed int, so opaque green 0xFF00FF00 is sent as
                // "-16711936".
                strokeStr = String.valueOf(colorPickerView.getColor());
                passDataStroke(String.valueOf(colorPickerView.getColor()));
                // strokeStr is already updated, so if this turns the switch on, its listener
                // resends the new colour rather than the old one.
                strokeSwitch.setChecked(true);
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
}
