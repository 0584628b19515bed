package com.vallenix.android.moment.notifications;

import android.arch.lifecycle.LiveData;
import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.List;
import java.util.Locale;

import unnamed.ErrorAwareSubscriber;
import unnamed.ApiRequests;
import unnamed.FileSelectView;
import unnamed.GroupFileFragment;
import unnamed.HeraUrls;
import unnamed.MainSchedulers;
import unnamed.RequestParams;
import android.arch.lifecycle.MutableLiveData;
import unnamed.StringUtils2;
import android.arch.lifecycle.ViewModel;

public class MomentNotificationViewModel extends ViewModel implements FileSelectView {

    /**
     * Holds one NotificationCount that every update changes in place and posts again, so a partial
     * update keeps the other counts.
     */
    private MutableLiveData<NotificationCount> unreadCounts = new MutableLiveData<>();
    private String groupId;
    private GroupFileFragment imGroup;

    public LiveData<NotificationCount> getNotificationCount() {
        return unreadCounts;
    }

    /**
     * Reloads the four unread counts (like 1, fan 3, forward 4, comment 2) and the group message
     * count.
     */
    public void refresh() {
        loadUnreadNum(1, 3, 4, 2);
        loadJoinedGroup();
    }

    /**
     * An empty call sends no request.
     */
    public void loadUnreadNum(int... ids) {
        if (ids.length > 0) {
            fetchUnreadNum(ids);
        }
    }

    private void fetchUnreadNum(int[] ids) {
        ApiRequests.<List<UnReadNum>>fromSupplier(() -> {
            RequestParams requestParams = new RequestParams();
            // The ids are joined with commas inside brackets, so 1,3,4,2 becomes "[1,3,4,2]".
            requestParams.addParam("msgType", String.format(Locale.getDefault(), "[%s]", StringUtils2.join(ids, ',')));
            return ApiRequests.requestList(HeraUrls.buildUrl("/notification/exist/unread/v2"), requestParams, UnReadNum.class);
        }).observeOn(MainSchedulers.mainThread()).subscribe(new ErrorAwareSubscriber<List<UnReadNum>>() {
            @Override
            public void onNext(List<UnReadNum> unReadNums) {
                super.onNext(unReadNums);
                // Starts from the current value, so types missing from the response keep their old
                // counts.
                NotificationCount notificationCount = unreadCounts.getValue();
                if (notificationCount == null) {
                    notificationCount = new NotificationCount();
                }
                for (UnReadNum unReadNum : unReadNums) {
                    // Types other than 1 to 4 are ignored.
                    switch (unReadNum.getMsgType()) {
                        case 1:
                            notificationCount.likeCount = unReadNum.getUnreadNum();
                            break;
                        case 2:
                            notificationCount.commentCount = unReadNum.getUnreadNum();
                            break;
                        case 3:
                            notificationCount.fanCount = unReadNum.getUnreadNum();
                            break;
                        case 4:
                            notificationCount.forwardCount = unReadNum.getUnreadNum();
                            break;
                        default:
                            break;
                    }
                }
                unreadCounts.postValue(notificationCount);
            }
        });
    }

    public void loadJoinedGroup() {
        if (imGroup != null) {
            imGroup.register(this);
        } else {
            // Only the first joined group is used; an empty list gives a null id.
            ApiRequests.<String>fromSupplier(() -> {
                List<Integer> result = ApiRequests.requestList(HeraUrls.buildUrl("/imgroup/joinlist"), RequestParams.EmptyRequestParams.EMPTY_FORM_INSTANCE, int.class);
                return ObjectUtils.isEmpty(result) ? null : String.valueOf(result.get(0));
            }).subscribe(new ErrorAwareSubscriber<String>() {
                @Override
                public void onNext(String groupId) {
                    super.onNext(groupId);
                    MomentNotificationViewModel.this.groupId = groupId;
                    // With no group, any existing listener is released and the moment count drops
                    // to 0.
                    if (TextUtils.isEmpty(MomentNotificationViewModel.this.groupId)) {
                        if (imGroup != null) {
                            imGroup.release();
                            imGroup = null;
                            setMomentMessageCount(0);
                        }
                        return;
                    }
                    // Creates the listener only once; later refreshes reuse it through the branch
                    // above.
                    if (imGroup == null) {
                        imGroup = new GroupFileFragment(groupId, MomentNotificationViewModel.this);
                        imGroup.register(MomentNotificationViewModel.this);
                    }
                }
            });
        }
    }

    @Override
    public void onTitleChanged(String targetId) {
        // Drops the listener only when the event concerns the current group, and clears its count.
        if (TextUtils.equals(groupId, targetId) && imGroup != null) {
            imGroup.release();
            imGroup = null;
            setMomentMessageCount(0);
        }
    }

    @Override
    public void onSelectionChanged(GroupFileFragment.FileSelectListener fileSelectListener) {
        if (fileSelectListener != null) {
            setMomentMessageCount((int) fileSelectListener.getUnreadCount());
        }
    }

    /**
     * Changes only momentMessageCount; the unread counts stay as they are.
     */
    private void setMomentMessageCount(int count) {
        NotificationCount notificationCount = unreadCounts.getValue();
        if (notificationCount == null) {
            notificationCount = new NotificationCount();
        }
        notificationCount.momentMessageCount = count;
        unreadCounts.postValue(notificationCount);
    }
}
