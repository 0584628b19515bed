/*
 * Shows the user's addresses in a list that either opens the editor for a tapped entry or hands
 * the tapped entry back to the caller. The routed mode and addressId seed currentMode and
 * selectedAddressId in onCreate. Every onResume refetches the list, so changes made in the editor
 * show up on return. Selection is held both in selectedAddressId and in each Address's selected
 * flag, and updateSelection rewrites the flags from that id before redrawing. onBackPressed turns
 * the selection into the activity result, whether it is reached by a tap in pick mode or by the
 * back key.
 */
package com.vallenix.android.module.address.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.ui.ProfileItem;
import com.vallenix.android.module.address.api.AddressListApi;
import com.vallenix.android.module.address.data.Address;
import com.vallenix.android.module.address.view.AddressItemView;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.util.ArrayList;

import unnamed.ApiCallException;
import unnamed.DeleteAddressApi;
import unnamed.R;
import unnamed.Router;
import unnamed.RouteRequest;
import unnamed.Statistics2;
import unnamed.ViewListAdapter;

@Route("/user/address/list")
public class AddressListActivity extends BaseActivity {
    // 1: manage addresses (tap opens the editor), 2: pick an address and return it
    private int currentMode = 1;
    /**
     * Read only in initListeners and the title bar's right-click handler; the switch from mode 1
     * to mode 2 there needs it to equal 2.
     */
    private int selectMode = 1;
    private AddressAdapter adapter;
    /**
     * -1 stands for "no address"; onBackPressed also treats any listed address carrying this id as
     * meaning no real address exists.
     */
    private int noSelectionId = -1;
    private int selectedAddressId = noSelectionId;


    /**
     * Route parameter that onCreate copies into currentMode.
     */
    @RequestParam
    private int mode;
    @RequestParam
    private int addressId;

