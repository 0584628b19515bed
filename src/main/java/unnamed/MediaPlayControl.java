/*
 * Extends the platform media-controller contract with a playback listener, a readiness check,
 * string-keyed prepare and cache queries, and a data source setter.
 */
package unnamed;

import android.widget.MediaController;

import com.vallenix.android.uni.service.MediaPlayService;

public interface MediaPlayControl extends MediaController.MediaPlayerControl {
        void setPlayListener(MediaPlayService.PlaybackListener listener);

        boolean isReady();

        boolean prepare(String str);

        boolean isCached(String str);

        void setDataSource(String str);
}
