/*
 * Text formatting toolbar: each of its eight buttons sends one fixed command string, such as
 * "align left", "bold" or "bringToFront", to the host activity through OnDataPass, and the host
 * decides what each one does. The fragment keeps no formatting state of its own. onAttach must run
 * before any click so the callback is set. TextFourFragment reuses the same interface for text
 * colors, so the host receives both commands and "#rrggbb" strings on one method.
 */
package com.norsalix.adob.photoeditor.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalix.adob.photoeditor.Constant.Constant;
import com.norsalix.adob.photoeditor.R;

public class TextOneFragment extends Fragment {

    private ImageView leftImageView;
    private ImageView rightImageView;
    private ImageView centerImageView;
    private ImageView boldImageView;
    private ImageView underLine;
    private ImageView slashImageView;
    private TextView duplicateTextView;
    private TextView bringToFront;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Set in onAttach; the cast there throws ClassCastException unless the host activity
     * implements OnDataPass.
     */
    OnDataPass dataPasser;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dataPasser = (OnDataPass) context;
    }

    /**
     * Forwards the command unchanged, so the exact strings below must match what the host compares
     * against; renaming one means changing the host as well.
     */
    public void passData(String str) {
        dataPasser.onDataPass(str);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_text, container, false);

        // Uses the private preferences file named by Constant.SHARED_PREF, separate from the
        // default preferences the color pickers use.
        sharedPreferences = getActivity().getSharedPreferences(Constant.SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        leftImageView = view.findViewById(R.id.align_left);
        rightImageView = view.findViewById(R.id.align_right);
        centerImageView = view.findViewById(R.id.align_center);
        boldImageView = view.findViewById(R.id.bold);
        underLine = view.findViewById(R.id.underline);
        slashImageView = view.findViewById(R.id.slash);
        duplicateTextView = view.findViewById(R.id.duplicate);
        bringToFront = view.findViewById(R.id.bringToFront);

        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passData("align left");
            }
        });

        centerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passData("align center");
            }
        });
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passData("align right");
            }
        });
        boldImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passData("bold");
            }
        });
        underLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passData("underline");
            }
        });
        slashImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passData("slash");
            }
        });
        duplicateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passData("duplicate");
            }
        });
        bringToFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passData("bringToFront");
            }
        });
        return view;
    }

    /**
     * Single-method callback whose data is either a command string from this toolbar or a hex
     * color from TextFourFragment.
     */
    public interface OnDataPass {
        void onDataPass(String data);
    }
}
