/*
 * Edit screen for a postal address: mode 1 adds a new address and every other mode updates the
 * passed one. Setup checks that district data exists, wires the save and delete actions, and
 * builds three cascading spinners before filling them from the address. Each level's list is
 * loaded from the name its parent level wrote into the address, and an unknown name falls back to
 * the list's first entry. Saving validates the form, copies the chosen places and the text fields
 * into the address, and sends an add or update call; on success it returns the resulting address
 * to the caller. Deleting returns result code 1000.
 */
package com.vallenix.android.module.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import unnamed.R;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.module.address.api.AddressAddApi;
import com.vallenix.android.module.address.data.Address;
import com.vallenix.android.module.address.table.Place;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserManager2;
import unnamed.Statistics2;
import unnamed.EditTextValidator;
import unnamed.UiUtils;
import unnamed.DeleteAddressApi;
import unnamed.UpdateAddressApi;
import unnamed.AddressSyncThread;
import unnamed.PlaceQuery;
import unnamed.EmptyCallback;
import unnamed.ApiCallException;
import unnamed.StringUtils2;

@Route("/user/address/edit")
public class AddressEditActivity extends BaseActivity {

private
    @RequestParam
    int mode = 1; // 1: 新增；其他: 更新，2 时可删除
/**
 * Replaced with an empty Address in onCreate when null, so later code reads it without null
 * checks.
 */
private
    @RequestParam
    Address address;
@BindView(R.id.title_bar)
    TitleBar titleBar;
@BindView(R.id.address_item_name)
    EditText nameView;
@BindView(R.id.address_item_phone)
    EditText phoneView;
@BindView(R.id.address_item_street)
    EditText streetView;
@BindView(R.id.address_submit)
    View saveBtn;


private ArrayAdapter<String> provinceAdapter;
private ArrayAdapter<String> cityAdapter;
private ArrayAdapter<String> countyAdapter;

@BindView(R.id.addressProvince)
    Spinner provinceSelectView;
@BindView(R.id.addressCity)
    Spinner citySelectView;
@BindView(R.id.addressCountry)
    Spinner countrySelectView;

/**
 * The chosen place at each level; fillAddressFromForm reads these, not the spinners, when saving.
 */
private Place selectedProvince;
private Place selectedCity;
private Place selectedCounty;

/**
 * Kept in the same order as the matching spinner adapter, so a spinner position indexes straight
 * into the list.
 */
private
    List<Place> provinces = new ArrayList<Place>();
private
    List<Place> cities = new ArrayList<Place>();
private
    List<Place> counties = new ArrayList<Place>();

/**
 * While true, the province and city listeners ignore events, so the selections made by
 * fillAddressForm are not overwritten by the spinners' first callbacks. Only the county listener
 * clears it.
 */
private boolean initialLoad = true;

@Override
    protected int getLayoutId() {
    return R.layout.address_edit;
}

@Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (address == null) {
        address = new Address();
    }

    // Without district data the spinners cannot be filled, so the screen closes before any form
    // setup.
    if (!checkAreasLoaded()) {
        finish();
        return;
    }

    // The spinners and their adapters must exist before initFormData fills them, hence this order.
    initTitleBarAndSave();
    initFormData();
}

// 检查地区数据是否已加载
private boolean checkAreasLoaded() {
    String version = AddressSyncThread.loadDistrictVersion();
    // An empty stored district version is taken to mean the area data is not loaded.
    if (StringUtils2.isEmpty(version)) {
        UiUtils.showToast(getActivity(), "获取地区列表失败");
        return false;
    }

    return true;
}

private void initTitleBarAndSave() {
    titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
        @Override
        public void onRightClick() {
            // In mode 2 the right title action deletes and logs an event; in other modes it does
            // nothing.
            if (2 == mode) {
                delete();
                Statistics2.getInstance().onEvent(getBaseContext(),"fb_address_edit_delete");
            }
        }
    });

    saveBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveAddress();
            Statistics2.getInstance().onEvent(getBaseContext(),"fb_address_edit_save");
        }
    });

    initProvinceSpinner();
    initCitySpinner();
    initCountrySpinner();
}

private void initFormData() {
    updateTitleBarMode();
    fillAddressForm();
}

private void fillAddressForm() {
    if (address != null) {
        // In mode 2 this replaces the listener set in initTitleBarAndSave with one that deletes
        // without logging the event.
        if (2 == mode) {
            titleBar.setRightText(getString(R.string.delete));
            titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
                @Override
                public void onRightClick() {
                    delete();
                }
            });
        }
        nameView.setText(address.getName());
        phoneView.setText(address.getPhone());
        streetView.setText(address.getAddress());

        // Order matters: refreshCities reads the province name that selectProvince just wrote, and
        // refreshCounties reads the city name that refreshCities wrote.
        selectProvince();

        refreshCities();

        refreshCounties();
    }
}

