// Stand-in for the CircleDialog library's OnInputClickListener (UI widget, not served): the
// positive button of an input dialog, given the text typed.
package unnamed;

import android.view.View;

public interface InputClickListener {
    void onClick(String text, View v);
}
