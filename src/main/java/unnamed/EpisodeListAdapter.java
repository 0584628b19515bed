/*
 * Shows a course's episodes, building each row as an EpisodeListItemView. Each row is bound with
 * the course key, a display mode, the episode's index from an optional provider, whether it is the
 * last row, and a shared action listener. The mode starts at 1 unless the three-argument
 * constructor sets it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.truman.ui.adapter.EpisodeListItemView;

public class EpisodeListAdapter extends ViewListAdapter<Episode> {

    private int mode;
    private EpisodeListItemView.ActionListener itemListener;
    private EpisodeIndexProvider indexProvider;
    private String courseKey;

    public EpisodeListAdapter(Context context, String courseKey) {
        this(context, courseKey, 1);
    }

    public EpisodeListAdapter(Context context, String courseKey, int mode) {
        super(context);
        this.courseKey = courseKey;
        this.mode = mode;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.episode_list_item;
    }

    @Override
    protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup viewGroup) {
        return new EpisodeListItemView(context);
    }

    @Override
    protected void bindItemView(int position, View itemView) {
        Episode item = getItem(position);
        int itemIndex = indexOf(item.getId());
        // With 5 items, only position 4 satisfies position == getCount() - 1.
        boolean lastItem = (position == getCount() - 1);
        ((EpisodeListItemView) itemView).bind(courseKey, item,
                mode, itemIndex, lastItem, itemListener);
    }


    /**
     * Only stores the mode; rows pick it up when they are next bound.
     */
    public void toDataIndex(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * May stay null; it is passed to each row unchecked.
     */
    public void setItemListener(EpisodeListItemView.ActionListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setIndexProvider(EpisodeIndexProvider indexProvider) {
        this.indexProvider = indexProvider;
    }

    private int indexOf(long episodeId) {
        // Without a provider, every episode gets index 99.
        return indexProvider == null ? 99 : indexProvider.indexOf(episodeId);
    }

    public interface EpisodeIndexProvider {

        int indexOf(long episodeId);
    }
}
