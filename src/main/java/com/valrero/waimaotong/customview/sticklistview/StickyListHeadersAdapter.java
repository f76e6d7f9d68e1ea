package com.valrero.waimaotong.customview.sticklistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter implementation should implements this interface. The java doc of every methods define the
 * expected behavior.
 *
 */
public interface StickyListHeadersAdapter extends ListAdapter{

   /**
    * Get a View that displays the header of the item for a specific position
    *
    * @param position position to query for header
    * @param convertView the old view to reuse, if possible. You should check that this view is non-null and of an
    *            appropriate type before using. If it is not possible to convert this view to display the correct data,
    *            this method can create a new view
    * @param parent the parent that this view will eventually be attached to
    * @return a View corresponding to the header for the specified position. When convertView is non-null, one should
    *          make sure the view was not recycled from a different position
    */
   public View getHeaderView(int position, View convertView, ViewGroup parent);

   /**
    * get an unique ID which will identify the header. The ID is used to group adjacent list items into sections.
    *
    * @param position position to query for ID
    * @return the header ID for the given position. Return any number different from the others for a given position
    *         will conduct to unexpected behavior;
    */
   public long getHeaderId(int position);

}
