// Stand-in for the CircleDialog library's CircleDialog.Builder (UI widget, not served): builds a
// rounded dialog of a title, a text, an input box or a list of items, and up to two buttons, each
// part styled through its config callback, and shows it on the activity's fragment manager.
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mylhyl.circledialog.BaseCircleDialog;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.mylhyl.circledialog.params.TextParams;
import com.mylhyl.circledialog.params.TitleParams;

public class CircleDialog {

    public static class CircleDialogBuilder {
        private final FragmentActivity activity;
        private final DialogParams dialogParams = new DialogParams();
        private final TitleParams titleParams = new TitleParams();
        private final TextParams textParams = new TextParams();
        private final InputParams inputParams = new InputParams();
        private final ItemsParams itemsParams = new ItemsParams();
        private final ButtonParams negativeParams = new ButtonParams();
        private final ButtonParams positiveParams = new ButtonParams();
        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;
        private String title;
        private String text;
        private String inputHint;
        private String[] items;
        private AdapterView.OnItemClickListener itemsListener;
        private String negative;
        private View.OnClickListener negativeListener;
        private String positive;
        private View.OnClickListener positiveListener;
        private InputClickListener positiveInputListener;

        public CircleDialogBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        public CircleDialogBuilder configDialog(DialogConfigCallback callback) {
            callback.onConfig(dialogParams);
            return this;
        }

        public CircleDialogBuilder setWidth(float width) {
            dialogParams.width = width;
            return this;
        }

        public CircleDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public CircleDialogBuilder setCancelable(boolean cancel) {
            this.cancelable = cancel;
            return this;
        }

        public CircleDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CircleDialogBuilder configTitle(TitleConfigCallback callback) {
            callback.onConfig(titleParams);
            return this;
        }

        public CircleDialogBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public CircleDialogBuilder configText(TextConfigCallback callback) {
            callback.onConfig(textParams);
            return this;
        }

        public CircleDialogBuilder setInputHint(String hint) {
            this.inputHint = hint;
            return this;
        }

        public CircleDialogBuilder configInput(InputConfigCallback callback) {
            callback.onConfig(inputParams);
            return this;
        }

        public CircleDialogBuilder setItems(String[] items, AdapterView.OnItemClickListener listener) {
            this.items = items;
            this.itemsListener = listener;
            return this;
        }

        public CircleDialogBuilder configItems(ItemsConfigCallback callback) {
            callback.onConfig(itemsParams);
            return this;
        }

        public CircleDialogBuilder setNegative(String text, View.OnClickListener listener) {
            this.negative = text;
            this.negativeListener = listener;
            return this;
        }

        public CircleDialogBuilder configNegative(ButtonConfigCallback callback) {
            callback.onConfig(negativeParams);
            return this;
        }

        public CircleDialogBuilder setPositive(String text, View.OnClickListener listener) {
            this.positive = text;
            this.positiveListener = listener;
            return this;
        }

        public CircleDialogBuilder setPositiveInput(String text, InputClickListener listener) {
            this.positive = text;
            this.positiveInputListener = listener;
            return this;
        }

        public CircleDialogBuilder configPositive(ButtonConfigCallback callback) {
            callback.onConfig(positiveParams);
            return this;
        }

        public BaseCircleDialog show() {
            BuiltDialog dialog = new BuiltDialog();
            dialog.builder = this;
            // This stub reads only width and animStyle from the DialogParams and always uses a
            // white background with a 12 dp corner radius (24 px at density 2). Other settings
            // that a configDialog callback makes have no effect here, whereas the library applies
            // its dialog parameters to the dialog.
            dialog.setWidth(dialogParams.width);
            dialog.setAnimations(dialogParams.animStyle);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCanceledBack(cancelable);
            dialog.setBackgroundColor(Color.WHITE);
            dialog.setRadius((int) (12 * activity.getResources().getDisplayMetrics().density));
            dialog.show(activity.getSupportFragmentManager(), "circleDialog");
            return dialog;
        }
    }

    public static class BuiltDialog extends BaseCircleDialog {
        CircleDialogBuilder builder;

        @Override
        public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
            final CircleDialogBuilder b = builder;
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            if (b.title != null) {
                TextView title = text(context, b.title, b.titleParams.textColor, b.titleParams.textSize);
                title.setPadding(pad, pad, pad, 0);
                root.addView(title);
            }
            if (b.text != null) {
                TextView text = text(context, b.text, b.textParams.textColor, b.textParams.textSize);
                int[] p = b.textParams.padding;
                if (p != null) {
                    text.setPadding(p[0], p[1], p[2], p[3]);
                } else {
                    text.setPadding(pad, pad, pad, pad);
                }
                root.addView(text);
            }
            final EditText input = new EditText(context);
            if (b.inputHint != null) {
                input.setHint(b.inputHint);
                root.addView(input);
            }
            if (b.items != null) {
                ListView list = new ListView(context);
                list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, b.items) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView view = (TextView) super.getView(position, convertView, parent);
                        view.setGravity(Gravity.CENTER);
                        style(view, b.itemsParams.textColor, b.itemsParams.textSize);
                        return view;
                    }
                });
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dismiss();
                        if (b.itemsListener != null) {
                            b.itemsListener.onItemClick(parent, view, position, id);
                        }
                    }
                });
                root.addView(list);
            }
            LinearLayout buttons = new LinearLayout(context);
            if (b.negative != null) {
                buttons.addView(button(context, b.negative, b.negativeParams, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (b.negativeListener != null) {
                            b.negativeListener.onClick(v);
                        }
                    }
                }));
            }
            if (b.positive != null) {
                buttons.addView(button(context, b.positive, b.positiveParams, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (b.positiveInputListener != null) {
                            b.positiveInputListener.onClick(input.getText().toString(), v);
                        } else if (b.positiveListener != null) {
                            b.positiveListener.onClick(v);
                        }
                    }
                }));
            }
            root.addView(buttons);
            return root;
        }

        private static TextView text(Context context, String value, int color, int size) {
            TextView view = new TextView(context);
            view.setText(value);
            view.setGravity(Gravity.CENTER);
            style(view, color, size);
            return view;
        }

        private static void style(TextView view, int color, int size) {
            if (color != 0) {
                view.setTextColor(color);
            }
            if (size != 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }

        private static Button button(Context context, String value, ButtonParams params, View.OnClickListener listener) {
            Button button = new Button(context);
            button.setText(value);
            style(button, params.textColor, params.textSize);
            button.setOnClickListener(listener);
            button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return button;
        }
    }
}
