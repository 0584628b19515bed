/*
 * Lists downloadable lectures and turns taps on a row's action view into download or cancel
 * requests. Rows are built in code as DownloadLectureItemView, rendered with the shared editable
 * flag, and all share one click listener. That listener flips the tapped entry's status and
 * reports the episode id and course set to the DownloadLectureListener given at construction.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.truman.ui.adapter.DownloadLectureItemView;

public class DownloadLectureAdapter extends ViewListAdapter<DownloadLectureItemView.DownloadLectureEntry> {

    private DownloadLectureListener listener;
    /**
     * Status 0 becomes 1 and asks for a download; status 1 becomes 0, has its speed zeroed and
     * asks for a cancel; any other status is left alone. The entry is read from the tapped view's
     * tag, so the cast fails if the tag holds anything else.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DownloadLectureItemView.DownloadLectureEntry lecture = (DownloadLectureItemView.DownloadLectureEntry) v.getTag();
            if (lecture.getStatus() == 0) {
                lecture.setStatus(1);
                // The listener may be null; the entry's status still changes locally.
                if (listener != null) {
                    listener.onDownload(lecture.getEpisodeId(), lecture.getCourseSet());
                }
            } else if (lecture.getStatus() == 1) {
                lecture.setStatus(0);
                lecture.setSpeed(0.0F);
                if (listener != null) {
                    listener.onCancel(lecture.getEpisodeId(), lecture.getCourseSet());
                }
            }
        }
    };
    private boolean editable;

    public DownloadLectureAdapter(Context context, DownloadLectureListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * This setter does not refresh rows; the flag is read only in bindItemView.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.lecture_download_list_item;
    }

    @Override
    protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup viewGroup) {
        return new DownloadLectureItemView(context);
    }

    @Override
    protected void bindItemView(int position, View itemView) {
        DownloadLectureItemView v = (DownloadLectureItemView) itemView;
        DownloadLectureItemView.DownloadLectureEntry lecture = getItem(position);
        v.render(lecture, editable);
        v.getActionView().setOnClickListener(clickListener);
    }

    public interface DownloadLectureListener {
        void onDownload(long lectureId, String course);

        void onCancel(long lectureId, String course);

        void delete(long lectureId, String course);
    }
}
