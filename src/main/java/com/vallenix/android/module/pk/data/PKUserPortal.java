/*
 * Extends PKUser with the list of PkPortal entries, filled from the pkPortalVOS key.
 */
package com.vallenix.android.module.pk.data;

import java.util.List;

public class PKUserPortal extends PKUser {
    private List<PkPortal> pkPortalVOS;

    public List<PkPortal> getPkPortalVOS() {
        return pkPortalVOS;
    }
}
