/*
 * Base list adapter over a raw List. getView gets a recycled or new ViewHolder for layoutId, and
 * subclasses fill it in convert with the item at that position.
 */
package com.rentano.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListAdapterBase extends BaseAdapter {
    protected Context context;
    protected List items;
    protected LayoutInflater inflater;
    protected int layoutId;

    public ListAdapterBase(Context context, List items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // An empty list yields 0, and any other list yields its size.
        return items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }
        
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, layoutId, position);
        // convert runs on every call, including for recycled rows, so the subclass must set every
        // field that can differ between items.
        convert(viewHolder, getItem(position));
        return viewHolder.getRootView();
    }

    public abstract void convert(ViewHolder helper, Object item );

}
