package unnamed;

/**
 * Supplies the broadcast registry that ComponentContext registers and unregisters across the
 * host's lifecycle.
 */
public interface BroadcastConfigProvider {
	
	public BroadcastRegistry onCreateBroadcastConfig();
}
