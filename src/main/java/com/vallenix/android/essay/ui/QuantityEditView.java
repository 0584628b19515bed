/*
 * Number input with add and reduce buttons that keeps the typed value between min and max. A text
 * watcher parses every edit and rewrites values that are out of bounds or have leading zeros. It
 * then updates which buttons are enabled and reports the quantity to the listener. The buttons
 * only add or subtract one through setQuantity and leave bounds enforcement to the watcher.
 */
package com.vallenix.android.essay.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.R;

public class QuantityEditView extends FbLinearLayout {

    View addView;
    EditText editText;// NOT ImeEditText
    View reduceView;
    /**
     * Inclusive bounds; min defaults to 1 and max to Integer.MAX_VALUE.
     */
    private int min = 1;
    private int max = Integer.MAX_VALUE;

    private QuantityChangeListener listener;

    public QuantityEditView(Context context) {
        super(context);
    }

    public QuantityEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuantityEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * New bounds take effect at the next text change; the current text is not rechecked here.
     */
    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public interface QuantityChangeListener {
        void onQuantityChanged(int quantity);
    }

    public void setQuantityChangeListener(QuantityChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Parses the text as an int and throws NumberFormatException if the text is not a valid int.
     */
    public int getQuantity() {
        return Integer.valueOf(editText.getText().toString());
    }

    /**
     * Only focus is blocked, so the buttons still change the value when editing is off.
     */
    public void setEditable(boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.quantity_edit_view, this);
        addView = findViewById(R.id.quantity_add);
        editText = (EditText) findViewById(R.id.quantity_edit);
        reduceView = findViewById(R.id.quantity_reduce);
        // Sets the bounds before updateButtons reads them. When init runs from a superclass
        // constructor, the field initializers above have not run yet.
        min = 1;
        max = Integer.MAX_VALUE;
        updateButtons();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text reads as 0, which is below the default min of 1 and so is replaced by
                // min.
                long value = 0;
                if(editable.toString().length() > 0) {
                    try {
                        value = Long.parseLong(editable.toString());
                    } catch (NumberFormatException e) {
                        // Too many digits for a long: treat as above max.
                        value = Long.MAX_VALUE;
                    }
                }

                // setQuantity calls setText, which runs this watcher again with the corrected
                // text, and that nested pass updates the buttons and notifies the listener before
                // this pass does the same. With max 10, typing 25 becomes 10, and in range, 007 is
                // rewritten as 7.
                if (value < min) {
                    setQuantity(min);
                } else if (value > max) {
                    setQuantity(max);
                }else if((editable.toString().length() > 0)&&(editable.toString().substring(0, 1)
                        .equals("0")))
                    setQuantity((int) value);
                updateButtons();
                if (listener != null) {
                    listener.onQuantityChanged(getQuantity());
                }
            }
        });

        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing add at max yields max + 1, which the watcher clamps back to max; reduce
                // below min snaps back the same way.
                setQuantity(getQuantity() + 1);
            }
        });

        reduceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setQuantity(getQuantity() - 1);
            }
        });
    }

    public void setQuantity(int quantity) {
        editText.setText(quantity + "");
    }

    /**
     * Disables reduce at or below min, and otherwise disables add at or above max. When min equals
     * max, only reduce is disabled.
     */
    private void updateButtons() {
        int quantity = getQuantity();

        addView.setEnabled(true);
        reduceView.setEnabled(true);

        if (quantity <= min) {
            reduceView.setEnabled(false);
        } else if (quantity >= max) {
            addView.setEnabled(false);
        }
    }
}
