package unnamed;

/**
 * Builder that is used to construct an argument list. Allows for subclasses to exclude a subset of
 * their arguments from displaying.
 */
public class ArgListBuilder {
    /**
     * Counts only the arguments actually kept. The default-name check compares against it, so the
     * first kept argument is checked against "arg0" whatever its original index.
     */
    private int index;
    private final StringBuffer buffer;
    private final int start;
    private final int count;
    // True when there are no arguments to show or one of them differs from its default name "argN"
    protected boolean matched;

    /**
     * Creates a new <code>ArgListBuilder</code> with the given start index and count. Any arguments
     * outside of the given range will be excluded.
     *
     * @param start the lowest (inclusive) index to allow in the final list
     * @param count the maximum number of arguments to allow in the final list
     */
    protected ArgListBuilder(int start, int count) {
        this.start = start;
        this.count = count;
        buffer = new StringBuffer();
        index = 0;
        matched = (count == 0);
    }

    /**
     * Appends the given argument to the buffer if it is within the correct range.
     *
     * @param arg   the arg to be appended to the buffer
     * @param index the index of the arg
     */
    protected void appendArg(String arg, int index) {
        // Keeps indices in [start, start + count). For example, start 1 and count 2 keep indices 1
        // and 2.
        if (index < start || index >= start + count) {
            return;
        }

        // arg must not be null.
        if (!arg.equals("arg" + this.index)) {
            matched = true;
        }

        // Every kept argument gets a leading comma, and buildArgList strips the first one.
        buffer.append(',');
        buffer.append(arg);

        ++this.index;
    }

    /**
     * Returns the appended arguments as a comma-separated list.
     *
     * @return the list of arguments
     */
    protected String buildArgList() {
        return (buffer.length() != 0) ? buffer.substring(1) : "";
    }

}