private void updateTitleBarMode() {
    // Every mode other than 1 turns the right text mode on.
    titleBar.setRightTextMode(1 != mode);
}

// 加载菜单项

private void initProvinceSpinner() {
    provinces = PlaceQuery.getInstance().queryProvinces();

    ArrayList<String> list = getPlaceNames(provinces);
    provinceAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    provinceAdapter.addAll(list);
    provinceSelectView.setAdapter(provinceAdapter);
    provinceSelectView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // 新初始化时会执行一次这里，因此要排除
            if (!initialLoad) {
                // A new province reloads the cities and then the counties; a stored city or county
                // name that is not in the new list falls back to that list's first entry.
                selectedProvince = provinces.get(position);
                address.setProvince(selectedProvince.getName());
                refreshCities();
                refreshCounties();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    });
}

private void initCitySpinner() {
    cities = new ArrayList<Place>();

    cityAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
    cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    citySelectView.setAdapter(cityAdapter);
    citySelectView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // 新初始化时会执行一次这里，因此要排除
            if (!initialLoad) {
                // A new city reloads only the counties.
                selectedCity = cities.get(position);
                address.setCity(selectedCity.getName());
                refreshCounties();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    });
}

private void initCountrySpinner() {
    counties = new ArrayList<Place>();

    countyAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
    countyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    countrySelectView.setAdapter(countyAdapter);
    countrySelectView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // 新初始化时会执行一次这里，因此要排除
            if (!initialLoad) {
                selectedCounty = counties.get(position);
                address.setCounty(selectedCounty.getName());
            }
            // Cleared after the first county callback, whatever it carried, so every later event
            // at any level is handled.
            initialLoad = false;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    });
}

private void selectProvince() {
    // An empty or unknown province name gives index 0, so the first province is selected and its
    // name is written back to the address.
    int provincePos = indexOfPlace(provinces, address.getProvince());
    provinceSelectView.setSelection(provincePos);

    selectedProvince = provinces.get(provincePos);
    address.setProvince(selectedProvince.getName());
}

private void refreshCities() {
    // A province name that is not found falls back to the first province in the list.
    Place province = PlaceQuery.getInstance().findProvinceByName(address.getProvince());
    if (province == null)
        province = provinces.get(0);
    cities = PlaceQuery.getInstance().queryCities(province.getId());
    if (cities == null) {
        cities = new ArrayList<Place>();
    }
    // 如果没有下级地址，例如直辖市没有北京下的范围，那么把自己也添加到下级。
    if (cities.size() == 0) {
        cities.add(province);
    }
    cityAdapter.clear();
    cityAdapter.addAll(getPlaceNames(cities));
    cityAdapter.notifyDataSetChanged();

    // For example, a stored city missing from the new province's list gives index 0, so the
    // address takes that list's first city name.
    int cityPos = indexOfPlace(cities, address.getCity());
    citySelectView.setSelection(cityPos);
    selectedCity = cities.get(cityPos);
    address.setCity(selectedCity.getName());
}

private void refreshCounties() {
    Place city = PlaceQuery.getInstance().findCityByName(address.getCity());
    // An unknown city falls back to the first entry of cities, which can be the province itself
    // when the province has no cities.
    if (city == null)
        city = cities.get(0);
    counties = PlaceQuery.getInstance().queryDistricts(city.getId());
    if (counties == null) {
        counties = new ArrayList<Place>();
    }
    // 如果没有下级地址，例如直辖市没有北京下的市辖区，那么把自己也添加到下级。
    if (counties.size() == 0) {
        counties.add(city);
    }
    countyAdapter.clear();
    countyAdapter.addAll(getPlaceNames(counties));
    countyAdapter.notifyDataSetChanged();

    int countyPos = indexOfPlace(counties, address.getCounty());
    countrySelectView.setSelection(countyPos);
    selectedCounty = counties.get(countyPos);
    address.setCounty(selectedCounty.getName());
}

/**
 * Matches names without regard to case and returns the first hit; an empty name or no match
 * returns 0.
 */
private int indexOfPlace(List<Place> list, String name) {
    if (!StringUtils2.isEmpty(name)) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
    }
    return 0;
}

private ArrayList<String> getPlaceNames(List<Place> list) {
    ArrayList<String> names = new ArrayList<String>();
    for (Place p : list) {
        names.add(p.getName());
    }
    return names;
}

/**
 * Checks name, phone and street in that order, focuses the first field that fails and returns
 * false before the address is changed.
 */
