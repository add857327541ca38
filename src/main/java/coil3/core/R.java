package coil3.core;

public final class R {
  private R() {
  }

  public static final class id {
    /* PUBLIC FIELDS */
    public static int coil3_request_manager = 0x7f0b0124;

    private id() {}
  }
}
