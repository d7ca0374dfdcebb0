/*
 * Adapter that shows SubForum entries as forum_bbs_children rows with the forum's name, icon,
 * description and today's post count. Every row binds one ForumItemClickListener to its name,
 * description, layout and icon. That listener opens the forum's thread list and, when recordReads
 * is on, records the forum in a per-user read history. The history lives in the forumlist_read
 * preferences and is keyed by the uid read once from loginInfo at construction. The adapter shares
 * its context, items, preferences, editor and user id with the listener through package access.
 */
package com.rentano.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.data.SubForum;

import java.util.ArrayList;

public class ForumListAdapter extends BaseAdapter{
    
    private LayoutInflater inflater;
    
    /**
     * Must hold SubForum elements, because getView and the listener cast them without checks.
     */
    ArrayList items;
    
    private SharedPreferences loginPrefs;
    SharedPreferences readPrefs;
    /**
     * One editor is created in the constructor and reused by every listener click, and each click
     * ends with a commit.
     */
    SharedPreferences.Editor readPrefsEditor;
    
    /**
     * Read once at construction, so later changes to the stored uid are not seen by this adapter.
     * An empty value makes the listener skip recording.
     */
    String userId;
    
    Context context;
    
    // whether a click is stored in the read history
    boolean recordReads = true;
    
    /**
     * Turning this off keeps clicks opening the forum but stops all writes to the read history.
     */
    public void setRecordReads(boolean r) {
        
        recordReads = r;
    }

    public ForumListAdapter(Context context, ArrayList item){

        this.context = context;
        this.items = item;
        inflater = LayoutInflater.from(context);
        
        loginPrefs = context.getSharedPreferences("loginInfo" , Context.MODE_PRIVATE);
        userId = loginPrefs.getString("uid", "");
    
        readPrefs = context.getSharedPreferences("forumlist_read" , Context.MODE_PRIVATE);  
        readPrefsEditor = readPrefs.edit();
    }
    
    public int getCount() {

        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {

        // Returns the boxed position, not the SubForum; code that needs the item reads items
        // directly.
        return position;
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ForumViewHolder holder;
        if(convertView == null){
            
        	holder = new ForumViewHolder();
        	
            convertView = inflater.inflate(R.layout.forum_bbs_children, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.children_forum_name);
            holder.forumLayout = (RelativeLayout)convertView.findViewById(R.id.forum_linear);
            holder.addLayout = (RelativeLayout)convertView.findViewById(R.id.addforumLayid);
            holder.addButton = (TextView)convertView.findViewById(R.id.children_add_forum);
            holder.deleteButton = (TextView)convertView.findViewById(R.id.children_delete_forum);
            holder.postNumView = (TextView)convertView.findViewById(R.id.btn_post_num);
            holder.todayNumView = (TextView)convertView.findViewById(R.id.todaynum);
            holder.iconView = (ImageView)convertView.findViewById(R.id.childre_forum_img);
            holder.contentTextView = (TextView)convertView.findViewById(R.id.children_forum_context); 
            
            convertView.setTag(holder);
        } else {
            
            holder = (ForumViewHolder)convertView.getTag();
        }
        
        // Fields are read on every bind, so a recycled row always reflects its current position.
        final String name = ((SubForum)items.get(position)).getName();
        final String fid = ((SubForum)items.get(position)).getFid();
        final int imageId = ((SubForum)items.get(position)).getImage();
        final String content = ((SubForum)items.get(position)).getContent();
        holder.nameView.setText(name);
        holder.iconView.setImageResource(imageId);
        holder.contentTextView.setText(content);
        holder.todayNumView.setText(((SubForum)items.get(position)).getTodayPosts());
        
        // The listener captures fid, name, image and content for the history entry. The intent it
        // starts reads the name and fid from items at click time.
        ForumItemClickListener entrance = new ForumItemClickListener(this, position, fid, name, imageId, content);
        holder.nameView.setOnClickListener(entrance);
        holder.contentTextView.setOnClickListener(entrance);
        holder.forumLayout.setOnClickListener(entrance);
        holder.iconView.setOnClickListener(entrance);
        
        return convertView;
    }

    static class ForumViewHolder {        
        
        TextView nameView;
        RelativeLayout forumLayout;
        RelativeLayout addLayout;
        TextView addButton;
        TextView deleteButton;
        TextView postNumView;
        TextView todayNumView;
        ImageView  iconView;
        TextView contentTextView;
        
    }
}
