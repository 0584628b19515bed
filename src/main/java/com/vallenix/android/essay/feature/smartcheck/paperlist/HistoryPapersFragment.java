/*
 * Shows a paged list of past exam papers for the Label passed in its arguments, with an optional
 * banner image as the list header. onActivityCreated builds a PapersViewModel with no filter and a
 * HeaderOffsetAdapter whose rows show each paper's name, then hands both to PagingView to load
 * pages. A tap opens the paper's solution, and a long press offers a one-item popup menu that
 * opens the paper's cached PDF. Meanwhile loadBanner requests banner data on an IO thread, sized
 * by getBannerSize. Back on the main thread, showBanner installs the first banner as the adapter's
 * header.
 */
package com.vallenix.android.essay.feature.smartcheck.paperlist;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.essay.feature.historyexam.data.Label;
import com.vallenix.android.essay.feature.historyexam.data.PaperInfo;
import com.vallenix.android.essay.feature.member.HistoryPaperBanner;
import com.vallenix.android.essay.feature.smartcheck.data.SmartCheckPaper;
import com.vallenix.android.essay.fragment.BaseFragment;
import com.vallenix.android.network.api2.data.ListResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import unnamed.ApiRequests;
import unnamed.BannerApi;
import unnamed.CacheVersionProvider;
import unnamed.ErrorAwareSubscriber;
import unnamed.EssayRouter;
import unnamed.HeaderOffsetAdapter;
import unnamed.GlideLoader;
import unnamed.IoSchedulers;
import unnamed.ListDividerDecoration;
import unnamed.LoginGuard;
import unnamed.MainSchedulers;
import unnamed.Router;
import unnamed.PagingView;
import unnamed.PaperPdfCacheHelper;
import unnamed.RequestParams;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.UiUtils;
import unnamed.UserManager2;

