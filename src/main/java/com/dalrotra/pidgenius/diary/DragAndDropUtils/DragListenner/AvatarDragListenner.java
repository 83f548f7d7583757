/*
 * Handles drags over the avatar view. The dragged dot's clip label, "pointer1" to "pointer4",
 * picks one of four site markers, the matching source pointer, that pointer's touch listener, and
 * an index 0–3 into InfusionSiteOnAvatarEditFragment.sitePointers. On a drop, the marker is placed
 * at the drop point and its position is stored as a fraction of the avatar's size. When a drag
 * ends off the avatar, the source pointer gets its image and drag listener back, the marker is
 * hidden, and the stored coordinates are reset to -1. setPointer and setLongClickListenerPointer
 * must be called before a drag; otherwise the chosen pointer is null and ACTION_DRAG_STARTED turns
 * the drag down.
 */
package com.dalrotra.pidgenius.diary.DragAndDropUtils.DragListenner;

import android.content.ClipDescription;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.diary.DragAndDropUtils.DotLongClickListener;
import com.dalrotra.pidgenius.diary.InfusionSiteOnAvatarEditFragment;

public class AvatarDragListenner implements View.OnDragListener {

    /**
     * The site markers are the views placed on the avatar. textView's height offsets the Y
     * coordinates computed on drop.
     */
    public AvatarDragListenner(ImageView sitePointer1,ImageView sitePointer2,ImageView sitePointer3,ImageView sitePointer4,TextView textView){

        this.sitePointer1 = sitePointer1;
        this.sitePointer2 = sitePointer2;
        this.sitePointer3 = sitePointer3;
        this.sitePointer4 = sitePointer4;
        this.textView=textView;
    }

    /**
     * These are the source dots the user drags, each paired by position with a site marker.
     */
    public void setPointer(ImageView pointer1,ImageView pointer2,ImageView pointer3,ImageView pointer4){

        this.pointer1 = pointer1;
        this.pointer2 = pointer2;
        this.pointer3 = pointer3;
        this.pointer4 = pointer4;
    }


    private ImageView sitePointer1;
    private ImageView sitePointer2;
    private ImageView sitePointer3;
    private ImageView sitePointer4;
    private TextView textView;

    private ImageView pointer1;
    private ImageView pointer2;
    private ImageView pointer3;
    private ImageView pointer4;

    /**
     * The selection is rewritten from each event's clip label and kept between events, so an event
     * with no description or an unknown label uses the previous selection.
     */
    private ImageView sitePointer = null;
    ImageView pointer = null;
    /**
     * -1 means no dot has been selected yet; the 0..3 range checks below guard every sitePointers
     * access.
     */
    private int pointerModelInex=-1;
    /**
     * This is true while the drag is over the avatar. It stays true after a drop there, because no
     * exit event follows, so ACTION_DRAG_ENDED can tell a drop on the avatar from one elsewhere.
     */
    private boolean isEntred;

    public DotLongClickListener longClickListenerPointer1;
    public DotLongClickListener longClickListenerPointer2;
    public DotLongClickListener longClickListenerPointer3;
    public DotLongClickListener longClickListenerPointer4;
    public DotLongClickListener longClickListenerPointer;