private boolean fillAddressFromForm() {
    if (!EditTextValidator.isNotEmpty(nameView)) {
        nameView.requestFocus();
        return false;
    }

    if (!EditTextValidator.validatePhone(phoneView)) {
        phoneView.requestFocus();
        return false;
    }

    if (!EditTextValidator.isNotEmpty(streetView)) {
        streetView.requestFocus();
        return false;
    }

    if (address == null) {
        address = new Address();
    }

    // Each level is kept only when the chosen place has the type for that level (1, 2, 3). A
    // fallback entry that is really the parent place keeps the parent's type, so, for example, a
    // province with no cities leaves the city null unless that place's type is 2.
    if (selectedProvince != null && selectedProvince.getType() == 1){
        address.setProvince(selectedProvince.getName());
    } else {
        address.setProvince(null);
    }

    if (selectedCity != null && selectedCity.getType() == 2) {
        address.setCity(selectedCity.getName());
    } else {
        address.setCity(null);
    }

    if (selectedCounty != null && selectedCounty.getType() == 3) {
        address.setCounty(selectedCounty.getName());
    } else {
        address.setCounty(null);
    }

    // The user id is taken from the current user on every save.
    address.setUserId(UserManager2.getInstance().getUserId());
    address.setName(EditTextValidator.getText(nameView));
    address.setPhone(EditTextValidator.getText(phoneView));
    address.setAddress(EditTextValidator.getText(streetView));

    return true;
}

/**
 * 删除地址
 */
private void delete() {
    // The dialog stays open until the call reports back. Success returns 1000 to the caller and
    // closes the screen; failure leaves the screen open and shows a toast.
    mContextDelegate.showDialog(DeleteDialog.class);
    new DeleteAddressApi(address.getId()) {
        @Override
        protected void onSuccess(Void aVoid) {
            super.onSuccess(aVoid);
            mContextDelegate.dismissDialog(DeleteDialog.class);
            setResult(1000);
            finish();
        }

        @Override
        protected void onFailed(ApiCallException e) {
            super.onFailed(e);
            mContextDelegate.dismissDialog(DeleteDialog.class);
            Toast.makeText(getActivity(), R.string.delete_fail, Toast.LENGTH_SHORT).show();
        }
    }.call(getActivity());
}

/**
 * 新增/更新地址
 */
private void saveAddress() {
    // An invalid form only shows a toast; no request is sent.
    if (!fillAddressFromForm()) {
        Toast.makeText(getActivity(), R.string.address_edit_illegal, Toast.LENGTH_SHORT).show();
        return;
    }

    // Mode 1 sends an add call whose reply carries the saved address; every other mode sends an
    // update with the local address. In both, the save dialog is closed from the callback's
    // onStart.
    mContextDelegate.showDialog(SaveDialog.class);
    (1 == mode ? new AddressAddApi(address, new EmptyCallback<AddressAddApi.ApiResult>() {
        @Override
        public void onSuccess(AddressAddApi.ApiResult apiResult) {
            super.onSuccess(apiResult);
            // A reply without data counts as a failure and shows the server's message, or the
            // generic save-failed text when that message is empty.
            if (apiResult.getData() != null) {
                // The returned address replaces the local one, so onSaveSuccess hands the server's
                // copy to the caller.
                setAddress(apiResult.getData());
                onSaveSuccess();
            } else {
                showToast(apiResult.getErrorMessage());
            }
        }

        @Override
        public void onFailed(ApiCallException e) {
            super.onFailed(e);
            onSaveFailed();
        }

        @Override
        public void onStart() {
            super.onStart();
            dismissSaveDialog();
        }
    }) : new UpdateAddressApi(address, new EmptyCallback<Void>() {
        @Override
        public void onSuccess(Void aVoid) {
            super.onSuccess(aVoid);
            onSaveSuccess();
        }

        @Override
        public void onFailed(ApiCallException e) {
            super.onFailed(e);
            onSaveFailed();
        }

        @Override
        public void onStart() {
            super.onStart();
            dismissSaveDialog();
        }
    })).call(getActivity());
}

private void setAddress(Address address) {
    this.address = address;
}

private void onSaveSuccess() {
    Toast.makeText(getActivity(), R.string.save_succ, Toast.LENGTH_SHORT).show();
    Intent intent = new Intent();
    // The caller gets RESULT_OK with the address under the extra "address"; for an update this is
    // the object filled from the form.
    intent.putExtra("address", address);
    setResult(RESULT_OK, intent);
    finish();
}

private void onSaveFailed() {
    showToast(getString(R.string.save_fail));
}

private void showToast(String msg) {
    // An empty message falls back to the generic save-failed text.
    if (StringUtils2.isEmpty(msg)) {
        msg = getString(R.string.save_fail);
    }
    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
}

private void dismissSaveDialog() {
    mContextDelegate.dismissDialog(SaveDialog.class);
}

/**
 * Both dialogs are shown and dismissed by class through mContextDelegate and differ only in their
 * loading text.
 */
public static class SaveDialog extends FbProgressDialogFragment {
    @Override
    protected String getLoadingMessage() {
        return getString(R.string.saving);
    }
}

public static class DeleteDialog extends FbProgressDialogFragment {
    @Override
    protected String getLoadingMessage() {
        return getString(R.string.deleting);
    }
}
}
