/*
 * Starts a system drag-and-drop from the touched view, using the given image as the drag shadow.
 * The tag string is used both as the clip label and as a single plain-text item. onTouch and
 * onLongClick build the same drag, and onTouch runs for every touch event the view gets.
 */
package com.dalrotra.pidgenius.diary.DragAndDropUtils;

import android.content.ClipData;
import android.content.ClipDescription;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class DotLongClickListener implements View.OnTouchListener {

    private String IMAGEVIEW_TAG=null;
    ImageView imageView;

    public DotLongClickListener(String tag,ImageView imageView){
        this.imageView=imageView;
        this.IMAGEVIEW_TAG=tag;
    }

    public boolean onLongClick(final View v) {

        ClipData.Item item = new ClipData.Item(IMAGEVIEW_TAG);

        // The label carries the tag, e.g. "pointer1", which the drag listeners match against their
        // own tags and cases.
        ClipData dragData = new ClipData(IMAGEVIEW_TAG,
                new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);

        View.DragShadowBuilder myShadow = new View.DragShadowBuilder(
                imageView);
        // No local state is passed and the flags are 0; the result says whether the system
        // accepted the drag.
        return v.startDrag(dragData, myShadow, null, 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ClipData.Item item = new ClipData.Item(IMAGEVIEW_TAG);
        ClipData dragData = new ClipData(IMAGEVIEW_TAG,
                new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
        View.DragShadowBuilder myShadow = new View.DragShadowBuilder(
                imageView);
        return v.startDrag(dragData, myShadow, null, 0);
    }
}
