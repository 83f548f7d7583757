/*
 * Lets one dot's drop zone react only to drags of its own site marker. Events are handled only
 * when the view's tag equals dropZoneId and the clip label equals the marker's tag. While such a
 * drag runs, the marker is hidden, and it is shown again when the drag ends. Every other event
 * returns false.
 */
package com.dalrotra.pidgenius.diary.DragAndDropUtils.DragListenner;

import android.content.ClipDescription;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalrotra.pidgenius.diary.DragAndDropUtils.DotLongClickListener;

public class PointerDragListenner implements View.OnDragListener {


    public PointerDragListenner(ImageView sitePointer, ImageView pointer,String dropZoneId,DotLongClickListener longClickListenerPointer){
        this.sitePointer=sitePointer;
        this.pointer=pointer;
        this.longClickListenerPointer = longClickListenerPointer;
        this.dropZoneId=dropZoneId;
    }

    private ImageView sitePointer = null;
    private ImageView pointer = null;
    private boolean isEntred;
    DotLongClickListener longClickListenerPointer;
    private String dropZoneId= null;

    @Override
    public boolean onDrag(View v, DragEvent ev) {
        int action = ev.getAction();

        String dropId = null;
        String clipText = null;

        // dropId stays null for an untagged view, and it is dereferenced in the check below, so
        // the view needs a tag.
        if (v.getTag() != null)
            dropId = v.getTag().toString();

        if (ev.getClipDescription() != null && ev.getClipDescription().getLabel() != null)
            clipText = ev.getClipDescription().getLabel().toString();

        // Example: a zone built with dropZoneId "zone1" (an illustrative value) and a marker
        // tagged "pointer2" handles only a view tagged "zone1" during a drag labelled "pointer2".
        if (dropId.equals(dropZoneId) && clipText!=null&& sitePointer!=null && sitePointer.getTag() != null && clipText.equals(sitePointer.getTag().toString()))
        {

            switch (action)
            {
                case DragEvent.ACTION_DRAG_STARTED:

                    // Accepting the start subscribes this view to the rest of the drag. The marker
                    // is hidden so only the dragged shadow is visible.
                    if (ev.getClipDescription().hasMimeType(
                            ClipDescription.MIMETYPE_TEXT_PLAIN))
                    {
                        isEntred=false;
                        sitePointer.setVisibility(View.GONE);
                        return true;
                    }
                    else
                    {
                        return false;
                    }

                case DragEvent.ACTION_DRAG_ENDED:
                    // The marker is shown again however the drag ended, whether it was dropped or
                    // cancelled.
                    sitePointer.setVisibility(View.VISIBLE);
                    return true;

                case DragEvent.ACTION_DRAG_ENTERED:
                    isEntred=true;
                    return true;

                case DragEvent.ACTION_DRAG_EXITED:
                    isEntred=false;
                    return true;

                case DragEvent.ACTION_DROP:
                    return true;

                case DragEvent.ACTION_DRAG_LOCATION:
                    return true;

                default:
                    return true;
            }

        }

        return false;

    }

}
