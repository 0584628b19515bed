/*
 * Shows a group's notices in a paged list, opened through start with extras that parseArguments
 * checks before any view is built. Each time the activity resumes, refreshList cancels any pending
 * load, resets the presenter's offset and clears the adapter, then loads the first page again. The
 * presenter reports back through the NoticeListView callbacks: showNotices appends a page and
 * moves a pinned first notice into a header, setOffset rebinds the load-more listener to the next
 * offset, and showNoMore clears the unread counter. Owners or admins get an edit button and
 * per-notice read counts, while other members can only open a notice's details.
 */
package com.vallenix.android.im.timchat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.im.timchat.model.Notice;

import java.util.List;

import unnamed.R;
import unnamed.CollectionUtil;
import unnamed.LinkFormatter;
import unnamed.NoticeListPresenter;
import unnamed.NoticeListView;
import unnamed.OnLoadMoreListener;
import unnamed.StringUtils2;
import unnamed.TimeFormatter;
import unnamed.UiUtils;
import unnamed.ViewListAdapter;

public class NoticeListActivity extends BaseActivity implements NoticeListView {

    private TitleBar titleBar;
    private ViewGroup listContainer;
    private ListViewWithLoadMore listView;

    private String groupId;
    private boolean isOwnerOrAdmin = false;
    private String editor;
    private int unreadNoticeCount;
    private int pageIndex;

    private NoticeAdapter adapter;
    private NoticeListPresenter presenter;

    /**
     * The extra keys written here must match the ones parseArguments reads; editor only has to be
     * non-empty when isOwnerOrAdmin is true.
     */
    public static void start(Activity activity, String groupId, boolean isOwnerOrAdmin, String editor, int unreadNoticeCount){
        Intent intent = new Intent(activity, NoticeListActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("isOwnerOrAdmin", isOwnerOrAdmin);
        intent.putExtra("editor", editor);
        intent.putExtra("unreadNoticeCount", unreadNoticeCount);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        // Returning right after finish keeps initViews from running with a missing groupId or
        // editor.
        if(!parseArguments()){
            UiUtils.showToast(getString(R.string.illegal_operation));
            finish();
            return;
        }
        initViews();
    }

    /**
     * Fails when groupId is null or empty, or when an owner or admin arrives without an editor
     * name, because the edit button passes that name on. A missing unreadNoticeCount defaults to
     * 0, which keeps showNotices from ever marking notices read.
     */
    private boolean parseArguments(){
        this.groupId = getIntent().getStringExtra("groupId");
        if (StringUtils2.isEmpty(groupId)){
            return false;
        }
        this.isOwnerOrAdmin = getIntent().getBooleanExtra("isOwnerOrAdmin", false);
        this.editor = getIntent().getStringExtra("editor");
        if (isOwnerOrAdmin && StringUtils2.isEmpty(editor)){
            return false;
        }
        this.unreadNoticeCount = getIntent().getIntExtra("unreadNoticeCount", 0);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list from the first page on every resume, including when the user comes
        // back from a notice screen this activity started.
        refreshList();
    }

    private void initViews(){
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.group_notice));

