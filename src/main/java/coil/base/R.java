package coil.base;

public final class R {
  private R() {
  }

  public static final class id {
    /* PUBLIC FIELDS */
    public static int coil_request_manager = 0x7f0b0125;

    private id() {}
  }
}
