package com.galvelor.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * Base of the list, grid and gallery adapters: an inflater and a fixed item count that the
 * subclass sets in its constructor. Subclasses supply getView.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    protected int itemCount;

    public BaseListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
