/*
 * Fills an order-list lecture row with the title, a date range with a class-hour count, the paid
 * amount with a cancelled marker, and up to three teacher slots. bindLecture formats the texts,
 * then hands the teacher list to bindTeachers, which walks two fixed id arrays.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.business.ke.data.Teacher;
import com.vallenix.android.module.pay.orderlist.UserOrderItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LectureItemBinder {

    public static void bindLecture(View view, UserOrderItem item) {
        Lecture lecture = item.getLectureSummary();
        boolean cancelled = item.isCanceled();
        // Month and day are left unpadded. Start and end are read as epoch milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.M.d");
        String time = String.format(
                Locale.getDefault(),
                "%s-%s · %d课时",
                format.format(new Date(lecture.getStartTime())),
                format.format(new Date(lecture.getEndTime())),
                lecture.getClassHours()
        );
        ViewBinder binder = new ViewBinder(view);
        binder.setText(R.id.title, lecture.getTitle())
                .setText(R.id.date, time)
                .setText(R.id.price, String.format(Locale.getDefault(),
                        cancelled ? "实付金额  %.2f（已取消）" : "实付金额  %.2f",
                        item.getPayFee()));

        bindTeachers(binder, lecture.getTeachers());
    }


    /**
     * Parallel to nameIds: slot i pairs avatarIds[i] with nameIds[i], so both arrays must keep the
     * same length.
     */
    private static int[] avatarIds = {
            R.id.avatar1,
            R.id.avatar2,
            R.id.avatar3
    };
    private static int[] nameIds = {
            R.id.name1,
            R.id.name2,
            R.id.name3
    };

    private static void bindTeachers(ViewBinder binder, List<Teacher> teachers) {
        for (int i = 0; i < avatarIds.length; i++) {
            int id = avatarIds[i];
            // Slots past the teacher count become INVISIBLE rather than GONE, so the row keeps its
            // layout; all three do so when the list is null or empty. Teachers after the third are
            // ignored.
            if (ObjectUtils.isEmpty(teachers) || i >= teachers.size()) {
                binder.setVisibility(id, View.INVISIBLE)
                        .setVisibility(nameIds[i], View.INVISIBLE);
            } else {
                Teacher teacher = teachers.get(i);
                binder.setVisibility(id, View.VISIBLE)
                        .setVisibility(nameIds[i], View.VISIBLE)
                        .setText(nameIds[i], teacher.getName());
                PayConfig.getInstance().getImageLoader()
                        .load((ImageView) binder.findView(id), teacher.getAvatar());
            }
        }
    }
}
