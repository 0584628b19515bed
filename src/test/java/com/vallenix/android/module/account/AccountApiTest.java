package com.vallenix.android.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.vallenix.android.AppTest;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.module.account.api.LoginApi;
import com.vallenix.android.module.account.data.TouristInfo;
import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.data.Keypoint;

import java.util.List;

import org.junit.Test;

import unnamed.HttpStatusException;
import unnamed.RsaEncryptor;
import unnamed.TouristInfoApi;
import unnamed.UserInfoRequest;
import unnamed.UserManager2;

/**
 * The stand-in server through the app's own account requests: a tourist token, a login of a stored
 * user (data/users.json, password encrypted as the login screen sends it), that user's info and the category tree, and a wrong
 * password refused with the 401 the login screen turns into its error.
 */
public class AccountApiTest extends AppTest {
    @Test
    public void touristLoginUserInfoCategoriesAndWrongPassword() throws Exception {
        TouristInfo tourist = (TouristInfo) new TouristInfoApi(null).syncCall(null);
        assertNotNull(tourist.getTouristToken());

        LoginApi.ApiResult login = (LoginApi.ApiResult) new LoginApi(RegUtils.AccountType.MOBILE, "13800000001", RsaEncryptor.encrypt("demo1234")).syncCall(null);
        assertEquals(1, login.getCode());
        UserManager2.getInstance().onLogin("13800000001", login.getData());

        User user = (User) new UserInfoRequest(login.getData().getId()).syncCall(null);
        assertEquals("Demo", user.getNickname());
        assertEquals("Demo", UserManager2.getInstance().getUser().getNickname());

        List<Keypoint> tree = (List<Keypoint>) new ListCategoriesApi("xingce", 0, 0, null).syncCall(null);
        assertEquals("Verbal understanding", tree.get(0).getName());
        assertEquals("Reading", tree.get(0).getChildren()[1].getName());

        try {
            new LoginApi(RegUtils.AccountType.MOBILE, "13800000001", RsaEncryptor.encrypt("demo1235")).syncCall(null);
            fail("a wrong password logged in");
        } catch (HttpStatusException e) {
            assertEquals(401, e.getStatusCode());
        }
    }
}