    /**
     * Listeners are paired with the dots by position, so longClickListenerPointer1 is restored to
     * pointer1 when its drag is cancelled.
     */
    public void setLongClickListenerPointer(DotLongClickListener longClickListenerPointer1,
                                            DotLongClickListener longClickListenerPointer2,
                                            DotLongClickListener longClickListenerPointer3,
                                            DotLongClickListener longClickListenerPointer4)
    {
        this.longClickListenerPointer1 = longClickListenerPointer1;
        this.longClickListenerPointer2 = longClickListenerPointer2;
        this.longClickListenerPointer3 = longClickListenerPointer3;
        this.longClickListenerPointer4 = longClickListenerPointer4;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        int action = event.getAction();

        ClipDescription cd = event.getClipDescription();
        if(cd!=null && cd.getLabel()!=null)
        {
            // Any label other than the four cases leaves all selection fields unchanged.
            switch(event.getClipDescription().getLabel().toString())
            {
                case "pointer1":
                    sitePointer = sitePointer1;
                    longClickListenerPointer = longClickListenerPointer1;
                    pointer = pointer1;
                    pointerModelInex = 0;
                    break;
                case "pointer2":
                    sitePointer = sitePointer2;
                    longClickListenerPointer = longClickListenerPointer2;
                    pointer = pointer2;
                    pointerModelInex = 1;
                    break;
                case "pointer3":
                    sitePointer = sitePointer3;
                    longClickListenerPointer = longClickListenerPointer3;
                    pointer = pointer3;
                    pointerModelInex = 2;
                    break;
                case "pointer4":
                    sitePointer = sitePointer4;
                    longClickListenerPointer = longClickListenerPointer4;
                    pointer = pointer4;
                    pointerModelInex = 3;
                    break;
            }
        }

        // The view must carry a tag. Only a view tagged "avatar" reacts, and any other view gets
        // true with no side effects.
        if ("avatar".equals(v.getTag().toString()))
        {
            switch (action) {

                case DragEvent.ACTION_DRAG_STARTED:
                    isEntred = false;
                    // Returning true here subscribes the avatar to this drag's later events. The
                    // source pointer shows ic_dot_pointer while it is being dragged.
                    if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) && pointer != null)
                    {
                        pointer.setImageResource(R.drawable.ic_dot_pointer);
                        return true;
                    }
                    return false;
                case DragEvent.ACTION_DRAG_ENTERED:
                    isEntred = true;
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    isEntred = false;
                    break;

                case DragEvent.ACTION_DROP:
                    if (sitePointer != null)
                    {

                        // The marker is centred on the drop point using integer halves, with Y
                        // shifted down by the text view. Example: drop at (200, 300), marker
                        // 40x40, textView height 50 gives X = 200 - 20 = 180 and Y = 300 + 50 - 20
                        // = 330.
                        float newPointerX = event.getX() - sitePointer.getWidth() / 2;
                        float newPointerY = event.getY() + textView.getHeight() - sitePointer.getHeight() / 2;

                        sitePointer.setX(newPointerX);
                        sitePointer.setY(newPointerY);

                        if (pointerModelInex >= 0 && pointerModelInex < 4) {
                            // The stored values are fractions of the avatar size with the text
                            // offset taken back out. With a 400x600 avatar, the example gives x =
                            // 180/400 = 0.45 and y = (330 - 50)/600 ≈ 0.467.
                            InfusionSiteOnAvatarEditFragment.sitePointers.get(pointerModelInex).setX(newPointerX / v.getWidth());
                            InfusionSiteOnAvatarEditFragment.sitePointers.get(pointerModelInex).setY((newPointerY - textView.getHeight()) / v.getHeight());
                        }

                        sitePointer.setVisibility(View.VISIBLE);
                    }
                    break;

                case DragEvent.ACTION_DRAG_ENDED:

                    // After a drop on the avatar, the source pointer loses its touch listener, so
                    // it cannot start another drag while its marker is placed.
                    if (pointer != null && isEntred)
                    {
                        pointer.setOnTouchListener(null);
                    }
                    else if ( !isEntred && pointer!=null )
                    {
                        pointer.setImageResource(R.drawable.site_pointer_ic);
                        pointer.setOnTouchListener(longClickListenerPointer);
                        // A drag that ended elsewhere restores the source dot and hides the
                        // marker. The -1 coordinates below mark the site as unset.
                        sitePointer.setVisibility(View.GONE);

                        if (pointerModelInex >= 0 && pointerModelInex < 4)
                        {
                            InfusionSiteOnAvatarEditFragment.sitePointers.get(pointerModelInex).setX(-1f);
                            InfusionSiteOnAvatarEditFragment.sitePointers.get(pointerModelInex).setY(-1f);
                        }
                    }
                    break;

                case DragEvent.ACTION_DRAG_LOCATION:
                    break;

                default:
                    break;
            }
        }


        // Every other event, and every view that is not the avatar, gets true.
        return true;

    }
}
