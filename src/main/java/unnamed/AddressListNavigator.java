/*
 * Opens the address-list route through Router, passing a mode, an address id and a request code.
 */
package unnamed;

import android.app.Activity;

import java.util.HashMap;

/**
 * 收货地址列表
 */
public class AddressListNavigator extends PageNavigator {

    public static void launch(Activity activity) {
        launchAddressList(activity, 1, 0, 0);
    }

    private static void launchAddressList(Activity activity, int mode, int addressId, int requestCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mode", mode);
        params.put("addressId", addressId);
        // The path is "/user/address/list?" followed by whatever buildQuery renders for the two
        // params.
        Router.getInstance().open(activity, String.format("/user/address/list?%s", Router.getInstance().buildQuery(params)), requestCode);
    }
}
