package app.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.FileUtils;
import mobi.brisatia.mobile.utils.StorageUtils;

public class GalleryUtils {

    /**
     * 通过Bitmap保存图片到外部缓存目录
     *
     * @param bitmap  需要保存的 Bitmap 对象
     * @return 保存好后图片路径,失败返回null
     */
    public static String saveBitmapToFile(Context context, Bitmap bitmap) {
        // The file is named by the current time in milliseconds; an existing file with that name
        // is only logged and then overwritten.
        String cacheDir = StorageUtils.getExternalCacheDir(context);
        String fileName = System.currentTimeMillis() + ".jpg";
        String filePath = cacheDir + File.separator + fileName;
        File file;
        try {
            file = new File(filePath);
            if (!file.createNewFile())
                Log.e("GalleryUtils", "createNewFile");
            // JPEG at quality 90. Any exception yields null instead of a path, and the stream is
            // closed either way.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            }

            return filePath;
        } catch (Exception e) {
            Log.e("GalleryUtils", "saveBitmapToFile", e);
            return null;
        }
    }


    /**
     * Inserts the bitmap into the media store under a random UUID title and returns the resulting
     * URI, or null when the insert returns null.
     */
    public static Uri saveToGallery(Context context, Bitmap bmp) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        String imageFilePath = null;
        try {
            imageFilePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, UUID.randomUUID() + "", null);
        } catch (Exception e) {
            Log.e("GalleryUtils", "saveToGallery", e);
            // On failure, writes the JPEG into the external "image" folder and retries with a
            // path-based insert of that file; an exception from that retry propagates, which is
            // why IOException is declared.
            File imageFile = new File(FileUtils.newFolder(StorageUtils.getExternalFileDir(context, "image").getAbsolutePath()), UUID.randomUUID() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                baos.writeTo(out);
            }
            imageFilePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), imageFile.getName(), null);
        }
        if (imageFilePath != null) {
            return Uri.parse(imageFilePath);
        } else {
            return null;
        }
    }


}
