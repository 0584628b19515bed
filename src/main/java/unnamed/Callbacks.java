/*
 * Holds a reusable ApiCallback base whose every event is a no-op, so callers override only the
 * events they care about.
 */
package unnamed;

public interface Callbacks {

    /**
     * No-op ApiCallback to extend when only some events matter. onInterrupt returns false.
     */
    public abstract class EmptyCallback<Result> implements ApiCallback<Result> {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Result ret) {
        }

        /**
         * Cancel and failure are ignored as well, so a subclass that does not override them drops
         * those outcomes silently.
         */
        @Override
        public void onCanceled(Result ret) {

        }

        @Override
        public void onFailed(ApiCallException e) {

        }

        @Override
        public void onNoSuccess() {
        }

        @Override
        public boolean onInterrupt(HttpStatusException e) {
            return false;
        }

        @Override
        public void onComplete() {
        }
    }
}
