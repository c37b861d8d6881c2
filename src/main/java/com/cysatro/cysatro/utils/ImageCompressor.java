/*
 * Shrinks an image file so neither side exceeds 1280 pixels, keeping its aspect ratio. It turns
 * the image upright from its EXIF orientation and saves it as a JPEG at quality 80 under the
 * public Pictures directory. compressImage() reads only the bounds first, works out the target
 * size and gets a decode step from calculateInSampleSize(), so the full-size image is never
 * loaded. It then draws the decoded bitmap scaled onto a canvas of the target size. It returns the
 * new file's path, or the input path when memory runs out or the output file cannot be opened.
 */
package com.cysatro.cysatro.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.support.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    private static final float maxHeight = 1280.0f;
    private static final float maxWidth = 1280.0f;

    /**
     * compressImage() Method...
     *
     * @param filePath Variable for sent image path...
     * @return Method Return image file path...
     */
    public static String compressImage(String filePath) {

        Bitmap scaledBitmap;

        BitmapFactory.Options options = new BitmapFactory.Options();

        // In bounds-only mode, decodeFile fills only outWidth and outHeight and gives back no
        // pixels.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

        float imgRatio = (float) actualWidth / (float) actualHeight;
        // A 4000x3000 landscape gives imgRatio of about 1.33, so height becomes (int)(1280 / 4000
        // * 3000) = 960 and width 1280. A 3000x4000 portrait maps to 960x1280, and a square maps
        // to 1280x1280.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < 1) {
                // portrait photo
                actualWidth = (int) (maxHeight / actualHeight * actualWidth);
                actualHeight = (int) maxHeight;

            } else if (imgRatio > 1) {
                // landscape photo
                actualHeight = (int) (maxWidth / actualWidth * actualHeight);
                actualWidth = (int) maxWidth;

            } else {
                // Square photo
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxHeight;
            }
        }

        // Must run while outWidth and outHeight still hold the full size; for the 4000x3000
        // example it returns 3.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
            return filePath;
        }
        try {
            // RGB_565 uses two bytes per pixel and drops any alpha channel.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
            scaledBitmap = null;
            return filePath;
        }

        // After the real decode, outWidth and outHeight describe the sampled bitmap, so these
        // ratios map it onto the target. Scaling about the centre, with the bitmap drawn centred,
        // makes it fill the canvas.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        // Frees the sampled bitmap before the rotation step allocates another one.
        bmp.recycle();

        //check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, 0);
            Matrix matrix = new Matrix();
            // EXIF orientation values 6, 3 and 8 become 90, 180 and 270 degree turns. Any other
            // value, including 0 when the tag is missing, leaves an identity matrix.
            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }
            // A 90 or 270 degree turn swaps width and height. If reading EXIF throws, the
            // unrotated bitmap is kept.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix,
                    true);

        } catch (IOException e) {
            e.printStackTrace();

        }

        String filename = getFilename();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filename);
            // The finally block closes the stream on both paths, including the early return below.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

        } catch (FileNotFoundException e) {

            e.printStackTrace();
            return filePath;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filename;

    }

    /**
     * calculateInSampleSize() method...
     *
     * @param options   Variable for BitmapFactory options used for photo compress...
     * @param reqWidth  Variable for Image Request Width
     * @param reqHeight Variable for Image Request Height
     * @return sample size to decode the image with
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Takes the smaller rounded ratio of actual to requested size, then raises the step until
        // the decoded pixel count is at most twice the requested count. For 4000x3000 into
        // 1280x960, both ratios round 3.125 to 3. Then 12,000,000 / 9 is about 1.33 million, under
        // the cap of 2,457,600, so 3 is returned.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // The smaller ratio can leave a very wide or tall image above the pixel cap, and this loop
        // brings it back under. An image already within the requested size keeps step 1.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * getFilename() method...
     *
     * @return path of the new image file
     */
    private static String getFilename() {
        // Missing parent folders are created, so the file lands in shared storage rather than
        // app-private storage.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Akila News/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        String uriSting = "IMG_" + System.currentTimeMillis() + ".jpg";
        return (file.getAbsolutePath() + "/" + uriSting);
    }
}
