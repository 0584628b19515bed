/*
 * Shows a dialog with a message, two labelled buttons and a separate close control, over a
 * background image whose top corners are rounded. The nested Builder collects the texts, the
 * listener and the cancelable flag, and passes the Fb_Dialog style. onCreate inflates and binds
 * the layout, draws the background bitmap, hides the message when it is empty, and routes the
 * buttons to AlertDialog.ButtonListener, each click then dismissing. The close control cancels
 * instead. Unlike AlertDialog, null or empty button texts are set as given rather than replaced or
 * hidden.
 */
package com.vallenix.android.app.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;

import unnamed.R;
import unnamed.BaseDialog;

public class CloseableActionDialog extends BaseDialog {

    @BindView(R.id.dialog_bg)
    ImageView dialogBgView;
    @BindView(R.id.dialog_mask)
    View maskView;

    @BindView(R.id.dialog_close)
    View closeView;

    @BindView(R.id.dialog_message)
    TextView messageView;
    @BindView(R.id.dialog_positive_btn)
    TextView positiveBtn;
    @BindView(R.id.dialog_negative_btn)
    TextView negativeBtn;

    private String message;
    private String positiveText;
    private String negativeText;

    private boolean cancelable = true;

    public CloseableActionDialog(@NonNull Context context,
                                 DialogManager dialogManager,
                                 AlertDialog.ButtonListener listener,
                                 @StyleRes int themeResId,
                                 String message,
                                 String positiveText,
                                 String negativeText,
                                 boolean cancelable) {
        super(context, dialogManager, listener, themeResId);
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_action_closeable, null);
        setContentView(root);
        ButterKnife.bind(this, root);

        // Unlike AlertDialog, the root has no tap-to-cancel handler; the flag only goes to
        // setCancelable.
        setCancelable(cancelable);

        // The background bitmap is rebuilt from the drawable each time onCreate runs.
        dialogBgView.setImageBitmap(createRoundedBackground());

        messageView.setText(message);
        messageView.setVisibility(StringUtils.isEmpty(message) ? View.GONE : View.VISIBLE);

        // Button texts are set without null or empty checks, so a missing label leaves a visible
        // blank button.
        positiveBtn.setText(positiveText);
        negativeBtn.setText(negativeText);

        // Close calls cancel(), not dismiss(), so it runs any cancel listener and calls neither
        // button callback.
        closeView.setOnClickListener(v -> cancel());

        // The listener is called first, then the dialog dismisses. The cast matches the
        // AlertDialog.ButtonListener the constructor accepts.
        positiveBtn.setOnClickListener(view -> {
            if (listener != null) {
                ((AlertDialog.ButtonListener) listener).onPositiveClick();
            }
            dismiss();
        });

        negativeBtn.setOnClickListener(view -> {
            if (listener != null) {
                ((AlertDialog.ButtonListener) listener).onNegativeClick();
            }
            dismiss();
        });

        dismiss();
    }


    /**
     * Builds a bitmap the size of dialog_fb_bg whose top-left and top-right corners are cut to a
     * 15 dp radius, while the bottom corners stay square. The source image is painted through a
     * BitmapShader onto a rounded-rect path, so pixels outside the path stay transparent in the
     * ARGB_8888 result.
     */
    private Bitmap createRoundedBackground() {
        Bitmap bg = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.dialog_fb_bg);
        Bitmap bitmap = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // CLAMP only affects pixels outside the source bounds. The path never reaches there,
        // because its rect equals the source size.
        BitmapShader bitmapShader = new BitmapShader(bg, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
        Path path = new Path();

        // The (int) cast truncates the pixel radius. At density 2.625, 15 dp gives 39.375, which
        // becomes 39.0.
        float radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getContext().getResources().getDisplayMetrics());
        // addRoundRect reads x/y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left. The first four values round the top two corners, and the zeros keep the
        // bottom ones square.
        float[] corner = new float[]{radius,
                radius,
                radius,
                radius,
                0, 0, 0, 0};
        path.addRoundRect(new RectF(0, 0, bg.getWidth(), bg.getHeight()), corner, Path.Direction.CW);
        canvas.drawPath(path, paint);

        return bitmap;

    }

    /**
     * Collects the arguments through chained setters. Unset texts stay null, and cancelable
     * defaults to true.
     */
    public static class Builder {
        Context context;
        DialogManager manager;

        String message;
        String positiveText;
        String negativeText;
        boolean cancelable = true;
        AlertDialog.ButtonListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setManager(DialogManager manager) {
            this.manager = manager;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setListener(AlertDialog.ButtonListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CloseableActionDialog build() {
            return new CloseableActionDialog(
                    context,
                    manager,
                    listener,
                    R.style.Fb_Dialog,
                    message,
                    positiveText,
                    negativeText,
                    cancelable);
        }
    }
}
