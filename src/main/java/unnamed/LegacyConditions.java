package unnamed;

/**
 * Do not use this anymore.
 */
@Deprecated
public class LegacyConditions {

    /**
     * Represents a condition which can be evaluated.
     */
    public interface Condition {

        /**
         * Evaluates the condition.
         *
         * @return true if the condition is satisified and false if not.
         */
        boolean evaluate();
    }
}