    @BindView(R.id.address_list)
    ListView listView;
    @BindView(R.id.address_list_add)
    ProfileItem addAdressView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Progress dialog shown while a delete request runs; it only supplies the message text.
     */
    public static class DeleteDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.deleting);
        }
    }

    /**
     * Renders each Address as an AddressItemView and passes the adapter's stored int to every
     * row's bindAddress.
     */
    public static class AddressAdapter extends ViewListAdapter<Address> {
        private int selectedAddressId;

        public AddressAdapter(Context context) {
            super(context);
        }

        /**
         * Stores the value that bindItemView gives to each row; the activity calls it with
         * currentMode.
         */
        public void toDataIndex(int selectId) {
            this.selectedAddressId = selectId;
        }

        @Override
        protected int getItemViewId() {
            // createItemView below builds the row in code and ignores the inflater, so no layout
            // id is supplied.
            return 0;
        }

        @Override
        protected View createItemView(LayoutInflater layoutInflater, View view, ViewGroup parent) {
            // Builds a new row on every call; the passed-in view is not reused.
            return new AddressItemView(context);
        }

        @Override
        protected void bindItemView(int position, View view) {
            ((AddressItemView)view).bindAddress(getItem(position), selectedAddressId);
        }
    }

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        currentMode = mode;
        selectedAddressId = addressId;
        // Builds the adapter and listeners once; the data arrives later from onResume.
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the editor (request code 10) reloads the list.
        updateTitle();
        loadAddresses();
    }

    private void initListeners() {
        if (selectMode == 1) {
            titleBar.setRightTextMode(false);
        }
        adapter = new AddressAdapter(getBaseContext());
        // Starts empty so the ListView has an adapter before loadAddresses fills it.
        adapter.replaceItems(new ArrayList<Address>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Address address = adapter.getItem(position);
                if (1 == currentMode){
                    // In manage mode, opens the editor with the tapped address, mode 2 and request
                    // code 10; the reload happens in onResume on return.
                    Router.getInstance().route(getActivity(), new RouteRequest.Builder().setUrl("/user/address/edit").putParam("address", address).putParam("mode", 2).setRequestCode(10).build());
                    Statistics2.getInstance().onEvent(getBaseContext(), "fb_address_edit");
                }
                else {
                    // In pick mode, records the tapped id, flags it, then goes through
                    // onBackPressed so the chosen address becomes the result.
                    selectedAddressId = address.getId();
                    updateSelection();
                    onBackPressed();
                }
            }
        });

        listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo mI) {
                if (1 == currentMode) {
                    // Item id 6 is the delete action handled in onContextItemSelected; pick mode
                    // offers no menu.
                    contextMenu.add(0, 6, 0, R.string.delete);
                }
            }
        });

        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                // Mode 2 switches back to 1; refresh then updates the title and the row flags.
                if (currentMode == 2) {
                    currentMode = 1;
                    refresh();
                    Statistics2.getInstance().onEvent(getBaseContext(), "address_manage");
                }
                else if (2 == selectMode && 1 == currentMode) {
                    currentMode = 2;
                    refresh();
                    Statistics2.getInstance().onEvent(getBaseContext(), "fb_address_manage_select");
                }
            }
        });

        addAdressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor with no address and mode 1 to create one, using the same
                // request code 10.
                Router.getInstance().route(getActivity(), new RouteRequest.Builder().setUrl("/user/address/edit").putParam("mode", 1).setRequestCode(10).build());
                Statistics2.getInstance().onEvent(getBaseContext(), "fb_address_manage_new");
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean ret = false;
        // The position comes from the long-pressed row's AdapterContextMenuInfo; the check skips
        // positions past the list's end.
        int position = ((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position;
        if (position < listView.getCount()) {
            final Address address = adapter.getItem(position);
            switch (item.getItemId()) {
                case 6:
                    ret = true;
                    // delete only starts the request; the row is removed when it succeeds.
                    delete(address.getId());
                    break;
                default:
                    ret = super.onContextItemSelected(item);
                    break;
            }
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        Address selected = null;
        boolean hasAddress = true;

        // Scans every item: selected gets the one matching selectedAddressId, and hasAddress is
        // cleared if any item has the -1 id.
        for (Address address : adapter.getItems()) {
            if (selectedAddressId == address.getId()) {
                selected = address;
            }
            if (noSelectionId == address.getId()) {
                hasAddress = false;
            }
        }

        // Example: with selectedAddressId 5 and items 3 and 5, address 5 comes back with RESULT_OK
        // under "address"; with items 3 and 4, or an empty list, the result code is 1000; if no
        // item matches and one has id -1, it is RESULT_CANCELED.
        if (selected != null) {
            Intent data = new Intent();
            data.putExtra("address", selected);
            setResult(Activity.RESULT_OK, data);
        }
        else if (hasAddress){
            setResult(1000);
        }
        else {
            setResult(Activity.RESULT_CANCELED);
        }

        finish();
    }

    /**
     * Called after a mode toggle so the title and the row flags both follow the new mode.
     */
    private void refresh(){
        updateTitle();
        updateSelection();
    }

    private void updateTitle() {
        // Mode 2 shows the select title, the manager button and a back control; any other mode
        // shows the manager title, the cancel button and no back control.
        if (2 == currentMode) {
            titleBar.setTitle(getString(R.string.address_select_title));
            titleBar.setRightText(getString(R.string.address_manager));
            titleBar.setBackable(true);
        } else {
            titleBar.setTitle(getString(R.string.address_manager_title));
            titleBar.setRightText(getString(R.string.address_manager_cancel));
            titleBar.setBackable(false);
        }
    }

    private void updateSelection() {
        // Sets the adapter's stored value, which goes to every row, to the current mode.
        adapter.toDataIndex(currentMode);
        // Only items whose id equals selectedAddressId get flagged and all others are cleared, so
        // an id absent from the list leaves nothing selected.
        for (int i = 0; i < adapter.getDataCount(); ++i) {
            if (adapter.getItem(i).getId() == selectedAddressId) {
                adapter.getItem(i).setIsSelected(true);
            } else {
                adapter.getItem(i).setIsSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void loadAddresses() {
        // Dismissed again in onFinish below.
        mContextDelegate.showDialog(LoadingDataDialog.class);
        AddressListApi api = new AddressListApi() {
            @Override
            protected void onSuccess(Object o) {
                // Casts the untyped result to AddressListApi.ApiResult before using it.
                handleSuccess((ApiResult) o);
            }

            protected void handleSuccess(ApiResult data) {
                super.onSuccess(data);
                // Replaces the whole list with the server's copy, then reapplies the selection
                // flags to the new objects.
                adapter.clearItems();
                adapter.addItems(data.getAddresses());
                updateSelection();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mContextDelegate.dismissDialog(LoadingDataDialog.class);
            }
        };
        api.call(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.address_list;
    }

    private void delete(final int addressId) {
        mContextDelegate.showDialog(DeleteDialog.class);
        DeleteAddressApi api = new DeleteAddressApi(addressId) {
            @Override
            protected void onSuccess(Void o) {
                handleDeleted(o);
            }

            protected void handleDeleted(Void data) {
                super.onSuccess(data);
                mContextDelegate.dismissDialog(DeleteDialog.class);
                // Removes only the first item with the deleted id; if that address was the
                // selected one, updateSelection leaves no row flagged.
                for(Address address: adapter.getItems()){
                    if(address.getId() == addressId){
                        adapter.removeItem(address);
                        break;
                    }
                }
                updateSelection();
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                mContextDelegate.dismissDialog(DeleteDialog.class);
                // On failure the list stays unchanged and a toast reports it.
                Toast.makeText(getActivity(), R.string.delete_fail, Toast.LENGTH_SHORT).show();
            }
        };
        api.call(getActivity());
    }
}
