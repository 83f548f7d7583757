/*
 * Edits one document together with its image attachments, either loaded by id or created new for
 * the chosen category. onActivityCreated builds or identifies the document, loadData fetches it
 * through DocViewModel and then calls loadImages, and both paths end in bindData filling the form.
 * The doc and docImageAdapter fields are set along this chain, and every later action uses them.
 * Tapping the empty placeholder cell opens the camera or gallery picker, and onActivityResult
 * stores the picture under a new or existing image id. The header tick validates, saves locally,
 * then uploads the document and, on success, its images.
 */
package com.dalrotra.pidgenius.doc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomDate;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.BitmapUtils;
import com.dalrotra.pidgenius.utils.CameraUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.viewmodel.DocViewModel;

import io.swagger.client.model.DocTypeEnum;
import io.swagger.client.model.MyDoc;
import io.swagger.client.model.MyDocImage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Specific document detail fragment.
 */
public class DocDetailFragment extends Fragment {

    /**
     * Bundle keys for the document id and the category label; EXTRA_ID also carries an image id to
     * the picker and the viewer.
     */
    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_DOCTYPE = "EXTRA_DOCTYPE";
    private static final String TAG = LogUtils.makeLogTag(DocDetailFragment.class);

    private CustomEditText inputName;
    private CustomDate inputDate;
    private CustomEditText inputComment;
    private GridView imagesGrid;

