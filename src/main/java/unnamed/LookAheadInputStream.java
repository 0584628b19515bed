package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An {@code InputStream} that keeps the last {@code tailSize} bytes of the
 * source stream in an internal buffer instead of returning them to the
 * client.
 *
 * The bytes kept in the buffer are not counted as read. When the end of
 * the stream is reached they can be fetched with {@link #getTail()}.
 */
public class LookAheadInputStream extends FilterInputStream {
  /**
   * Holds the most recent bytes read from the source in stream order. Index 0 is the oldest byte,
   * and bufferedCount of them are valid.
   */
  private final byte[] tailBuffer;
  private final int tailSize;
  private int bufferedCount;
  private boolean endOfStream;

  /**
   * Create a new instance of {@code LookAheadInputStream}.
   *
   * @param in the source {@code InputStream}
   * @param tailSize the amount of tail bytes to keep in memory
   */
  protected LookAheadInputStream(InputStream in, int tailSize) {
    super(in);
    this.tailBuffer = new byte[tailSize];
    this.tailSize = tailSize;
  }

  /**
   * Get the tail bytes kept in memory.
   *
   * @return an array that contains exactly {@code tailSize} tail bytes
   * @throws IOException if total length of the stream is shorter then
   *     tail size, so there is not enough tail bytes
   */
  public byte[] getTail() throws IOException {
    // The buffer fills only if the stream has at least tailSize bytes. A shorter stream leaves it
    // partly empty, and then no tail is given.
    if (bufferedCount != tailSize) {
      throw new IOException("Not enough tail data");
    }
    return tailBuffer;
  }

  /**
   * Mark and reset would not restore the tail buffer, so marking is refused.
   */
  @Override
  public boolean markSupported() {
    return false;
  }

  /**
   * Skips by reading through this stream, so the tail buffer stays the end of the stream.
   */
  @Override
  public long skip(long n) throws IOException {
    if (n <= 0) {
      return 0;
    }
    byte[] skipBuffer = new byte[(int) Math.min(n, Math.max(tailSize, 1))];
    long remaining = n;
    while (remaining > 0) {
      int count = read(skipBuffer, 0, (int) Math.min(remaining, skipBuffer.length));
      if (count < 0) {
        break;
      }
      remaining -= count;
    }
    return n - remaining;
  }

  /**
   * Returns {@code -1} once the end of the stream has been reached and
   * {@code 0} if zero bytes were requested. Otherwise reads until at least
   * one byte can be returned or the end of the stream is reached.
   */
  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    if (endOfStream) {
      return -1;
    }
    if (length == 0) {
      return 0;
    }
    int result = 0;
    // readChunk returns 0 when every byte it obtained went into the tail buffer. Keep reading
    // until a byte can be handed out or the end is reached.
    while (result == 0) {
      result = readChunk(buffer, offset, length);
    }
    return result;
  }

  /**
   * If the request can take the whole tail, the held bytes go out first, fresh bytes follow them,
   * and the tail is then refilled. Otherwise only the front of the tail goes out, and the rest
   * moves down to make room for fresh bytes.
   */
  private int readChunk(byte[] buffer, int offset, int length)
      throws IOException {
    int resultCount;
    if (length >= bufferedCount) {
      // read full tail buffer and some more
      int readAheadLength = length - bufferedCount;
      int readCount = in.read(buffer, offset + bufferedCount, readAheadLength);
      if (readCount == -1) {
        endOfStream = true;
        return -1;
      }
      if (bufferedCount > 0) {
        System.arraycopy(tailBuffer, 0, buffer, offset, bufferedCount);
      }
      // filled length is the count of bytes placed in buffer
      int filledLength = bufferedCount + readCount;
      int tailCount = 0;
      int newTailCount = in.read(tailBuffer, 0, tailSize);
      if (newTailCount == -1) {
        endOfStream = true;
      } else {
        tailCount = newTailCount;
      }
      resultCount = updateTail(buffer, filledLength, tailCount, offset);
    } else {
      // read some from tail buffer
      int tailPos = bufferedCount - length;
      System.arraycopy(tailBuffer, 0, buffer, offset, length);
      System.arraycopy(tailBuffer, length, tailBuffer, 0, tailPos);
      int readCount = in.read(tailBuffer, tailPos, tailSize - tailPos);
      if (readCount == -1) {
        // Undo the shift and put the handed-out bytes back, so the tail again holds its bytes in
        // stream order for getTail().
        System.arraycopy(tailBuffer, 0, tailBuffer, length, tailPos);
        System.arraycopy(buffer, offset, tailBuffer, 0, length);
        endOfStream = true;
        return -1;
      }
      resultCount = updateTail(buffer, length, readCount + tailPos, offset);
    }
    return resultCount;
  }

  /**
   * Keeps the last bytes of src so the buffer holds tailSize bytes, and returns how many can go to
   * the client. For example, with tailSize 4, 1 byte already in the tail and 10 in src, it keeps
   * src bytes 7 to 9, moves the old byte to index 3, and returns 7.
   */
  private int updateTail(byte[] src, int readCount, int tail, int offset) {
    int emptyCount = tailSize - tail;
    int availableCount = readCount - emptyCount;
    int startTailPos = Math.max(0, availableCount) + offset;

    int needCount = Math.min(emptyCount, readCount);
    if (needCount > 0) {
      if (tail > 0) System.arraycopy(tailBuffer, 0, tailBuffer, needCount, tail);
      System.arraycopy(src, startTailPos, tailBuffer, 0, needCount);
    }
    bufferedCount = needCount + tail;
    return startTailPos - offset;
  }

  @Override
  public int read() throws IOException {
    byte[] data = new byte[1];
    int ret = read(data, 0, 1);
    while (ret == 0) {
      // in this case client got nothing, so need to make another request
      ret = read(data, 0, 1);
    }
    // Masking gives 0 to 255, so a byte 0xFF is not mistaken for -1, the end-of-stream value.
    return ret != -1 ? data[0] & 0xff : -1;
  }
}
