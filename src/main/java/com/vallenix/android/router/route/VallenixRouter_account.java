/*
 * Registers the account screens, which cover login and registration, phone and password flows,
 * nickname and avatar editing, and user info. Each is a literal path mapped to an activity with
 * Integer.MAX_VALUE as the second argument. routeList builds and returns a new list on each call.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.module.account.activity.ClipAvatarActivity;
import com.vallenix.android.module.account.activity.LoginActivity;
import com.vallenix.android.module.account.activity.LoginRegisterActivity;
import com.vallenix.android.module.account.activity.NickEditActivity;
import com.vallenix.android.module.account.activity.PasswordResetActivity;
import com.vallenix.android.module.account.activity.PasswordRetrieveActivity;
import com.vallenix.android.module.account.activity.PasswordRetrieveResetActivity;
import com.vallenix.android.module.account.activity.PasswordRetrieveVerifyActivity;
import com.vallenix.android.module.account.activity.PasswordVerificationActivity;
import com.vallenix.android.module.account.activity.PhoneChangeActivity;
import com.vallenix.android.module.account.activity.PhoneVerificationActivity;
import com.vallenix.android.module.account.activity.RegisterMobileActivity;
import com.vallenix.android.module.account.info.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.RouteProvider;
import unnamed.RouteTarget;

/**
 * Has no state; routeList is its only member.
 */
public class VallenixRouter_account implements RouteProvider {
    @Override
    public List<RouteTarget> routeList() {
        // A new list on each call means callers do not share one instance.
        List<RouteTarget> routeTargets = new ArrayList();
        // Most paths here sit under /account. The exceptions are /login, /register/mobile,
        // /login_register and the two /user entries.
        routeTargets.add(new RouteTarget("/account/phone/verification",
                Integer.MAX_VALUE, PhoneVerificationActivity.class));
        routeTargets.add(new RouteTarget("/account/avatar/clip",
                Integer.MAX_VALUE, ClipAvatarActivity.class));
        // The password retrieval flow uses three paths: /account/password/retrieve, then /verify
        // and /reset under it, each opening a different activity.
        routeTargets.add(new RouteTarget("/account/password/retrieve/verify",
                Integer.MAX_VALUE, PasswordRetrieveVerifyActivity.class));
        routeTargets.add(new RouteTarget("/account/phone/change",
                Integer.MAX_VALUE, PhoneChangeActivity.class));
        routeTargets.add(new RouteTarget("/account/nick/edit",
                Integer.MAX_VALUE, NickEditActivity.class));
        routeTargets.add(new RouteTarget("/account/password/verification",
                Integer.MAX_VALUE, PasswordVerificationActivity.class));
        // /login and /login_register open two different activities.
        routeTargets.add(new RouteTarget("/login",
                Integer.MAX_VALUE, LoginActivity.class));
        routeTargets.add(new RouteTarget("/account/password/reset",
                Integer.MAX_VALUE, PasswordResetActivity.class));
        routeTargets.add(new RouteTarget("/account/password/retrieve/reset",
                Integer.MAX_VALUE, PasswordRetrieveResetActivity.class));
        routeTargets.add(new RouteTarget("/register/mobile",
                Integer.MAX_VALUE, RegisterMobileActivity.class));
        routeTargets.add(new RouteTarget("/account/password/retrieve",
                Integer.MAX_VALUE, PasswordRetrieveActivity.class));
        routeTargets.add(new RouteTarget("/login_register",
                Integer.MAX_VALUE, LoginRegisterActivity.class));
        // /user/info and /user/interest both open UserInfoActivity, so either path leads to the
        // same screen.
        routeTargets.add(new RouteTarget("/user/info",
                Integer.MAX_VALUE, UserInfoActivity.class));
        routeTargets.add(new RouteTarget("/user/interest",
                Integer.MAX_VALUE, UserInfoActivity.class));
        // Returns the entries in the order they were added.
        return routeTargets;
    }
}
