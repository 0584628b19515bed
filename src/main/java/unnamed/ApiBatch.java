package unnamed;

import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.DialogFragment;

import com.vallenix.android.network.api.AbstractApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * An api call batch manager. The added APIs are run one after another
 * on a background thread.
 * <p/>
 * NOTE: only the APIs added to the batch before the execute method is called will be executed
 * <p/>
 * every api call result is delivered to the api itself, then the LoadCallback is notified.
 */
public abstract class ApiBatch {
    private static final Executor executor = Executors.newCachedThreadPool();
    private List<AbstractApi> apis = new ArrayList<AbstractApi>();
    private Class<? extends DialogFragment> dialogClass;
    private LoadCallback listener;

    /**
     * @param listener the ApiBatch listener
     */
    public ApiBatch(LoadCallback listener) {
        this.listener = listener;
        dialogClass = getDialogClass();
    }

    /**
     * A convinient method without specifying listener
     */
    public ApiBatch() {
        this(null);
    }

    /**
     * Add the Api to batch . Every api sent to this method will be executed in queue
     */
    public ApiBatch addApi(AbstractApi api) {
        this.apis.add(api);
        return this;
    }

    /**
     * This method will dispatch a task in another thread to execute the remote API
     */
    public void execute(PageHost page) {
        final BatchTask task = new BatchTask(page);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(executor);
        } else {
            task.execute();
        }
    }

    /**
     * Prepare work, run in the background before the APIs of this batch
     */
    protected void prepare() {
    }

    protected abstract Class<? extends DialogFragment> getDialogClass();

    /**
     * Batch Task is used to control the execution of a join operation. it bridge
     * the generic api calls and the listener
     */
    class BatchTask extends AsyncTask<Void, Void, ResultList> {
        private boolean dialogShown;
        private WeakReference<PageHost> pageRef;

        public BatchTask(PageHost page) {
            this.pageRef = new WeakReference<PageHost>(page);
        }

        /**
         * Run all the API into the batch. The error of a single API is stored in its result;
         * any other exception is consumed and null is returned.
         *
         * @return a ResultList to clarify
         */
        protected ResultList runApis(Void... params) {
            ResultList list;
            try {
                prepare();

                list = new ResultList();
                for (int i = 0; i < apis.size(); i++) {
                    AbstractApi api = apis.get(i);
                    ApiCallResult result;
                    try {
                        //if any exception occurred, the success callback will never
                        //be used
                        result = new ApiCallResult(api.syncCall(pageRef.get()));
                    } catch (ApiCallException e) {
                        result = new ApiCallResult(e);
                        e.printStackTrace();
                    } catch (CancelException e) {
                        result = new ApiCallResult(e);
                        e.printStackTrace();
                    }
                    list.addResult(result);
                }

            } catch (Exception e) {
                e.printStackTrace();
                //FIXME should we make exception as a part of result?
                list = null;
            }
            return list;
        }

        /**
         * Test whether current executed API is all cached
         *
         * @return true if all of these apis is cached
         */
        private boolean allCached() {
            for (int i = 0; i < apis.size(); i++) {
                AbstractApi api = apis.get(i);

                if (api.getCachedResultWithTryCatch() == null) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Before the batch start we add every Api into PageHost's request manager,
         * then show the dialog unless all results are cached
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (listener != null)
                listener.onStart();
            PageHost pageHost = this.pageRef.get();
            if (pageHost != null) {
                for (AbstractApi api : apis) {
                    pageHost.getRequestManager().addTask(api);
                }

                if (dialogClass != null) {
                    if (allCached() || pageHost.isPageDestroyed()) {
                        return;
                    }
                    dialogShown = true;
                    pageHost.showDialog(dialogClass);
                }
            }
        }

        @Override
        protected ResultList doInBackground(Void... params) {
            return runApis(params);
        }

        /**
         * Finally, we call the listener callback method with ResultList, it is
         * tell us the success or unexpected exception of every API.
         */
        @Override
        protected void onPostExecute(ResultList resultList) {
            deliverResult(resultList);
        }

        /**
         * here we deliver the result of every API to that API, then notify the listener
         */
        protected void deliverResult(ResultList resultList) {
            super.onPostExecute(resultList);
            PageHost activity = pageRef.get();
            if (activity != null) {
                if (dialogClass != null) {
                    if (dialogShown && !activity.isPageDestroyed()) {
                        activity.dismissDialog(dialogClass);
                    }
                }

                for (int i = 0; i < apis.size(); i++) {
                    AbstractApi api = apis.get(i);
                    activity.getRequestManager().removeTask(api);
                    if (resultList != null) {
                        ApiCallResult result = resultList.getResult(i);
                        if (null != result.error) {
                            api.deliverFailure(result.error);
                        } else if (null != result.cancelException) {
                            api.onAborted(result.cancelException);
                        } else {
                            api.deliverSuccess(result.data);
                        }
                    }
                }
            }

            if (listener == null || resultList == null) {
                return;
            }

            boolean hasData = false;
            for (ApiCallResult result : resultList.getResults()) {
                if (null != result.data) {
                    hasData = true;
                    break;
                }
            }

            if (hasData) {
                listener.onSuccess(resultList);
            } else {
                listener.onStart();
            }
            listener.onFinish();
        }
    }

}
