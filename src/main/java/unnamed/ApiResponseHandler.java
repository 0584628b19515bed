/*
 * App component base whose subclasses handle an API object's raw OkHttp response.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;

import okhttp3.Response;

public abstract class ApiResponseHandler extends AppComponent {

	public abstract void onApiResponse(AbstractApi abstractApi, Response response);

}
