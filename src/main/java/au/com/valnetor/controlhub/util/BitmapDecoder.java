package au.com.valnetor.controlhub.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

    /**
     * Returns a power of 2, or 1 when the image already fits. Example: a 2000x1000 image with a
     * 500x250 request gives halves of 1000x500. The loop passes at 1 and 2 and stops at 4, so the
     * result is 4 and the bitmap decodes at 500x250.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if ((height > reqHeight) || (width > reqWidth)){

            final int halfHeigth = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeigth / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth){
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decode a bitmap sampled down to avoid OutOfMemory exceptions
     *
     * @param res       Android application resources
     * @param imageId   Image file Id
     * @param reqWidth  Required width of the decoded image
     * @param reqHeight Required height of the decoded image
     * @return the decoded bitmap
     */
    public static Bitmap decodeSampledBitmap(Resources res, int imageId, int reqWidth, int reqHeight){

        //First decode with inJustDecodeBounds=true to check dimensions;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass allocates no pixels but fills outWidth and outHeight for the size
        // calculation.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, imageId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The same options object must be reused so that inSampleSize takes effect on the real
        // decode.
        return BitmapFactory.decodeResource(res, imageId, options);
    }

}