        // Only owners and admins get the edit icon; it opens ModifyNoticeActivity for the group
        // with no notice and the editor name from the intent.
        if (isOwnerOrAdmin){
            titleBar.setRightImage(R.drawable.title_bar_edit);
            titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
                @Override
                public void onRightClick() {
                    ModifyNoticeActivity.startForGroup(NoticeListActivity.this, null, groupId, editor, false);
                }
            });
        }
        listContainer = (ViewGroup) findViewById(R.id.list_container);
        listView = (ListViewWithLoadMore) findViewById(R.id.list);
        adapter = new NoticeAdapter(this);
        listView.setAdapter(adapter);
        presenter = new NoticeListPresenter(this, this, groupId);
        presenter.loadNotices(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Notice item = adapter.getItem(position);
                // For owners and admins, a notice with 0 or fewer unread users opens the edit
                // screen, while one with, say, 3 unread users opens InformNoticeActivity; other
                // members always get the detail screen.
                if (isOwnerOrAdmin){
                    if (item.getUnreadUserCount() <= 0){
                        ModifyNoticeActivity.start(NoticeListActivity.this, item, false);
                    }else
                    {
                        InformNoticeActivity.start(NoticeListActivity.this, item);
                    }
                } else {
                    NoticeDetailActivity.start(NoticeListActivity.this, item);
                }
            }
        });
    }

    private void refreshList(){
        // Cancelling first keeps a late response from an earlier request from appending to the
        // list that is about to be cleared.
        presenter.cancelLoad();
        pageIndex = 0;
        presenter.resetOffset();
        // Headers are cleared too, because showNotices only promotes a pinned notice while the
        // header count is 0.
        adapter.clearHeaderViews();
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        presenter.loadNotices(pageIndex);
    }

    @Override
    public void showNotices(List<Notice> notices) {
        // A null or empty page adds nothing but still runs the empty-view and mark-read checks
        // below.
        if (!CollectionUtil.isEmpty(notices)) {
            adapter.addItems(notices);
        }
        if (adapter.getDataCount() == 0) {
            UiUtils.showEmptyView(listContainer, (CharSequence) getString(R.string.notice_none));
        } else {
            // a pinned first notice is moved out of the list into the header
            if (adapter.getHeaderCount() == 0 && adapter.getItem(0).isTop()) {
                // Only item 0 is checked and only while no header exists, so at most one notice is
                // pinned per refresh and later pages never replace it.
                addTopNotice(adapter.getItem(0));
                adapter.removeItem(0);
            }
            UiUtils.removeEmptyView(listContainer);
            adapter.notifyDataSetChanged();
        }
        // Marks notices read while the screen was opened with unread notices and something is
        // listed; the presenter is asked again for each page until showNoMore sets the count to 0.
        if (unreadNoticeCount > 0 && adapter.getDataCount() > 0){
            presenter.markNoticesRead();
        }
    }

    @Override
    public void showNoMore(){
        unreadNoticeCount = 0;
    }

    @Override
    public void setLoading(boolean isLoading){
        listView.setLoading(isLoading);
    }

    /**
     * The listener is replaced on every call so the next load-more request uses the offset
     * captured here; if the presenter reports 20, scrolling to the end loads from 20.
     */
    @Override
    public void setOffset(final int offSet){
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadNotices(offSet);
            }
        });
    }

    @Override
    public void showEmpty() {
        // Drops the load-more footer; the items already shown stay in the adapter.
        listView.removeLoadMoreView();
    }

    /**
     * Clearing the headers first keeps a single pinned notice on top; its click routing follows
     * the same rules as list rows.
     */
    public void addTopNotice(final Notice notice) {
        adapter.clearHeaderViews();
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.view_top_notice, null);
        TextView noticeContent = (TextView)headerView.findViewById(R.id.top_notice_title);
        noticeContent.setText(notice.getContent());
        LinkFormatter.linkify(noticeContent, false);
        TextView noticeInfo = (TextView) headerView.findViewById(R.id.notice_info);
        // Editor and formatted update time are joined by four spaces, the same layout the list
        // rows use.
        noticeInfo.setText(notice.getEditor() + "    " + TimeFormatter.formatSmart(notice.getUpdatedTime()));
        adapter.addHeaderView(headerView);
        adapter.notifyDataSetChanged();
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOwnerOrAdmin) {
                    if (notice.getUnreadUserCount() <= 0) {
                        ModifyNoticeActivity.start(NoticeListActivity.this, notice, false);
                    } else {
                        InformNoticeActivity.start(NoticeListActivity.this, notice);
                    }
                } else {
                    NoticeDetailActivity.start(NoticeListActivity.this, notice);
                }
            }
        });
    }

    /**
     * An inner class rather than a static one, so bindItemView can read the activity's
     * isOwnerOrAdmin flag.
     */
    public class NoticeAdapter extends ViewListAdapter<Notice> {

        public NoticeAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.layout.item_notice;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View parent, ViewGroup viewGroup) {
            // Inflates with a null parent and ignores the inflater and views it is given.
            return LayoutInflater.from(context).inflate(R.layout.item_notice, null);
        }

        @Override
        protected void bindItemView(int position, View view) {
            TextView noticeContent = (TextView) view.findViewById(R.id.notice_content);
            TextView noticeInfo = (TextView) view.findViewById(R.id.notice_info);
            TextView unreadCountView = (TextView) view.findViewById(R.id.unread_count);
            TextView totalCountView = (TextView) view.findViewById(R.id.total_count);
            Notice item = getItem(position);
            noticeContent.setText(item.getContent());
            LinkFormatter.linkify(noticeContent, false);
            noticeInfo.setText(item.getEditor() + "    " + TimeFormatter.formatSmart(item.getUpdatedTime()));
            // Read counts are shown to owners and admins only; for other members both count views
            // are hidden.
            if (isOwnerOrAdmin){
                if (item.getUnreadUserCount() > 0){
                    unreadCountView.setVisibility(View.VISIBLE);
                    unreadCountView.setText(String.format("%s人未阅读", item.getUnreadUserCount()));
                } else {
                    unreadCountView.setVisibility(View.GONE);
                }
                totalCountView.setVisibility(View.VISIBLE);
                // With 3 unread of 40 users the row shows "3人未阅读" and "/40人"; with 0 unread the
                // unread view is hidden and the total view shows the all-read text.
                totalCountView.setText(item.getUnreadUserCount() <= 0 ? "学员已全部阅读" : String.format("/%s人", item.getTotalUserCount()));
            } else {
                unreadCountView.setVisibility(View.GONE);
                totalCountView.setVisibility(View.GONE);
            }
        }
    }
}
