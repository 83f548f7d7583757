/*
 * Exercises the documents screen against the server. openList goes from home to DocActivity and
 * picks a type; the tests then add, sort, edit and delete documents in the list and its page grid
 * and read the results back through the shared client DOCS. seed and upload create documents and
 * pages directly on the server, so a test starts from known data. names leaves out the first and
 * last list items, and the last one holds the add button.
 */
package com.dalrotra.pidgenius.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.camera.CameraActivity;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.rest.BinaryClient;
import com.dalrotra.pidgenius.rest.MediaClient;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.utils.Base64Utils;
import com.dalrotra.pidgenius.utils.BitmapUtils;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import io.swagger.client.api.MediaApi;
import io.swagger.client.api.MyDocApi;
import io.swagger.client.model.DocTypeEnum;
import io.swagger.client.model.GenericId;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyDoc;
import io.swagger.client.model.MyDocImage;
import io.swagger.client.model.MyDocUpload;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The documents, listed by type, sorted, saved with their pages, deleted. */
@RunWith(RobolectricTestRunner.class)
public class DocTest {
    /**
     * One generated client for document records, shared by the tests and the seed helper.
     */
    private static final MyDocApi DOCS = new RestClient("https://api.service.example/").getApiClient().createService(MyDocApi.class);

    /**
     * Adds a medical document with one photographed page and checks the server has its name, type
     * and a downloadable page. It then opens the page full screen and checks its colour.
     */
    @Test
    public void newDocumentIsSavedWithItsPhotographedPageWhichOpensFullScreen() throws Exception {
        String idProfile = App.signIn().getIdProfile();
        DocActivity screen = openList(R.id.medical_btn);
        AdapterView<?> list = screen.findViewById(R.id.doc_list);
        row(list, list.getCount() - 1).findViewById(R.id.btn_add).performClick();
        // The grid adapter appearing marks the detail screen as ready.
        App.run(() -> ((AdapterView<?>) screen.findViewById(R.id.images_list)).getAdapter() != null, 20);
        ((CustomEditText) screen.findViewById(R.id.name_input)).getInputText().setText("Blood test");
        AdapterView<?> grid = screen.findViewById(R.id.images_list);
        // In a document without pages, grid position 0 opens the picture picker; once a photo is
        // added, the same position opens the page.
        grid.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(App.app()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // what CameraActivity hands back: the picture in the temp file named by the "bitmap" extra
        BitmapUtils.saveTempBitmap(picture(Color.RED), "temp.jpg");
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("bitmap", "temp.jpg"));
        // The right header button saves; success is observed only through the saved toast.
        screen.getHeaderBar().rightButton().performClick();
        App.run(() -> ShadowToast.showedToast(screen.getString(R.string.doc_detail_saved)), 20);

        List<MyDoc> saved = DOCS.getAllMyDoc(new IdProfile().idProfile(idProfile)).toBlocking().single();
        assertEquals(1, saved.size());
        assertEquals("Blood test", saved.get(0).getName());
        // The type comes from the button chosen in openList.
        assertEquals(DocTypeEnum.MEDICAL, saved.get(0).getDocType());
        assertEquals(1, saved.get(0).getImages().size());
        assertNotNull(page(saved.get(0).getImages().get(0).getId()));

        grid.performItemClick(null, 0, 0);
        DocShowActivity show = App.until(DocShowActivity.class);
        Bitmap shown = ((FastBitmapDrawable) ((ImageView) show.findViewById(R.id.image)).getDrawable()).getBitmap();
        // Samples the centre of the 40 by 60 picture. JPEG is lossy, so red is checked within a
        // tolerance, with the pixel in hex as the failure message.
        int red = shown.getPixel(20, 30);
        assertTrue(Integer.toHexString(red), Color.red(red) > 0xf0 && Color.green(red) < 0x10 && Color.blue(red) < 0x10);
    }

