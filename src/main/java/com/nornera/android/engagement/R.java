package com.nornera.android.engagement;

public final class R
{
  private R()
  {
  }

  public static final class style
  {
    public static final int Theme_NorneRa_NoActionBar = 2131820989;
    public static final int Theme_NorneRa_NoActionBar_Fullscreen = 2131820990;
    public static final int Theme_NorneRa_Video_Fullscreen = 2131820991;

    private style()
    {
    }
  }

  public static final class string
  {
    public static final int app_name = 2131755060;

    public static final int ilm_connectivity_troubleshooting = 2131755199;
    public static final int ilm_diagnostic_table_title = 2131755200;
    public static final int ilm_engage_user_set = 2131755201;
    public static final int ilm_internet_available = 2131755202;
    public static final int ilm_location_enabled = 2131755203;
    public static final int ilm_location_troubleshooting = 2131755204;
    public static final int ilm_no = 2131755205;
    public static final int ilm_notification_channel_description = 2131755206;
    public static final int ilm_notification_channel_name = 2131755207;
    public static final int ilm_permissions_granted = 2131755208;
    public static final int ilm_permissions_troubleshooting = 2131755209;
    public static final int ilm_privacy_consent_given = 2131755210;
    public static final int ilm_privacy_troubleshooting = 2131755211;
    public static final int ilm_push_provider_set = 2131755212;
    public static final int ilm_push_provider_troubleshooting = 2131755213;
    public static final int ilm_requirements_header = 2131755214;
    public static final int ilm_status_header = 2131755215;
    public static final int ilm_troubleshooting_header = 2131755216;
    public static final int ilm_user_troubleshooting = 2131755217;
    public static final int ilm_wifi_enabled = 2131755218;
    public static final int ilm_wifi_troubleshooting = 2131755219;
    public static final int ilm_yes = 2131755220;

    public static final int notification_updating = 2131755279;

    private string()
    {
    }
  }

  public static final class id
  {
    public static final int ilm_private_id_placeholder = 2131296463;
    public static final int ilm_private_id_recycled = 2131296464;
    public static final int ilm_private_id_request = 2131296465;
    public static final int ilm_private_id_request_listener = 2131296466;
    public static final int ilm_private_id_url = 2131296467;
    public static final int ilm_private_id_user_listener = 2131296468;
    public static final int ilm_private_id_view_holder = 2131296469;

    private id()
    {
    }
  }

  public static final class drawable
  {
    public static final int ic_notification = 2131231116;

    private drawable()
    {
    }
  }

  public static final class color
  {
    public static final int ilm_gray_background = 2131099857;

    private color()
    {
    }
  }
}
