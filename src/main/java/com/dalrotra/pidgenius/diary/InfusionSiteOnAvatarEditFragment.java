/*
 * Lets the user drag four dot pointers from their drop zones onto an avatar image, and turns their
 * positions to and from JSON. init fills a static list of four PointerModel entries, one per
 * pointer, which every instance shares. onCreateView connects touch listeners, which start drags,
 * to drag listeners on the avatar and the drop zones. onResume places the stored pointers over the
 * avatar after a delay and sets up the header. getSitePointers serializes the same static list,
 * and the header's back button clears it while the tick button keeps it.
 */
package com.dalrotra.pidgenius.diary;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.diary.DragAndDropUtils.DotLongClickListener;
import com.dalrotra.pidgenius.diary.DragAndDropUtils.DragListenner.AvatarDragListenner;
import com.dalrotra.pidgenius.diary.DragAndDropUtils.DragListenner.PointerDragListenner;
import com.dalrotra.pidgenius.diary.DragAndDropUtils.PointerModel;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.BitmapUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;

import io.swagger.client.model.MyProfile;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Fragment for placing infusion site pointers on the avatar
 */
public class InfusionSiteOnAvatarEditFragment extends Fragment {

    private IInfusionSiteListenner listenner;
    /**
     * Placeholder models made by initSitePointersPositions; being static, they are shared by every
     * instance of this fragment.
     */
    private static PointerModel pointerModel1, pointerModel2, pointerModel3, pointerModel4;
    /**
     * Both stay -1 until onCreateView records the inflated view's size.
     */
    private static float height = -1;
    private static float width = -1;
    private MyProfile profile;
    private Gson gson;
    /**
     * Static, so it outlives the fragment: index i holds pointer i+1, with x and y as fractions of
     * the avatar's width and height (setPointerVisible multiplies them by it), and -1 meaning not
     * placed.
     */
    public static ArrayList<PointerModel> sitePointers;
    /**
     * Tags that name each pointer to the touch and drag listeners; the placed dot and its source
     * dot carry the same tag.
     */
    public static final String POINTER_1= "pointer1";
    public static final String POINTER_2= "pointer2";
    public static final String POINTER_3= "pointer3";
    public static final String POINTER_4= "pointer4";
    /**
     * sitePointerN is the dot drawn over the avatar, and pointerN is the matching source image in
     * drop zone N.
     */
    private ImageView sitePointer1, sitePointer2, sitePointer3, sitePointer4;
    private ImageView pointer1, pointer2, pointer3, pointer4;
    /**
     * Created in onCreateView and handed to the avatar and drop-zone drag listeners as well as set
     * on the source images.
     */
    public DotLongClickListener longClickListenerPointer1, longClickListenerPointer2,
            longClickListenerPointer3, longClickListenerPointer4;


    public void setProfile(MyProfile profile) {
        this.profile = profile;
    }

    public IInfusionSiteListenner getListenner() {
        return listenner;
    }

    public void setListenner(IInfusionSiteListenner listenner) {
        this.listenner = listenner;
    }

    /**
     * Gives back the shared list as JSON, or null if Gson throws.
     */
    public String getSitePointers(){
        String json = null;
        Type type = new TypeToken<ArrayList<PointerModel>>() {}.getType();
        if(gson == null) gson = new Gson();
        try {
            json = gson.toJson(sitePointers, type);
        }catch (Exception e){
            json = null;
        }
        return json;
    }

    /**
     * Must run before onResume places the dots. A parsed list is taken only when no list is held,
     * so an earlier list wins until the back button clears it. Malformed JSON, or a result not
     * four long, falls back to initSitePointersPositions. That fallback only builds placeholders
     * when the list is null. Example: valid JSON with four entries and no held list is taken as
     * is; unparsable JSON gives four (-1, -1) entries.
     */
    public void init(String sitePointersJson){
        Type type = new TypeToken<ArrayList<PointerModel>>() {}.getType();
        if(gson == null) gson = new Gson();
        try {
            ArrayList<PointerModel> pointerModels = gson.fromJson(sitePointersJson, type);
            if(pointerModels != null && sitePointers == null)
                sitePointers = pointerModels;
            if(sitePointers == null || sitePointers.size() != 4){
                initSitePointersPositions();
            }
        }catch (Exception e){
            initSitePointersPositions();
        }
    }