    /**
     * Saving an administrative document without a name must show the missing-name dialog and send
     * nothing to the server.
     */
    @Test
    public void documentWithoutNameIsNotSaved() {
        String idProfile = App.signIn().getIdProfile();
        DocActivity screen = openList(R.id.admin_btn);
        AdapterView<?> list = screen.findViewById(R.id.doc_list);
        row(list, list.getCount() - 1).findViewById(R.id.btn_add).performClick();
        App.run(() -> ((AdapterView<?>) screen.findViewById(R.id.images_list)).getAdapter() != null, 20);
        screen.getHeaderBar().rightButton().performClick();
        // A fixed wait, since a refused save leaves nothing new to poll for.
        App.idle(1000);
        assertEquals(screen.getString(R.string.doc_detail_missing_name),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(DOCS.getAllMyDoc(new IdProfile().idProfile(idProfile)).toBlocking().single().isEmpty());
    }

    /**
     * Only the two medical documents are listed: by name "A-report" comes before "b-scan", and
     * order_chrono puts the 1500000000000 date before 1600000000000. Deleting one after
     * confirmation leaves the rest on the server.
     */
    @Test
    public void documentsOfTheChosenTypeAreSortedByNameOrDateAndDeletedAfterConfirm() {
        String idProfile = App.signIn().getIdProfile();
        String scan = seed(idProfile, "b-scan", DocTypeEnum.MEDICAL, "1500000000000");
        seed(idProfile, "A-report", DocTypeEnum.MEDICAL, "1600000000000");
        seed(idProfile, "Passport", DocTypeEnum.ADMINISTRATIVE, "1400000000000");
        DocActivity screen = openList(R.id.medical_btn);
        AdapterView<?> list = screen.findViewById(R.id.doc_list);
        assertEquals("[A-report, b-scan]", names(list));
        screen.findViewById(R.id.order_chrono).performClick();
        assertEquals("[b-scan, A-report]", names(list));

        screen.getHeaderBar().rightButton().performClick();
        // In date order position 1 is "b-scan", the document expected gone.
        row(list, 1).findViewById(R.id.right_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.run(() -> "[A-report]".equals(names(list)), 20);
        List<MyDoc> left = DOCS.getAllMyDoc(new IdProfile().idProfile(idProfile)).toBlocking().single();
        // The administrative document also remains, so two are left.
        assertEquals(2, left.size());
        for (MyDoc doc : left) assertNotEquals(scan, doc.getId());
    }

    /**
     * A traveller document whose two pages exist only on the server. Opening it must store both in
     * the local secure store; removing the first page and saving must leave only the second on the
     * server.
     */
    @Test
    public void pagesNotCachedAreDownloadedAndARemovedPageGoesOnSave() throws Exception {
        String idProfile = App.signIn().getIdProfile();
        String id = seed(idProfile, "Visa", DocTypeEnum.TRAVELLER, "1500000000000");
        String first = upload(idProfile, id, 1, Color.BLUE);
        String second = upload(idProfile, id, 2, Color.GREEN);
        DocActivity screen = openList(R.id.traveller_btn);
        AdapterView<?> list = screen.findViewById(R.id.doc_list);
        // Position 1 is the first document, the only one of this type.
        list.performItemClick(null, 1, 0);
        App.run(() -> BitmapUtils.loadSecureBitmap(screen, first, idProfile) != null
                && BitmapUtils.loadSecureBitmap(screen, second, idProfile) != null, 20);
        AdapterView<?> grid = screen.findViewById(R.id.images_list);
        // Two pages plus one further grid cell.
        assertEquals(3, grid.getCount());

        row(grid, 0).findViewById(R.id.remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(500);
        assertEquals(2, grid.getCount());
        screen.getHeaderBar().rightButton().performClick();
        App.run(() -> ShadowToast.showedToast(screen.getString(R.string.doc_detail_saved)), 20);
        MyDoc saved = DOCS.getAllMyDoc(new IdProfile().idProfile(idProfile)).toBlocking().single().get(0);
        assertEquals(1, saved.getImages().size());
        assertEquals(second, saved.getImages().get(0).getId());
    }

    @Test
    public void aRowReusedForADocumentWithoutDateShowsNoDate() {
        String idProfile = App.signIn().getIdProfile();
        seed(idProfile, "Dated", DocTypeEnum.MEDICAL, "1500000000000");
        seed(idProfile, "Undated", DocTypeEnum.MEDICAL, null);
        AdapterView<?> list = openList(R.id.medical_btn).findViewById(R.id.doc_list);
        // Passes the view built for position 1 ("Dated") as the view to reuse for position 2
        // ("Undated", no date), so a stale date from that view would show.
        View reused = list.getAdapter().getView(2, row(list, 1), list);
        assertEquals("", ((TextView) reused.findViewById(R.id.date)).getText().toString());
    }

    /**
     * The home card opens DocActivity and the type button filters it; returns once the list
     * adapter exists.
     */
    private static DocActivity openList(int type) {
        App.launch();
        App.until(HomeActivity.class).findViewById(R.id.my_documents_card).performClick();
        DocActivity screen = App.until(DocActivity.class);
        screen.findViewById(type).performClick();
        App.run(() -> ((AdapterView<?>) screen.findViewById(R.id.doc_list)).getAdapter() != null, 20);
        return screen;
    }

    private static byte[] page(String id) {
        GenericId page = new GenericId();
        page.setId(id);
        return new BinaryClient("https://api.service.example/").getApiClient().createService(MediaApi.class)
                .getMyDocFile(page).toBlocking().single();
    }

    /**
     * Builds a fresh view for the position, with no view to reuse.
     */
    private static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String names(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        Adapter rows = list.getAdapter();
        // Skips the first and last adapter items: for example, 4 items give the names at positions
        // 1 and 2.
        for (int i = 1; i < rows.getCount() - 1; i++) names.add(((MyDoc) rows.getItem(i)).getName());
        return names.toString();
    }

    /**
     * A 40 by 60 bitmap of one colour; the first test samples its centre, (20, 30).
     */
    private static Bitmap picture(int color) {
        Bitmap picture = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        return picture;
    }

    private static String seed(String idProfile, String name, DocTypeEnum type, String date) {
        MyDoc doc = new MyDoc();
        doc.setId(UUID.randomUUID().toString());
        doc.setIdProfile(idProfile);
        doc.setName(name);
        doc.setDocType(type);
        doc.setDate(date);
        doc.setImages(new ArrayList<MyDocImage>());
        // The service answers the id as a quoted string; removing the quotes gives the bare id,
        // and that id is returned rather than the local UUID.
        return DOCS.addEditMyDoc(doc).toBlocking().single().replace("\"", "");
    }

    private static String upload(String idProfile, String idDoc, int order, int color) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG at quality 90, sent as Base64 in the upload body.
        picture(color).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        MyDocUpload page = new MyDocUpload();
        page.setId(UUID.randomUUID().toString());
        page.setIdMyDoc(idDoc);
        page.setIdProfile(idProfile);
        page.setImage(Base64Utils.byteArrayToBase64(jpeg.toByteArray()));
        page.setOrder(BigDecimal.valueOf(order));
        // Returns the page id the server answers, unquoted as in seed.
        return new MediaClient("https://api.service.example/").getApiClient().createService(MediaApi.class)
                .uploadMyDoc(page).toBlocking().single().replace("\"", "");
    }
}