    private MyDoc doc;
    private DocViewModel viewModel;
    private DocImageAdapter docImageAdapter;
    private KProgressHUD hud;
    /**
     * Category label from the arguments, matched against button strings in getDocEnum.
     */
    private String docType = "";
    /**
     * Id of the image the picker was opened for, where empty means a new attachment; openCamera
     * sets it and onActivityResult reads it once the picker returns.
     */
    private String imgId = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doc_detail_fragment, container, false);

        inputName = (CustomEditText) view.findViewById(R.id.name_input);
        inputDate = (CustomDate) view.findViewById(R.id.date_input);
        inputComment = (CustomEditText) view.findViewById(R.id.comment_input);
        imagesGrid = (GridView) view.findViewById(R.id.images_list);

        inputName.setPlaceholder(R.string.doc_detail_name);
        inputName.getInputImage().setVisibility(View.GONE);

        inputDate.setPlaceholder(R.string.doc_detail_date);

        inputComment.setPlaceholder(R.string.doc_detail_comment);
        inputComment.getInputImage().setVisibility(View.GONE);

        imagesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MyDocImage image = docImageAdapter.getItem(i);

                // An image without an id is the placeholder added by addEmptyImage, so it starts
                // the picker; a real image opens the viewer.
                if (TextUtils.isEmpty(image.getId())) {
                    openCamera(image.getId());
                } else {
                    openDocument(image.getId());
                }
            }
        });

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate so it exists before onActivityCreated starts loading.
        viewModel = new DocViewModel(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host must be a BaseActivity, because the header bar belongs to it.
        final BaseActivity act = (BaseActivity) getActivity();
        act.logScreenView(DocDetailFragment.class.getSimpleName());
        // bindData runs this again once the document name is known, since loading may finish after
        // resume.
        setupHeader(act);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments nothing is loaded and doc stays null.
        if (getArguments() != null) {
            String docId = getArguments().getString(EXTRA_ID);
            this.docType = getArguments().getString(EXTRA_DOCTYPE);

            // An id means an existing document is edited. Otherwise a new one is built in memory
            // with a random UUID, the active profile, the category enum and the current time, and
            // loadData still runs, so a failed lookup falls back to this object through onError.
            if (docId != null) {
                loadData(docId);
            } else {
                doc = new MyDoc();
                doc.setId(UUID.randomUUID().toString());
                doc.setIdProfile(AccountUtils.getActiveAccountId(getContext()));
                doc.setDocType(DocTypeEnum.valueOf(getDocEnum()));
                doc.setImages(new ArrayList<MyDocImage>());
                // Epoch milliseconds as text, the same form that DocAdapter and bindData parse.
                doc.setDate(String.valueOf(new DateTime().getMillis()));

                loadData(doc.getId());
            }
        }
    }

    /**
     * Maps the category label to a DocTypeEnum constant name by matching the localized button
     * strings; any other label yields TRAVELLER. The names returned must match DocTypeEnum
     * constants, or valueOf throws IllegalArgumentException.
     */
    private String getDocEnum() {
        final String docTypeMedical = getString(R.string.doc_medical_btn);
        final String docTypeAdmin = getString(R.string.doc_admin_btn);

        if (this.docType.equals(docTypeAdmin)) {
            return "ADMINISTRATIVE";
        } else if (this.docType.equals(docTypeMedical)) {
            return "MEDICAL";
        } else {
            return "TRAVELLER";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the document untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        MyDocImage image = null;

        // An empty imgId means the picker came from the placeholder, so a new image record is
        // appended with an order one past the count of non-deleted images; for example, three live
        // images and one deleted give order 4.
        if (TextUtils.isEmpty(imgId)) {
            image = new MyDocImage();
            image.setId(UUID.randomUUID().toString());

            int counter = 0;
            for (MyDocImage tmpImg : doc.getImages()) {
                if (!tmpImg.getIsDeleted())
                    counter++;
            }

            image.setOrder(BigDecimal.valueOf(counter + 1));
            doc.getImages().add(image);
        } else {
            // Otherwise the existing image is looked up for replacement, and the last match wins.
            for (MyDocImage tmpImg : doc.getImages()) {
                if (tmpImg.getId().equals(imgId))
                    image = tmpImg;
            }
        }

        // Reached when imgId names no image in the document.
        if (image == null) {
            LogUtils.LOGE(TAG, "Something wrong happened while trying to attach a bitmap to the image with id " + imgId);
            return;
        }

        // Only the in-memory document is marked as changed here; it is stored when the tick button
        // runs save.
        doc.setLastUpdate(String.valueOf(System.currentTimeMillis()));

        // 1: picture taken with the camera, 2: picture picked from the gallery
        if (requestCode == CameraUtils.REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera result carries a reference under "bitmap", which
                // BitmapUtils.loadTempBitmap turns back into an image.
                String tmpBitmap = data.getStringExtra("bitmap");
                Bitmap bitmap = BitmapUtils.loadTempBitmap(tmpBitmap);

                if (bitmap != null) {
                    try {
                        // Stored under the image id and the active account id, the same account id
                        // the image adapter is built with.
                        BitmapUtils.saveSecureBitmap(getContext(), bitmap, image.getId(), AccountUtils.getActiveAccountId(getActivity()));
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Cannot save picture to disk", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (requestCode == CameraUtils.REQUEST_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                // Resolves the picked content URI to a file path through the MediaStore DATA
                // column, then decodes the file and applies its EXIF rotation before saving.
                String[] projection = {MediaStore.Images.Media.DATA};

                Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
                if (cursor.moveToFirst()) {
                    String imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    int rotation = BitmapUtils.getBitmapRotationFromExif(imagePath);

                    bitmap = BitmapUtils.rotateBitmap(bitmap, rotation);

                    if (bitmap != null) {
                        try {
                            BitmapUtils.saveSecureBitmap(getContext(), bitmap, image.getId(),
                                    AccountUtils.getActiveAccountId(getActivity()));
                        } catch (Exception e) {
                            Toast.makeText(getContext(), "Cannot save picture to disk", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                // Closed whether or not a row was found.
                cursor.close();
            }
        }

        // Rebuilds the grid from the live images plus a fresh placeholder, and setting the adapter
        // again forces a redraw.
        addEmptyImage();
        imagesGrid.setAdapter(docImageAdapter);
    }

    /**
     * The title is the document name when it is non-empty, and a generic title otherwise. Back
     * leaves the screen, and the tick validates before starting the save and upload chain.
     */
    protected void setupHeader(BaseActivity act) {
        // title
        if (this.doc != null && this.doc.getName() != null && !this.doc.getName().equals("")) {
            act.getHeaderBar().textTitle().setText(this.doc.getName());
        } else {
            act.getHeaderBar().textTitle().setText(R.string.doc_detail_title);
        }

        // left button
        act.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        act.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });

        // right button
        act.getHeaderBar().rightButton().setImageResource(R.drawable.tick_icon);
        act.getHeaderBar().rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    save();
                    // save runs first so that the upload sends the form's current values.
                    uploadDoc();
                }
            }
        });
    }

    /**
     * Creates a fresh image adapter, wires the delete confirmation to it, then loads the document
     * by id. The progress HUD cannot be cancelled, so it blocks the screen until onNext or onError
     * dismisses it.
     */
    protected void loadData(String docId) {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        docImageAdapter = new DocImageAdapter(getActivity(), new ArrayList<MyDocImage>(), AccountUtils.getActiveAccountId(getActivity()));
        docImageAdapter.setRemoveListener(new DocImageAdapter.RemoveListener() {
            @Override
            public void onClick(int position, final MyDocImage image) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.confirm_title)
                        .setMessage(getResources().getString(R.string.doc_detail_delete_image_text))
                        .setPositiveButton(R.string.confirm_ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Deletion is a soft flag: the matching image is marked
                                        // and the whole document is saved locally, so the image
                                        // leaves the grid and the order count but stays in the
                                        // list.
                                        for (MyDocImage curImage : doc.getImages()) {
                                            if (curImage.getId() != null && curImage.getId().equals(image.getId())) {
                                                curImage.setIsDeleted(true);
                                                doc.setLastUpdate(String.valueOf(System.currentTimeMillis()));
                                                DatabaseHelper.saveMyDoc(doc);
                                            }
                                        }

                                        addEmptyImage();
                                        imagesGrid.setAdapter(docImageAdapter);
                                    }
                                })
                        .setNegativeButton(R.string.confirm_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        })
                        .show();
            }
        });

        viewModel.getMyDoc(docId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MyDoc>() {
            @Override
            public void onCompleted() {
                // nothing to do
            }

            @Override
            public void onError(Throwable e) {
                hud.dismiss();
                // A failed lookup still shows the document when one already exists in memory, as
                // it does for a newly created one.
                if (doc != null) {
                    loadImages();
                }
            }

            @Override
            public void onNext(MyDoc value) {
                hud.dismiss();
                // Replaces any locally built document with the stored one.
                doc = value;
                loadImages();
            }
        });
    }

    /**
     * Fetches images through the view model, but the emitted list is not read. Success and failure
     * both rebuild the grid from doc.getImages() and then bind the form.
     */
    protected void loadImages() {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        viewModel.getImages(doc).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<MyDocImage>>() {
            @Override
            public void onCompleted() {
                // nothing to do
            }

            @Override
            public void onError(Throwable e) {
                hud.dismiss();
                addEmptyImage();
                bindData();
                Log.e("DOC_DETAIL", String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(List<MyDocImage> myDocImages) {
                hud.dismiss();
                addEmptyImage();
                bindData();
            }
        });
    }

    /**
     * Copies doc into the form. The date text is parsed as in DocAdapter, and a non-numeric date
     * leaves the picker unchanged. The header is refreshed because the name is now known, and any
     * failure there, such as a missing activity, is ignored.
     */
    protected void bindData() {
        if (doc == null)
            return;

        inputName.getInputText().setText(doc.getName());
        inputComment.getInputText().setText(doc.getComment());

        if (doc.getDate() != null && !doc.getDate().isEmpty()) {
            try {
                String date = doc.getDate().split("\\.")[0];
                inputDate.setDate(Long.parseLong(date));
            } catch (Exception e) {
            }
        }

        imagesGrid.setAdapter(docImageAdapter);

        try {
            BaseActivity act = (BaseActivity) getActivity();
            act.logScreenView(DocDetailFragment.class.getSimpleName());
            setupHeader(act);
        } catch (Exception e) {
        }
    }

    protected boolean validate() {
        // The name is the only required field.
        if (inputName.getInputText().length() == 0) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.validation_title)
                    .setMessage(R.string.doc_detail_missing_name)
                    .show();
            return false;
        }

        return true;
    }

    /**
     * Writes the form back into doc and stores it locally, with the picker date as epoch
     * milliseconds; the network upload is a separate step.
     */
    protected void save() {
        doc.setName(inputName.getInputText().getText().toString());
        doc.setComment(inputComment.getInputText().getText().toString());
        doc.setDate(String.valueOf(inputDate.getDate().getTimeInMillis()));

        // The existing category is kept unless its text form is empty.
        if (TextUtils.isEmpty(doc.getDocType().toString()))
            doc.setDocType(DocTypeEnum.valueOf(getDocEnum()));

        doc.setLastUpdate(String.valueOf(System.currentTimeMillis()));
        DatabaseHelper.saveMyDoc(doc);
    }

    protected void openCamera(final String imgId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_ID, imgId);
        // Kept for onActivityResult, which runs after the picker returns.
        this.imgId = imgId;

        CameraUtils.showCameraGalleryPicker(getActivity(), this, args);
    }

    /**
     * Opens the viewer activity with the image id under EXTRA_ID.
     */
    protected void openDocument(String imgId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ID, imgId);
        Intent intent = new Intent(getActivity(), DocShowActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Second step of the upload chain, reached only after the document itself was accepted; on
     * success it shows the saved message.
     */
    protected void uploadImages() {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        viewModel.uploadImages(AccountUtils.getActiveAccountId(getActivity()), doc).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                // nothing to do
            }

            @Override
            public void onError(Throwable e) {
                hud.dismiss();
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(Boolean aBoolean) {
                hud.dismiss();
                Toast.makeText(getActivity(), R.string.doc_detail_saved, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the document first. A true result continues with uploadImages, false shows an upload
     * error, and an exception shows its message; each HUD is dismissed before the next step shows
     * its own.
     */
    protected void uploadDoc() {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        viewModel.addEditMyDoc(doc).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                // nothing
            }

            @Override
            public void onError(Throwable e) {
                hud.dismiss();
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(Boolean aBoolean) {
                hud.dismiss();
                if (aBoolean) {
                    uploadImages();
                } else {
                    Toast.makeText(getActivity(), R.string.doc_detail_upload_error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The grid lists the non-deleted images followed by one placeholder without an id, ordered one
     * past them; for example, two live images give a placeholder with order 3. Needs both doc and
     * docImageAdapter to be set.
     */
    protected void addEmptyImage() {
        ArrayList<MyDocImage> currentImages = new ArrayList<>();
        if (doc.getImages() != null) {
            for (MyDocImage image : doc.getImages()) {
                if (!image.getIsDeleted())
                    currentImages.add(image);
            }
        }

        MyDocImage tmpImg = new MyDocImage();
        tmpImg.setOrder(BigDecimal.valueOf(currentImages.size() + 1));
        currentImages.add(tmpImg);
        docImageAdapter.setItems(currentImages);
    }

    /**
     * Removes the image through the view model instead of using the soft flag from the
     * confirmation dialog, then refreshes the grid with a new placeholder whatever the returned
     * flag says.
     */
    public void deleteImage(MyDocImage image) {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        viewModel.deleteImage(doc, image).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                // nothing to do
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                hud.dismiss();
            }

            @Override
            public void onNext(Boolean aBoolean) {
                addEmptyImage();
                imagesGrid.setAdapter(docImageAdapter);
                hud.dismiss();
            }
        });
    }
}
