/*
 * Fills the frame grid, one ImageView cell per raw frame id, inflated from the given layout or
 * recycled.
 */
package com.norverio.add.advertisephoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The frame grid: one cell of the given layout, an ImageView, for each raw frame id.
 */
public class MyGalleryAdapter extends ArrayAdapter<Integer> {

    private final int layout;

    public MyGalleryAdapter(Context context, int layout, ArrayList<Integer> rawIds) {
        super(context, layout, rawIds);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell only gets its image swapped. The layout's root must be an ImageView, or
        // the cast fails.
        ImageView cell = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false));
        cell.setImageResource(getItem(position));
        return cell;
    }
}
