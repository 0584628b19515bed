package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Tells its listener the length of a text view's text against the 140-character maximum after
 * every change, and once at creation.
 */
public class TextLengthWatcher implements TextWatcher {

    private static final int MAX_LENGTH = 140;
    private final LengthListener listener;

    public TextLengthWatcher(TextView textView, LengthListener listener) {
        this.listener = listener;
        listener.onLengthChanged(MAX_LENGTH, textView.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        listener.onLengthChanged(MAX_LENGTH, s.length());
    }

    public interface LengthListener {
        boolean onLengthChanged(int max, int current);
    }
}
