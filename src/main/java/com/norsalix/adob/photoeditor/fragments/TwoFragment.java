/*
 * Drives a horizontal strip of background choices and sends the user's pick to the host activity.
 * The first three tiles are actions: "blur" toggles blur on and off, "addimage" picks a gallery
 * image and sends it as a Bitmap, and "pencil" opens a color dialog and sends the chosen color as
 * a decimal string. Every later tile sends its name prefix as a background name. The fragment-wide
 * flags blurFlag and colorFlag, along with blurImageView (the blur tile's icon), are shared by the
 * click handlers and onActivityResult. Any choice other than blur resets the blur tile to its
 * unselected icon. The host must implement both OnDataPass and OnDataPassBitmap.
 */
package com.norsalix.adob.photoeditor.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.jaredrummler.android.colorpicker.ColorPickerView;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.norsalix.adob.photoeditor.Constant.Constant;
import com.norsalix.adob.photoeditor.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class TwoFragment extends Fragment implements  ColorPickerView.OnColorChangedListener, View.OnClickListener {


    /**
     * Request code that ties pickImage's intent to its result in onActivityResult.
     */
    private static final int PICK_BACKGROUND_PHOTO = 100;
    OnDataPass dataPasser;
    OnDataPassBitmap dataPasserBitmap;
    private RecyclerView recyclerView;
    private ColorPanelView newColorPanelView;
    private ArrayList<String> arrayList;
    private ItemsAdapter mAdapter;
    private Dialog dialog;
    private ColorPickerView colorPickerView;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    /**
     * True after a color is confirmed in the pencil dialog; while true, taps on the blur tile do
     * nothing. A background tile or a granted addimage permission clears it.
     */
    private boolean colorFlag;
    /**
     * Starts as the fragment layout's image view, then bindData replaces it with the blur tile's
     * ImageView so other handlers can switch that tile's icon back.
     */
    private ImageView blurImageView;
    /**
     * True means blur is off, so the next blur tap sends "blur"; false means blur is on, so the
     * next tap sends "no blur".
     */
    private boolean blurFlag;

    public interface OnDataPass {
        public void onDataPass(String data);
    }

    public interface OnDataPassBitmap {
        public void onDataPassBitmap(Bitmap bitmap);
    }

    public void passDataBitmap(Bitmap bitmap) {
        dataPasserBitmap.onDataPassBitmap(bitmap);
    }

    public void passData(String data) {
        dataPasser.onDataPass(data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dataPasser = (OnDataPass) context;
        // Both casts target the same activity, which must implement both interfaces or
        // ClassCastException is thrown here.
        dataPasserBitmap = (OnDataPassBitmap) context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two, container, false);
        // Both flags are reset each time the view is created: color is not locked, and blur is
        // off.
        colorFlag = false;
        blurFlag = true;
        // Holds an editor for the app's private preferences; the addimage handler records the
        // permission grant through it.
        mSharedPref = getActivity().getSharedPreferences(Constant.SHARED_PREF, Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        recyclerView = view.findViewById(R.id.recycler_view);
        arrayList = new ArrayList<>();
        // The first three names are action tiles handled specially in onClick; all entries must
        // also exist as drawables.
        arrayList.add("blur");
        arrayList.add("addimage");
        arrayList.add("pencil");
        arrayList.add("bgone_thumb");
        arrayList.add("bgtwo_thumb");
        arrayList.add("bgthree_thumb");
        arrayList.add("bgfour_thumb");
        arrayList.add("bgfive_thumb");
        arrayList.add("bgsix_thumb");
        arrayList.add("bgseven_thumb");
        arrayList.add("bgeight_thumb");
        arrayList.add("bgnine_thumb");
        arrayList.add("bgten_thumb");
        arrayList.add("bgeleven_thumb");
        arrayList.add("bgtewelve_thumb");
        arrayList.add("bgthirteen_thumb");
        arrayList.add("bgforteen_thumb");
        arrayList.add("bgfifteen_thumb");
        arrayList.add("bgsixteen_thumb");
        arrayList.add("bgseventeen_thumb");
        arrayList.add("bgeighteen_thumb");
        arrayList.add("bgninteen_thumb");
        arrayList.add("bgtewenty_thumb");
        arrayList.add("bgtewentyone_thumb");
        arrayList.add("bgtewentytwo_thumb");
        arrayList.add("bgtewentythree_thumb");
        arrayList.add("bgtewentyfour_thumb");
        arrayList.add("bgtewentyfive_thumb");
        arrayList.add("bgtewentysix_thumb");
        arrayList.add("bgtewentyseven_thumb");
        arrayList.add("bgtewentyeight_thumb");
        arrayList.add("bgtewentynine_thumb");
        arrayList.add("bgthirty_thumb");
        arrayList.add("bgthirtyone_thumb");
        arrayList.add("bgthirtytwo_thumb");

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ItemsAdapter(arrayList);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);

        blurImageView = view.findViewById(R.id.image);

        return view;
    }

    protected static final int getResourceID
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

    private class ItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView imageView;
        private String mCategory;


        public ItemsViewHolder(View view) {
            super(view);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            imageView = view.findViewById(R.id.image);
        }


        public void bindData(String category) {


            this.mCategory = category;
            // Unlike the sticker strip, there is no catch here, so a name with no matching
            // drawable makes bindData throw IllegalArgumentException.
            int id = getResourceID(mCategory.replaceAll("\\s+", "").toLowerCase(), "drawable", getActivity().getApplicationContext());
            imageView.setImageDrawable(getResources().getDrawable(id));
            // Only background thumbnails are center-cropped; the three action icons keep the
            // layout's default scale type.
            if ((!mCategory.equals("blur") && !mCategory.equals("addimage")) && !mCategory.equals("pencil")) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (mCategory.equals("blur")) {
                blurImageView = imageView;
            }


        }

        @Override
        public void onClick(View v) {

            if (mCategory.equals("blur")) {
                // Toggling is ignored while a picked color is active. The icon switches between
                // blur_selected and blur in step with the message sent.
                if (!colorFlag) {
                    if (blurFlag) {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.blur_selected));
                        passData("blur");
                        blurFlag = false;
                    } else {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.blur));
                        passData("no blur");
                        blurFlag = true;
                    }
                }

            } else if (mCategory.equals("addimage")) {

                // Permissions.check, passed a null rationale, runs the handler only when read
                // access is granted; the grant is saved and committed synchronously. If the
                // request is denied, nothing happens.
                Permissions.check(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE,
                        null, new PermissionHandler() {
                            @Override
                            public void onGranted() {

                                pickImage();
                                colorFlag = false;
                                mEditor.putBoolean(Constant.PERMISSION_GRANTED, true);
                                mEditor.commit();

                            }
                        });
            } else if (mCategory.equals("pencil")) {

                // A fresh dialog is built on every pencil tap. FEATURE_NO_TITLE is requested
                // before setContentView, because window features must be set before content is
                // added.
                dialog = new Dialog(getActivity());
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.color_picker_dialog, null));
//start from the last saved color
                int initialColor = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("color_3", Color.BLACK);

                colorPickerView = dialog.findViewById(R.id.cpv_color_picker_view);
                ColorPanelView colorPanelView = dialog.findViewById(R.id.cpv_color_panel_old);
                newColorPanelView = dialog.findViewById(R.id.cpv_color_panel_new);
                final Button btnOK = dialog.findViewById(R.id.okButton);
                Button btnCancel = dialog.findViewById(R.id.cancelButton);

