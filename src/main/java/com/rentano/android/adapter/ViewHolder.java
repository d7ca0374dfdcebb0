/*
 * Caches a list row's child views. It inflates a layout once, tags the root view with itself, and
 * stores child views by id in a SparseArray so repeat lookups skip findViewById. get reuses the
 * holder found on a recycled convertView and updates its position. The setters look up a child,
 * cast it, set text or an image, and return this so calls can be chained.
 */
package com.rentano.android.adapter;

import android.content.Context;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewHolder {
    // 存放控件的 SparseArray
    private SparseArray<View> viewCache;
    private int position;
    private View rootView;

    public ViewHolder(Context context, ViewGroup parent, int layoutId,
            int position) {
        this.position = position;
        this.viewCache = new SparseArray<View>();
        // With attachToRoot false, parent only supplies layout params, and the adapter returns
        // rootView itself.
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get depends on this tag to recover the holder from a recycled view.
        rootView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView,
            ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder existingHelper = (ViewHolder) convertView.getTag();
        // A recycled row now shows another item, so its stored position is replaced.
        existingHelper.position = position;
        return existingHelper;
    }

    public int getPosition() {
        return position;
    }

    public View getView(int viewId) {
        View view = viewCache.get(viewId);
        // On a cache miss the view tree is searched and the result stored, so later calls for the
        // same id reuse it.
        if (view == null) {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public View getRootView() {
        return rootView;
    }

    public ViewHolder setText2(int viewId, String value) {
        TextView view = (TextView) getView(viewId);
        view.setText(value);
        return this;
    }

    public ViewHolder setSpannedText(int viewId, Spanned value) {
        TextView view = (TextView) getView(viewId);
        view.setText(value);
        return this;
    }

    public ViewHolder setImage(int viewId, String url) {
        ImageView view = (ImageView) getView(viewId);
        ImageLoader.getInstance().displayImage(url, view);
        return this;
    }
}
