package com.nornera.android.common;

public final class R
{

    private R()
    {
        // Class can not be instantiated
    }

    public static final class string
    {

        private string()
        {
            // Class can not be instantiated
        }

        public static final int app_name = 2131755060;

    }

    public static final class style
    {

        private style()
        {
            // Class can not be instantiated
        }

        public static final int Theme_NorneRa_NoActionBar = 2131820989;

        public static final int Theme_NorneRa_NoActionBar_Fullscreen = 2131820990;

        public static final int Theme_NorneRa_Video_Fullscreen = 2131820991;

    }

    public static final class id
    {

        private id()
        {
            // Class can not be instantiated
        }

        public static final int ilm_private_id_placeholder = 2131296463;

        public static final int ilm_private_id_recycled = 2131296464;

        public static final int ilm_private_id_request = 2131296465;

        public static final int ilm_private_id_request_listener = 2131296466;

        public static final int ilm_private_id_url = 2131296467;

        public static final int ilm_private_id_user_listener = 2131296468;

        public static final int ilm_private_id_view_holder = 2131296469;

    }

}
