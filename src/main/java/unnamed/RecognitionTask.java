/*
 * Uploads one photo's bytes for text recognition on a background AsyncTask and hands the
 * recognized text to a listener. setListener must be called first, with a context that is an
 * FbActivity, because recognize casts it to show and dismiss the recognizing dialog. Each
 * recognize call cancels the previous task, if there is one, before starting a new one. The dialog
 * is shown before the task runs and dismissed in onPostExecute.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.essay.feature.exercise.camera.EssayCameraRecognizingDialog;
import com.vallenix.android.essay.feature.exercise.camera.RecognizedResult;
import com.vallenix.android.network.api.AbstractApi;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayInputStream;

/**
 * 图片识别请求任务
 */
public class RecognitionTask {

    private Context context;
    private RecognitionListener listener;
    private AsyncTask task;

    public void setListener(Context context, RecognitionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void recognize(final byte[] data) {

        // Cancelling with true interrupts the old background thread. A cancelled AsyncTask gets
        // onCancelled instead of onPostExecute, so only the newest task reports a result.
        if (task != null) {
            task.cancel(true);
        }

        ((FbActivity) context).getContextDelegate().showDialog(EssayCameraRecognizingDialog.class);
        task = new AsyncTask<Void, Integer, Boolean>() {
            private RecognizedResult result;

            @Override
            protected Boolean doInBackground(Void... params) {
                return recognizeInBackground(params);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                handleResult(success);
            }

            protected Boolean recognizeInBackground(Void... params) {
                RecognizeRequest recognizeRequest = new RecognizeRequest();
                recognizeRequest.addStreamWithType("file", new ByteArrayInputStream(data),
                        AbstractApi.MEDIA_TYPE_IMAGE_JPG);

                // A CancelException or ApiCallException is only logged and leaves result null. The
                // method then returns false, which leads to the server-error toast.
                try {
                    result = (RecognizedResult) recognizeRequest.syncCall(null);
                } catch (CancelException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (ApiCallException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                return result != null;
            }

            protected void handleResult(Boolean success) {
                ((FbActivity) context).getContextDelegate().dismissDialog(EssayCameraRecognizingDialog.class);
                if (success) {
                    // A parsed reply still counts as a failure unless both the wait time and the
                    // status are 0. Only then does the listener get the text.
                    if (result.getWaitTimeInSeconds() != 0 || result.getStatus() != 0) {
                        UiUtils.showToast("识别失败，请重试~");
                    } else {
                        if (listener != null) {
                            listener.onResult(result.getText());
                        }
                    }
                } else {
                    UiUtils.showToast(context.getString(R.string.tip_load_failed_server_error));
                }
            }
        };

        task.execute(new Void[0]);
    }

    public interface RecognitionListener {
        void onResult(String text);
    }
}
