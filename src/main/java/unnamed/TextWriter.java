/*
 * Writes text into any Appendable, such as a StringBuilder or a Writer.
 */
package unnamed;

import java.io.IOException;

public interface TextWriter {
  public void writeTo(Appendable writer) throws IOException;
}
