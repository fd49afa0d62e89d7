/*
 * Shows a horizontal row of colour swatches, an on/off switch and a seek bar, and reports
 * highlight choices to the hosting activity through OnDataPassHighLight. The activity must
 * implement that interface, because onAttach casts the context to it. highlightStr holds the
 * current colour and is shared by every control. Swatch clicks and the picker dialog's OK button
 * update it and force the switch on. The switch sends it or "no shadow", and the seek bar sends it
 * with the progress value. Colours reach the host either as "#rrggbb" strings from the swatch list
 * or as the decimal text of a packed int from the picker.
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

public class TextSevenFragment extends Fragment {

    /**
     * Assigned in onAttach and null before that, so calling either pass method on a detached
     * fragment throws NullPointerException.
     */
    OnDataPassHighLight dataPasserHighLight;

    /**
     * Host callback. The one-argument form carries a colour string or the "no shadow" marker. The
     * two-argument form carries the current colour together with the seek bar progress.
     */
    public interface OnDataPassHighLight {
        public void onDataPassHighLight(String data);

        public void onDataPassHighLight(String data, int value);

    }

    public void passDataHighLight(String data) {
        dataPasserHighLight.onDataPassHighLight(data);
    }

    public void passDataHighLight(String data, int value) {
        dataPasserHighLight.onDataPassHighLight(data, value);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException at attach time if the host activity does not implement
        // OnDataPassHighLight.
        dataPasserHighLight = (OnDataPassHighLight) context;
    }

    private RecyclerView recyclerView;
    private ItemsAdapter mAdapter;
    private ArrayList<String> arrayList;
    private Dialog dialog;
    private ColorPickerView colorPickerView;
    private ColorPanelView newColorPanelView;
    /**
     * Starts as "#ff0000" in onCreateView. A swatch click stores a hex string here, but the picker
     * stores String.valueOf of an int, so opaque red chosen in the picker becomes "-65536".
     * Receivers therefore see both forms.
     */
    private String highlightStr;
    private Switch highlightSwitch;

    private SeekBar seekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_seven_text, container, false);
        seekBar = view.findViewById(R.id.seekbar);
        highlightSwitch = view.findViewById(R.id.switch_id);
        recyclerView = view.findViewById(R.id.recycler_view);
        arrayList = new ArrayList<>();
        // "color_dropper" is a marker, not a colour. bindData shows the drawable of that name, and
        // onClick opens the picker instead of sending a value. Every other entry goes through
        // Color.parseColor, so each one must be a colour string it accepts.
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

        // Matches the first real swatch and is what the switch sends if it is turned on before any
        // colour has been chosen.
        highlightStr = "#ff0000";
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ItemsAdapter(arrayList);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);

        // Fires only on an actual change of checked state, whether from the user or from
        // setChecked in the click and dialog handlers.
        highlightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passDataHighLight(highlightStr);
                } else {
                    // The literal "no shadow" is the off marker the host receives from this
                    // fragment.
                    passDataHighLight("no shadow");
                }
            }
        });

        // Each progress change sends the current colour with the new value, and the switch state
        // is not checked, so the host gets a colour here even while the switch is off.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on programmatic changes as well as drags, because fromUser is ignored. The
                // colour sent is whatever highlightStr holds at that moment.
                passDataHighLight(highlightStr, progress);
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
     * Resolves a resource by name and type inside the app's own package. getIdentifier returns 0
     * when nothing matches, and that case becomes an IllegalArgumentException, so callers never
     * get 0 back. For example, ("color_dropper", "drawable", ctx) returns the id of that drawable
     * or throws.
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
     * Keeps a reference to the fragment's list rather than a copy, so the count and items follow
     * that list.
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
            // bindData sets either an image drawable or a background colour and never clears the
            // other. Keeping holders out of the recycle pool stops a reused holder from showing
            // leftovers from an earlier item.
            holder.setIsRecyclable(false);
        }

        @Override
        public ItemsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.color_items, parent, false);
            return new ItemsViewHolder(view);
        }

    }

    /**
     * Remembers the string it was last bound to, and its click handler acts on that string.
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
                // The whitespace removal and lowercasing leave "color_dropper" unchanged. A
                // missing drawable makes getResourceID throw, and nothing here catches it.
                imageView.setImageDrawable(getResources().getDrawable(getResourceID(mCategory.replaceAll("\\s+", "").toLowerCase(), "drawable", getActivity().getApplicationContext())));
            } else {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so only valid colour strings may sit in the list.
                imageView.setBackgroundColor(Color.parseColor(mCategory));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves long clicks unconsumed.
            return false;
        }

        @Override
        public void onClick(View v) {
            if (mCategory.equals("color_dropper")) {
                colorPickerDialog();
            } else {
                // highlightStr is set before the switch is forced on. If the switch was off, its
                // listener fires and sends highlightStr, which must already hold the new colour. If
                // it was already on, setChecked does not call the listener, and only the direct
                // send reaches the host.
                highlightStr = mCategory;
                passDataHighLight(mCategory);
                highlightSwitch.setChecked(true);
            }
        }
    }

    /**
     * Builds and shows a titleless colour picker dialog. Its starting colour comes from the
     * "color_3" key in default SharedPreferences, or black if that key is absent.
     * TextSixFragment's picker reads and writes the same key, so a colour confirmed in one opens
     * as the start colour in the other. OK saves the colour, updates highlightStr, sends it and
     * switches highlighting on. Cancel only closes the dialog.
     */
    private void colorPickerDialog() {
        dialog = new Dialog(getActivity());
        // Window features must be requested before setContentView, otherwise Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.color_picker_dialog, null));
        int initialValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("color_3", Color.BLACK);
        colorPickerView = dialog.findViewById(R.id.cpv_color_picker_view);
        final ColorPanelView colorPanelView = dialog.findViewById(R.id.cpv_color_panel_old);
        newColorPanelView = dialog.findViewById(R.id.cpv_color_panel_new);
        Button btnOK = dialog.findViewById(R.id.okButton);
        Button btnCancel = dialog.findViewById(R.id.cancelButton);
        ((LinearLayout) colorPanelView.getParent()).setPadding(colorPickerView.getPaddingLeft(), 0, colorPickerView.getPaddingRight(), 0);

        // Mirrors each colour the user drags to into the "new" panel, so the user can compare it
        // with the old one.
        colorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
                newColorPanelView.setColor(colorPickerView.getColor());
                Log.d("colorpicker", newColor + "");
            }
        });
        // The true argument asks the picker to notify its listener, so the new panel starts at the
        // saved colour too.
        colorPickerView.setColor(initialValue, true);
        colorPanelView.setColor(initialValue);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putInt("color_3", colorPickerView.getColor());
                editor.apply();
                // Stores the packed int as decimal text, so opaque green 0xFF00FF00 becomes
                // "-16711936".
                highlightStr = String.valueOf(colorPickerView.getColor());
                passDataHighLight(String.valueOf(colorPickerView.getColor()));
                // Set after highlightStr, for the same reason as in the swatch click: if the
                // switch was off, its listener resends highlightStr, which already holds the new
                // colour.
                highlightSwitch.setChecked(true);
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
