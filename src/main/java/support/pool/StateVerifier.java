package support.pool;

/**
 * Records whether a pooled object has been handed back, so that use after release can be detected.
 */
public abstract class StateVerifier {

  /** Creates a new {@link StateVerifier} */
  public static StateVerifier create() {
    return new DefaultStateVerifier();
  }

  public StateVerifier() {}

  /**
   * Marks the caller as released or not released.
   *
   * @param isReleased Set to {@code true} if the caller has been released or {@code false} if it
   *     has just been re-acquired.
   */
  public abstract void setReleased(boolean isReleased);

  /**
   * Throws an IllegalStateException if the caller is marked as having previously been released.
   */
  public abstract void throwIfReleased();

  public static  class DefaultStateVerifier extends StateVerifier {
    /**
     * This field is volatile, so a release on one thread is seen by throwIfReleased on another.
     */
    public volatile boolean isReleased;

    @Override
    public void setReleased(boolean isReleased) {
      this.isReleased = isReleased;
    }

    @Override
    public void throwIfReleased() {
      if (isReleased) {
        throw new IllegalStateException("Already released");
      }
    }
  }
}
