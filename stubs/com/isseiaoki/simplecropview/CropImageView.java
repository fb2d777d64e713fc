package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Small working replacement for the crop view library, which no registry serves: written from
 * this app's calls only. The frame is the largest centred rectangle of the chosen ratio (the whole
 * image for FREE and FIT_IMAGE); it is outlined over the image, and getCroppedBitmap returns the
 * pixels inside it. The frame is not dragged by touch.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        FREE(0, 0), FIT_IMAGE(0, 0), SQUARE(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3),
        RATIO_9_16(9, 16), RATIO_16_9(16, 9);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap source;
    private int ratioX;
    private int ratioY;
    private final Paint framePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setCropMode(CropMode mode) {
        setCustomRatio(mode.ratioX, mode.ratioY);
    }

    /** A custom ratio of ratioX to ratioY; 0 for either means the whole image. */
    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (source == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
    }

    /** The frame in the image's pixels. */
    private RectF frame() {
        int width = source.getWidth();
        int height = source.getHeight();
        int frameWidth = width;
        int frameHeight = height;
        if (ratioX > 0 && ratioY > 0) {
            if ((long) width * ratioY <= (long) height * ratioX) {
                frameHeight = Math.max(1, (int) ((long) width * ratioY / ratioX));
            } else {
                frameWidth = Math.max(1, (int) ((long) height * ratioX / ratioY));
            }
        }
        float left = (width - frameWidth) / 2;
        float top = (height - frameHeight) / 2;
        return new RectF(left, top, left + frameWidth, top + frameHeight);
    }

    public Bitmap getCroppedBitmap() {
        if (source == null) {
            return null;
        }
        RectF frame = frame();
        return Bitmap.createBitmap(source, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) {
            return;
        }
        RectF frame = frame();
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(frame, framePaint);
    }
}