public class HistoryPapersFragment extends BaseFragment {
    @BindView(R.id.list_view)
    RecyclerView recyclerView;
    /**
     * Supplies the content view in createContentView. Later, bind ties the view model and adapter
     * together, and refresh starts the first load.
     */
    private PagingView<SmartCheckPaper, Integer, RecyclerView.ViewHolder> pageHelper
            = new PagingView<>();
    /**
     * Kept as a field because showBanner, which runs only after the banner request returns, sets
     * the header view on it.
     */
    HeaderOffsetAdapter<SmartCheckPaper, RecyclerView.ViewHolder> adapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return pageHelper.inflateView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // PaperListActivity stores the Label in the arguments under its class name. The click
        // handlers below also capture it to open solutions.
        final Label label = getArguments().getParcelable(Label.class.getName());
        // The second argument is null here, whereas PapersFragment passes "review". The view
        // model's setLoadEnabled is given to the adapter as its callback.
        PapersViewModel viewModel = new PapersViewModel(label, null);
        adapter = new HeaderOffsetAdapter<SmartCheckPaper, RecyclerView.ViewHolder>(
                viewModel::setLoadEnabled) {
            @Override
            protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent,
                                                                   int viewType) {
                // View type 1 is left to HeaderOffsetAdapter's own holder creation. Every other
                // type gets a plain holder around the history-paper row layout, so bindItem finds
                // the title view by id rather than through a field.
                if (1 == viewType) {
                    return super.createItemViewHolder(parent, viewType);
                }

                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.essay_history_paper_list_item, parent, false);
                return new RecyclerView.ViewHolder(itemView) {};
            }

            @Override
            protected void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Header holders carry the banner, not a paper, so they get no text or listeners.
                if (holder instanceof HeaderViewHolder) {
                    return;
                }

                final PaperInfo paper = getItem(position);
                TextView titleView = (TextView) holder.itemView.findViewById(R.id.title);
                titleView.setText(paper.getName());
                // Listeners are set again on every bind, so a recycled row always acts on the
                // paper it currently shows.
                holder.itemView.setOnClickListener(v -> EssayRouter.openSolution(
                        (Activity) holder.itemView.getContext(), paper.getId(), label));
                // Shows a single-item menu anchored to the title, and picking the item calls
                // openPaper. Returning true consumes the long press so no click follows it.
                holder.itemView.setOnLongClickListener(v -> {
                    PopupMenu popupMenu = new PopupMenu(v.getContext(), titleView);
                    popupMenu.getMenu().add("下载试卷");
                    popupMenu.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    popupMenu.show();
                    popupMenu.setOnMenuItemClickListener(item -> {
                        openPaper(paper);
                        return true;
                    });
                    return true;
                });
            }
        };
        // The adapter must exist before bind, and refresh then starts loading the first page.
        pageHelper.bind(this, viewModel, adapter).refresh();
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity()));
        // Runs after the adapter is created, because showBanner sets its header on that adapter.
        loadBanner();
    }

    /**
     * A tourist user only gets the login prompt, and a detached fragment does nothing. Otherwise
     * the paper's PDF is opened through the cache helper, keyed by paper id and the current global
     * cache version, with the "zhenti" tag where PapersFragment passes "exercise".
     */
    private void openPaper(PaperInfo paperInfo) {
        if (UserManager2.getInstance().isTourist()) {
            LoginGuard.showTouristFeatureDialog(getFbActivity());
            return;
        }

        if (getActivity() == null) {
            return;
        }

        long currentVersion = CacheVersionProvider.getInstance().currentVersion().getGlobalVersion();
        PaperPdfCacheHelper.openCachedPaper(
                getActivity(), paperInfo.getId(), currentVersion, paperInfo.getName(),
                "zhenti", false, "type_paper");
    }

    private void loadBanner() {
        // The request carries the same width and height that showBanner later gives the image
        // view.
        Pair<Integer, Integer> size = getBannerSize();
        final RequestParams params = new RequestParams();
        params.addParam("type", 2);
        params.addParam("width", size.first);
        params.addParam("height", size.second);
        // The TypeToken keeps the generic type ListResponse<HistoryPaperBanner> at runtime, and
        // the request uses it to deserialize the response.
        final Type type = new TypeToken<ListResponse<HistoryPaperBanner>>() {}.getType();

        // The request runs on an IO thread, and its result is delivered on the main thread, where
        // showBanner changes views.
        ApiRequests.fromSupplier(
                () -> (ListResponse) ApiRequests.requestObjectFlagged(BannerApi.getUrl("shenlun"), params, type, false))
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new ErrorAwareSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        // The subscriber receives an Object, so the value is cast back to the
                        // typed list response before it is handled.
                        handleResponse((ListResponse<HistoryPaperBanner>) obj);
                    }

                    public void handleResponse(ListResponse<HistoryPaperBanner> result) {
                        // The superclass sees the value before the banner logic runs.
                        super.onNext(result);
                        // Only the first banner is used. A null response or an empty list leaves
                        // the list without a header, as does a fragment that has already left its
                        // activity.
                        if (getActivity() != null && result != null && result.getDatas().size() > 0) {
                            showBanner(result.getDatas().get(0));
                        }
                    }
                });
    }

    private void showBanner(final HistoryPaperBanner banner) {
        // With no image URL, no header is added and the list stays as it is.
        if (banner == null || StringUtils.isEmpty(banner.getImageUrl())) {
            return;
        }

        ImageView imageView = new ImageView(getContext());
        // FIT_XY stretches the image to exactly the computed width and height, whatever the
        // image's own aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Pair<Integer, Integer> size = getBannerSize();
        // The pixel size comes from getBannerSize: the screen width less 15dp on each side, which
        // matches the card's side margins below.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(size.first, size.second));
        GlideLoader.with(getActivity()).load(banner.getImageUrl()).into(imageView);
        // A tap opens the banner's own URL through the app router.
        imageView.setOnClickListener(v -> Router.getInstance().open(getActivity(),
                new RouteRequest.Builder().setUrl(banner.getUrl()).build()));

        CardView cardView = new CardView(getContext());
        // These are LinearLayout params, so the 15dp margins only take effect because the card is
        // placed inside the LinearLayout built below.
        LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        cardLayoutParams.topMargin = ConvertUtils.dp2px(15);
        cardLayoutParams.leftMargin = ConvertUtils.dp2px(15);
        cardLayoutParams.rightMargin = ConvertUtils.dp2px(15);
        cardView.setLayoutParams(cardLayoutParams);
        cardView.setRadius(ConvertUtils.dp2px(8));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // remove shadow
            cardView.setElevation(0);
        }
        cardView.addView(imageView);

        // The vertical LinearLayout wraps the card so that its margins apply, and the header's
        // height follows the card.
        LinearLayout contentView = new LinearLayout(getContext());
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setLayoutParams(contentLayoutParams);
        contentView.addView(cardView);

        // The whole list is rebound after the header is set, so the banner row appears.
        adapter.setHeaderView(contentView);
        adapter.notifyDataSetChanged();
    }

    /**
     * Derives the banner size from the display width: subtract 15dp from each side, divide by
     * 2.76, and truncate. For example, on a 1080px wide screen where 15dp is 45px, the width is
     * 990 and the height is (int)(990 / 2.76) = 358. It calls getActivity() directly, so it must
     * run while the fragment is attached.
     */
    private Pair<Integer, Integer /* width, height */> getBannerSize() {
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        int padding = UiUtils.dpToPx(15);
        int width = point.x - padding * 2;
        Integer w = width;
        Integer h = (int) (width / 2.76);
        return new Pair<>(w, h);
    }

}
