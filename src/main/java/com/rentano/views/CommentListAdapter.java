/*
 * Adapter that binds a list of CommentItem objects to comment_list_item rows. Each row shows the
 * author and comment as styled spans in one text view, the date in another, and the avatar loaded
 * by the image loader. The author span and the avatar both get listeners that call openUserHome
 * with the comment's author id, name and avatar URL, and openUserHome starts TabMyHomeActivity.
 * The listeners read the comments list directly through package access, so it must keep the same
 * items at the same positions while rows are visible.
 */
package com.rentano.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentano.android.R;
import com.rentano.android.myself.TabMyHomeActivity;
import com.rentano.common.AppUtils;
import com.rentano.common.DensityUtils;
import com.rentano.data.CommentItem;
import com.rentano.data.UserInfo;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {
    
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    
    /**
     * Holds CommentItem elements. Both click listeners index into it at click time.
     */
    ArrayList comments;
    /**
     * Keeps the most recent intent built by openUserHome and is replaced on every call.
     */
    Intent launchIntent;
    
    public CommentListAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions displayOptions, ArrayList threads) {
        
        this.context = context;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
        this.comments = threads;
    }

    public int getCount() {
        
        // A null list reports zero rows, so getView is not normally reached with a null list.
        return comments == null ? 0 : comments.size();
    }

    public Object getItem(int position) {
        
        return comments.get(position);
    }

    public long getItemId(int position) {
        
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        
        // With a null list nothing is inflated, and the given convertView is returned unchanged,
        // which may be null.
        if (comments != null) {
            
            CommentViewHolder holder;
            if (convertView == null) {
                
                convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, null);
                
                holder = new CommentViewHolder();
                holder.nameView = (TextView)convertView.findViewById(R.id.post_name);
                holder.timeView = (TextView)convertView.findViewById(R.id.post_time);
                holder.avatarView = (ImageView)convertView.findViewById(R.id.avater);
                
                convertView.setTag(holder);
                
            } else {
                
                // Recycled rows carry the holder that was stored in their tag when they were first
                // inflated.
                holder = (CommentViewHolder)convertView.getTag();
            }
        
            // A position past the end or a null entry leaves the row as it was: blank if just
            // inflated, otherwise still showing its previous content and listeners.
            if (convertView != null && comments.size() > position && comments.get(position) != null) {
                
                TextSpanBuilder build=new TextSpanBuilder();
                // Round-trips the name view's pixel text size through dp, so the spans get about
                // the same size as the view's own text.
                int fontSize = DensityUtils.dpToPx(DensityUtils.pxToDp(holder.nameView.getTextSize()));
                // The author span ends with a full-width colon and is clickable through
                // CommentUserClickListener. The comment text that follows is black and uses the
                // same size.
                build.append(((CommentItem)comments.get(position)).getAuthor() + "："
                            , fontSize 
                            , context.getResources().getColor(R.color.bbs_font_selete)
                            , new CommentUserClickListener(this, position));
                
                build.append(((CommentItem)comments.get(position)).getComment(), fontSize, Color.BLACK);
                
                build.applyTo(holder.nameView);
                
                CommentItem comment = (CommentItem)comments.get(position);
                
                holder.timeView.setText(comment.getDateline());
                // 载入头像
                try {

                    // Failures thrown by displayImage are only printed, so the row still gets its
                    // avatar listener.
                    imageLoader.displayImage (
                            AppUtils.getAvatarUrl(comment.getAuthorId(), 3)
                            , holder.avatarView
                            , displayOptions
                            );
                    
                } catch (Exception e) {
                    
                    e.printStackTrace();
                }
                // A new listener is made on every bind because a recycled row may now show a
                // different position.
                holder.avatarView.setOnClickListener(new CommentAvatarClickListener(this, position));
            }
        }
        return convertView;
    }
    
    void openUserHome(String uid, String name, String iconUrl) {
        
        launchIntent = new Intent(context, TabMyHomeActivity.class);
                    
        Bundle mBundle = new Bundle();
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setUsername(name);
        user.setAuthorFace(iconUrl);
        // The home activity receives the user under "userdata" together with isOther set to true.
        // The user object carries only the uid, name and avatar URL.
        mBundle.putSerializable("userdata", user);
        mBundle.putBoolean("isOther", true);
        launchIntent.putExtras(mBundle);
        context.startActivity(launchIntent);
    }
    
    public static class CommentViewHolder {
        
        TextView nameView;
        TextView timeView;
        ImageView avatarView;
    }
}
