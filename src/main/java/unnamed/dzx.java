package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * greenrobot EventBus under the short name the socket managers call: a() is the default bus,
 * c(event) posts an event to it.
 */
public class dzx {

    private static final dzx INSTANCE = new dzx();

    public static dzx a() {
        return INSTANCE;
    }

    public void c(Object event) {
        EventBus.getDefault().post(event);
    }
}
