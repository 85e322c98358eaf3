package au.com.raltalin.mobilex.player;

public final class R {
  private R() {}

  public static final class string {
    public static final int allowed_caller_log = 2131951646;

    public static final int live = 2131951931;

    private string() {}
  }

  public static final class xml {
    public static final int allowed_media_callers = 2132148224;

    private xml() {}
  }
}
