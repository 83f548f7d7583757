package com.dalrotra.pidgenius.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import com.dalrotra.pidgenius.R;
import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import io.swagger.client.model.AvatarSetup;
import io.swagger.client.model.MyProfile;

/**
 * Pictures of the app: the encrypted per-account cache (files/&lt;sha256 of the account&gt;/pictures,
 * encrypted with RijndaelCryptUtils), the temporary file the camera hands over, EXIF rotation,
 * resizing, and the avatar images.
 */
public class BitmapUtils {

    private static final String TAG = LogUtils.makeLogTag(BitmapUtils.class);

    // A cached picture is downloaded again after 10 hours, as the other caches
    private static final long CACHE_EXPIRATION_TIME = 10 * 60 * 60 * 1000L;
    private static final int JPEG_QUALITY = 90;

    ///////////////////////////////////////////////////////////////////////////
    ////////////////////////////// Secure cache ///////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    private static File secureFile(Context context, String fileName, String idProfile) {
        File protectedPath = new File(context.getFilesDir(), EncryptionUtils.sha256(idProfile));
        return new File(new File(protectedPath, "pictures"), fileName);
    }

    private static byte[] crypt(byte[] data, boolean encrypt) {
        // RijndaelCryptUtils keeps one cipher for everybody: one user at a time
        synchronized (RijndaelCryptUtils.class) {
            RijndaelCryptUtils cryptUtils = new RijndaelCryptUtils();
            return encrypt ? cryptUtils.encrypt(data) : cryptUtils.decrypt(data);
        }
    }

    public static void saveSecureRaw(Context context, byte[] data, String fileName, String idProfile) throws IOException {
        byte[] encrypted = crypt(data, true);
        if (encrypted == null) throw new IOException("Cannot encrypt " + fileName);

        File file = secureFile(context, fileName, idProfile);
        if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs())
            throw new IOException("Cannot create " + file.getParent());
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(encrypted);
        } finally {
            out.close();
        }
    }

    /**
     * @return the stored bytes, or null when the account has no such picture
     */
    public static byte[] loadSecureRaw(Context context, String fileName, String idProfile) {
        File file = secureFile(context, fileName, idProfile);
        if (!file.isFile()) return null;
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            byte[] encrypted = new byte[(int) in.length()];
            try {
                in.readFully(encrypted);
            } finally {
                in.close();
            }
            return crypt(encrypted, false);
        } catch (IOException e) {
            LogUtils.LOGE(TAG, "Cannot read " + fileName, e);
            return null;
        }
    }

    public static void saveSecureBitmap(Context context, Bitmap bitmap, String fileName, String idProfile) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        saveSecureRaw(context, out.toByteArray(), fileName, idProfile);
    }

    public static Bitmap loadSecureBitmap(Context context, String fileName, String idProfile) {
        byte[] data = loadSecureRaw(context, fileName, idProfile);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * @return true when the picture is not cached or was stored more than 10 hours ago
     */
    public static boolean secureBitmapCacheExpired(Context context, String fileName, String idProfile) {
        File file = secureFile(context, fileName, idProfile);
        return !file.isFile() || System.currentTimeMillis() - file.lastModified() > CACHE_EXPIRATION_TIME;
    }

    ///////////////////////////////////////////////////////////////////////////
    /////////////////////////////// Temp bitmap ///////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    // java.io.tmpdir is the app's cache folder
    private static File tempFile(String fileName) {
        return new File(System.getProperty("java.io.tmpdir"), fileName);
    }

    public static void saveTempBitmap(Bitmap bitmap, String fileName) throws IOException {
        FileOutputStream out = new FileOutputStream(tempFile(fileName));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } finally {
            out.close();
        }
    }

    /**
     * @return the bitmap saved by saveTempBitmap under this name, or null
     */
    public static Bitmap loadTempBitmap(String fileName) {
        if (fileName == null) return null;
        return BitmapFactory.decodeFile(tempFile(fileName).getAbsolutePath());
    }

    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////// Rotate, resize //////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    private static int exifDegrees(Integer exifOrientation) {
        if (exifOrientation == null) return 0;
        switch (exifOrientation) {
            case 3:
                return 180;
            case 6:
                return 90;
            case 8:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * @return the rotation that puts the picture in the file upright, in degrees (0 when the file
     * has no EXIF orientation or cannot be read)
     */
    public static int getBitmapRotationFromExif(String filePath) {
        try {
            Metadata metadata = ImageMetadataReader.readMetadata(new File(filePath));
            ExifIFD0Directory directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
            if (directory != null)
                return exifDegrees(directory.getInteger(ExifIFD0Directory.TAG_ORIENTATION));
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "Error reading EXIF from " + filePath, e);
        }
        return 0;
    }

    /**
     * @param exifOrientation the EXIF orientation tag's value
     * @return the rotation that puts the picture upright
     */
    public static Matrix getBitmapRotationFromExif(Integer exifOrientation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(exifDegrees(exifOrientation));
        return matrix;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, Matrix matrix) {
        if (bitmap == null || matrix == null || matrix.isIdentity()) return bitmap;
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return rotateBitmap(bitmap, matrix);
    }

    /**
     * Scales the bitmap down, keeping its proportions, until it fits the given size.
     */
    public static Bitmap resize(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    ///////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// Theme //////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    /**
     * @return the primary colour of the context's theme (the profile's interface colour), for
     * placeholder icons
     */
    public static int themeIconTint(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }

    /**
     * @return the avatar drawn for the profile's avatar setup (gender, age, skin), on which the
     * infusion sites are marked; the generic avatar icon when the setup is incomplete
     */
    public static int siteAvatar(MyProfile profile) {
        String combination = "";
        AvatarSetup setup = profile != null && profile.getAvatar() != null ? profile.getAvatar().getSetup() : null;
        if (setup != null) {
            combination = (setup.getGender() != null ? String.valueOf(setup.getGender().getUnit()) : "")
                    + "-" + setup.getAge() + "-" + setup.getSkin();
        }

        switch (combination) {
            case "FEMALE-YOUNG-LIGHT":
                return R.drawable.avatar_female_young_light;
            case "FEMALE-YOUNG-MIDDLE":
                return R.drawable.avatar_female_young_mid;
            case "FEMALE-YOUNG-DARK":
                return R.drawable.avatar_female_young_dark;
            case "FEMALE-OLD-LIGHT":
                return R.drawable.avatar_female_old_light;
            case "FEMALE-OLD-MIDDLE":
                return R.drawable.avatar_female_old_mid;
            case "FEMALE-OLD-DARK":
                return R.drawable.avatar_female_old_dark;
            case "MALE-YOUNG-LIGHT":
                return R.drawable.avatar_male_young_light;
            case "MALE-YOUNG-MIDDLE":
                return R.drawable.avatar_male_young_mid;
            case "MALE-YOUNG-DARK":
                return R.drawable.avatar_male_young_dark;
            case "MALE-OLD-LIGHT":
                return R.drawable.avatar_male_old_light;
            case "MALE-OLD-MIDDLE":
                return R.drawable.avatar_male_old_mid;
            case "MALE-OLD-DARK":
                return R.drawable.avatar_male_old_dark;
            default:
                return R.drawable.avatar_icon;
        }
    }
}
