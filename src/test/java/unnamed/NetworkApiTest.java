/*
 * Requests are made with the anonymous PageHost as their page, and each test waits through the
 * inherited await until record has stored a result. record asserts the main looper before storing,
 * so a callback delivered on another thread never adds to results and the wait fails. The paged
 * test compares a full call with a direct ApiRequests.requestList call at a given start and
 * length. The groupon test avoids the network and feeds hand-built okhttp responses to
 * decodeResponse.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.live.puzzle.api.ExchangeApi;
import com.vallenix.android.AppTest;
import com.vallenix.android.business.ke.data.GrouponRule;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.business.tiku.common.model.CourseWithConfig;
import com.vallenix.android.network.api.AbstractApi;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;

/**
 * The API layer against the stand-in server (setting app.server.port): a list comes page by page,
 * an error code comes to ErrorCodeCallback, and the callbacks of a page's request run on the main
 * thread (through the application's own delegate, UniApplication.ApiDelegate).
 */
public class NetworkApiTest extends AppTest {
    /**
     * Filled only by record, in callback order; the tests read the first entry.
     */
    private final List<Object> results = new ArrayList<>();

    /**
     * A page that always reports itself alive, with its own CallTracker and dialog calls that do
     * nothing, so requests run without any screen.
     */
    private final PageHost page = new PageHost() {
        private final CallTracker tracker = new CallTracker();
        public CallTracker getRequestManager() { return tracker; }
        public boolean isPageDestroyed() { return false; }
        public void showDialog(Class dialogClass) { }
        public void dismissDialog(Class dialogClass) { }
    };

    private void record(Object result) {
        // The thread is checked before storing, so a result delivered off the main thread never
        // reaches the list.
        assertTrue(Looper.myLooper() == Looper.getMainLooper());
        results.add(result);
    }

    @Test
    public void listComesPageByPageOnTheMainThread() throws Exception {
        // Course prefix "gwy" from start 0. After success, getTotal reports the server's total of
        // 3, the same as the size of the first page here.
        CourseListRequest request = new CourseListRequest("gwy", 0);
        request.setCallback(new EmptyCallback<List<CourseWithConfig>>() {
            @Override
            public void onSuccess(List<CourseWithConfig> courses) {
                record(courses);
            }
        });
        request.call(page);
        await(() -> !results.isEmpty());
        List<CourseWithConfig> courses = (List<CourseWithConfig>) results.get(0);
        assertEquals(3, courses.size()); // courses.json: gwy's aptitude test, essay and homework courses
        assertEquals("Aptitude test", courses.get(0).getName());
        assertEquals(3, request.getTotal());

        // start 1 with len 1 asks for one item beginning at the second, so the second course, the
        // essay one, comes back.
        RequestParams second = new RequestParams();
        second.addParam("start", 1);
        second.addParam("len", 1);
        List<CourseWithConfig> page2 = ApiRequests.requestList(CourseApi.coursesUrl("gwy"), second, CourseWithConfig.class);
        assertEquals(1, page2.size());
        assertEquals("Essay", page2.get(0).getName());
    }

    @Test
    public void errorCodeComesToErrorCodeCallbackOnTheMainThread() throws Exception {
        // For exchange id 999 the server answers with code 301 and its message, which must arrive
        // through onCodedError rather than onSuccess.
        ExchangeApi exchange = new ExchangeApi(999);
        exchange.setCallback(new ErrorCodeCallback<String>() {
            @Override
            public void onSuccess(String result) {
                record("success");
            }

            @Override
            public void onCodedError(int errorCode, String desc) {
                record(errorCode + " " + desc);
            }
        });
        exchange.call(page);
        await(() -> !results.isEmpty());
        assertEquals("301 兑换内容不存在", results.get(0));
    }

    /** A groupon answer without a groupon id, as an error payload carries it, comes out as the server's error. */
    @Test
    public void grouponErrorWithoutIdIsTheServersError() throws Exception {
        Lecture lecture = new Lecture();
        lecture.setGrouponRule(new GrouponRule());
        // The two bodies differ only in whether data is absent or an empty object, and both must
        // give the same server error.
        for (String body : new String[]{"{\"code\":0,\"msg\":\"团已满\"}", "{\"code\":0,\"msg\":\"团已满\",\"data\":{}}"}) {
            // okhttp's Response.Builder requires a request, so a dummy one is attached; nothing is
            // sent.
            Response response = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                    .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(AbstractApi.MEDIA_TYPE_JSON, body)).build();
            try {
                new GrouponRequest("gwy", lecture).decodeResponse(response);
                fail(body);
            } catch (ServerException e) {
                // The body is the assertion message, so a failure names which payload broke.
                assertEquals(body, "0 团已满", e.getCode() + " " + e.getMsg());
            }
        }
    }
}
