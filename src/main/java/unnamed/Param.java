package unnamed;

/**
 * QueryUrlBuilder encodes only the value. The name is written raw.
 */
public interface Param {
  String getName();
  String getValue();
}
