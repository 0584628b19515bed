/*
 * Builds the address-book and district endpoints as paths under the version prefix from
 * HostConfig.
 */
package unnamed;

public class AddressUrls {
    public static String addAddressUrl() {
        return String.format("%s/my/addresses/add?convert=0", versionPrefix());
    }

    public static String deleteAddressUrl(int id) {
        // %d prints the ID in decimal, so id 42 gives ".../my/addresses/42/delete".
        return String.format("%s/my/addresses/%d/delete", versionPrefix(), id);
    }

    public static String updateAddressUrl(int id) {
        return String.format("%s/my/addresses/%d/update?convert=0", versionPrefix(), id);
    }

    public static String addressesUrl() {
        return String.format("%s/my/addresses", versionPrefix());
    }

    public static String defaultAddressUrl() {
        return String.format("%s/my/addresses/default", versionPrefix());
    }

    public static String districtUrl() {
        return String.format("%s/district/pullurl", versionPrefix());
    }

    /**
     * Every builder here uses this, so changing the prefix moves all address endpoints together.
     */
    public static String versionPrefix() {
        return HostConfig.getVersionPrefix();
    }
}
