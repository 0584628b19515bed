package unnamed;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener of the *_ViewBinding classes: ButterKnife's {@link DebouncingOnClickListener}
 * (one click per frame); subclasses implement doClick(View).
 */
public abstract class DebouncedClickListener extends DebouncingOnClickListener {
}
