package com.android.billingclient;

public final class R {
  private R() {
  }

  public static final class raw {
    /* PUBLIC FIELDS */
    public static int com_android_billingclient_heterodyne_info
        = 0x7F130000;
    public static int com_android_billingclient_registration_info
        = 0x7F130001;

    private raw() {}
  }

  public static final class xml {
    /* PUBLIC FIELDS */
    public static int com_android_billingclient_phenotype
        = 0x7F180003;

    private xml() {}
  }
}