//align the color panels with the padding of colorPickerView
                ((LinearLayout) colorPanelView.getParent()).setPadding(
                        colorPickerView.getPaddingLeft(),
                        0,
                        colorPickerView.getPaddingRight(),
                        0
                );

                colorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int newColor) {
                        // Mirrors the live selection in the "new" panel while the user drags.
                        newColorPanelView.setColor(colorPickerView.getColor());
                        Log.d("colorpicker", "" + newColor);
                    }
                });
//setting the initial color
                colorPickerView.setColor(initialColor, true);
                colorPanelView.setColor(initialColor);

                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                        editor.putInt("color_3", colorPickerView.getColor());
                        editor.apply();
                        // The color goes out as its signed ARGB int in decimal; for example, black
                        // is sent as "-16777216".
                        passData(String.valueOf(colorPickerView.getColor()));
                        blurFlag = true;
                        dialog.dismiss();
                        colorFlag = true;
                        // Confirming a color also turns blur off: blurFlag goes back to true, and
                        // the blur tile shows its unselected icon.
                        blurImageView.setImageDrawable(getResources().getDrawable(R.drawable.blur));

                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //close the popup
                        dialog.dismiss();
                    }
                });

                dialog.show();
            } else {

                // Picking a background clears the color lock, turns blur off, and sends the
                // prefix; for example, "bgone_thumb" sends "bgone".
                colorFlag = false;
                blurFlag = true;
                blurImageView.setImageDrawable(getResources().getDrawable(R.drawable.blur));
                String[] splits = mCategory.split("_");
                passData(splits[0]);

            }


        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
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
            // Holders are never recycled, so the blur tile's ImageView captured during binding
            // stays bound to the blur item.
            holder.setIsRecyclable(false);


        }

        @Override
        public ItemsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.background_items, parent, false);

            return new ItemsViewHolder(view);

        }

    }

    @Override
    public void onColorChanged(int newColor) {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.okButton:

                break;
        }
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_BACKGROUND_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Results with other request codes, a canceled pick, or a null intent are ignored, and
        // nothing is sent to the host.
        if (requestCode == PICK_BACKGROUND_PHOTO && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    Uri uri = data.getData();
                    // The full-size image is decoded from the content URI. If decoding fails, the
                    // exception is only printed and no bitmap is passed on.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                    blurFlag = true;
                    // A picked image turns blur off and resets the blur icon before the bitmap is
                    // sent to the host. colorFlag is left unchanged here.
                    blurImageView.setImageDrawable(getResources().getDrawable(R.drawable.blur));
                    passDataBitmap(bitmap);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
