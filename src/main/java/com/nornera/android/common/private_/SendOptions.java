package com.nornera.android.common.private_;

/**
 * How one event is sent: whether consent is ignored, whether a failed send is stored for a
 * later batch, and who is told the outcome.
 */
public class SendOptions
{
  private final boolean ignoreConsent;

  private final boolean saveOnFailure;

  private final SendCallback callback;

  private SendOptions(Builder builder)
  {
    ignoreConsent = builder.ignoreConsent;
    saveOnFailure = builder.saveOnFailure;
    callback = builder.callback;
  }

  public SendCallback getCallback()
  {
    return callback;
  }

  public boolean savesOnFailure()
  {
    return saveOnFailure;
  }

  public boolean ignoresConsent()
  {
    return ignoreConsent;
  }

  public static class Builder
  {
    private boolean ignoreConsent;

    private boolean saveOnFailure;

    private SendCallback callback;

    public Builder setIgnoreConsent(boolean ignoreConsent)
    {
      this.ignoreConsent = ignoreConsent;
      return this;
    }

    public Builder setSaveOnFailure(boolean saveOnFailure)
    {
      this.saveOnFailure = saveOnFailure;
      return this;
    }

    public Builder setCallback(SendCallback callback)
    {
      this.callback = callback;
      return this;
    }

    public SendOptions build()
    {
      return new SendOptions(this);
    }
  }
}
