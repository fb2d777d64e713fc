/*
 * Callers set sourceImage and destinationPath directly, and size, quality and format through the
 * setters, then call resize. It decodes the whole source and scales it so the longer side equals
 * maxSize. The result is compressed into destinationPath under the source's base name, with an
 * extension picked from the format.
 */
package resizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales one image so that its longer side is the max size, keeping its aspect ratio, and writes
 * it into destinationPath under the source's base name with the format's extension.
 */
public class ImageResizer {

    public Context context;
    public String sourceImage;
    public String destinationPath;
    /**
     * Target length of the longer side in pixels; it applies even when larger than the source, so
     * small images are enlarged.
     */
    public int maxSize;
    /**
     * Passed straight to Bitmap.compress, which reads it on a 0 to 100 scale and ignores it for
     * lossless PNG.
     */
    public int quality;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    public ImageResizer(Context context) {
        this.context = context;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
    }

    public void resize() throws IOException {
        Bitmap source = BitmapFactory.decodeFile(sourceImage);
        // decodeFile returns null for a missing or unreadable file, and that becomes an
        // IOException naming the path.
        if (source == null) {
            throw new IOException("Cannot decode " + sourceImage);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // Square images take this branch. Example with maxSize 480: 1600x1200 gives height
        // round(1200*480/1600)=360, so 480x360, while 600x900 takes the else branch and gives
        // width round(600*480/900)=320, so 320x480.
        if (width >= height) {
            // The float cast avoids integer division, and Math.max keeps a sliver from vanishing:
            // 1000x1 at maxSize 100 gives round(0.1)=0, which is raised to 1.
            height = Math.max(1, Math.round((float) height * maxSize / width));
            width = maxSize;
        } else {
            width = Math.max(1, Math.round((float) width * maxSize / height));
            height = maxSize;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);

        String name = new File(sourceImage).getName();
        // dot > 0 keeps a leading-dot name such as .hidden whole and strips only the last
        // extension, so a.b.png becomes a.b.
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        // Any format other than PNG or JPEG is named .webp.
        String extension = compressFormat == Bitmap.CompressFormat.PNG ? ".png"
                : compressFormat == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File destination = new File(destinationPath, name + extension);
        FileOutputStream out = new FileOutputStream(destination);
        // The stream closes even if compress throws, and an existing file with the same name is
        // overwritten.
        try {
            scaled.compress(compressFormat, quality, out);
        } finally {
            out.close();
        }
    }
}
