/*
 * Pairs a bitmap with a rotation in degrees and derives its displayed size and the Matrix that
 * draws it rotated about its centre. An odd multiple of 90 degrees swaps width and height.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 照片旋转
 *
 */
public class RotatableBitmap {

    private Bitmap bitmap;
    private int rotation;

    public RotatableBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation % 360;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return this.rotation;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Moves the bitmap's centre to the origin, rotates it, then moves it to the centre of the
     * rotated box. For example, a 400x300 bitmap at 90 degrees is translated by (-200,-150),
     * rotated, then translated by (150,200), filling a 300x400 area. With no bitmap, or a rotation
     * of zero, the identity matrix is returned.
     */
    public Matrix getRotationMatrix() {
        Matrix ret = new Matrix();
        if (this.bitmap != null && this.rotation != 0) {
            ret.preTranslate(-(this.bitmap.getWidth() / 2), -(this.bitmap.getHeight() / 2));
            ret.postRotate(this.rotation);
            ret.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }
        return ret;
    }

    public boolean isSideways() {
        return (this.rotation / 90) % 2 != 0;
    }

    public int getDisplayHeight() {
        return this.bitmap == null ? 0 : this.isSideways() ? this.bitmap.getWidth() :
                this.bitmap.getHeight();
    }

    public int getDisplayWidth() {
        return this.bitmap == null ? 0 : this.isSideways() ? this.bitmap.getHeight() :
                this.bitmap.getWidth();
    }

    public void recycle() {
        if (bitmap != null) {
            this.bitmap.recycle();
            bitmap = null;
        }
    }
}