    /**
     * Scales the stored fractions to pixels: x 0.25 on a 400 px wide avatar gives 100.
     * Placeholders (-1) and an avatar not yet measured (size 0) give values that are not above 0,
     * so nothing is shown. Once placed, the source image loses its touch listener and shows
     * ic_dot_pointer, so the pointer can no longer be dragged from its zone.
     */
    private void setPointerVisible(PointerModel pointer, ImageView sitePointer, ImageView pointerImg){
        ImageView imageAvatar = (ImageView) getView().findViewById(R.id.avatar);
        TextView textElement = (TextView) getView().findViewById(R.id.text_element);
        float x = pointer.getX() * imageAvatar.getWidth();
        float y = pointer.getY() * imageAvatar.getHeight();
        if(x > 0 && y > 0 && sitePointer.getX()!= x && sitePointer.getY()!=y) {
            sitePointer.setX(x);
            // Shifted down by the text element's height, so the dot lines up with the avatar below
            // it.
            sitePointer.setY(y+textElement.getHeight());
            sitePointer.setVisibility(View.VISIBLE);
            pointerImg.setOnTouchListener(null);
            pointerImg.setImageResource(R.drawable.ic_dot_pointer);
        }
    }

    /**
     * Starts one background thread per pointer. Each waits one second and then places its pointer
     * on the UI thread, because views may only be changed there. If the avatar still has no size
     * by then, setPointerVisible places nothing.
     */
    private void setSitePointersPositions() {
        if (sitePointers != null) {
            for (int i = 0; i < 4; i++) {
                // A final copy, so the anonymous Runnables can capture the loop index.
                final int position = i;
                // Place each stored pointer after a short delay, on the UI thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(1000);
                        // The screen may have been left during the wait: then there is nothing to place.
                        Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // During the wait the back button may have cleared the list, or
                                // the view may have been destroyed.
                                if (sitePointers == null || getView() == null) return;
                                // Assumes the list has at least four entries; position 0 to 3 maps
                                // to pointer 1 to 4.
                                PointerModel pointer = (PointerModel) sitePointers.toArray()[position];
                                switch (position) {
                                    case 0:
                                        setPointerVisible(pointer, sitePointer1, pointer1);
                                        break;
                                    case 1:
                                        setPointerVisible(pointer, sitePointer2, pointer2);
                                        break;
                                    case 2:
                                        setPointerVisible(pointer, sitePointer3, pointer3);
                                        break;
                                    case 3:
                                        setPointerVisible(pointer, sitePointer4, pointer4);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * Does nothing when a list already exists; otherwise it builds four entries at (-1, -1), which
     * mark pointers not yet placed.
     */
    private void initSitePointersPositions(){
        if(sitePointers == null){
            sitePointers = new ArrayList<>();
            pointerModel1 = new PointerModel(-1, -1);
            pointerModel2 = new PointerModel(-1, -1);
            pointerModel3 = new PointerModel(-1, -1);
            pointerModel4 = new PointerModel(-1, -1);
            this.sitePointers.add(pointerModel1);
            this.sitePointers.add(pointerModel2);
            this.sitePointers.add(pointerModel3);
            this.sitePointers.add(pointerModel4);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity must be a BaseActivity, or this cast throws.
        BaseActivity activity = (BaseActivity) getActivity();
        // Runs on every resume, so dots are placed again each time the screen returns.
        this.setSitePointersPositions();
        activity.logScreenView(MyTreatmentDetailImmunoglobulinesFragment.class.getSimpleName());
        setupHeader(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_infusion_site_on_avatar_edit, container, false);
        ImageView imageAvatar = (ImageView) view.findViewById(R.id.avatar);
        imageAvatar.setTag("avatar");
        TextView textElement = (TextView) view.findViewById(R.id.text_element);
        sitePointer1 = (ImageView) view.findViewById(R.id.site_pointer1);
        sitePointer2 = (ImageView) view.findViewById(R.id.site_pointer2);
        sitePointer3 = (ImageView) view.findViewById(R.id.site_pointer3);
        sitePointer4 = (ImageView) view.findViewById(R.id.site_pointer4);
        pointer1 = (ImageView) view.findViewById(R.id.pointer_one);
        pointer2 = (ImageView) view.findViewById(R.id.pointer_two);
        pointer3 = (ImageView) view.findViewById(R.id.pointer_three);
        pointer4 = (ImageView) view.findViewById(R.id.pointer_four);
        sitePointer1.setTag(POINTER_1);
        sitePointer2.setTag(POINTER_2);
        sitePointer3.setTag(POINTER_3);
        sitePointer4.setTag(POINTER_4);
        longClickListenerPointer1 = new DotLongClickListener(POINTER_1, pointer1);
        longClickListenerPointer2 = new DotLongClickListener(POINTER_2, pointer2);
        longClickListenerPointer3 = new DotLongClickListener(POINTER_3, pointer3);
        longClickListenerPointer4 = new DotLongClickListener(POINTER_4, pointer4);
        // The avatar listener gets every placed dot, the text element, the source images and their
        // listeners, so one drop target handles all four pointers.
        AvatarDragListenner avatarDragListenner = new AvatarDragListenner(sitePointer1, sitePointer2, sitePointer3, sitePointer4, textElement);
        avatarDragListenner.setPointer(pointer1, pointer2, pointer3, pointer4);
        avatarDragListenner.setLongClickListenerPointer(longClickListenerPointer1, longClickListenerPointer2, longClickListenerPointer3, longClickListenerPointer4);
        imageAvatar.setOnDragListener(avatarDragListenner);
        imageAvatar.setImageResource(BitmapUtils.siteAvatar(this.profile));
        pointer1.setOnTouchListener(longClickListenerPointer1);
        pointer2.setOnTouchListener(longClickListenerPointer2);
        pointer3.setOnTouchListener(longClickListenerPointer3);
        pointer4.setOnTouchListener(longClickListenerPointer4);
        sitePointer1.setOnTouchListener(new DotLongClickListener(POINTER_1, sitePointer1));
        sitePointer2.setOnTouchListener(new DotLongClickListener(POINTER_2, sitePointer2));
        sitePointer3.setOnTouchListener(new DotLongClickListener(POINTER_3, sitePointer3));
        sitePointer4.setOnTouchListener(new DotLongClickListener(POINTER_4, sitePointer4));
        LinearLayout pointer1DropZone = (LinearLayout) view.findViewById(R.id.drop_zone_pointer1);
        pointer1DropZone.setTag("dropZone1");
        pointer1DropZone.setOnDragListener(new PointerDragListenner(sitePointer1, pointer1, "dropZone1", longClickListenerPointer1));
        LinearLayout pointer2DropZone = (LinearLayout) view.findViewById(R.id.drop_zone_pointer2);
        pointer2DropZone.setTag("dropZone2");
        pointer2DropZone.setOnDragListener(new PointerDragListenner(sitePointer2, pointer2, "dropZone2", longClickListenerPointer2));
        LinearLayout pointer3DropZone = (LinearLayout) view.findViewById(R.id.drop_zone_pointer3);
        pointer3DropZone.setTag("dropZone3");
        pointer3DropZone.setOnDragListener(new PointerDragListenner(sitePointer3, pointer3, "dropZone3", longClickListenerPointer3));
        LinearLayout pointer4DropZone = (LinearLayout) view.findViewById(R.id.drop_zone_pointer4);
        pointer4DropZone.setTag("dropZone4");
        pointer4DropZone.setOnDragListener(new PointerDragListenner(sitePointer4, pointer4, "dropZone4", longClickListenerPointer4));
        InfusionSiteOnAvatarEditFragment.height = view.getHeight();
        InfusionSiteOnAvatarEditFragment.width = view.getWidth();
        return view;
    }

    private void saveData() {

    }

    /**
     * The header bar belongs to the activity, so each resume sets the title and both buttons
     * again.
     */
    protected void setupHeader(BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.treatment_detail_immunoglobulins_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.back((AppCompatActivity) getActivity());
                // Clearing the shared list makes the next init take its JSON again instead of
                // keeping these edits.
                sitePointers = null;
            }
        });
        activity.getHeaderBar().rightButton().setImageResource(R.drawable.tick_icon);
        // Unlike back, this leaves the shared list in place, so getSitePointers still returns the
        // edited positions after leaving.
        activity.getHeaderBar().rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });
    }

}
